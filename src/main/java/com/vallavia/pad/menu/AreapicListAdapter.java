/*
 * Renders the row maps built by AreapicList into jtcx_areapiclist rows, reading title, title_l,
 * time, check and popcheck by key. The list passed in is kept as mData, so when the activity
 * changes it and calls notifyDataSetChanged the rows redraw. Construction also fills the static
 * isSelected map from each row's check flag. Row views are reused through a ViewHolder stored as
 * the view's tag.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallavia.pad.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreapicListAdapter extends BaseAdapter {
	ViewHolder holder = null;// 列表项Holder

	public List<Map<String, String>> mData;// list数组
	private LayoutInflater mInflater;// 转化器
	/**
	 * Static, so a single map is shared by all adapters and replaced each time one is constructed;
	 * keys are row positions.
	 */
	public static Map<Integer, Boolean> isSelected;
	SharedPreferences userInfo;

	public final class ViewHolder {// 标题列表Holder
		public TextView title;// 标题
		public TextView title_l;// 标题长
		public TextView time;
		public String check;// 选中标识
		public String picName;// 图片名称
		public String popcheck;
	}

	public AreapicListAdapter(Context context, List<Map<String, String>> data, SharedPreferences userInfo) {
		mInflater = LayoutInflater.from(context);// 设置模板
		this.mData = data;// 传递展示数据
		this.userInfo = userInfo;
		init();
	}

	/**
	 * 初始化选中状态
	 */
	private void init() {

		// Rows with check values 0,1,0 give {0:false, 1:true, 2:false}; any value other than "1",
		// including a missing one, counts as unselected.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mData.size(); i++) {

			if ("1".equals(mData.get(i).get("check"))) {
				isSelected.put(i, true);

			} else {
				isSelected.put(i, false);
			}

		}

	}

	/**
	 * 得到数据总数
	 */
	@Override
	public int getCount() {

		return mData.size();
	}

	/**
	 * getItem(int position)得到指定选项的数据项
	 */
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * getItemId(int position)得到指定选项的行ID
	 */
	@Override
	public long getItemId(int position) {

		// The position doubles as the row id, so ids change whenever the list is rebuilt or
		// filtered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when no recycled one is offered; its holder keeps the looked-up
		// TextViews so later binds skip findViewById.
		if (convertView == null) {// 判断为空
			convertView = mInflater.inflate(R.layout.jtcx_areapiclist, null);
			holder = new ViewHolder();// 设置标题

			holder.title = (TextView) convertView
					.findViewById(R.id.routeplan_list_road);

			holder.title_l = (TextView) convertView
					.findViewById(R.id.routeplan_list_road_l);
			holder.time = (TextView) convertView
					.findViewById(R.id.routeplan_list_time);
			
			holder.picName = mData.get(position).get("picName").toString();
			Log.v("time","这次picname="+holder.picName);
			convertView.setTag(holder);// 设置tag（也就是内容）
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mData != null) {
			String title = mData.get(position).get("title").toString();// 读取数据
			holder.title.setText(title);//加载
			// Every occurrence of the title and every underscore is removed from time, e.g. time
			// "12/05_North" with title "North" shows "12/05".
			holder.time.setText(mData.get(position).get("time").toString().replace(title, "").replace("_", ""));
			holder.title_l.setText(mData.get(position).get("title_l").toString());
			holder.check = mData.get(position).get("check").toString();
			holder.popcheck=mData.get(position).get("popcheck").toString();
		}
		// 背景色设为白色
		convertView.setBackgroundColor(Color.WHITE);
		return convertView;
	}

}
