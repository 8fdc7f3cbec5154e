/*
 * Assigns the list activity's RecyclerView and title bar from a root view, and clears them in
 * unbind. A second unbind call throws IllegalStateException, because the target is set to null on
 * the first call.
 */
package com.zenvetia.diibear.module.timetree;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class ChildListActivity_ViewBinding implements Unbinder {
    private ChildListActivity target;

    @UiThread
    public ChildListActivity_ViewBinding(ChildListActivity target) {
        // Uses the decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildListActivity_ViewBinding(ChildListActivity target, View source) {
        this.target = target;
        target.recyclerChildList = Utils.findRequiredViewAsType(source, R.id.recycler_child_list, "field 'recyclerChildList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        ChildListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerChildList = null;
        target.titleBar = null;
    }
}
