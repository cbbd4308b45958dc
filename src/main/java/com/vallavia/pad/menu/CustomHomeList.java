/*
 * Lists picture records for four road groups, parsed from a semicolon-separated string saved under
 * "homeCustomType", and filters them by the search box. With an empty search, freshListAdapter
 * builds header rows whose pictures appear only while the group's static flag is set by tapping
 * the header; with text, it builds a flat list of matches. Tapping a picture opens AreapicActivity
 * with its fields. A Handler in HandlerUtils lets other screens show the full-list dialog or edit
 * the comma-separated list_popflag preference. init must run before freshListAdapter, which reads
 * the adapter and search box it sets up.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
 * 简图列表
 */
public class CustomHomeList extends Activity {

	private ListView lvwSimple = null;
	private Button tv_search_map = null;
	private CustomHomeListAdapter adapter = null;
	private SharedPreferences userInfo = null;
	private SharedPreferences list_HomeCustomInfo = null;
	private List<Map<String, String>> list_HomeCustom = new ArrayList<Map<String, String>>();
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Position of the last accepted item click; it is static, reset to 0 in onCreate and restored
	 * as the list selection in onResume.
	 */
	private static int cuiPostion = 0;
	private CustomHomeListAdapter.ViewHolder indexHollder = null;
	private String picPosHomeCustom = "";
	private EditText tv_search = null;
	private ImageView search_text_del = null;
	/**
	 * Per-group flags toggled by header taps; in the grouped view a group's pictures are listed
	 * only while its flag is true, and onCreate resets all four to false.
	 */
	public static boolean ksGONE = false;
	public static boolean dmGONE = false;
	public static boolean gsGONE = false;
	public static boolean cjGONE = false;
	private TextView base_title_tv = null;
	private Context cox = null;
	private TextView tv_notice = null;
	private int downID = -1;
	/**
	 * Group name of the last header row inserted by freshListAdapter; "0" means none yet in the
	 * current rebuild.
	 */
	private String isTitle = "0";
	/**
	 * Time of the last accepted item click, used to ignore clicks less than a second apart.
	 */
	private long mExitTime;
	public static int first = 0;
	private String searchstr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ksGONE = false;
		dmGONE = false;
		gsGONE = false;
		cjGONE = false;
		setContentView(R.layout.homecustom_list);
		cuiPostion = 0;
		mExitTime = System.currentTimeMillis();
		CNCommon.ScreenBrightSetting(this);
		cox = this;
		HandlerUtils.aCustomHomeList = this;
		HomeCustomHandler.ensure(this);// 首页未运行时由它接收首页定制和微信分享
		userInfo = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// 获取devid
		if (HandlerUtils.DeviceId == null || HandlerUtils.DeviceId.equals("")) {
			// The device id is read from preferences only when no other screen has set it yet.
			HandlerUtils.DeviceId = userInfo.getString("deviceId", "");
		}
		init();
		base_title_tv = (TextView) findViewById(R.id.base_title_tv);
		base_title_tv.setText("简图管理");

