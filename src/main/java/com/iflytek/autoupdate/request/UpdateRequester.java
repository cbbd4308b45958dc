/*
 * Checks with a server whether an app update is available and passes the result to a single
 * listener. requestUpdate first applies a Wi-Fi gate, then fills the parameter map from Config and
 * wraps it as {"header": {...}} JSON with device info added. sendRequest encrypts that JSON with
 * Crypto and sends it asynchronously. Each request is kept in a map by its id, and onResponse or
 * onError removes it, decodes the reply and calls the listener. The class is a singleton, so all
 * callers share the pending map, the current request and the listener.
 */
package com.iflytek.autoupdate.request;

import android.content.Context;

import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.net.builder.RequestBuilder;
import com.iflytek.autoupdate.net.base.Request;
import com.iflytek.autoupdate.net.listener.RequestCallback;
import com.iflytek.autoupdate.util.Crypto;
import com.iflytek.autoupdate.util.DeviceInfo;
import com.iflytek.autoupdate.util.ParamsMap;
import com.iflytek.autoupdate.util.NetworkUtils;
import com.iflytek.autoupdate.util.ResponseParser;
import com.iflytek.autoupdate.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRequester implements RequestCallback {
	/**
	 * Keyed by request id. onResponse acts only on ids still here, and entries leave on response,
	 * error or cancel.
	 */
	private HashMap<Long, PendingRequest> pendingRequests = new HashMap<Long, PendingRequest>();
	/**
	 * Holds only the latest request, so cancel() can stop only that one.
	 */
	private Request currentRequest;
	private IFlytekUpdateListener listener;
	private static UpdateRequester instance;
	private Config settings;

	private UpdateRequester(IFlytekUpdateListener listener, Config cfg) {
		this.listener = listener;
		this.settings = cfg;
	}
	
	/**
	 * Only the first call's listener and Config are kept. Later arguments are ignored, so use
	 * setListener to change the listener.
	 */
	public static UpdateRequester getInstance(IFlytekUpdateListener listener, Config settings) {
		if (instance == null) {
			instance = new UpdateRequester(listener, settings);
		}
		
		return instance;
	}

	/**
	 * Returns the new request id, or -1 if there is no listener or the Wi-Fi gate stops the check.
	 * For example, with no Wi-Fi, no "update_wifi" key and updateLater false, the listener gets
	 * 20002 with null info.
	 */
	public long requestUpdate(Context context, boolean updateLater, ParamsMap requestMap) {
		if (listener == null) {
			return -1;
		}
		
		// Without Wi-Fi, skip the check when updates are limited to Wi-Fi, unless forced
		if (!NetworkUtils.isWifiConnected(context) && requestMap.getBoolean("update_wifi", true) && !updateLater) {
			listener.onResult(20002, null);
			return -1;
		}

		String param = buildRequestParams(context, updateLater, requestMap);
		return sendRequest(4, param);
	}

	private String buildRequestParams(Context context, boolean updateLater, ParamsMap requestMap) {

		try {
			requestMap.setParam(RequestKeys.PARAM_CHANNEL, settings.getChannel(), false);
			requestMap.setParam(RequestKeys.PARAM_VERSION_NAME, settings.getVersionName(), false);
			requestMap.setParam(RequestKeys.PARAM_APPID, settings.getAppId(context), false);
			requestMap.setParam(RequestKeys.PARAM_APPKEY, settings.getAppKey(context), false);
			// updateLater true sends "0" and false sends "1".
			requestMap.setParam(RequestKeys.PARAM_UPDATE_CACHE_FON, updateLater ? "0" : "1", false);

			
			// Passing true returns the outer object, with the parameters under "header".
			JSONObject object = buildRequestJson(requestMap.getParams(), true);
			String param = object.toString();
			Logger.e(Config.TAG, param);
			return param;
		} catch (Exception e) {
			return null;
		}
	}

	private long sendRequest(int requestType, String param) {
		// Type 4 marks an update check. The id comes from the request built with the current time.
		currentRequest = RequestBuilder.create(System.currentTimeMillis(), requestType, false, settings.context);
		long id = currentRequest.getId();
		currentRequest.setCallback(this);
		String url = Config.getServerUrl();
		byte[] requestBytes = encodeRequestBody(param);
		PendingRequest pendingRequest = new PendingRequest();
		pendingRequest.request = currentRequest;
		// The entry is stored before send, so a callback that fires at once still finds it.
		pendingRequests.put(id, pendingRequest);
		currentRequest.send(url, requestBytes);
		return id;
	}

	private byte[] encodeRequestBody(String param) {
		byte[] src = null;
		try {
			src = param.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset if UTF-8 is refused.
			src = param.getBytes();
		}
		return Crypto.encode(src);
	}

	private void notifyResult(int resultCode, UpdateInfo info) {
		if (listener != null) {
			listener.onResult(resultCode, info);
		}
	}

	private void reportError(int errorCode, long reqId, int reqType) {
		if (listener != null) {
			listener.onResult(errorCode, null);
		}
	}

	public void cancel() {
		if (currentRequest != null) {
			// Removing the entry first makes a late onResponse for this request do nothing.
			PendingRequest p = pendingRequests.get(new Long(currentRequest.getId()));
			if (p != null) {
				pendingRequests.remove(currentRequest.getId());
			}
			currentRequest.cancel();
		}
	}

	public void setListener(IFlytekUpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Copies every map entry into the header, then adds "deviceinfo", which overwrites a parameter
	 * of that name. If a JSONException occurs, a partly filled object is returned.
	 */
	public JSONObject buildRequestJson(HashMap<String, String> map, boolean flag) {
		JSONObject bodyObject = new JSONObject();
		JSONObject headerObject = new JSONObject();
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		try {
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				headerObject.put(entry.getKey(), entry.getValue());
			}
			headerObject.put("deviceinfo", DeviceInfo.get(settings.context));
			bodyObject.put("header", headerObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (flag) {
			return bodyObject;
		}
		return headerObject;

	}

	@Override
	public void onResponse(byte[] result, Request request) {
		PendingRequest p = pendingRequests.get(new Long(request.getId()));
		if (p != null) {
			pendingRequests.remove(request.getId());
			// An empty or missing body is reported as 20103 with null info.
			if (result == null || result.length == 0) {
				reportError(20103, request.getId(), request.getType());
				return;
			}
			result = Crypto.decode(result);
			String data = EncodingUtils.getString(result, "utf-8");
			Logger.d(Config.TAG, "onResult " + data);
			// Both the code and the update info are parsed from the same decoded UTF-8 text.
			int error = ResponseParser.parseErrorCode(data);
			UpdateInfo info = ResponseParser.parseUpdateInfo(data);
			notifyResult(error, info);
		}
	}

	@Override
	public void onError(int errorCode, String errorDetail, Request request) {
		// Unlike onResponse, the error reaches the listener even when no pending entry exists.
		PendingRequest p = pendingRequests.get(new Long(request.getId()));
		if (p != null) {
			pendingRequests.remove(request.getId());
		}
		Logger.d(Config.TAG, " errorCode :" + errorCode);
		Logger.d(Config.TAG, " errorDetail :" + errorDetail);
		if (errorCode == -1) {
			reportError(errorCode, 0, 0);
		} else {
			reportError(errorCode, request.getId(), request.getType());
		}

	}

	/**
	 * Wraps a Request so it can be stored in the pending map.
	 */
	class PendingRequest {
		Request request;
	}

}
