/*
 * Connects the fragment's two view fields to the views with matching ids in its layout, and sets
 * both fields back to null on unbind. The constructor looks up each view by id and type, so a
 * layout without either view makes binding fail.
 */
package com.zenvetia.diibear.module.course.newcourse.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

public class NewCourseLeftCourseFragment_ViewBinding implements Unbinder {
  private NewCourseLeftCourseFragment target;

  @UiThread
  public NewCourseLeftCourseFragment_ViewBinding(NewCourseLeftCourseFragment target, View source) {
    this.target = target;
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
  }

  @Override
  public void unbind() {
    NewCourseLeftCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind throws instead
    // of clearing twice.
    this.target = null;

    target.pullLoadMoreRecyclerView = null;
    target.noDataText = null;
  }
}
