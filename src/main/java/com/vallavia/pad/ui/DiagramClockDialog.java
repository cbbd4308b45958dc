/*
 * Shows a full-width dialog with a ViewPager over four fixed entries for a road, opened at a given
 * page, plus a share button that reveals a grid of four share targets. The constructor builds and
 * shows the dialog, then fills its views. Later page changes write the matching listUrl string
 * into the fragment's imgUrl, so that field tracks the selected page. What a grid item or the
 * cancel button does is left to listeners the caller installs after construction.
 */
package com.vallavia.pad.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.ui.adapter.DiagramClockViewPagerAdapter;
import com.vallavia.pad.ui.fragment.DiagramClockFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DiagramClockDialog implements ViewPager.OnPageChangeListener {
	ImageView imgDiagram;
	Button btnFollow;
	Button btnShare;

	private DataBaseManager dataBaseManager;

	private Dialog dialog;
	private Context context;

	private Road road;
	private View shareView;
	private GridView gridView;
	private RelativeLayout cancelButton;
	private SimpleAdapter saImageItems;

	private PhotoViewAttacher mAttacher;
	private boolean isFollow = false;
	private boolean isFollowedBlock;

	private DiagramClockFragment fragment;
	private List<String> listUrl;
	private RelativeLayout layoutOutside;
	private ViewPager vp;

	public DiagramClockDialog(Context context, Road road, int page,DiagramClockFragment f) {
		this.context = context;
		this.fragment=f;
		listUrl = new ArrayList<>();
		// One string per pager page. The same list is handed to the adapter, and onPageSelected
		// indexes it by position, so its order must match the pages.
		listUrl.add("102_0250_L_15");
		listUrl.add("102_0250_L_30");
		listUrl.add("102_0250_L_45");
		listUrl.add("102_0250_L_60");
		this.road = road;
		this.dialog = new Dialog(context, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dataBaseManager = new DataBaseManager(context);

		Window window = this.dialog.getWindow();
		// The context must be an Activity, since the screen width is taken from its WindowManager.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Only the width is forced to the screen width; the height keeps whatever the dialog style
		// gives.
		p.width = d.getWidth(); // 宽度为屏幕宽度
		window.setAttributes(p);
		window.setContentView(R.layout.dialog_diagram_clock);
		layoutOutside = (RelativeLayout) window.findViewById(R.id.layout_outside);

		vp = (ViewPager) window.findViewById(R.id.vp);
		DiagramClockViewPagerAdapter adapter = new DiagramClockViewPagerAdapter(context,road,listUrl);
		vp.setAdapter(adapter);
		vp.setCurrentItem(page, true);
		// Attached after setCurrentItem, so this listener does not see the initial selection;
		// fragment.imgUrl changes only on later page selections.
		vp.addOnPageChangeListener(this);

		btnFollow = (Button) window.findViewById(R.id.btn_follow);
		btnFollow.setEnabled(false);
		btnFollow.setVisibility(View.GONE);
		btnShare = (Button) window.findViewById(R.id.btn_share);

		shareView = window.findViewById(R.id.view_share);
		gridView = (GridView) window.findViewById(R.id.view_share).findViewById(R.id.share_gridView);
		cancelButton = (RelativeLayout) window.findViewById(R.id.view_share).findViewById(R.id.share_cancel);

		// 生成动态数组，加入数据
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// image and name are parallel arrays. Entry i supplies the icon and label for grid
		// position i, and that is the position an item-click listener receives.
		for (int i = 0; i < image.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("ItemImage", image[i]);
			listItem.put("ItemText", name[i]);
			listItems.add(listItem);
		}
		// 生成适配器的Item和动态数组对应的元素
		saImageItems = new SimpleAdapter(context, listItems, R.layout.share_item,
				new String[] { "ItemImage", "ItemText" }, new int[] { R.id.imageView1, R.id.textView1 });
		gridView.setAdapter(saImageItems);// 设置GridView的适配器

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing in this class shows these buttons again, so once sharing starts the
				// dialog stays in share mode until dismissed.
				btnFollow.setVisibility(View.GONE);
				btnShare.setVisibility(View.GONE);
				layoutOutside.setVisibility(View.VISIBLE);
				// The outside layer is visible only in share mode, and a tap on it closes the
				// whole dialog.
				layoutOutside.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				shareView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * This class attaches no cancel behaviour of its own; the caller decides what cancel does.
	 */
	public void setCancelButtonOnClickListener(android.view.View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	/**
	 * Declared below the constructor, but like all instance field initializers these run before
	 * the constructor body, so the grid loop can read them.
	 */
	private int[] image = { R.mipmap.weibo_icon, R.mipmap.weixin_icon, R.mipmap.qq_icon, R.mipmap.pengyouquan_icon };
	private String[] name = { " 新浪微博 ", " 微信好友 ", " QQ好友 ", "微信朋友圈" };

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Writes straight into the fragment's field; swiping to page 2, for example, sets the
		// third listUrl string.
		fragment.imgUrl=listUrl.get(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
