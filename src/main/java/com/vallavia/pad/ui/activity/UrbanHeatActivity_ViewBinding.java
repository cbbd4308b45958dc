/*
 * ButterKnife binding for UrbanHeatActivity. The constructor finds each view by id under source,
 * casts it to the field's type and stores it on the target. It also routes clicks on the back and
 * list views to target.onClick. unbind undoes all of it: it nulls the fields, detaches the click
 * listeners and drops the target, so a second call throws.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;
import com.vallavia.pad.ui.widget.LinearGradientView;

public class UrbanHeatActivity_ViewBinding<T extends UrbanHeatActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  private View btnBackView;

  private View btnListView;

  @UiThread
  public UrbanHeatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description text only appears in the exception thrown when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    btnBackView = view;
    // The debouncing listener drops clicks that come in rapid succession, so one tap cannot
    // trigger onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_list, "field 'btnList' and method 'onClick'");
    target.btnList = Utils.castView(view, R.id.btn_list, "field 'btnList'", ImageButton.class);
    btnListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgHeat = Utils.findRequiredViewAsType(source, R.id.img_heat, "field 'imgHeat'", ImageView.class);
    target.imgStaff = Utils.findRequiredViewAsType(source, R.id.img_staff, "field 'imgStaff'", LinearGradientView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.btnList = null;
    target.imgHeat = null;
    target.imgStaff = null;

    // Listeners are removed so the views no longer hold the anonymous listener, and through it the
    // activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnListView.setOnClickListener(null);
    btnListView = null;

    this.target = null;
  }
}
