/*
 * Builds a driving-route query from the start, via and end points plus options, then on the worker
 * thread fetches the XML reply and parses it, with itself as the SAX handler, into a result
 * holding one route per route element. buildParam must run before run, because both mURL and
 * mParam come from it. The parse reads mParam for the language code and for the start, end and via
 * nodes. Route-level values go straight to mCurRoute, while segment children are buffered in
 * fields and turned into step texts, congestion pieces and a guide line by endSegment when each
 * segmt closes.
 */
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

import java.net.URLEncoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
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

	/**
	 * Stored even when buildParam fails. Parsing only happens with a non-null mURL, which implies
	 * a non-null mParam.
	 */
	CNMKNewDriveRouteReqParam mParam;

	// 解析结果
	CNMKNewDriveRouteResult mResult = null;

	// 异常标志位
	boolean mError = false;

	// 异常内容
	String mErrorContent = null;

	// SAX解析用变量
	private String mTagName = "";
	/**
	 * Collects the text of the element being read and is cleared at each start and end tag.
	 */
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
		// Saved before the checks, so the parse always sees the param this URL was built from.
		mParam = param;
		mURL = null;
		if (param == null || param.getStartPoint() == null || param.getEndPoint() == null) {
			return false;
		}

		StringBuffer sb = new StringBuffer();

		// Points in the order start, vias, end, each as "x,y" in 1/460800 degree, all joined by
		// commas.
		sb.append("coordsequence=");
		// With one via point the value reads sx,sy,vx,vy,ex,ey. A null via list gives just the
		// start and end pairs.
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
			// The unit is compared with equalsIgnoreCase, so KM also sends 0, and a null unit
			// sends 1.
			sb.append("&rpunit=0");
		} else {
			sb.append("&rpunit=1");
		}
		// The optional strings are sent only when set.
		try {
			// Each value is URL-encoded as UTF-8. If encoding throws, false is returned with mURL
			// still null, so run reports a parameter error.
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
		// An unset base also leaves mURL null.
		if (base == null || base.equals("")) {
			return false;
		}
		// A base x? gets the query appended as is, x?a=1 becomes x?a=1&coordsequence=..., and a
		// plain x becomes x?coordsequence=....
		if (base.endsWith("?") || base.endsWith("&")) {
			mURL = base + sb.toString();
		} else if (base.indexOf('?') != -1) {
			mURL = base + "&" + sb.toString();
		} else {
			mURL = base + "?" + sb.toString();
		}

		return true;
	}

	/**
	 * Writes longitude before latitude.
	 */
	private static void appendPoint(StringBuffer sb, GeoPoint pos) {
		sb.append(CNMKCommon.E6Towgs84(pos.getLongitudeE6()));
		sb.append(",");
		sb.append(CNMKCommon.E6Towgs84(pos.getLatitudeE6()));
	}

	/**
	 * The finish message is posted on every path, success or failure, so the receiver must check
	 * mError before reading mResult.
	 */
	@Override
	public int run() {
		try {
			mError = false;
			mErrorContent = null;
			// startDocument replaces this with a fresh result, so mResult is non-null whenever the
			// reply was parsed, even with a failed statusCode.
			mResult = null;
			String failure = mURL == null ? "请求参数错误" : CNMKHttpSession.requestXml(mURL, this);
			if (failure != null) {
				mError = true;
				mErrorContent = failure;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			mError = true;
			mErrorContent = "请求异常";
		}
		// Posted whatever the outcome, with this request's mID.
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
		// The route list is handed over by reference, so routes added during the parse appear in
		// the result.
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
		// Each route gets its own sum objects, so the unit attribute and the later value land on
		// the same object.
		if (tag.equals("route")) {
			mCurRoute = new CNMKNewRoute();
			mCurRoute.setLangCode(mParam.getLangCode());
			mCurRoute.setDistsum(new CNMKDistsum());
			mCurRoute.setTimesum(new CNMKTimesum());
			mCurRoute.setTimesum2(new CNMKTimesum());
		} else if (tag.equals("segmt")) {
			// A segmt outside any route is built but never added, because endElement returns early
			// while mCurRoute is null.
			mCurStep = new CNMKNewDriveRouteInfo();
			// Cleared so that a segment missing a child does not inherit the previous one's value.
			mDir = null;
			mAction = null;
			mAddinfo = null;
			mJamlist = null;
			mLinkshpidxlist = null;
		} else if (mCurRoute != null && tag.equals("distsum")) {
			// Units come from attributes at the start tag and values from text at the end tag. A
			// missing attribute gives a null unit.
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
		// The buffer is read and reset before branching, so the early return below still leaves
		// clean state for the next element.
		String text = mText.toString().trim();
		// Text after an end tag (whitespace between elements) belongs to no field.
		mTagName = "";
		mText.setLength(0);

		// statusCode, errorMsg and responseID are tested before the route check, so they are read
		// outside any route.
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
					mCurRoute.setViaNodeList(mParam.getViaPoint().get(i));
				}
			}
			mRoutes.add(mCurRoute);
			// Cleared so that elements after this route, outside any route, fall into the early
			// return.
			mCurRoute = null;
		} else if (mCurRoute == null) {
			// Everything below belongs inside a route.
			return;
		} else if (tag.equals("segmt")) {
			endSegment();
		} else if (mCurStep != null && tag.equals("dist")) {
			// Empty or non-numeric text throws NumberFormatException.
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
			// The count is stored as given and is not compared with the number of points clist
			// yields.
			mCurStep.setClistcnt(Integer.parseInt(text));
		} else if (mCurStep != null && tag.equals("clist")) {
			// A flat list of x,y pairs in 1/460800 degree, longitude first.
			if (!text.equals("")) {
				String[] shape = text.split(",");
				// The i + 1 bound drops an unpaired last value, so "10,20,30" yields one point.
				// Values must be whole numbers for Long.parseLong.
				for (int i = 0; i + 1 < shape.length; i += 2) {
					double glon = Long.parseLong(shape[i].trim()) / CNMKCommon.DEGREE2UNIT;
					double glat = Long.parseLong(shape[i + 1].trim()) / CNMKCommon.DEGREE2UNIT;
					// GeoPoint takes latitude first.
					mCurStep.addClist(new GeoPoint(glat, glon));
				}
			}
		} else if (mCurStep != null && tag.equals("jamlist")) {
			// Kept as raw text until the segment closes, because buildJams needs the full shape
			// from clist.
			mJamlist = text;
		} else if (mCurStep != null && tag.equals("linkshpidxlist")) {
			mLinkshpidxlist = text;
		} else if (tag.equals("distsum")) {
			// Reached for route totals. A dist outside any segment matches no branch and is
			// dropped.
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
			// Codes are parsed with Integer.parseInt, so non-numeric dir, action or addinfo text
			// throws.
			mCurStep.setDir(CNMKStepWalkMsg.handleDir(Integer.parseInt(mDir), lan));
		} else {
			mCurStep.setDir("");
		}
		// An addinfo of "0" (or none) means no auxiliary action, so the main action text is used.
		// Any other value replaces it with the auxiliary action text.
		if (mAddinfo != null && !mAddinfo.equals("") && !mAddinfo.equals("0")) {
			mCurStep.setAction(CNMKStepWalkMsg.handleaddinfo(Integer.parseInt(mAddinfo), lan));
		} else if (mAction != null && !mAction.equals("")) {
			mCurStep.setAction(CNMKStepWalkMsg.handleAction(Integer.parseInt(mAction), lan));
		}
		// Codes with no text give "", so a single space stands in to keep the action field
		// non-empty.
		if (mCurStep.getAction() == null || mCurStep.getAction().equals("")) {
			mCurStep.setAction(" ");
		}

		// Runs at segment close, when every clist, jamlist and linkshpidxlist of the segment has
		// been read.
		mCurStep.setRjam(buildJams(mCurStep.getClist(), mJamlist, mLinkshpidxlist));

		// Six fields joined with ";", in this order: Chinese name, English name, direction,
		// distance, unit, action, as for the other route results.
		String guideContent = mCurStep.getChiRoadName() + ";" +
							   mCurStep.getEngRoadName() + ";" +
							   mCurStep.getDir() + ";" +
							   mCurStep.getDist().getValue() + ";" +
							   mCurStep.getDist().getUnit() + ";" +
							   mCurStep.getAction();
		// The distance is a float, so it shows in the text as, for example, 0.5 or 12.0.
		mCurStep.setGuideContent(guideContent);
		mCurRoute.getmStepList().add(mCurStep);
		// Cleared so that dist, name and similar elements outside a segment are ignored.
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
		// An empty shape gives no pieces, whatever jamlist says.
		if (clist.size() == 0) {
			return jams;
		}
		String[] levels = (jamlist == null || jamlist.equals("")) ? new String[0] : jamlist.split(",");
		ArrayList<Integer> starts = new ArrayList<Integer>();
		if (linkshpidxlist != null && !linkshpidxlist.equals("")) {
			String[] idx = linkshpidxlist.split(",");
			for (int k = 0; k < idx.length; k++) {
				// Unlike jam levels, a non-numeric index throws NumberFormatException.
				int start = Integer.parseInt(idx[k].trim());
				// Indexes outside the shape, or not increasing, cannot start a piece.
				if (start >= 0 && start < clist.size()
						&& (starts.size() == 0 || start > starts.get(starts.size() - 1))) {
					starts.add(start);
				}
			}
		}
		// Worked case over five points: indexes "2,1,5" keep only 2, because 1 does not increase
		// and 5 is out of range. Then 0 is put in front, giving pieces 0-2 and 2-4.
		if (starts.size() == 0 || starts.get(0) != 0) {
			starts.add(0, 0);
		}
		for (int k = 0; k < starts.size(); k++) {
			int start = starts.get(k);
			// The last piece stops at the final shape point. With a one-point shape that is a
			// single piece of one point.
			int stop = (k + 1 < starts.size()) ? starts.get(k + 1) : clist.size() - 1;
			CNMKNewJamInfo jam = new CNMKNewJamInfo();
			// Levels pair with pieces by position after the leading 0 is added. With jamlist "3,7"
			// the two pieces above get 3 and 1, and pieces past the end of the list get
			// JAM_DEFAULT.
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
		// Negative levels also fall back to JAM_DEFAULT.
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
		// Text is kept for whichever element was opened last, until any end tag clears mTagName.
		if (!mTagName.equals("")) {
			mText.append(ch, start, length);
		}
	}
}
