/*
 * Looks up the bus-line name text and the map view by id under source and stores them in the
 * target activity. Each lookup throws if its id is missing or the view has the wrong type. unbind
 * clears both fields and the target, and a second unbind throws IllegalStateException.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vallavia.cenmapsdk.android.map.CNMKMapView;

import com.vallavia.pad.R;

public class BusLineMapActivity_ViewBinding<T extends BusLineMapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BusLineMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.txtBusLineName = Utils.findRequiredViewAsType(source, R.id.txt_busline_name, "field 'txtBusLineName'", TextView.class);
    target.cnmapView = Utils.findRequiredViewAsType(source, R.id.cnmapView, "field 'cnmapView'", CNMKMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtBusLineName = null;
    target.cnmapView = null;

    this.target = null;
  }
}
