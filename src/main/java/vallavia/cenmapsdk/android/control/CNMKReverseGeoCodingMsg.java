/*
 * Builds a SOAP reverse-geocoding request for one point, sends it through a CNMKHttpSession, and
 * parses the reply with itself as the SAX handler. buildParam must run before run, which executes
 * on a worker thread and ends by posting MSG_SEARCH_REVERSEGEOCODING_FINISH with mID. The reply
 * carries escaped XML inside ns1:out, so run unescapes that part and parses it as its own
 * document. startElement tracks the current tag and creates the result objects, characters
 * collects text into pstr, and endElement moves pstr into a single CNMKReverseGeocodingInfo and
 * sets mError from statusCode.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingInfo;
import vallavia.cenmapsdk.android.search.CNMKReverseGeocodingResult;
import vallavia.cenmapsdk.android.search.poi.CNMKReverseGeocodingReqParam;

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

/**
 * 逆地理编码 消息队列
 */
class CNMKReverseGeoCodingMsg extends DefaultHandler implements ICNMKThreadMsg {

	// 待发送的数据
	String mURL = null;
	String mOutBody = null;
	Map<String, String> mMapHeaders = new HashMap<String, String>();
	int mID = 0;

	// 返回成功后的回调数据
	CNMKReverseGeocodingResult mResult;

	// 失败后的错误信息
	boolean mError = false; // false表示正确获取数据，true表示错误
	String mErrorContent = null;

	/////////////以下是搜索服务相关的字段
	private String mDataContent = null;//存放服务返回的内容
	private boolean mFirstParse = true;
	private String mTagName = null;//用来存放xml元素名称
	private String mId, mAdcode, mRestname, mRoadname; //用来存放xml下的标签id,adcode,restname,roadname
	private double mDistance; //存放distance
	private ArrayList<CNMKReverseGeocodingInfo> mReverseGeoCodeinfos;
	private CNMKReverseGeocodingInfo reverseGeoCodingInfo;
	private Enum mType;
	private String pstr = "";//将xml查找出来的内容转成String返回
	
	/**
	 * 构建http body数据
	 */
	public boolean buildParam(CNMKReverseGeocodingReqParam paramter) {
		String param = "";
		// Language is passed through only when it is 0 or 1; any other value is sent as 0.
		if (paramter.getLanguage() >= 0 && paramter.getLanguage() <= 1) {
			param += "language=" + paramter.getLanguage();
		} else {
			param += "language=" + 0;
		}
		// A negative search type leaves searchtype out of the request.
		if (paramter.getSearchType() >= 0) {
			param += "&searchtype=" + paramter.getSearchType();
		} 
		// A radius from 1 to 500000 is sent as both radius and roadradius. Any other value falls
		// back to 300 for both.
		if (paramter.getRadius() > 0 && paramter.getRadius() <= 500000) {
			param += "&radius=" + paramter.getRadius() + "&roadradius=" + paramter.getRadius() ;
		} else  
			param += "&radius=" + 300 + "&roadradius=" + 300 ;
		if (paramter.getGeoPoint() != null) {
			GeoPoint ptCurrent = paramter.getGeoPoint();
			// The E6 accessors divided by LV * 1E6 give the lon and lat values.
			double tempLon = ptCurrent.getLongitudeE6()/ (MapConstants.LV * 1E6);
			double tempLat = ptCurrent.getLatitudeE6()/ (MapConstants.LV * 1E6);
			param += "&lon=" + tempLon + "&lat=" + tempLat;
		}
		// The envelope gets an empty first name and reversegeocoding as the second, the same pair
		// passed for the SOAPAction header.
		mOutBody = CNMKSearchMgr.packSoapEnvelop(param, "",
				"reversegeocoding");
		mMapHeaders.put("Content-Type",
				CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction",
				CNMKSearchMgr.getHeaderSOAPAction("", "reversegeocoding"));
		return true;
	}


