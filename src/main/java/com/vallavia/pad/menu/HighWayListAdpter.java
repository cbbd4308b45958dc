/*
 * Turns each map of the highway list into a row showing the title, the title_l text and an icon
 * image loaded from the assets. getView inflates a row only when no recycled view is given. It
 * keeps the row's widgets in a ViewHolder stored as the view's tag, so a recycled row skips the
 * lookups and only gets new text and a new image. The adapter reads the list it was built with, so
 * changes to that list appear after notifyDataSetChanged.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 适配器函数
 *
 */
public class HighWayListAdpter extends BaseAdapter {
	
	/**
	 * Holds the caller's list object itself, which getCount and getView read on every call.
	 */
	public  List<Map<String, String>> mData=null;
	private LayoutInflater mInflater = null;
	SharedPreferences userInfo=null;
	ViewHolder holder = null;
	public static Map<Integer, Boolean> isSelected=null;
	/**
     * 初始化函数
     * @param context：上下文
     * @param data：数据链表
     *  @param info：系统常用参数信息
     */
	public HighWayListAdpter(Context context, List<Map<String, String>> data,SharedPreferences info){
		mInflater = LayoutInflater.from(context);
		this.mData = data;
		userInfo=info;
	}
	/**
     * 获取数据总数
     */
	@Override
	public int getCount() {
		return mData.size();
	}
	/**
     * 获取指定位置的数据
     */
	@Override
	public Object getItem(int index) {
		return mData.get(index);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
     * 生成列表条目视图
     */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {			
			convertView = mInflater.inflate(R.layout.jtcx_highway, null);
			
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.routeplan_list_road);
			holder.title_l = (TextView) convertView.findViewById(R.id.routeplan_list_road_l);
			holder.picName=mData.get(position).get("picName").toString();
			holder.bitmap=  (ImageView) convertView.findViewById(R.id.highwaypic);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		if (mData != null) {
			 String title =mData.get(position).get("title").toString();
				holder.title.setText(title);
				holder.title_l.setText(mData.get(position).get("title_l").toString());

				Bitmap btmp = null;
				// Clearing the image first keeps a recycled row from showing the previous row's
				// icon when the new one cannot be loaded.
				holder.bitmap.setImageDrawable(null);
				try{
					// The icon comes from assets as highwaypng/<icon>.png, so icon "g1" gives
					// highwaypng/g1.png. A missing file ends in the IOException below and leaves
					// the image view empty, as it was cleared above.
					InputStream is = HandlerUtils.assetManager.open("highwaypng/"+mData.get(position).get("icon")+".png");
				if(is != null){
					try{
						btmp = BitmapFactory.decodeStream(is);
						is.close();
					}catch(OutOfMemoryError e){
						
						// When decoding runs out of memory, the stream is closed and the row is
						// left without an image, as cleared above.
						is.close();
						btmp = null;
						System.gc();
				    	System.gc();
				    	System.gc();
				    	System.gc();
				    	System.runFinalization();
					}
					try{
						if (btmp != null && !btmp.isRecycled()) {
							holder.bitmap.setImageBitmap(btmp);
						}
					}catch(RuntimeException e){
						// 设置图片失败时忽略
					}
				}
				}catch (IOException e) {
					// 图片读取失败时忽略
				} 
		}
		
        // Every row gets a white background, whatever its content and whether or not it was
        // recycled.
        convertView.setBackgroundColor(Color.WHITE);
		
		return convertView;
	}
	
    /**
     * 列表条目控件缓存
     */
    public final class ViewHolder {
        public TextView title;//名称变量
        public TextView title_l;//名称变量
        public ImageView bitmap;//显示图片变量
        public String picName;//图片名称变量
    }
}
