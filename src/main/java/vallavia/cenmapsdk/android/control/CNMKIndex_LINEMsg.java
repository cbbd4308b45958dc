/*
 * Loads three traffic-index data sets in sequence: the current curve, the historical curve and the
 * real-time info. buildParam() must run before run() because it builds all three encrypted request
 * URLs. For each URL, run() opens a CNMKHttpSession and cuts the UTF-8 body off after its first
 * "</table>". It then SAX-parses the result and stores the parsed list in a new ZhiShuDisplayInfo.
 * A failure in one part only flags mError; the remaining parts still run. After all three parts,
 * MSG_ZHISHU_LINE_FINISH is posted with mID.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuDisplayInfo;

import com.vallavia.comm.DesEncryption;
import com.vallavia.parse.CurZhiShuInfoXMLParse;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.Prasevmsm;
import com.vallavia.parse.ZhiShuXMLParse;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**   
 * 指数曲线工具   
 */
public class CNMKIndex_LINEMsg implements ICNMKThreadMsg {
	
	/**
	 * Replaced with a new instance at the start of every run(), so a part that fails leaves only
	 * its own list unset.
	 */
	ZhiShuDisplayInfo  mZhiShuDisplayInfo;
	String mCurURL = null;					//!<要访问的URL地址
	String mHisURL = null;
	String mRealInfoURL = null;
	Map<String,String> mMapHeaders = new HashMap<String,String>();	//!<头部
	int mID = 0;						//!<访问ID
	boolean mError = true;			//!<是否错误
	String mErrorContent=null;				//!<错误内容
	
	private String pstr="";					//!<最终解析数据
	private String mDataContent = null;
	private boolean mFirstParse = true;
	private String mTagName = null;  
	
