/*
 * Connects LineQueryActivity to its layout. The constructor looks up the back button, title,
 * search field, query button, list and load-more container by id and stores each in the activity's
 * field. It routes clicks on the back and query buttons through debouncing listeners to the
 * activity's onClick. unbind clears those fields and listeners and throws if called a second time.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

public class LineQueryActivity_ViewBinding<T extends LineQueryActivity> implements Unbinder {

    protected T target;

    private View btnBackView;

    private View btnStationView;

    @UiThread
    public LineQueryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string only names the field and method in the exception thrown when this
        // id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
        btnBackView = view;
        // The debouncing listener ignores clicks that come in quick succession, so a fast double
        // tap on back or query runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
        target.txtStation = Utils.findRequiredViewAsType(source, R.id.txt_start, "field 'txtStation'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_stationQuery, "field 'btnStation' and method 'onClick'");
        target.btnStation = Utils.castView(view, R.id.btn_stationQuery, "field 'btnStation'", ImageView.class);
        btnStationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.elvStation = Utils.findRequiredViewAsType(source, R.id.lv, "field 'elvStation'", ExpandableListView.class);
        // The view in the layout must be this container type, or the cast fails while binding.
        target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released along with the layout; the activity must
        // not touch them after unbind.
        target.btnBack = null;
        target.txtTitle = null;
        target.txtStation = null;
        target.btnStation = null;
        target.elvStation = null;
        target.loadMoreListViewContainer = null;

        // Only the two clickable views were given listeners, so only they need detaching.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnStationView.setOnClickListener(null);
        btnStationView = null;
    }
}
