package com.vallavia.pad.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallavia.pad.R;

import java.util.List;
import java.util.Map;

/**
 * 养护计划列表：每行显示"road"（封闭道路）和"time"（时间）
 */
public class RouteMaintenancePlanAdapter extends BaseAdapter {

	public List<Map<String, String>> mData;// list数组
	private LayoutInflater mInflater;// 转化器

	public final class ViewHolder {// 列表项Holder
		public TextView road;// 道路
		public TextView time;// 时间
	}

	public RouteMaintenancePlanAdapter(Context context, List<Map<String, String>> data) {
		mInflater = LayoutInflater.from(context);// 设置模板
		this.mData = data;// 传递展示数据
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.routeplan_item, parent, false);
			holder = new ViewHolder();
			holder.road = (TextView) convertView.findViewById(R.id.routeplan_item_road);
			holder.time = (TextView) convertView.findViewById(R.id.routeplan_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> item = mData.get(position);
		holder.road.setText(item.get("road"));
		holder.time.setText(item.get("time"));
		return convertView;
	}
}
