/*
 * Binds AssessmentListActivity's four bound fields to views under a root view and clears them on
 * unbind; no click handlers are wired. All four ids are required, so binding fails if the layout
 * lacks any of them.
 */
package com.zenvetia.diibear.module.newassessment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AssessmentListActivity_ViewBinding implements Unbinder {
    private AssessmentListActivity target;

    @UiThread
    public AssessmentListActivity_ViewBinding(AssessmentListActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssessmentListActivity_ViewBinding(AssessmentListActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType looks up a required view; a missing id makes binding throw.
        target.rv_assessment_theme = Utils.findRequiredViewAsType(source, R.id.rv_assessment_theme, "field 'rv_assessment_theme'", RecyclerView.class);
        target.swf_refresh = Utils.findRequiredViewAsType(source, R.id.swf_refresh, "field 'swf_refresh'", SwipeRefreshLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.text_no_data = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'text_no_data'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssessmentListActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's four view fields are null and must not be used.
        target.rv_assessment_theme = null;
        target.swf_refresh = null;
        target.titleBar = null;
        target.text_no_data = null;
    }
}
