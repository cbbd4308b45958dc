/*
 * Shares the bitmap in ShareInfoStatic.SHARE_BMP either to a WeChat chat or to the WeChat
 * timeline. The target is chosen by the int "weixin" inside the "ttweixin" bundle extra of the
 * launching intent. onCreate stores that choice in mWeixinOrPengyou, which then drives both the
 * labels in initViews and the scene in reqMsg. Each button press first looks for the installed
 * WeChat package. If it is found the message is sent; otherwise a dialog offers to open the
 * download page. Responses come back through handleIntent in onCreate and onNewIntent and end in
 * onReq or onResp, which only log.
 */
package com.vallavia.pad.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.vallavia.parse.MyLog;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class TTweixinShare extends Activity implements IWXAPIEventHandler {
	// ----------------------------------
	// 被调用者的入口，回调处理微信的request和response
	// ----------------------------------
	private IWXAPI api;
	/**
	 * Result of the most recent install check, overwritten on each call to getIsHaseWeixin.
	 */
	private PackageInfo packageInfo;

	/**
	 * Holds the last answer of getIsHaseWeixin; that method is the only place here that sets it.
	 */
	public boolean falg = true;

	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

	private EditText weixin_txt;
	private ImageView weixin_img;
	private Button sharedBtn;
	private TextView sina_title;
	public String appWeixinName = "微信";
	public String downWeixinUrl = "http://weixin.qq.com/m";

	/**
	 * Any value other than 0 or 1 leaves the title and text at their layout defaults, and reqMsg
	 * then sends nothing.
	 */
	public int mWeixinOrPengyou = 0;// 0微信，1朋友圈

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.sinashare);
		// The launching intent must carry the "ttweixin" bundle. A bundle without the "weixin" key
		// yields 0 from getInt, which selects the chat target.
		mWeixinOrPengyou = this.getIntent().getBundleExtra("ttweixin").getInt("weixin");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(this.getIntent(), this);
		api.registerApp("YOUR_WECHAT_APP_ID");
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		sina_title = (TextView) findViewById(R.id.share_title);
		weixin_txt = (EditText) findViewById(R.id.sina_txt);
		if (mWeixinOrPengyou == 0) {
			sina_title.setText("腾讯微信分享");
			weixin_txt.setText("智行者分享至腾讯微信#");
		}
		if (mWeixinOrPengyou == 1) {
			sina_title.setText("腾讯朋友圈分享");
			weixin_txt.setText("智行者分享至腾讯朋友圈#");
		}
		weixin_img = (ImageView) findViewById(R.id.sina_img);

		BitmapDrawable drawabel = new BitmapDrawable(ShareInfoStatic.SHARE_BMP);
		weixin_img.setBackgroundDrawable(drawabel);
		sharedBtn = (Button) findViewById(R.id.sharedBtn);
		sharedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The install check runs on every tap, so installing WeChat while this screen is
				// open takes effect on the next press.
				if (getIsHaseWeixin()) {
					reqMsg();
				} else {
					downloadWeixin();
				}

			}
		});
	}

	public void downloadWeixin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// AlertDialog buttons close the dialog after their listener runs, so both choices close
		// it. The positive one also opens downWeixinUrl in whatever app handles ACTION_VIEW.
		builder.setTitle("提示").setMessage("您没有安装微信，请下载安装微信").setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(downWeixinUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 是否安装微信
	 * 
	 * @return true 为安装
	 */
	public boolean getIsHaseWeixin() {
		try {
			// com.tencent.mm is the WeChat package name. PackageManager reports an absent package
			// by throwing NameNotFoundException, so the catch below is the normal not-installed
			// path.
			packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}

		if (packageInfo == null) {
			falg = false;
		} else {
			falg = true;
		}
		return falg;
	}

	private static final int THUMB_SIZE = 150;

	/**
	 * 发送信息
	 */
	private void reqMsg() {
		// Scaled to a fixed 300x300, so a non-square source is stretched; it is only the thumbData,
		// while the full screenshot is the shared image for either target.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(ShareInfoStatic.SHARE_BMP, 300, 300, true);
		// The two branches differ in scene and text. The chat message has a fixed title and
		// description. The timeline message sets no title and puts a fixed prefix before the
		// user's edited text.
		if (mWeixinOrPengyou == 0) {

			WXImageObject imgObj = new WXImageObject(ShareInfoStatic.SHARE_BMP);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
			msg.description = "智行者";
			msg.title = "智行者";

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// 发送给微信好友
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}
		if (mWeixinOrPengyou == 1) {
			// 发送给微信朋友圈
			WXMediaMessage msg = new WXMediaMessage();
			WXImageObject imgObj = new WXImageObject(ShareInfoStatic.SHARE_BMP);
			msg.mediaObject = imgObj;
			// With the preset text left unchanged, the description becomes 智行者智行者分享至腾讯朋友圈#.
			msg.description = "智行者" + weixin_txt.getText().toString();
			msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}

	}

	// 构造一个用于请求的唯一标识
	private String buildTransaction(final String type) {
		// Appends the current millisecond time to the type, so "img" at time 1234 ms gives
		// "img1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 接收响应信息
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent above keeps getIntent() returning this new intent for any later reader, while
		// handleIntent is given it directly.
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		if (req.transaction != null)
			MyLog.i("微信", req.transaction);
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// A non-zero errCode marks a share that did not succeed; it is passed to MyLog.i boxed as
		// an Integer.
		if (resp.errCode != 0)
			MyLog.i("微信", Integer.valueOf(resp.errCode));
	}
}
