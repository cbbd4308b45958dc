/*
 * Fetches road maintenance plans. buildParam() encrypts "clientId=<dataViewName>" into
 * mRotutePlan, and run() downloads it, trims it after "</table>" and SAX-parses it with this
 * object as the handler. Each record becomes a ZhiShuRoutePlan. Its FSTR_BLOCK_ROAD and FDT_TIME
 * fields are copied in, and the record is kept only if its block-road value is not a spelled-out
 * null. MSG_ZHISHU_ROUTE_PLAN is always posted when run() ends.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.simpleimage.ZhiShuRoutePlan;

import com.vallavia.comm.DesEncryption;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.Prasevmsm;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**   
 * 养路计划   
 */
public class CNMKIndex_RotutePlanMsg extends DefaultHandler implements ICNMKThreadMsg {
	
	/**
	 * Created when a table starts; it holds only the records that pass the filter in endElement.
	 */
	ArrayList<ZhiShuRoutePlan>  mRoutePlanList;
	String mURL = null;					//!<要访问的URL地址
	String mOutBody = null;				//!<要应答给终端的正文
	Map<String,String> mMapHeaders = new HashMap<String,String>();	//!<头部
	int mID = 0;						//!<访问ID
	boolean mError = true;			//!<是否错误
	String mErrorContent=null;				//!<错误内容
	
	private String pstr="";					//!<最终解析数据
	private String mDataContent = null;
	private boolean mFirstParse = true;
	private String mTagName = null;  
	/**
	 * The encrypted request URL; buildParam() must set it before run().
	 */
	private String mRotutePlan = "";
	private String mField_name;
	private String mField_value;
	
	private ZhiShuRoutePlan v_routeplan;
	
	/**   
	 * 创建养路计划的请求地址   
	 * @return boolean 返回类型   
	 */
	public boolean buildParam(String dataViewName){
		String ctjxurl = Prasevmsm.serviceIP+"its2.man?jtcx=";
		String key = "CHANGEME";
		String url = "clientId="+dataViewName;
		DesEncryption dec = new DesEncryption();
		try {
			// If encryption throws, the URL stays empty and the request in run() is made with an
			// empty address.
			mRotutePlan = ctjxurl+URLEncoder.encode(dec.encrypt(url, key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	public int run() {
		int ret=0;
		String xml = "";
		try{
			mError = false;
			mRotutePlan.getBytes("UTF-8");
			CNMKHttpSession session= new CNMKHttpSession();
			if ( session.open(mRotutePlan)) {
				session.receiveData();
				try {
					mFirstParse = true;				//第一次解析
					xml= (new String(session.getRecvDataBuf(),"UTF-8"));
					xml = xml.replaceAll("\n", "");
					// For example, a "</table>" at index 40 keeps characters 0 to 47. A missing
					// tag leaves 7 characters, parsing fails, and the error branch runs.
					xml = xml.substring(0,xml.indexOf("</table>")+8);
					SAXParserFactory factory = SAXParserFactory.newInstance();
					XMLReader reader = factory.newSAXParser().getXMLReader();
					// 不加载外部实体
					reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
					// The callbacks below write into this object's fields while the parse runs.
					reader.setContentHandler(this);//设置XML内容处理器 
					InputSource in = new InputSource(new StringReader(xml));         
					in.setEncoding("UTF-8");         
					reader.parse(in);//读取SAX方式解析的XML文件，并进行处理
				} catch (Exception e) {
					mError = true;
					mErrorContent = "";
					// Only a fixed message is logged here; the body and URL are not included.
					MyLog.i("养路计划", "数据错误");
				}
				mFirstParse = false;
			}
		}catch(Exception e){
			e.printStackTrace();
			mError = true;
			mErrorContent = "";
			MyLog.i("养路计划", e.getStackTrace());
		}
		// Posted on every path, so listeners must check mError.
		CNMKAPImgr.getMgr().postMessage(CNMKAPImgr.MSG_ZHISHU_ROUTE_PLAN,mID);
		return ret;
	}
	
	@Override
	public void startDocument() throws SAXException {
	}
	
	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
		// Every start tag records its name, and characters() reads that name to decide whether to
		// keep text.
		mTagName = qName;//把当前标签设置给tagName
		pstr = "";
		//目标对象开始
		if (localName.equals("table")) {
			mRoutePlanList = new ArrayList<ZhiShuRoutePlan>();
		}
		if (localName.equals("record")) {
			v_routeplan = new ZhiShuRoutePlan();
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("table")) {
			
		}else if (localName.equals("record")) {
			// Only the three exact spellings "null", "NULL" and "Null" are dropped. A mixed form
			// such as "nULL" is still kept.
			if(!v_routeplan.getFstr_block_road().equals("null")&&!v_routeplan.getFstr_block_road().equals("NULL")&&!v_routeplan.getFstr_block_road().equals("Null")){
				mRoutePlanList.add(v_routeplan);
			}
			pstr = "";
		}else if(localName.equals("field")){
			// Field names other than these two are ignored.
			if(mField_name.equals("FSTR_BLOCK_ROAD")){
				v_routeplan.setFstr_block_road(mField_value);
			}else if(mField_name.equals("FDT_TIME")){
				v_routeplan.setFdt_time(mField_value);
			}
			// Reset so that the next field starts with no name or value.
			mField_name=null;
			mField_value=null;
		}else if(localName.equals("field_name")){
			mField_name=pstr;
			pstr = "";
		}else if(localName.equals("field_value")){
			mField_value=pstr;
			pstr = "";
		}
		
	}
	
	/** 
	      * 将解析到的值存放到对应属性上   
	      */  
	@Override
	public void characters(char[] ch, int start, int length) { 
	   String str = new String(ch, start, length);  
	   // Text arrives in chunks, so it is appended to pstr until the enclosing name or value
	   // element ends.
	   if (mTagName.equals("field_name")) {  
		   pstr += str;
	   } else if (mTagName.equals("field_value")) { 
		   pstr += str;  
	       
	}
	}
	
}
