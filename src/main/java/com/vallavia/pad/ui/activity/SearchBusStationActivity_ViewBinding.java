/*
 * Binds SearchBusStationActivity's search field and both RecyclerViews from source into its
 * package-private fields. The binding fails if any id is missing or has the wrong type. unbind
 * clears those fields and then target, so a second call throws IllegalStateException.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class SearchBusStationActivity_ViewBinding<T extends SearchBusStationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchBusStationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when a lookup fails.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclear_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tipsListView = Utils.findRequiredViewAsType(source, R.id.tips_list, "field 'tipsListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.mRecyclerView = null;
    target.tipsListView = null;

    this.target = null;
  }
}
