/*
 * Runs one keyword place search as a thread job and parses the XML reply in the same object.
 * buildParam must come first, because it stores the request and builds mURL. run then sends an
 * HTTP GET and feeds a 200 reply through this instance as the SAX handler. It always ends by
 * posting MSG_NEWSEARCH_POI_TYPE_FINISH with mID, so the receiver reads mError, mErrorContent and
 * mResult from this object. Because parse state lives in fields, one instance cannot run two
 * searches at once.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKNewPoiInfo;
import vallavia.cenmapsdk.android.search.CNMKNewPoiResult;
import vallavia.cenmapsdk.android.search.poi.CNMKNewPoiKeyReqParam;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

////****节点搜索 **************************************************************************
public class CNMKNewPoiMsg extends DefaultHandler implements  ICNMKThreadMsg{
	
	
	/**
	 * Evaluates to about 52.36; both coordinate routines scale their small sine and cosine terms
	 * by it.
	 */
	double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	// 百度地图经纬度加密, 结果未被使用
   void bd_encrypt (double gg_lat,double gg_lng,double bd_lng,double bd_lat)
    {
        double x = gg_lng , y = gg_lat ;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_lng = z * Math.cos(theta) ;
        bd_lat = z * Math.sin(theta) ;
    }

       // 解码百度地图经纬度, 返回 "经度,纬度"
       public String bd_decrypt(double bd_lat,double bd_lng)
        {
            // Subtracts fixed offsets and then removes a small radius and angle perturbation; the
            // returned string puts longitude first, then latitude, joined by a comma.
            double x = bd_lng - 0.0065, y = bd_lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
            String gg_lng = z * Math.cos(theta) + "" ;
            String  gg_lat = z * Math.sin(theta) + "" ;
            return gg_lng + "," + gg_lat;
        }
	/**
	 * poi搜索的API
	 */
	protected static String NEWPOI_SEARCH = "http://api.map.baidu.com/place/v2/search?&ak=YOUR_BAIDU_AK&output=xml";//百度api;
	
	
	
	/**
	 * 请求参数
	 */
	private CNMKNewPoiKeyReqParam mParam;
	
	private  ArrayList<CNMKNewPoiInfo> mPoiInfo;
	/**
	 * 请求地址
	 */
	String mURL = null;
	String mOutBody = null;
	Map<String, String> mMapHeaders = new HashMap<String, String>();
	/**
	 * POi搜索结果集合
	 */
	CNMKNewPoiResult mResult;
	/**
	 * ID
	 */
	int mID = 0;
	/**
	 * 是否有错误
	 */
	boolean mError = false;
	/**
	 * 错误原因
	 */
	String mErrorContent = null;

	/**
	 * The key is URL-encoded, e.g. "coffee shop" becomes "&query=coffee+shop", and a null key
	 * becomes the text "null". Centre point and the 10000 radius are fixed whatever param holds;
	 * paging comes straight from param.
	 */
	public boolean buildParam(CNMKNewPoiKeyReqParam  param) {
		mParam = param;
		StringBuffer param0 = new StringBuffer();
		param0.append("&query="+encode(String.valueOf(param.getKey())));
		param0.append("&location=30.751422,120.761541");
		param0.append("&radius=10000");
		param0.append("&page_size="+param.getPage_size());
		param0.append("&page_num="+param.getPage_num());

		mURL =NEWPOI_SEARCH + param0.toString();
		return true;
	}

	// URL 参数编码
	private static String encode(String value) {
		try {
			// UTF-8 is always supported by Java, so the raw-value fallback is not reached in
			// practice.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public int run() {
        try{
			HttpGet httpGt = null;
			HttpResponse response = null;
			String xml = null;
			// Resets the outcome so a reused instance does not report the previous search.
			mError = false;
			mResult = null;
			
			org.apache.http.client.HttpClient  httpClient;
			httpGt = new HttpGet(mURL);
			httpClient=new DefaultHttpClient();
			response = httpClient.execute(httpGt);
			int status=response.getStatusLine().getStatusCode();
			if(status == 200){
				xml=EntityUtils.toString(response.getEntity());
				System.out.println(xml);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp;
				sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(this);
				// 不加载外部实体
				xr.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				InputSource source =new InputSource(new StringReader(xml));
				source.setEncoding("UTF-8");
				xr.parse(source);
				// mResult is built only when a results element closes; a reply that parses without
				// one is reported as a service error.
				if (mResult == null) {
					mError = true;
					mErrorContent = "服务返回错误";
				}
			}else{
				mError = true;
				mErrorContent = "网络请求异常或者timeout异常";
			}
			
		} catch (Exception e) {
			// Any failure, including a coordinate or total that will not parse, ends here and is
			// reported as a generic request error.
			e.printStackTrace();
			mError = true;
			mErrorContent = "请求异常";
		}
          // 结果返回
        CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_NEWSEARCH_POI_TYPE_FINISH, mID);
		return 0;
		}
	
    
	
	/********************************处理 xml 解析************************************/
	private String total;
	private boolean mFirstParse = true;
	private String mDataContent = null;
	/**
	 * 标签名称
	 */
	private String mTagName = null;
	//保存字符串
	private String pstr="";
	//保存name 节点信息
	private String name="";
	//保存lat信息
	private String lat="";
	//保存经度lng信息；
	private String lng="";
	//保存地址
	private String address="";
	public void startDocument() throws SAXException {

	}

  
	public void endDocument() throws SAXException {

	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// mTagName keeps the most recent opening tag and is not cleared on close; each results
		// element starts a fresh list.
		this.mTagName = qName;
		if (localName.equals("results"))
		{
			mPoiInfo=new ArrayList<CNMKNewPoiInfo>();
		}
	}

	

	public void endElement(String uri, String localName, String qName)
		{
		if (localName.equals("total"))
		{
			total= pstr;
			// Each handled closing tag moves the collected text out of pstr and clears it, so one
			// field's text does not run into the next.
			pstr="";
		}
		else if(localName.equals("results"))
		{
			mResult = new CNMKNewPoiResult();
			mResult.setmPois(mPoiInfo);
			mResult.setPage_num(mParam.getPage_num());
			mResult.setPage_size(mParam.getPage_size());
			// total must be read before results closes; parseInt on null or non-numeric text
			// throws and fails the whole search.
			mResult.setTotal(Integer.parseInt(total));
		}
		
		else if(localName.equals("result"))
		{
			//节点解析，下面解析经纬度
			CNMKNewPoiInfo info=new  CNMKNewPoiInfo();
			info.setName(name);
			info.setAddress(address);
			//处理经纬度
			String result =bd_decrypt(Double.parseDouble(lat), Double.parseDouble(lng));
			if (result!=null && !result.equals(""))
			{
			  String[] temp= result.split(",");
			  if ( temp.length==2 && !temp[0].equals("") && !temp[1].equals(""))
			    {
				 // A result is kept only when the decoded string splits into two non-empty parts;
				 // GeoPoint gets the latitude part first, then longitude.
				 info.setGp(new GeoPoint(Double.parseDouble(temp[1]), Double.parseDouble(temp[0])));
				 mPoiInfo.add(info); 
			    }
			}
		}
		else if(localName.equals("name"))
		{
			name=pstr.replaceAll("\r", "").replaceAll("\n", "").trim();
			pstr="".trim();
		}
		else if(localName.equals("lat"))
		{
			// Unlike name, address and lng, lat is not trimmed; Double.parseDouble ignores
			// surrounding whitespace, so the value still parses.
			lat = pstr;
			pstr="";
		}
		else if(localName.equals("lng"))
		{
			lng =pstr.trim();
			pstr="";
		}
		else if(localName.equals("address"))
		{
			address=pstr.replaceAll("\r", "").replaceAll("\n", "").trim();
			pstr="";
		}
	}

	public void characters(char[] ch, int start, int length) {
		
		String temp = new String(ch, start, length);
		// SAX may deliver one element's text in several chunks, so text is appended, and only
		// while the last opened tag is one of the five collected fields.
		if (mTagName.equals("total"))
		{
			pstr+=temp;
		}
		else if(mTagName.equals("name"))
		{
			pstr+=temp;
		}
		else if(mTagName.equals("lat"))
		{
			pstr+=temp;
		}
		else if(mTagName.equals("lng"))
		{
			pstr+=temp;
		}
		else if(mTagName.equals("address"))
		{
			pstr+=temp;
		}
	}
	
	

}
