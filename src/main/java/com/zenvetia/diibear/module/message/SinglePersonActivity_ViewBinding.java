/*
 * Binds SinglePersonActivity's title bar and download row to fields. It attaches debouncing click
 * listeners to date_p_v and search_p_v that call the activity's click method. Those two views have
 * no fields, so datePView and searchPView keep them for unbind to clear. The download row's
 * listener is set by the activity itself.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class SinglePersonActivity_ViewBinding implements Unbinder {

    private SinglePersonActivity target;

    private View datePView;
    private View searchPView;

    @UiThread
    public SinglePersonActivity_ViewBinding(SinglePersonActivity activity) {
        // Uses the decor view as the search root, so the content view must be set before this
        // runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SinglePersonActivity_ViewBinding(SinglePersonActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.downPV = Utils.findRequiredViewAsType(source, R.id.down_p_v, "field 'downPV'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.date_p_v, "method 'click'");
        datePView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_p_v, "method 'click'");
        searchPView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

    }

    @Override
    public void unbind() {
        SinglePersonActivity target = this.target;
        // A second call throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.downPV = null;

        datePView.setOnClickListener(null);
        datePView = null;
        searchPView.setOnClickListener(null);
        searchPView = null;
    }
}
