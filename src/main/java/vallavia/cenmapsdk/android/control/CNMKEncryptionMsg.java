/*
 * Turns a list of map points into one query string, wraps it with CNMKSearchMgr.packSoapEnvelop,
 * then on the worker thread fetches the reply with itself as the SAX handler. buildParam must run
 * first, since run reads mURL and reports a parameter error when it is null. Parsing fills the
 * shared fields mError, mErrorContent and mResult, which the receiver of the finish message reads
 * afterwards. The two string children of each coordinate are collected into mPoints, which becomes
 * the result's point list when the result element closes.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.search.CNMKEncryptionResult;
import vallavia.cenmapsdk.android.search.poi.CNMKEncryptionReqParam;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Sends a list of points to the coordinate/encryption service, which returns each point
 * converted ("encrypted") in the same order, and parses the reply with itself as the SAX
 * handler. The reply has the form
 * response{statusCode, errorMsg, result{coordinate{string(lon), string(lat)}...}}, the same
 * point form as the admin geometry. mResult is set when the result element ends, so it stays
 * null when the response has none.
 */
class CNMKEncryptionMsg extends DefaultHandler implements ICNMKThreadMsg {

	/**加密结果实体 */
	CNMKEncryptionResult mResult;
	/**加密请求URL*/
	String mURL = null;
	/**每次请求的索引ID*/
	int mID = 0;
	/**是否请求数据有异常;false 无异常,true 异常*/
	boolean mError = false;
	/**请求产生异常提示信息*/
	String mErrorContent = null;
	/**标记SAX解析标签*/
	private String mTagName = "";
	/**当前标签的文字*/
	private String mText = "";
	/**当前coordinate中已读到的string个数*/
	private int mStringCount = 0;
	/**当前坐标的经度*/
	private double mLon;
	/**加密后的坐标集合*/
	private ArrayList<GeoPoint> mPoints;

	/**
	 * 坐标加密请求封装
	 * @param param 参数,至少含一个坐标
	 * @return boolean true:参数封装成功;false:参数封装失败(没有坐标,run将报告参数错误)
	 */
	public boolean buildParam(CNMKEncryptionReqParam param) {
		// A null param, a null list or an empty list all clear mURL, so a URL left from an earlier
		// call is never sent.
		if (param == null || param.getPt() == null || param.getPt().size() == 0) {
			mURL = null;
			return false;
		}

		// Points go as one flat list "lon1,lat1,lon2,lat2,..." in decimal degrees.
		StringBuffer sb = new StringBuffer();
		sb.append("type=");
		sb.append(param.getType());
		sb.append("&points=");
		for (int i = 0; i < param.getPt().size(); i++) {
			GeoPoint pt = param.getPt().get(i);
			if (i > 0) {
				sb.append(",");
			}
			// Each E6 value is divided by MapConstants.LV times 1E6. With two points the query
			// reads type=T&points=lon1,lat1,lon2,lat2, and the comma before each later pair comes
			// from the i > 0 check.
			sb.append(pt.getLongitudeE6() / (MapConstants.LV * 1E6));
			sb.append(",");
			sb.append(pt.getLatitudeE6() / (MapConstants.LV * 1E6));
		}

		// 包装HTTP接口的各种数据
		mURL = CNMKSearchMgr.packSoapEnvelop(sb.toString(), "coordinate", "encryption");

		return true;
	}

	/**
	 * The finish message is posted on every path, so the receiver must check mError before
	 * reading mResult.
	 */
	@Override
	public int run() {
		try {
			// Reset first so that nothing from an earlier run of this object carries over.
			mError = false;
			mErrorContent = null;
			mResult = null;
			String failure = mURL == null ? "请求参数错误" : CNMKHttpSession.requestXml(mURL, this);
			// A null return means only that the fetch and parse completed. A failed statusCode has
			// already set mError during parsing, and it is kept because only a non-null failure
			// touches the fields here.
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
		CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_SEARCH_ENTRYPTION_FINISH, mID);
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
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String tag = tagName(localName, qName);
		mTagName = tag;
		mText = "";
		if (tag.equals("result")) {
			// A new list is started at each result, so points read before it are dropped.
			mPoints = new ArrayList<GeoPoint>();
		} else if (tag.equals("coordinate")) {
			// Reset for each coordinate, so the longitude/latitude order restarts for every point.
			mStringCount = 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = tagName(localName, qName);
		String text = mText.trim();
		if (tag.equals("string")) {
			// Within a coordinate the first string is the longitude and the second the latitude;
			// further strings are ignored.
			if (mStringCount == 0) {
				// Text that is not a number throws NumberFormatException out of the handler.
				mLon = Double.parseDouble(text);
			} else if (mStringCount == 1) {
				// Created here for coordinates that come before any result element.
				if (mPoints == null) {
					mPoints = new ArrayList<GeoPoint>();
				}
				// GeoPoint takes latitude first.
				mPoints.add(new GeoPoint(Double.parseDouble(text), mLon));
			}
			mStringCount++;
		} else if (tag.equals("result")) {
			// A result with no coordinates still gives a non-null result holding an empty list.
			mResult = new CNMKEncryptionResult();
			mResult.setPt(mPoints);
		} else if (tag.equals("statusCode")) {
			// Only the exact text 120000 counts as success.
			mError = !text.equals("120000");
		} else if (tag.equals("errorMsg")) {
			// An empty errorMsg keeps any text already set.
			if (!text.equals("")) {
				mErrorContent = text;
			}
		}
		// Text after an end tag (whitespace between elements) belongs to no field.
		mTagName = "";
		mText = "";
	}

	@Override
	public void endDocument() throws SAXException {
		// A failed statusCode with an empty errorMsg still needs a message for the listener.
		if (mError && mErrorContent == null) {
			mErrorContent = "加密失败";
		}
	}

	/**
	 * Text may arrive in chunks, so it is appended until the end tag.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		// Only these three tags collect text, so text directly inside result or coordinate is
		// ignored.
		if (mTagName.equals("statusCode") || mTagName.equals("errorMsg")
				|| mTagName.equals("string")) {
			mText += new String(ch, start, length);
		}
	}

}
