/*
 * Talks to a traffic-information HTTP service, parses its XML and CSV-like text, and manages the
 * local picture, map and audio resource files. Most request methods build a query such as
 * "clientId=...&picId=...", encrypt it with DesEncryption and the static key, URL-encode it after
 * the service path, and send a GET with Apache HttpClient. The parsing methods fill the shared
 * road object. prase_vmsm builds the section table that prase_xml and structXmlInfo join with the
 * XML sections. getlocSaveRes and getServerSaveRes build the two maps that downLoadRes compares,
 * and createLocDataRes supplies the folder tree those downloads write into.
 */
package com.vallavia.parse;

import android.content.SharedPreferences;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.search.simpleimage.DataImgResources;
import vallavia.cenmapsdk.android.search.simpleimage.Version_Data_APP;

import com.vallavia.base.DownLoad;
import com.vallavia.comm.DesEncryption;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.ui.fragment.HomeFragment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Prasevmsm {
		/**
		 * Sent with the client ID in the registration query built by getLoginFlag; no other method
		 * here reads it.
		 */
		public String factId = "FACT_ID_PLACEHOLDER";
	public String factPwd = "FACT_PWD_PLACEHOLDER";
       
	/**服务地址**/
	public static String serviceIP="http://service.example:18080/itsdpss/";
	
	/**
	 * Base URL for resource file downloads in downLoadRes, starting empty. While empty, a URL such
	 * as "png/101.png" has no protocol, so new URL throws MalformedURLException and that file is
	 * skipped.
	 */
	public static String serviceResIP = "";

	/**密钥**/
	public static String key="KEY_PLACEHOLDER";
	/**
	 * Single mutable result object; prase_xml, testXML, structXmlInfo and getPicInfo all overwrite
	 * its fields, so calls on one instance must not overlap.
	 */
	public Road road ;
	
	/**
	 * Static, so sound points parsed by praseSoundvmsm are shared by all instances and build up
	 * across calls; nothing in this class clears it.
	 */
	public static Map<String,String> soundMap = new HashMap<String, String>();
	public Prasevmsm(){
		road = new Road();
		
	}
	/**
	 * 解析VMSM数据
	 */
	public Map<String, String> prase_vmsm(InputStream input)throws Exception{
		// Sizes the buffer from available() and reads once, so the whole stream must already be
		// available, as for an asset or in-memory stream; a partial read leaves trailing zero
		// bytes in the text.
		byte[] buffer = new byte[input.available()];
		input.read(buffer);
		String strTmp = EncodingUtils.getString(buffer, "UTF-8");
		String splitFlag = "\r";
		// Rows are split on carriage returns only, so a "\n" after each "\r" stays at the start of
		// the next row; row 0 is a header and the loop starts at 1.
		String [] data = strTmp.split(splitFlag);
		Map<String, String> rec_table = new HashMap<String, String>();
	
		
		for (int i = 1; i < data.length; i++) {
			// Rows of 10 characters or fewer are treated as blank or filler; longer rows must have
			// at least three comma fields, or rowData[2] throws.
			if (data[i].length() > 10) {
				String [] rowData = data[i].split(",");
				
				// Keys by column 2, the section ID that XML sections are looked up by; a later row
				// with the same ID replaces an earlier one. Example: "x,y,S7,..." maps "S7" to
				// that whole row.
				rec_table.put(rowData[2], data[i]);
			}
		}
		return rec_table;
	}
	/**
	 * 解析xml数据
	 * @param input
	 */
	public void prase_xml(InputStream input,Map<String, String> recMap){
		
		try {
			XmlController xmlparse = new XmlController();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			// XmlController collects the road header and section list during this SAX pass; the
			// getters below are read only after parse returns.
			parser.parse(input, xmlparse);
			
			road.setRoadname(xmlparse.getRoadName());
			road.setPicID(xmlparse.getVmsmId());
			road.setInfo(xmlparse.getInfo());
			road.setReleasetime(xmlparse.getReleasetime());
			road.setTravelTime(xmlparse.getTraveltime());
			List<SectionInfo> mlist = xmlparse.getSectionInfoList();
			
			for (int i = 0; i < mlist.size(); i++) {
				// Joins each XML section to its row from prase_vmsm by section ID; sections
				// without a row keep only their XML data here.
				String strTmp = recMap.get(mlist.get(i).getSecId());
				if(strTmp!=null&&strTmp!=""){
					// The joined row must have at least 12 fields: columns 3–5 are the start ID
					// and its x/y pixels, 6–8 the end ID and pixels, and 9–11 the p ID and pixels.
					String [] row = strTmp.split(",");
					mlist.get(i).setrId(row[3]);//路段ID
					mlist.get(i).setRxPix(row[4]);
					mlist.get(i).setRyPix(row[5]);
					mlist.get(i).seteId(row[6]);//结束路段ID
					mlist.get(i).setExPix(row[7]);
					mlist.get(i).setEyPix(row[8]);
					mlist.get(i).setpId(row[9]);
					mlist.get(i).setPxPix(row[10]);
					mlist.get(i).setPyPix(row[11]);
				}
			}
			road.setSeclist(mlist);
		} catch (Exception e) {
			// Any parse or index failure is only printed, so road may be left with the header set
			// but the old section list.
			e.printStackTrace();
			
		
		}
	}
	
	/**
	 * 上传位置信息
	 * @param cxloc
	 */
	public void putGPS(String cxloc){
		// This query is URL-encoded but, unlike the other requests, not encrypted.
		String serivce =serviceIP+ "its2.location?jtcx=";
		cxloc = serivce + URLEncoder.encode(cxloc);
		MyLog.i("XML访问地址",cxloc);
		System.out.println("XML访问地址"+cxloc);
		
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Connect and read timeouts are both 25 seconds, given in milliseconds.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,25000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					25000);
			HttpGet get = new HttpGet(cxloc);
			HttpResponse response = httpClient.execute(get);
			// Callers get no result: the status and body stay in locals, and the empty catch below
			// swallows network errors.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity(),
						"UTF-8");
			} else {
				String res = "请求超时,错误代码"+ response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * 获取提示信息
	 * @return
	 */
	public String getNoticeGPS(){
		String serverIP = serviceIP+ "its2.idx?jtcx=";
		
		// Asks for the "v_app_hint" data set for this device, using the static
		// HandlerUtils.DeviceId.
		String cxloc="clientId="+HandlerUtils.DeviceId+"&"+"data_name="+"v_app_hint";
		cxloc = serverIP+URLEncoder.encode(new DesEncryption().encrypt(cxloc, key));
		
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 60000);
		HttpGet get = new HttpGet(cxloc);
		String result ="";
		try {
			HttpResponse response = httpClient.execute(get);
			// The status code is not checked, so an error page body is returned like a normal one;
			// on an exception the result stays "".
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
		
			// Line feeds are removed so the notice comes back as a single line.
			result = result.replace("\n","");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 访问xml 请求
	 * @param cxloc
	 * @param picId
	 * @return
	 * @throws Exception
	 */
	public String getXmlInfo(String cxloc,String picId)
			throws Exception {
		String serivce =serviceIP+ "its2.sxml?jtcx=";
		// The cxloc argument is the client ID; it is reused below to hold the full request URL.
		String all = "clientId="+ cxloc+"&picId="+picId;
		// Logs the service path plus picId before encryption, so the log shows which picture was
		// requested.
		MyLog.i("XML访问地址",serivce+picId);
		String xml = "";
	    cxloc = serivce + URLEncoder.encode(new DesEncryption().encrypt(all, key));
	    MyLog.i("XML访问地址",cxloc);
		System.out.println("XML访问地址"+cxloc);
		
	    
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,25000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					25000);
			HttpGet get = new HttpGet(cxloc);
			HttpResponse response = httpClient.execute(get);
			
			// Three outcomes: the XML body on 200, an error text that starts with "请求超时,错误代码" plus
			// the code on any other status, or "" when the request throws.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				xml = strResult;
			} else {
				MyLog.i("picId",response.getStatusLine().getStatusCode()+"=="+"图片ID=="+picId);
				xml = "请求超时,错误代码"+ response.getStatusLine().getStatusCode();
			}
			
		} catch (Exception e) {

		}
		
		return xml;
	}
	/**
	 * 解析XML数据，并将数据转化为道路实体
	 * @param data
	 */
	public void testXML(String data){
		try {
			XmlController xmlparse = new XmlController();
			// getBytes() uses the platform default charset, so the XML text must encode the same
			// way the parser expects.
			InputStream in=new ByteArrayInputStream(data.getBytes());
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			parser.parse(in, xmlparse);
			road.setRoadname(xmlparse.getRoadName());
			road.setPicID(xmlparse.getVmsmId());
			road.setInfo(xmlparse.getInfo());
			road.setReleasetime(xmlparse.getReleasetime());
			road.setTravelTime(xmlparse.getTraveltime());
			// Unlike structXmlInfo, this fills only the road header; the section list is not
			// stored on road.
			List<SectionInfo> mlist = xmlparse.getSectionInfoList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 构造道路实体类
	 * @param data
	 * @throws Exception 
	 */
	public void structXmlInfo(String data,Map<String, String> recMap) throws Exception{
		// An empty string, as getXmlInfo returns after an exception, leaves road untouched; a null
		// data throws from getBytes.
		if(!(("").equals(data))) {
		XmlController xmlparse = new XmlController();
		InputStream in=new ByteArrayInputStream(data.getBytes());
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser = spf.newSAXParser();
		parser.parse(in, xmlparse);
		road.setRoadname(xmlparse.getRoadName());
		road.setPicID(xmlparse.getVmsmId());
		road.setInfo(xmlparse.getInfo());
		road.setTravelTime(xmlparse.getTraveltime());
		road.setReleasetime(xmlparse.getReleasetime());
		// Also copies the section post list, which prase_xml does not.
		road.setsPostList(xmlparse.getSectionPostList());
		
		List<SectionInfo> mlist = xmlparse.getSectionInfoList();
		for (int i = 0; i < mlist.size(); i++) {
			// recMap is modified: each matched row is removed below, so after this loop the map
			// holds only rows with no XML section. Callers must pass a copy if they reuse the
			// table.
			String strTmp = recMap.get(mlist.get(i).getSecId());
			if(strTmp!=null&&strTmp!=""){
				String [] row = strTmp.split(",");
				mlist.get(i).setrId(row[3]);//路段ID
				mlist.get(i).setRxPix(row[4]);
				mlist.get(i).setRyPix(row[5]);
				mlist.get(i).seteId(row[6]);//结束路段ID
				mlist.get(i).setExPix(row[7]);
				mlist.get(i).setEyPix(row[8]);
				mlist.get(i).setpId(row[9]);
				mlist.get(i).setPxPix(row[10]);
				mlist.get(i).setPyPix(row[11]);
				
				// Column 12 is the section shape; only the value "1" reads four more columns
				// (13–16, the lt and rb pixel pairs), so such rows need 17 fields.
				mlist.get(i).setSecshape(row[12]);
				if(row[12].equals("1")){
					mlist.get(i).setLtxpix(row[13]);
					mlist.get(i).setLtypix(row[14]);
					mlist.get(i).setRbxpix(row[15]);
					mlist.get(i).setRbypix(row[16]);
				}

				// Removing the key here is what makes the next block treat only the leftover rows
				// as new sections.
				recMap.remove(mlist.get(i).getSecId());
			}else{
				// XML sections with no matching table row are marked with road state "300000".
				mlist.get(i).setRoadState("300000");
			}
		}
		
		// 剩余未匹配的路段作为新路段加入
		if(recMap.size()>0){
			// Each leftover row becomes a new SectionInfo with no section ID from the XML, marked
			// state "21" and appended after the XML sections. Example: the table has S1 and S2 and
			// the XML has only S1, so S2 is added last with state "21".
			Iterator<String> mKeys = recMap.keySet().iterator();
			while (mKeys.hasNext()) {
				String strTmp = recMap.get(mKeys.next());
			
				String [] row = strTmp.split(",");
				
				SectionInfo si = new SectionInfo();
					
					si.setrId(row[3]);//路段ID
					si.setRxPix(row[4]);
					si.setRyPix(row[5]);
					si.seteId(row[6]);//结束路段ID
					si.setExPix(row[7]);
					si.setEyPix(row[8]);
					
					si.setpId(row[9]);
					si.setPxPix(row[10]);
					si.setPyPix(row[11]);
					
					si.setSecshape(row[12]);
					if(row[12].equals("1")){
						si.setLtxpix(row[13]);
						si.setLtypix(row[14]);
						si.setRbxpix(row[15]);
						si.setRbypix(row[16]);
					}
					
					si.setRoadState("21");
					mlist.add(si);
				}
			
		}
				
						
		road.setSeclist(mlist);
		}
}
	/**
	 * 
	 * @param cxloc
	 * @param picId
	 * @return
	 * @throws Exception
	 */
	public String getPicInfo(String cxloc,String picId)
			throws Exception {
		String png =  "";
		
		// Returns "请求超时" when the request throws or the status is not 200, and "" in every other
		// case; the image itself is passed back only through road.
		String serivce =serviceIP+ "its2.simg?jtcx=";
		try{
			String all = "clientId="+ cxloc+"&picId="+picId;
			MyLog.i("XML访问地址",serivce);
			MyLog.i("XML访问img",picId);
		    cxloc = serivce + URLEncoder.encode(new DesEncryption().encrypt(all, key));
			System.out.println("img" + cxloc);
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,60000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,60000);
			
			HttpGet get = new HttpGet(cxloc);
			
			MyLog.i("XML访问地址path",cxloc);
			HttpResponse  response;
			try{
				// Connection errors are caught separately so they return "请求超时" instead of
				// reaching the outer catch, which would return "".
				response = httpClient.execute(get);
			}catch(Exception e){
				MyLog.i("连接服务端","请求超时服务器连接异常");
				return "请求超时";
			}
			
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				if (!(("").equals(strResult))) {
					InputStream in=new ByteArrayInputStream(strResult.getBytes()); 
					PicXmlController xmlparse = new PicXmlController();
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser parser = spf.newSAXParser();
					parser.parse(in, xmlparse);
					// The parser's image data is set first, then replaced below by the raw text
					// between the tags.
					road.setImgData(xmlparse.getImgData());
					road.setInfo(xmlparse.getInfo());
					road.setReleasetime(xmlparse.getReleasetime());
					/******截取图片数据******/
					String begin = "<imagedata>";
					String end = "</imagedata>";
					// Cuts the raw payload between the first "<imagedata>" and "</imagedata>",
					// skipping the 11-character opening tag. If either tag is missing, substring
					// throws and the outer catch only logs, leaving the parsed value on road.
					png = strResult.substring(strResult.indexOf(begin) + begin.length(), strResult.indexOf(end));
					road.setImgData(png);
				}
			} else {
				MyLog.i("picId",response.getStatusLine().getStatusCode()+"=="+"图片ID=="+picId);
				return "请求超时";
			}
		}catch(Exception e){
			 MyLog.i("数据解析", "数据解析异常"+e.getStackTrace());;
		}
		return "";
	}
	
	
	/**
	 * 注册
	 * @param cxloc
	 */
	public  boolean  getLoginFlag(String cxloc ) {
		String serverIP = serviceIP +"its2.reg?jtcx=";
		// Registration sends the client ID with factId and factPwd, all inside the encrypted
		// query.
		String all = "clientId="+ cxloc+"&factId="+factId+"&factPwd="+factPwd;
		cxloc = serverIP+URLEncoder.encode(new DesEncryption().encrypt(all, key));
	    HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 60000);
		
		System.out.println("url注册"+serverIP);
		HttpGet get = new HttpGet(cxloc);
		String result ="";
		try {
			HttpResponse response = httpClient.execute(get);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
			// 14 is the length of "<confirmation>", so this takes the text between the tags; a
			// reply without them makes substring throw, which ends in the final return false.
			String confirmResult = result.substring(result.indexOf("<confirmation>")+14, result.indexOf("</confirmation>"));
			// Both "1" and "0" count as registered; any other confirmation value returns false.
			if("1".equals(confirmResult)||"0".equals(confirmResult)){
				return true;
			}else{
				return  false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return  false;
	}
	
	/**
	 * 注册服务器用户ID
	 * @param sUUIDID
	 * @param suserID
	 * @param schannelID
	 * @param stoken
	 * @return
	 */
public  boolean  getLoginUUid(String sUUIDID,String suserID,String schannelID, String stoken) {
	String serverIP = serviceIP +"its2.uuid?jtcx=";
	// Registers push identifiers (user, channel, token) for the device UUID; the reply is read the
	// same way as in getLoginFlag.
	String all = "clientId="+ sUUIDID+"&user_id="+suserID+"&channel_id="+schannelID+"&token="+stoken;
	String cxloc = serverIP+URLEncoder.encode(new DesEncryption().encrypt(all, key));
    HttpClient httpClient = new DefaultHttpClient();
	httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
	httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
	
	HttpGet get = new HttpGet(cxloc);
	String result ="";
	try {
		HttpResponse response = httpClient.execute(get);
		
		 result = EntityUtils.toString(response.getEntity(), "UTF-8");
		 String confirmResult = result.substring(result.indexOf("<confirmation>")+14, result.indexOf("</confirmation>"));
		// Unlike getLoginFlag, only "1" counts as success here.
		if("1".equals(confirmResult)){
			return true;
		}else{
			return  false;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	return  false;
}

/**
 * 获取data_version 版本
 * @param cxloc
 * @return
 */
	public Version_Data_APP getDataVersion(String cxloc) {
		// This local serviceIP hides the static field, so the class name is needed to reach the
		// base URL.
		String serviceIP = Prasevmsm.serviceIP+"its2.ver?jtcx=";
		String all="clientId="+cxloc;
		String uri = serviceIP+URLEncoder.encode(new DesEncryption().encrypt(all, key));
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 25000);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 25000);
		HttpGet get = new HttpGet(uri);
		Version_Data_APP_Parse parser = new Version_Data_APP_Parse();
		try {
			HttpResponse response = httpClient.execute(get);
			// A non-200 status returns null. An exception after the parser was created falls
			// through and returns whatever the parser holds, possibly a partly filled or empty
			// version.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				// Line feeds are removed before parsing, so text nodes split across lines are
				// joined.
				strResult = strResult.replace("\n", "");
				//这里解析xml
				  //创建一个解析xml的工厂对象  
		        SAXParserFactory spf = SAXParserFactory.newInstance();
		        //解析xml    
		        SAXParser parse = spf.newSAXParser();  
		        // Parses through an XMLReader with an InputSource so the encoding can be set to
		        // UTF-8 on the character stream.
		        XMLReader reader = parse.getXMLReader(); 
		        
		        //设置解析助手类，得到解析方法    
		        reader.setContentHandler(parser);
		        //执行解析方法 
		       
		        InputSource is = new InputSource(new StringReader(strResult));
		        is.setEncoding("UTF-8");
		        reader.parse(is); 
				
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The version comes from the content handler after a successful parse.
		return parser.getVersion();
	}
	
	/**
	 * 获取dataList 版本
	 * @param cxloc
	 * @return
	 */
		public String getDataXMLlistVersion(String cxloc) {
			// Fetches the resource list XML, which getServerSaveRes parses and getAppVersion
			// returns unchanged.
			String serviceIP = Prasevmsm.serviceIP+"its2.dver?jtcx=";
			String all="clientId="+cxloc;
			String uri = serviceIP+URLEncoder.encode(new DesEncryption().encrypt(all, key));
			HttpClient httpClient = new DefaultHttpClient();
			
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 60000);
			HttpGet get = new HttpGet(uri);
			String strResult = "";
			try {
				HttpResponse response = httpClient.execute(get);
				// The status is not checked; network failures leave the result "", which
				// getServerSaveRes treats as no list.
				strResult = EntityUtils.toString(response.getEntity(),"UTF-8");
				strResult = strResult.replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strResult;
		}
		/*************************资源部分****************************************/
		
		/**
		 * 解析语音坐标
		 *
		 * @param input
		 *            输入流
		 * @throws Exception
		 */
		public void praseSoundvmsm(InputStream input) throws Exception {
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			String strTmp = EncodingUtils.getString(buffer, "UTF-8");
			
			String splitFlag = "\r";

			String[] data = strTmp.split(splitFlag);
			// Rows shorter than 4 characters are skipped; longer ones need at least 5 fields,
			// since column 4 is the key and column 2 the value.
			for (int i = 1; i < data.length; i++) {
				if (data[i].length() > 3) {
					String[] rowData = data[i].split(",");
					soundMap.put(  rowData[4], rowData[2]);
				}

			}

		}
		
		/**
		 * 获取本地保存的资源
		 * @return
		 */
		public Map<String, DataImgResources> getlocSaveRes(
				SharedPreferences sp,SharedPreferences sp1){
			
			// homeCustomType comes from the second preferences object and list_popflag from the
			// first, so the two arguments must not be swapped.
			String localSaveMap = sp1.getString("homeCustomType", "");
			String localPopFlags = sp.getString("list_popflag","");
			
			Map<String, DataImgResources> ms = new HashMap<String, DataImgResources>();
			Map<String,String> popFlagMap = new HashMap<String, String>();
			
			// Stores the pop flags as a set so each resource can be checked by name.
			if (localPopFlags!=null&& !("").equals(localPopFlags)){
				String[] split = localPopFlags.split(",");
				for (int i = 0; i < split.length; i++) {
					 popFlagMap.put(split[i], split[i]);
				}
			}
				
			
			// Each ";" record must have at least 8 comma fields in the order of the trailing
			// comment on the next line, or indexing throws.
			String[] split = "".equals(localSaveMap) ? new String[0] : localSaveMap.split(";");
			for (int i = 0; i < split.length; i++) {
				String[] imgRes = split[i].split(",");// picName,title,title_e,dataType,pic_JP,pic_QP,version,pictype;
				DataImgResources dataRes = new DataImgResources();
				dataRes.setPicName(imgRes[0]);
				dataRes.setTitle(imgRes[1]);
				dataRes.setTitle_l(imgRes[2]);
				dataRes.setDataType(imgRes[3]);
				dataRes.setPicJP(imgRes[4]);
				dataRes.setPicQp(imgRes[5]);
				
				dataRes.setVersion(imgRes[6]);
				dataRes.setPictype(imgRes[7]);
				dataRes.setHomecheck("0");
				// Marks homecheck "1" when the picture name appears in the static
				// HomeFragment.homeCustomList, so that list must be loaded before this call.
				for (int j = 0; j < HomeFragment.homeCustomList.size(); j++) {
					if(HomeFragment.homeCustomList.get(j).getPicName().equals(imgRes[0])){
						dataRes.setHomecheck("1");
						break;
					}
				}
				
				
				// popcheck is the inverse of list membership: a name in list_popflag gets "0", and
				// every other name gets "1".
				if (popFlagMap.get(imgRes[0])!=null){
					dataRes.setPopcheck("0");
				}else {
					dataRes.setPopcheck("1");
				}
				ms.put(imgRes[0], dataRes);
			}
			
			//语音播放 
			String audiolist = sp.getString("audiolist", "");
			// Audio entries are stored with pictype "music", which downLoadRes uses to choose the
			// raw/.m4a download; an audio name equal to a picture name replaces the picture entry.
			if(!audiolist.equals("")){
				//读取语音资源
				split = audiolist.split(";");
				for (int i = 0; i < split.length; i++) {
					   String[] audioRes = split[i].split(",");
					   DataImgResources dataRes = new DataImgResources();
					   dataRes.setPicName(audioRes[0]);
					   dataRes.setTitle(audioRes[1]);
					   dataRes.setPictype("music");
					   ms.put(audioRes[0], dataRes);
				}						
			}
			return ms;
		}
		/**
		 * 获取服务器图片资源
		 * @param sp
		 * @return
		 */
		public Map<String, DataImgResources> getServerSaveRes(
				SharedPreferences sp){
			Map<String, DataImgResources> ms = new HashMap<String, DataImgResources>();
			
			String serverSave = sp.getString("serverSave", "");
			
			// The cached serverSave string uses a different column order from homeCustomType: the
			// key is column 3 and column 0 is not read, so each record needs at least 8 fields.
			if(serverSave!=null&&!("").equals(serverSave)){
				
				String[] split = serverSave.split(";");
				for (int i = 0; i < split.length; i++) {
					
					String[] imgRes = split[i].split(",");
					DataImgResources dataRes = new DataImgResources();
					dataRes.setTitle(imgRes[1]);
					dataRes.setTitle_l(imgRes[2]);
					dataRes.setPicName(imgRes[3]);
					dataRes.setPicJP(imgRes[4]);
					dataRes.setPicQp(imgRes[5]);
					dataRes.setPictype(imgRes[7]);
					dataRes.setVersion(imgRes[6]);
					
					dataRes.setHomecheck("0");
					dataRes.setPopcheck("0");
					

					ms.put(imgRes[3], dataRes);
				}			
				
			
			}else{
				// With no cache, the list is fetched over the network on the calling thread and
				// parsed; parse errors are printed and leave ms empty.
				String dataXMLlistVersion = getDataXMLlistVersion(HandlerUtils.DeviceId);
				if(!"".equals(dataXMLlistVersion)){// 响应内容正常,提取响应正文
					InputStream in = new ByteArrayInputStream(dataXMLlistVersion.getBytes());
					DataListVersionXmlparse xmlparse = new DataListVersionXmlparse();
					// 创建一个解析xml的工厂对象
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// 解析xml
					
					try {
						SAXParser parse = spf.newSAXParser();
						parse.parse(in, xmlparse);
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// 得到解析后的Map集合
					if(xmlparse.getServerSaveImgRes()!=null){
						ms = xmlparse.getServerSaveImgRes();
					}
				}		
			}		
			return ms;
	    }
		
		/**
		 * 获取应用数据版本
		 * @return
		 */
		public String  getAppVersion(){
			// Returns the raw resource-list response, with line feeds removed, as the version
			// text; this is the same network call getServerSaveRes uses.
			return getDataXMLlistVersion(HandlerUtils.DeviceId);
		}
		
		/**
		 * 下载资源
		 * @return
		 */
		public void  downLoadRes(Map<String, DataImgResources> localRes,
				Map<String, DataImgResources> serverRes,String Path,
				int maxDownCount,String localversion,Map<String,String> failMap){
			//匹配本地图片资源   是否需要进行图片下载
			Iterator<String> mKeys = null;
			String strKey = "";
			mKeys = serverRes.keySet().iterator();
			// The version strings must be numbers once "V" is removed, or Float.valueOf throws and
			// the whole download pass stops. Example: "V1.5" becomes 1.5.
			String localVersion = localversion.replace("V", "");
			
			float maxversion = Float.valueOf(localVersion);//已经下载数据图片资源的版本
			List<String> downloList = new ArrayList<String>();
			while (mKeys.hasNext()) {	
				strKey = mKeys.next();
				// Keys containing "_M" are never downloaded.
				if (strKey != null && strKey.indexOf("_M") < 0) {
					DataImgResources drr = serverRes.get(strKey);
					String downState = failMap.get(strKey);
					// Keys containing "a_" are queued only when missing locally, whatever their
					// version.
					if (strKey.indexOf("a_") != -1) {//1.语音资源	
						if (localRes.get(strKey) == null && downState == null) {	
							 downloList.add(strKey);		 						
						}		
						continue;		
					}
				
					String serverVersion = drr.getVersion().replace("V", "");
					
					float version = Float.valueOf(serverVersion);
					// Only server entries newer than the local data version are checked. Example:
					// local "V1.5", server "V2.0" gives 2.0 > 1.5, so a missing file is queued; an
					// entry at "V1.5" is never queued.
					if (version > maxversion) {//服务器资源大于	最大版本号的资源进行下载
						if (localRes.get(strKey) == null && downState == null) {//内置存储卡或者sd卡片没有图片进行下载
							downloList.add(strKey);
							continue;
						} else if (strKey.indexOf("_L") > 0) {//图片黑夜	
							DataImgResources ls = localRes.get(strKey);	
							if(ls != null){
								version = Float.valueOf(drr.getVersion().replace("V", ""));
								float savedversion =  Float.valueOf(ls.getVersion().replace("V", ""));
								if(version>savedversion && downState == null){//夜间版本进行单独比较
									downloList.add(strKey);	
								}
							}						
						}
					}
				}
			}
			// Shared static progress counters in DownLoad: the total is set before the loop and
			// curDownCount rises once per recorded entry.
			DownLoad.downCount = downloList.size();//下载总数
			DownLoad.curDownCount = 0;
			for (int i = 0; i < downloList.size(); ++i) {
					String str = downloList.get(i).toString();	
					DataImgResources rs = serverRes.get(str);	
					FileOutputStream fos = null;
					if (rs != null && rs.getDataType() != null && !rs.getDataType().equals("music")) {					
						//交通资源WMS和png的关系
						if(rs.getPicName().equals("101_0050_L")||rs.getPicName().equals("101_0250_L")||rs.getPicName().equals("102_0250_L")){
							rs.setDataType("0");
						}
						// Types 0, 1, 2 and 5 fetch a .png and then a .vmsm; types 2, 3 and 5 also
						// fetch a .vmsgp below, so types 2 and 5 need all three files.
						if (rs.getDataType().equals("0") || rs.getDataType().equals("1")
								|| rs.getDataType().equals("2")||rs.getDataType().equals("5")) {
							File file = new File(Path + "png/");
							if (!file.exists()) {// 如果文件夹不存在
								file.mkdir();
								isexitsPath(Path + "png/");
							}
							// Rejects names that resolve outside the folder. Example: Path
							// "/s/assets/" and picName "../x" makes the canonical target
							// "/s/x.png", which lacks the "/s/assets/png/" prefix, so the entry is
							// skipped.
							if (!isInsideFolder(Path + "png/", rs.getPicName() + ".png")) {
								continue;
							}
							URL url = null;
							try {
								url = new URL(serviceResIP + "png/" + rs.getPicName() + ".png");
							} catch (MalformedURLException e1) {
								MyLog.i("数据文件下载", serviceResIP + "png/" + rs.getPicName() + ".png");;
								continue;
							}
							URLConnection connection = null;
							try {
								connection = url.openConnection();
							} catch (IOException e1) {
								MyLog.i("数据文件下载", serviceResIP + "png/" + rs.getPicName() + ".png");
								continue;
							}
							InputStream in;
							try {
								in = connection.getInputStream();							
								// Writes straight to the final name, overwriting any older file; a
								// failed copy leaves a partial file and skips the entry without
								// recording it in failMap.
								fos = new FileOutputStream(Path + "png/" + rs.getPicName() + ".png");
								byte[] buffer = new byte[1204];
								int len;
								while ((len = in.read(buffer)) != -1) {
									fos.write(buffer, 0, len);
								}
								fos.flush();
								fos.close();
							} catch (FileNotFoundException e) {
								MyLog.i("数据文件下载", Path + "png/" + rs.getPicName() + ".png");
								if (fos != null)
									try {
										fos.close();
									} catch (IOException e2) {
										
									}
								continue;
							} catch (IOException e) {
								
								if (fos != null)
									try {
										fos.close();
									} catch (IOException e2) {
									}
								continue;
							}
							
							
								// The .vmsm is fetched only after the .png has been written,
								// because any failure above has already continued to the next
								// entry.
								file = new File(Path + "vmsm/");
								if (!file.exists()) {// 如果文件夹不存在
									file.mkdir();
									isexitsPath(Path + "vmsm/");
								}
								if (!isInsideFolder(Path + "vmsm/", rs.getPicName() + ".vmsm")) {
									continue;
								}
								url = null;
								try {
									url = new URL(serviceResIP + "vmsm/" + rs.getPicName() + ".vmsm");
								} catch (MalformedURLException e1) {
									
									MyLog.i("数据文件下载", serviceResIP + "vmsm/" + rs.getPicName() + ".vmsm");
									continue;
								}
								connection = null;
								try {
									connection = url.openConnection();
								} catch (IOException e1) {
									MyLog.i("数据文件下载连接", serviceResIP + "vmsm/" + rs.getPicName() + ".vmsm");
									continue;
								}
							
								try {
									in = connection.getInputStream();								
									
									fos = new FileOutputStream(Path + "vmsm/" + rs.getPicName()+ ".vmsm");
									byte[] buffer = new byte[1204];
									int len;
									while ((len = in.read(buffer)) != -1) {
										fos.write(buffer, 0, len);
									}
									fos.flush();
									fos.close();
								} catch (FileNotFoundException e) {
									MyLog.i("数据文件下载",Path + "vmsm/" + rs.getPicName()+ ".vmsm");
									if (fos != null)
										try {
											fos.close();
										} catch (IOException e2) {
											
										}
									continue;
								} catch (IOException e) {
									
									if (fos != null)
										try {
											fos.close();
										} catch (IOException e2) {
											
										}
									continue;
								}
						}
						if (rs.getDataType().equals("2")||rs.getDataType().equals("3")
								||rs.getDataType().equals("5")) {
							File file = new File(Path + "vmsgp/");
							if (!file.exists()) {// 如果文件夹不存在
								file.mkdir();
								isexitsPath(Path + "vmsgp/");
							}
							if (!isInsideFolder(Path + "vmsgp/", rs.getPicName() + ".vmsgp")) {
								continue;
							}
							URL url = null;
							try {		
								url = new URL(serviceResIP + "vmsgp/" + rs.getPicName() + ".vmsgp");
							} catch (MalformedURLException e1) {
								
								MyLog.i("数据文件下载", serviceResIP + "vmsgp/" + rs.getPicName() + ".vmsgp");
								continue;
							}
							URLConnection connection = null;
							try {
								connection = url.openConnection();
							} catch (IOException e1) {
								MyLog.i("数据文件下载连接", serviceResIP + "vmsgp/" + rs.getPicName() + ".vmsgp");
								continue;
							}
							InputStream in;
							try {
								in = connection.getInputStream();
								fos = new FileOutputStream(Path + "vmsgp/" + rs.getPicName() + ".vmsgp");
								byte[] buffer = new byte[1204];
								int len;
								while ((len = in.read(buffer)) != -1) {
									fos.write(buffer, 0, len);
								}
								fos.flush();
								fos.close();
							} catch (FileNotFoundException e) {
								MyLog.i("数据文件下载连接", Path + "vmsgp/" + rs.getPicName() + ".vmsgp");
								if (fos != null)
									try {
										fos.close();
									} catch (IOException e2) {
									}
								continue;
							} catch (IOException e) {
								
								if (fos != null)
									try {
										fos.close();
									} catch (IOException e2) {
									}
								continue;
							}
						}
					}
					// 语音资源下载
					if (rs.getPictype().equals("music")) {
						File file = new File(Path + "raw/");

						if (!file.exists()) {// 如果文件夹不存在
							file.mkdir();
							isexitsPath(Path + "raw/");
						}
						if (!isInsideFolder(Path + "raw/", rs.getPicName() + ".m4a")) {
							continue;
						}
						/**
						 * 服务能连通 但是部分文件找不到,跳过没有找到的文件
						 */
						URL url = null;
						try {
							
							url = new URL(serviceResIP + "raw/" + rs.getPicName() + ".m4a");
						} catch (MalformedURLException e1) {
							
							MyLog.i("数据文件下载", serviceResIP + "raw/" + rs.getPicName() + ".m4a");
							continue;
						}
						URLConnection connection = null;
						try {
							connection = url.openConnection();
						} catch (IOException e1) {
							MyLog.i("数据文件下载连接", serviceResIP + "raw/" + rs.getPicName() + ".m4a");
							continue;
						}
						
						InputStream in;
						try {
							in = connection.getInputStream();
							
							fos = new FileOutputStream(Path + "raw/" + rs.getPicName() + ".m4a");
							byte[] buffer = new byte[1204];
							int len;
							while ((len = in.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
							fos.flush();
							fos.close();
						} catch (FileNotFoundException e) {
							if (fos != null)
								try {
									fos.close();
								} catch (IOException e2) {
								
								}
							continue;
						} catch (IOException e) {
							
							if (fos != null)
								try {
									fos.close();
								} catch (IOException e2) {
									
								}
							continue;
						}
					}
						// Reached only when no step above continued; entries whose type matches no
						// branch are also recorded here without any file being fetched.
						failMap.put(rs.getPicName(), rs.getPicName());//下载成功的资源名称
						DownLoad.curDownCount ++;
			}
}
										
	

		/**
		 * Compares canonical paths, so ".." parts and symbolic links are resolved before the
		 * prefix check. Adding the separator keeps a sibling such as "png2" from matching "png".
		 * Failure to resolve returns false, and the caller skips the file.
		 */
		private static boolean isInsideFolder(String folder, String fileName) {
			try {
				String base = new File(folder).getCanonicalPath();
				String target = new File(folder, fileName).getCanonicalPath();
				String prefix = base.endsWith(File.separator) ? base : base + File.separator;
				return target.startsWith(prefix);
			} catch (IOException e) {
				return false;
			}
		}

		/**
		 * 创建项目所用的数据资源
		 * @param path
		 */
		public String createLocDataRes(String path){
			// 如果获取到sd卡路径那么就把资源文件放置在sd卡上面
			// 获取根目录
			String sPath = CNMKCommon.getSDPath();
			// A non-null SD card path puts the tree on the card, and the returned path is that
			// tree's "assets/" folder; otherwise the tree is built under the given path.
			if (sPath != null) {
					String sSDPath = sPath + "/" + SysSetting.filename;
					File file = new File(sSDPath);

					if (!file.exists()) {// 如果文件夹不存在
						// 创建目录
						isexitsPath(sSDPath);
					}
					String sdvmsmPath = sPath + "/" + SysSetting.filename
							+ "/" + "assets" + "/";
					String assertpath = sPath + "/" + SysSetting.filename
							+ "/" + "assets" + "/";
					
					
					file = new File(assertpath);
					if (!file.exists()) {// 如果assets文件夹不存在
						// mkdir makes only the last level, so when parents are missing the call
						// returns false and isexitsPath then builds the parents.
						file.mkdir();
						isexitsPath(sSDPath);
					}
					
					// 1.文件路径 sPath = 文件路径/asstes/png/
					String sPathTmp = sPath + "/" + SysSetting.filename
							+ "/" + "assets" + "/" +"png"+"/";
					 file = new File(sPathTmp);
					if (!file.exists()) {// 如果文件夹不存在
						file.mkdir();
						isexitsPath(sPathTmp);
					}

					
					// 1.1文件路径 sPath = 文件路径/asstes/tmppng/
					sPathTmp = sPath + "/" + SysSetting.filename + "/"
							+ "assets" + "/" +"tmppng"+"/";
					 file = new File(sPathTmp);
					if (!file.exists()) {// 如果文件夹不存在
						file.mkdir();
						isexitsPath(sPathTmp);
					}
					
					//1.2 raw语音文件路径
					sPathTmp = sPath + "/" + SysSetting.filename + "/"
							+ "assets" + "/" +"raw"+"/";
					 file = new File(sPathTmp);
					if (!file.exists()) {// 如果文件夹不存在
						file.mkdir();
						isexitsPath(sPathTmp);
					}
					// 2.文件路径 sPath = 文件路径/asstes/vmsm/
					String sdvmsmPathTmp = sPath + "/" + SysSetting.filename + "/"
							+ "assets" + "/" +"vmsm"+"/";
					 file = new File(sdvmsmPathTmp);
					if (!file.exists()) {// 如果文件夹不存在
						file.mkdir();
						isexitsPath(sdvmsmPathTmp);
					}
					
					// 3. 文件路径 sPath = 文件路径/asstes/vmsgp/
					String sdwmsgPathTmp = sPath + "/" + SysSetting.filename + "/"
							+ "assets" + "/" +"vmsgp"+"/";
					 file = new File(sdwmsgPathTmp);
					if (!file.exists()) {// 如果文件夹不存在
						file.mkdir();
						isexitsPath(sdwmsgPathTmp);
					}
					
					// The returned path ends with "/", so downLoadRes can append "png/" and the
					// other folder names directly.
					path = sdvmsmPath;
				
			} else {//内置存放卡上面
				
				String sPathTmp = path + "/" + SysSetting.filename;
				File file =new File(sPathTmp);
				if(!file.exists()){//如果文件夹不存在
					file.mkdir();
					isexitsPath(sPathTmp);
				 }

				sPathTmp = path + "/" + SysSetting.filename + "/"+ "assets" + "/";
				File filpnege =new File(sPathTmp);
				if(!filpnege.exists()){//如果文件夹不存在
					filpnege.mkdir();
					isexitsPath(sPathTmp);
				}
				
				sPathTmp = path + "/" + SysSetting.filename + "/"+ "assets"  +"/"+"png"+"/";
				File filpngs =new File(sPathTmp);//静态资源
				if(!filpngs.exists()){//如果文件夹不存在
					filpngs.mkdir();
					isexitsPath(sPathTmp);
				}
				
				sPathTmp = path + "/" + SysSetting.filename + "/"+ "assets"  +"/"+"tmppng"+"/";
				File filptmps =new File(sPathTmp);//静态资源
				if(!filptmps.exists()){//如果文件夹不存在
					filptmps.mkdir();
					isexitsPath(sPathTmp);
				}
				
				sPathTmp = path + "/" + SysSetting.filename + "/"+ "assets"  +"/"+"audio"+"/";
				File audios =new File(sPathTmp);//静态语音资源
				if(!audios.exists()){//如果文件夹不存在
					audios.mkdir();
					isexitsPath(sPathTmp);
				}
				
				sPathTmp = path + "/" + SysSetting.filename + "/"+ "assets"  +"/"+"vmsm"+"/";
				File filvmsm = new File(sPathTmp);
				if(!filvmsm.exists()){//如果文件夹不存在
					filvmsm.mkdir();
					isexitsPath(sPathTmp);
				}
				
				sPathTmp = path + "/" + SysSetting.filename + "/"+ "assets"  +"/"+"vmsgp"+"/";
				File filvmsgp = new File(sPathTmp);
				if(!filvmsgp.exists()){//如果文件夹不存在
					filvmsgp.mkdir();
					isexitsPath(sPathTmp);
				}
			
				// Internal storage gets the same layout under path, apart from "audio/" taking the
				// place of "raw/".
				path = path + "/" + SysSetting.filename + "/" + "assets" + "/";

			}
			
			return path;
			
		}


	/**
		 * 创建子文件夹
		 * @param path
		 */
		public boolean isexitsPath(String path){
			boolean isExist = false;
			// Creates every parent level but not the last one. Example: "/a/b/c/" splits to "",
			// "a", "b", "c", so "/", "/a/" and "/a/b/" are made and "/a/b/c/" is not.
			String[] split = path.split("/");
			StringBuffer sb = new StringBuffer();
			for(int i= 0;i< split.length;i++){
				sb.append(split[i]);
				sb.append("/");
				File file = new File(sb.toString());
				if((split.length-1)!=i&&!file.exists()){//先不创建最后一个斜线路径 使用循环判断路径是否存在 不存在创建
					file.mkdir();
				}				
			}
			File file = new File(sb.toString());
			// Returns true only when the full path still does not exist after the loop, which is
			// the case whenever it was missing before the call.
			if(!file.exists()){//
				isExist = true;
			}
			return isExist;
			
		}
		
		/**
		 * 解析语音初始化数据
		 * 
		 * @param input
		 */
		public String prase_initAudio(InputStream input) throws Exception {
			StringBuffer sb = new StringBuffer();
			byte[] buffer = new byte[input.available()];

			input.read(buffer);

			String strTmp = EncodingUtils.getString(buffer, "UTF-8");
			String splitFlag = "\r";

			String[] data = strTmp.split(splitFlag);

			// Skips the header row and also the last row, which is the last piece after the final
			// "\r".
			for (int i = 1; i < data.length - 1; i++) {
				// The null check is true for every array element, so every row from the split is
				// processed; each needs at least 5 fields.
				if (data[i] != null || data[i].equals("")) {
					String[] split = (data[i]).split(",");
					
					if (sb.length() < 1) {
						// Keeps columns 2 and 4 of each row, joined as "c2,c4" records separated
						// by ";".
						sb.append(split[2] + "," + split[4]);
					} else {
						sb.append(";" + split[2] + "," + split[4]);
					}
				}
			}
			return sb.toString();
		}
		
		/**
		 * 解析行程时间列表
		 * 
		 * @param input
		 */
		public String initTraveltimeList(InputStream input) throws Exception {
			StringBuffer sb = new StringBuffer();
			byte[] buffer = new byte[input.available()];

			input.read(buffer);

			String strTmp = EncodingUtils.getString(buffer, "UTF-8");
			String splitFlag = "\r";

			String[] data = strTmp.split(splitFlag);
         
			for (int i = 1; i < data.length - 1; i++) {
				if (data[i] != null || data[i].equals("")) {
					String[] split = (data[i]).split(",");
					
					if (sb.length() < 1) {
						// Keeps columns 1–5 of each row as one record; rows need at least 6
						// fields.
						sb.append(split[1] + "," + split[2] + "," + split[3] + "," + split[4] + "," + split[5]);
					} else {
						sb.append(";" + split[1] + "," + split[2] + "," + split[3] + "," + split[4] + "," + split[5]);
					}
				}
			}
			return sb.toString();
		}
		
		
		/**
		 * 解析路线列表
		 * 
		 * @param input
		 */
		public String prase_initRouteList(InputStream input) throws Exception {
			StringBuffer sb = new StringBuffer();
			byte[] buffer = new byte[input.available()];

			input.read(buffer);

			String strTmp = EncodingUtils.getString(buffer, "UTF-8");
			// Trimming removes the trailing line end, so unlike prase_initAudio every row after
			// the header, including the last, is kept.
			strTmp = strTmp.trim();
			String splitFlag = "\r";

			String[] data = strTmp.split(splitFlag);

			for (int i = 1; i < data.length; i++) {
				if (data[i] != null || data[i].equals("")) {
					String[] split = (data[i]).split(",");

					if (sb.length() < 1) {
						// Columns are written in the order 1, 4, 5, 2, 6, 7, 9, 3, so readers of
						// this string must use that order; column 8 is left out and rows need at
						// least 10 fields.
						sb.append(split[1] + "," + split[4] + "," + split[5] + "," + 
								  split[2] + "," + split[6] + "," + split[7] + "," + 
								  split[9] + "," + split[3] );
					} else {
						sb.append(";" + split[1] + "," + split[4] + "," + split[5] + "," + 
								   split[2] + "," + split[6] + "," + split[7] + "," + 
								   split[9] + "," + split[3] );
					}
				}
			}
			return sb.toString();
		}
		
		
		
		/**
		 * 解析高速公路数据
		 * 
		 * @param input
		 */
		public String prase_initHighWay(InputStream input) throws Exception {
			StringBuffer sb = new StringBuffer();
			byte[] buffer = new byte[input.available()];

			input.read(buffer);

			String strTmp = EncodingUtils.getString(buffer, "UTF-8");
			strTmp = strTmp.trim();
			String splitFlag = "\r";

			String[] data = strTmp.split(splitFlag);

			for (int i = 1; i < data.length; i++) {
				if (data[i] != null || data[i].equals("")) {
					String[] split = (data[i]).split(",");
					if (sb.length() < 1) {
						// Keeps columns 1–4 of each row after the header; rows need at least 5
						// fields.
						sb.append(split[1] + "," + split[2] + "," + split[3] + "," + split[4]);
					} else {
						sb.append(";" + split[1] + "," + split[2] + "," + split[3] + "," + split[4]);
					}
				}
			}
			return sb.toString();
		}
		
		/*
		 * 解析 Audiodelimiter 语音分界点
		 */
		public String[] prase_initAudioDelimiter(InputStream input)throws Exception {
			String strTmp = new String();
			byte[] buffer = new byte[input.available()];

			input.read(buffer);
			String content = EncodingUtils.getString(buffer, "UTF-8");
			String splitFlag = "\r";

			String[] data = content.split(splitFlag);
			
			for (int i = 1; i < data.length; i++) {
				if (data[i] != null || data[i].equals("")) {
					if (strTmp.length() < 1) {
						// Joins all rows after the header into one string, removing line feeds, so
						// values may run on from one row to the next.
						strTmp = data[i].replace("\n", "");
					} else {
						strTmp += data[i].replace("\n", "");
					}
				}
			}
			//分隔法语音的坐标点
			strTmp = (strTmp.subSequence(0, strTmp.length()-1)).toString();
			
			String[] split = strTmp.split(",");
			return split;
		}
}
