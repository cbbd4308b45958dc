/*
 * ensure installs this handler only when no handler_HomeActivity exists, and seeds homeCustomList
 * from preferences if that list is empty. handleMessage then applies add and delete requests to
 * the same shared list and saves it. save writes the list back in its current order.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.comm.HomeCustomBean;
import com.vallavia.pad.share.TTweixinShare;

import java.util.Iterator;

/**
 * 首页（HomeActivity）未运行时代替handler_HomeActivity：处理旧界面发来的首页定制消息
 * （HomeCustomBean，homeflag为true加入、false删除）和微信分享消息（1105好友、1106朋友圈）。
 * 首页简图保存在"homecustom_list"的"strHomeCustom"中，格式与HomeActivity相同：
 * "picName,title,title_l,false"，多条以";"分隔；内存中的列表是HomeActivity.homeCustomList。
 * HomeActivity启动后会换上它自己的handler。
 */
public class HomeCustomHandler extends Handler {

	private final Context mContext;

	private HomeCustomHandler(Context context) {
		// Binding to the main looper means messages are handled on the UI thread whatever thread
		// creates the handler.
		super(Looper.getMainLooper());
		// Keeping the application context avoids holding a finished activity; starting activities
		// from it needs the NEW_TASK flag used below.
		mContext = context.getApplicationContext();
	}

	/**
	 * 首页未运行时设置handler_HomeActivity，并从保存的字符串恢复首页定制列表
	 */
	public static void ensure(Context context) {
		if (HandlerUtils.handler_HomeActivity != null) {
			return;
		}
		HandlerUtils.handler_HomeActivity = new HomeCustomHandler(context);
		if (HomeActivity.homeCustomList.isEmpty()) {
			String str = prefs(context).getString("strHomeCustom", "");
			for (String route : str.split(";")) {
				String[] oneroute = route.split(",");
				// Pieces with fewer than three fields or no name are skipped; the trailing false
				// field is never read back.
				if (oneroute.length < 3 || oneroute[0].length() == 0) {
					continue;
				}
				HomeCustomBean hcb = new HomeCustomBean();
				hcb.setPicName(oneroute[0]);
				hcb.setPicTitle(oneroute[1]);
				hcb.setPicTitle_l(oneroute[2]);
				HomeActivity.homeCustomList.add(hcb);
			}
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("homecustom_list", Context.MODE_PRIVATE);
	}

	/**
	 * 按HomeActivity.homeCustomList的当前顺序保存首页定制
	 */
	public static void save(Context context) {
		StringBuilder sb = new StringBuilder();
		for (HomeCustomBean hcb : HomeActivity.homeCustomList) {
			if (sb.length() > 0) {
				sb.append(";");
			}
			// Names and titles must not contain ',' or ';', since ensure splits on them when
			// reading back.
			sb.append(hcb.getPicName()).append(",").append(hcb.getPicTitle()).append(",")
					.append(hcb.getPicTitle_l()).append(",false");
		}
		HomeActivity.strHomeCustom = sb.toString();
		// commit writes synchronously, so the stored string matches the list before this returns.
		prefs(context).edit().putString("strHomeCustom", HomeActivity.strHomeCustom).commit();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1105 || msg.what == 1106) {
			Intent intent = new Intent(mContext, TTweixinShare.class);
			Bundle bweixin = new Bundle();
			// 1105 becomes weixin 0 and 1106 becomes 1 inside the "ttweixin" bundle.
			bweixin.putInt("weixin", msg.what == 1105 ? 0 : 1);
			intent.putExtra("ttweixin", bweixin);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return;
		}
		HomeCustomBean ns = (HomeCustomBean) msg.getData().getSerializable("HomeCustomBean");
		if (ns == null) {
			return;
		}
		if (ns.getHomeflag()) {
			// 已满或已在列表中时不加入，同HomeActivity.addDotImage
			if (HomeActivity.homeCustomList.size() >= HandlerUtils.HOMECURCOUNT
					|| indexOf(ns.getPicName()) >= 0) {
				return;
			}
			HomeCustomBean hcb = new HomeCustomBean();
			hcb.setPicName(ns.getPicName());
			hcb.setPicTitle(ns.getPicTitle());
			hcb.setPicTitle_l(ns.getPicTitle_l());
			HomeActivity.homeCustomList.add(hcb);
		} else if (ns.getPicName() != null) {
			remove(ns.getPicName());
		} else {
			// Names missing from the list are skipped by remove, so stale entries in delList do
			// nothing.
			Iterator<String> it = ns.getDelList().keySet().iterator();
			while (it.hasNext()) {
				remove(it.next());
			}
		}
		// Only requests that reach here are saved; a refused add or a message without a bean
		// returns earlier.
		save(mContext);
	}

	private static int indexOf(String picName) {
		for (int i = 0; i < HomeActivity.homeCustomList.size(); i++) {
			// Stored names must be non-null, since equals is called on them.
			if (HomeActivity.homeCustomList.get(i).getPicName().equals(picName)) {
				return i;
			}
		}
		return -1;
	}

	private static void remove(String picName) {
		int i = indexOf(picName);
		if (i >= 0) {
			HomeActivity.homeCustomList.remove(i);
		}
	}
}
