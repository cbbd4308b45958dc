/*
 * Connects ReportHistoryActivity to its layout. The constructor finds each required view in
 * source, casts it, stores it in the activity's package-private fields and sends back-button
 * clicks to the activity's onClick. unbind undoes this by clearing the fields and the click
 * listener, and it can run only once per binding.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ReportHistoryActivity_ViewBinding<T extends ReportHistoryActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View btnBackView;

    @UiThread
    public ReportHistoryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A lookup fails with an error naming the field when the view is absent or of the wrong
        // type, so the layout must contain all six ids.
        btnBackView = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(btnBackView, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls finish only once.
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
        target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lvHistory'", ListView.class);
        target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first unbind sets target to null, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnBack = null;
        target.txtTitle = null;
        target.lvHistory = null;
        target.loadMoreListViewContainer = null;
        target.mPtrFrame = null;
        target.txtHint = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;

        this.target = null;
    }
}
