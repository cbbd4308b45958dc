/*
 * Shows a share screen with a title, a preset text and the bitmap in ShareInfoStatic.SHARE_BMP,
 * and sends that bitmap as an image message to a WeChat chat when the button is pressed. onCreate
 * creates and registers the IWXAPI before initViews wires the button, so api is set whenever
 * reqMsg runs. Replies from WeChat arrive either in the launching intent or through onNewIntent.
 * Both go to handleIntent, which calls back onReq or onResp on this activity. The shared bitmap is
 * static state filled elsewhere, and both the preview and reqMsg read it, so it has to be set
 * before this screen starts.
 */
package com.vallavia.pad.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class TTweixiShare extends Activity implements IWXAPIEventHandler{
	// ----------------------------------
	// 被调用者的入口，回调处理微信的request和response
	// ----------------------------------
	private IWXAPI api;
	public static boolean falg = true;
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

	private EditText weixin_txt;
	private ImageView weixin_img;
	private Button sharedBtn;
	private TextView sina_title;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.sinashare);
		// The true argument asks the SDK to check the app signature, and the same id string is
		// passed to registerApp on the next line.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Handles the intent that started the activity, so a callback delivered at launch reaches
		// onReq or onResp even before the views exist.
		api.handleIntent(this.getIntent(), this);
		initViews();
	}
	/**
	 * 初始化界面
	 */
	private void initViews(){
		sina_title=(TextView)findViewById(R.id.share_title);
		sina_title.setText("腾讯微信分享");

		weixin_txt = (EditText)findViewById(R.id.sina_txt);
		weixin_txt.setText("分享至腾讯微信#");

		weixin_img=(ImageView) findViewById(R.id.sina_img);
		// Set as the background rather than as the image content, so the preview is stretched to
		// the ImageView's bounds.
		BitmapDrawable drawabel=new BitmapDrawable(ShareInfoStatic.SHARE_BMP);
		
		weixin_img.setBackgroundDrawable(drawabel);
		
		sharedBtn=(Button)findViewById(R.id.sharedBtn);
		sharedBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The text in weixin_txt is not read when sending; the message title and
					// description are fixed strings.
					reqMsg();
			}
		});
	}

	private static final int THUMB_SIZE = 150;

	/**
	 * 发送信息
	 */
	private void reqMsg() {
		// Scales to a fixed 150x150, so a non-square source is stretched; the scaled bitmap serves
		// only as the thumbnail, while the full bitmap is shared.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(ShareInfoStatic.SHARE_BMP, THUMB_SIZE, THUMB_SIZE, true);
		// The full bitmap is the image data, while thumbData carries the 150x150 copy encoded by
		// ShareUtil.bmpToByteArray.
		WXImageObject imgObj = new WXImageObject(ShareInfoStatic.SHARE_BMP);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
		msg.description = "微信快多分享";
		msg.title="微信快多分享";
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img"); 
		req.message = msg;
		// 发送给微信好友
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	// 构造一个用于请求的唯一标识
	private String buildTransaction(final String type) {
		// Appends the current millisecond time to the type, so "img" at time 1234 ms gives
		// "img1234", and a null type gives just "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 接收响应信息
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() returning the newest delivery, which matters because the
		// next line reads through getIntent() rather than the parameter.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// Only requests that carry a transaction id are printed.
		if (req.transaction != null)
			System.out.println("测试 11" + req.transaction);
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 is the SDK's success code, so only sends that did not succeed are printed.
		if (resp.errCode != 0)
			System.out.println("测试 " + resp.errCode);
	}
}
