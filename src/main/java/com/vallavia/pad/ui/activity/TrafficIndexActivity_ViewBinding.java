/*
 * Binds eleven views of TrafficIndexActivity by id and routes clicks on four of them to the
 * activity's onClick(View): the back, share and index buttons and the frame layout. Each lookup
 * checks that the view exists and has the field's type before assigning it to the target. The four
 * clickable views are kept in private fields so unbind can detach their listeners. unbind nulls
 * every bound field and then target, so a second call throws IllegalStateException.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;
import com.vallavia.pad.ui.CustomRing;
import com.vallavia.pad.ui.NoScrollViewPager;

public class TrafficIndexActivity_ViewBinding<T extends TrafficIndexActivity> implements Unbinder {
  /**
   * Nulled last in unbind, so a null target marks the bindings as already released.
   */
  protected T target;

  private View view2131296316;

  private View view2131296365;

  private View view2131296341;

  private View view2131296572;

  @UiThread
  public TrafficIndexActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws an exception naming the field, and no later
    // view is bound or gets a listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    view2131296316 = view;
    // All four click listeners call the same onClick(View), which must tell the sources apart by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageButton.class);
    view2131296365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tab layout and pager are only assigned here, and no listener is set on either.
    target.tabRoadRank = Utils.findRequiredViewAsType(source, R.id.tab_roadRank, "field 'tabRoadRank'", TabLayout.class);
    target.vpRoadRank = Utils.findRequiredViewAsType(source, R.id.vp_roadRank, "field 'vpRoadRank'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_index, "field 'btnIndex' and method 'onClick'");
    target.btnIndex = Utils.castView(view, R.id.btn_index, "field 'btnIndex'", Button.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.customRing = Utils.findRequiredViewAsType(source, R.id.customRing, "field 'customRing'", CustomRing.class);
    target.imgExponent = Utils.findRequiredViewAsType(source, R.id.img_exponent, "field 'imgExponent'", ImageView.class);
    // The frame layout as a whole is clickable and uses the same debounced forwarding as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.layout_framelayout, "field 'layoutFramelayout' and method 'onClick'");
    target.layoutFramelayout = Utils.castView(view, R.id.layout_framelayout, "field 'layoutFramelayout'", FrameLayout.class);
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two text views are only assigned here, and unbind nulls them with the rest.
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
    target.txtIndex = Utils.findRequiredViewAsType(source, R.id.txt_index, "field 'txtIndex'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.btnShare = null;
    target.tabRoadRank = null;
    target.vpRoadRank = null;
    target.btnIndex = null;
    target.customRing = null;
    target.imgExponent = null;
    target.layoutFramelayout = null;
    target.txtTotal = null;
    target.txtIndex = null;

    // Listeners are removed through the stored views, because the target's fields were nulled just
    // above.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;

    this.target = null;
  }
}
