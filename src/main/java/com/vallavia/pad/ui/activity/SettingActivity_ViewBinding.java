/*
 * Connects SettingActivity's annotated fields and click method to the views of a layout. The
 * constructor looks up each id in the source view, casts it to the field's type and assigns it
 * into the activity. For clickable views it also keeps the view and attaches a listener that
 * forwards to the activity's onClick. unbind undoes all of this and may run only once, after a
 * successful construction.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;
import com.leaking.slideswitch.SlideSwitch;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Set to null by unbind; null marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener on this view; the same holds for the six view
   * fields below.
   */
  private View viewBack;

  private View viewRefreshA;

  private View viewRefreshB;

  private View viewRefreshC;

  private View viewCleanCache;

  private View viewAbout;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup. The description string names the field and method in the error raised
    // when the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    viewBack = view;
    // The listener captures the final constructor parameter target, not this.target. It therefore
    // keeps forwarding, and keeps the activity reachable, until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling use a combined lookup and cast and are not kept in private
    // fields.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    target.btnVolume = Utils.findRequiredViewAsType(source, R.id.btn_Volume, "field 'btnVolume'", CheckBox.class);
    // The same find, cast, store and forward steps repeat for each id in the @OnClick list; every
    // one ends in the single onClick, which switches on id.
    view = Utils.findRequiredView(source, R.id.btn_refreshA, "field 'btnRefreshA' and method 'onClick'");
    target.btnRefreshA = Utils.castView(view, R.id.btn_refreshA, "field 'btnRefreshA'", LinearLayout.class);
    viewRefreshA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refreshB, "field 'btnRefreshB' and method 'onClick'");
    target.btnRefreshB = Utils.castView(view, R.id.btn_refreshB, "field 'btnRefreshB'", LinearLayout.class);
    viewRefreshB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refreshC, "field 'btnRefreshC' and method 'onClick'");
    target.btnRefreshC = Utils.castView(view, R.id.btn_refreshC, "field 'btnRefreshC'", LinearLayout.class);
    viewRefreshC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cleanCache, "field 'btnCleanCache' and method 'onClick'");
    target.btnCleanCache = Utils.castView(view, R.id.btn_cleanCache, "field 'btnCleanCache'", LinearLayout.class);
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtCache = Utils.findRequiredViewAsType(source, R.id.txt_cache, "field 'txtCache'", TextView.class);
    target.btnPush = Utils.findRequiredViewAsType(source, R.id.btn_push, "field 'btnPush'", SlideSwitch.class);
    view = Utils.findRequiredView(source, R.id.btn_about, "field 'btnAbout' and method 'onClick'");
    target.btnAbout = Utils.castView(view, R.id.btn_about, "field 'btnAbout'", LinearLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    // Cast to Button rather than LinearLayout. A layout with a different view type fails here at
    // binding time.
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without listeners; the SlideSwitch listeners are set by the activity itself in
    // initView.
    target.txtRefreshA = Utils.findRequiredViewAsType(source, R.id.txt_refreshA, "field 'txtRefreshA'", TextView.class);
    target.txtRefreshB = Utils.findRequiredViewAsType(source, R.id.txt_refreshB, "field 'txtRefreshB'", TextView.class);
    target.txtRefreshC = Utils.findRequiredViewAsType(source, R.id.txt_refreshC, "field 'txtRefreshC'", TextView.class);
    target.txtPush = Utils.findRequiredViewAsType(source, R.id.txt_push, "field 'txtPush'", TextView.class);
    target.btnPopDiagram = Utils.findRequiredViewAsType(source, R.id.btn_pop_diagram, "field 'btnPopDiagram'", SlideSwitch.class);
    target.txtPopDiagram = Utils.findRequiredViewAsType(source, R.id.txt_pop_diagram, "field 'txtPopDiagram'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any activity code that touches these fields gets null.
    target.btnBack = null;
    target.txtTitle = null;
    target.btnVolume = null;
    target.btnRefreshA = null;
    target.btnRefreshB = null;
    target.btnRefreshC = null;
    target.btnCleanCache = null;
    target.txtCache = null;
    target.btnPush = null;
    target.btnAbout = null;
    target.btnLogout = null;
    target.txtRefreshA = null;
    target.txtRefreshB = null;
    target.txtRefreshC = null;
    target.txtPush = null;
    target.btnPopDiagram = null;
    target.txtPopDiagram = null;

    // Removing the listeners breaks the view-to-activity link held through the captured target.
    // This relies on the constructor having filled all seven view fields, which it always does
    // once it returns.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRefreshA.setOnClickListener(null);
    viewRefreshA = null;
    viewRefreshB.setOnClickListener(null);
    viewRefreshB = null;
    viewRefreshC.setOnClickListener(null);
    viewRefreshC = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    // Cleared last so that a later unbind call throws.
    this.target = null;
  }
}
