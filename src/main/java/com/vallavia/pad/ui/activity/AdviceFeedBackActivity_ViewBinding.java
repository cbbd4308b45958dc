/*
 * Binds an AdviceFeedBackActivity to its layout. The constructor looks up each id under source and
 * stores the view in the matching target field. For the back, commit and sex views it also
 * installs a click listener that forwards to target.onClick. unbind undoes all of this once, and
 * calling it a second time throws.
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

public class AdviceFeedBackActivity_ViewBinding<T extends AdviceFeedBackActivity> implements Unbinder {
  protected T target;

  /**
   * This and the two fields below hold the clickable views so unbind can remove their listeners;
   * the target's own fields are nulled separately.
   */
  private View backClickView;

  private View commitClickView;

  private View sexClickView;

  @UiThread
  public AdviceFeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_back is absent from source, and the description string names
    // the field and method in that error. castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    backClickView = view;
    // The debouncing listener drops further clicks until its re-enable runs back on the main
    // thread, so a rapid double tap reaches onClick once. All three clickable views share
    // target.onClick, which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    target.txtAdvice = Utils.findRequiredViewAsType(source, R.id.txt_advice, "field 'txtAdvice'", EditText.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    commitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sex, "field 'btnSex' and method 'onClick'");
    target.btnSex = Utils.castView(view, R.id.btn_sex, "field 'btnSex'", LinearLayout.class);
    sexClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtSex = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'txtSex'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtQQ = Utils.findRequiredViewAsType(source, R.id.txt_qq, "field 'txtQQ'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails fast here instead of dereferencing click views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.txtAdvice = null;
    target.txtNum = null;
    target.btnCommit = null;
    target.btnSex = null;
    target.txtSex = null;
    target.txtName = null;
    target.txtQQ = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    commitClickView.setOnClickListener(null);
    commitClickView = null;
    sexClickView.setOnClickListener(null);
    sexClickView = null;

    this.target = null;
  }
}
