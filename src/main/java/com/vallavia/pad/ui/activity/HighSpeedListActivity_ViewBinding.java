/*
 * Binds the highway list, back button and title of HighSpeedListActivity from the source view.
 * Clicks on back are sent to the activity's onClick(), which takes no view argument because back
 * is the only view routed to it.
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

public class HighSpeedListActivity_ViewBinding<T extends HighSpeedListActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  @UiThread
  public HighSpeedListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listHighWay = Utils.findRequiredViewAsType(source, R.id.highway_list, "field 'listHighWay'", ListView.class);
    // findRequiredView fails with the given description if the layout lacks btn_back.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    btnBackView = view;
    // Debouncing lets a single click through until it resets on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listHighWay = null;
    target.btnBack = null;
    target.txtTitle = null;

    // The listener is removed so the view no longer refers to the activity after unbind; a second
    // unbind throws because target is then null.
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
