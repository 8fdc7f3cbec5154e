/*
 * Finds the two RecyclerViews of the course message layout and assigns them to a
 * CourseMessageFragment. Its unbind leaves those references in place.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class CourseMessageFragment_ViewBinding implements Unbinder {
  @UiThread
  public CourseMessageFragment_ViewBinding(CourseMessageFragment target, View source) {
    // The lookup fails with the quoted field name in the error if the id is absent or the view is
    // not a RecyclerView.
    target.rv_commombook = Utils.findRequiredViewAsType(source, R.id.rv_commombook, "field 'rv_commombook'", RecyclerView.class);
    target.rv_group_commombook = Utils.findRequiredViewAsType(source, R.id.rv_group_commombook, "field 'rv_group_commombook'", RecyclerView.class);
  }

  public void unbind() {
  }
}
