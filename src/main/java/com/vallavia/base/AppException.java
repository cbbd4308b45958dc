/*
 * Carries a failure as a type (server, app or network), a user-facing message and optional HTTP
 * status and error codes; it is a plain class, not a Throwable. Server and app errors take their
 * message from a response, while a Volley error is sorted by getErrorMsgByStatusCode, which can
 * change the type from NETWORK to APP.
 */
package com.vallavia.base;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.vallavia.pad.network.response.BaseResponse;
import com.google.gson.JsonSyntaxException;

/**
 * 异常处理
 * 
 */
public class AppException{

	private int mNetWorkCode;

	private ERRORTYPE mExceptionType;

	private String    mErrorMsg;
	
	private String    mErrorCode;
	
	public AppException(  ERRORTYPE exceptionType,BaseResponse baseResponse) {
		this( exceptionType, baseResponse.message);
	}

	public AppException( ERRORTYPE exceptionType,String errorMsg) {
		this.mExceptionType = exceptionType;
		this.mErrorMsg = errorMsg;
	}

	public AppException(com.android.volley.VolleyError volleyError) {
		if (volleyError.networkResponse != null)
			this.mNetWorkCode = volleyError.networkResponse.statusCode;
		// NETWORK must be set before the message lookup because that lookup may overwrite it with
		// APP; swapping these two lines would lose that change.
		mExceptionType = ERRORTYPE.NETWORK;
		mErrorMsg = getErrorMsgByStatusCode(volleyError);
	}

	/**
	 * 错误类型
	 * 
	 */
	public enum ERRORTYPE {
		SERVER, APP, NETWORK
	}


	public int getmNetWorkCode() {
		return mNetWorkCode;
	}

	public void setmNetWorkCode(int mNetWorkCode) {
		this.mNetWorkCode = mNetWorkCode;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		mErrorMsg = errorMsg;
	}

	public String getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(String errorCode) {
		mErrorCode = errorCode;
	}

	private String getErrorMsgByStatusCode(
			com.android.volley.VolleyError volleyError) {
		String msg = "";
		if (volleyError.networkResponse != null) {
			// A 200 status means the transport succeeded, so the failure counts as an app-level
			// error and Volley's own message is kept.
			if (volleyError.networkResponse.statusCode == 200) {
				mExceptionType = ERRORTYPE.APP;
				msg = volleyError.getMessage();
			} else
				msg = "网络连接失败，请检查网络。";
		} else if (volleyError instanceof TimeoutError)
			msg = "网络连接超时，请检查网络";
		else if (volleyError.getCause() instanceof JsonSyntaxException)
			msg = volleyError.getMessage();
		else
			msg = "网络连接失败，请检查网络";
		return msg;
	}

}
