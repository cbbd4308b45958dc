/*
 * Connects IllegalQueryActivity's views to its fields and sends back and add clicks to its onClick
 * through debouncing listeners. The constructor looks up each required id in source and casts it
 * to the field's type. It keeps the two clickable views so that unbind can detach their listeners.
 * unbind nulls the fields, the listeners and then target, so it can run only once.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

/**
 * Routes back and add clicks to target.onClick, and binds the title, car list and hint fields.
 */
public class IllegalQueryActivity_ViewBinding<T extends IllegalQueryActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener; together with addClickView, these are the only
   * views whose clicks are wired.
   */
  private View backClickView;

  private View addClickView;

  @UiThread
  public IllegalQueryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The title, list and hint are bound as fields only; they get no click handling.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lvCar = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lvCar'", ListView.class);
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after clearing, throws here instead of touching views a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.btnAdd = null;
    target.lvCar = null;
    target.txtHint = null;

    // The listeners are removed through these stored references, which stay valid even though the
    // target's fields were nulled just above.
    backClickView.setOnClickListener(null);
    backClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;

    this.target = null;
  }
}
