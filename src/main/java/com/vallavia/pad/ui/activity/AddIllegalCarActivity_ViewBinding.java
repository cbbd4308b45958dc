/*
 * Wires AddIllegalCarActivity's layout to its fields for ButterKnife. The constructor looks up
 * each required view in the source and assigns it to the matching activity field. For the cancel,
 * save, address and type rows it also sets a debouncing listener that forwards the click to the
 * activity's onClick. unbind reverses this: it nulls every field it set, removes the four
 * listeners and drops the target, after which a further call throws.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class AddIllegalCarActivity_ViewBinding<T extends AddIllegalCarActivity> implements Unbinder {
  protected T target;

  /**
   * References to the four clickable views, held so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View btnCancelView;
  private View btnSaveView;
  private View btnAddressView;
  private View btnTypeView;


  @UiThread
  public AddIllegalCarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A lookup throws an exception naming the field if the id is not in the inflated layout, so
    // every bound id must exist there.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // The debouncing listener filters out rapid repeated clicks, so a fast double tap on a button
    // is less likely to reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_address, "field 'btnAddress' and method 'onClick'");
    target.btnAddress = Utils.castView(view, R.id.btn_address, "field 'btnAddress'", LinearLayout.class);
    btnAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txtType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_type, "field 'btnType' and method 'onClick'");
    target.btnType = Utils.castView(view, R.id.btn_type, "field 'btnType'", LinearLayout.class);
    btnTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtCarNum = Utils.findRequiredViewAsType(source, R.id.txt_carnum, "field 'txtCarNum'", EditText.class);
    target.txtEngineNum = Utils.findRequiredViewAsType(source, R.id.txt_enginenum, "field 'txtEngineNum'", EditText.class);
    // The spinner is bound as a plain field with no listener here. The activity attaches its own
    // selection listener in initView.
    target.spinnerRegion = Utils.findRequiredViewAsType(source, R.id.spinner_region, "field 'spinnerRegion'", Spinner.class);
    target.txtRegion = Utils.findRequiredViewAsType(source, R.id.txt_region, "field 'txtRegion'", TextView.class);
  }



  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null only at the end of a completed
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCancel = null;
    target.txtTitle = null;
    target.btnSave = null;
    target.txtAddress = null;
    target.btnAddress = null;
    target.txtType = null;
    target.btnType = null;
    target.txtCarNum = null;
    target.txtEngineNum = null;
    target.spinnerRegion = null;
    target.txtRegion = null;

    // Listeners are removed through the saved views, because the activity's fields are already
    // null at this point.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnAddressView.setOnClickListener(null);
    btnAddressView = null;
    btnTypeView.setOnClickListener(null);
    btnTypeView = null;


    this.target = null;
  }

}
