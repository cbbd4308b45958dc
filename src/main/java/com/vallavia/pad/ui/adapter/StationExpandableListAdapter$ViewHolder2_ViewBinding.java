/*
 * Binds the three views of a bus line row held by StationExpandableListAdapter.ViewHolder2 when
 * ButterKnife.bind runs in the holder's constructor, and clears them again in unbind.
 */
package com.vallavia.pad.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class StationExpandableListAdapter$ViewHolder2_ViewBinding<T extends StationExpandableListAdapter.ViewHolder2> implements Unbinder {
  protected T target;

  @UiThread
  public StationExpandableListAdapter$ViewHolder2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the row lacks the id or the view has another type, so all three ids
    // must exist in the inflated layout.
    target.txtLineName = Utils.findRequiredViewAsType(source, R.id.txt_linename, "field 'txtLineName'", TextView.class);
    target.txtStart = Utils.findRequiredViewAsType(source, R.id.txt_start, "field 'txtStart'", TextView.class);
    target.txtEnd = Utils.findRequiredViewAsType(source, R.id.txt_end, "field 'txtEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared last, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtLineName = null;
    target.txtStart = null;
    target.txtEnd = null;

    this.target = null;
  }
}
