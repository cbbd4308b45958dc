/*
 * Connects DiagramPageFragment's bound fields to views in its inflated layout and wires the clock
 * button to the fragment's onClick. The constructor throws if any required view is missing or has
 * the wrong type; unbind clears the fields and the listener.
 */
package com.vallavia.pad.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;
import com.vallavia.pad.ui.widget.AutoScrollTextView;
import com.dalong.marqueeview.MarqueeView;

public class DiagramPageFragment_ViewBinding<T extends DiagramPageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View btnDiagramClockView;

  @UiThread
  public DiagramPageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.mMarqueeView, "field 'mMarqueeView'", MarqueeView.class);
    target.astv = Utils.findRequiredViewAsType(source, R.id.astv, "field 'astv'", AutoScrollTextView.class);
    View view;
    // A single lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_diagram_clock, "field 'btnDiagramClock' and method 'onClick'");
    target.btnDiagramClock = Utils.castView(view, R.id.btn_diagram_clock, "field 'btnDiagramClock'", ImageButton.class);
    btnDiagramClockView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.mSimpleImgTimeTx = Utils.findRequiredViewAsType(source, R.id.tx_simple_img_time, "field 'mSimpleImgTimeTx'", TextView.class);
    target.imgDot = Utils.findRequiredViewAsType(source, R.id.img_dot, "field 'imgDot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMarqueeView = null;
    target.astv = null;
    target.btnDiagramClock = null;
    target.viewPager = null;
    target.mSimpleImgTimeTx = null;
    target.imgDot = null;

    btnDiagramClockView.setOnClickListener(null);
    btnDiagramClockView = null;

    this.target = null;
  }
}
