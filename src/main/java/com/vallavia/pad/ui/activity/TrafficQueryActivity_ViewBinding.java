/*
 * Connects TrafficQueryActivity to its layout. The constructor looks up each annotated view inside
 * source, casts it to the field's type and stores it on the target. For the seven clickable views
 * it also attaches a listener that forwards to target.onClick. It keeps its own references to
 * those views so unbind can later detach their listeners, then clear the target's fields and
 * itself; unbind may run only once.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class TrafficQueryActivity_ViewBinding<T extends TrafficQueryActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  protected T target;

  /**
   * Clickable views remembered only so unbind can remove their listeners; txtTitle, txtLine and
   * txtStation get no listener and so have no entry here.
   */
  private View btnBackView;
  private View btnExchangeView;
  private View txtBeginView;
  private View txtEndView;
  private View btnTransferView;
  private View btnLineView;
  private View btnStationView;

  @UiThread
  public TrafficQueryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source and puts the description string in
    // the message, so a layout lacking any of these views fails here rather than later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous click has been
    // handled, then calls doClick, which hands the view to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views are found and cast in one step, with no listener attached.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exchange, "field 'btnExchange' and method 'onClick'");
    target.btnExchange = Utils.castView(view, R.id.btn_exchange, "field 'btnExchange'", ImageView.class);
    btnExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_begin, "field 'txtBegin' and method 'onClick'");
    target.txtBegin = Utils.castView(view, R.id.txt_begin, "field 'txtBegin'", TextView.class);
    txtBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end, "field 'txtEnd' and method 'onClick'");
    target.txtEnd = Utils.castView(view, R.id.txt_end, "field 'txtEnd'", TextView.class);
    txtEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_transferQuery, "field 'btnTransfer' and method 'onClick'");
    target.btnTransfer = Utils.castView(view, R.id.btn_transferQuery, "field 'btnTransfer'", Button.class);
    btnTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two text inputs are only stored; their text is read later by the line and station
    // branches of onClick.
    target.txtLine = Utils.findRequiredViewAsType(source, R.id.txt_line, "field 'txtLine'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_line, "field 'btnLine' and method 'onClick'");
    target.btnLine = Utils.castView(view, R.id.btn_line, "field 'btnLine'", Button.class);
    btnLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtStation = Utils.findRequiredViewAsType(source, R.id.txt_stationName, "field 'txtStation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_stationQuery, "field 'btnStation' and method 'onClick'");
    target.btnStation = Utils.castView(view, R.id.btn_stationQuery, "field 'btnStation'", Button.class);
    btnStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call methods on the already cleared
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.btnExchange = null;
    target.txtBegin = null;
    target.txtEnd = null;
    target.btnTransfer = null;
    target.txtLine = null;
    target.btnLine = null;
    target.txtStation = null;
    target.btnStation = null;

    // Listeners are removed so the views no longer hold the anonymous listener objects, each of
    // which captures target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnExchangeView.setOnClickListener(null);
    btnExchangeView = null;
    txtBeginView.setOnClickListener(null);
    txtBeginView = null;
    txtEndView.setOnClickListener(null);
    txtEndView = null;
    btnTransferView.setOnClickListener(null);
    btnTransferView = null;
    btnLineView.setOnClickListener(null);
    btnLineView = null;
    btnStationView.setOnClickListener(null);
    btnStationView = null;

    // Clearing target last is what lets the null check above reject later calls.
    this.target = null;
  }
}
