/*
 * ButterKnife binding for RoadMaintenanceFragment: the constructor finds the list, the load-more
 * container and the pull-to-refresh frame by id in the inflated view and assigns them to the
 * fragment's fields, and unbind clears them.
 */
package com.vallavia.pad.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RoadMaintenanceFragment_ViewBinding<T extends RoadMaintenanceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RoadMaintenanceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, when an id is missing or its view has
    // another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.loadMoreListViewContainer = null;
    target.mPtrFrame = null;

    this.target = null;
  }
}
