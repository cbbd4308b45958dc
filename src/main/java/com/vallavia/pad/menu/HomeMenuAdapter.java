/*
 * Feeds a grid of menu cells, each built from a map with the keys menuname, munuicon and delflag.
 * getView reuses cells through a ViewHolder tag and sets the name and the icon, whose value is
 * parsed as an integer drawable resource id. It shows the delete marker only when delflag is "1".
 * A tap on the icon sends a message to the static handler HandlerUtils.handler_HomeActivity.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;

import java.util.List;
import java.util.Map;

public class HomeMenuAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public List<Map<String, String>> mData = null;
	SharedPreferences userInfo;
	private Context mContext = null;
	private boolean mDelfalg = false; // 删除触发状态有效标志

	public HomeMenuAdapter(Context context,
			List<Map<String, String>> mydatalist, SharedPreferences info,
			boolean delfalg) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mData = mydatalist;
		userInfo = info;
		mContext = context;
		mDelfalg = delfalg;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int index) {
		return mData.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	   热点Gridview界面适配器视图
	*/
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridview_menu, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.imagename);
			holder.cHomeimage = (ImageView) convertView
					.findViewById(R.id.image_menu);
			holder.cDelimage = (ImageView) convertView
					.findViewById(R.id.image_menu_new);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		{
			String title = mData.get(position).get("menuname").toString();
			// An empty name leaves whatever text a recycled cell already holds.
			if (title != null && !title.equals(""))
				holder.title.setText(mData.get(position).get("menuname")
						.toString());
		}

		{
			String munuicon = mData.get(position).get("munuicon").toString();
			if (munuicon != null && !munuicon.equals("")) {
				// munuicon must be a decimal integer string; other text makes Integer.valueOf
				// throw NumberFormatException.
				holder.cHomeimage.setBackgroundResource(Integer
						.valueOf(munuicon));
				holder.cHomeimage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msgCurhomeGrid = HandlerUtils.handler_HomeActivity
								.obtainMessage();
						// The message code is the position plus 1001, so the first cell sends 1001
						// and the third sends 1003.
						msgCurhomeGrid.what = position + 1001;
						HandlerUtils.handler_HomeActivity
								.sendMessage(msgCurhomeGrid);
					}
				});
			}
		}

		// 判断删除热点显示状态
		String delflag = mData.get(position).get("delflag").toString();
		// Any value other than "1" hides the marker, so a recycled cell never keeps the marker
		// from its previous row.
		if (delflag != null && delflag.equals("1")) {
			holder.cDelimage.setVisibility(View.VISIBLE);
		} else {
			holder.cDelimage.setVisibility(View.GONE);
		}

		return convertView;
	}

	public final class ViewHolder {
		public ImageView cHomeimage; // 热点菜单图标
		public ImageView cDelimage; // 热点菜单删除标记
		public TextView title; // 热点菜单名称
	}
}
