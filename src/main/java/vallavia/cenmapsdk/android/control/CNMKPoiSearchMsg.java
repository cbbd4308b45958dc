/*
 * Builds a POI search request by id, by keyword, within a rectangle or around a circle, sends it
 * from run(), and parses the XML reply into a CNMKPoiResult. One build method must be called
 * first: it fills mOutBody and the headers and keeps its parameter object, or sets mError when the
 * leading city word resolves to nothing. run() then fetches a missing adcode through a
 * reverse-geocoding request, posts the body, and feeds the reply back into this same object as a
 * SAX handler. The SAX callbacks share mTagName, pstr, mCurIterPoi and mLonlatFlag, so parsing
 * depends on their order of calls, and run() ends by posting the finish message with mID.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoCircle;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.GeoRect;
import vallavia.cenmapsdk.android.search.CNMKPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiIdReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiRectReqParam;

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

/**
 * Serves both as the thread message whose run() does the network work and as the SAX handler for
 * its reply, so all parse state lives in fields of one instance. The build methods set the
 * parameter fields and nothing here clears them, so run() and endElement see every parameter that
 * was built on this instance.
 */
class CNMKPoiSearchMsg extends DefaultHandler implements ICNMKThreadMsg {
	
	/**
	 * Set by every build method; run() opens mOutBody, not this value.
	 */
	String mURL = null;
	/**
	 * Request content handed to CNMKSearchMgr.packSoapEnvelop; run() may append "&adcode=..." to
	 * it before opening it.
	 */
	String mOutBody = null;
	Map<String, String> mMapHeaders = new HashMap<String, String>();
	/**
	 * Search id copied into the result and sent with the finish message.
	 */
	int mID = 0;
	
	CNMKPoiResult mResult = null;
	
	/**
	 * Set when building, the connection, the parse or a non-matching statusCode fails; a true
	 * value makes run() skip all network work.
	 */
	boolean mError = false;
	String mErrorContent = null;
	/**
	 * Allow-list of search type names; keys and values are equal and only membership is tested.
	 */
	private Map<String, String> searchType = new HashMap<String, String>();
	/**
	 * Trimmed reply text kept so it can be parsed a second time after an error; cleared at the end
	 * of run().
	 */
	private String mDataContent = null;
	private CNMKPoiKeyReqParam mKeyParam;
	private CNMKPoiRectReqParam mRectParam;
	private CNMKPoiCircleReqParam mCircleParam;
	/**
	 * Name of the element now open; characters() collects text only for the names it lists, and
	 * endElement sets it to "" so text between elements is dropped.
	 */
	private String mTagName = null;
	private boolean mFirstParse = true;
	private CNMKPoiIdReqParam mIdParam;
	/**
	 * Counts the "string" elements inside the current POI: 0 means the next one is px, 1 means it
	 * is py. It is set back to 0 only when apttype ends.
	 */
	private int mLonlatFlag = 0;
	private double px;
	private double py;
	/**
	 * POIs collected for the current result; recreated at result start and again at the end of
	 * pageNumber.
	 */
	private ArrayList<CNMKPoiInfo> mInnerPois = null;
	private CNMKPoiInfo mCurIterPoi = null;
	/**
	 * Text gathered for the current element; characters() may deliver one element's text in
	 * several pieces, so it is appended and reset to "" after each element is handled.
	 */
	private String pstr = "";
	
