/*
 * Binds StationQueryActivity's views by id and routes clicks on its three buttons to the
 * activity's onClick(View), then undoes all of it in unbind. The constructor finds each required
 * view in source, casts it to the field's type and assigns it to the target. The three clickable
 * views are also kept in private fields so unbind can detach their listeners. A second unbind
 * finds target null and throws IllegalStateException.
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

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

public class StationQueryActivity_ViewBinding<T extends StationQueryActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back button so unbind can still remove its listener after the target's fields are
   * nulled.
   */
  private View view2131296316;

  private View view2131296349;

  private View view2131296371;

  @UiThread
  public StationQueryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout, so binding stops there.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    view2131296316 = view;
    // The debouncing listener forwards to onClick(View) and filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field 'txtTitle'", TextView.class);
    target.elvStation = Utils.findRequiredViewAsType(source, R.id.lv, "field 'elvStation'", ExpandableListView.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    view = Utils.findRequiredView(source, R.id.btn_map, "field 'btnMap' and method 'onClick'");
    target.btnMap = Utils.castView(view, R.id.btn_map, "field 'btnMap'", ImageView.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stationQuery, "field 'btnStationQuery' and method 'onClick'");
    // castView throws when the found view is not an ImageView, and the message names the field.
    target.btnStationQuery = Utils.castView(view, R.id.btn_stationQuery, "field 'btnStationQuery'", ImageView.class);
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtStation = Utils.findRequiredViewAsType(source, R.id.txt_stationQuery, "field 'txtStation'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.elvStation = null;
    target.loadMoreListViewContainer = null;
    target.btnMap = null;
    target.btnStationQuery = null;
    target.txtStation = null;

    // Listeners are removed through the stored views, because the target's fields were already
    // nulled above.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;

    this.target = null;
  }
}
