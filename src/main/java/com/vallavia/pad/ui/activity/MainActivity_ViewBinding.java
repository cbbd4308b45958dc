/*
 * Wires MainActivity's five-tab bar: each tab layout is bound to a field and its clicks go to
 * target.onClick, and each tab icon is bound to an image field. The constructor repeats one
 * pattern per tab: look the view up, cast it, keep it for unbind, and attach a debouncing
 * listener. unbind nulls every field and listener, then target, so it can run only once. The
 * clickable views are held here rather than read back from target, so detaching them does not
 * depend on the fields that were just cleared.
 */
package com.vallavia.pad.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

/**
 * Binds MainActivity's tab bar: the five tab layouts (each also clicks through to onClick) and their icons.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * One holder per clickable tab; they exist only so unbind can call setOnClickListener(null) on
   * each.
   */
  private View viewHomeLayout;
  private View viewMapLayout;
  private View viewTravelLayout;
  private View viewNotificationLayout;
  private View viewUserLayout;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each tab follows the same order: required lookup, which throws if the id is missing, then a
    // cast, then storing the view and attaching the listener.
    view = Utils.findRequiredView(source, R.id.layout_home, "field 'homeLayout' and method 'onClick'");
    target.homeLayout = Utils.castView(view, R.id.layout_home, "field 'homeLayout'", RelativeLayout.class);
    viewHomeLayout = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its own re-enable post
    // has run, so a quick double tap reaches onClick once; all five tabs share that single onClick
    // and are told apart by the passed view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_map, "field 'mapLayout' and method 'onClick'");
    target.mapLayout = Utils.castView(view, R.id.layout_map, "field 'mapLayout'", RelativeLayout.class);
    viewMapLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field travelLayout binds to layout_trip, while tripImage below binds to img_travel;
    // names and ids do not pair one-to-one, so match by id when editing the layout.
    view = Utils.findRequiredView(source, R.id.layout_trip, "field 'travelLayout' and method 'onClick'");
    target.travelLayout = Utils.castView(view, R.id.layout_trip, "field 'travelLayout'", RelativeLayout.class);
    viewTravelLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_notification, "field 'notificationLayout' and method 'onClick'");
    target.notificationLayout = Utils.castView(view, R.id.layout_notification, "field 'notificationLayout'", RelativeLayout.class);
    viewNotificationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user, "field 'userLayout' and method 'onClick'");
    target.userLayout = Utils.castView(view, R.id.layout_user, "field 'userLayout'", RelativeLayout.class);
    viewUserLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icons are bound only as fields and have no click handlers; taps on them reach the
    // enclosing layouts.
    target.homeImage = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'homeImage'", ImageView.class);
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.img_map, "field 'mapImage'", ImageView.class);
    target.tripImage = Utils.findRequiredViewAsType(source, R.id.img_travel, "field 'tripImage'", ImageView.class);
    target.notificationImage = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'notificationImage'", ImageView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'userImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is the last thing cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeLayout = null;
    target.mapLayout = null;
    target.travelLayout = null;
    target.notificationLayout = null;
    target.userLayout = null;
    target.homeImage = null;
    target.mapImage = null;
    target.tripImage = null;
    target.notificationImage = null;
    target.userImage = null;

    // Listeners are removed through the held views after the fields are nulled; each holder is
    // then dropped.
    viewHomeLayout.setOnClickListener(null);
    viewHomeLayout = null;
    viewMapLayout.setOnClickListener(null);
    viewMapLayout = null;
    viewTravelLayout.setOnClickListener(null);
    viewTravelLayout = null;
    viewNotificationLayout.setOnClickListener(null);
    viewNotificationLayout = null;
    viewUserLayout.setOnClickListener(null);
    viewUserLayout = null;

    this.target = null;
  }
}
