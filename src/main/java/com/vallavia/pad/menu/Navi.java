/*
 * Shows a three-page swipeable intro of full-screen images and closes when the user taps the
 * button that appears on the last page. onCreate decodes each image at reduced size into its own
 * ImageView and collects the views that decoded into the list handed to ViewPagerAdapter. It also
 * registers this activity as the pager's touch and page-change listener. onPageSelected toggles
 * the button by position, and the overridden finish detaches and recycles the three bitmaps before
 * the activity closes.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;
import com.vallavia.parse.MyLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Navi extends Activity implements ViewPager.OnPageChangeListener,View.OnTouchListener{
	private RelativeLayout mLLBK=null;
	private ViewPagerAdapter viewPagerAdapter;
	private ViewPager viewPager;//对应的viewPager
	private List<View> views;//滑动的图片集合
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	/**
	 * Last page index recorded by setCurDot; it starts at 0 and only changes for positions that
	 * exist in views.
	 */
	private int currentIndex = 0;//当前页卡编号
	/**
	 * X coordinate, truncated to whole pixels, where the latest touch went down; the move test
	 * measures against it.
	 */
	private int lastX=0;
	private Bitmap bm=null;
	private Bitmap bm1=null;
	private Bitmap bm2=null;
	Button goMenu;
    Intent intent;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navi);
		CNCommon.ScreenBrightSetting(this);
		// Publishes this instance in a static field of HandlerUtils, where other code can reach
		// it.
		HandlerUtils.aNavi = this;
		mLLBK=(RelativeLayout)findViewById(R.id.navi_ll);
		goMenu = (Button) findViewById(R.id.gomenu);
		goMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes through the overridden finish below, so the bitmaps are released before the
				// activity closes.
				finish();
			}
		});
		// 加载要滑动的View
		views = new ArrayList<View>();
		// Each ImageView gets its own params object that fills its parent in both directions.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		iv1 = new ImageView(this);
		iv1.setLayoutParams(mParams);
		LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		iv2 = new ImageView(this);
		iv2.setLayoutParams(mParams1);
		LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		iv3 = new ImageView(this);
		iv3.setLayoutParams(mParams2);
		// Each image is decoded in its own try block, so an OutOfMemoryError on one skips only
		// that page. The view is added to views only after its background is set, so the pager can
		// end up with fewer than three pages.
		try {
			InputStream is = this.getResources().openRawResource(
					R.drawable.navi0);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A sample size of 3 keeps every third pixel in each direction, so a 1200x900 image
			// decodes to 400x300, about one ninth of the memory.
			options.inSampleSize = 3;
			bm = BitmapFactory.decodeStream(is, null, options);
			BitmapDrawable bd1 = new BitmapDrawable(getResources(), bm);
			iv1.setBackgroundDrawable(bd1);
			views.add(iv1);
		} catch (OutOfMemoryError e) {
			// On failure the collector and finalizers are requested and the failure is logged; the
			// page is simply left out of views.
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.runFinalization();
			MyLog.i("navi.java", "iv1 OutOfMemoryError");
		}
		try {
			InputStream is = this.getResources().openRawResource(
					R.drawable.navi1);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 3;
			bm1 = BitmapFactory.decodeStream(is, null, options);
			BitmapDrawable bd2 = new BitmapDrawable(getResources(), bm1);
			iv2.setBackgroundDrawable(bd2);
			views.add(iv2);
		} catch (OutOfMemoryError e) {
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.runFinalization();
			MyLog.i("navi.java", "iv2 OutOfMemoryError");
		}
		try {
			InputStream is = this.getResources().openRawResource(
					R.drawable.navi2);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 3;
			bm2 = BitmapFactory.decodeStream(is, null, options);
			BitmapDrawable bd3 = new BitmapDrawable(getResources(), bm2);
			iv3.setBackgroundDrawable(bd3);
			views.add(iv3);
		} catch (OutOfMemoryError e) {
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.runFinalization();
			MyLog.i("navi.java", "iv3 OutOfMemoryError");
		}
		// 绑定ViewPager和适配器
		viewPager = (ViewPager) findViewById(R.id.navi_viewpager);
		// The adapter gets the list as filled above, in the order navi0, navi1, navi2, minus any
		// image that failed.
		viewPagerAdapter = new ViewPagerAdapter(views);
		// Touch events reach onTouch before the pager does; because onTouch returns false, the
		// pager still performs the swipe.
		viewPager.setOnTouchListener(this);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event. getAction()) {
		// The test is true once the finger is more than 100 pixels left of where it went down.
		case MotionEvent.ACTION_MOVE: //判断手指是否左滑
		      if(lastX-event.getX()>100){
		          views.size();
		      }
		 break;
		 case MotionEvent.ACTION_DOWN://记录下点击时的位置
		      lastX = (int) event.getX();
		 break;
		}
		return false;
	}

	/**
	 * Runs both for the button tap and for any other finish call. Backgrounds are cleared before
	 * recycling so no view keeps drawing a recycled bitmap. The isRecycled and null checks make a
	 * second call skip the recycling, and nulling the fields lets the bitmaps be reclaimed.
	 */
	public void finish() {
		goMenu.setVisibility(View.GONE);
		iv1.setBackgroundResource(0);
		iv2.setBackgroundResource(0);
		iv3.setBackgroundResource(0);
		if(bm!=null){
			if(!bm.isRecycled()){
				bm.recycle();
			}
		}
		System.gc();
		if(bm1!=null){
			if(!bm1.isRecycled()){
				bm1.recycle();
			}
		}
		if(bm2!=null){
			if(!bm2.isRecycled()){
				bm2.recycle();
			}
		}
		bm=null;
		bm2=null;
		bm1=null;
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		super.finish();
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		setCurDot(arg0);
		// Only position 2, the third page, shows the button. If an image failed and fewer pages
		// exist, that position is never selected and this method never shows the button.
		if(arg0==2){
			goMenu.setVisibility(View.VISIBLE);
		}else{
			goMenu.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Ignores positions outside views and repeats of the current index; otherwise it only records
	 * the position.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > views.size() - 1 || currentIndex == positon) {
			return;
		}
		currentIndex = positon;
	}
	
	/**
	 * Moves the pager only when position indexes an existing page.
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= views.size()) {
			return;
		}
		viewPager.setCurrentItem(position);
	}
}
