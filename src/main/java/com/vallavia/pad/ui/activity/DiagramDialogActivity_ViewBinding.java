/*
 * Binds the countdown text and the diagram image of a DiagramDialogActivity by id under source. A
 * missing id or wrong view type makes the constructor throw. unbind nulls both fields and the
 * target, and throws IllegalStateException if called again.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class DiagramDialogActivity_ViewBinding<T extends DiagramDialogActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DiagramDialogActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.imgDiagram = Utils.findRequiredViewAsType(source, R.id.img_diagram, "field 'imgDiagram'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTime = null;
    target.imgDiagram = null;

    this.target = null;
  }
}
