/*
 * Binds a list of string maps to a two-text row layout. Each row's two texts come from its map
 * under two keys, and the layout, view ids and keys are fixed per instance when it is constructed.
 * getView inflates a row only when no recycled view is offered. It caches the two TextViews in a
 * ViewHolder stored as the row's tag, then fills them from the map at that position.
 */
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
 * 出行信息提醒列表：每行显示"title"（时间或推送标题）和"context"（内容）。A subclass shows two other texts of its rows
 * through the protected constructor (RouteMaintenancePlanAdapter).
 */
public class PushInfoAdapter extends BaseAdapter {

	/**
	 * Held by reference and public. Code that changes this list must call notifyDataSetChanged,
	 * because getCount and getView read it on every call.
	 */
	public List<Map<String, String>> mData;// list数组
	private LayoutInflater mInflater;// 转化器
	private final int layout, titleId, contextId;// 列表项模板及两个文本的id
	private final String titleKey, contextKey;// 两个文本在数据中的键

	public final class ViewHolder {// 列表项Holder
		public TextView title;// 标题
		public TextView context;// 内容
	}

	public PushInfoAdapter(Context context, List<Map<String, String>> data) {
		this(context, data, R.layout.pushinfo_item, R.id.pushinfo_item_title, "title", R.id.pushinfo_item_context, "context");
	}

	protected PushInfoAdapter(Context context, List<Map<String, String>> data, int layout, int titleId, String titleKey,
			int contextId, String contextKey) {
		mInflater = LayoutInflater.from(context);// 设置模板
		this.mData = data;// 传递展示数据
		this.layout = layout;
		this.titleId = titleId;
		this.titleKey = titleKey;
		this.contextId = contextId;
		this.contextKey = contextKey;
	}

	/**
	 * 得到数据总数
	 */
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
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(titleId);
			holder.context = (TextView) convertView.findViewById(contextId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing key gives null from the map, and the TextView then shows empty text.
		Map<String, String> item = mData.get(position);
		holder.title.setText(item.get(titleKey));
		holder.context.setText(item.get(contextKey));
		return convertView;
	}
}
