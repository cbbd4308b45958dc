/*
 * Shows a searchable list of history entries, built by joining the user_info "history" string with
 * entries stored under homeCustomType in list_HomeCustomInfo. onResume calls init(), which
 * rebuilds the shared row list and then wires the item click, search watcher and delete-character
 * button. Each row is a string map that AreapicListAdapter renders and that the click handler
 * forwards to AreapicActivity. The search watcher rebuilds the same list object and notifies the
 * adapter instead of making a new one.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
 * 历史列表类
 * 
 */
public class AreapicList extends Activity {
	ListView lvwSimple;// 列表
	AreapicListAdapter adapter;// 列表Adapter
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();// list数组
	/**
	 * Maps a title to a second searchable string; the search filter matches the query against it
	 * as well as against the title.
	 */
	private Map<String, String> listSZM = new HashMap<String, String>();
	private EditText tv_search;// 搜索框
	private Button tv_search_map;// 搜索图标地址列表手动搜索
	Button btnBack;// 返回按钮
	Map<String, String> map = new HashMap<String, String>();
	private TextView base_title_tv;// 标题
	public static int height;
	public static int width;
	private TextView history_notice;
	private RelativeLayout layoutnotice;
	/**
	 * Keyed by picName; each value is the whole comma-separated entry from homeCustomType, read
	 * later by the search filter.
	 */
	private Map<String, String> popList;// 所有热点地址
	/**
	 * Raw history string with entries split by ';' and each entry as picName,time, kept so the
	 * search filter can rebuild rows without rereading preferences.
	 */
	String picPos = "";
	SharedPreferences userInfo, homecustom_list, list_HomeCustomInfo;
	private ImageView search_text_del;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.route_list);
		HandlerUtils.aAreapicList = this;
		HomeCustomHandler.ensure(this);// 首页未运行时由它接收首页定制和微信分享
		history_notice = (TextView) findViewById(R.id.history_notice);// 无热点提示文字

		layoutnotice = (RelativeLayout) findViewById(R.id.layoutnotice);
		lvwSimple = (ListView) findViewById(R.id.route_li);
		lvwSimple.setCacheColorHint(0);
		base_title_tv = (TextView) findViewById(R.id.base_title_tv);
		base_title_tv.setText("历史轨迹");

		userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_search_map = (Button) findViewById(R.id.tv_search_map);// 地图上搜索按钮
		tv_search_map.setVisibility(View.GONE);

		Button bg_back = (Button) findViewById(R.id.leftTBV);
		bg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * init函数 加载数据
	 * 
	 */
	public void init() {
		// The adapter holds this same list, so clearing and notifying empties the visible rows
		// before the rebuild.
		if (list != null) {
			list.clear();// 清空一下
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		history_notice.setVisibility(View.VISIBLE);
		layoutnotice.setVisibility(View.VISIBLE);
		lvwSimple.setVisibility(View.GONE);

		// list_popflag is a comma-separated list of picNames; popmap serves only as a set, so each
		// name maps to itself.
		String listpop = userInfo.getString("list_popflag", "");
		String[] listpop_str = listpop.split(",");
		Map<String, String> popmap = new HashMap<String, String>();
		for (int i = 0; i < listpop_str.length; i++) {
			popmap.put(listpop_str[i], listpop_str[i]);
		}

		list_HomeCustomInfo = getSharedPreferences("list_HomeCustomInfo", MODE_PRIVATE);
		String picPosHomeCustom = list_HomeCustomInfo.getString("homeCustomType", "");
		
		popList = new HashMap<String, String>();// 添加元组

		// Entries are split by ';' and the first comma field becomes the key, e.g.
		// "a_1,North,Northern Area" is stored under "a_1".
		String[] popStrs = picPosHomeCustom.split(";");
		for (int i = 0; i < popStrs.length; i++) {
			String[] picStrs = popStrs[i].split(",");
			popList.put(picStrs[0], popStrs[i]);
		}
		
		picPos = userInfo.getString("history", "");

		// With no history nothing below runs: the notice stays visible and no adapter, click
		// handler or search watcher is set up on this pass.
		if (!"".equals(picPos)) {
			String[] picPosStrs = picPos.split(";");
			for (int i = 0; i < picPosStrs.length; i++) {
				String[] picStrs = picPosStrs[i].split(",");
				// History entries whose picName has no homeCustomType entry are dropped.
				if (popList.get(picStrs[0]) == null) {
					continue;
				}
				map = new HashMap<String, String>();// 添加元组
				Log.v("time", "picStrs[0]=" + picStrs[0]);

				// History "a_1,12/05" with popList entry "a_1,North,Northern Area" gives title
				// North, title_l Northern Area and time 12/05.
				String[] popStr = popList.get(picStrs[0]).split(",");
				map.put("title", popStr[1]);
				map.put("title_l", popStr[2]);
				map.put("time", picStrs[1]);
				
				// check becomes 1 only when some bean in HomeActivity.homeCustomList has the same
				// picName.
				map.put("check", "0");
				for (int j = 0; j < HomeActivity.homeCustomList.size(); j++) {
					HomeCustomBean hcb = HomeActivity.homeCustomList.get(j);
					if (hcb.getPicName().equals(picStrs[0])) {
						map.put("check", "1");
						break;
					}
				}
				// popcheck is 0 when the name appears in list_popflag and 1 otherwise.
				if (popmap.get(picStrs[0]) != null) {
					map.put("popcheck", "0");
				} else {
					map.put("popcheck", "1");
				}
				Log.v("time",
						"目前里面存的是" + picStrs[0]
								+ userInfo.getString(picStrs[1], "1"));
				map.put("picName", picStrs[0]);

				list.add(map);
			}
			// The empty-notice views are shown at the start of init() and hidden here when rows
			// exist, so an empty result keeps them visible.
			if (list.size() > 0) {
				history_notice.setVisibility(View.GONE);
				layoutnotice.setVisibility(View.GONE);
				lvwSimple.setVisibility(View.VISIBLE);
			}
			// A new adapter is built on each pass so that its selection map matches the fresh
			// rows.
			adapter = new AreapicListAdapter(this, list, userInfo);
			lvwSimple.setAdapter(adapter);
			lvwSimple.setItemsCanFocus(false);
			lvwSimple
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 监听时回调方法

							AreapicListAdapter.ViewHolder holder = (AreapicListAdapter.ViewHolder) view
									.getTag();// 取到此View中自定义的Holder对象
							// Only names with an underscore after the first character and no slash
							// open AreapicActivity; other rows only log.
							if (list.get(position).get("picName").indexOf("_") > 0
									&& list.get(position).get("picName")
											.indexOf("/") < 0) {

								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The row's stored fields are passed under the same keys, except
								// that picName is sent as "picname".
								bundle.putString("picname", list.get(position)
										.get("picName"));
								bundle.putString("from", "list");
								bundle.putString("title", list.get(position)
										.get("title"));
								bundle.putString("title_l", list.get(position)
										.get("title_l"));
								bundle.putString("check", list.get(position)
										.get("check"));
								bundle.putString("popcheck", list
										.get(position).get("popcheck"));
								intent.putExtras(bundle);
								intent.setClass(AreapicList.this,
										AreapicActivity.class);
								startActivity(intent);

							}
							Log.v("time", "转向list的简图");

						}
					});

			tv_search = (EditText) findViewById(R.id.tv_search);
			tv_search.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// Each change rebuilds the rows from picPos instead of narrowing the current
					// list, so deleting characters brings rows back.
					list.clear();
					
					String[] picPosStrs = picPos.split(";");
					for (int i = 0; i < picPosStrs.length; i++) {
						String[] picStrs = picPosStrs[i].split(",");
						map = new HashMap<String, String>();// 添加元组
						Log.v("time", "picStrs[0]=" + picStrs[0]);
						
						// Same fields as init(): title and title_l from homeCustomType, check from
						// the home list, popcheck from list_popflag.
						if (picStrs[0].indexOf("_") > 0 && popList.get(picStrs[0]) != null) {
							String[] popStr = popList.get(picStrs[0]).split(",");
							map.put("title", popStr[1]);
							map.put("title_l", popStr[2]);
							// Unlike init(), the time shows '/' as '-', e.g. 12/05 becomes 12-05.
							map.put("time", picStrs[1].replace("/", "-"));
							map.put("check", "0");
							for (HomeCustomBean hcb : HomeActivity.homeCustomList) {
								if (hcb.getPicName().equals(picStrs[0])) {
									map.put("check", "1");
									break;
								}
							}
							map.put("popcheck", popmap.get(picStrs[0]) != null ? "0" : "1");
							Log.v("time", "目前里面存的是" + picStrs[0]
									+ userInfo.getString(picStrs[1], "1"));
							map.put("picName", picStrs[0]);
							String title = map.get("title");
							// The query is trimmed and lowercased; an empty query matches every
							// title because indexOf of an empty string returns 0.
							String str = tv_search.getText().toString().trim()
									.toLowerCase();
							String szm = title != null ? listSZM.get(title) : null;
							if (title != null && (title.indexOf(str) != -1
									|| (szm != null && szm.indexOf(str) != -1))) {
								list.add(map);
							}
						} else {
							map.put("title", picStrs[0]);
						}
					}

					// The adapter holds this same list object, so notifying is enough to redraw
					// the filtered rows.
					adapter.notifyDataSetChanged();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

			});

			// 删除搜索框最后一个字符
			search_text_del = (ImageView) findViewById(R.id.search_text_del);
			search_text_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Calling setText with the shortened text fires afterTextChanged, so the list
					// refilters; setSelection then moves the cursor back to the end.
					String searchtxt = tv_search.getText().toString();
					if (searchtxt != null & !searchtxt.equals("")) {
						searchtxt = searchtxt.substring(0,
								searchtxt.length() - 1);
						tv_search.setText(searchtxt);
						tv_search.setSelection(searchtxt.length());
					}
				}
			});

		}
	}

	/**
	 * 确认全选对话框
	 */
	public void queryQuit() {
		// Both buttons only dismiss the dialog and change nothing.
		new AlertDialog.Builder(AreapicList.this)
				.setTitle(R.string.app_name)
				.setMessage("确认全选？")
				.setIcon(R.drawable.icon)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						}).setNegativeButton("取消",// 返回
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	@Override
	public void onResume() {
		// Running init() on every resume reloads history and home customization, so changes made
		// on other screens appear on return.
		init();
		super.onResume();
	}

	private int downID = -1;

	@Override
	public void onPause() {
		super.onPause();

	}

}
