package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.driver.CNMKDistsum;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewJamInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKNewRoute;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;
import vallavia.cenmapsdk.android.search.driver.CNMKTimesum;
import vallavia.cenmapsdk.android.search.driver.Dist;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler and thread message for one new-style driving-route query (routes with congestion
 * per piece of road): buildParam prepares the URL on ROUTE_CALC, run fetches and parses the reply
 * into mResult, then posts MSG_NEWSEARCH_ROUTE_FINISH with mID. The reply has the form
 * response{statusCode, errorMsg, responseID, route@costmodel{distsum@unit, duration@unit,
 * duration2@unit, traffic, segmt{dist@unit, dir, action, addinfo, name@lan, clistcnt, clist,
 * jamlist, linkshpidxlist}...}...}; coordinates are in 1/460800 degree, as for the step-walk
 * service.
 */
class CNMKNewDRouteSearchMsg extends DefaultHandler implements ICNMKThreadMsg {

	/**
	 * 新版驾车算路服务器URL,由CNMKAPImgr从配置项ROUTE_CALC设置
	 */
	static String ROUTE_CALC = "";

	/**
	 * 拥堵程度未知(0)或无效(7)时按畅通(1)处理,与步行算路一致
	 */
	private static final int JAM_DEFAULT = 1;

	String mURL = null;
	int mID = 0;

	CNMKNewDriveRouteReqParam mParam;

	// 解析结果
	CNMKNewDriveRouteResult mResult = null;

	// 异常标志位
	boolean mError = false;

	// 异常内容
	String mErrorContent = null;

	// SAX解析用变量
	private String mTagName = "";
	private StringBuilder mText = new StringBuilder();
	private ArrayList<CNMKNewRoute> mRoutes;
	private CNMKNewRoute mCurRoute = null;
	private CNMKNewDriveRouteInfo mCurStep = null;
	/** 当前<name>的语言:1=中文 2=英文 */
	private String mNameLan = null;
	/** 当前道路的动作和辅助动作代码 */
	private String mAction = null;
	private String mAddinfo = null;
	/** 当前道路的方向代码 */
	private String mDir = null;
	/** 当前道路拥堵程度串和拥堵分段起点序号串 */
	private String mJamlist = null;
	private String mLinkshpidxlist = null;

	/**
	 * Requires non-null start and end points. The URL is only stored here and fetched in run.
	 * Returns false (and run reports a parameter error) when a point is missing.
	 */
	public boolean buildParam(CNMKNewDriveRouteReqParam param) {
		mParam = param;
		mURL = null;
		if (param == null || param.getStartPoint() == null || param.getEndPoint() == null) {
			return false;
		}

		StringBuffer sb = new StringBuffer();

		// Points in the order start, vias, end, each as "x,y" in 1/460800 degree, all joined by
		// commas.
		sb.append("coordsequence=");
		appendPoint(sb, param.getStartPoint().getPos());
		if (param.getViaPoint() != null) {
			for (int i = 0; i < param.getViaPoint().size(); i++) {
				sb.append(",");
				appendPoint(sb, param.getViaPoint().get(i).getPos());
			}
		}
		sb.append(",");
		appendPoint(sb, param.getEndPoint().getPos());

		sb.append("&costmodel=");
		sb.append(param.getCostModel());
		sb.append("&numalt=");
		sb.append(param.getNumAlt());
		sb.append("&language=");
		sb.append(param.getLangCode());
		// Any unit other than "km" selects rpunit 1 (miles), as for the step-walk service.
		if ("km".equalsIgnoreCase(param.getUnit())) {
			sb.append("&rpunit=0");
		} else {
			sb.append("&rpunit=1");
		}
		// The optional strings are sent only when set.
		try {
			if (param.getAvoidArea() != null && !param.getAvoidArea().equals("")) {
				sb.append("&avoidarea=" + URLEncoder.encode(param.getAvoidArea(), "UTF-8"));
			}
			if (param.getDeparturetime() != null && !param.getDeparturetime().equals("")) {
				sb.append("&departuretime=" + URLEncoder.encode(param.getDeparturetime(), "UTF-8"));
			}
			if (param.getArrivaltime() != null && !param.getArrivaltime().equals("")) {
				sb.append("&arrivaltime=" + URLEncoder.encode(param.getArrivaltime(), "UTF-8"));
			}
		} catch (Exception e) {
			return false;
		}

		// The configured base may end in "/", "?" or already carry a query.
		String base = ROUTE_CALC;
		if (base == null || base.equals("")) {
			return false;
		}
		if (base.endsWith("?") || base.endsWith("&")) {
			mURL = base + sb.toString();
		} else if (base.indexOf('?') != -1) {
			mURL = base + "&" + sb.toString();
		} else {
			mURL = base + "?" + sb.toString();
		}

		return true;
	}

