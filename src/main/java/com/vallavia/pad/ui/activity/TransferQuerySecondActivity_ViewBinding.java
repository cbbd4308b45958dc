/*
 * Connects TransferQuerySecondActivity to its layout. The constructor resolves each required view
 * by id into the target's fields and wires both the back button and the map button to
 * target.onClick(View). It passes the clicked view so that the handler can switch on its id.
 * unbind() nulls every field, detaches both saved listeners and clears target, and a second call
 * throws.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class TransferQuerySecondActivity_ViewBinding<T extends TransferQuerySecondActivity> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept so that unbind can clear their listeners after the target's own
   * fields have been nulled.
   */
  private View view2131296316;

  private View view2131296349;

  @UiThread
  public TransferQuerySecondActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the layout lacks the id, and the message names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    view2131296316 = view;
    // The listener is debounced so a quick repeat tap does not trigger a second onClick; the
    // clicked view p0 is passed on for the id switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
    target.lvTransferList = Utils.findRequiredViewAsType(source, R.id.lv_transferList, "field 'lvTransferList'", ListView.class);
    // btn_map is bound the same way, and its view must be an ImageView for castView to succeed.
    view = Utils.findRequiredView(source, R.id.btn_map, "field 'btnMap' and method 'onClick'");
    target.btnMap = Utils.castView(view, R.id.btn_map, "field 'btnMap'", ImageView.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when the bindings were already cleared, so unbind cannot run twice.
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
    target.lvTransferList = null;
    target.btnMap = null;

    // Listeners are removed through the saved views because btnBack and btnMap on the target are
    // already null.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;

    this.target = null;
  }
}
