/*
 * setPages installs an adapter that asks the creator for a new holder whenever the ViewPager
 * builds a page. turnTask reposts itself every turningTime while turning is set; attaching to a
 * window re-arms it and detaching cancels it.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner is not served by any registry). A working banner: a
 * support ViewPager whose pages are made by the holders the creator returns (a new holder per page shown), a row
 * of indicator dots (first id: other pages, second id: the current page) at the bottom, page turning on a timer,
 * and page clicks reported with the page's position in the list. When turning reaches the last page it goes back
 * to the first if looping is on (the default) and stays on the last otherwise; swiping does not wrap around.
 */
public class ConvenientBanner<T> extends RelativeLayout {

	public enum PageIndicatorAlign {
		ALIGN_PARENT_RIGHT
	}

	private final BannerViewPager viewPager;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CBViewHolderCreator holderCreator;
	private List<T> datas = new ArrayList<T>();
	private int[] indicatorIds;
	private boolean canLoop = true;
	private boolean turning;
	private long turningTime;
	private OnItemClickListener onItemClickListener;

	/**
	 * Turning goes on while the user is touching the banner in this stub, unlike the library,
	 * which stops it on touch down and starts it again on release.
	 */
	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			if (!turning) {
				return;
			}
			int next = viewPager.getCurrentItem() + 1;
			if (next >= datas.size() && canLoop) {
				next = 0;
			}
			if (next < datas.size() && next != viewPager.getCurrentItem()) {
				viewPager.setCurrentItem(next, true);
			}
			handler.postDelayed(this, turningTime);
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new BannerViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		int margin = (int) (10 * getResources().getDisplayMetrics().density);
		lp.setMargins(margin, margin, margin, margin);
		addView(indicator, lp);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.datas = datas == null ? new ArrayList<T>() : datas;
		viewPager.setAdapter(new BannerPagerAdapter());
		buildDots();
		return this;
	}

	public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
		indicatorIds = pageIndicatorIds;
		buildDots();
		return this;
	}

	public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
		lp.addRule(CENTER_HORIZONTAL, 0);
		lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
		indicator.setLayoutParams(lp);
		return this;
	}

	/** Turns to the next page every autoTurningTime milliseconds. */
	public ConvenientBanner startTurning(long autoTurningTime) {
		handler.removeCallbacks(turnTask);
		turning = true;
		turningTime = autoTurningTime;
		handler.postDelayed(turnTask, autoTurningTime);
		return this;
	}

	/** false: the pages do not follow swipes (taps still reach them). */
	public void setManualPageable(boolean manualPageable) {
		viewPager.manualPageable = manualPageable;
	}

	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (turning) {
			handler.removeCallbacks(turnTask);
			handler.postDelayed(turnTask, turningTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turnTask);
		super.onDetachedFromWindow();
	}

	private void buildDots() {
		indicator.removeAllViews();
		if (indicatorIds == null || indicatorIds.length < 2) {
			return;
		}
		for (int i = 0; i < datas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			indicator.addView(dot);
		}
		selectDot(viewPager.getCurrentItem());
	}

	private void selectDot(int position) {
		if (indicatorIds == null || indicatorIds.length < 2) {
			return;
		}
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
		}
	}

	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		@SuppressWarnings("unchecked")
		public Object instantiateItem(ViewGroup container, final int position) {
			Holder<T> holder = (Holder<T>) holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, datas.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** A ViewPager that can be kept from following swipes. */
	private static class BannerViewPager extends ViewPager {
		boolean manualPageable = true;

		BannerViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return manualPageable && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return manualPageable && super.onTouchEvent(ev);
		}
	}
}
