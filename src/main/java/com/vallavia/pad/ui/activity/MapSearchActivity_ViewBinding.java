/*
 * Binds MapSearchActivity's search field and its two RecyclerViews by id, and unbind clears them
 * again. Neither view gets a click listener here, because the activity attaches its own listeners
 * in initView.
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

/**
 * Binds the search field and both result lists of MapSearchActivity.
 */
public class MapSearchActivity_ViewBinding<T extends MapSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MapSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclear_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tipsListView = Utils.findRequiredViewAsType(source, R.id.tips_list, "field 'tipsListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.mRecyclerView = null;
    target.tipsListView = null;

    this.target = null;
  }
}
