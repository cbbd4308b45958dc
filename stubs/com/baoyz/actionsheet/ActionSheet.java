/*
 * Builder packs the titles and the touch-outside flag into fragment arguments, and show adds the
 * fragment on the back stack. onCreateView lays the self-built sheet onto the activity's decor
 * view rather than returning it. onDestroyView takes the sheet off again and reports onDismiss
 * with isCancel, which only a tap on an other button clears.
 */
package com.baoyz.actionsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vallavia.pad.R;

/**
 * Stand-in for ActionSheet (com.baoyz.actionsheet, not served by any registry). As the library does, it is a
 * support Fragment that, once added, lays an iOS-like sheet over the activity's window: a dim area and, at the
 * bottom, one button per other-button title and a separate cancel button. Tapping an other button tells the
 * listener onOtherButtonClick(sheet, index) and closes the sheet; the cancel button (or a tap on the dim area when
 * cancelable on touch outside) closes it as cancelled. Closing always ends in onDismiss(sheet, isCancel).
 * Colours, text size and spacing come from the activity theme's ActionSheet attributes (the app's style
 * ActionSheetStyleiOS7, applied with setTheme, or a style named by the theme's actionSheetStyle).
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

	/** Told which button was tapped and when the sheet has closed. */
	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	private static final int CANCEL_BUTTON_ID = 100;
	private static final int BG_VIEW_ID = 10;

	private ActionSheetListener mListener;
	private boolean mDismissed = true;
	private boolean isCancel = true;
	private View mView;
	private ViewGroup mGroup;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	/**
	 * The sheet appears and goes away at once in this stub, unlike the library, which slides the
	 * button panel up and fades the dim area in and out.
	 */
	private void show(FragmentManager manager, String tag) {
		if (!mDismissed) {
			return;
		}
		mDismissed = false;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	private void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		getFragmentManager().popBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commitAllowingStateLoss();
	}

	private void setListener(ActionSheetListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = createView();
		mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		mGroup.addView(mView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (mGroup != null && mView != null) {
			mGroup.removeView(mView);
		}
		super.onDestroyView();
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	private View createView() {
		Context context = getActivity();
		Attributes attrs = readAttributes(context);
		FrameLayout parent = new FrameLayout(context);
		parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		View bg = new View(context);
		bg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		bg.setId(BG_VIEW_ID);
		bg.setOnClickListener(this);
		parent.addView(bg);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		panel.setLayoutParams(panelParams);
		panel.setBackgroundDrawable(attrs.background);
		panel.setPadding(attrs.padding, attrs.padding, attrs.padding, attrs.padding);
		parent.addView(panel);

		String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				Button bt = new Button(context);
				bt.setId(CANCEL_BUTTON_ID + i + 1);
				bt.setOnClickListener(this);
				// Every other button gets a copy of the same otherButtonBackground drawable. The
				// library instead chooses a top, middle, bottom or single background by the
				// button's position in the list.
				bt.setBackgroundDrawable(attrs.otherButtonBackground.getConstantState().newDrawable());
				bt.setText(titles[i]);
				bt.setTextColor(attrs.otherButtonTextColor);
				bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrs.textSize);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					params.topMargin = attrs.otherButtonSpacing;
				}
				panel.addView(bt, params);
			}
		}
		Button cancel = new Button(context);
		cancel.setId(CANCEL_BUTTON_ID);
		cancel.setOnClickListener(this);
		cancel.setBackgroundDrawable(attrs.cancelButtonBackground);
		cancel.setText(getArguments().getString(ARG_CANCEL_BUTTON_TITLE));
		cancel.setTextColor(attrs.cancelButtonTextColor);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrs.textSize);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = attrs.cancelButtonMarginTop;
		panel.addView(cancel, params);
		return parent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
			return;
		}
		dismiss();
		if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
			if (mListener != null) {
				mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
			}
			isCancel = false;
		}
	}

	/** The sheet's look, read from the theme's ActionSheet attributes, with iOS 7 like defaults. */
	private static final class Attributes {
		Drawable background = new ColorDrawable(Color.TRANSPARENT);
		Drawable cancelButtonBackground = new ColorDrawable(Color.WHITE);
		Drawable otherButtonBackground = new ColorDrawable(Color.WHITE);
		int cancelButtonTextColor = Color.parseColor("#007AFF");
		int otherButtonTextColor = Color.parseColor("#007AFF");
		int padding;
		int otherButtonSpacing;
		int cancelButtonMarginTop;
		float textSize;
	}

	private static Attributes readAttributes(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		Attributes a = new Attributes();
		a.padding = (int) (10 * density);
		a.otherButtonSpacing = (int) density;
		a.cancelButtonMarginTop = (int) (10 * density);
		a.textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
		TypedArray t = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
		Drawable d = t.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
		if (d != null) {
			a.background = d;
		}
		d = t.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
		if (d != null) {
			a.cancelButtonBackground = d;
		}
		d = t.getDrawable(R.styleable.ActionSheet_otherButtonBackground);
		if (d != null) {
			a.otherButtonBackground = d;
		}
		a.cancelButtonTextColor = t.getColor(R.styleable.ActionSheet_cancelButtonTextColor, a.cancelButtonTextColor);
		a.otherButtonTextColor = t.getColor(R.styleable.ActionSheet_otherButtonTextColor, a.otherButtonTextColor);
		a.padding = t.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, a.padding);
		a.otherButtonSpacing = t.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, a.otherButtonSpacing);
		a.cancelButtonMarginTop = t.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, a.cancelButtonMarginTop);
		a.textSize = t.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetTextSize, (int) a.textSize);
		t.recycle();
		return a;
	}

	/** Collects the sheet's titles and listener; show() adds the sheet to the FragmentManager. */
	public static class Builder {
		private final Context mContext;
		private final FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private final String mTag = "actionSheet";
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public ActionSheet show() {
			Bundle args = new Bundle();
			args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
			args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
			args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), args);
			actionSheet.setListener(mListener);
			actionSheet.show(mFragmentManager, mTag);
			return actionSheet;
		}
	}
}