	/**
	 * Builds an id lookup from language, adcode, id and type; it sends no keyword or paging, and
	 * always returns true.
	 */
	public boolean poiSearchById(CNMKPoiIdReqParam idParam) {
		mURL = CNMKSearchMgr.buildURL("");
		String strParamContent = "";
		// Only language 0 or 1 is passed on; any other value becomes 0.
		if (idParam.getLanguage() >= 0 && idParam.getLanguage() <= 1) {
			strParamContent += "language=" + idParam.getLanguage();
		} else {
			strParamContent += "language=0";
		}
		if (!idParam.getAdcode().equals("")) {
			strParamContent += "&adcode=" + idParam.getAdcode();
		}
		if (!idParam.getPOIid().equals("")) {
			strParamContent += "&id=" + idParam.getPOIid();
		}
		searchType.put("poi", "poi");
		searchType.put("road", "road");
		searchType.put("cross", "cross");
		searchType.put("apt", "apt");
		searchType.put("busline", "busline");
		searchType.put("busstation", "busstation");
		searchType.put("area", "area");
		// Keeps only names found in searchType, joined by commas. For "poi,foo,road" the loop
		// gives "poi", skips "foo", then gives "poi,road"; if no name is known, "all" is sent.
		if (!idParam.getSearchtype().equals("")) {
			String stParamSearchType = idParam.getSearchtype();
			String[] m_splitTypes = stParamSearchType.split(",");
			String strPostTypes = "all";
			for (int i = 0; i < m_splitTypes.length; i++) {
				if (searchType.get( m_splitTypes[i] ) != null) {
					if (i == 0) {
						strPostTypes = m_splitTypes[i];
					}else{
						strPostTypes += "," + m_splitTypes[i];
					}
				}
			}
			strParamContent += "&type=" + strPostTypes;
		}
		
		mOutBody = CNMKSearchMgr.packSoapEnvelop(strParamContent, "keyquery", "idquery");
		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction("keyquery", "idquery"));
		// Stored so run() can reverse-geocode its center when no adcode is set.
		mIdParam = idParam;
		return true;
	}

	/**
	 * Builds a keyword search. When the key contains a space, the first word is treated as a place
	 * name and the rest becomes the new key.
	 */
	public boolean buildParamPOI(CNMKPoiKeyReqParam keyParam) {
		mURL = CNMKSearchMgr.buildURL("");
		// Splits on single spaces, so runs of spaces leave empty parts. For "w1 coffee  shop" the
		// parts are w1, coffee, "", shop, and the loop below sets the key to " coffee shop".
		String[] statement = keyParam.getKey().split(" ");
		if (statement.length > 1) {
			String key = "";
			for (int i = 1; i < statement.length; i++) {
				if (!statement[i].equals("")) {
					key = key + " " + statement[i];// 去空格
				}
			}
			keyParam.setKey(key);
			if (!statement[0].equals("")){
				// The first word's number is used as the adcode only when it is above 99999.
				// Otherwise a center with nonzero lat and lon lets the search go on without one;
				// if neither holds, mError is set and run() will skip the network.
				int adcode = CNMKgetPAdcode.getAdcode(statement[0]);
				if (adcode>99999) {
					keyParam.setAdcode(String.valueOf(adcode));
				}else if (keyParam.getCenterPos()!= null && keyParam.getCenterPos().lat != 0 && keyParam.getCenterPos().lon != 0) {
					
				}else {
					// 查无此城市
					mError = true;
					mErrorContent = "查无此城市";
					// Returns true even on this error, so callers still schedule run(), which only
					// posts the finish message.
					return true;
				}
			}

		}
		String strParamContent = "";
		if (!keyParam.getAdcode().equals("")) {
			strParamContent += "adcode=" + keyParam.getAdcode();
		}
		strParamContent = strParamContent + "&" + "isresemble=0&areaoper=0";
		if (!keyParam.getKey().equals("")) {
			try {
				// The key is URL-encoded as UTF-8 so spaces and non-ASCII text survive inside the
				// parameter string.
				strParamContent = strParamContent.concat("&key="+ URLEncoder.encode(keyParam.getKey(), "utf8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		searchType.put("poi", "poi");
		searchType.put("road", "road");
		searchType.put("cross", "cross");
		searchType.put("apt", "apt");
		searchType.put("busline", "busline");
		searchType.put("busstation", "busstation");
		searchType.put("area", "area");
		if (!keyParam.getSearchtype().equals("")) {
			String stParamSearchType = keyParam.getSearchtype();
			String[] m_splitTypes = stParamSearchType.split(",");
			String strPostTypes = "all";
			for (int i = 0; i < m_splitTypes.length; i++) {
				if (searchType.get( m_splitTypes[i] ) != null) {
					if (i == 0) {
						strPostTypes = m_splitTypes[i];
					}else{
						strPostTypes += "," + m_splitTypes[i];
					}
				}
			}
			strParamContent = strParamContent + "&" + "type=" + strPostTypes;
		}
		
		// Sends at most the first five categories: [3,7,9,11,12,15] becomes
		// "datatype=3,7,9,11,12".
		if (keyParam.getCategory() != null && keyParam.getCategory().size() > 0) {
			ArrayList<Integer> mArray = keyParam.getCategory();
			String stDataType = "";
			int max = mArray.size();
			if (max >= 5) {
				max = 5;
			}
			for (int i = 0; i < max; i++) {
				if (i == 0) {
					stDataType += mArray.get(i);
				} else {
					stDataType += "," + mArray.get(i);
				}
			}
			strParamContent = strParamContent + "&" + "datatype=" + stDataType;
		}
		// A negative page number becomes 1; zero and positive values are passed through unchanged.
		if (keyParam.getPageNumber() < 0) {
			strParamContent = strParamContent + "&" + "pageNumber=1";
		} else {
			strParamContent = strParamContent + "&" + "pageNumber="
					+ keyParam.getPageNumber();
		}
		// A page count that is negative or 200 and above falls back to 10; for example 250 sends
		// pageCount=10 and 50 sends pageCount=50.
		if (keyParam.getPageCount() < 0 || keyParam.getPageCount() >= 200) {
			strParamContent = strParamContent + "&" + "pageCount=10";
		} else {
			strParamContent = strParamContent + "&" + "pageCount="
					+ keyParam.getPageCount();
		}
		if (keyParam.getLanguage() >= 0 && keyParam.getLanguage() <= 1) {
			strParamContent = strParamContent + "&" + "language="
					+ keyParam.getLanguage();
		}else {
			strParamContent = strParamContent + "&" + "language=0";
		}
		// Kept so endElement can attach it to the result and so a later page request can rebuild
		// from it.
		mKeyParam = keyParam;
		mOutBody = CNMKSearchMgr.packSoapEnvelop(strParamContent, "", "keyquery");
		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction("keyquery", "bbox"));
		return true;
	}

	/**
	 * Builds a keyword search limited to a rectangle, using the same city-word, type, category and
	 * paging rules as buildParamPOI, with language first and the corners added last.
	 */
	public boolean buildParamRect(CNMKPoiRectReqParam rectParam) {
		mURL = CNMKSearchMgr.buildURL("");
		String[] statement = rectParam.getKey().split(" ");
		if (statement.length > 1) {
			String key = "";
			for (int i = 1; i < statement.length; i++) {
				if (!statement[i].equals("")) {
					key = key + " " + statement[i];// 去空格
				}
			}
			rectParam.setKey(key);
			if (!statement[0].equals("")){
				int adcode = CNMKgetPAdcode.getAdcode(statement[0]);
				if (adcode>99999) {
					rectParam.setAdcode(String.valueOf(adcode));
				}else if (rectParam.getCenterPos()!= null && rectParam.getCenterPos().lat != 0 && rectParam.getCenterPos().lon != 0) {
					
				}else {
					// 查无此城市
					mError = true;
					mErrorContent = "查无此城市";
					return true;
				}
			}

		}
		String strParamContent = "";
		if (rectParam.getLanguage() >= 0 && rectParam.getLanguage() <= 1) {
			strParamContent += "language="+ rectParam.getLanguage();
		} else {
			strParamContent += "language="+ "0";
		}
		strParamContent = strParamContent + "&" + "isresemble=0&areaoper=0";
		if (!rectParam.getAdcode().equals("")) {
			strParamContent += "&adcode=" + rectParam.getAdcode();
		}

		if (!rectParam.getKey().equals("")) {
			try {
				strParamContent = strParamContent.concat("&key="+ URLEncoder.encode(rectParam.getKey(), "utf8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		searchType.put("poi", "poi");
		searchType.put("road", "road");
		searchType.put("cross", "cross");
		searchType.put("apt", "apt");
		searchType.put("busline", "busline");
		searchType.put("busstation", "busstation");
		searchType.put("area", "area");
		if (!rectParam.getSearchtype().equals("")) {
			String stParamSearchType = rectParam.getSearchtype();
			String[] m_splitTypes = stParamSearchType.split(",");
			String strPostTypes = "all";
			for (int i = 0; i < m_splitTypes.length; i++) {
				if (searchType.get( m_splitTypes[i] ) != null) {
					if (i == 0) {
						strPostTypes = m_splitTypes[i];
					}else{
						strPostTypes += "," + m_splitTypes[i];
					}
				}
			}
			
			strParamContent = strParamContent + "&" + "type=" + strPostTypes;
		}

		if (rectParam.getCategory() != null && rectParam.getCategory().size() > 0) {
			ArrayList<Integer> mArray = rectParam.getCategory();
			String stDataType = "";
			int max = mArray.size();
			if (max >= 5) {
				max = 5;
			}
			for (int i = 0; i < max; i++) {
				if (i == 0) {
					stDataType += mArray.get(i);
				} else {
					stDataType += "," + mArray.get(i);
				}
			}
			strParamContent = strParamContent + "&" + "datatype=" + stDataType;
		}

		if (rectParam.getPageNumber() < 0) {
			strParamContent = strParamContent + "&" + "pageNumber=1";
		} else {
			strParamContent = strParamContent + "&" + "pageNumber="+ rectParam.getPageNumber();
		}
		if (rectParam.getPageCount() < 0 || rectParam.getPageCount() >= 200) {
			strParamContent = strParamContent + "&" + "pageCount=10";
		} else {
			strParamContent = strParamContent + "&" + "pageCount="+ rectParam.getPageCount();
		}
		// Each rectangle bound is divided by MapConstants.LV times 1E06 before it is written; with
		// no rectangle, no bounds are sent.
		if (rectParam.getGeoRect() != null) {
			GeoRect rect = rectParam.getGeoRect();
			String strLon1 = "&" + "lon1="
					+ (rect.leftLon / (MapConstants.LV * 1E06));
			String strLon2 = "&" + "lon2="
					+ (rect.rightLon / (MapConstants.LV * 1E06));
			String strLat1 = "&" + "lat1="
					+ (rect.topLat / (MapConstants.LV * 1E06));
			String strLat2 = "&" + "lat2="
					+ (rect.bottomLat / (MapConstants.LV * 1E06));
			strParamContent += strLon1 + strLon2 + strLat1 + strLat2;
		}
		mRectParam = rectParam;
		mOutBody = CNMKSearchMgr.packSoapEnvelop(strParamContent, "keyquery", "bbox");
		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction("keyquery", "bbox"));
		return true;
	}

	/**
	 * Builds a keyword search around a circle, using the same rules as buildParamPOI plus center,
	 * radius, inner radius and seq.
	 */
	public boolean buildParamCircle(CNMKPoiCircleReqParam circleParam) {
		mURL = CNMKSearchMgr.buildURL("");
		String[] statement = circleParam.getKey().split(" ");
		if (statement.length > 1) {
			String key = "";
			for (int i = 1; i < statement.length; i++) {
				if (!statement[i].equals("")) {
					key = key + " " + statement[i];// 去空格
				}
			}
			circleParam.setKey(key);
			if (!statement[0].equals("")){
				// Here the fallback center comes from the circle, so getCircle() is called before
				// the null check further down.
				int adcode = CNMKgetPAdcode.getAdcode(statement[0]);
				if (adcode>99999) {
					circleParam.setAdcode(String.valueOf(adcode));
				}else if (circleParam.getCircle().getCenterPos()!= null && circleParam.getCircle().getCenterPos().lat != 0 && circleParam.getCircle().getCenterPos().lon != 0) {
					
				}else {
					// 查无此城市
					mError = true;
					mErrorContent = "查无此城市";
					return true;
				}
			}

		}
		String strParamContent = "";
		
		if (!circleParam.getAdcode().equals("")) {
			strParamContent += "adcode=" + circleParam.getAdcode();
		}
		
		strParamContent = strParamContent + "&" + "isresemble=0&areaoper=0";
		if (!circleParam.getKey().equals("")) {
			try {
				strParamContent = strParamContent.concat("&key="+URLEncoder.encode(circleParam.getKey(), "utf8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		searchType.put("poi", "poi");
		searchType.put("road", "road");
		searchType.put("cross", "cross");
		searchType.put("apt", "apt");
		searchType.put("busline", "busline");
		searchType.put("busstation", "busstation");
		searchType.put("area", "area");
		if (!circleParam.getSearchtype().equals("")) {
			String stParamSearchType = circleParam.getSearchtype();
			String[] m_splitTypes = stParamSearchType.split(",");
			String strPostTypes = "all";
			for (int i = 0; i < m_splitTypes.length; i++) {
				if (searchType.get( m_splitTypes[i] ) != null) {
					if (i == 0) {
						strPostTypes = m_splitTypes[i];
					}else{
						strPostTypes += "," + m_splitTypes[i];
					}
				}
			}
			strParamContent = strParamContent + "&" + "type=" + strPostTypes;
		}
		
		if (circleParam.getCategory() != null && circleParam.getCategory().size() > 0) {
			ArrayList<Integer> mArray = circleParam.getCategory();
			String stDataType = "";
			int max = mArray.size();
			if (max >= 5) {
				max = 5;
			}
			for (int i = 0; i < max; i++) {
				if (i == 0) {
					stDataType += mArray.get(i);
				} else {
					stDataType += "," + mArray.get(i);
				}
			}
			strParamContent = strParamContent + "&" + "datatype=" + stDataType;
		}
		
		if (circleParam.getPageNumber() < 0) {
			strParamContent = strParamContent + "&" + "pageNumber=1";
		} else {
			strParamContent = strParamContent + "&" + "pageNumber=" + circleParam.getPageNumber();
		}
		if (circleParam.getPageCount() < 0 || circleParam.getPageCount() >= 200) {
			strParamContent = strParamContent + "&" + "pageCount=10";
		} else {
			strParamContent = strParamContent + "&" + "pageCount=" + circleParam.getPageCount();
		}
		if (circleParam.getLanguage() >= 0 && circleParam.getLanguage() <= 1) {
			strParamContent = strParamContent + "&" + "language="+ circleParam.getLanguage();
		}else {
			strParamContent = strParamContent + "&" + "language="+ "0";
		}
		// The center is divided by MapConstants.LV times 1E06, as the rectangle bounds are.
		if (circleParam.getCircle() != null) {
			GeoCircle circle = circleParam.getCircle();
			String strCenterLon = "&" + "centerlon="+ (circle.getCenterPos().lon / (MapConstants.LV * 1E06));
			String strCenterLat = "&" + "centerlat="+ (circle.getCenterPos().lat / (MapConstants.LV * 1E06));
			strParamContent += strCenterLon + strCenterLat;
			// A radius of zero or less, or above 500000, is sent as 500; 1200 is sent as is.
			if (circle.getRadius() <= 0 || circle.getRadius() > 500000) {
				strParamContent += "&" + "radius=" +500;
			} else {
				strParamContent += "&" + "radius="+ circle.getRadius();
			}
		}
		
		// Negative inner radius and seq values are both sent as 0.
		if (circleParam.getInRadis() < 0) {
			strParamContent += "&" + "inradius=" + 0;
		} else {
			strParamContent += "&" + "inradius="+ circleParam.getInRadis();
		}
		
		if (circleParam.getSeq() < 0) {
			strParamContent += "&" + "seq=" + 0;
		} else {
			strParamContent += "&" + "seq="+ circleParam.getSeq();
		}
		
		mCircleParam = circleParam;
		mOutBody = CNMKSearchMgr.packSoapEnvelop(strParamContent, "keyquery", "surround");
		mMapHeaders.put("Content-Type", CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction", CNMKSearchMgr.getHeaderSOAPAction("keyquery", "surround"));
		return true;
	}

	public boolean buildParamGoToPoiPage(CNMKPoiResult mSearchResult,
			int pageNum) {
		// Returns false without rebuilding when the requested page is already the current one.
		// The request kind stored in the result is rebuilt for the requested page.
		if (mSearchResult.getPageIndex() == pageNum) {
			return false;
		}
		// Each parameter kind present on the result is rebuilt in turn with the new page number,
		// and each build overwrites mOutBody and the headers. The parameter objects held by the
		// result are changed in place.
		if (mSearchResult.getKeyParam()!= null) {
			mSearchResult.getKeyParam().setPageNumber(pageNum);
			buildParamPOI(mSearchResult.getKeyParam());
		}
		if (mSearchResult.getRectParam()!= null) {
			mSearchResult.getRectParam().setPageNumber(pageNum);
			buildParamRect(mSearchResult.getRectParam());
		}
		if (mSearchResult.getCircleParam()!= null) {
			mSearchResult.getCircleParam().setPageNumber(pageNum);
			buildParamCircle(mSearchResult.getCircleParam());
		}
		return true;
	}
	
	
	@Override
	public int run() {

		// When a build set mError, nothing is sent and only the finish message below is posted.
		if (!mError) {
			if (mOutBody.indexOf("adcode") == -1) {
				// no adcode in the request: look it up by reverse geocoding the center position
				String strA = "";
				String stAdcode = "";
				// Ends with "&" so the key, rect and circle branches can append lon and lat; the
				// id branch replaces the whole string with the same prefix plus its center.
				String strParamContent = "language=0&"
						+ "radius=300&"
						+ "roadradius=300&";
				if (mIdParam != null
						&& (mIdParam.getAdcode() == null || mIdParam
								.getAdcode().equals(""))) {
					if (mIdParam.getCenterPos() != null) {
						strParamContent = "language=0&"
								+ "radius=300&"
								+ "roadradius=300&"
								+ "lon="
								+ (mIdParam.getCenterPos().lon / (MapConstants.LV * 1E06))
								+ "&"
								+ "lat="
								+ (mIdParam.getCenterPos().lat / (MapConstants.LV * 1E06));
					}
				}
				if (mKeyParam != null
						&& (mKeyParam.getAdcode() == null || mKeyParam
								.getAdcode().equals(""))) {
				if (mKeyParam.getCenterPos() != null) {
							strParamContent += "lon="
									+ (mKeyParam.getCenterPos().lon / (MapConstants.LV * 1E06))
									+ "&" + "lat="
									+ (mKeyParam.getCenterPos().lat / (MapConstants.LV * 1E06));
						}
				}
				if (mRectParam != null
						&& (mRectParam.getAdcode() == null || mRectParam
								.getAdcode().equals(""))) {
				if (mRectParam.getCenterPos() != null) {
							strParamContent += "lon="
									+ (mRectParam.getCenterPos().lon / (MapConstants.LV * 1E06))
									+ "&" + "lat="
									+ (mRectParam.getCenterPos().lat / (MapConstants.LV * 1E06));
						}
					}
				if (mCircleParam != null
						&& (mCircleParam.getAdcode() == null
						|| mCircleParam.getAdcode().equals("") )) {
				if (mCircleParam.getCircle().getCenterPos() != null) {
							strParamContent += "lon="
									+ (mCircleParam.getCircle().getCenterPos().lon / (MapConstants.LV * 1E06))
									+ "&" + "lat="
									+ (mCircleParam.getCircle().getCenterPos().lat / (MapConstants.LV * 1E06));
						}
				}
				// This reverse-geocoding envelope is opened in its own session before the main
				// request.
				strA = CNMKSearchMgr.packSoapEnvelop(strParamContent, "", "reversegeocoding");
				
				try {
					CNMKHttpSession poConn = new CNMKHttpSession();
					if (poConn.open(strA)) {
						if (poConn.getURLResponseCode() == 200) {
							poConn.receiveData();
							mFirstParse = true;
							byte[] btRet = poConn.getRecvDataBuf();
							String reData = new String(btRet, "UTF-8");
							if (reData != null && !reData.equals("")) {

								// Takes the text between the first <adcode> and </adcode>; adding
								// 8 skips the opening tag's eight characters. If either tag is
								// missing or they are out of order, no adcode is appended.
								int a = reData.indexOf("<adcode>");
								int b = reData.indexOf("</adcode>");
								if (a != -1 && b != -1 && b > a) {
									a += 8;

									stAdcode = reData.substring(a, b);
									System.out.println(stAdcode);
									mOutBody = mOutBody + "&" + "adcode="
											+ stAdcode;
									}
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			try {
				mOutBody.getBytes("UTF-8");

				CNMKHttpSession poConn = new CNMKHttpSession();
				String stPostURL = mOutBody;
				if (poConn.open(stPostURL)) {
					int iCode = poConn.getURLResponseCode();
					if (iCode == 200) {
						poConn.receiveData();
						try {
							mFirstParse = true;
							byte[] btRet = poConn.getRecvDataBuf();
							String data = new String(btRet, "UTF-8");
							// Keeps the text up to and including "</response>", whose length is
							// 11, so anything after the closing tag is not parsed.
							data = data.substring(0, data.indexOf("</response>")+11);
							mDataContent = data;
							SAXParserFactory factory = SAXParserFactory
									.newInstance();
							SAXParser parser = factory.newSAXParser();
							XMLReader xmlReader = parser.getXMLReader();
							// Turns off external general and parameter entities on the reader, so
							// the parser resolves none of them.
							xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							// This object is the content handler, so parsing fills mResult and may
							// reset mError through the statusCode element.
							xmlReader.setContentHandler(this);
							InputSource myInput = new InputSource(new StringReader(data));
							myInput.setEncoding("UTF-8");
							xmlReader.parse(myInput);
						} catch (Exception e) {
							e.printStackTrace();
							mError=true;
							mErrorContent="数据解析异常";
						}
						// When mError is true after the first pass, from an exception or a
						// statusCode other than 120000, the kept text is parsed again with this
						// same handler.
						if (mError) {
							SAXParserFactory factory = SAXParserFactory.newInstance();
							SAXParser parser = factory.newSAXParser();
							XMLReader xmlReader = parser.getXMLReader();
							xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							xmlReader.setContentHandler(this);
							InputSource myInput = new InputSource(
									new StringReader(mDataContent));

							myInput.setEncoding("UTF-8");
							xmlReader.parse(myInput);
						}
					}else if(iCode ==150001){
						mError=true;
						mErrorContent="网络请求异常或者timeout异常";
					}else if(iCode ==150000){
						mError=true;
						mErrorContent="创建HttpURLConnection失败";
					}else{
						mError=true;
						mErrorContent="请求异常";
					}
				}else{
					mError=true;
					mErrorContent="请求异常";
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				mError = true;
				mErrorContent = "请求异常";
			}
			mDataContent = null;
		}

		// Posted on every path, success or error, with mID so the receiver can match it to this
		// search; run() always returns -1.
		CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_SEARCH_POI_FINISH, mID);
		return -1;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Set from qName while the branches below test localName, so both names must match for
		// text to be collected and handled.
		mTagName = qName;
		if (localName.equals("result")) {
			// Each result element starts a new result and POI list, so fields parsed before it are
			// not kept.
			mResult = new CNMKPoiResult();
			mInnerPois = new ArrayList<CNMKPoiInfo>();
			
		} else if (localName.equals("searchElement")) {
			mCurIterPoi = new CNMKPoiInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		mTagName = "";
		if (localName.equals("result")) {

			// POIs are attached only when totalCount was positive; otherwise the result keeps no
			// list from this parse.
			if (mResult.getNumPois() > 0) {
				mResult.setPois(mInnerPois);
			}
			// Every parameter kind is attached, null or not. The page index comes from the last
			// non-null one in key, rect, circle order, and an id search sets none.
			mResult.setKeyParam(mKeyParam);
			if (mKeyParam!= null) {
				mResult.setPageIndex(mKeyParam.getPageNumber());
			}
			mResult.setRectParam(mRectParam);
			if (mRectParam!= null) {
				mResult.setPageIndex(mRectParam.getPageNumber());
			}
			mResult.setCircleParam(mCircleParam);
			if (mCircleParam!= null) {
				mResult.setPageIndex(mCircleParam.getPageNumber());
			}
			mResult.setSearchID(mID);
		} else if (localName.equals("searchElement")) {
			mInnerPois.add(mCurIterPoi);

		}else if(localName.equals("statusCode")){
			// Only the exact text 120000 clears mError; any other status sets it.
			if (pstr.equals("120000")) {
				mError = false;
			}else {
				mError=true;
			}
			pstr="";
		}else if(localName.equals("errorMsg")){
			mErrorContent = pstr;
			pstr="";
		} else if (localName.equals("pageCount")) {
				
			// Integer.parseInt throws on empty or non-numeric text, which ends the parse and is
			// caught in run().
			mResult.setPageSize(Integer.parseInt(pstr));
			pstr="";
		} else if (localName.equals("pageNumber")) {
			// The pageNumber value sizes the new POI list and is stored as the current POI count;
			// this also discards any POIs collected before it.
			int size=Integer.parseInt(pstr);
			mInnerPois = new ArrayList<CNMKPoiInfo>(size);
			mResult.setCurrentNumPois(size);
			pstr="";
		} else if (localName.equals("totalCount")) {
			
			// Page count is rounded up: 23 POIs at page size 10 gives 2 with remainder 3, so 3
			// pages. This works only when pageCount came earlier; with no positive page size,
			// numPages is not set here.
			int np = Integer.parseInt(pstr);
			mResult.setNumPois(np);
			if (mResult.getPageSize()> 0) {
				int npg = np/ mResult.getPageSize();
				if (np% mResult.getPageSize()> 0) {
					npg += 1;
				}
				mResult.setNumPages(npg);
			}
			pstr="";
		} else if (localName.equals("id")) {
			mCurIterPoi.setId(pstr);
			pstr="";
		} else if (localName.equals("pid")) {
			mCurIterPoi.setPid(pstr);
			pstr="";
		} else if (localName.equals("name")) {
			mCurIterPoi.setName(pstr);
			pstr="";
		} else if (localName.equals("adcode")) {
			mCurIterPoi.setAdcode(pstr);
			pstr="";
		} else if (localName.equals("resultType")) {
			mCurIterPoi.setResultType(pstr);
			pstr="";
		} else if (localName.equals("dataType")) {
			mCurIterPoi.setCategory(pstr);
			pstr="";
		} else if (localName.equals("string")) {
			// the first "string" is the longitude, the second the latitude
			if (mLonlatFlag == 0) {
				px = Double.valueOf(pstr);
				mLonlatFlag++;
			} else {
				if (mLonlatFlag == 1) {
					py = Double.valueOf(pstr);
					// The second value is passed first, so py and px are swapped relative to their
					// order in the reply.
					GeoPoint gp = new GeoPoint(py, px);
					if (mCurIterPoi.getGeoPoint()== null) {
						mCurIterPoi.setGeoPoint(gp);
					}
				}
				mLonlatFlag++;
			}
			pstr="";
		} else if (localName.equals("address")) {
			mCurIterPoi.setAddress(pstr);
			pstr="";
		} else if (localName.equals("tel")) {
			mCurIterPoi.setTel(pstr);
			pstr="";
		} else if (localName.equals("apttype")) {
			mCurIterPoi.setApttype(Integer.valueOf(pstr));
			// Resetting here lets the next POI's first "string" again be read as px; a POI without
			// apttype leaves the counter past 1.
			mLonlatFlag = 0;
			pstr="";
		} 
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			{
		String pstr1 = new String(ch, start, length);
		// Collects text only for the element names endElement handles; text for any other element
		// is ignored.
		if (mTagName.equals("statusCode")) {
			pstr+=pstr1;
		} else if (mTagName.equals("errorMsg")) {
			pstr+=pstr1;
		}else if (mTagName.equals("pageCount")) {
			pstr+=pstr1;
		}else if (mTagName.equals("pageNumber")) {
			pstr+=pstr1;
		}else if (mTagName.equals("totalCount")) {
			pstr+=pstr1;
		}else if (mTagName.equals("id")) {
			pstr+=pstr1;
		}else if (mTagName.equals("pid")) {
			pstr+=pstr1;
		}else if (mTagName.equals("name")) {
			pstr+=pstr1;
		}else if (mTagName.equals("adcode")) {
			pstr+=pstr1;
		}else if (mTagName.equals("resultType")) {
			pstr+=pstr1;
		}else if (mTagName.equals("dataType")) {
			pstr+=pstr1;
		}else if (mTagName.equals("string")) {
			pstr+=pstr1;
		}else if (mTagName.equals("address")) {
			pstr+=pstr1;
		}else if (mTagName.equals("tel")) {
			pstr+=pstr1;
		}else if (mTagName.equals("apttype")) {
			pstr+=pstr1;
		}
	}
	
}
