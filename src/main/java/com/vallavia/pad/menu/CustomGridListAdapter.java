/*
 * Fills the cells of a picture grid from a list of string maps, reusing cell views through a
 * ViewHolder stored in each view's tag. For each position getView reads the "title", "title_l",
 * "picName" and "delflag" keys. It loads a down-sampled PNG for the picture name from a file path
 * or from the asset manager, then sizes the image to a third of CNCommon.width. Taps are not
 * handled here but posted to HandlerUtils.handler_CurhomeGridActivty: arg1 2 with the picture name
 * for the delete icon, and arg1 1 for the empty add cell.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;
import com.vallavia.parse.MyLog;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class CustomGridListAdapter extends BaseAdapter {
	public List<Map<String, String>> mData;

	private LayoutInflater mInflater;
	private boolean mDelfalg = false;
	private Context mContext;
	/**
	 * 10485760 bytes is 10 × 1024 × 1024, the 10 MiB minimum heap passed to VMRuntime in the
	 * constructor.
	 */
	private final static int CWJ_HEAP_SIZE = 10485760;
	private final static float TARGET_HEAP_UTILIZATION = 0.75f;
	SharedPreferences userInfo;

	public CustomGridListAdapter(Context context,
			List<Map<String, String>> data, SharedPreferences preferences,
			boolean delfalg) {

		// 手动申请内存
		VMRuntime.getRuntime().setTargetHeapUtilization(
				TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);

		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.userInfo = preferences;
		this.mContext = context;
		this.mDelfalg = delfalg;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A cell is inflated only when the grid offers no recycled view; otherwise the holder in
		// its tag gives back the same four child views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridview_item, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.imagename);
			holder.title_l = (TextView) convertView
					.findViewById(R.id.imagename_l);

			holder.cHomeimage = (ImageView) convertView
					.findViewById(R.id.imageview1);
			holder.cDelimage = (ImageView) convertView
					.findViewById(R.id.imageview2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String title = mData.get(position).get("title").toString();

		if (title != null && !title.equals("")) {
			holder.title.setText(title);
		} else {
			holder.title.setText("");
		}

		String title_l = mData.get(position).get("title_l").toString();
		if (title_l != null && !title_l.equals("")) {
			// The title is cut out of title_l and only the last underscore-separated piece is
			// shown; for title "A" and title_l "A_B_C", the rest is "_B_C" and "C" is displayed.
			String[] mtitle_l = title_l.replace(title, "").split("_");

			holder.title_l.setText(mtitle_l[mtitle_l.length - 1]);
		} else {
			holder.title_l.setText("");
		}

		final String name = mData.get(position).get("picName").toString();
		if (name != null && !name.equals("")) {

			BitmapFactory.Options options = new BitmapFactory.Options();

			// A sample size of 4 decodes a quarter of the width and height, about one sixteenth of
			// the pixels.
			options.inSampleSize = 4;
			Bitmap bm = null;
			/* 封装到流里 */
			InputStream is = null;
			try {
				File f = new File(CNMKAPImgr.mStrAbsolutePathassets
						+ "png/" + name + ".png");
				// A file under the CNMKAPImgr path wins over a bundled asset of the same name. If
				// neither source is available, is stays null.
				if (f.exists()) {
					is = new FileInputStream(
							CNMKAPImgr.mStrAbsolutePathassets
									+ "png/" + name + ".png");
				} else {
					if (HandlerUtils.assetManager != null) {
						is = HandlerUtils.assetManager.open("png/" + name
								+ ".png");
					}
				}
				// An OutOfMemoryError while decoding leaves bm null, so the cell keeps a black
				// background instead of a picture.
				try {
					bm = BitmapFactory.decodeStream(is, null, options);
				} catch (OutOfMemoryError e) {
				/* 回收内存 */
					System.gc();
					System.gc();
					System.gc();
					System.gc();
					System.runFinalization();
					MyLog.i("CustomGridListAdapter.java", "homebmp OutOfMemoryError");
					holder.cHomeimage.setBackgroundColor(Color.BLACK);
				}
				if (bm != null) {
					BitmapDrawable bd = new BitmapDrawable(
							HandlerUtils.getResources, bm);
					holder.cHomeimage.setBackgroundDrawable(bd);
				}
			} catch (FileNotFoundException e1) {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			holder.cHomeimage.setBackgroundResource(R.drawable.curhome_add);
		}
		// The image is a third of CNCommon.width wide with an 800:640 width-to-height ratio; for
		// width 1200 that is 400 by 1200 × 640 / 3 / 800 = 320 pixels.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				CNCommon.width / 3, CNCommon.width * 640 / 3 / 800);
		holder.cHomeimage.setLayoutParams(params1);

		String delflag = mData.get(position).get("delflag").toString();

		// Only delflag "1" shows the delete icon; the listener captures this row's picture name so
		// the handler knows which picture is meant.
		if (delflag != null && delflag.equals("1")) {
			holder.cDelimage.setVisibility(View.VISIBLE);
			holder.cDelimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msgCurhomeGrid = HandlerUtils.handler_CurhomeGridActivty
							.obtainMessage();
					msgCurhomeGrid.arg1 = 2;
					msgCurhomeGrid.obj = name;
					HandlerUtils.handler_CurhomeGridActivty
							.sendMessage(msgCurhomeGrid);
				}
			});
		} else {
			holder.cDelimage.setVisibility(View.GONE);
		}

		// 增加
		if (name != null && name.equals("") && title != null
				&& title.equals("") && delflag != null && delflag.equals("0")) {
			// A cell counts as the add cell only when name and title are empty and delflag is "0".
			holder.cHomeimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msgCurhomeGrid = HandlerUtils.handler_CurhomeGridActivty
							.obtainMessage();
					msgCurhomeGrid.arg1 = 1;
					HandlerUtils.handler_CurhomeGridActivty
							.sendMessage(msgCurhomeGrid);
				}
			});
		} else {
			// Recycled views keep the previous row's listener, so other cells must clear it, or a
			// tap would send another row's add message.
			holder.cHomeimage.setOnClickListener(null);
			holder.cHomeimage.setClickable(false);
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView title_l;
		public ImageView cHomeimage;
		public ImageView cDelimage;

	}
}
