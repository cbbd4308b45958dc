/*
 * Looks up administrative areas by point, circle or rectangle and parses the reply into a
 * CNMKAdminResult. A buildParam* call must come first: it writes a SOAP body into mOutBody and the
 * Content-Type and SOAPAction headers into mMapHeaders. run() then sends the body through
 * CNMKHttpSession and parses the XML reply, with this object as its own SAX handler. The three SAX
 * callbacks share mTagName and textBuffer: text is collected per element, copied into per-field
 * members at the end tag, and gathered into CNMKAdminInfo entries. Success or failure is left in
 * mError and mErrorContent, and MSG_SEARCH_ADMIN_FINISH is posted with mID.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoCircle;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.GeoRect;
import vallavia.cenmapsdk.android.search.CNMKAdminInfo;
import vallavia.cenmapsdk.android.search.CNMKAdminResult;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByPointReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByRectReqParam;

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

class CNMKAdminMsg extends DefaultHandler implements ICNMKThreadMsg {

	/** 行政区划Resutl 数据封装 */
	CNMKAdminResult mResult;
	int i = 0;
	/** 行政区划请求URL */
	String mURL = null;
	/** xml头行政区划请求param 请求行政区划信息 */
	String mOutBody = null;
	/** 请求头数据 */
	Map<String, String> mMapHeaders = new HashMap<String, String>();
	/** 每次请求的索引ID */
	int mID = 0;
	/** 是否请求数据有异常;false 无异常,true 异常 */
	boolean mError = false;
	/** 请求产生异常提示信息 */
	String mErrorContent = null;
	/** 记录数据 */
	private String mDataContent = null;
	/** 是否是第一次解析 */
	private boolean mFirstParse = true;
	/** 标记SAX解析标签 */
	private String mTagName = null;
	/** 行政区划编码 */
	private String mAdcode;
	/** 行政区划名称 */
	private String mAreaname;
	/** 地图上的中心坐标 */
	private GeoPoint mGeoPoint;
	/** 中心点经度坐标 */
	private double centerx;
	/** 中心点纬度坐标 */
	private double centery;
	/** 行政区划边界集合 */
	private ArrayList<GeoPoint> mGeometry;
	/** 当两个坐标点同时返回时候,标志坐标点解析状态 */
	private boolean mLineTypeFlag = true;
	/** 坐标点经度坐标临时存储 */
	private Double linkx;
	/** 坐标点纬度坐标临时存储 */
	private Double linky;
	/** 临时存储坐标点 */
	private GeoPoint mGeoPointLink;
	/** 区号 */
	private String mPhoneprefix;
	/** 所属省份 */
	private String mProvince;
	/** 所属城市 */
	private String mCity;
	/** 行政区划对象集合 */
	private ArrayList<CNMKAdminInfo> admininfo = null;
	/** xml解析时候临时存储的节点文本 */
	private String textBuffer = "";
	/** 是否是两个行政区划返回 */
	private boolean arearinfofalg =true;

	/**
	 * 根据点获取行政区划信息请求封装
	 * 
	 * @param param
	 *            参数
	 * @return boolean true:参数封装成功;false:参数封装失败
	 */
	public boolean buildParamPoint(CNMKadminByPointReqParam param) {
		// 根据地理位置得到省份和城市的关键字
		String strOutBody = "";

		// A negative language value is sent as 0; for example, -1 gives "language=0" while 2 gives
		// "language=2".
		if (param.getLanguage() < 0) {
			strOutBody += "language=" + 0;
		} else {
			strOutBody += "language=" + param.getLanguage();
		}

		// With no point, the lon and lat pair is left out of the body. Each coordinate is divided
		// by MapConstants.LV times one million, so the stored integer goes out as a decimal value.
		if (param.getGeoPoint() != null) {
			GeoPoint pt = param.getGeoPoint();
			strOutBody += "&lon=" + pt.lon / (MapConstants.LV * 1E06)
					+ "&lat=" + pt.lat / (MapConstants.LV * 1E06);
		}

		// geometry accepts only 0 or 1; any other value, such as 2 or -1, is sent as 0.
		if (param.getGeometry() < 0 || param.getGeometry() > 1) {
			strOutBody += "&geometry=" + 0;
		} else {
			strOutBody += "&geometry=" + param.getGeometry();
		}

		// 包装HTTP接口的各种数据
		mOutBody = CNMKSearchMgr.packSoapEnvelop(strOutBody, "reversegeocoding",
				"adminbypoint");

		// SOAPAction头数据
		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		// Both headers are put into the shared mMapHeaders map, so a later build call on the same
		// instance overwrites these two keys rather than adding more.
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction(
				"reversegeocoding", "adminbypoint"));

		// Always returns true: out-of-range input is clamped, never rejected.
		return true;
	}

	/**
	 * 根据圆区域获取行政区划信息请求封装
	 * 
	 * @param param
	 *            参数
	 * @return boolean true:参数封装成功;false:参数封装失败
	 */
	public boolean buildParamCircle(CNMKadminByCircleReqParam param) {
		// 根据地理位置得到省份和城市的关键字
		String strOutBody = "";

		// 根据地理位置得到省份和城市的关键字
		if (param.getLanguage() < 0) {
			strOutBody += "language=" + 0;
		} else {
			strOutBody += "language=" + param.getLanguage();
		}

		// The circle centre is scaled the same way as the point in buildParamPoint.
		if (param.getGeoCircle() != null) {
			GeoCircle pt = param.getGeoCircle();
			strOutBody += "&cenLon="
					+ pt.getCenterPos().lon
					/ (MapConstants.LV * 1E06)
					+ "&cenLat="
					+ pt.getCenterPos().lat
					/ (MapConstants.LV * 1E06);
			// A radius outside 0..500000 falls back to 1000; for example, 600000 or -5 both send
			// radius=1000, while 0 and 500000 pass through unchanged.
			if (pt.getRadius() < 0 || pt.getRadius() > 500000) {
				strOutBody += "&radius=1000";
			} else {
				strOutBody += "&radius=" + pt.getRadius();
			}
		}

		if (param.getGeometry() < 0 || param.getGeometry() > 1) {
			strOutBody += "&geometry=" + 0;
		} else {
			strOutBody += "&geometry=" + param.getGeometry();
		}

		// 包装HTTP接口的各种数据
		mOutBody = CNMKSearchMgr.packSoapEnvelop(strOutBody, "reversegeocoding",
				"adminbycircle");

		// SOAPAction头数据
		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction(
				"reversegeocoding", "adminbycircle"));
		return true;
	}

	/**
	 * 根据矩形获取行政区划信息请求封装
	 * 
	 * @param param
	 *            参数
	 * @return boolean true:参数封装成功;false:参数封装失败
	 */
	public boolean buildParamRect(CNMKadminByRectReqParam param) {
		// 根据地理位置得到省份和城市的关键字
		String strOutBody = "";

		// 根据地理位置得到省份和城市的关键字
		if (param.getLanguage() < 0) {
			strOutBody += "language=" + 0;
		} else {
			strOutBody += "language=" + param.getLanguage();
		}

		// The rectangle is sent as its left-bottom and right-top corners, each scaled like the
		// point coordinates.
		if (param.getGeoRect() != null) {
			GeoRect pt = param.getGeoRect();
			strOutBody += "&lbLon=" + pt.leftLon
					/ (MapConstants.LV * 1E06) + "&lbLat="
					+ pt.bottomLat / (MapConstants.LV * 1E06)
					+ "&rtLon=" + pt.rightLon
					/ (MapConstants.LV * 1E06) + "&rtLat="
					+ pt.topLat / (MapConstants.LV * 1E06);
		}

		if (param.getGeometry() < 0 || param.getGeometry() > 1) {
			strOutBody += "&geometry=" + 0;
		} else {
			strOutBody += "&geometry=" + param.getGeometry();
		}

		// 包装HTTP接口的各种数据
		mOutBody = CNMKSearchMgr.packSoapEnvelop(strOutBody, "reversegeocoding",
				"adminbyrect");

		// SOAPAction头数据
		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction(
				"reversegeocoding", "adminbyrect"));
		return true;
	}

	/**
	 * 关闭外部实体解析,不支持时忽略
	 */
	private static void disableExternalEntities(XMLReader reader) {
		// Turns off loading of both kinds of external entity before any reply is parsed. A reader
		// that rejects a feature throws SAXException, which is ignored so that parsing still goes
		// ahead.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ignored) {
		}
	}

	@Override
	public int run() {
		// mError is reset first so a reused instance starts each request clear. Each branch below
		// only sets the flag and message; the finish message is posted after all of them.
		try {
			mError = false;
			mOutBody.getBytes("UTF-8");
			CNMKHttpSession session = new CNMKHttpSession();
			// A false return from open skips all response handling and records the same generic
			// request-failure message used for unknown codes.
			if (session.open(mOutBody)) {
				int nReponseCode = 0;
				nReponseCode = session.getURLResponseCode();
				// 200, 150001 and 150000 have their own handling; any other code is reported as a
				// failed request.
				if (nReponseCode == 200) // 请求返回成功
				{
					session.receiveData();
					try {
						mFirstParse = true;
						String xmlstring = new String(session.getRecvDataBuf(),
								"UTF-8");
						// Cuts the reply just after the closing response tag (11 is the length of
						// "</response>"), dropping any bytes that follow it.
						xmlstring = xmlstring.substring(0,
								xmlstring.indexOf("</response>") + 11);
						mDataContent = xmlstring;
						SAXParserFactory factory = SAXParserFactory
								.newInstance();
						SAXParser saxParser = factory.newSAXParser();

						XMLReader xmlReader = saxParser.getXMLReader();
						disableExternalEntities(xmlReader);
						// This object is its own content handler, so parsing fills this instance's
						// fields through startElement, characters and endElement.
						xmlReader.setContentHandler(this);
						InputSource source = new InputSource(new StringReader(
								xmlstring));
						source.setEncoding("UTF-8");
						xmlReader.parse(source);
					} catch (Exception ex) {
						ex.printStackTrace();
						// Any setup or parse failure ends up here, including a number that
						// endElement cannot parse, and marks the request as failed.
						mError = true;
						mErrorContent = "\u6570\u636e\u89e3\u6790\u5f02\u5e38";
					}
					mFirstParse = false;
					// On error, the stored reply is parsed a second time so that the statusCode
					// and errorMsg handlers can replace mError and mErrorContent with the server's
					// own values. A statusCode of 120000 in that pass clears mError.
					if (mError) {
						SAXParserFactory err_factory = SAXParserFactory
								.newInstance();
						SAXParser err_saxParser = err_factory.newSAXParser();

						XMLReader err_xmlReader = err_saxParser.getXMLReader();
						disableExternalEntities(err_xmlReader);
						err_xmlReader.setContentHandler(this);
						InputSource err_source = new InputSource(
								new StringReader(mDataContent));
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
			// Exceptions thrown outside the inner try, including any from the second parse, end
			// here with the generic request-failure message.
			ex.printStackTrace();
			mError = true;
			mErrorContent = "\u8bf7\u6c42\u5f02\u5e38";
		}
		// Posted after every outcome caught above, success or failure, and carries mID to identify
		// the request.
		CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_SEARCH_ADMIN_FINISH, mID);
		return 0;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Records the qualified name for characters(), while the checks below compare localName.
		mTagName = qName;
		if (localName.equals("coordinate")) {
			// Each coordinate element restarts the pairing, so its first string is read as x and
			// the next one as y.
			mLineTypeFlag = true;
		}
		if (localName.equals("result")) {
			// A result element starts a fresh result object and info list, so each result replaces
			// whatever an earlier one built.
			mResult = new CNMKAdminResult();
			admininfo = new ArrayList<CNMKAdminInfo>();
		}
		if (localName.equals("geometry")) {
			// geometry starts a new point list; string pairs are appended to it until the next
			// geometry element begins.
			mGeometry = new ArrayList<GeoPoint>();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Clearing the tag stops characters() from collecting whitespace that follows this end
		// tag.
		mTagName = "";

		// Each closed areainfo becomes one entry built from the values most recently read for each
		// field; those fields are not cleared between entries.
		if (localName.equals("areainfo")) {
			CNMKAdminInfo minfo = new CNMKAdminInfo();
			minfo.setAdcode(mAdcode);
			minfo.setAreaname(mAreaname);
			minfo.setGeoPoint(mGeoPoint);
			minfo.setGeometry(mGeometry);
			minfo.setProvince(mProvince);
			minfo.setCity(mCity);
			minfo.setPhoneprefix(mPhoneprefix);
			admininfo.add(minfo);
			mResult.setAdminInfos(admininfo);
			// Records that an areainfo was seen, so the end of result does not add a further
			// entry.
			arearinfofalg = false;
		} else if (localName.equals("result")) {// 没有areainfo节点时,以result结束时的数据作为结果
			// With no areainfo elements, the fields read directly under result form a single
			// entry. For example, a result holding only adcode and areaname yields a list of one
			// info.
			if(arearinfofalg){
				CNMKAdminInfo minfo = new CNMKAdminInfo();
				minfo.setAdcode(mAdcode);
				minfo.setAreaname(mAreaname);
				minfo.setGeoPoint(mGeoPoint);
				minfo.setGeometry(mGeometry);
				minfo.setProvince(mProvince);
				minfo.setCity(mCity);
				minfo.setPhoneprefix(mPhoneprefix);
				admininfo.add(minfo);
				mResult.setAdminInfos(admininfo);
			}
		}else if (localName.equals("statusCode")) {
			// Only 120000 counts as success; any other text, including empty text, sets mError.
			if (textBuffer.equals("120000")) {
				mError = false;
			} else {
				mError = true;
			}
			textBuffer = "";
		} else if (localName.equals("errorMsg")) {
			mErrorContent = textBuffer;
			textBuffer = "";
		}else if (localName.equals("adcode")){
			mAdcode = textBuffer;
			textBuffer = "";
		}else if (localName.equals("areaname")){
			mAreaname = textBuffer;
			textBuffer = "";
		}else if (localName.equals("phoneprefix")){
			mPhoneprefix = textBuffer;
			textBuffer = "";
		}else if (localName.equals("centerlon")){
			// Double.valueOf throws on non-numeric text, which aborts the parse and is caught in
			// run().
			centerx = Double.valueOf(textBuffer);
			textBuffer = "";
		}else if (localName.equals("centerlat")){
			centery = Double.valueOf(textBuffer);
			// The centre point is built only when centerlat closes, so centerlon must come before
			// it in the reply.
			mGeoPoint = new GeoPoint(centery,centerx);
			textBuffer = "";
		}else if (localName.equals("province")){
			mProvince = textBuffer;
			textBuffer = "";
		}else if(localName.equals("city")){
			mCity = textBuffer;
			textBuffer="";
		}else if(localName.equals("string")){
			// Within a coordinate, the first string is held as linkx and the second completes a
			// point, passed with linky first. For example, strings 116.3 then 39.9 add
			// GeoPoint(39.9, 116.3). mGeometry must already exist from a geometry start tag for
			// the add to succeed.
			if(mLineTypeFlag){
				linkx = Double.valueOf(textBuffer);
				mLineTypeFlag=false;
			}else{
				linky= Double.valueOf(textBuffer);
				mGeoPointLink = new GeoPoint(linky,linkx);
				mGeometry.add(mGeoPointLink);
			}
			textBuffer = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		// Text for one node may arrive in several calls, so it is appended and the buffer is reset
		// at each matching end tag. Text is kept only for the listed tags, matched against the
		// last started element until it ends.
		String text = new String(ch, start, length);
		// 状态码
		if (mTagName.equals("statusCode")) {
			textBuffer += text;
		}
		// 状态码对应解释
		if (mTagName.equals("errorMsg")) {
			textBuffer += text;
		}
		//行政区划编码
		if (mTagName.equals("adcode")){
			textBuffer += text;
		}
		//行政区划名称
		if (mTagName.equals("areaname")){
			textBuffer += text;
		}
		//行政区划区号
		if (mTagName.equals("phoneprefix")){
			textBuffer += text;
		}
		//行政区划中心经度坐标
		if (mTagName.equals("centerlon")){
			textBuffer += text;
		}
		//行政区划中心纬度坐标
		if (mTagName.equals("centerlat")){
			textBuffer += text;
		}
		//所属省份
		if (mTagName.equals("province")){
			textBuffer += text;
		}
		//所属城市
		if (mTagName.equals("city")){
			textBuffer += text;
		}
		//节点
		if (mTagName.equals("string")){
			textBuffer += text;
		}
	}

	/**
	 * No document-level setup is needed, because state is reset per element.
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startDocument() throws SAXException {

	}
}
