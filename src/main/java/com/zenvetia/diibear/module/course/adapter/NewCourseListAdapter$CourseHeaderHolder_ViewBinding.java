/*
 * Finds the row's button by its id and stores it in the holder's btn_history_signed field; if the
 * layout lacks that id or holds another view type, ButterKnife throws an exception naming the
 * field.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerButton;

public class NewCourseListAdapter$CourseHeaderHolder_ViewBinding implements Unbinder {
  @UiThread
  public NewCourseListAdapter$CourseHeaderHolder_ViewBinding(NewCourseListAdapter.CourseHeaderHolder target,
      View source) {
    target.btn_history_signed = Utils.findRequiredViewAsType(source, R.id.btn_history_signed, "field 'btn_history_signed'", CustomerButton.class);
  }

  @Override
  public void unbind() {
  }
}
