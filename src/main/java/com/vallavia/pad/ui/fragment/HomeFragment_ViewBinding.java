/*
 * Binds the views of a HomeFragment layout into the fragment's fields with Butter Knife and sends
 * clicks on eight of those views to the fragment's single onClick method. The constructor looks up
 * each view under the given source view and casts it to the field's type. For each clickable view
 * it also keeps the view in a private field of this binding, so its listener can be removed later.
 * unbind reverses both steps and then drops the target, so one binding instance can be unbound
 * only once.
 */
package com.vallavia.pad.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vallavia.cenmapsdk.android.map.CNMKMapView;

import com.vallavia.pad.R;
import com.vallavia.pad.ui.widget.MyScrollView;

/**
 * T lets the binding serve HomeFragment or any subclass of it, assigning the same fields on it.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    /**
     * This is non-null from construction until unbind, and unbind treats null here as its
     * already-unbound marker.
     */
    protected T target;
    /**
     * This view is kept only so unbind can detach its click listener; the other seven View fields
     * below serve the same purpose for their buttons.
     */
    private View roadMaintenanceView;
    private View trafficIndexView;
    private View busInquiryView;
    private View urbanHeatView;
    private View highSpeedListView;
    private View historyTrackView;
    private View diagramView;
    private View btnMapView;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
        target.btnVolume = Utils.findRequiredViewAsType(source, R.id.btn_Volume, "field 'btnVolume'", CheckBox.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
        View view;
        // The description names both the field and the onClick method, so the error for a missing
        // view shows everything that depends on it.
        view = Utils.findRequiredView(source, R.id.btn_roadMaintenance, "field 'btnRoadMaintenance' and method 'onClick'");
        target.btnRoadMaintenance = Utils.castView(view, R.id.btn_roadMaintenance, "field 'btnRoadMaintenance'", LinearLayout.class);
        roadMaintenanceView = view;
        // The debouncing listener drops further clicks until the main thread re-enables it, so a
        // quick double tap on a button reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All eight buttons share this handler, which receives the clicked view, so the
                // fragment tells the buttons apart by that view, for example by its id.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_trafficIndex, "field 'btnTrafficIndex' and method 'onClick'");
        target.btnTrafficIndex = Utils.castView(view, R.id.btn_trafficIndex, "field 'btnTrafficIndex'", LinearLayout.class);
        trafficIndexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The field btnBusInquiry receives the view with id btn_trafficQuery, so the layout must
        // keep that id for this field to bind.
        view = Utils.findRequiredView(source, R.id.btn_trafficQuery, "field 'btnBusInquiry' and method 'onClick'");
        target.btnBusInquiry = Utils.castView(view, R.id.btn_trafficQuery, "field 'btnBusInquiry'", LinearLayout.class);
        busInquiryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_urbanHeat, "field 'btnUrbanHeat' and method 'onClick'");
        target.btnUrbanHeat = Utils.castView(view, R.id.btn_urbanHeat, "field 'btnUrbanHeat'", LinearLayout.class);
        urbanHeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_highSpeedList, "field 'btnHighSpeedList' and method 'onClick'");
        target.btnHighSpeedList = Utils.castView(view, R.id.btn_highSpeedList, "field 'btnHighSpeedList'", LinearLayout.class);
        highSpeedListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_historyTrack, "field 'btnHistoryTrack' and method 'onClick'");
        target.btnHistoryTrack = Utils.castView(view, R.id.btn_historyTrack, "field 'btnHistoryTrack'", LinearLayout.class);
        historyTrackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_diagram, "field 'btnDiagram' and method 'onClick'");
        target.btnDiagram = Utils.castView(view, R.id.btn_diagram, "field 'btnDiagram'", ImageButton.class);
        diagramView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The map, scroll view and top text view get no listeners, so unbind only nulls their
        // fields.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.cnmapView, "field 'mMapView'", CNMKMapView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView1, "field 'scrollView'", MyScrollView.class);
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
        // btnMap is bound after the views that take no clicks, but it gets the same debounced
        // onClick wiring as the other buttons.
        view = Utils.findRequiredView(source, R.id.btn_map, "field 'btnMap' and method 'onClick'");
        target.btnMap = Utils.castView(view, R.id.btn_map, "field 'btnMap'", ImageButton.class);
        btnMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws rather than clearing everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields lets the old view hierarchy be collected while the
        // fragment instance itself stays alive.
        target.txtTitle = null;
        target.btnVolume = null;
        target.layoutContent = null;
        target.btnRoadMaintenance = null;
        target.btnTrafficIndex = null;
        target.btnBusInquiry = null;
        target.btnUrbanHeat = null;
        target.btnHighSpeedList = null;
        target.btnHistoryTrack = null;
        target.btnDiagram = null;
        target.mMapView = null;
        target.scrollView = null;
        target.tvTop = null;
        target.btnMap = null;

        // Removing each listener breaks the reference from the view to the anonymous listener,
        // which holds the fragment; the view field is then nulled as well.
        roadMaintenanceView.setOnClickListener(null);
        roadMaintenanceView = null;
        trafficIndexView.setOnClickListener(null);
        trafficIndexView = null;
        busInquiryView.setOnClickListener(null);
        busInquiryView = null;
        urbanHeatView.setOnClickListener(null);
        urbanHeatView = null;
        highSpeedListView.setOnClickListener(null);
        highSpeedListView = null;
        historyTrackView.setOnClickListener(null);
        historyTrackView = null;
        diagramView.setOnClickListener(null);
        diagramView = null;
        btnMapView.setOnClickListener(null);
        btnMapView = null;

        // Setting target to null last is what makes any later unbind call throw.
        this.target = null;
    }
}
