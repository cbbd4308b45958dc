/*
 * Lists HomeActivity.homeCustomList in its current order and swaps neighbours in that shared list
 * on up or down taps, saving through HomeCustomHandler.save after every swap. ensure runs first so
 * the list is loaded from preferences even when the home screen has not run.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.comm.HomeCustomBean;
import com.vallavia.pad.R;

import java.util.Collections;

/**
 * 首页简图排序：按HomeActivity.homeCustomList的顺序列出，每行可上移、下移，改动立即保存
 * （首页下次加载时按新顺序显示）。
 */
public class CurhomeSortActivity extends Activity {

	private SortAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.curhome_sort);
		HandlerUtils.aCurhomeSortActivity = this;
		HomeCustomHandler.ensure(this);
		((TextView) findViewById(R.id.base_title_tv)).setText("首页简图排序");
		findViewById(R.id.leftTBV).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new SortAdapter();
		((ListView) findViewById(R.id.curhome_sort_list)).setAdapter(adapter);
	}

	/** 交换第i和第j项并保存 */
	private void move(int i, int j) {
		if (i < 0 || j < 0 || i >= HomeActivity.homeCustomList.size()
				|| j >= HomeActivity.homeCustomList.size()) {
			// Up on the first row and down on the last fall outside the list and are ignored.
			return;
		}
		Collections.swap(HomeActivity.homeCustomList, i, j);
		// Each swap rewrites the whole saved string.
		HomeCustomHandler.save(this);
		// The adapter reads the shared list directly, so notifying it is enough to show the new
		// order.
		adapter.notifyDataSetChanged();
	}

	private class SortAdapter extends BaseAdapter {
		public int getCount() {
			return HomeActivity.homeCustomList.size();
		}

		public Object getItem(int position) {
			return HomeActivity.homeCustomList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CurhomeSortActivity.this)
						.inflate(R.layout.curhome_sort_item, parent, false);
			}
			HomeCustomBean hcb = HomeActivity.homeCustomList.get(position);
			((TextView) convertView.findViewById(R.id.sort_title)).setText(hcb.getPicTitle());
			((TextView) convertView.findViewById(R.id.sort_title_l)).setText(hcb.getPicTitle_l());
			// Listeners are reattached on every bind so a recycled row moves from its current
			// position, not the one it was first created for.
			convertView.findViewById(R.id.sort_up).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					move(position, position - 1);
				}
			});
			convertView.findViewById(R.id.sort_down).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					move(position, position + 1);
				}
			});
			return convertView;
		}
	}
}
