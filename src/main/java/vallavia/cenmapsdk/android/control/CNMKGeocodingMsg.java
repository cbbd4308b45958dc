/*
 * Builds a SOAP geocoding query from a request parameter, sends it through an HTTP session, and
 * parses the XML reply with SAX into a geocoding result. buildParamGeocoding must run before
 * run(), because run() posts mOutBody. The same object is also the SAX handler: startElement,
 * characters and endElement share mTagName and mPendingText to collect element text, turn each
 * geoPointInfo into an entry, and wrap the list in mResult when result ends. run() always ends by
 * posting a finish message carrying mID, and the receiver then reads mResult, mError and
 * mErrorContent.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKGeocodingInfo;
import vallavia.cenmapsdk.android.search.CNMKGeocodingResult;
import vallavia.cenmapsdk.android.search.poi.CNMKGeocodingReqParam;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

class CNMKGeocodingMsg extends DefaultHandler implements ICNMKThreadMsg
{
	String  mURL = null;
	String  mOutBody = null;
	Map<String, String> mMapHeaders = new HashMap<String, String>();
	int     mID = 0;
	CNMKGeocodingResult  mResult = null;
	boolean mError = false;
	String  mErrorContent = null;

	private String mDataContent = null;
	private String mTagName = null;
	private boolean mFirstParse = true;

	private ArrayList<CNMKGeocodingInfo> mInnerCodinginfos = null;

	/**
	 * Collects one element's text across several characters() calls, because SAX may split it;
	 * each recognised end tag consumes it and resets it to empty.
	 */
	private String mPendingText=""; //可以考虑用string buffer更好
	private String mName;
	private String mAdcode;
	private String mGeoType;
	private String mAddr;
	private GeoPoint mGeoPoint;
	private int mScale;
	/**
	 * Holds the longitude from the last lon element until lat arrives; y holds the latitude.
	 */
	private double x;
	private double y;

	/**
	 * Language values outside 0..1 fall back to 0, so language 5 gives "language=0". Each getter
	 * must return non-null: an empty string leaves that parameter out, and an encoding failure
	 * drops only that field. adcode is appended without URL encoding. The query string is wrapped
	 * in a SOAP envelope, and matching headers are stored.
	 */
	public boolean buildParamGeocoding(CNMKGeocodingReqParam param)
	{
		String strPara = "";//OUT BODY的内容
		int nlan = param.getLanguage();
		if (nlan >= 0 && nlan <= 1) {
			strPara += "language=" + nlan;
		}else {
			strPara += "language=0";
		}

		if(!param.getAddr().equals("")) {

			try {
				strPara +=  "&querystr=" + URLEncoder.encode(param.getAddr(),"utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		if(!param.getCityCode().equals("")){
			strPara += "&adcode=" + param.getCityCode();
		}
		if(!param.getProvince().equals("")){
			try {
				strPara += "&province=" + URLEncoder.encode(param.getProvince(),"utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if(!param.getCity().equals("")){
			try {
				strPara += "&city=" + URLEncoder.encode(param.getCity(),"utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if(!param.getCounty().equals("")){
			try {
				strPara += "&district=" + URLEncoder.encode(param.getCounty(),"utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		mOutBody = CNMKSearchMgr.packSoapEnvelop(strPara, "geocodingquery", "geo");

		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction("geocodingquery", "geo"));

		return true;
	}

	@Override
	public int run()
	{
		try {

			mError = false;

			mOutBody.getBytes("UTF-8");

			CNMKHttpSession httpSession = new CNMKHttpSession();
			if (httpSession.open(mOutBody)) {
				int responseCode = httpSession.getURLResponseCode();
				if (responseCode == 200) {
					//receive data
					httpSession.receiveData();
					//parse content
					try {
						mFirstParse = true;

						// 截取到</response>为止的内容再解析
						String tempByteToString = new String(httpSession.getRecvDataBuf(),"UTF-8");
						// Keeps text only up to and including the first closing response tag. If
						// none is found, indexOf returns -1, and -1 + 11 keeps only the first 10
						// characters, so the parse fails and the error flag is set.
						int bIndex = tempByteToString.indexOf("</response>");
						String tempSecond = tempByteToString.substring(0, bIndex + "</response>".length());
						mDataContent = tempSecond;

						SAXParserFactory ftry = SAXParserFactory.newInstance();
						SAXParser parser = ftry.newSAXParser();
						XMLReader reader = parser.getXMLReader();
						// 不加载外部实体
						reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						reader.setContentHandler(this);

						InputSource input = new InputSource(new StringReader(tempSecond));
						input.setEncoding("UTF-8");
						reader.parse(input);

					}
					catch(Exception e) {
						e.printStackTrace();
						mError = true;
						mErrorContent = "数据解析异常";
					}
					mFirstParse = false;

					// mError is also set during the first parse by a statusCode other than 120000,
					// so a non-success reply is parsed a second time. Exceptions from this second
					// parse reach the outer catch and become "请求异常".
					if (mError) //reparse
					{
						//第一次解析错误再解析一次
						SAXParserFactory ftry = SAXParserFactory.newInstance();
						SAXParser parser = ftry.newSAXParser();
						XMLReader reader = parser.getXMLReader();
						reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						reader.setContentHandler(this);
						InputSource input = new InputSource(new StringReader(mDataContent));
						input.setEncoding("UTF-8");
						reader.parse(input);
					}
				}
				else if(responseCode==150001)
				{
					mError = true;
					mErrorContent = "网络请求异常或者timeout异常";
				}
				else if(responseCode==150000)
				{
					mError = true;
					mErrorContent = "创建HttpURLConnection失败";
				}
				else
				{
					mError = true;
					mErrorContent = "请求异常";
				}
			}
			else
			{
				mError = true;
				mErrorContent = "请求异常";
			}
		} catch (Exception e) {
			e.printStackTrace();
			mError = true;
			mErrorContent = "请求异常";
		}

		//post完成消息
		CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_SEARCH_GEOCODING_FINISH, mID);

		return 0;
	}

	/** 开始扫描XML文件
	 * 这里完成对document解析前的准备工作
	 * document 为xml文档解析的根，通常完成开辟空间初始化成员等工作
	 */
	@Override
	public void startDocument() throws SAXException{

	}

	/** 开始扫描XML文档中的某个标签
	 *
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
		// characters() matches its text against this qName; endElement clears it, so whitespace
		// between elements is not collected.
		mTagName = qName;

		// Each result element starts a fresh list, which receives the entries built at each
		// geoPointInfo end.
		if(localName.equals("result")) {
			mInnerCodinginfos = new ArrayList<CNMKGeocodingInfo>();
		}

	}
	/** 扫描XML文档中的某个标签
	 * 始终位于startElement和endElement之间
	 * ch表示该标签的值
	 * start表示本次扫描的开始位置
	 * length表示本次要扫描的长度
	 * 在这里获取标签的内容ch为数组模式输出，所以有付start换算工作
	 */
	@Override
	public void characters(char[] ch, int start, int length){

		// Text is appended only for the listed tags; the text of all other elements is ignored.
		String str = new String(ch, start, length);
		if(mTagName.equals("statusCode")) {
			mPendingText += str;
		}
		else if(mTagName.equals("errorMsg")) {
			mPendingText += str;
		}
		else if(mTagName.equals("name")) {
			mPendingText += str;
		}
		else if(mTagName.equals("address")) {
			mPendingText += str;
		}
		else if(mTagName.equals("adcode")) {
			mPendingText += str;
		}
		else if(mTagName.equals("geotype")) {
			mPendingText += str;
		}
		else if(mTagName.equals("lon")) {
			mPendingText += str;
		}else if(mTagName.equals("lat")) {
			mPendingText += str;
		}
	}
	/** 扫描某个元素结束
	 *
	 */
	@Override
	public void endElement(String uri, String localName, String qName){
		mTagName = "";
		if(localName.equals("geoPointInfo")) {

			// The entry copies the last values seen. These fields are not cleared between entries,
			// so a geoPointInfo missing a child reuses the previous entry's value.
			CNMKGeocodingInfo geoCodingInfo=new CNMKGeocodingInfo();
			geoCodingInfo.setName(mName);
			geoCodingInfo.setAdcode(mAdcode);
			geoCodingInfo.setGeoType(mGeoType);
			geoCodingInfo.setAddr(mAddr);
			geoCodingInfo.setGeoPoint(mGeoPoint);

			mInnerCodinginfos.add(geoCodingInfo);

		}
		if(localName.equals("result")) {
			mResult = new CNMKGeocodingResult();
			mResult.setmGeoCodeinfos(mInnerCodinginfos);
		}
		// The value "120000" clears mError and any other value sets it. This check is a separate
		// if, so the else-if chain below still runs for the same tag.
		if(localName.equals("statusCode")) {
			if(mPendingText.equals("120000")){
				mError = false;
			}else{
				mError = true;
			}

			mPendingText = "";
		}
		if(localName.equals("errorMsg")) {
			mErrorContent = mPendingText;
			mPendingText = "";
		}
		else if(localName.equals("name")) {
			mName = mPendingText;
			mPendingText = "";
		}else if(localName.equals("address")) {
			mAddr = mPendingText;
			mPendingText = "";
		}else if(localName.equals("adcode")) {
			mAdcode = mPendingText;
			mPendingText = "";
		}else if(localName.equals("geotype")) {
			mGeoType = mPendingText;
			mPendingText = "";
		}else if(localName.equals("lon")) {
			// Double.valueOf throws NumberFormatException on empty or non-numeric text, which
			// aborts the parse and is reported through the error flag.
			x = Double.valueOf(mPendingText);
			mPendingText = "";
		}else if(localName.equals("lat")) {
			y = Double.valueOf(mPendingText);
			// GeoPoint takes latitude first, so lon 116.4 then lat 39.9 gives GeoPoint(39.9,
			// 116.4). lon must come before lat, or the previous longitude is used.
			mGeoPoint = new GeoPoint(y,x);
			mPendingText = "";
		}
	}
	
	/**
	 * 接收文档的结尾的通知。 
	 */ 
	@Override
	public void endDocument() throws SAXException
	{
	}

}
