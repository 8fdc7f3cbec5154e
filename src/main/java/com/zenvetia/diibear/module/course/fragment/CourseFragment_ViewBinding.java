/*
 * Connects CourseFragment's two view fields to the views with the matching ids when it is
 * constructed, and clears them again in unbind.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

public class CourseFragment_ViewBinding implements Unbinder {
    private CourseFragment target;

    @UiThread
    public CourseFragment_ViewBinding(CourseFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the layout lacks this id or the view is not of the given
        // type, naming the field in its message.
        target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseFragment target = this.target;
        // A second unbind call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullLoadMoreRecyclerView = null;
        target.noDataText = null;
    }
}
