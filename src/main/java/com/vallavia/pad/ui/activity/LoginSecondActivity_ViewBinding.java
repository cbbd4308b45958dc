/*
 * Connects a LoginSecondActivity's fields to the views of an inflated layout and sends clicks on
 * back, login, register and forget-password to the activity's onClick. The constructor looks up
 * each view under source and assigns it to the target. For each clickable view it also attaches a
 * debouncing listener and keeps the view so the listener can be removed later. unbind reverses
 * this once: it nulls the seven target fields, detaches the four listeners and drops the target,
 * so any later call throws.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class LoginSecondActivity_ViewBinding<T extends LoginSecondActivity> implements Unbinder {
  /**
   * Activity being bound; unbind nulls it, and a null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Views whose listeners unbind must remove; in order they hold btn_back, btn_login, btn_register
   * and btn_forgetPWD.
   */
  private View view2131296316;

  private View view2131296346;

  private View view2131296358;

  private View view2131296338;

  @UiThread
  public LoginSecondActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and castView throws when the
    // view is not a LinearLayout, so a mismatched layout fails during binding.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    view2131296316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    // The view with id txt_pwd is stored as txtMobile, the field onClick reads as the phone
    // number.
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_pwd, "field 'txtMobile'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view2131296346 = view;
    // Every listener forwards to the same target.onClick, which branches on the clicked view's id;
    // debouncing suppresses repeated clicks in quick succession, such as a double tap on login.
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
    // The local copy is checked before anything is cleared, so a second unbind throws without
    // touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.txtMobile = null;
    target.txtPassword = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.btnForgetPWD = null;

    // Clearing the listeners releases the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;

    this.target = null;
  }
}
