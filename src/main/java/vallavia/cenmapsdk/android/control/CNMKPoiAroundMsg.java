/*
 * Builds a SOAP request for a nearby-POI search, sends it through a CNMKHttpSession, and parses
 * the XML reply with itself as the SAX handler. buildParam must run before run, because run reads
 * mOutBody. run executes on a worker thread and, on both success and failure, ends by posting
 * MSG_SEARCH_POIAROOUND_FINISH with mID; the receiver then reads mResult, mError and
 * mErrorContent. While parsing, startElement records the current tag, characters appends that
 * tag's text to pstr, and endElement moves pstr into the per-item fields and resets it. Each
 * aroundInfo end turns those fields into a CNMKPOIAroundInfo, and the result end wraps the list in
 * mResult.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundInfo;
import vallavia.cenmapsdk.android.search.CNMKPOIAroundResult;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiAroundReqParam;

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
 * poi周边 消息队列
 *
 */
class CNMKPoiAroundMsg extends DefaultHandler implements ICNMKThreadMsg {

	// 待发送的数据
	String mURL = null;
	String mOutBody = null;
	Map<String, String> mMapHeaders = new HashMap<String, String>();
	int mID = 0;

	// 返回成功后的回调数据
	public CNMKPOIAroundResult mResult = null;
	
	// 失败后的错误信息
	boolean mError = false; // false表示正确获取数据，true表示错误
	String mErrorContent = null;
	
	/////////////以下是搜索服务相关的字段
	private String mDataContent = null;//存放服务返回的内容
	private String mTagName = null;//用来存放xml元素名称
	private String mId, mName, mType, mAddress, mTel; //用来存放xml下的标签id,name,type,mAddress,tel...
	private int mDistance; //存放distance
	private int mDirection;//存放mDirection
	private GeoPoint geoPoint;
	private String pstr = "";//将xml查找出来的内容转成String返回
	private ArrayList<CNMKPOIAroundInfo> mPoiAroundInfos = null;
	private double x,y;
	private boolean mLineTypeFlag = true;
	private Map searchType = new HashMap();
	private ArrayList<GeoPoint> mGeoPointList;
	private boolean geotype = false;

	/**
	 * 构建http body数据
	 */
	public boolean buildParam(CNMKPoiAroundReqParam paramter) {
		String param = "";
		searchType.put("poi", "poi");
		searchType.put("road", "road");
		searchType.put("cross", "cross");
		searchType.put("apt", "apt");
		// Language is passed through only when it is 0 or 1; any other value is sent as 0.
		if (paramter.getLanguage() >= 0 && paramter.getLanguage() <= 1) {
			param += "language=" + paramter.getLanguage();
		} else {
			param += "language=" + 0;
		}
		if (paramter.getGeoPoint() != null) {
			GeoPoint ptCurrent = paramter.getGeoPoint();
			// The point holds scaled integers, and dividing by LV * 1E6 gives the decimal values
			// sent as lon and lat.
			double tempLon = ptCurrent.lon / (MapConstants.LV * 1E6);
			double tempLat = ptCurrent.lat / (MapConstants.LV * 1E6);
			param += "&lon=" + tempLon + "&lat=" + tempLat;
		}
		// Unknown type names are dropped, and the first slot defaults to poi. For example,
		// "road,bus" gives road, while "bus,road" keeps poi at index 0 and then appends road,
		// giving poi,road.
		if (!paramter.getSearchType().equals("")) {
			String tempSearchType = "poi";
			String[] tempSt;
			tempSt = paramter.getSearchType().split(",");
			for (int i = 0; i < tempSt.length; i++){
				if(searchType.get(tempSt[i]) != null){
					if(i == 0){
						tempSearchType = tempSt[i];
					}else{
						tempSearchType += "," + tempSt[i];
					}
				}
			}
			param += "&type=" + tempSearchType;
		}
		// Radius (1 to 99999) and count (1 to 100) are sent only inside these ranges; otherwise
		// the parameter is left out.
		if (paramter.getRadius() > 0 && paramter.getRadius() < 100000) {
			param += "&radius=" + paramter.getRadius();
		}
		if (paramter.getCount() > 0 && paramter.getCount() <= 100) {
			param += "&count=" + paramter.getCount();
		}
		mOutBody = CNMKSearchMgr.packSoapEnvelop(param, "reversegeocoding",
				"poiaround");
		mMapHeaders.put("Content-Type",
				CNMKSearchMgr.getHeaderContentType());
		mMapHeaders.put("SOAPAction",
				CNMKSearchMgr.getHeaderSOAPAction("reversegeocoding", "poiaround"));
		return true;
	}

