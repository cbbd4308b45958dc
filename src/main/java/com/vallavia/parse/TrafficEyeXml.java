/*
 * Builds per-city traffic drawing data from two caches held in static maps. getTrafficMsg
 * downloads a city's feed once, and structTrafficInfo turns it into a key-to-state map. structVmsm
 * loads a city's line file into a key-to-line map. getPicInfo joins the two into SectionInfo
 * points, caches them in picMap, and needs both source maps filled first.
 */
package com.vallavia.parse;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public class TrafficEyeXml {

	public static Map<String, Map<String, String>> vmsmMap = new HashMap<String, Map<String, String>>();// vmsm
	public static Map<String, Map<String, String>> trafficMap = new HashMap<String, Map<String, String>>();// traffic
	public static Map<String, List<SectionInfo>> picMap = new HashMap<String, List<SectionInfo>>();					  

	public void structCityXml(InputStream is) {
		
	}

	public void getTrafficMsg(String stime, String cityID) {
		if (trafficMap.get(cityID) == null) {
			HttpClient client = new DefaultHttpClient();
			// 请求超时
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
			// 读取超时
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
			HttpGet httpGet = new HttpGet("http://mobile.traffic.example:8000/api/v1/city/" + cityID + "/traffic/?format=xml");
			try {
				HttpResponse response = client.execute(httpGet);
				String resStr = EntityUtils.toString(response.getEntity());
				// EntityUtils.toString falls back to ISO-8859-1 when the response names no
				// charset, so re-encoding with it recovers the raw bytes, which are then decoded
				// as UTF-8.
				String resData = new String(resStr.getBytes("ISO-8859-1"), "UTF-8");
				// 9 is the length of <traffic>, so only the text between the tags is kept. Any
				// failure is logged and leaves the city uncached, so a later call retries.
				String record = resData.substring(resData.indexOf("<traffic>") + 9, resData.indexOf("</traffic>"));
				structTrafficInfo(cityID, record);
			} catch (Exception e) {
				Log.v("httpError", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	// 将traffic路况信息数据封装成map
	public void structTrafficInfo(String cityID, String trafficStr) {
		Map<String, String> map = new HashMap<String, String>();
		// Example: R12   3R15   1 splits into an empty head, 12   3 and 15   1. Each piece gets
		// its R back and is split on three spaces, so R12 maps to 3 and R15 maps to 1, keeping
		// only the first character of the state.
		String[] sonTraffic = trafficStr.split("R");
		if (sonTraffic.length > 1) {
			for (int i = 1; i < sonTraffic.length; i++) {
				String[] subStr = ("R" + sonTraffic[i]).split("   ");
				String key = subStr[0];
				String state = subStr[1].substring(0, 1);
				map.put(key, state);
			}
		}
		trafficMap.put(cityID, map);
	}

	// 将vmsm裁切图形数据封装成map
	public void structVmsm(InputStream is, String cityID) {
		try {
			if (vmsmMap.get(cityID) == null) {
				// available() is taken as the whole stream length and read in one call. Each
				// non-empty CRLF line is stored whole under the text before its first comma.
				int length = is.available();
				byte[] buffer = new byte[length];
				is.read(buffer);
				String res = EncodingUtils.getString(buffer, "UTF-8");
				String[] resStr = res.split("\r\n");
				Map<String, String> map = new HashMap<String, String>();
				if (vmsmMap.get(cityID) != null) {
					map = vmsmMap.get(cityID);
				}
				for (int i = 0; i < resStr.length; i++) {
					if (!"".equals(resStr[i])) {
						String[] id1 = resStr[i].split(",");
						map.put(id1[0], resStr[i]);
					}
				}
				vmsmMap.put(cityID, map);
			}
		} catch (Exception e) {
			Log.v("ERR", e.getMessage());
			e.printStackTrace();
		}

	}

	public List<SectionInfo> getPicInfo(String cityID1, String cityID2) {
		Map<String, String> stateMap = trafficMap.get(cityID1);
		Map<String, String> roadLines = vmsmMap.get(cityID2);
		List<SectionInfo> sections = new ArrayList<SectionInfo>();
		// Once a city is in picMap, its cached list is returned unchanged, so its states are those
		// from the traffic map at the first call.
		if (TrafficEyeXml.picMap.get(cityID2) != null) {
			sections = TrafficEyeXml.picMap.get(cityID2);
		} else {
			for (String s : roadLines.keySet()) {
				String[] roadInfo = roadLines.get(s).split(",");
				// Values after the key are read as x,y pairs: R12,10,20,30,40 gives points (10,20)
				// and (30,40), both with R12's state. Each line must hold an even number of values
				// after its key.
				for (int i = 1; i < roadInfo.length; i = i + 2) {
					SectionInfo secInfo = new SectionInfo();
					secInfo.setRxPix(roadInfo[i]);
					secInfo.setRyPix(roadInfo[i + 1]);
					secInfo.setRoadState(stateMap.get(roadInfo[0]));
					sections.add(secInfo);
				}
			}
			TrafficEyeXml.picMap.put(cityID2, sections);
		}
		return sections;
	}

}
