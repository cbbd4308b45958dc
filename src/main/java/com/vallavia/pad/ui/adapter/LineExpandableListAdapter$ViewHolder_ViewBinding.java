/*
 * Binds the four views of a line header row held by LineExpandableListAdapter.ViewHolder. The
 * constructor runs when ButterKnife.bind is called in the holder's constructor and finds each view
 * by id in the row; unbind clears all four again.
 */
package com.vallavia.pad.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class LineExpandableListAdapter$ViewHolder_ViewBinding<T extends LineExpandableListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LineExpandableListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txtLineNum = Utils.findRequiredViewAsType(source, R.id.txt_lineNum, "field 'txtLineNum'", TextView.class);
    // The begin-text field is read from txt_start, the same id that the station rows use for their
    // name.
    target.txtBegin = Utils.findRequiredViewAsType(source, R.id.txt_start, "field 'txtBegin'", TextView.class);
    target.imgStationShow = Utils.findRequiredViewAsType(source, R.id.img_stationShow, "field 'imgStationShow'", ImageView.class);
    target.btnMap = Utils.findRequiredViewAsType(source, R.id.btn_map, "field 'btnMap'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first call sets the target reference to null at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtLineNum = null;
    target.txtBegin = null;
    target.imgStationShow = null;
    target.btnMap = null;

    this.target = null;
  }
}
