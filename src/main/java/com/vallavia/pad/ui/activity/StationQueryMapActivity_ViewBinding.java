/*
 * Binds the back button, title and map view of StationQueryMapActivity by id and sends back-button
 * clicks to its no-argument onClick. The back button is also stored privately so unbind can remove
 * its listener. unbind nulls the three fields, and a second call throws IllegalStateException.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vallavia.cenmapsdk.android.map.CNMKMapView;

import com.vallavia.pad.R;

public class StationQueryMapActivity_ViewBinding<T extends StationQueryMapActivity> implements Unbinder {
  protected T target;

  private View view2131296316;

  @UiThread
  public StationQueryMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    view2131296316 = view;
    // The click is forwarded without the View, to match onClick(), which takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    // The map view has no click binding, so only the back button needs its listener removed in
    // unbind.
    target.cnmapView = Utils.findRequiredViewAsType(source, R.id.cnmapView, "field 'cnmapView'", CNMKMapView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.cnmapView = null;

    view2131296316.setOnClickListener(null);
    view2131296316 = null;

    this.target = null;
  }
}
