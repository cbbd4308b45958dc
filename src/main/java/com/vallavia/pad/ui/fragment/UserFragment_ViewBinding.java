/*
 * Binds UserFragment's seven view fields and attaches click listeners to eight views, each
 * forwarding to target.onClick. Each clicked view is kept in its own field so unbind can detach
 * its listener. The head image gets a listener but no fragment field. unbind nulls the fragment
 * fields, removes every listener, drops the view references and finally the target, so a second
 * call throws.
 */
package com.vallavia.pad.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
    protected T target;

    /**
     * Views that carry listeners, kept so unbind can remove them. They are separate from the
     * fragment's fields because the head image has no field.
     */
    private View reportHistoryView;
    private View myPointView;
    private View motifyPWDView;
    private View adviceFeedbackView;
    private View historyTrackView;
    private View illegalQueryView;
    private View loginView;
    private View headimgView;

    @UiThread
    public UserFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. The message names both the field and the
        // method that need the view.
        view = Utils.findRequiredView(source, R.id.img_reportHistory, "field 'imgReportHistory' and method 'onClick'");
        // castView checks that the found view is an ImageView before storing it in the fragment.
        target.imgReportHistory = Utils.castView(view, R.id.img_reportHistory, "field 'imgReportHistory'", ImageView.class);
        reportHistoryView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the main thread runs
        // its next posted task. This keeps a double tap from opening an activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_MyPoint, "field 'imgAddPoint' and method 'onClick'");
        target.imgAddPoint = Utils.castView(view, R.id.img_MyPoint, "field 'imgAddPoint'", ImageView.class);
        myPointView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_motifyPWD, "field 'imgMotifyPWD' and method 'onClick'");
        target.imgMotifyPWD = Utils.castView(view, R.id.img_motifyPWD, "field 'imgMotifyPWD'", ImageView.class);
        motifyPWDView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_adviceFeedback, "field 'imgAdviceFeedback' and method 'onClick'");
        target.imgAdviceFeedback = Utils.castView(view, R.id.img_adviceFeedback, "field 'imgAdviceFeedback'", ImageView.class);
        adviceFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_historyTrack, "field 'imgHistoryTrack' and method 'onClick'");
        target.imgHistoryTrack = Utils.castView(view, R.id.img_historyTrack, "field 'imgHistoryTrack'", ImageView.class);
        historyTrackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_illegalquery, "field 'imgIllegalQuery' and method 'onClick'");
        target.imgIllegalQuery = Utils.castView(view, R.id.img_illegalquery, "field 'imgIllegalQuery'", ImageView.class);
        illegalQueryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The login label is both a field and a click target. UserFragment may later make it
        // non-clickable, but the listener stays attached.
        view = Utils.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onClick'");
        target.txtLogin = Utils.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Only the listener is needed here, so the view is found but not cast or stored in the
        // fragment.
        view = Utils.findRequiredView(source, R.id.img_headimg, "method 'onClick'");
        headimgView = view;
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
        // After a first unbind the target is null, so a repeated call throws instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgReportHistory = null;
        target.imgAddPoint = null;
        target.imgMotifyPWD = null;
        target.imgAdviceFeedback = null;
        target.imgHistoryTrack = null;
        target.imgIllegalQuery = null;
        target.txtLogin = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture the fragment. This lets the fragment be freed while the views live on.
        reportHistoryView.setOnClickListener(null);
        reportHistoryView = null;
        myPointView.setOnClickListener(null);
        myPointView = null;
        motifyPWDView.setOnClickListener(null);
        motifyPWDView = null;
        adviceFeedbackView.setOnClickListener(null);
        adviceFeedbackView = null;
        historyTrackView.setOnClickListener(null);
        historyTrackView = null;
        illegalQueryView.setOnClickListener(null);
        illegalQueryView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        headimgView.setOnClickListener(null);
        headimgView = null;

        // Nulled last, because the steps above still need target, and this marks the binding as
        // cleared.
        this.target = null;
    }
}
