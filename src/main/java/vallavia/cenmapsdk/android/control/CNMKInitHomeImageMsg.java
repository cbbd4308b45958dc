/*
 * Renders one home-screen simple image by combining a .vmsm section file with live road data and
 * drawing the result over a supplied bitmap. buildParam stores the picture name and the base
 * bitmap and derives the asset-relative and absolute .vmsm paths that run reads. run parses the
 * file with Prasevmsm, fetches the XML for the device and picture, and draws through DrawBitmap.
 * On success it posts MSG_DOWNLOAD_INITHOMEIMAGE_FINISH with a CNMKSimpleImageResult; on any
 * failure it posts MSG_DOWNLOAD_SIMPLEIMAGE_FINISH.
 */
package vallavia.cenmapsdk.android.control;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import vallavia.cenmapsdk.android.search.simpleimage.CNMKSimpleImageResult;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.parse.DrawBitmap;
import com.vallavia.parse.MyLog;
import com.vallavia.parse.Prasevmsm;
import com.vallavia.parse.Road;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 描述：生成首页需要的各种简图
 */
@SuppressLint("NewApi")
public class CNMKInitHomeImageMsg extends DefaultHandler implements ICNMKThreadMsg {

	String mURL = null;
	String mOutBody = null;
	Map<String, String> mMapHeaders = new HashMap<String, String>();
	int mID = 0;
	CNMKSimpleImageResult mResult = null;
	boolean mError = true;
	String mErrorContent = null;
	
	private String mDataContent=null;
	private boolean mFirstParse=true;
	private String mTagName=null;
	public  String strPicName = "";
	private String strVmsm = "";
	private Bitmap bmp = null;
	public CNMKInitHomeImageMsg() {
	}
	public boolean buildParam(String picName,Bitmap curBmp) {
		this.strPicName=picName;
		bmp = curBmp;
		// For picName "x" the relative path is vmsm/x.vmsm, which is used to open the asset when
		// no file exists at the absolute path.
		this.strVmsm="vmsm/"+strPicName+".vmsm";
		this.mOutBody = CNMKAPImgr.mStrAbsolutePathassets +this.strVmsm;
		return true;
	}

	@Override
	public int run() {
		int iResultCode = 0;
		Road road = new Road();
		Bitmap tmpBmp = null;
		if (bmp != null) {
			try {
				File f=new File(mOutBody);
				InputStream in=null;
				// A file at the absolute path takes precedence over the bundled asset.
				if(f.exists()){
					in = new FileInputStream(mOutBody);
				}else{
					in = HandlerUtils.assetManager
					.open(this.strVmsm);
				}
				
				Prasevmsm pv = new Prasevmsm();
				Map<String, String> secMap = pv.prase_vmsm(in);
				in.close();
				String data = pv.getXmlInfo(HandlerUtils.DeviceId,strPicName);
				// A reply containing the timeout text ends run early with the failure message. The
				// final block is then never reached, so only one message is posted.
				if(data.indexOf("请求超时")!=-1){
					iResultCode = -1;
					mErrorContent = "";
					MyLog.i("数据下载", data);
					CNMKAPImgr.getMgr().postMessage(CNMKAPImgr.MSG_DOWNLOAD_SIMPLEIMAGE_FINISH, mID);
					return iResultCode;
				}
				pv.structXmlInfo(data.replace("\n", ""), secMap);
				road = pv.road;
				
				 try {
					DrawBitmap db = new DrawBitmap();
					tmpBmp = db.renderPic(road.getSeclist(), bmp, strPicName, road.getTravelTime(),road.getsPostList());
				} catch(OutOfMemoryError e) {
					// 回收图片内存
					MyLog.i("服务器端数据错误xml", strPicName+"服务器端数据错误="+data.replace("\n", ""));
					// On out-of-memory, any result bitmap is recycled and both references are
					// dropped, which leaves tmpBmp null so that the failure message is posted
					// below.
					mErrorContent = "";
					if (tmpBmp != null && !tmpBmp.isRecycled()) {
						tmpBmp.recycle();
					}
					bmp=null;
					tmpBmp=null;
					System.gc();
					System.gc();
					System.gc();
					System.gc();
					iResultCode = -1;
				
				}
				 // The passed-in bitmap is recycled here after rendering, so the caller hands over
				 // ownership and must not draw with it again.
				 if(bmp!=null){
					 if(bmp!=null&&!bmp.isRecycled()){
						 bmp.recycle();
					 }
					 bmp=null;
				 }
				
			} catch (IOException e) {
				MyLog.i("xml下载", strPicName+"Vmsm关闭出错!"+e.getStackTrace());
				mErrorContent = "";
				iResultCode = -1;
			} catch (Exception e) {
				MyLog.i("xml下载", strPicName+"xml流解析关闭出错!"+e.getStackTrace());
				mErrorContent = "";
				iResultCode = -1;
			}
		} else {
			iResultCode = -1;
		}

		// A null result covers a null input bitmap, an exception and out-of-memory alike, and
		// iResultCode is -1 in each case.
		if (tmpBmp == null) {
			CNMKAPImgr.getMgr().postMessage(CNMKAPImgr.MSG_DOWNLOAD_SIMPLEIMAGE_FINISH, mID);
			iResultCode = -1;
		}else {
			
			mResult 	= new CNMKSimpleImageResult();
			mResult.setmImagename(strPicName);
			mResult.setmBmp(tmpBmp);
			mResult.setVoiceName(road.getInfo());
			// A missing release time is stored as an empty string.
			mResult.setReleasetime(road.getReleasetime()==null?"":road.getReleasetime());
			mError = false;
			CNMKAPImgr.getMgr().postMessage(CNMKAPImgr.MSG_DOWNLOAD_INITHOMEIMAGE_FINISH, mID);

		}

		return iResultCode;
	}

}
