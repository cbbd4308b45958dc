/*
 * Wires ForgetPWDVerifyActivity to its layout for ButterKnife. The constructor looks up each
 * annotated view by id, assigns it to the activity's field and routes both buttons' clicks to the
 * activity's onClick; unbind reverses all of this. The target and the two clickable views are held
 * so that unbind can detach the listeners and drop every reference to the activity.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class ForgetPWDVerifyActivity_ViewBinding<T extends ForgetPWDVerifyActivity> implements Unbinder {
  protected T target;

  private View btnCancelView;

  private View btnLoginView;

  @UiThread
  public ForgetPWDVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, quoting the field and method names, if the id is absent from the
    // layout, so a renamed id shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // ButterKnife's debouncing listener limits rapid repeat taps before it forwards the view to
    // onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtPwd = Utils.findRequiredViewAsType(source, R.id.txt_pwd, "field 'txtPwd'", EditText.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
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
    // A second unbind is rejected because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCancel = null;
    target.txtPwd = null;
    target.txtMobile = null;
    target.btnLogin = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;

    this.target = null;
  }
}
