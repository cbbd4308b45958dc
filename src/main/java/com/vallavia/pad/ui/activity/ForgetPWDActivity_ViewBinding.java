/*
 * Binds ForgetPWDActivity's cancel, code and next buttons and its two input fields from the source
 * view. Clicks on the three buttons go to the activity's onClick(View), which switches on the id.
 * unbind clears the fields, detaches the listeners and sets target to null, so a second call
 * throws.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class ForgetPWDActivity_ViewBinding<T extends ForgetPWDActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are held here only so unbind can detach their listeners.
   */
  private View viewBtnCancel;

  private View viewBtnGetYzm;

  private View viewBtnNext;

  @UiThread
  public ForgetPWDActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail with this description, so activity_forget_pwd must
    // contain every view looked up below.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    // Debouncing lets one click through until its reset runs on the main thread, so a quick double
    // tap reaches onClick only once. This keeps getYzm from being called twice before the code
    // button is disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", EditText.class);
    target.txtYzm = Utils.findRequiredViewAsType(source, R.id.txt_yzm, "field 'txtYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getYzm, "field 'btnGetYzm' and method 'onClick'");
    target.btnGetYzm = Utils.castView(view, R.id.btn_getYzm, "field 'btnGetYzm'", Button.class);
    viewBtnGetYzm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCancel = null;
    target.txtMobile = null;
    target.txtYzm = null;
    target.btnGetYzm = null;
    target.btnNext = null;

    // Detaching the listeners removes the views' references back to the activity.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnGetYzm.setOnClickListener(null);
    viewBtnGetYzm = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    this.target = null;
  }
}
