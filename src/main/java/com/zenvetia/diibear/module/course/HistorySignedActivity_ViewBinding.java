/*
 * Binds HistorySignedActivity's annotated fields to views in its layout and sends back-button
 * clicks to click(View). unbind reverses this, and it may be called only once.
 */
package com.zenvetia.diibear.module.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

public class HistorySignedActivity_ViewBinding implements Unbinder {
    private HistorySignedActivity target;

    private View backView;

    @UiThread
    public HistorySignedActivity_ViewBinding(HistorySignedActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistorySignedActivity_ViewBinding(final HistorySignedActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at once with the quoted field description if the view is
        // missing or has the wrong type.
        target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
        // Kept so unbind can detach the click listener.
        backView = view;
        // The debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        HistorySignedActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullLoadMoreRecyclerView = null;
        target.tService = null;
        target.noDataText = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
