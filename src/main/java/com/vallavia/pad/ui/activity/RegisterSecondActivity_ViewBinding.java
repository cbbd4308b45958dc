/*
 * Binds a RegisterSecondActivity to its layout. Each required view is found in source, cast and
 * stored in the activity's fields, including those declared in RegisterActivity, and the back,
 * code and register buttons are wired to the activity's onClick. btn_cancel is not looked up, so
 * btnCancel stays unset on this screen. unbind() clears the fields, detaches the three listeners
 * and throws if called a second time.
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

public class RegisterSecondActivity_ViewBinding<T extends RegisterSecondActivity> implements Unbinder {
  protected T target;

  /**
   * These references are kept so that unbind() can detach the listeners after the activity's
   * fields are nulled.
   */
  private View viewBtnBack;

  private View viewBtnGetYzm;

  private View viewBtnRegister;

  @UiThread
  public RegisterSecondActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with the quoted field name, so the layout must contain every view
    // bound below.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    viewBtnBack = view;
    // Clicks reach the overridden onClick, which handles back itself and passes the rest to
    // RegisterActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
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
    target.txtPwd = Utils.findRequiredViewAsType(source, R.id.txt_pwd, "field 'txtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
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
    // this.target doubles as the bound flag: it is nulled at the end, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.txtMobile = null;
    target.txtYzm = null;
    target.btnGetYzm = null;
    target.txtPwd = null;
    target.btnRegister = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnGetYzm.setOnClickListener(null);
    viewBtnGetYzm = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;

    this.target = null;
  }
}
