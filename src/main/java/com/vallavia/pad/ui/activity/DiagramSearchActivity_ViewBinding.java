/*
 * Looks up the views of DiagramSearchActivity in the given source view and stores them in the
 * activity's fields. Clicks on the back and search buttons are routed to the activity's
 * onClick(View), which switches on the view id. unbind reverses all of this and can run only once:
 * it sets target to null, and a second call throws.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

/**
 * Routes back and search clicks to target.onClick, and binds the title, search box and list fields.
 */
public class DiagramSearchActivity_ViewBinding<T extends DiagramSearchActivity> implements Unbinder {
  protected T target;

  /**
   * The two click views are kept here only so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View backClickView;

  private View searchClickView;

  @UiThread
  public DiagramSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so every view
    // looked up here must exist in activity_diagram_search.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    backClickView = view;
    // DebouncingOnClickListener lets only one click through until its reset runs on the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.elvDiagram = Utils.findRequiredViewAsType(source, R.id.elv_diagram, "field 'elvDiagram'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.etSearch = null;
    target.btnSearch = null;
    target.elvDiagram = null;

    // Removing the listeners drops the references from the views back to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;

    this.target = null;
  }
}
