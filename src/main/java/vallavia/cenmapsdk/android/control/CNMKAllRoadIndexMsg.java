/*
 * Fetches the city-wide traffic index through a SOAP call made with ksoap2. buildParam() must run
 * first because it sets the service address that run() uses as both the request namespace and the
 * transport endpoint. run() clears mError, sends a getDataByFactory request with two fixed
 * properties and reads the response. If any step throws, it sets mError back to true and stores
 * the exception text. It always returns 0.
 */
package vallavia.cenmapsdk.android.control;

import android.graphics.Bitmap;

import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImageResult;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.helpers.DefaultHandler;

/**   
 * 全市交通指数   
 */
public class CNMKAllRoadIndexMsg extends DefaultHandler implements ICNMKThreadMsg{

	
	CNMKSimpleImageResult mResult;		//!<查询结果
	String mURL = null;					//!<要访问的URL地址
	String mOutBody = null;				//!<要应答给终端的正文
	Map<String,String> mMapHeaders = new HashMap<String,String>();	//!<头部
	int mID = 0;						//!<访问ID
	/**
	 * Starts as true, so the message reports an error until run() has actually executed.
	 */
	boolean mError = true;			//!<是否错误
	String mErrorContent=null;				//!<错误内容
	private String mDataContent = null;
	private boolean mFirstParse = true;
	private String mTagName = null;  
    private String strPicName = "";
    private Bitmap bmp = null;
	
	/**   
	 * 创建指数查询服务请求参数   
	 * @return boolean 返回类型   
	 */
	public boolean buildParam() {
		mURL = "http://traffic-data.example:28080/RealtimeTrafficData_V1/V1RealtimeTrafficDataServiceBean?wsdl";
		mOutBody = "";
		return true;
	}
	
	@Override
	public int run() {
		int ret=0;
		try{
			mError = false;
			 // The service address is used as the SOAP namespace, and the method name is fixed.
			 SoapObject request = new SoapObject(mURL, "getDataByFactory");
			    request.addProperty("facId","sggt");
			    request.addProperty("DataName","V_INDEX_DM_TOP");
			   
			    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			    envelope.bodyOut = request; 

			    HttpTransportSE se = new HttpTransportSE(mURL+"?wsdl");
			     
			    try {
			    	// The call passes a null SOAP action. A transport or fault exception is caught
			    	// here and recorded, so it never reaches the outer catch.
			    	se.call(null, envelope);
			    	envelope.getResponse();
			    } catch (Exception e) {
			        e.printStackTrace();
			        mError = true;
			        mErrorContent = e.toString();
			    }
	}catch(Exception e){
		e.printStackTrace();
		mError=true;
		mErrorContent = e.toString();
	}
	
	return ret;
	}
}