	public int run() {
		try {

			mError = false;

			// Throws NullPointerException when buildParam was not called first; the outer catch
			// then reports the exception text as mErrorContent.
			mOutBody.getBytes("UTF-8");

			CNMKHttpSession session = new CNMKHttpSession();
			boolean bOpenSession = session.open(mOutBody);
			if (bOpenSession) {
				int nResponseCode = session.getURLResponseCode();
				if (nResponseCode == 200) // 成功
				{
					session.receiveData();
					try {
						byte[] data = session.getRecvDataBuf(); // 接收服务器接口返回的字节流输出给byte数组
						String content = new String(data, "UTF-8"); // 将byte数组转换成utf－8的字符串，供解析xml使用
						SAXParserFactory factory = SAXParserFactory.newInstance(); 
						SAXParser parser = factory.newSAXParser();
						XMLReader reader = parser.getXMLReader();
						reader.setContentHandler(this);
						// Keeps everything up to and including the 11-character </response> tag.
						// If the tag is missing, indexOf gives -1 and only the first ten
						// characters reach the parser; any exception from that parse is caught
						// below.
						String text = content.substring(0, content.indexOf("</response>") + 11);
						InputSource is = new InputSource(new StringReader(text)); 
						is.setEncoding("UTF-8");// 设置编码格式
						// Parsing calls back into this object, which fills mResult and may set
						// mError again from the reply's statusCode.
						reader.parse(is);

					} catch (Exception e) {
						e.printStackTrace();
						mError = true; // 标识异常
						mErrorContent = "请求异常";
					}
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
			mErrorContent = e.toString();
		}

		// Posted on every path that returns normally, so the receiver must check mError before it
		// uses mResult.
		CNMKAPImgr.getMgr().postMessage(
				CNMKManager.MSG_SEARCH_POIAROOUND_FINISH, mID); //发送处理完消息，CNMKSearchMgr接受消息
		return 0;
	}

	public void endDocument() throws SAXException {
	}

	public void startDocument() throws SAXException {
	}

	/*
	 * 此方法会多次使用
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		// The qName is kept so that characters knows which element's text is arriving; it is not
		// cleared at endElement.
		this.mTagName = qName;

		
		if (localName.equals("result")) {
			mPoiAroundInfos = new ArrayList<CNMKPOIAroundInfo>();
		}else if(localName.equals("coordinate")){
			mLineTypeFlag = true;
		}
		
	}

	/*
	 * 此方法会多次使用
	 */
	public void endElement(String uri, String localName, String qName) {
		
		// mResult is created only here, so a reply without a result element leaves it unchanged.
		if (localName.equals("result")) {
			mResult = new CNMKPOIAroundResult();
			if(mPoiAroundInfos != null){
				mResult.setPoiByAroundInfo(mPoiAroundInfos);
			}
		}else if(localName.equals("aroundInfo")){
			// The item's fields are never reset between items, so a field missing from this item
			// keeps the previous item's value.
			CNMKPOIAroundInfo mPoiInfo = new CNMKPOIAroundInfo();
			mPoiInfo.setId(mId);
			mPoiInfo.setName(mName);
			mPoiInfo.setType(mType);
			// Link items take the point list gathered since their type closed. Clearing geotype
			// makes the next item fall back to the single geoPoint.
			if(geotype){
				mPoiInfo.setGeoPointList(mGeoPointList);
				geotype = false;
			}else{
				mPoiInfo.setGeoPoint(geoPoint);
			}
			mPoiInfo.setDistance(mDistance);
			mPoiInfo.setDirection(mDirection);
			mPoiInfo.setAddr(mAddress);
			mPoiInfo.setTel(mTel);

			mPoiAroundInfos.add(mPoiInfo);
			
		}else if (localName.equals("statusCode")) {
			// Only 120000 counts as success; any other status marks an error, and parsing still
			// continues.
			if(pstr.equals("120000")){
				mError = false;
			}else{
				mError = true;
			}
			pstr = "";
		} else if (localName.equals("errorMsg")) {
			mErrorContent = pstr;
			pstr = "";
		}else if (localName.equals("id")) {
			mId = pstr;
			pstr = "";
		}else if (localName.equals("type")) {
			mType = pstr;
			pstr = "";
			// For link items, type must close before the item's coordinates, because the point
			// list is created here.
			if(mType.equals("link")){
				geotype = true;
				mGeoPointList = new ArrayList<GeoPoint>();
			}
		}else if (localName.equals("name")) {
			mName = pstr;
			pstr = "";
		}else if (localName.equals("distance")) {
			// A non-integer distance throws NumberFormatException, which the catch in run reports
			// as a request error.
			mDistance = Integer.valueOf(pstr);
			pstr = "";
		}else if (localName.equals("mDirection")) {
			mDirection = Integer.valueOf(pstr);
			pstr = "";
		}else if (localName.equals("address")) {
			mAddress = pstr;
			pstr = "";
		}else if (localName.equals("tel")) {
			mTel = pstr;
			pstr = "";
		}else if (localName.equals("string")) {
			// Values alternate x, then y, and each y builds GeoPoint(y, x). The pairing depends on
			// a coordinate element opening before each pair; otherwise every later string is read
			// as y with the last x.
			if(mLineTypeFlag){
				x = Double.valueOf(pstr);
				mLineTypeFlag = false;
			}else{
				y = Double.valueOf(pstr);
				geoPoint = new GeoPoint(y,x);
				if(geotype){
					mGeoPointList.add(geoPoint);
				}
			}
			pstr = "";
		}
	}

	/*
	 * 此方法会多次使用
	 */
	public void characters(char[] ch, int starts, int length) {
		// One element's text can arrive in several chunks, so the pieces are appended. Text of
		// element names not listed here is dropped.
		String content = new String(ch, starts, length);
		if(mTagName.equals("statusCode")){
			pstr += content;
		}else if(mTagName.equals("errorMsg")){
			pstr += content;
		}else if (mTagName.equals("id")) {
			pstr += content;
		} else if (mTagName.equals("type")) {
			pstr += content;
		} else if (mTagName.equals("name")) {
			pstr += content;
		} else if (mTagName.equals("address")) {
			pstr += content;
		} else if (mTagName.equals("tel")) {
			pstr += content;
		} else if (mTagName.equals("distance")) {
			pstr += content;
		} else if (mTagName.equals("mDirection")) { 
			pstr += content;
		}else if (mTagName.equals("geometry")) {
			pstr += content;
		}else if (mTagName.equals("geotype")) {
			pstr += content;
		}else if (mTagName.equals("string")) {
			pstr += content;
		}
		
		//如果在其他的层里添加了数据，添加在判断里面，否则数据会丢失
		
	}
}