	private static void appendPoint(StringBuffer sb, GeoPoint pos) {
		sb.append(CNMKCommon.E6Towgs84(pos.getLongitudeE6()));
		sb.append(",");
		sb.append(CNMKCommon.E6Towgs84(pos.getLatitudeE6()));
	}

	/**
	 * 关闭外部实体解析,不支持时忽略
	 */
	private static void disableExternalEntities(XMLReader reader) {
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ignored) {
		}
	}

	/**
	 * The finish message is posted on every path, success or failure, so the receiver must check
	 * mError before reading mResult.
	 */
	@Override
	public int run() {
		try {
			// 重置异常标志位
			mError = false;
			mErrorContent = null;
			mResult = null;

			CNMKHttpSession http = new CNMKHttpSession();
			if (mURL == null) {
				mError = true;
				mErrorContent = "请求参数错误";
			} else if (http.open(mURL)) {
				int nResponseCode = http.getURLResponseCode();
				if (nResponseCode == 200) {
					// 获取返回数据
					http.receiveData();
					// 数据解析
					try {
						String strCnt = new String(http.getRecvDataBuf(), 0,
								http.getRecvDataByteNum(), "UTF-8");
						// 11 is the length of "</response>", so the closing tag is kept and any
						// bytes after it are dropped before parsing.
						strCnt = strCnt.substring(0, strCnt.indexOf("</response>") + 11);

						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						XMLReader xr = sp.getXMLReader();
						disableExternalEntities(xr);
						xr.setContentHandler(this);
						InputSource input = new InputSource(new StringReader(strCnt));
						input.setEncoding("UTF-8");
						xr.parse(input);
					} catch (Exception e) {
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
					mErrorContent = "服务器响应异常:" + nResponseCode;
				}
				http.close();
			} else {
				mError = true;
				mErrorContent = "创建HttpURLConnection失败";
			}
		} catch (Exception e) {
			e.printStackTrace();

			mError = true;
			mErrorContent = "请求异常";
		}

		// 返回执行结果
		CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_NEWSEARCH_ROUTE_FINISH, mID);

		return 0;
	}

	/**
	 * A parser that is not namespace aware (the JVM's default) reports an empty localName, so
	 * qName is used then.
	 */
	private static String tagName(String localName, String qName) {
		return (localName == null || localName.length() == 0) ? qName : localName;
	}

	@Override
	public void startDocument() throws SAXException {
		mResult = new CNMKNewDriveRouteResult();
		mRoutes = new ArrayList<CNMKNewRoute>();
		mResult.setRoutes(mRoutes);
	}

	@Override
	public void endDocument() throws SAXException {
		// A failed statusCode with an empty errorMsg still needs a message for the listener.
		if (mError && mErrorContent == null) {
			mErrorContent = "算路失败";
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String tag = tagName(localName, qName);
		mTagName = tag;
		mText.setLength(0);
		if (tag.equals("route")) {
			mCurRoute = new CNMKNewRoute();
			mCurRoute.setLangCode(mParam.getLangCode());
			mCurRoute.setDistsum(new CNMKDistsum());
			mCurRoute.setTimesum(new CNMKTimesum());
			mCurRoute.setTimesum2(new CNMKTimesum());
		} else if (tag.equals("segmt")) {
			mCurStep = new CNMKNewDriveRouteInfo();
			// Cleared so that a segment missing a child does not inherit the previous one's value.
			mDir = null;
			mAction = null;
			mAddinfo = null;
			mJamlist = null;
			mLinkshpidxlist = null;
		} else if (mCurRoute != null && tag.equals("distsum")) {
			mCurRoute.getDistsum().setUnit(attributes.getValue("unit"));
		} else if (mCurRoute != null && tag.equals("duration")) {
			mCurRoute.getTimesum().setUnit(attributes.getValue("unit"));
		} else if (mCurRoute != null && tag.equals("duration2")) {
			mCurRoute.getTimesum2().setUnit(attributes.getValue("unit"));
		} else if (mCurStep != null && tag.equals("dist")) {
			mCurStep.getDist().setUnit(attributes.getValue("unit"));
		} else if (tag.equals("name")) {
			mNameLan = attributes.getValue("lan");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = tagName(localName, qName);
		String text = mText.toString().trim();
		// Text after an end tag (whitespace between elements) belongs to no field.
		mTagName = "";
		mText.setLength(0);

		if (tag.equals("statusCode")) {
			mResult.setStatusCode(text);
			// Only the exact text 120000 counts as success.
			mError = !text.equals("120000");
		} else if (tag.equals("errorMsg")) {
			if (!text.equals("")) {
				mErrorContent = text;
			}
		} else if (tag.equals("responseID")) {
			mResult.setResponseID(text);
		} else if (tag.equals("route")) {
			// The start and end nodes come from the request. The via list holds the start, the
			// end, then each via point, in that order, which is how the marker icons are picked.
			mCurRoute.setStartNode(mParam.getStartPoint());
			mCurRoute.setEndNode(mParam.getEndPoint());
			mCurRoute.setViaNodeList(mParam.getStartPoint());
			mCurRoute.setViaNodeList(mParam.getEndPoint());
			if (mParam.getViaPoint() != null) {
				for (int i = 0; i < mParam.getViaPoint().size(); i++) {
					mCurRoute.setViaNodeList((CNMKPlanNode) mParam.getViaPoint().get(i));
				}
			}
			mRoutes.add(mCurRoute);
			mCurRoute = null;
		} else if (mCurRoute == null) {
			// Everything below belongs inside a route.
			return;
		} else if (tag.equals("segmt")) {
			endSegment();
		} else if (mCurStep != null && tag.equals("dist")) {
			mCurStep.getDist().setValue(Float.parseFloat(text));
		} else if (mCurStep != null && tag.equals("dir")) {
			mDir = text;
		} else if (mCurStep != null && tag.equals("action")) {
			mAction = text;
		} else if (mCurStep != null && tag.equals("addinfo")) {
			mAddinfo = text;
		} else if (mCurStep != null && tag.equals("name")) {
			// lan 1 is the Chinese name and lan 2 the English one; other languages are dropped.
			if ("1".equals(mNameLan)) {
				mCurStep.setChiRoadName(text);
			} else if ("2".equals(mNameLan)) {
				mCurStep.setEngRoadName(text);
			}
			mNameLan = null;
		} else if (mCurStep != null && tag.equals("clistcnt")) {
			mCurStep.setClistcnt(Integer.parseInt(text));
		} else if (mCurStep != null && tag.equals("clist")) {
			// A flat list of x,y pairs in 1/460800 degree, longitude first.
			if (!text.equals("")) {
				String[] shape = text.split(",");
				for (int i = 0; i + 1 < shape.length; i += 2) {
					double glon = Long.parseLong(shape[i].trim()) / CNMKCommon.DEGREE2UNIT;
					double glat = Long.parseLong(shape[i + 1].trim()) / CNMKCommon.DEGREE2UNIT;
					// GeoPoint takes latitude first.
					mCurStep.addClist(new GeoPoint(glat, glon));
				}
			}
		} else if (mCurStep != null && tag.equals("jamlist")) {
			mJamlist = text;
		} else if (mCurStep != null && tag.equals("linkshpidxlist")) {
			mLinkshpidxlist = text;
		} else if (tag.equals("distsum")) {
			mCurRoute.getDistsum().setValue(Float.parseFloat(text));
		} else if (tag.equals("duration")) {
			mCurRoute.getTimesum().setValue(Float.parseFloat(text));
		} else if (tag.equals("duration2")) {
			mCurRoute.getTimesum2().setValue(Float.parseFloat(text));
		} else if (tag.equals("traffic")) {
			mCurRoute.setTraffic(text);
		}
	}

	/**
	 * Finishes the current segment: direction and action texts, congestion pieces and the guide
	 * line, then adds it to the route.
	 */
	private void endSegment() {
		int lan = mParam.getLangCode();
		if (mDir != null && !mDir.equals("")) {
			mCurStep.setDir(handleDir(Integer.parseInt(mDir), lan));
		} else {
			mCurStep.setDir("");
		}
		// An addinfo of "0" (or none) means no auxiliary action, so the main action text is used.
		// Any other value replaces it with the auxiliary action text.
		if (mAddinfo != null && !mAddinfo.equals("") && !mAddinfo.equals("0")) {
			mCurStep.setAction(handleaddinfo(Integer.parseInt(mAddinfo), lan));
		} else if (mAction != null && !mAction.equals("")) {
			mCurStep.setAction(handleAction(Integer.parseInt(mAction), lan));
		}
		// Codes with no text give "", so a single space stands in to keep the action field
		// non-empty.
		if (mCurStep.getAction() == null || mCurStep.getAction().equals("")) {
			mCurStep.setAction(" ");
		}

		mCurStep.setRjam(buildJams(mCurStep.getClist(), mJamlist, mLinkshpidxlist));

		// Six fields joined with ";", in this order: Chinese name, English name, direction,
		// distance, unit, action, as for the other route results.
		String guideContent = mCurStep.getChiRoadName() + ";" +
							   mCurStep.getEngRoadName() + ";" +
							   mCurStep.getDir() + ";" +
							   mCurStep.getDist().getValue() + ";" +
							   mCurStep.getDist().getUnit() + ";" +
							   mCurStep.getAction();
		mCurStep.setGuideContent(guideContent);
		mCurRoute.getmStepList().add(mCurStep);
		mCurStep = null;
	}

	/**
	 * Cuts the segment's shape into congestion pieces. linkshpidxlist holds the index of the
	 * shape point where each piece starts, and jamlist the congestion level of each piece, in the
	 * same order. A piece runs from its start point to the next piece's start point inclusive, so
	 * neighbouring pieces share their boundary point; the last piece runs to the end of the
	 * shape. For example, indexes "0,3" over five points give pieces covering points 0-3 and 3-4.
	 * A segment with no index list is one piece with the first jam level given (or smooth).
	 */
	private static ArrayList<CNMKNewJamInfo> buildJams(ArrayList<GeoPoint> clist, String jamlist,
			String linkshpidxlist) {
		ArrayList<CNMKNewJamInfo> jams = new ArrayList<CNMKNewJamInfo>();
		if (clist.size() == 0) {
			return jams;
		}
		String[] levels = (jamlist == null || jamlist.equals("")) ? new String[0] : jamlist.split(",");
		ArrayList<Integer> starts = new ArrayList<Integer>();
		if (linkshpidxlist != null && !linkshpidxlist.equals("")) {
			String[] idx = linkshpidxlist.split(",");
			for (int k = 0; k < idx.length; k++) {
				int start = Integer.parseInt(idx[k].trim());
				// Indexes outside the shape, or not increasing, cannot start a piece.
				if (start >= 0 && start < clist.size()
						&& (starts.size() == 0 || start > starts.get(starts.size() - 1))) {
					starts.add(start);
				}
			}
		}
		if (starts.size() == 0 || starts.get(0) != 0) {
			starts.add(0, 0);
		}
		for (int k = 0; k < starts.size(); k++) {
			int start = starts.get(k);
			int stop = (k + 1 < starts.size()) ? starts.get(k + 1) : clist.size() - 1;
			CNMKNewJamInfo jam = new CNMKNewJamInfo();
			jam.setJam(k < levels.length ? jamLevel(levels[k]) : JAM_DEFAULT);
			ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
			for (int i = start; i <= stop; i++) {
				list.add(clist.get(i));
			}
			jam.setList(list);
			jams.add(jam);
		}
		return jams;
	}

	/**
	 * Congestion level of one jamlist entry; 0 (unknown), 7 and text that is no number count as
	 * smooth (1).
	 */
	private static int jamLevel(String entry) {
		int level;
		try {
			level = Integer.parseInt(entry.trim());
		} catch (NumberFormatException e) {
			return JAM_DEFAULT;
		}
		if (level <= 0 || level == 7) {
			return JAM_DEFAULT;
		}
		return level;
	}

	/**
	 * Text may arrive in chunks, so it is appended until the end tag.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		if (!mTagName.equals("")) {
			mText.append(ch, start, length);
		}
	}

	/**
	 * Maps an action code to text for language 1 (Chinese) or 2 (English). Unlisted codes, and any
	 * other language, give "". The English texts carry padding spaces, and codes 5 and 6 share
	 * their English text with 1 and 2.
	 */
	private String handleAction(int code, int lan) {
		String all = "";
		if (lan == 1) {
			switch(code)
			{
			case 0:
				all = "无动作";
				break;
			case 1:
				all = "左转";
				break;
			case 2:
				all = "右转";
				break;
			case 3:
				all = "靠左";
				break;
			case 4:
				all = "靠右";
				break;
			case 5:
				all = "偏左转";
				break;
			case 6:
				all = "偏右转";
				break;
			case 7:
				all = "左后转";
				break;
			case 8:
				all = "右后转";
				break;
			case 9:
				all = "左转掉头";
				break;
			case 10:
				all = "右转掉头";
				break;
			case 11:
				all = "并线";
				break;
			case 12:
				all = "减速行驶";
				break;
			case 13:
				all = "直行";
				break;
			case 14:
				all = "靠左直行";
				break;
			case 15:
				all = "靠右直行";
				break;
			case 16:
				all = "进入环岛";
				break;
			case 17:
				all = "退出环岛";
				break;
			case 38:
				all = "到达目的地.";
				break;
			case 39:
				all = "到达途径地";
				break;
			}
		} else if (lan == 2) {
			switch(code)
			{
			case 0:
				// Code 0 maps to non-empty text, so the single-space fallback in endElement does
				// not apply to it.
				all = " Invalid ";
				break;
			case 1:
				all = " Turn Left ";
				break;
			case 2:
				all = " Turn Right ";
				break;
			case 3:
				all = " Keep Left ";
				break;
			case 4:
				all = " Keep Right ";
				break;
			case 5:
				all = " Turn Left ";
				break;
			case 6:
				all = " Turn Right ";
				break;
			
			case 7:
				all = " Turn Hard Left ";
				break;
			case 8:
				all = " Turn Hard Right ";
				break;
			case 9:
				all = " Left U-Turn ";
				break;
			case 10:
				all = " Right U-Turn ";
				break;
			case 11:
				all = " Pass a Mergence ";
				break;
			case 12:
				all = " Drive Slow ";
				break;
			case 13:
				all = " Stay Straight ";
				break;
			case 14:
				all = " Keep Left Stay Straight ";
				break;
			case 15:
				all = " Keep Right Stay Straight ";
				break;
			case 16:
				all = " Enter Roundabout ";
				break;
			case 17:
				all = " Leave Roundabout ";
				break;
			case 38:
				all = " Arrival Destination.";
				break;
			case 39:
				all = " Arrival Approach";
				break;
			}
		}
		return all;
	}
	
	/**
	 * 根据loc路口位移方向代码返回方向,并组成向导内容直接显示
	 * @param code 位移方向;0=无方向 1=东 2=东北 3=北 4=西北 5=西 6=西南 7=南 8=东南
	 * @param lan 语言;1=中文 2=英文
	 * @return 方向(东、东北、北等)
	 */
	private String handleDir(int code, int lan) {
		// An unlisted code or language leaves this "", which endElement stores unchanged as the
		// direction.
		String all = "";
		if (lan == 1) {
			switch(code)
			{
			case 0:
				all = "无方向";
				break;
			case 1:
				all = "东";
				break;
			case 2:
				all = "东北";
				break;
			case 3:
				all = "北";
				break;
			case 4:
				all = "西北";
				break;
			case 5:
				all = "西";
				break;
			case 6:
				all = "西南";
				break;
			case 7:
				all = "南";
				break;
			case 8:
				all = "东南";
				break;
			}
		} else if (lan == 2) {
			switch(code)
			{              
			case 0:
				all = " Invalid ";
				break;
			case 1:
				all = " East ";
				break;
			case 2:
				all = " Northeast ";
				break;
			case 3:
				all = " North ";
				break; 
			case 4:
				all = " Northwest ";
				break;
			case 5:
				all = " West ";
				break;
			case 6:
				all = " Southwest ";
				break;
			case 7:
				all = " South ";
				break;
			case 8:
				all = " Southeast ";
				break;
			}
		}
		return all;
	}
	
	/**
	 * Follows the same rules as handleAction: unlisted codes or languages give "". endElement
	 * calls this only when addinfo is not "0", so case 0 is not reached from there.
	 */
	private String handleaddinfo(int code, int lan) {
		String addinfo = "";
		if (lan == 2) {
			switch(code)
			{
			case 0:
				addinfo = " Invalid";
				break;
			case 1:
				addinfo = " Enter the main road";
				break;
			case 2:
				addinfo = " Enter the auxiliary road";
				break;
			case 3:
				addinfo = " Enter high speed";
				break;
			case 4:
				addinfo = " Entry ramp";
				break;
			case 5:
				addinfo = " Into the elevated";
				break;
			case 6:
				addinfo = " Enter Bridge";
				break;
			case 7:
				addinfo = " Enter tunnel";
				break;
			case 8:
				addinfo = " Enter the city high speed";
				break;
			case 17:
				addinfo = " Leave the main road";
				break;
			case 18:
				addinfo = " Leave the auxiliary road";
				break;
			case 19:
				addinfo = " Leave high speed";
				break;
			case 20:
				addinfo = " Leave ramp";
				break;
			case 21:
				addinfo = " Leave the viaduct";
				break;
			case 22:
				addinfo = " Leave Bridge";
				break;
			case 23:
				addinfo = " Leave tunnel";
				break;
			case 24:
				addinfo = " Leave the city high speed";
				break;
			case 33:
				addinfo = " Toll station";
				break;
			case 34:
				addinfo = " Arrival service area";
				break;
			case 35:
				addinfo = " To reach the exit";
				break;
			case 36:
				addinfo = " Arrival at the entrance";
				break;
			case 37:
				addinfo = " Arrival at the ferry";
				break;
			case 38:
				addinfo = " Arrival Destination";
				break;
			case 39:
				addinfo = " Arrival Approach";
				break;
			case 49:
				addinfo = " Walk around the island first exit";
				break;
			case 50:
				addinfo = " Walk around the island second exit";
				break;
			case 51:
				addinfo = " Walk around the island third exit";
				break;
			case 52:
				addinfo = " Walk around the island fourth exit";
				break;
			case 53:
				addinfo = " Walk around the island fifth exit";
				break;
			case 54:
				addinfo = " Walk around the island sixth exit";
				break;
			case 55:
				addinfo = " Walk around the island seventh exit";
				break;
			case 56:
				addinfo = " Go next an exit";
				break;
			case 57:
				addinfo = " Go to the left side of the exit";
				break;
			case 58:
				addinfo = " Go to the right side of the exit";
				break;
			case 59:
				addinfo = " Go to the middle of the exit";
				break;
			case 60:
				addinfo = " Take the left first exit";
				break;
			case 61:
				addinfo = " Take the left second exit";
				break;
			case 62:
				addinfo = " Take the left third exit";
				break;
			case 63:
				addinfo = " Take the left fourth exit";
				break;
			case 64:
				addinfo = " Take the left fifth exit";
				break;
			case 65:
				addinfo = " Take the left sixth exit";
				break;
			case 66:
				addinfo = " Take the left seventh exit";
				break;
			case 67:
				addinfo = " Go to the right side of the first exit";
				break;
			case 68:
				addinfo = " Go to the right side of the second exit";
				break;
			case 69:
				addinfo = " Go to the right side of the third exit";
				break;
			case 70:
				addinfo = " Go to the right side of the fourth exit";
				break;
			case 71:
				addinfo = " Go to the right side of the fifth exit";
				break;
			case 72:
				addinfo = " Go to the right side of the sixth exit";
				break;
			case 73:
				addinfo = " Go to the right side of the seventh exit";
				break;
			case 80:
				addinfo = " Beside a river";
				break;
			case 81:
				addinfo = " Beside a service area";
				break; 
			}
		} else if (lan == 1) {
			switch(code)
			{
			case 0:
				addinfo = "无辅助动作";
				break;
			case 1:
				addinfo = " 进入主路";
				break;
			case 2:
				addinfo = " 进入辅路";
				break;
			case 3:
				addinfo = " 进入高速";
				break;
			case 4:
				addinfo = " 进入匝道";
				break;
			case 5:
				addinfo = " 进入高架";
				break;
			case 6:
				addinfo = " 进入桥梁";
				break;
			case 7:
				addinfo = " 进入隧道";
				break;
			case 8:
				addinfo = " 进入都市高速";
				break;
			case 17:
				addinfo = " 驶出主路";
				break;
			case 18:
				addinfo = " 驶出辅路";
				break;
			case 19:
				addinfo = " 驶出高速";
				break;
			case 20:
				addinfo = " 驶出匝道";
				break;
			case 21:
				addinfo = " 驶出高架";
				break;
			case 22:
				addinfo = " 驶出桥梁";
				break;
			case 23:
				addinfo = " 驶出隧道";
				break;
			case 24:
				addinfo = " 驶出都市高速";
				break;
			case 33:
				addinfo = " 到达收费站";
				break;
			case 34:
				addinfo = " 到达服务区";
				break;
			case 35:
				addinfo = " 到达出口";
				break;
			case 36:
				addinfo = " 到达入口";
				break;
			case 37:
				addinfo = " 到达渡口";
				break;
			case 38:
				addinfo = " 到达目的地";
				break;
			case 39:
				addinfo = " 到达途经点";
				break;    
			case 49:
				addinfo = " 走环岛第1个出口";
				break;
			case 50:
				addinfo = " 走环岛第2个出口";
				break;
			case 51:
				addinfo = " 走环岛第3个出口";
				break;
			case 52:
				addinfo = " 走环岛第4个出口";
				break;
			case 53:
				addinfo = " 走环岛第5个出口";
				break;
			case 54:
				addinfo = " 走环岛第6个出口";
				break;
			case 55:
				addinfo = " 走环岛第7个出口";
				break;
			case 56:
				addinfo = " 走下一个出口";
				break;
			case 57:
				addinfo = " 走偏左的出口";
				break;
			case 58:
				addinfo = " 走偏右的出口";
				break;
			case 59:
				addinfo = " 走中间的出口";
				break;
			case 60:
				addinfo = " 走左侧第1个出口";
				break;
			case 61:
				addinfo = " 走左侧第2个出口";
				break;
			case 62:
				addinfo = " 走左侧第3个出口";
				break;
			case 63:
				addinfo = " 走左侧第4个出口";
				break;
			case 64:
				addinfo = " 走左侧第5个出口";
				break;
			case 65:
				addinfo = " 走左侧第6个出口";
				break;
			case 66:
				addinfo = " 走左侧第7个出口";
				break;
			case 67:
				addinfo = " 走右侧第1个出口";
				break;
			case 68:
				addinfo = " 走右侧第2个出口";
				break;
			case 69:
				addinfo = " 走右侧第3个出口";
				break;
			case 70:
				addinfo = " 走右侧第4个出口";
				break;
			case 71:
				addinfo = " 走右侧第5个出口";
				break;
			case 72:
				addinfo = " 走右侧第6个出口";
				break;
			case 73:
				addinfo = " 走右侧第7个出口";
				break;
			case 80:
				addinfo = " 旁边有河流";
				break;
			case 81:
				addinfo = " 旁边有服务区";
				break; 
			}
		}
		return addinfo;
	}
}