		tv_notice = (TextView) findViewById(R.id.homecustom_li_notice);
		Button bg_back = (Button) findViewById(R.id.leftTBV);
		bg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_search_map = (Button) findViewById(R.id.tv_search_map);
		tv_search_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				first = 0;
				Intent mapDisplay = new Intent();
				Bundle bundle = new Bundle();
				SearchMapDisplayData smd = new SearchMapDisplayData();
				// The list as currently shown, grouped or filtered, goes to ImageMap inside a
				// serializable SearchMapDisplayData.
				smd.setList_HomeCustom(list_HomeCustom);
				bundle.putSerializable("maplist", smd);
				mapDisplay.putExtras(bundle);
				mapDisplay.setClass(CustomHomeList.this, ImageMap.class);
				startActivity(mapDisplay);
			}
		});

		search_text_del = (ImageView) findViewById(R.id.search_text_del);

		search_text_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String searchtxt = tv_search.getText().toString();
				// Clearing the box triggers afterTextChanged, which rebuilds the grouped list and
				// saves the empty search.
				boolean b = searchtxt != null & !searchtxt.equals("");
				if (b) {
					tv_search.setText("");
					tv_search.setSelection(0);
					search_text_del.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Recreates the adapter, message handler, click listener and search watcher; list_HomeCustom
	 * is cleared here and refilled in this file only by freshListAdapter.
	 */
	public void init() {
		list_HomeCustom.clear();
		list_HomeCustomInfo = getSharedPreferences("list_HomeCustomInfo",
				Context.MODE_PRIVATE);
		lvwSimple = (ListView) findViewById(R.id.homecustom_li);
		lvwSimple.setCacheColorHint(0); // 防止闪动
		lvwSimple.setFastScrollEnabled(true);
		String listpopstr = userInfo.getString("list_popflag", "");
		String[] listpop = listpopstr.split(",");
		Map<String, String> popmap = new HashMap<String, String>();
		for (int i = 0; i < listpop.length; i++) {
			popmap.put(listpop[i], listpop[i]);
		}
		picPosHomeCustom = list_HomeCustomInfo.getString("homeCustomType", "");// 得到首页定制信息列表
		// freshListAdapter refills list_HomeCustom and then calls restartinit and
		// notifyDataSetChanged on this adapter.
		adapter = new CustomHomeListAdapter(this, list_HomeCustom, userInfo);
		lvwSimple.setAdapter(adapter);
		lvwSimple.setItemsCanFocus(false);
		// 接收消息
		HandlerUtils.handler_CustomHomeList = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 1 reports that home customization is full; arg1 3 carries a picture name in
				// obj, and arg2 picks removal (1) or addition (0) in list_popflag.
				if (msg.arg1 == 1) {
					pointOut();
				}

				if (msg.arg1 == 3) {
					String picname = (String) msg.obj;
					String list_popflag = userInfo.getString("list_popflag",
							"");
					if (msg.arg2 == 1) {
						// Removal tries "name," then ",name" then the bare name, so any position
						// is covered; from "a,b,c", removing "b" leaves "a,c" and removing "c"
						// leaves "a,b".
						list_popflag = list_popflag.replace(picname + ",", "");
						list_popflag = list_popflag.replace("," + picname, "")
								.replace(picname, "");
						userInfo.edit().putString("list_popflag", list_popflag)
								.commit();
					}
					if (msg.arg2 == 0) {
						// 已在列表中则不再添加
						if (list_popflag.indexOf(picname) >= 0) {

						} else {
							// The first name is stored without a leading comma; later names are
							// appended after one.
							if (list_popflag.length() < 1) {
								list_popflag = picname;
							} else {
								list_popflag = list_popflag + "," + picname;
							}
							userInfo.edit().putString("list_popflag",
									list_popflag).commit();
						}
					}
				}

			}
		};

		lvwSimple.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks within 1000 ms of the previous accepted one, or of onCreate, are ignored.
				if ((System.currentTimeMillis() - mExitTime) > 1000) {
					mExitTime = System.currentTimeMillis();

					Map<String, String> iHollder = list_HomeCustom
							.get(position);
					cuiPostion = position;
					// A tap on one of the four group headers flips that group's flag and rebuilds
					// the grouped list, showing or hiding its pictures.
					String mtitle = iHollder.get("title");
					// 收缩
					if (mtitle.equals("快速道路")
							|| mtitle.equals("地面道路")
							|| mtitle.equals("高速道路")
							|| mtitle.equals("城际高速")) {

						if (mtitle.equals("高速道路")) {
							if (gsGONE) {
								gsGONE = false;
							} else
								gsGONE = true;
						}
						if (mtitle.equals("地面道路")) {
							if (dmGONE) {
								dmGONE = false;
							} else
								dmGONE = true;
						}
						if (mtitle.equals("快速道路")) {
							if (ksGONE) {
								ksGONE = false;
							} else
								ksGONE = true;
						}
						if (mtitle.equals("城际高速")) {
							if (cjGONE) {
								cjGONE = false;
							} else
								cjGONE = true;

						}
						freshListAdapter(true);

					} else {
						// Only picture names with an underscore after the first character open
						// AreapicActivity.
						if (iHollder.get("picName").indexOf("_") > 0) {

							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("picname",
									iHollder.get("picName"));
							bundle.putString("title", iHollder.get("title"));
							bundle.putString("title_l", iHollder.get("title_l"));
							// The check states come from static lists in CustomHomeListAdapter,
							// read at the same position as the clicked row.
							boolean flag = CustomHomeListAdapter.isHomeSelected
									.get(position);
							if (flag) {
								bundle.putString("check", "1");
							} else {
								bundle.putString("check", "0");
							}
							boolean flag4 = CustomHomeListAdapter.isPopSelected
									.get(position);
							if (flag4) {
								bundle.putString("popcheck", "1");
							} else {
								bundle.putString("popcheck", "0");
							}
							bundle.putString("from", "list");

							// The previous picture screen's bitmaps are recycled and dropped
							// before the next one opens, so their memory can be reclaimed.
							if (CurhomeActivity.bmp1 != null) {
								// 回收内存
								CurhomeActivity.bmp1.recycle();
								if (CurhomeActivity.bmp != null) {
									CurhomeActivity.bmp.recycle();
								}
							}
							CurhomeActivity.bmp = null;
							CurhomeActivity.bmp1 = null;
							String pictype = iHollder.get("pictype");
							System.gc();
							bundle.putString("pictype", pictype);
							intent.putExtras(bundle);
							intent.setClass(CustomHomeList.this,
									AreapicActivity.class);
							startActivity(intent);
						}
						Log.v("time", "转向list的简图");
					}
				}
			}
		});

		tv_search = (EditText) findViewById(R.id.tv_search);
		// The saved search text is restored before the watcher is attached, so restoring it does
		// not start a refresh.
		searchstr = userInfo.getString("searchstr", "");
		tv_search.setText(searchstr);
		tv_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String str = tv_search.getText().toString();
				// Empty text gives the grouped view, any other text the flat search view; the text
				// is saved so the next init restores it.
				if (str.equals("")) {
					freshListAdapter(true);
				} else
					freshListAdapter(false);
				userInfo.edit().putString("searchstr", str).commit();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Rebuilds list_HomeCustom from picPosHomeCustom, where each comma-separated record holds the
	 * picture name, title, title_l, picture type, picJP, picQp and, at index 7, the group name;
	 * flag true gives the grouped view, false the flat search results.
	 */
	private void freshListAdapter(boolean flag) {
		String searchtxt = tv_search.getText().toString();
		if (searchtxt.length() > 0) {
			search_text_del.setVisibility(View.VISIBLE);
		} else {
			search_text_del.setVisibility(View.GONE);
		}
		isTitle = "0";
		String list_popflag = userInfo.getString("list_popflag", "");
		String[] listpop = list_popflag.split(",");
		Map<String, String> popmap = new HashMap<String, String>();
		for (int i = 0; i < listpop.length; i++) {
			popmap.put(listpop[i], listpop[i]);
		}

		// 刷新ListView的代码
		list_HomeCustom.clear();
		List<Map<String, String>> tmp = null;
		if (!flag) {
			tmp = new ArrayList<Map<String, String>>();
		}
		String[] picPosStrs = picPosHomeCustom.split(";");
		for (int i = 0; i < picPosStrs.length; i++) {
			String picStr = picPosStrs[i];
			String[] picStrs = picStr.split(",");
			// These two names are never listed; records too short to index (an empty list gives one
			// empty record) are skipped.
			if (picStrs.length < 6 || picStrs[0].equals("102_0250_L") || picStrs[0].equals("101_0250_L")) {
				continue;
			}
			map = new HashMap<String, String>();
			map.put("title", picStrs[1]);
			map.put("title_l", picStrs[2]);
			map.put("pictype", picStrs[3]);
			map.put("picName", picStrs[0]);
			map.put("picJP", picStrs[4]);
			map.put("picQp", picStrs[5]);
			map.put("homecheck", "0");
			map.put("isgone", "");
			// homecheck becomes "1" when the picture name is already in
			// HomeActivity.homeCustomList.
			for (int j = 0; j < HomeActivity.homeCustomList.size(); j++) {

				HomeCustomBean hcb = HomeActivity.homeCustomList.get(j);

				if (hcb.getPicName().equals(picStrs[0])) {
					map.put("homecheck", "1");
					break;
				}
			}

			// popcheck is "0" for names listed in list_popflag and "1" for all others.
			if (popmap.get(picStrs[0]) != null) {
				map.put("popcheck", "0");
			} else {
				map.put("popcheck", "1");
			}
			String s = map.get("title");
			// 搜索
			String str = tv_search.getText().toString().trim().toLowerCase();

			// Records of picture type 3 or 5 are never listed.
			if (picStrs[3].equals("3") || picStrs[3].equals("5")) {
				continue;
			}

			// A header row is inserted whenever the group name differs from the previous record's,
			// so records must be contiguous by group or a group gets several headers; its title is
			// set only for the four known group names.
			if (flag && !isTitle.equals(picStrs[7])) {
				Map<String, String> map1 = new HashMap<String, String>();
				if (picStrs[7].equals("快速道路")) {
					map1.put("title", "快速道路");
				}

				if (picStrs[7].equals("地面道路")) {
					map1.put("title", "地面道路");
				}

				if (picStrs[7].equals("高速道路")) {
					map1.put("title", "高速道路");
				}

				if (picStrs[7].equals("城际高速")) {
					map1.put("title", "城际高速");
				}

				if(picStrs[3].equals("3")|| picStrs[3].equals("5")){
					continue;
				}
				isTitle = picStrs[7];
				map1.put("title_l", "");
				map1.put("pictype", "");
				map1.put("picName", "");
				map1.put("picJP", "");
				map1.put("picQp", "");
				map1.put("homecheck", "0");
				map1.put("popcheck", "0");
				map1.put("isgone", "");
				list_HomeCustom.add(map1);

			}

			// In the grouped view a record is added only when a field contains the search text and
			// its group flag is set; an empty search passes every record, since indexOf("") is 0.
			if (flag) {
				if (picStrs[1].indexOf(str) != -1
						|| picStrs[2].indexOf(str) != -1
						|| picStrs[4].indexOf(str) != -1
						|| picStrs[5].indexOf(str) != -1) {
					if ((picStrs[7].equals("城际高速") && cjGONE)
							|| (picStrs[7].equals("高速道路") && gsGONE)
							|| (picStrs[7].equals("地面道路") && dmGONE)
							|| (picStrs[7].equals("快速道路") && ksGONE)) {

						list_HomeCustom.add(map);
					}

				}
				continue;
			}

			// Appending "_ " guarantees at least two pieces: "abc" gives "abc", " " and "abc_de"
			// gives "abc", "de", " ".
			String[] jp = (picStrs[4] + "_ ").split("_");
			String[] qp = (picStrs[5] + "_ ").split("_");

			// Matches on the title or the first pieces go straight into the list, while matches on
			// title_l or the second pieces wait in tmp and are appended after all direct matches,
			// so a record matching both appears twice.
			if (picStrs[1].indexOf(str) != -1
					|| jp[0].indexOf(str) != -1
					|| qp[0].indexOf(str) != -1) {
				if (picStrs[7].equals("城际高速")
						|| picStrs[7].equals("高速道路")
						|| picStrs[7].equals("地面道路")
						|| picStrs[7].equals("快速道路")) {
					list_HomeCustom.add(map);
				}

			}
			if (picStrs[2].indexOf(str) != -1
					|| jp[1].indexOf(str) != -1
					|| qp[1].indexOf(str) != -1) {
				if (picStrs[7].equals("城际高速")
						|| picStrs[7].equals("高速道路")
						|| picStrs[7].equals("地面道路")
						|| picStrs[7].equals("快速道路")) {
					tmp.add(map);
				}

			}
		}

		if (tmp != null && tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				Map<String, String> tmps = tmp.get(i);
				list_HomeCustom.add(tmps);
			}
		}

		adapter.restartinit();
		adapter.notifyDataSetChanged();
		// The notice shows whenever the rebuilt list is empty.
		if (list_HomeCustom.size() < 1) {
			tv_notice.setVisibility(View.VISIBLE);
		} else {
			tv_notice.setVisibility(View.GONE);
		}
	}

	private void pointOut() {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("首页定制已满,请删除后再定制！")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Both buttons only close the dialog.
	 */
	public void queryQuit() {
		new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage("确认全选？").setIcon(R.drawable.icon)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Drops the view, adapter and preference references and clears list_HomeCustom before closing.
	 */
	public void finish() {
		lvwSimple = null;
		adapter = null;
		userInfo = null;
		list_HomeCustomInfo = null;
		list_HomeCustom.clear();
		indexHollder = null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		super.finish();
	}

	// 返回的时候
	public void onResume() {
		super.onResume();
		CNCommon.ScreenBrightSetting(CustomHomeList.this);
		// init runs on every resume, recreating the adapter and handler, and the list returns to
		// the last clicked position.
		init();
		if (lvwSimple != null) {
			lvwSimple.setSelection(cuiPostion);
		}
	}

	public void onPause() {
		super.onPause();
	}

}
