/*
 * Activity that shows the shared screenshot with an editable text and, on the button, sends both
 * through an ACTION_SEND intent aimed at the Tencent Weibo client. The screenshot is read from the
 * static ShareInfoStatic.SHARE_BMP, so it must be set before this activity starts. The bitmap is
 * inserted into the system image store to get a content address the intent can carry. If no
 * activity in that package accepts the intent, the system chooser is used instead; either way the
 * activity finishes after sending.
 */
package com.vallavia.pad.menu.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.ShareInfoStatic;
import com.vallavia.pad.R;

/**
 * 腾讯微博分享：把截图（ShareInfoStatic.SHARE_BMP）和文字交给腾讯微博客户端；
 * 没有安装客户端时提示并交给系统选择分享方式。沿用新浪分享的布局和ID。
 */
public class TTweiboShare extends Activity {

	/** 腾讯微博客户端包名 */
	public static final String TT_WEIBO_PACKAGE = "com.tencent.WBlog";

	private ImageView tt_img;
	private EditText tt_txt;
	private Button sharedBtn;
	private TextView share_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.sinashare);
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		share_title = (TextView) findViewById(R.id.share_title);
		share_title.setText("腾讯微博分享");
		tt_txt = (EditText) findViewById(R.id.sina_txt);
		tt_txt.setText("分享至腾讯微博#");
		tt_img = (ImageView) findViewById(R.id.sina_img);
		if (ShareInfoStatic.SHARE_BMP != null) {
			tt_img.setBackgroundDrawable(new BitmapDrawable(getResources(), ShareInfoStatic.SHARE_BMP));
		}
		sharedBtn = (Button) findViewById(R.id.sharedBtn);
		sharedBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reqMsg();
			}
		});
	}

	/**
	 * 发送分享：有截图时带图片，交给腾讯微博客户端后关闭本界面
	 */
	private void reqMsg() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_TEXT, tt_txt.getText().toString());
		Uri img = shareImage();
		if (img != null) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, img);
		} else {
			send.setType("text/plain");
		}
		send.setPackage(TT_WEIBO_PACKAGE);
		// resolveActivity returns null when no installed activity in that package handles the
		// intent. Clearing the package before wrapping the intent in a chooser lets any app take
		// it.
		if (send.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "您没有安装腾讯微博客户端，请选择其他分享方式", Toast.LENGTH_LONG).show();
			send.setPackage(null);
			send = Intent.createChooser(send, "分享至");
		}
		startActivity(send);
		finish();
	}

	/**
	 * 截图存入系统图库，返回其地址；没有截图或保存失败时为null
	 */
	private Uri shareImage() {
		// A recycled bitmap can no longer be written out, so it is treated the same as having no
		// screenshot.
		if (ShareInfoStatic.SHARE_BMP == null || ShareInfoStatic.SHARE_BMP.isRecycled()) {
			return null;
		}
		try {
			String url = MediaStore.Images.Media.insertImage(getContentResolver(),
					ShareInfoStatic.SHARE_BMP, "shareimg", "腾讯微博分享");
			return url == null ? null : Uri.parse(url);
		} catch (Exception e) {
			return null;
		}
	}
}
