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
 * 出行信息提醒列表：每行显示"title"（时间或推送标题）和"context"（内容）
 */
public class PushInfoAdapter extends BaseAdapter {

	public List<Map<String, String>> mData;// list数组
	private LayoutInflater mInflater;// 转化器

	public final class ViewHolder {// 列表项Holder
		public TextView title;// 标题
		public TextView context;// 内容
	}

	public PushInfoAdapter(Context context, List<Map<String, String>> data) {
		mInflater = LayoutInflater.from(context);// 设置模板
		this.mData = data;// 传递展示数据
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pushinfo_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.pushinfo_item_title);
			holder.context = (TextView) convertView.findViewById(R.id.pushinfo_item_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> item = mData.get(position);
		holder.title.setText(item.get("title"));
		holder.context.setText(item.get("context"));
		return convertView;
	}
}
