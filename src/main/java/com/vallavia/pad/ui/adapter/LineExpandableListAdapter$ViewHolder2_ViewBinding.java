/*
 * Binds the eleven views of a station row held by LineExpandableListAdapter.ViewHolder2 and
 * releases them again. The constructor runs when ButterKnife.bind is called in the holder's
 * constructor. It looks up each view by id inside the inflated row and stores it in the matching
 * holder field. unbind clears those same fields and then the held target, so it can run only once
 * after the constructor.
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

public class LineExpandableListAdapter$ViewHolder2_ViewBinding<T extends LineExpandableListAdapter.ViewHolder2> implements Unbinder {
  protected T target;

  @UiThread
  public LineExpandableListAdapter$ViewHolder2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the row lacks the id or the view has another type, so the
    // child layout must define every one of these ids. The station name is read from txt_start, an
    // id that the group row also uses.
    target.txtStationNum = Utils.findRequiredViewAsType(source, R.id.txt_stationNum, "field 'txtStationNum'", TextView.class);
    target.imgTransfer = Utils.findRequiredViewAsType(source, R.id.img_transfer, "field 'imgTransfer'", ImageView.class);
    target.txtStationName = Utils.findRequiredViewAsType(source, R.id.txt_start, "field 'txtStationName'", TextView.class);
    target.txtTransferSecond = Utils.findRequiredViewAsType(source, R.id.txt_transferSecond, "field 'txtTransferSecond'", TextView.class);
    target.txtTransfer = Utils.findRequiredViewAsType(source, R.id.txt_transfer, "field 'txtTransfer'", TextView.class);
    target.txtTransferThird = Utils.findRequiredViewAsType(source, R.id.txt_transferThird, "field 'txtTransferThird'", TextView.class);
    target.imgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'imgLine'", ImageView.class);
    target.layoutRealTime = Utils.findRequiredViewAsType(source, R.id.layout_realtime, "field 'layoutRealTime'", LinearLayout.class);
    target.txtStop = Utils.findRequiredViewAsType(source, R.id.txt_stop, "field 'txtStop'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtStationNum = null;
    target.imgTransfer = null;
    target.txtStationName = null;
    target.txtTransferSecond = null;
    target.txtTransfer = null;
    target.txtTransferThird = null;
    target.imgLine = null;
    target.layoutRealTime = null;
    target.txtStop = null;
    target.txtTime = null;
    target.layoutBottom = null;

    this.target = null;
  }
}
