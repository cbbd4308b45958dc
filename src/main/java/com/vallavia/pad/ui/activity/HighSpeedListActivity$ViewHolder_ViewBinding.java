/*
 * Fills a HighSpeedListActivity.ViewHolder from one inflated row: the highway icon, the name and
 * the direction are each looked up by id and cast, and findRequiredViewAsType fails if the row
 * layout lacks one. Rows have no click handlers here, so unbind only nulls the three fields and
 * the target.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class HighSpeedListActivity$ViewHolder_ViewBinding<T extends HighSpeedListActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HighSpeedListActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imgHighway = Utils.findRequiredViewAsType(source, R.id.img_highway, "field 'imgHighway'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtDirection = Utils.findRequiredViewAsType(source, R.id.txt_direction, "field 'txtDirection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgHighway = null;
    target.txtName = null;
    target.txtDirection = null;

    this.target = null;
  }
}
