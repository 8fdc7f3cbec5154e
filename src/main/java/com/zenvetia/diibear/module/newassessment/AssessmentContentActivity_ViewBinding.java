/*
 * Wires AssessmentContentActivity's bound fields to views found under a root view and routes
 * btn_save_change clicks to the activity's onClick; unbind reverses both. Binding must happen
 * after the layout is set so that the required ids can be found. unbind may be called only once.
 */
package com.zenvetia.diibear.module.newassessment;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.DrawLeftCenterButton;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class AssessmentContentActivity_ViewBinding implements Unbinder {
    private AssessmentContentActivity target;
    private View btnSaveChangeView;

    @UiThread
    public AssessmentContentActivity_ViewBinding(AssessmentContentActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssessmentContentActivity_ViewBinding(final AssessmentContentActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
        View view;
        // findRequiredView throws when the id is absent, and castView then checks that the view is
        // a DrawLeftCenterButton. The raw view is kept so that unbind can remove its listener.
        target.btn_save_change = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_save_change, "field 'btn_save_change' and method 'onClick'"), R.id.btn_save_change, "field 'btn_save_change'", DrawLeftCenterButton.class);
        btnSaveChangeView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding a click to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onClick(doClick);
            }
        });
        target.rv_assessment = Utils.findRequiredViewAsType(source, R.id.rv_assessment, "field 'rv_assessment'", RecyclerView.class);
        target.scroll_assessment = Utils.findRequiredViewAsType(source, R.id.scroll_assessment, "field 'scroll_assessment'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssessmentContentActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.btn_save_change = null;
        target.rv_assessment = null;
        target.scroll_assessment = null;

        // Removing the listener drops its reference to the activity.
        btnSaveChangeView.setOnClickListener(null);
        btnSaveChangeView = null;
    }
}
