/*
 * Connects a LoginActivity's fields to the views of an inflated layout and sends clicks on four of
 * those views to the activity's onClick. The constructor finds each view under source and stores
 * it in the target's field. For each clickable view it also keeps the view in a private field, so
 * that unbind can detach the listener later. unbind undoes all of this exactly once: it clears the
 * target's fields, removes the listeners and drops the target, and a second call throws.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null, which is also how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Clickable views kept only so unbind can clear their listeners; in order they hold btn_login,
   * btn_enter, btn_register and btn_forgetPWD.
   */
  private View view2131296346;

  private View view2131296334;

  private View view2131296358;

  private View view2131296338;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws rather than returning null when the id is absent or the view
    // has another type, so a layout missing any of these views fails at bind time instead of
    // later.
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view2131296346 = view;
    // All four buttons share target.onClick, which tells them apart by view id; the debouncing
    // listener suppresses clicks that arrive in rapid succession, so a double tap on login calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'onClick'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
    view2131296358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgetPWD, "field 'btnForgetPWD' and method 'onClick'");
    target.btnForgetPWD = Utils.castView(view, R.id.btn_forgetPWD, "field 'btnForgetPWD'", TextView.class);
    view2131296338 = view;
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
    // Copying the field to a local first lets this check reject a repeated unbind before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtUsername = null;
    target.txtPassword = null;
    target.btnLogin = null;
    target.btnEnter = null;
    target.btnRegister = null;
    target.btnForgetPWD = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable after unbind.
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;

    this.target = null;
  }
}
