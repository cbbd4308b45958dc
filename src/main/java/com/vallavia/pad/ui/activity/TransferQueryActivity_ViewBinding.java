/*
 * Connects TransferQueryActivity to its layout. Views are looked up in source, cast to the field
 * types and stored on the target, and the five clickable ones get a debouncing listener that
 * forwards to target.onClick. unbind clears the target's fields, removes those listeners and drops
 * the target, and it throws if called twice.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class TransferQueryActivity_ViewBinding<T extends TransferQueryActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses a null value to reject repeat calls.
   */
  protected T target;

  /**
   * Kept only so unbind can detach listeners; the title and list views have no listener here and
   * no entry.
   */
  private View btnBackView;
  private View btnExchangeView;
  private View txtBeginView;
  private View txtEndView;
  private View btnTransferQueryView;

  @UiThread
  public TransferQueryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this description, so a layout mismatch fails
    // at bind time instead of at first use.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    // The list gets no listener here; TransferQueryActivity sets its item-click listener itself in
    // refreshList.
    target.lvTransferList = Utils.findRequiredViewAsType(source, R.id.lv_transferList, "field 'lvTransferList'", ListView.class);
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
    view = Utils.findRequiredView(source, R.id.btn_transferQuery, "field 'btnTransferQuery' and method 'onClick'");
    // This view is cast to ImageView, so the layout's btn_transferQuery must be an ImageView on
    // this screen.
    target.btnTransferQuery = Utils.castView(view, R.id.btn_transferQuery, "field 'btnTransferQuery'", ImageView.class);
    btnTransferQueryView = view;
    // Like the others, this forwards to the single onClick switch, which reruns the query for this
    // button.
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
    // Guards against a second unbind, which would otherwise call methods on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.lvTransferList = null;
    target.btnExchange = null;
    target.txtBegin = null;
    target.txtEnd = null;
    target.btnTransferQuery = null;

    // Removing each listener releases the listener objects that capture target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnExchangeView.setOnClickListener(null);
    btnExchangeView = null;
    txtBeginView.setOnClickListener(null);
    txtBeginView = null;
    txtEndView.setOnClickListener(null);
    txtEndView = null;
    btnTransferQueryView.setOnClickListener(null);
    btnTransferQueryView = null;

    this.target = null;
  }
}
