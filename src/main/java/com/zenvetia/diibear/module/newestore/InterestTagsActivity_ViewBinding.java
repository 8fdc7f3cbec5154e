/*
 * Connects InterestTagsActivity's annotated view fields and click handler to the views in its
 * layout, and undoes both on unbind. Lookups use the required finders, so a missing or wrongly
 * typed view fails at bind time instead of leaving a null field.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class InterestTagsActivity_ViewBinding implements Unbinder {
    private InterestTagsActivity target;
    private View tvFinishView;

    @UiThread
    public InterestTagsActivity_ViewBinding(InterestTagsActivity target) {
        // Binds against the activity's whole window decor view, so the content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterestTagsActivity_ViewBinding(InterestTagsActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        // Kept so that unbind can still remove the listener after the target's field has been
        // cleared.
        tvFinishView = view;
        // The debouncing listener drops repeat clicks that arrive before the current one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind returns here, because the first one set target to null.
        if (target == null) {
            return;
        }
        target.titleBar = null;
        target.rvTags = null;
        target.tvFinish = null;
        target = null;

        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
    }
}
