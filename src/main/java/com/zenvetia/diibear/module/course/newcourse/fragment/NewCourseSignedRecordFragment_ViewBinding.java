/*
 * Assigns the fragment's two @BindView fields from views looked up by id in the inflated layout.
 * findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.zenvetia.diibear.module.course.newcourse.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

public class NewCourseSignedRecordFragment_ViewBinding implements Unbinder {
  @UiThread
  public NewCourseSignedRecordFragment_ViewBinding(NewCourseSignedRecordFragment target, View source) {
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
  }

  /**
   * Leaves both fields set; unbinding clears nothing.
   */
  @Override
  public void unbind() {
  }
}
