/*
 * setPicker stores the lists and fills each shown wheel through fill. With linkage, a turn of the
 * first or second wheel refills the wheels below it, and returnData reads the three values. show
 * and dismiss add rootView to the activity's content view and remove it again, and that parent is
 * the only state telling whether the panel is showing.
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 2.x OptionsPickerView of Android-PickerView (com.bigkoo:pickerview, not served by any registry).
 * A working bottom panel laid over the activity's content: a bar with 取消, the title and 确定, and one to three
 * wheels (android NumberPicker) showing the items' toString(). With linkage the second wheel shows the list of
 * the first wheel's item and the third the list of the first two, refilled whenever a wheel above turns. 确定 hands
 * the three selected positions (0 for an absent wheel) to the listener and hides the panel; 取消 or a tap on the dim
 * area above only hides it. With no items at all, 确定 selects nothing and only hides the panel.
 */
public class OptionsPickerView<T> {

	/** Told the selected positions when 确定 is tapped. */
	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private final FrameLayout rootView;
	private final TextView titleView;
	private final NumberPicker[] wheels = new NumberPicker[3];

	private ArrayList<T> options1Items = new ArrayList<T>();
	private ArrayList<ArrayList<T>> options2Items;
	private ArrayList<ArrayList<ArrayList<T>>> options3Items;
	private boolean linkage;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		this.context = context;
		float density = context.getResources().getDisplayMetrics().density;

		rootView = new FrameLayout(context);
		rootView.setBackgroundColor(Color.parseColor("#60000000"));
		rootView.setClickable(true);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setClickable(true); // taps inside the panel do not reach the dim area
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		rootView.addView(panel, panelParams);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#F0F0F0"));
		panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

		TextView cancel = barButton("取消", density);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		TextView submit = barButton("确定", density);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnData();
			}
		});
		bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout wheelRow = new LinearLayout(context);
		wheelRow.setOrientation(LinearLayout.HORIZONTAL);
		panel.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < wheels.length; i++) {
			NumberPicker wheel = new NumberPicker(context);
			wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			wheel.setVisibility(View.GONE);
			wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			wheels[i] = wheel;
		}
		wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (linkage) {
					fillSecond();
					fillThird();
				}
			}
		});
		wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (linkage) {
					fillThird();
				}
			}
		});
	}

	private TextView barButton(String text, float density) {
		TextView b = new TextView(context);
		b.setText(text);
		b.setGravity(Gravity.CENTER);
		b.setTextColor(Color.parseColor("#057DFF"));
		b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int pad = (int) (16 * density);
		b.setPadding(pad, 0, pad, 0);
		return b;
	}

	public void setPicker(ArrayList<T> optionsItems) {
		setPicker(optionsItems, null, null, false);
	}

	public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
			ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
		this.options1Items = options1Items == null ? new ArrayList<T>() : options1Items;
		this.options2Items = options2Items;
		this.options3Items = options3Items;
		this.linkage = linkage;
		fill(wheels[0], this.options1Items);
		wheels[0].setVisibility(View.VISIBLE);
		wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
		wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
		fillSecond();
		fillThird();
	}

	/** Items of the second wheel: the first wheel's list with linkage, else the first list. */
	private List<T> secondItems() {
		if (options2Items == null || options2Items.isEmpty()) {
			return null;
		}
		int i = linkage ? Math.min(wheels[0].getValue(), options2Items.size() - 1) : 0;
		return options2Items.get(i);
	}

	private List<T> thirdItems() {
		if (options3Items == null || options3Items.isEmpty()) {
			return null;
		}
		if (!linkage) {
			return options3Items.get(0).isEmpty() ? null : options3Items.get(0).get(0);
		}
		ArrayList<ArrayList<T>> ofFirst = options3Items.get(Math.min(wheels[0].getValue(), options3Items.size() - 1));
		if (ofFirst.isEmpty()) {
			return null;
		}
		return ofFirst.get(Math.min(wheels[1].getValue(), ofFirst.size() - 1));
	}

	private void fillSecond() {
		if (options2Items != null) {
			fill(wheels[1], secondItems());
		}
	}

	private void fillThird() {
		if (options3Items != null) {
			fill(wheels[2], thirdItems());
		}
	}

	/** Shows the items' texts on a wheel; the selected position is kept when still in range. */
	private static void fill(NumberPicker wheel, List<?> items) {
		int old = wheel.getValue();
		String[] texts;
		if (items == null || items.isEmpty()) {
			texts = new String[] {""};
		} else {
			texts = new String[items.size()];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = String.valueOf(items.get(i));
			}
		}
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(texts.length - 1);
		wheel.setDisplayedValues(texts);
		wheel.setValue(Math.min(old, texts.length - 1));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setCyclic(boolean cyclic) {
		setCyclic(cyclic, cyclic, cyclic);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wheels[0].setWrapSelectorWheel(cyclic1);
		wheels[1].setWrapSelectorWheel(cyclic2);
		wheels[2].setWrapSelectorWheel(cyclic3);
	}

	public void setSelectOptions(int option1) {
		setSelectOptions(option1, 0, 0);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		wheels[0].setValue(option1);
		fillSecond();
		wheels[1].setValue(option2);
		fillThird();
		wheels[2].setValue(option3);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	private void returnData() {
		if (listener != null && !options1Items.isEmpty()) {
			int o1 = wheels[0].getValue();
			int o2 = options2Items == null || secondItems() == null ? 0 : wheels[1].getValue();
			int o3 = options3Items == null || thirdItems() == null ? 0 : wheels[2].getValue();
			listener.onOptionsSelect(o1, o2, o3);
		}
		dismiss();
	}

	/** Lays the panel over the activity's content. */
	public void show() {
		if (isShowing()) {
			return;
		}
		ViewGroup content = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
		content.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private boolean isShowing() {
		return rootView.getParent() != null;
	}

	private void dismiss() {
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}
}