	/**   
	 * 创建指数曲线的请求地址（历史曲线、当前曲线、实时信息）   
	 * @return boolean 返回类型   
	 */
	public boolean buildParam(String clientId,String hisLine_VIEWNAME,String curLine_VIEWNAME,String title_REALTIME_INFO,String region_id,String date_offset){
		
			// The three URLs share this prefix and differ only in data_name. Each query string is
			// DES-encrypted as a whole and then URL-encoded.
			String ctjxurl = Prasevmsm.serviceIP+"its2.idx?jtcx=";
			// Example: clientId "c1", view "H" and region "5" give
			// "clientId=c1&data_name=H&region_id=5", which is encrypted before being appended to
			// the prefix.
			String url = "clientId="+clientId+"&data_name=" + hisLine_VIEWNAME+"&region_id="+region_id;
			DesEncryption dec = new DesEncryption();
			try {
				// If encryption throws, mHisURL stays null. In run() that part then throws at
				// getBytes and is reported through its outer catch.
				mHisURL = ctjxurl+URLEncoder.encode(dec.encrypt(url, Prasevmsm.key));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			url = "clientId="+clientId+"&data_name=" + curLine_VIEWNAME+"&region_id="+region_id;
			try {
				mCurURL = ctjxurl+URLEncoder.encode(dec.encrypt(url, Prasevmsm.key));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			url = "clientId="+clientId+"&data_name=" + title_REALTIME_INFO+"&region_id="+region_id;
			try {
				mRealInfoURL = ctjxurl+URLEncoder.encode(dec.encrypt(url, Prasevmsm.key));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		// Returns true even when one of the encryptions failed.
		return true;
	}
	
	@Override
	public int run() {
		 mZhiShuDisplayInfo= new ZhiShuDisplayInfo();
		int ret=0;
		String xml = "";
		try{
			// Cleared only once. Each of the three parts can set it and none clears it, so it ends
			// true if any part failed.
			mError = false;
			// The bytes are discarded. This call throws NullPointerException when buildParam() did
			// not produce this URL, which routes that case to the outer catch.
			mCurURL.getBytes("UTF-8");
			CNMKHttpSession session= new CNMKHttpSession();
			// When open fails, no error is flagged and the current-curve list simply stays unset.
			if ( session.open(mCurURL)) {
				session.receiveData();
				try {
					mFirstParse = true;				//第一次解析
					xml= (new String(session.getRecvDataBuf(),"UTF-8"));
					xml = xml.replaceAll("\n", "");
					// The result keeps everything up to and including "</table>" (8 characters).
					// For example, a tag at index 100 gives substring(0, 108). With no tag,
					// indexOf is -1, so only the first 7 characters remain; parsing then fails and
					// the catch below runs.
					xml = xml.substring(0,xml.indexOf("</table>")+8);
					SAXParserFactory factory = SAXParserFactory.newInstance();
					XMLReader reader = factory.newSAXParser().getXMLReader();
					// 不加载外部实体
					reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
					ZhiShuXMLParse curshuxml = new ZhiShuXMLParse(); 
					reader.setContentHandler(curshuxml);//设置XML内容处理器 
					InputSource in = new InputSource(new StringReader(xml));         
					in.setEncoding("UTF-8");         
					reader.parse(in);//读取SAX方式解析的XML文件，并进行处理
					mZhiShuDisplayInfo.setmCurInfoList(curshuxml.getmCurZhiShuXMLParse());
				} catch (Exception e) {
					mError = true;
					mErrorContent = "";
					// This logs the URL together with the trimmed body for diagnosis.
					// mErrorContent is left empty here instead of holding the exception text.
					MyLog.i("指数曲线mCurURL", mCurURL+"=="+xml);
				}
				mFirstParse = false;
			}
		}catch(Exception e){
			e.printStackTrace();
			mError = true;
			mErrorContent = "";
			MyLog.i("指数曲线", e.getStackTrace());
		}

		try{
			mHisURL.getBytes("UTF-8");
			CNMKHttpSession session= new CNMKHttpSession();
			if ( session.open(mHisURL)) {
				session.receiveData();
				try {
					mFirstParse = true;				//第一次解析
					xml= (new String(session.getRecvDataBuf(),"UTF-8"));
					xml = xml.replaceAll("\n", "");
					xml = xml.substring(0,xml.indexOf("</table>")+8);
					SAXParserFactory factory = SAXParserFactory.newInstance();
					XMLReader reader = factory.newSAXParser().getXMLReader();
					// 不加载外部实体
					reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
					ZhiShuXMLParse hisshuxml = new ZhiShuXMLParse(); 
					reader.setContentHandler(hisshuxml);//设置XML内容处理器 
					InputSource in = new InputSource(new StringReader(xml));         
					in.setEncoding("UTF-8");         
					reader.parse(in);//读取SAX方式解析的XML文件，并进行处理
					// The historical curve uses the same parser class and getter as the current
					// curve; only the target setter differs.
					mZhiShuDisplayInfo.setmHisInfoList(hisshuxml.getmCurZhiShuXMLParse());
				} catch (Exception e) {
					mError = true;
					mErrorContent = "";
					MyLog.i("指数曲线mHisURL", mHisURL+"=="+xml);
				}
				mFirstParse = false;
			}
		}catch(Exception e){
			e.printStackTrace();
			mError = true;
			mErrorContent = e.toString();
		}
		
		try{
			mRealInfoURL.getBytes("UTF-8");
			CNMKHttpSession session= new CNMKHttpSession();
			if ( session.open(mRealInfoURL)) {
				session.receiveData();
				try {
					mFirstParse = true;				//第一次解析
					xml= (new String(session.getRecvDataBuf(),"UTF-8"));
					xml = xml.replaceAll("\n", "");
					xml = xml.substring(0,xml.indexOf("</table>")+8);
					SAXParserFactory factory = SAXParserFactory.newInstance();
					XMLReader reader = factory.newSAXParser().getXMLReader();
					// 不加载外部实体
					reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
					// The real-time part uses a different parser, because its records fill a
					// different list in the display info.
					CurZhiShuInfoXMLParse curInfoxml = new CurZhiShuInfoXMLParse(); 
					reader.setContentHandler(curInfoxml);//设置XML内容处理器 
					InputSource in = new InputSource(new StringReader(xml));         
					in.setEncoding("UTF-8");         
					reader.parse(in);//读取SAX方式解析的XML文件，并进行处理
					mZhiShuDisplayInfo.setmZhiShuCurInfoList(curInfoxml.getmZhiShuCurInfoData());
				} catch (Exception e) {
					mError = true;
					mErrorContent = "";
					MyLog.i("指数曲线mRealInfoURL", mRealInfoURL+"=="+xml);
				}
				mFirstParse = false;
			}
		}catch(Exception e){
			e.printStackTrace();
			mError = true;
			mErrorContent = e.toString();
		}
		
		// Posted once, after all three parts, whatever their outcome. The receiver checks mError
		// to tell success from failure.
		CNMKAPImgr.getMgr().postMessage(CNMKAPImgr.MSG_ZHISHU_LINE_FINISH,mID);
		return ret;
	}

}
