/*
 * Rebuilds a grid model from HomeActivity.homeCustomList on every resume, edit toggle and
 * deletion, and hands it to a fresh CustomGridListAdapter each time. The adapter reaches back only
 * through the static handler installed in onCreate and cleared in onDestroy. Deletions go on to
 * handler_HomeActivity, so the shared list is changed and saved in one place.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.comm.HomeCustomBean;
import com.vallavia.pad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页定制：以网格显示首页简图（HomeActivity.homeCustomList），未满时末尾是"增加"格，
 * 点击打开CustomHomeList选择简图；"编辑"显示删除角标，点击删除；"排序"打开CurhomeSortActivity。
 * CustomGridListAdapter通过handler_CurhomeGridActivty发来arg1：1增加，2删除（obj为简图名）。
 */
public class CurhomeGridActivty extends Activity {

	private GridView gridView;
	private CustomGridListAdapter adapter;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private boolean delflag = false;
	private SharedPreferences homecustom_list;
	private Handler hand = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.curhome_grid);
		HandlerUtils.aCurhomeGridActivty = this;
		// Must run before any deletion is forwarded, since it installs a handler_HomeActivity when
		// the home screen is absent and loads the saved list.
		HomeCustomHandler.ensure(this);
		homecustom_list = getSharedPreferences("homecustom_list", MODE_PRIVATE);
		gridView = (GridView) findViewById(R.id.curhome_grid);
		((TextView) findViewById(R.id.base_title_tv)).setText("首页定制");
		findViewById(R.id.leftTBV).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final Button edit = (Button) findViewById(R.id.curhome_edit);
		edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delflag = !delflag;
				edit.setText(delflag ? "完成" : "编辑");
				refresh();
			}
		});
		findViewById(R.id.curhome_sort).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CurhomeGridActivty.this, CurhomeSortActivity.class));
			}
		});
		HandlerUtils.handler_CurhomeGridActivty = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					startActivity(new Intent(CurhomeGridActivty.this, CustomHomeList.class));
				} else if (msg.arg1 == 2) {
					// 由首页（或代替它的HomeCustomHandler）删除并保存，处理完再刷新网格
					HomeCustomBean bean = new HomeCustomBean();
					bean.setPicName((String) msg.obj);
					bean.setHomeflag(false);
					Bundle b = new Bundle();
					b.putSerializable("HomeCustomBean", bean);
					Message msgHome = HandlerUtils.handler_HomeActivity.obtainMessage();
					msgHome.setData(b);
					HandlerUtils.handler_HomeActivity.sendMessage(msgHome);
					// When handler_HomeActivity runs on the main looper, as HomeCustomHandler
					// does, this refresh is queued behind the delete message and so sees the
					// updated list.
					hand.post(new Runnable() {
						public void run() {
							refresh();
						}
					});
				}
			}
		};
		// Built once with the still-empty list; onResume then fills it through refresh.
		adapter = new CustomGridListAdapter(this, list, homecustom_list, delflag);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		list.clear();
		for (HomeCustomBean hcb : HomeActivity.homeCustomList) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", hcb.getPicTitle());
			map.put("title_l", hcb.getPicTitle_l());
			map.put("picName", hcb.getPicName());
			// Each real cell carries the current edit flag as "1" or "0" so the adapter can show
			// delete badges.
			map.put("delflag", delflag ? "1" : "0");
			list.add(map);
		}
		// The blank add cell appears only while fewer than HOMECURCOUNT pictures exist, e.g. 10
		// pictures under the default limit leave none.
		if (list.size() < HandlerUtils.HOMECURCOUNT) {
			Map<String, String> add = new HashMap<String, String>();
			add.put("title", "");
			add.put("title_l", "");
			add.put("picName", "");
			// The add cell is never marked deletable, even in edit mode.
			add.put("delflag", "0");
			list.add(add);
		}
		// A new adapter is built each time because delflag is handed to its constructor.
		adapter = new CustomGridListAdapter(this, list, homecustom_list, delflag);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// Clearing the static slots drops the references to this finished activity.
		HandlerUtils.handler_CurhomeGridActivty = null;
		HandlerUtils.aCurhomeGridActivty = null;
		super.onDestroy();
	}
}
