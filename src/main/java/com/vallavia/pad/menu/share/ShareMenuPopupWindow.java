/*
 * Builds a full-width popup with four share buttons, their labels, and a cancel button, with sizes
 * derived from the screen width. All the setup happens in the constructor; the caller only has to
 * show the window. All five buttons get the caller's single click listener, so that listener must
 * tell them apart by view id and dismiss the popup itself. A touch released above the top of
 * pop_layout dismisses the window.
 */
package com.vallavia.pad.menu.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallavia.comm.CNCommon;
import com.vallavia.pad.R;
import com.vallavia.pad.menu.ShareReceiver;

public class ShareMenuPopupWindow extends PopupWindow {

	private ShareReceiver mShareReceiver;
	private Button sina_weibo;
	private Button tt_weibo;
	private Button tt_weixin;
	private Button tt_pengyou;
	
	private TextView sina_weibo_tv;
	private TextView tt_weibo_tv;
	private TextView tt_weixin_tv;
	private TextView tt_pengyou_tv;
	
	private Button share_cancel;
    private RelativeLayout share_menu_btn;

	/**
	 * Inflated root of the popup; it also carries the touch listener used for dismissal.
	 */
	private View mMenuView;
	public ShareMenuPopupWindow(Activity context,View.OnClickListener itemsOnClick) {

		super(context);
		CNCommon.ScreenBrightSetting(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root's layout_ attributes, so the window's width
		// and height are set explicitly below.
		mMenuView = inflater.inflate(R.layout.sharemenu, null);
		// share start
		sina_weibo = (Button) mMenuView.findViewById(R.id.sina_weibo);
		tt_weibo = (Button) mMenuView.findViewById(R.id.tt_weibo);
		tt_weixin = (Button) mMenuView.findViewById(R.id.tt_weixin);
		tt_pengyou = (Button) mMenuView.findViewById(R.id.tt_pengyou);
		
		sina_weibo_tv = (TextView) mMenuView.findViewById(R.id.sina_weibo_tv);
		tt_weibo_tv = (TextView) mMenuView.findViewById(R.id.tt_weibo_tv);
		tt_weixin_tv = (TextView) mMenuView.findViewById(R.id.tt_weixin_tv);
		tt_pengyou_tv = (TextView) mMenuView.findViewById(R.id.tt_pengyou_tv);
		
		
		
		share_cancel = (Button) mMenuView.findViewById(R.id.share_cancel);
		
		share_menu_btn=(RelativeLayout) mMenuView.findViewById(R.id.share_menu_btn);
		
		// 刷新屏幕宽高到CNCommon.width
		CNCommon.getWH(context);
		// CNCommon.getWH must run first so width is current. With width 1080, shareUIWH is 216 and
		// smallMargin is 21.
		int shareUIWH=CNCommon.width/5;
		int smallMargin=shareUIWH/10;
		int wh=CNCommon.dip2px(context, 60);
		// Side gap that spreads three wh-wide buttons across the width. With width 1080 and wh
		// 180, sideGap is (1080-540)/4 = 135. The gap is negative when the width is less than 3*wh.
		int sideGap=(CNCommon.width-wh*3)/4;
		
		// The outer buttons get sideGap on both sides, tt_weibo gets smallMargin on the left, and tt_weixin
		// gets none.
		LinearLayout.LayoutParams sinaWeiboParams=new LinearLayout.LayoutParams(wh, wh);
		sinaWeiboParams.setMargins(sideGap, 0, sideGap, 0);		
		sina_weibo.setLayoutParams(sinaWeiboParams);
		
		LinearLayout.LayoutParams ttWeiboParams=new LinearLayout.LayoutParams(wh, wh);
		ttWeiboParams.setMargins(smallMargin, 0, 0, 0);		
		tt_weibo.setLayoutParams(ttWeiboParams);
		
		LinearLayout.LayoutParams ttWeixinParams=new LinearLayout.LayoutParams(wh, wh);
		ttWeixinParams.setMargins(0, 0, 0, 0);		
		tt_weixin.setLayoutParams(ttWeixinParams);
		
		LinearLayout.LayoutParams ttPengyouParams=new LinearLayout.LayoutParams(wh, wh);
		ttPengyouParams.setMargins(sideGap, 0, sideGap, 0);		
		tt_pengyou.setLayoutParams(ttPengyouParams);
		
		// Each label is as wide as its button and half as tall, with the same margins, so it lines
		// up under its button. tt_weibo_tv gets no text here and keeps the text from the layout.
		LinearLayout.LayoutParams sinaWeiboLabelParams=new LinearLayout.LayoutParams(wh, wh/2);
		sinaWeiboLabelParams.setMargins(sideGap, 0, sideGap, 0);		
		sina_weibo_tv.setLayoutParams(sinaWeiboLabelParams);
		sina_weibo_tv.setText("新浪微博");
		
		LinearLayout.LayoutParams ttWeiboLabelParams=new LinearLayout.LayoutParams(wh, wh/2);
		ttWeiboLabelParams.setMargins(smallMargin, 0, 0, 0);		
		tt_weibo_tv.setLayoutParams(ttWeiboLabelParams);
		
		LinearLayout.LayoutParams ttWeixinLabelParams=new LinearLayout.LayoutParams(wh, wh/2);
		ttWeixinLabelParams.setMargins(0, 0, 0, 0);		
		tt_weixin_tv.setLayoutParams(ttWeixinLabelParams);
		tt_weixin_tv.setText("微信");
		
		LinearLayout.LayoutParams ttPengyouLabelParams=new LinearLayout.LayoutParams(wh, wh/2);
		ttPengyouLabelParams.setMargins(sideGap, 0, sideGap, 0);		
		tt_pengyou_tv.setLayoutParams(ttPengyouLabelParams);
		tt_pengyou_tv.setText("朋友圈");
		
		// The cancel button spans the width, is 60dp tall, and has smallMargin on every side (21
		// px at width 1080).
		RelativeLayout.LayoutParams cancelParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CNCommon.dip2px(context, 60));
		cancelParams.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);		
		share_cancel.setLayoutParams(cancelParams);		
		
		// The button area is twice the pixel height of 70dp, with the same smallMargin inset.
		RelativeLayout.LayoutParams buttonAreaParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CNCommon.dip2px(context, 70)*2);
		buttonAreaParams.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);		
		share_menu_btn.setLayoutParams(buttonAreaParams);
		
		// Nothing here dismisses the popup on a click; the listener decides what happens.
		sina_weibo.setOnClickListener(itemsOnClick);
		tt_weibo.setOnClickListener(itemsOnClick);
		tt_weixin.setOnClickListener(itemsOnClick);
		tt_pengyou.setOnClickListener(itemsOnClick);
		
		share_cancel.setOnClickListener(itemsOnClick);
		// share end
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touches reach this root listener only when no child consumed them. For example,
				// with pop_layout's top at 400, a release at y 250 dismisses the popup and a
				// release at y 500 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for ACTION_DOWN is what makes the later ACTION_UP of the same
				// gesture arrive here.
				return true;
			}
		});

	}
	
	

}
