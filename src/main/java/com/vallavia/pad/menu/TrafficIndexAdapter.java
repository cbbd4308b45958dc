/*
 * Binds a list of string maps to rows of a traffic-index table, one map per row, with row 0 drawn
 * as the column header. getView reuses recycled rows through a ViewHolder kept in the view tag. It
 * fills in the text, colours the row by its numeric index, and shows either a trend image chosen
 * by a trend code or the row's lvtitle text. mData is held by reference, so the owning screen can
 * refill it and call notifyDataSetChanged to redraw.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallavia.pad.R;

import java.util.List;
import java.util.Map;

public class TrafficIndexAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Shared with the caller, which clears and refills it; every map needs the keys name, index,
	 * congestionLv, lvtitle, fstr_trend and fstr_regionid, because getView calls toString on each
	 * value and a missing key throws NullPointerException.
	 */
	public List<Map<String, String>> mData;

	public TrafficIndexAdapter(Context context, List<Map<String, String>> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// the tag set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.traffic_index_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.trafficindex_list_name);
			holder.index = (TextView) convertView
					.findViewById(R.id.trafficindex_list_index);
			holder.congestionLv = (TextView) convertView
					.findViewById(R.id.trafficindex_list_congestionLv);

			holder.lvpng = (ImageView) convertView
					.findViewById(R.id.trafficindex_list_lvpng);
			holder.lvtitle = (TextView) convertView
					.findViewById(R.id.trafficindex_list_lvtitle);
			holder.llayout = (LinearLayout) convertView
					.findViewById(R.id.trafficindex_list_ui);
			holder.trafficindex_list_png = (RelativeLayout) convertView
					.findViewById(R.id.trafficindex_list_png);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String name = mData.get(position).get("name").toString().trim();
		String jt_index = mData.get(position).get("index").toString();

		holder.index.setText(jt_index);

		String jt_congestionLv = mData.get(position).get("congestionLv")
				.toString();
		holder.congestionLv.setText(jt_congestionLv);
		holder.fstr_trend = mData.get(position).get("fstr_trend").toString();
		holder.fstr_regionid = mData.get(position).get("fstr_regionid").toString();
		
		// Row 0 is the header and gets smaller text; the else branch matters because a recycled
		// view keeps the size set for its earlier position.
		if (position == 0) {
			holder.name.setTextSize(13);
			holder.index.setTextSize(13);
			holder.congestionLv.setTextSize(13);
		} else {
			holder.name.setTextSize(15);
			holder.index.setTextSize(15);
			holder.congestionLv.setTextSize(15);
		}

		try {
			Float.parseFloat(jt_congestionLv);
		} catch (NumberFormatException e) {
		}
		try {
			// A non-numeric index, such as the header's label, jumps to the catch and leaves the
			// row colour untouched; a number picks one of four bands, e.g. 62.5 is at least 50 and
			// below 70, so the second colour applies.
			float jtindex = Float.parseFloat(jt_index);
			if (jtindex >= 70) {
				holder.llayout.setBackgroundColor(0xffff0000);
			} else if (jtindex >= 50 && jtindex < 70) {
				holder.llayout.setBackgroundColor(0xffffa200);
			} else if (jtindex >= 30 && jtindex < 50) {
				holder.llayout.setBackgroundColor(0xffb5f14e);
			} else if (jtindex < 30) {
				holder.llayout.setBackgroundColor(0xff68c813);
			}

			
			holder.index.setBackgroundColor(0xffffffff);

			holder.name.setGravity(Gravity.CENTER);
			holder.congestionLv.setBackgroundColor(0xffffffff);
			holder.lvtitle.setBackgroundColor(0xffffffff);
			holder.lvpng.setBackgroundColor(0xffffffff);
		} catch (NumberFormatException e) {
			holder.congestionLv.setText(mData.get(position).get("congestionLv")
					.toString());
			holder.name.setGravity(Gravity.CENTER);

		}

		// Defaults to showing the lvtitle text and hiding the trend image; a non-empty trend code
		// below reverses that.
		holder.lvpng.setVisibility(View.GONE);
		holder.lvtitle.setText(mData.get(position).get("lvtitle")
				.toString());
		holder.lvtitle.setTextSize(13);
		holder.lvtitle.setVisibility(View.VISIBLE);
		holder.lvpng.setBackgroundResource(R.drawable.zhishu_lv);

		// Codes 11 to 14 select zhishu_up, 01 and 02 zhishu_lv, 21 to 24 zhishu_down; any other
		// non-empty code keeps the zhishu_lv set above.
		if (!holder.fstr_trend.equals("")) {

			if (holder.fstr_trend.equals("11") ||holder.fstr_trend.equals("12") ||holder.fstr_trend.equals("13")||holder.fstr_trend.equals("14")) {
				holder.lvpng.setBackgroundResource(R.drawable.zhishu_up);
			}
			if (holder.fstr_trend.equals("01") ||holder.fstr_trend.equals("02")) {
				holder.lvpng.setBackgroundResource(R.drawable.zhishu_lv);
			}
			if (holder.fstr_trend.equals("21") ||holder.fstr_trend.equals("22") ||holder.fstr_trend.equals("23")||holder.fstr_trend.equals("24") ) {
				holder.lvpng.setBackgroundResource(R.drawable.zhishu_down);
			}

			holder.lvtitle.setVisibility(View.GONE);
			holder.lvpng.setVisibility(View.VISIBLE);
			holder.lvtitle.setTextSize(15);
			holder.trafficindex_list_png.setBackgroundColor(0xffffffff);

		}

		// The header is matched by its label text, not by position, and is repainted grey over
		// whatever colour the index step chose.
		if (name.equals("区域名称(TOP 10)")) {
			holder.name.setText(name);
			holder.llayout.setBackgroundColor(0xffd0d0d0);
			holder.index.setBackgroundColor(0xffd0d0d0);
			holder.congestionLv.setBackgroundColor(0xffd0d0d0);
			holder.lvtitle.setBackgroundColor(0xffd0d0d0);
		} else {
			 
			// A row named total shows the current tab title from TrafficIndexList.titlename
			// instead.
			if (name.equals("total")) {
				name = TrafficIndexList.titlename;
			}
			holder.name.setText(name);
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView index;
		public TextView congestionLv;
		public ImageView lvpng;
		public TextView lvtitle;
		public LinearLayout llayout;
		public RelativeLayout trafficindex_list_png;
		public String fstr_trend;
		public String fstr_regionid;
	}
}
