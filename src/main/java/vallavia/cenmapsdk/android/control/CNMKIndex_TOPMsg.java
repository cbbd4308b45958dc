/*
 * Fetches a ranked list of index records from the traffic service and parses the XML reply into
 * V_INDEX_TOP objects. buildParam must run first, because it stores the encrypted request URL in
 * mOutBody, which run opens. run downloads the reply, trims it to the first table element and
 * parses it with this object as the SAX handler. startElement, characters and endElement share
 * pstr, mTagName, v_top and the field name/value pair while they fill mTopList.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.simpleimage.V_INDEX_TOP;

import com.vallavia.comm.DesEncryption;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.Prasevmsm;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 指数TOP实现类
 * 
 */
public class CNMKIndex_TOPMsg extends DefaultHandler implements ICNMKThreadMsg {

	String mURL                 = null;
	String mOutBody             = null;
	Map<String, String> mMapHeaders = new HashMap<String, String>();

	int   mID                     = 0;
	boolean    mError                 = true;
	String     mErrorContent          = null;
	private String pstr="";
	private String mDataContent=null;
	private boolean mFirstParse=true;
	ArrayList<V_INDEX_TOP> mTopList;
	private String mTagName=null;
	private vallavia.cenmapsdk.android.search.simpleimage.V_INDEX_TOP v_top;
	private String mField_name;
	private String mField_value;

	public CNMKIndex_TOPMsg() {
	}

	/**
	 * The plain query clientId=...&data_name=... is DES-encrypted with Prasevmsm.key and
	 * URL-encoded into the jtcx parameter. If encryption throws, the error is only printed, the
	 * method still returns true, and mOutBody keeps its previous value.
	 */
	public boolean buildParam(String clientId,String dataViewName) {

		String ctjxurl=Prasevmsm.serviceIP+"its2.idx?jtcx=";
		String url="clientId=" + clientId
				+ "&data_name=" + dataViewName;
		DesEncryption dec=new DesEncryption();
		
		try {
			mOutBody=ctjxurl+URLEncoder.encode(dec.encrypt(url,  Prasevmsm.key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}

	@Override
	public int run() {
		int   iResultCode = 0;
		String content="";
		try {
			// Cleared before the request and set again if the download or the parse throws.
			mError = false;
			mOutBody.getBytes("UTF-8");
			CNMKHttpSession mSession = new CNMKHttpSession();
			if (mSession.open(mOutBody)) {
				mSession.receiveData();

				try {
					mFirstParse=true;
					content = new String(mSession.getRecvDataBuf(),
							"UTF-8").replaceAll("\n", "");
					// Drops everything after the first closing table tag; 8 is the length of
					// "</table>". If the tag is absent, indexOf gives -1 and only 7 characters are
					// kept, so the substring or the parse throws and the catch below marks an
					// error.
					content=content.substring(0, content.indexOf("</table>")+8);
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					XMLReader reader = parser.getXMLReader();
					// 不解析外部实体
					reader.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					reader.setContentHandler(this);
					InputSource in = new InputSource(new StringReader(content));
					in.setEncoding("UTF-8");
					reader.parse(in);

				} catch (Exception e) {
					mError = true;
					mErrorContent = "";
					MyLog.i("TOP", mOutBody+"=="+content);
				}
				mFirstParse=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mError = true;
			mErrorContent = "";
			MyLog.i("TOP10", e.getStackTrace());
		}
		// Posted on success and on failure alike, and iResultCode stays 0, so only mError tells
		// the two apart.
		CNMKAPImgr.getMgr().postMessage(CNMKAPImgr.MSG_ZHISHU_TOP_FINISH, mID);
		return iResultCode;
	}

	

	@Override
	public void startDocument() throws SAXException {
	}

	// 重写 结束文档
	@Override
	public void endDocument() throws SAXException {
	}

	// 重写 开始处理元素
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {

		// mTagName is not reset when an element ends, so text after a field_name or field_value
		// end tag still lands in pstr until the next start tag clears it.
		mTagName=qName;
		pstr = "";
		// Each table start replaces mTopList, and a record start creates the V_INDEX_TOP that the
		// record end appends.
		if (localName.equals("table")) {
			mTopList = new ArrayList<V_INDEX_TOP>();
		}
		if (localName.equals("record")) {
			v_top = new V_INDEX_TOP();
		}

	}

	// 重写 结束元素
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

		if(localName.equals("table")){
		}
		
		else if (localName.equals("record")) {
			mTopList.add(v_top);
			pstr = "";
		}
		else if (localName.equals("field")) {
			
			// field_name and field_value must both have closed inside this field, since
			// mField_name is dereferenced. Unlisted names are ignored, and both values are cleared
			// for the next field.
			if(mField_name.equals("FFLT_CUR_INDEX")){
				v_top.setFflt_cur_index(mField_value);
			}
			else if(mField_name.equals("FSTR_REGIONID")){
				v_top.setFstr_regionid(mField_value);
			}
			else if(mField_name.equals("FSTR_REGIONNAME")){
				v_top.setFstr_regionname(mField_value);
			}
			else if(mField_name.equals("FSTR_INDEX_STATUS")){
				v_top.setFstr_index_status(mField_value);
			}
			else if(mField_name.equals("FFLT_REFER_INDEX")){
				v_top.setFflt_refer_index(mField_value);
			}
			else if(mField_name.equals("FSTR_INDEX_TREND")){
				v_top.setFstr_index_trend(mField_value);
			}
			else if(mField_name.equals("FDT_TIME")){
				v_top.setFflt_time(mField_value);
			}
			
			mField_name=null;
			mField_value=null;

		} 
		else if(localName.equals("field_name")){
			mField_name=pstr;
			pstr = "";
		}
		else if(localName.equals("field_value")){
			mField_value=pstr;
			pstr = "";
		}
		
		
		}
	
	// 重写 字符数据
	@Override
	public void characters(char[] ch, int start, int length) {

		String str = new String(ch, start, length);
		
		// SAX may deliver one text node in several calls, so the text is appended rather than
		// assigned.
		if (mTagName.equals("field_name")) {

			pstr += str;
			
		}
		else if (mTagName.equals("field_value")) {

			pstr += str;
		}


	}
}