	public int run() {
		try {

			mError = false;
			// Throws NullPointerException when buildParam was not called first; the outer catch
			// then reports a fixed request-error message, not the exception text.
			mOutBody.getBytes("UTF-8");

			CNMKHttpSession session = new CNMKHttpSession();
			boolean bOpenSession = session.open(mOutBody);
			if (bOpenSession) {

				int nResponseCode = session.getURLResponseCode();
				if (nResponseCode == 200) // 成功
				{
					session.receiveData();
					try {
						mFirstParse = true;
						byte[] data = session.getRecvDataBuf(); // 生成byte数组，接收网络返回的数据
						String content = new String(data, "UTF-8"); // 将byte数组转换成utf－8的字符串，供解析xml使用
						// Keeps everything up to the 11-character </response> tag. If the tag is
						// missing, only the first ten characters remain, and the ns1:out search
						// runs only on what is left.
						String text = content.substring(0,content.indexOf("</response>") + 11);
						int outStart = text.indexOf("<ns1:out>");
						int outEnd = text.indexOf("</ns1:out>");
						
						// "<ns1:out>" is 9 characters, so the offset skips the tag. Inside it, the
						// payload is escaped XML. Only &lt; and &gt; are unescaped, and the gb2312
						// declaration is rewritten because the text is already decoded as UTF-8.
						// This branch fills mDataContent, and the unescaped payload is then parsed.
						if((outStart != -1) && (outEnd != -1)){
							outStart +=9;
							String temp = text.substring(outStart, outEnd);
							temp = temp.replaceAll("&lt;", "<");
							temp = temp.replaceAll("&gt;", ">");
							temp = temp.replaceAll("gb2312", "utf-8");
							mDataContent = temp;
							text = temp;
						}
						{
							SAXParserFactory factory = SAXParserFactory.newInstance(); 
							SAXParser parser = factory.newSAXParser();
							XMLReader reader = parser.getXMLReader();
							reader.setContentHandler(this);
							InputSource is = new InputSource(new StringReader(text)); 
							is.setEncoding("UTF-8");// 设置编码格式
							reader.parse(is);
						}
					} catch (Exception e) {
						// Any failure while parsing or converting a value, such as a non-numeric
						// distance, is reported with a fixed parse-error message.
						mFirstParse = true;
						mError = true;
						mErrorContent = "数据解析异常";
					}
					mFirstParse = false;
				} else if (nResponseCode == 150001) {
					mError = true; // 标识异常
					mErrorContent = "网络请求异常或者timeout异常";
				} else if (nResponseCode == 150000) {
					mError = true; // 标识异常
					mErrorContent = "创建HttpURLConnection失败";
				} else {
					mError = true; // 标识异常
					mErrorContent = "请求异常";
				}
			} else {
				mError = true; // 标识异常
				mErrorContent = "请求异常";
			}

		} catch (Exception e) {
			e.printStackTrace();
			mError = true; // 标识异常
			mErrorContent = "请求异常";
		}

		CNMKAPImgr.getMgr().postMessage(
				CNMKManager.MSG_SEARCH_REVERSEGEOCODING_FINISH, mID);
		return 0;
	}

	public void startDocument() throws SAXException {
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		this.mTagName = qName;
		if(localName != null){
			if (localName.equals("result")) {
				// One result element yields exactly one info object, and a repeated field inside
				// it overwrites the earlier value.
				mResult = new CNMKReverseGeocodingResult();
				mReverseGeoCodeinfos = new ArrayList<CNMKReverseGeocodingInfo>();
				reverseGeoCodingInfo = new CNMKReverseGeocodingInfo();
			}
		}
	}

	public void endElement(String uri, String localName, String qName) {

		if(localName != null){
			if (localName.equals("result")) {
				// The info is added only when result closes, so the list holds one entry. Without
				// a result element, mResult keeps its previous value (null before the first
				// reply).
				mReverseGeoCodeinfos.add(reverseGeoCodingInfo);
				mResult.setReverseGeoCodeinfos(mReverseGeoCodeinfos);
				mFirstParse = false;
			}else if (localName.equals("id")) {
				// These setters need a result element to have opened first, because
				// reverseGeoCodingInfo is created there.
				reverseGeoCodingInfo.setId(pstr);
				pstr = "";
			} else if (localName.equals("adcode")) {
				reverseGeoCodingInfo.setAdcode(pstr);
				pstr = "";
			}else if (localName.equals("restName")) {
				reverseGeoCodingInfo.setRestname(pstr);
				pstr = "";
			}else if (localName.equals("roadName")) {
				reverseGeoCodingInfo.setRoadname(pstr);
				pstr = "";
			}else if (localName.equals("type")) {
				reverseGeoCodingInfo.setType(pstr);
				pstr = "";
			}else if (localName.equals("distance")) {
				// Double.valueOf throws on text that is not numeric, and the catch in run handles
				// it.
				reverseGeoCodingInfo.setDistance(Double.valueOf(pstr));
				pstr = "";
			}else if (localName.equals("statusCode")) {
				// Only "120000" is success; any other code (e.g. nothing found) is an error.
				mError = !pstr.trim().equals("120000");
				pstr = "";
			}else if (localName.equals("errorMsg")) {
				// The reply's message replaces any earlier mErrorContent, even when statusCode
				// reported success.
				mErrorContent = pstr;
				pstr = "";
			}
		}

	}

	public void characters(char[] ch, int starts, int length) {
		// mTagName is null until the first element opens, so text before it is ignored. Text of
		// other elements is dropped, and chunks are appended because one element's text may arrive
		// in pieces.
		if(mTagName != null){
			String content = new String(ch, starts, length);
			if (mTagName.equals("id")) {
				pstr += content;
			} else if (mTagName.equals("adcode")) {
				pstr += content;
			} else if (mTagName.equals("roadName")) {
				pstr += content;
			} else if (mTagName.equals("restName")) {
				pstr += content;
			} else if (mTagName.equals("type")) {
				pstr += content;
			} else if (mTagName.equals("distance")) {
				pstr += content;
			} else if (mTagName.equals("statusCode") || mTagName.equals("errorMsg")) {
				pstr += content;
			}
			//如果在其他的层里添加了数据，添加在判断里面，否则数据会丢失
		}
	}

	public void endDocument() throws SAXException {
	}
}
