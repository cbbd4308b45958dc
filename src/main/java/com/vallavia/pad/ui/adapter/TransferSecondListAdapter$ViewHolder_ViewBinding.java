/*
 * Fills the twenty view fields of a TransferSecondListAdapter.ViewHolder from one row view and
 * clears them on unbind. ButterKnife.bind in the holder's constructor finds this class by name.
 * The constructor resolves every field by id under source; unbind nulls the same fields and then
 * target, so a second unbind throws IllegalStateException. The holder's stationIcon is not among
 * these fields: the holder reads it from imgStation only after this constructor has returned.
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

public class TransferSecondListAdapter$ViewHolder_ViewBinding<T extends TransferSecondListAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder under binding; null once unbind has run.
   */
  protected T target;

  @UiThread
  public TransferSecondListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the view tree under source and throws, naming the quoted field, if the
    // id is missing or the view has another type; the three layout fields are looked up as
    // LinearLayout.
    target.txtBegin = Utils.findRequiredViewAsType(source, R.id.txt_begin, "field 'txtBegin'", TextView.class);
    target.txtBeginStatus = Utils.findRequiredViewAsType(source, R.id.txt_beginStatus, "field 'txtBeginStatus'", TextView.class);
    target.layoutBegin = Utils.findRequiredViewAsType(source, R.id.layout_begin, "field 'layoutBegin'", LinearLayout.class);
    target.imgLineWalk = Utils.findRequiredViewAsType(source, R.id.img_lineWalk, "field 'imgLineWalk'", ImageView.class);
    target.txtLineWalk = Utils.findRequiredViewAsType(source, R.id.txt_lineWalk, "field 'txtLineWalk'", TextView.class);
    target.txtNumWalk = Utils.findRequiredViewAsType(source, R.id.txt_numWalk, "field 'txtNumWalk'", TextView.class);
    target.txtStationStart = Utils.findRequiredViewAsType(source, R.id.txt_stationStart, "field 'txtStationStart'", TextView.class);
    target.txtStatusStart = Utils.findRequiredViewAsType(source, R.id.txt_statusStart, "field 'txtStatusStart'", TextView.class);
    target.layoutWalk = Utils.findRequiredViewAsType(source, R.id.layout_walk, "field 'layoutWalk'", LinearLayout.class);
    target.imgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'imgLine'", ImageView.class);
    target.txtLine = Utils.findRequiredViewAsType(source, R.id.txt_line, "field 'txtLine'", TextView.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
    target.txtStationEnd = Utils.findRequiredViewAsType(source, R.id.txt_stationEnd, "field 'txtStationEnd'", TextView.class);
    target.txtStatusEnd = Utils.findRequiredViewAsType(source, R.id.txt_statusEnd, "field 'txtStatusEnd'", TextView.class);
    target.imgLineEnd = Utils.findRequiredViewAsType(source, R.id.img_lineEnd, "field 'imgLineEnd'", ImageView.class);
    target.txtLineEnd = Utils.findRequiredViewAsType(source, R.id.txt_lineEnd, "field 'txtLineEnd'", TextView.class);
    target.txtNumEnd = Utils.findRequiredViewAsType(source, R.id.txt_numEnd, "field 'txtNumEnd'", TextView.class);
    target.txtEnd = Utils.findRequiredViewAsType(source, R.id.txt_end, "field 'txtEnd'", TextView.class);
    target.layoutEnd = Utils.findRequiredViewAsType(source, R.id.layout_end, "field 'layoutEnd'", LinearLayout.class);
    target.imgStation = Utils.findRequiredViewAsType(source, R.id.img_station, "field 'imgStation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local once so the check and the clearing act on the same holder.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so a field added to the holder belongs
    // in both lists.
    target.txtBegin = null;
    target.txtBeginStatus = null;
    target.layoutBegin = null;
    target.imgLineWalk = null;
    target.txtLineWalk = null;
    target.txtNumWalk = null;
    target.txtStationStart = null;
    target.txtStatusStart = null;
    target.layoutWalk = null;
    target.imgLine = null;
    target.txtLine = null;
    target.txtNum = null;
    target.txtStationEnd = null;
    target.txtStatusEnd = null;
    target.imgLineEnd = null;
    target.txtLineEnd = null;
    target.txtNumEnd = null;
    target.txtEnd = null;
    target.layoutEnd = null;
    target.imgStation = null;

    // Clearing target last makes any later unbind fail at the check above.
    this.target = null;
  }
}
