/*
 * Binds a DiagramManageActivity to its layout. Each id under source is looked up into the matching
 * field. The back, delete and save views get debounced click listeners that all call
 * target.onClick with the clicked view. unbind clears the fields, detaches those three listeners
 * and drops the target, after which another unbind throws.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class DiagramManageActivity_ViewBinding<T extends DiagramManageActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listeners; the target's own fields are cleared separately.
   */
  private View backClickView;

  private View deleteClickView;

  private View saveClickView;

  @UiThread
  public DiagramManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups throw at bind time if an id is missing. castView also throws if the view is not the
    // expected class, naming the field in the message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.gvDiagram = Utils.findRequiredViewAsType(source, R.id.gv_diagram, "field 'gvDiagram'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveClickView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.btnDelete = null;
    target.gvDiagram = null;
    target.btnSave = null;

    // Listeners are removed after the fields are nulled; the click views stay reachable here only
    // through these private references.
    backClickView.setOnClickListener(null);
    backClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;

    this.target = null;
  }
}
