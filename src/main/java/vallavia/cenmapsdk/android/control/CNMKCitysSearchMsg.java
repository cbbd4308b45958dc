/*
 * A city-list request is prepared with buildParam, which stores the request URL in mURL; run then
 * sends it through CNMKHttpSession.requestXml with this object as the SAX handler and finally
 * posts MSG_SEARCH_CITYS_FINISH with mID. buildParam must therefore come before run. The SAX
 * callbacks share parsing state (mTagName, mText, mAdcode, mName, mCitys) and build mResult from
 * it. Only the text of four leaf tags is collected.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.search.CNMKCityInfo;
import vallavia.cenmapsdk.android.search.CNMKCityResult;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fetches a list of administrative areas (provinces, the cities of a province, or the districts
 * of a city) through the metadataquery/citylist service and parses the response with itself as
 * the SAX handler. The reply has the form
 * response{statusCode, errorMsg, result{cityInfo{adcode, name}...}}. mResult is set when the
 * result element ends, so it stays null when the response has none.
 */
class CNMKCitysSearchMsg extends DefaultHandler implements ICNMKThreadMsg {

	/**城市列表实体 */
	CNMKCityResult mResult;
	/**城市列表请求URL*/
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
	/**行政区划代码*/
	private String mAdcode;
	/**名称*/
	private String mName;
	/**城市实体集合*/
	private ArrayList<CNMKCityInfo> mCitys;

	/**
	 * 城市列表查询
	 * @param adcode 上级行政区划代码,null或""时查询省份列表
	 * @param level 要查询的级别 0:省份 1:城市 2:区县
	 * @return boolean true:参数封装成功;false:参数封装失败
	 */
	public boolean buildParam(String adcode, int level) {

		// Language is fixed to 0 for this request, as for the category list.
		String strOutBody = "language=0";

		// Without a parent code only the province list can be meant, whatever level was given
		// (one demo asks for level 1 with a null code to fill its province spinner).
		if (adcode == null || adcode.trim().equals("")) {
			// For example, buildParam(null, 1) gives "language=0&level=0".
			strOutBody += "&level=0";
		} else {
			// Levels are 0 to 2; anything else is pulled back into that range.
			if (level < 0) {
				level = 0;
			} else if (level > 2) {
				level = 2;
			}
			try {
				// For example, adcode " 37 " with level 5 gives "language=0&adcode=37&level=2";
				// encoding changes only reserved characters.
				strOutBody += "&adcode=" + URLEncoder.encode(adcode.trim(), "UTF-8") + "&level=" + level;
			} catch (Exception e) {
				return false;
			}
		}

		// 包装HTTP接口的各种数据
		mURL = CNMKSearchMgr.packSoapEnvelop(strOutBody, "metadataquery", "citylist");

		return true;
	}

	/**
	 * The finish message is posted on every path, so the receiver must check mError before
	 * reading mResult.
	 */
	@Override
	public int run() {
		try {
			// Resetting here lets the same object run again after another buildParam without
			// keeping the earlier result or error.
			mError = false;
			mErrorContent = null;
			mResult = null;
			// A null mURL is reported as a parameter error without any request being made; a
			// non-null return from requestXml is treated as the failure message.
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
		CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_SEARCH_CITYS_FINISH, mID);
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
			// A new list for each result element, so entries from an earlier run are never mixed
			// into this one.
			mCitys = new ArrayList<CNMKCityInfo>();
		} else if (tag.equals("cityInfo")) {
			// Cleared so that an entry missing a child does not inherit the previous one's value.
			mAdcode = null;
			mName = null;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = tagName(localName, qName);
		String text = mText.trim();
		if (tag.equals("cityInfo")) {
			CNMKCityInfo cityInfo = new CNMKCityInfo();
			cityInfo.setCode(mAdcode);
			cityInfo.setName(mName);
			if (mCitys == null) {
				// A cityInfo that appears outside any result element still gets a list to go into.
				mCitys = new ArrayList<CNMKCityInfo>();
			}
			mCitys.add(cityInfo);
		} else if (tag.equals("result")) {
			mResult = new CNMKCityResult();
			mResult.setCitys(mCitys);
		} else if (tag.equals("statusCode")) {
			// Only the exact text 120000 counts as success.
			mError = !text.equals("120000");
		} else if (tag.equals("errorMsg")) {
			if (!text.equals("")) {
				mErrorContent = text;
			}
		} else if (tag.equals("adcode")) {
			mAdcode = text;
		} else if (tag.equals("name")) {
			mName = text;
		}
		// Text after an end tag (whitespace between elements) belongs to no field.
		mTagName = "";
		mText = "";
	}

	@Override
	public void endDocument() throws SAXException {
		// A failed statusCode with an empty errorMsg still needs a message for the listener.
		if (mError && mErrorContent == null) {
			mErrorContent = "检索失败";
		}
	}

	/**
	 * Text may arrive in chunks, so it is appended until the end tag.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		if (mTagName.equals("statusCode") || mTagName.equals("errorMsg")
				|| mTagName.equals("adcode") || mTagName.equals("name")) {
			// Text is kept only while the innermost open tag is one of these leaf tags. endElement
			// clears mTagName, so whitespace between a child's end tag and the next tag is
			// ignored.
			mText += new String(ch, start, length);
		}
	}

}
