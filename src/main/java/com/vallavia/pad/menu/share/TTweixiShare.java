/*
 * Shares the bitmap held in ShareInfoStatic.SHARE_BMP to a WeChat chat. onCreate creates the
 * WeChat API with the app id, registers it, and handles the launch intent; initViews then shows
 * the bitmap and wires the send button to reqMsg. reqMsg wraps the full bitmap with a 150x150
 * thumbnail and sends it. Replies arrive through onNewIntent and handleIntent into onReq and
 * onResp, which only print. SHARE_BMP must be non-null before this activity starts, because both
 * initViews and reqMsg read it.
 */
package com.vallavia.pad.menu.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.ShareInfoStatic;
import com.vallavia.pad.R;
import com.vallavia.pad.share.ShareUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class TTweixiShare extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private ImageView weixin_img;
	private EditText weixin_txt;
	private Button sharedBtn;
	private TextView sina_title;
	public static boolean falg = true;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.sinashare);		
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, ConstantS.APP_WEIXI_ID, true);

		// 将该app注册到微信
		api.registerApp(ConstantS.APP_WEIXI_ID);
		
		// Processes a WeChat request or response that launched this activity.
		api.handleIntent(getIntent(), this);
		
		initViews();

	}
    
    /**
     * 初始化界面
     */
    private void initViews() {  
    	sina_title=(TextView) findViewById(R.id.share_title);
    	sina_title.setText("腾讯微信分享");
    	weixin_txt=(EditText) findViewById(R.id.sina_txt);
    	weixin_txt.setText("分享至腾讯微信#");
    	weixin_img=(ImageView) findViewById(R.id.sina_img);
        // The shared bitmap is shown as the image view's background.
        Drawable drawable = new BitmapDrawable(ShareInfoStatic.SHARE_BMP);
        weixin_img.setBackgroundDrawable(drawable);
    	sharedBtn = (Button)findViewById(R.id.sharedBtn);
    	sharedBtn.setOnClickListener(new View.OnClickListener() {             
			public void onClick(View v) {
				reqMsg();
			}                
		});
    }
	
    
	/**
	 * The thumbnail is scaled to a 150x150 square whatever the aspect ratio, so a 600x300 bitmap
	 * is stretched to a square.
	 */
	private static final int THUMB_SIZE = 150;
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	
	// Send
	private void reqMsg(){
		
		// 初始化一个WXImageObject对象
		Bitmap thumbBmp = Bitmap.createScaledBitmap(ShareInfoStatic.SHARE_BMP, THUMB_SIZE, THUMB_SIZE, true);
		
		// The full bitmap is shared; the scaled 150x150 one is only the thumbnail.
		WXImageObject imgObj = new WXImageObject(ShareInfoStatic.SHARE_BMP);
		// 初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// 设置缩略图
		msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
		msg.description="微信快多分享";
		msg.title="微信快多分享";

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// WXSceneSession sends the message to a chat rather than to Moments.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		// 调用api接口，发送数据到微信
		api.sendReq(req);
	}

	/**
	 * Prefixes the type to the current milliseconds, so a type "img" at time 1234 gives "img1234";
	 * a null type gives the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are only printed.
		if(req.transaction!=null){
			System.out.println("测试 11"+req.transaction);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only non-zero error codes are printed; success takes no action and the activity stays
		// open.
		if(resp.errCode!=0){
			System.out.println("测试 "+resp.errCode);
		}
	}
	

}
