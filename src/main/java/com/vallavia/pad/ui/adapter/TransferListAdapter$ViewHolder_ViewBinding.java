/*
 * Fills the ten view fields of a TransferListAdapter.ViewHolder from one row view and can clear
 * them again; ButterKnife.bind in the holder's constructor finds this class by name and runs its
 * constructor. The constructor resolves each field by id under source. unbind sets the same fields
 * and then target to null, so a binding can be cleared once and a second call throws
 * IllegalStateException.
 */
package com.vallavia.pad.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class TransferListAdapter$ViewHolder_ViewBinding<T extends TransferListAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled; it becomes null after unbind, which is how unbind recognises a
   * binding that was already cleared.
   */
  protected T target;

  @UiThread
  public TransferListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view is not of the given type.
    target.txtShortTime = Utils.findRequiredViewAsType(source, R.id.txt_shortTime, "field 'txtShortTime'", TextView.class);
    target.txtFirst = Utils.findRequiredViewAsType(source, R.id.txt_first, "field 'txtFirst'", TextView.class);
    target.txtHasSecond = Utils.findRequiredViewAsType(source, R.id.txt_hasSecond, "field 'txtHasSecond'", TextView.class);
    target.txtSecond = Utils.findRequiredViewAsType(source, R.id.txt_second, "field 'txtSecond'", TextView.class);
    target.txtHasThird = Utils.findRequiredViewAsType(source, R.id.txt_hasThird, "field 'txtHasThird'", TextView.class);
    target.txtThird = Utils.findRequiredViewAsType(source, R.id.txt_third, "field 'txtThird'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextView.class);
    target.imgHasWalk = Utils.findRequiredViewAsType(source, R.id.img_hasWalk, "field 'imgHasWalk'", ImageView.class);
    target.txtDistanceWalk = Utils.findRequiredViewAsType(source, R.id.txt_distanceWalk, "field 'txtDistanceWalk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtShortTime = null;
    target.txtFirst = null;
    target.txtHasSecond = null;
    target.txtSecond = null;
    target.txtHasThird = null;
    target.txtThird = null;
    target.txtTime = null;
    target.txtDistance = null;
    target.imgHasWalk = null;
    target.txtDistanceWalk = null;

    this.target = null;
  }
}
