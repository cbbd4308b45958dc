/*
 * Connects TransferQueryMapActivity to its layout. The constructor looks up every required view by
 * id, casts it to its field's type, stores it on the target and routes back-button clicks to
 * target.onClick(). unbind() reverses this by nulling each field and detaching the stored click
 * listener, and it can run only once per binding.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vallavia.cenmapsdk.android.map.CNMKMapView;

import com.vallavia.pad.R;

public class TransferQueryMapActivity_ViewBinding<T extends TransferQueryMapActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back-button view so that unbind can remove its listener after the target's fields
   * have been cleared.
   */
  private View view2131296316;

  @UiThread
  public TransferQueryMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id, and its message names both the field
    // and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    view2131296316 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a rapid
    // second tap does not call onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    target.txtFirst = Utils.findRequiredViewAsType(source, R.id.txt_first, "field 'txtFirst'", TextView.class);
    target.txtHasSecond = Utils.findRequiredViewAsType(source, R.id.txt_hasSecond, "field 'txtHasSecond'", TextView.class);
    target.txtSecond = Utils.findRequiredViewAsType(source, R.id.txt_second, "field 'txtSecond'", TextView.class);
    target.txtHasThird = Utils.findRequiredViewAsType(source, R.id.txt_hasThird, "field 'txtHasThird'", TextView.class);
    target.txtThird = Utils.findRequiredViewAsType(source, R.id.txt_third, "field 'txtThird'", TextView.class);
    target.txtShortTime = Utils.findRequiredViewAsType(source, R.id.txt_shortTime, "field 'txtShortTime'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextView.class);
    target.imgHasWalk = Utils.findRequiredViewAsType(source, R.id.img_hasWalk, "field 'imgHasWalk'", ImageView.class);
    target.txtDistanceWalk = Utils.findRequiredViewAsType(source, R.id.txt_distanceWalk, "field 'txtDistanceWalk'", TextView.class);
    target.cnmapView = Utils.findRequiredViewAsType(source, R.id.cnmapView, "field 'cnmapView'", CNMKMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.txtFirst = null;
    target.txtHasSecond = null;
    target.txtSecond = null;
    target.txtHasThird = null;
    target.txtThird = null;
    target.txtShortTime = null;
    target.txtTime = null;
    target.txtDistance = null;
    target.imgHasWalk = null;
    target.txtDistanceWalk = null;
    target.cnmapView = null;

    // The listener is removed through the saved view because btnBack on the target was already set
    // to null above.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;

    this.target = null;
  }
}
