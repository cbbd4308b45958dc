/*
 * Ties DiagramClockFragment's seven annotated views to its fields and to its single onClick
 * method, and later undoes that link. The constructor looks up each view in the inflated source,
 * casts it into the matching field and installs a click listener that forwards to target.onClick.
 * It keeps each raw view in a private field so that unbind can remove those listeners. unbind may
 * run only once after construction.
 */
package com.vallavia.pad.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallavia.pad.R;

public class DiagramClockFragment_ViewBinding<T extends DiagramClockFragment> implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    private View clockView;
    private View topView;
    private View leftView;
    private View rightView;
    private View bottomView;
    private View layoutTopView;
    private View layoutBottomView;

    @UiThread
    public DiagramClockFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found in source, and castView throws if the
        // view is not an ImageView, each naming the given description, so the layout and the
        // fields must agree.
        view = Utils.findRequiredView(source, R.id.btn_clock, "field 'btnClock' and method 'onClick'");
        target.btnClock = Utils.castView(view, R.id.btn_clock, "field 'btnClock'", ImageView.class);
        clockView = view;
        // DebouncingOnClickListener ignores further clicks on any view that uses it until a
        // re-enable step posted to the main thread has run, so a quick double tap calls onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_diagram_top, "field 'btnDiagramTop' and method 'onClick'");
        target.btnDiagramTop = Utils.castView(view, R.id.btn_diagram_top, "field 'btnDiagramTop'", ImageView.class);
        topView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_diagram_left, "field 'btnDiagramLeft' and method 'onClick'");
        target.btnDiagramLeft = Utils.castView(view, R.id.btn_diagram_left, "field 'btnDiagramLeft'", ImageView.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_diagram_right, "field 'btnDiagramRight' and method 'onClick'");
        target.btnDiagramRight = Utils.castView(view, R.id.btn_diagram_right, "field 'btnDiagramRight'", ImageView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_diagram_bottom, "field 'btnDiagramBottom' and method 'onClick'");
        target.btnDiagramBottom = Utils.castView(view, R.id.btn_diagram_bottom, "field 'btnDiagramBottom'", ImageView.class);
        bottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two layouts follow the same pattern but are cast to LinearLayout.
        view = Utils.findRequiredView(source, R.id.layout_top, "field 'layoutTop' and method 'onClick'");
        target.layoutTop = Utils.castView(view, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
        layoutTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom' and method 'onClick'");
        target.layoutBottom = Utils.castView(view, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
        layoutBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields lets the fragment drop its views; removing the listeners next stops
        // those views from keeping the fragment reachable.
        target.btnClock = null;
        target.btnDiagramTop = null;
        target.btnDiagramLeft = null;
        target.btnDiagramRight = null;
        target.btnDiagramBottom = null;
        target.layoutTop = null;
        target.layoutBottom = null;

        clockView.setOnClickListener(null);
        clockView = null;

        topView.setOnClickListener(null);
        topView = null;
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        bottomView.setOnClickListener(null);
        bottomView = null;
        layoutTopView.setOnClickListener(null);
        layoutTopView = null;
        layoutBottomView.setOnClickListener(null);
        layoutBottomView = null;

        this.target = null;
    }
}
