/*
 * Binds three views from a RoadRankFragment's inflated layout into the fragment's fields, and
 * clears them again on unbind. The constructor looks up each view by id and assigns it directly to
 * the target's field. unbind nulls those fields and drops the stored target, so a second unbind
 * call throws.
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

public class RoadRankFragment_ViewBinding<T extends RoadRankFragment> implements Unbinder {
    protected T target;

    @UiThread
    public RoadRankFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not a
        // ListView. The quoted field name only labels that error message.
        target.lvIndex = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lvIndex'", ListView.class);
        target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it twice fails fast instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvIndex = null;
        target.loadMoreListViewContainer = null;
        target.mPtrFrame = null;

        this.target = null;
    }
}
