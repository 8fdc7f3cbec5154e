/*
 * Finds SelectPdfActivity's RecyclerView and TitleBar under a root view and assigns them to its
 * fields; unbind nulls both. No click bindings exist here, so no views are kept for listener
 * removal.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class SelectPdfActivity_ViewBinding implements Unbinder {
    private SelectPdfActivity target;


    @UiThread
    public SelectPdfActivity_ViewBinding(SelectPdfActivity activity) {
        // Searches from the window's decor view, so the layout must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SelectPdfActivity_ViewBinding(SelectPdfActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);

    }

    @Override
    public void unbind() {
        SelectPdfActivity target = this.target;
        // A second call throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.titleBar = null;
    }
}
