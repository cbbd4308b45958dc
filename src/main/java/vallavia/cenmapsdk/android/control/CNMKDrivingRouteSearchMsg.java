/*
 * Runs one driving-route query. buildParam turns the request's start, via and end points into a
 * routequery URL, and run fetches that URL over HTTP and feeds the XML reply back into this same
 * object as a SAX handler. The SAX callbacks build a CNMKDriveRouteResult with one CNMKRoute per
 * routeInfo element and one CNMKDriveRouteInfo per segmt element. They share mTagName,
 * mCoordinateFlag and mComeIn to decide which field each text chunk belongs to. Request and parse
 * failures set mError and mErrorContent instead of escaping, and run then posts
 * MSG_SEARCH_ROUTE_FINISH with mID in both the success and the failure case; buildParam must be
 * called before run.
 */
package vallavia.cenmapsdk.android.control;

import android.util.Log;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;
import vallavia.cenmapsdk.android.search.driver.CNMKRoute;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Acts both as the thread message that performs the request and as its own SAX content handler, so
 * all parse state lives in instance fields and one instance should handle only one reply at a
 * time.
 */
class CNMKDrivingRouteSearchMsg extends DefaultHandler
		implements ICNMKThreadMsg {
	/**
	 * Only mCostmodel is overwritten by buildParam; the URL takes shpflag, numalt, criteria, unit
	 * and lang from the request object, not from these defaults.
	 */
	int mCostmodel = 1;
	int mShpflag = 3;
	int mNumalt = 2;
	int mCriteria = 1;
	String mUnit = "KM";
	int mLang = 3;

	/**
	 * Stays null until buildParam runs; run opens whatever is stored here.
	 */
	String mURL = null;
	/**
	 * Sent with the finish message so the receiver can tell which query ended; it stays 0 unless
	 * assigned from outside this class.
	 */
	int mID = 0;

	CNMKDriveRouteReqParam mParam;

	/**
	 * Holds "", "EndPos", "RoadName" or "SegPos": startElement sets it, endElement clears it, and
	 * it decides how the text of nested string elements is read.
	 */
	String mCoordinateFlag = "";

	/**
	 * Keeps a clist longitude until the following string supplies its latitude.
	 */
	double mSegLontitude = 0;
	double mSegLatitude = 0;
	
	/**
	 * Set from the first string inside roadName; 1 stores the name as Chinese, 2 as English, and
	 * any other value stores neither.
	 */
	int langCode = 0;
	
	/**
	 * Collects road-name text across several characters callbacks; it is replaced at the end of
	 * each roadName string.
	 */
	StringBuffer  mStrTxt = new StringBuffer();
	
	/**
	 * Collects the text of one clist coordinate, which SAX may split across calls; it is cleared
	 * after each string is parsed.
	 */
	String strTmp = "";

	// 解析结果
	CNMKDriveRouteResult mResult = null;

	// 异常标志位
	boolean mError = false;

	// 异常内容
	String mErrorContent = "";

	// SAX解析用变量
	private String mTagName = null;
	/**
	 * Both stay null until routeInfo or segmt opens, so elements that write into them, such as
	 * distsum or dist, must appear inside those parents.
	 */
	private CNMKRoute mCurRoute = null;
	private CNMKDriveRouteInfo mCurStep = null;

	/**
	 * Copied from the request; mStartPos is written back into each route's start node when
	 * routeInfo closes.
	 */
	GeoPoint mStartPos = null;
	GeoPoint mEndPos = null;

	/**
	 * Holds the action element's text until addinfo arrives, so action must come before addinfo
	 * within a segment.
	 */
	private String action = "";
	int count = 0;

	/**
	 * Writes every point as the triple 0,longitude,latitude, in the order start, vias, end. For
	 * example, with one via point the query becomes
	 * point=0,sLon,sLat,0,vLon,vLat,0,eLon,eLat&costmodel=...&lang=..., and the method always
	 * returns true.
	 */
	public boolean buildParam(CNMKDriveRouteReqParam param) {
		mParam = param;
		mCostmodel = param.getCostModel();

		StringBuffer sb = new StringBuffer();

		// A request without a start or end point throws here, before any URL is stored.
		mStartPos = param.getStartPoint().getPos();

		mEndPos = param.getEndPoint().getPos();

		sb.append("routequery/routequery.xml?");
		sb.append("point=");
		
		sb.append("0,");

		// Each coordinate is converted from E6 by CNMKCommon.E6Towgs84, with longitude always
		// written before latitude.
		sb.append(CNMKCommon.E6Towgs84(mStartPos.getLongitudeE6()));
		sb.append(",");
		sb.append(CNMKCommon.E6Towgs84(mStartPos.getLatitudeE6()));
		sb.append(",");

		// Via points keep their list order; on an empty list the loop adds nothing.
		if (param.getViaPoint().size() > 0) {
			for (int i = 0; i < param.getViaPoint().size(); i++) {
				sb.append("0,");
				sb.append(CNMKCommon.E6Towgs84(param.getViaPoint().get(i)
						.getPos().getLongitudeE6()));
				sb.append(",");
				sb.append(CNMKCommon.E6Towgs84(param.getViaPoint().get(i)
						.getPos().getLatitudeE6()));
				sb.append(",");
			}

		}

		// The end point has no trailing comma, so the point list ends exactly where &costmodel
		// begins.
		sb.append("0,");
		sb.append(CNMKCommon.E6Towgs84(mEndPos.getLongitudeE6()));
		sb.append(",");
		sb.append(CNMKCommon.E6Towgs84(mEndPos.getLatitudeE6()));
		sb.append("&costmodel=");
		sb.append(param.getCostModel());
		sb.append("&shpflag=");
		sb.append(param.getShpflag());
		sb.append("&numalt=");
		sb.append(param.getNumAlt());
		sb.append("&criteria=");
		sb.append(param.getCriteria());
		sb.append("&unit=");
		sb.append(param.getUnit());
		sb.append("&lang=");
		sb.append(param.getLangCode());

		// CNMKSearchMgr.buildURL turns this relative path plus query into the full request URL.
		mURL = CNMKSearchMgr.buildURL(sb.toString());

		return true;
	}

	/**
	 * Always returns 0; the outcome travels through mError, mErrorContent and mResult instead.
	 */
	@Override
	public int run() {
		// 解析返回结果
		try {
			// 重置异常标志位
			mError = false;

			CNMKHttpSession http = new CNMKHttpSession();
			if (http.open(mURL)) {
				int nResponseCode = http.getURLResponseCode();
				// Only a 200 response is parsed; every other code maps to an error message below.
				if (nResponseCode == 200) {
					// 获取返回数据
					http.receiveData();
					// 数据解析
					try {
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						XMLReader xr = sp.getXMLReader();
						// Registering this object means the startElement, endElement and
						// characters methods below receive the parse events.
						xr.setContentHandler(this);
						// 不加载外部实体
						xr.setEntityResolver(new EntityResolver() {
							// Any external entity the reply refers to resolves to empty input, so
							// the parser reads nothing beyond the reply itself.
							@Override
							public InputSource resolveEntity(String publicId, String systemId) {
								return new InputSource(new StringReader(""));
							}
						});

						// 截取到</response>为止的内容
						String strCnt = new String(http.getRecvDataBuf(),
								"UTF-8");
						// Keeps the text up to and including the closing tag, since 11 is the
						// length of "</response>". If the tag is missing, indexOf gives -1 and the
						// cut keeps only the first 10 characters, which then fails to parse and
						// takes the catch below.
						strCnt = strCnt.substring(0, strCnt.indexOf("</response>") + 11);
						InputSource input = new InputSource(new StringReader(
								strCnt));
						input.setEncoding("UTF-8");
						// Drives startDocument, then the element and text callbacks, then
						// endDocument, all on this thread.
						xr.parse(input);
					} catch (Exception e) {
						// Also catches NumberFormatException and NullPointerException thrown from
						// inside the callbacks, so malformed values end up as a parse error.
						e.printStackTrace();

						mError = true;
						mErrorContent = "数据解析异常";
					}
				} else if (nResponseCode == 150001) {
					mError = true;
					mErrorContent = "网络请求异常或者timeout异常";
				} else if (nResponseCode == 150000) {
					mError = true;
					mErrorContent = "创建HttpURLConnection失败";
				} else {
					mError = true;
					mErrorContent = "请求异常";
				}
			} else {
				// The session could not be opened at all.
				mError = true;
				mErrorContent = "请求异常";
			}
		} catch (Exception e) {
			e.printStackTrace();

			mError = true;
			mErrorContent = "请求异常";
		}

		// 返回执行结果
		CNMKAPImgr.getMgr().postMessage(
				CNMKManager.MSG_SEARCH_ROUTE_FINISH, mID);

		// The finish message above is posted after success and after every caught failure, so the
		// receiver must check mError before it trusts mResult.
		return 0;
	}

	@Override
	public void startDocument() throws SAXException {
		Log.d("route", "开始解析....");

		// A fresh result is made for each parse; mResult stays null if the reply never reaches the
		// parser.
		mResult = new CNMKDriveRouteResult();
	}

	@Override
	public void endDocument() throws SAXException {
		Log.d("route", "解析完毕....");
	}

	/**
	 * Tags are matched by substring with indexOf, so the first matching branch wins; exact equals
	 * is used for dist and clist so that tags such as distsum and clistcnt do not fall into them.
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Remembered for characters and kept until the next start tag opens.
		mTagName = localName;
		
		// A separate if, so errorMsg sets mError even when a branch below also matches; its text
		// is added to mErrorContent in characters.
		if (localName.indexOf("errorMsg") != -1) {
			mError = true;
		}
		if (localName.indexOf("routeInfo") != -1) {
			mCurRoute = new CNMKRoute();
			// Each route carries the request's language code.
			mCurRoute.setLangCode(mParam.getLangCode());
		}else if (localName.indexOf("distsum") != -1) {
			// The unit is taken from the element's first attribute, whatever its name.
			mCurRoute.getDistsum().setUnit(attributes.getValue(0));
		}else if(localName.indexOf("endPoint") != -1){
			// Enters the end-point mode, where the following string elements carry longitude and
			// then latitude.
			mCoordinateFlag = "EndPos";
		}else if (localName.indexOf("duration") != -1) {
			mCurRoute.getDuration().setUnit(attributes.getValue(0));
		}else if (localName.indexOf("consumption") != -1) {
			mCurRoute.getConsumption().setUnit(attributes.getValue(0));
		}else if (localName.indexOf("segmt") != -1) {
			mCurStep = new CNMKDriveRouteInfo();
		}else if (localName.equals("dist")) {
			mCurStep.getDist().setUnit(attributes.getValue(0));
		}else if(localName.indexOf("roadName") != -1){
			mCoordinateFlag = "RoadName";
		}else if(localName.equals("clist")){
			mCoordinateFlag = "SegPos";
		}
		
	}

	/**
	 * Closing a string element flips mComeIn, so consecutive strings within one mode alternate
	 * between their first and second meaning.
	 */
	@Override
	public void endElement(String uri, String localName, String name) {
		
		if(localName.indexOf("endPoint") != -1){
			mCoordinateFlag = "";
		}else if(localName.indexOf("string") != -1 && mCoordinateFlag.indexOf("EndPos") != -1){
			// After the longitude string closes, the next string under endPoint is read as
			// latitude.
			mComeIn = !mComeIn;
		}else if(localName.equals("clist")){
				mCoordinateFlag = "";
		}else if(localName.indexOf("roadName") != -1){
			mCoordinateFlag = "";
		}else if(localName.indexOf("segmt") != -1){
			// Joins the step's fields with semicolons, for example "A;B; East ;1.5;KM; Turn Left
			// "; a road name that was never set appears as "null".
			String guideContent = mCurStep.getChiRoadName()+";"+
								   mCurStep.getEngRoadName()+";"+
								   mCurStep.getDir()+";"+
								   mCurStep.getDist().getValue()+";"+
								   mCurStep.getDist().getUnit()+";"+
								   mCurStep.getAction();
			mCurStep.setGuideContent(guideContent);
			// A step joins its route only when segmt closes, after all of its child values have
			// been read.
			mCurRoute.addStepList(mCurStep);
		}else if(localName.indexOf("string") != -1 && mCoordinateFlag.indexOf("RoadName") != -1){
			// Starts a new buffer for the next road-name string, then flips between the language
			// code and the text.
			mStrTxt= new StringBuffer();
			mComeIn = !mComeIn;
		}else if (localName.indexOf("string") != -1 && mCoordinateFlag.indexOf("SegPos") != -1) {
			// Even positions are longitudes and odd ones latitudes. For strings "116.3" then
			// "39.9", the first sets mSegLontitude and the second builds GeoPoint(39.9, 116.3),
			// latitude first, and adds it to the step's clist.
			if (!mComeIn) {
				mSegLontitude = Double.parseDouble(strTmp);
			}else{
				mSegLatitude = Double.parseDouble(strTmp);
				GeoPoint  geoPoint = new GeoPoint(mSegLatitude,mSegLontitude);
				mCurStep.getClist().add(geoPoint);
			}
			mComeIn = !mComeIn;
			strTmp = "";
		}else if (localName.indexOf("routeInfo") != -1) {
			// The start node comes from the request, not from the reply, while the end node was
			// filled from the endPoint strings.
			mCurRoute.getStartNode().getPos().setLongitudeE6(mStartPos.getLongitudeE6());
			mCurRoute.getStartNode().getPos().setLatitudeE6(mStartPos.getLatitudeE6());
			
			// The via-node list is filled with the start node, then the end node, then each
			// request via point in order.
			mCurRoute.setViaNodeList(mParam.getStartPoint());
			mCurRoute.setViaNodeList(mParam.getEndPoint());

			if(mParam.getViaPoint().size() > 0){
				for(int i= 0;i <mParam.getViaPoint().size();i++){
					mCurRoute.setViaNodeList(mParam.getViaPoint().get(i));
				}
			}
			// The route is added only when routeInfo closes; the flag is cleared so any stray mode
			// does not carry into the next route.
			mResult.addRoute(mCurRoute);
			mCoordinateFlag = "";
		}
	}

	/**
	 * The text is routed by mTagName and, for string elements, by mCoordinateFlag. Every numeric
	 * parse throws on text that is not a number, which run reports as a parse error.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		String strVal = new String(ch, start, length);
		if (mTagName.indexOf("statusCode") != -1) {
			mResult.setStatusCode(Integer.parseInt(strVal));
		}else if (mTagName.indexOf("errorMsg") != -1) {
			// Appended rather than assigned, so an error message split into several chunks is kept
			// whole.
			mErrorContent = mErrorContent+strVal;
		}else if (mTagName.indexOf("responseID") != -1) {
			mResult.setResponseID(strVal);
		}else if(mTagName.indexOf("distsum") != -1){
			mCurRoute.getDistsum().setValue(Float.parseFloat(strVal));
		}else if (mTagName.indexOf("string") != -1 && mCoordinateFlag.indexOf("EndPos") != -1) {
			// The first string under endPoint sets the longitude and the second sets the latitude,
			// each converted from decimal degrees to E6.
			if (!mComeIn) {
				mCurRoute.getEndNode().getPos().setLongitudeE6(CNMKCommon.convertLonLat2E6(Double.parseDouble(strVal)));
			}else{
				mCurRoute.getEndNode().getPos().setLatitudeE6(CNMKCommon.convertLonLat2E6(Double.parseDouble(strVal)));
			}
		}else if(mTagName.indexOf("duration") != -1){
			mCurRoute.getDuration().setValue(Float.parseFloat(strVal));
		}else if(mTagName.indexOf("consumption") != -1){
			mCurRoute.getConsumption().setValue(Float.parseFloat(strVal));
		}else if(mTagName.indexOf("costModel") != -1){
			mCurRoute.setCostModel(Integer.parseInt(strVal));
		}else if(mTagName.indexOf("roadIndex") != -1){
			mCurRoute.setRoadIndex(Integer.parseInt(strVal));
		}else if(mTagName.indexOf("toll") != -1){
			mCurRoute.setToll(Integer.parseInt(strVal));
		}else if(mTagName.indexOf("traffic") != -1){
			mCurRoute.setTraffic(Integer.parseInt(strVal));
		}else if(mTagName.indexOf("envelope") != -1){
			// Expects four comma-separated numbers in the order lon1, lat1, lon2, lat2, and
			// divides each by 460800 before the E6 conversion; for example, 46080000 becomes
			// 100.0.
			String[] enve = strVal.split(",");
			mCurRoute.getEnvelope().setLon1(CNMKCommon.convertLonLat2E6(Double.parseDouble(enve[0])/460800));
			mCurRoute.getEnvelope().setLat1(CNMKCommon.convertLonLat2E6(Double.parseDouble(enve[1])/460800));
			mCurRoute.getEnvelope().setLon2(CNMKCommon.convertLonLat2E6(Double.parseDouble(enve[2])/460800));
			mCurRoute.getEnvelope().setLat2(CNMKCommon.convertLonLat2E6(Double.parseDouble(enve[3])/460800));
		}else if(mTagName.indexOf("via1side") != -1){
			mCurRoute.setVia1side(Integer.parseInt(strVal));
		}else if(mTagName.indexOf("via1distance") != -1){
			mCurRoute.setVia1distance(Integer.parseInt(strVal));
		}else if(mTagName.indexOf("segcnt") != -1){
			mCurRoute.setStepCount(Integer.parseInt(strVal));
		}else if (mTagName.equals("dist")) {
			mCurStep.getDist().setValue(Float.parseFloat(strVal));
		}else if (mTagName.indexOf("string") != -1 && mCoordinateFlag.indexOf("RoadName") != -1) {
			// The first string is the language code; the second is appended and the whole buffer
			// is stored again after every chunk, so the final value is the full name.
			if (!mComeIn) {
				langCode = Integer.parseInt(strVal);
			}else {
				mStrTxt.append(strVal);
				if (langCode==1) {
					mCurStep.setChiRoadName(mStrTxt.toString());
				}else if (langCode==2) {
					mCurStep.setEngRoadName(mStrTxt.toString());
				}
			}	
		}else if(mTagName.indexOf("dir") != -1){
			// Stores both the text for the request language and the raw code.
			mCurStep.setDir(handleDir(Integer.parseInt(strVal),mParam.getLangCode()));
			mCurStep.setDirFlag(Integer.parseInt(strVal));
		}else if(mTagName.indexOf("action") != -1){	
			action = strVal;
		}else if(mTagName.indexOf("addinfo") != -1){			
			// A nonzero addinfo takes priority over the action; with addinfo "0" the stored action
			// code is used instead. For example, action 1 with language 2 gives " Turn Left ".
			if(!strVal.equals("0")){
				mCurStep.setAction(handleaddinfo(Integer.parseInt(strVal),mParam.getLangCode()));
				mCurStep.setActionFlag(Integer.parseInt(strVal));
			}else{
				mCurStep.setAction(handleAction(Integer.parseInt(action),mParam.getLangCode()));
				mCurStep.setActionFlag(Integer.parseInt(action));
			}
			// The lookups return "" for unknown codes or for languages other than 1 and 2, so a
			// single space is stored to keep the last guide field non-empty.
			if(mCurStep.getAction() == null || mCurStep.getAction().equals("")){
				mCurStep.setAction(" ");
			}
		}else if(mTagName.indexOf("clistcnt") != -1){
			mCurStep.setClistcnt(Integer.parseInt(strVal));
		}else if (mTagName.indexOf("string") != -1 && mCoordinateFlag.indexOf("SegPos") != -1) {
			// Appended, because the same coordinate can arrive in several chunks before its string
			// element closes.
			strTmp +=strVal;
			
		}

	}
 
	// 在相邻的两个<string>之间交替（经度/纬度、语言码/文本）
	boolean mComeIn = false;
	boolean mPreComeIn = true;
	
	//方向文字
	private String handleDir(int dirCode,int lang){
		
		// Codes 1 to 8 run counterclockwise from east; language 1 gives Chinese, language 2 gives
		// padded English, and any other code or language returns "".
		String dir = "";
		if(lang==1){
			switch (dirCode) {
			case 0:
				dir = "无方向";
				break;	
			case 1:
				dir = "东";
				break;
			case 2:
				dir = "东北";
				break;
			case 3:
				dir = "北";
				break;
			case 4:
				dir = "西北";
				break;	
			case 5:
				dir = "西";
				break;	
			case 6:
				dir = "西南";
				break;
			case 7:
				dir = "南";
				break;	
			case 8:
				dir = "东南";
				break;	
			default:
				break;
			}
		} else if(lang==2){
		switch (dirCode) {
		case 0:
			dir = " Invalid ";
			break;
		case 1:
			dir = " East ";
			break;		
		case 2:
			dir = " Northeast ";
			break;
		case 3:
			dir = " North ";
			break;
		case 4:
			dir = " Northwest ";
			break;
		case 5:
			dir = " West ";
			break;
		case 6:
			dir = " Southwest ";
			break;		
		case 7:
			dir = " South ";
			break;
		case 8:
			dir = " Southeast ";
			break;
		default:
			break;
			} 
		}
		return dir;
	}
	
	//动作文字
	private String handleAction(int action,int lang){
		
		// Known codes are 0 to 17, 38 and 39; anything else, or a language other than 1 or 2,
		// returns "".
		String actionString = "";	
		if (lang==1) {
			switch (action) {
			case 0:
				actionString = "无动作";
				break;	
			case 1:
				actionString = "左转";
				break;
			case 2:
				actionString = "右转";
				break;
			case 3:
				actionString = "靠左";
				break;
			case 4:
				actionString = "靠右";
				break;	
			case 5:
				actionString = "偏左转";
				break;	
			case 6:
				actionString = "偏右转";
				break;
			case 7:
				actionString = "左后转";
				break;	
			case 8:
				actionString = "右后转";
				break;	
			case 9:
				actionString = "左转掉头";
				break;	
			case 10:
				actionString = "右转掉头";
				break;	
			case 11:
				actionString = "并线";
				break;
			case 12:
				actionString = "减速行驶";
				break;	
			case 13:
				actionString = "直行";
				break;	
			case 14:
				actionString = "靠左直行";
				break;	
			case 15:
				actionString = "靠右直行";
				break;	
			case 16:
				actionString = "进入环岛";
				break;
			case 17:
				actionString = "退出环岛";
				break;	
			case 38:
				actionString = "到达目的地.";
				break;	
			case 39:
				actionString = "到达途径地";
			default:
				break;
			}
		}else if (lang==2){
			switch (action) {
			case 0:
				actionString = " Invalid ";
				break;	
			case 1:
				actionString = " Turn Left ";
				break;
			case 2:
				actionString = " Turn Right ";
				break;
			case 3:
				actionString = " Keep Left ";
				break;
			case 4:
				actionString = " Keep Right ";
				break;	
			case 5:
				actionString = " Turn Left ";
				break;	
			case 6:
				actionString = " Turn Right ";
				break;
			case 7:
				actionString = " Turn Hard Left ";
				break;	
			case 8:
				actionString = " Turn Hard Right ";
				break;	
			case 9:
				actionString = " Left U-Turn ";
				break;	
			case 10:
				actionString = " Right U-Turn ";
				break;	
			case 11:
				actionString = " Pass a Mergence ";
				break;
			case 12:
				actionString = " Drive Slow ";
				break;	
			case 13:
				actionString = " Stay Straight ";
				break;	
			case 14:
				actionString = " Keep Left Stay Straight ";
				break;	
			case 15:
				actionString = " Keep Right Stay Straight ";
				break;	
			case 16:
				actionString = " Enter Roundabout ";
				break;
			case 17:
				actionString = " Leave Roundabout ";
				break;	
			case 38:
				actionString = " Arrival Destination.";
				break;	
			case 39:
				actionString = " Arrival Approach";
			default:
				break;
		}
		}
		return actionString;
	}
	
	/**
	 * Covers road entries (1 to 8), exits (17 to 24), arrivals (33 to 39), exit choices (49 to 73)
	 * and nearby features (80, 81); any other code, or a language other than 1 or 2, returns "".
	 */
	private String handleaddinfo(int addinfo,int lang){
		String addinfoString = "";
		if (lang==2) {
			switch (addinfo) {
			case 0:
				addinfoString = " Invalid";
				break;
			case 1:
				addinfoString = " Enter the main road";
				break;
			case 2:
				addinfoString = " Enter the auxiliary road";
				break;
			case 3:
				addinfoString = " Enter high speed";
				break;	
			case 4:
				addinfoString = " Entry ramp";
				break;
			case 5:
				addinfoString = " Into the elevated";
				break;
			case 6:
				addinfoString = " Enter Bridge";
				break;
			case 7:
				addinfoString = " Enter tunnel";
				break;	
			case 8:
				addinfoString = " Enter the city high speed";
				break;	
			case 17:
				addinfoString = " Leave the main road";
				break;	
			case 18:
				addinfoString = " Leave the auxiliary road";
				break;	
			case 19:
				addinfoString = " Leave high speed";
				break;
			case 20:
				addinfoString = " Leave ramp";
				break;	
			case 21:
				addinfoString = " Leave the viaduct";
				break;
			case 22:
				addinfoString = " Leave Bridge";
				break;
			case 23:
				addinfoString = " Leave tunnel";
				break;
			case 24:
				addinfoString = " Leave the city high speed";
				break;	
			case 33:
				addinfoString = " Toll station";
				break;	
			case 34:
				addinfoString = " Arrival service area";
				break;
			case 35:
				addinfoString = " To reach the exit";
				break;
			case 36:
				addinfoString = " Arrival at the entrance";
				break;		
			case 37:
				addinfoString = " Arrival at the ferry";
				break;
			case 38:
				addinfoString = " Arrival Destination";
				break;
			case 39:
				addinfoString = " Arrival Approach";
				break;
			case 49:
				addinfoString = " Walk around the island first exit";
				break;
			case 50:
				addinfoString = " Walk around the island second exit";
				break;
			case 51:
				addinfoString = " Walk around the island third exit";
				break;
			case 52:
				addinfoString = " Walk around the island fourth exit";
				break;	
			case 53:
				addinfoString = " Walk around the island fifth exit";
				break;
			case 54:
				addinfoString = " Walk around the island sixth exit";
				break;
			case 55:
				addinfoString = " Walk around the island seventh exit";
				break;
			case 56:
				addinfoString = " Go next an exit";
				break;		
			case 57:
				addinfoString = " Go to the left side of the exit";
				break;
			case 58:
				addinfoString = " Go to the right side of the exit";
				break;
			case 59:
				addinfoString = " Go to the middle of the exit";
				break;
			case 60:
				addinfoString = " Take the left first exit";
				break;	
			case 61:
				addinfoString = " Take the left second exit";
				break;
			case 62:
				addinfoString = " Take the left third exit";
				break;
			case 63:
				addinfoString = " Take the left fourth exit";
				break;
			case 64:
				addinfoString = " Take the left fifth exit";
				break;		
			case 65:
				addinfoString = " Take the left sixth exit";
				break;
			case 66:
				addinfoString = " Take the left seventh exit";
				break;
			case 67:
				addinfoString = " Go to the right side of the first exit";
				break;
			case 68:
				addinfoString = " Go to the right side of the second exit";
				break;		
			case 69:
				addinfoString = " Go to the right side of the third exit";
				break;
			case 70:
				addinfoString = " Go to the right side of the fourth exit";
				break;
			case 71:
				addinfoString = " Go to the right side of the fifth exit";
				break;
			case 72:
				addinfoString = " Go to the right side of the sixth exit";
				break;	
			case 73:
				addinfoString = " Go to the right side of the seventh exit";
				break;
			case 80:
				addinfoString = " Beside a river";
				break;
			case 81:
				addinfoString = " Beside a service area";
				break;
			default:
				break;
		 } 
		}else if(lang==1) {
			switch (addinfo) {
			case 0:
				addinfoString = "无辅助动作";
				break;
			case 1:
				addinfoString = " 进入主路";
				break;
			case 2:
				addinfoString = " 进入辅路";
				break;
			case 3:
				addinfoString = " 进入高速";
				break;	
			case 4:
				addinfoString = " 进入匝道";
				break;
			case 5:
				addinfoString = " 进入高架";
				break;
			case 6:
				addinfoString = " 进入桥梁";
				break;
			case 7:
				addinfoString = " 进入隧道";
				break;	
			case 8:
				addinfoString = " 进入都市高速";
				break;	
			case 17:
				addinfoString = " 驶出主路";
				break;	
			case 18:
				addinfoString = " 驶出辅路";
				break;	
			case 19:
				addinfoString = " 驶出高速";
				break;
			case 20:
				addinfoString = " 驶出匝道";
				break;	
			case 21:
				addinfoString = " 驶出高架";
				break;
			case 22:
				addinfoString = " 驶出桥梁";
				break;
			case 23:
				addinfoString = " 驶出隧道";
				break;
			case 24:
				addinfoString = " 驶出都市高速";
				break;	
			case 33:
				addinfoString = " 到达收费站";
				break;	
			case 34:
				addinfoString = " 到达服务区";
				break;
			case 35:
				addinfoString = " 到达出口";
				break;
			case 36:
				addinfoString = " 到达入口";
				break;		
			case 37:
				addinfoString = " 到达渡口";
				break;
			case 38:
				addinfoString = " 到达目的地";
				break;
			case 39:
				addinfoString = " 到达途经点";
				break;
			case 49:
				addinfoString = " 走环岛第1个出口";
				break;
			case 50:
				addinfoString = " 走环岛第2个出口";
				break;
			case 51:
				addinfoString = " 走环岛第3个出口";
				break;
			case 52:
				addinfoString = " 走环岛第4个出口";
				break;	
			case 53:
				addinfoString = " 走环岛第5个出口";
				break;
			case 54:
				addinfoString = " 走环岛第6个出口";
				break;
			case 55:
				addinfoString = " 走环岛第7个出口";
				break;
			case 56:
				addinfoString = " 走下一个出口";
				break;		
			case 57:
				addinfoString = " 走偏左的出口";
				break;
			case 58:
				addinfoString = " 走偏右的出口";
				break;
			case 59:
				addinfoString = " 走中间的出口";
				break;
			case 60:
				addinfoString = " 走左侧第1个出口";
				break;	
			case 61:
				addinfoString = " 走左侧第2个出口";
				break;
			case 62:
				addinfoString = " 走左侧第3个出口";
				break;
			case 63:
				addinfoString = " 走左侧第4个出口";
				break;
			case 64:
				addinfoString = " 走左侧第5个出口";
				break;		
			case 65:
				addinfoString = " 走左侧第6个出口";
				break;
			case 66:
				addinfoString = " 走左侧第7个出口";
				break;
			case 67:
				addinfoString = " 走右侧第1个出口";
				break;
			case 68:
				addinfoString = " 走右侧第2个出口";
				break;		
			case 69:
				addinfoString = " 走右侧第3个出口";
				break;
			case 70:
				addinfoString = " 走右侧第4个出口";
				break;
			case 71:
				addinfoString = " 走右侧第5个出口";
				break;
			case 72:
				addinfoString = " 走右侧第6个出口";
				break;	
			case 73:
				addinfoString = " 走右侧第7个出口";
				break;
			case 80:
				addinfoString = " 旁边有河流";
				break;
			case 81:
				addinfoString = " 旁边有服务区";
				break;
			default:
				break;
		 } 
		}
		
	       // Callers never receive null here; an empty result leads characters to store a single
	       // space instead.
	       return addinfoString;
	}
	
}
