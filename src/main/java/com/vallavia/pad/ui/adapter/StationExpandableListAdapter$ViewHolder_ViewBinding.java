/*
 * Binds the four views of a station header row held by StationExpandableListAdapter.ViewHolder.
 * The constructor looks up each view by id in the row, and unbind releases them.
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

public class StationExpandableListAdapter$ViewHolder_ViewBinding<T extends StationExpandableListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StationExpandableListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txtStationNo = Utils.findRequiredViewAsType(source, R.id.txt_stationNo, "field 'txtStationNo'", TextView.class);
    // The name view uses the txt_start id, which the other row layouts in this package share. The
    // lookup fails if the id is absent or the view is not a TextView.
    target.txtStationName = Utils.findRequiredViewAsType(source, R.id.txt_start, "field 'txtStationName'", TextView.class);
    target.txtStationType = Utils.findRequiredViewAsType(source, R.id.txt_stationType, "field 'txtStationType'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtStationNo = null;
    target.txtStationName = null;
    target.txtStationType = null;
    target.line = null;

    this.target = null;
  }
}
