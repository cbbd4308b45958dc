/*
 * Connects a MapFragment to its inflated layout. The constructor looks up the map view, six
 * buttons and a location image by id, and stores them in the fragment's fields. It routes clicks
 * on all six buttons to the fragment's single onClick, which tells them apart by the view it
 * receives. unbind must run once, when the fragment's view goes away: it nulls the fragment fields
 * and detaches the listeners, and a second call throws.
 */
package com.vallavia.pad.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

import vallavia.cenmapsdk.android.map.CNMKMapView;

/**
 * Binds MapFragment's map view and map buttons; the buttons click through to onClick.
 */
public class MapFragment_ViewBinding<T extends MapFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each button view is also kept here because unbind nulls the fragment's own fields first and
   * still needs these references to detach the click listeners.
   */
  private View viewBtnLocation;
  private View viewBtnEventReport;
  private View viewBtnZoomOut;
  private View viewBtnZoomIn;
  private View viewBtnDiagram;
  private View viewBtnVideo;

  @UiThread
  public MapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id fails here rather than leaving a null field, so the layout must contain every
    // id looked up in this constructor.
    target.cnmapView = Utils.findRequiredViewAsType(source, R.id.cnmapView, "field 'cnmapView'", CNMKMapView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onClick'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    viewBtnLocation = view;
    // The debouncing listener turns a quick burst of taps into one call. Every button goes to the
    // same onClick, which receives the clicked view to decide what to do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eventReport, "field 'btnEventReport' and method 'onClick'");
    target.btnEventReport = Utils.castView(view, R.id.btn_eventReport, "field 'btnEventReport'", ImageView.class);
    viewBtnEventReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoomOut, "field 'btnZoomOut' and method 'onClick'");
    target.btnZoomOut = Utils.castView(view, R.id.btn_zoomOut, "field 'btnZoomOut'", ImageView.class);
    viewBtnZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoomIn, "field 'btnZoomIn' and method 'onClick'");
    target.btnZoomIn = Utils.castView(view, R.id.btn_zoomIn, "field 'btnZoomIn'", ImageView.class);
    viewBtnZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_diagram, "field 'btnDiagram' and method 'onClick'");
    // Diagram and video are CheckBoxes, so a click also toggles their checked state before onClick
    // sees it.
    target.btnDiagram = Utils.castView(view, R.id.btn_diagram, "field 'btnDiagram'", CheckBox.class);
    viewBtnDiagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'onClick'");
    target.btnVideo = Utils.castView(view, R.id.btn_video, "field 'btnVideo'", CheckBox.class);
    viewBtnVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This image is bound without a click listener, so unbind only clears its field.
    target.locationAnother = Utils.findRequiredViewAsType(source, R.id.location_another, "field 'locationAnother'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind ends here, because the first call set target to null as its last
    // step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cnmapView = null;
    target.btnLocation = null;
    target.btnEventReport = null;
    target.btnZoomOut = null;
    target.btnZoomIn = null;
    target.btnDiagram = null;
    target.btnVideo = null;
    target.locationAnother = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
    viewBtnEventReport.setOnClickListener(null);
    viewBtnEventReport = null;
    viewBtnZoomOut.setOnClickListener(null);
    viewBtnZoomOut = null;
    viewBtnZoomIn.setOnClickListener(null);
    viewBtnZoomIn = null;
    viewBtnDiagram.setOnClickListener(null);
    viewBtnDiagram = null;
    viewBtnVideo.setOnClickListener(null);
    viewBtnVideo = null;

    this.target = null;
  }
}
