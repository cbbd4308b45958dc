/*
 * Fetches the list of POI categories. buildParam or buildParamLevel writes a SOAP body for the
 * metadataquery/poitype call into mOutBody and its headers into mMapHeaders. run() then sends the
 * body over CNMKHttpSession, parses the XML reply with this object as SAX handler, and posts
 * MSG_SEARCH_POI_TYPE_FINISH with mID. While parsing, each element's text accumulates in mStatus
 * and is copied into a per-field member at its end tag. One CNMKCategoryInfo is built per poiType,
 * and the list is wrapped in mResult when result closes; mError and mErrorContent carry the
 * outcome.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKCategoryInfo;
import vallavia.cenmapsdk.android.search.CNMKCategoryResult;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class CNMKCategorySearchMsg extends DefaultHandler implements ICNMKThreadMsg {

	/**类别实体 */
	CNMKCategoryResult mResult;
	/**类别查询请求URL*/
	String mURL = null;
	/**xml头类别查询请求param 请求类别信息 */
	String mOutBody = null;
	/**请求头数据 */
	Map<String, String> mMapHeaders = new HashMap<String, String>();
	/**每次请求的索引ID*/
	int mID = 0;
	/**是否请求数据有异常;false 无异常,true 异常*/
	boolean mError = false;
	/**请求产生异常提示信息*/
	String mErrorContent = null;
	/**数据*/
	private String mDataContent = null;
	/**是否是第一次解析*/
	private boolean mFirstParse = true;
	/**标记SAX解析标签*/
	private String mTagName = null;
	/**类别编码*/
	private String mTypeCode;
	/**类别中文名称*/
	private String mTypeName;
	/**类别英文名称*/
	private String mTypeENName;
	/**类别等级*/
	private String mLevel;
	/**类别实体集合*/
	private ArrayList<CNMKCategoryInfo> mTypes;

	/**
	 * 不带等级的类别查询
	 * @return boolean true:参数封装成功;false:参数封装失败
	 */
	public boolean buildParam() {

		// Language is fixed at 0 and no level is sent.
		String strOutBody = "language=0";

		// 包装HTTP接口的各种数据
		mOutBody = CNMKSearchMgr.packSoapEnvelop(strOutBody, "metadataquery", "poitype");
		
		// SOAPAction头数据
		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction("metadataquery", "poitype"));

		return true;
	}
	/**
	 * 带等级的类别查询
	 * @return boolean true:参数封装成功;false:参数封装失败
	 */
	public boolean buildParamLevel(int level) {

		String strOutBody;

		// Levels 0 to 3 are sent; any other level drops the parameter entirely. For example, 5
		// gives just "language=0", the same body that buildParam produces.
		if(level<0||level>3){
	    	 strOutBody ="language=0";
	     }else{
	    	 strOutBody = "language=0&level="+level;
	     }
		
		// 包装HTTP接口的各种数据
		mOutBody = CNMKSearchMgr.packSoapEnvelop(strOutBody, "metadataquery", "poitype");
		
		// SOAPAction头数据
		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction("metadataquery", "poitype"));

		return true;
	}

	/**
	 * 关闭外部实体解析,不支持时忽略
	 */
	private static void disableExternalEntities(XMLReader reader) {
		// Disables external entity loading; a feature the reader does not support is skipped
		// silently.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ignored) {
		}
	}

	@Override
	public int run() {
		try {
			// Follows the same flow as CNMKAdminMsg.run(): reset the error flag, send, check the
			// code, parse, and on error parse again to pick up the server's status and message.
			mError = false;
			mOutBody.getBytes("UTF-8");
			CNMKHttpSession session = new CNMKHttpSession();

			if (session.open(mOutBody)) {
				int nReponseCode = 0;
				nReponseCode = session.getURLResponseCode();
				// 200, 150001 and 150000 have their own handling; any other code is reported as a
				// failed request.
				if (nReponseCode == 200) {
					session.receiveData();
					try {
						mFirstParse = true;
						String xmlstring = new String(session.getRecvDataBuf(), "UTF-8");
						// Keeps the text up to and including the closing response tag.
						xmlstring = xmlstring.substring(0, xmlstring.indexOf("</response>") + 11);
						mDataContent = xmlstring;
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser saxParser = factory.newSAXParser();

						XMLReader xmlReader = saxParser.getXMLReader();
						disableExternalEntities(xmlReader);
						xmlReader.setContentHandler(this);
						InputSource source = new InputSource(new StringReader(xmlstring));
						source.setEncoding("UTF-8");
						xmlReader.parse(source);
						
					}catch (Exception ex) {
						ex.printStackTrace();
						mError = true;
						mErrorContent = "\u6570\u636e\u89e3\u6790\u5f02\u5e38";
					}
					mFirstParse = false;
					// A second pass over the stored text lets statusCode and errorMsg overwrite
					// the error state; a 120000 status clears it.
					if (mError) {
						SAXParserFactory err_factory = SAXParserFactory.newInstance();
						SAXParser err_saxParser = err_factory.newSAXParser();

						XMLReader err_xmlReader = err_saxParser.getXMLReader();
						disableExternalEntities(err_xmlReader);
						err_xmlReader.setContentHandler(this);
						InputSource err_source = new InputSource(new StringReader(mDataContent));
						err_source.setEncoding("UTF-8");
						err_xmlReader.parse(err_source);
					}
				} else if (nReponseCode == 150001) {
					mError = true;
					mErrorContent = "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38\u6216\u8005timeout\u5f02\u5e38";
				} else if (nReponseCode == 150000) {
					mError = true;
					mErrorContent = "\u521b\u5efaHttpURLConnection\u5931\u8d25";
				} else {
					mError = true;
					mErrorContent = "\u8bf7\u6c42\u5f02\u5e38";
				}

			} else {
				mError = true;
				mErrorContent = "\u8bf7\u6c42\u5f02\u5e38";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			mError = true;
			mErrorContent = "\u8bf7\u6c42\u5f02\u5e38";
		}
		// Posted on every outcome caught above, carrying the request's mID.
		CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_SEARCH_POI_TYPE_FINISH, mID);
		return 0;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		mTagName = qName;
		if (localName.equals("result")) {
			// A new list starts at each result start tag, and every poiType that closes afterwards
			// is added to it.
			mTypes = new ArrayList<CNMKCategoryInfo>();
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName) {
		mTagName = "";
		if (localName.equals("poiType")) {
			CNMKCategoryInfo cagoryInfo = new CNMKCategoryInfo();
			cagoryInfo.setCode(mTypeCode);
			cagoryInfo.setName(mTypeName);
			cagoryInfo.setEnname(mTypeENName);
			// Integer.valueOf throws if level was missing or not numeric; the exception aborts the
			// parse, and run() records a parse error.
			cagoryInfo.setLevel(Integer.valueOf(mLevel));
			mTypes.add(cagoryInfo);
			// These fields are cleared after each entry so that one poiType's values do not carry
			// into the next.
			mTypeCode = null;
			mTypeName = null;
			mTypeENName = null;
			mLevel = null;
		}else if (localName.equals("result")) {
			// The result object is created only when result closes, so mResult keeps its earlier
			// value if the reply has no result element.
			mResult = new CNMKCategoryResult();
			mResult.setTypes(mTypes);
		}else if (localName.equals("statusCode")) {
			// Only 120000 clears mError; any other status text sets it.
			if (mStatus.equals("120000")) {
				mError = false;
			} else {
				mError = true;
			}
			mStatus = "";
		}else if (localName.equals("errorMsg")) {
			mErrorContent = mStatus;
			mStatus = "";
		} else if (localName.equals("typeCode")) {
			mTypeCode = mStatus;
			mStatus = "";
		} else if (localName.equals("typeName")) {
			mTypeName = mStatus;
			mStatus = "";
		} else if (localName.equals("typeEnName")) {
			mTypeENName = mStatus;
			mStatus = "";
		} else if (localName.equals("level")) {
			mLevel = mStatus;
			mStatus = "";
		}
		

	}
	/**
	 * Text buffer for the element being read: characters() appends to it, and each handled end tag
	 * consumes and clears it.
	 */
	private String mStatus = "";

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text may arrive in several chunks, so it is appended. Only the listed tags collect text,
		// matched against the most recently started element name.
		String text = new String(ch, start, length);
		// 状态码
		if (mTagName.equals("statusCode")) {
			mStatus += text;
		}
		// 请求返回提示信息 
		else if (mTagName.equals("errorMsg")) {
			mStatus += text;
		}
		// 类别编码
		else if (mTagName.equals("typeCode")) {
			mStatus += text;
		}
		// 类别中文名称 
		else if (mTagName.equals("typeName")) {
			mStatus += text;
		}
		// 类别英文名称
		else if (mTagName.equals("typeEnName")) {
			mStatus += text;
		}
		// 类别等级 
		else if (mTagName.equals("level")) {
			mStatus += text;
		}
		

	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startDocument() throws SAXException {

	}


}
