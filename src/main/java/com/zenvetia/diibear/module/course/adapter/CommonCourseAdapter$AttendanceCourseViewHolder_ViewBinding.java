/*
 * Connects an AttendanceCourseViewHolder to the four views of its row and later releases them. The
 * constructor looks up each id in the source view, checks the view's class and stores it in the
 * matching holder field, while unbind clears those fields and the kept target. A missing id or a
 * view of another class makes the lookup throw, and unbind may run only once per binding.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class CommonCourseAdapter$AttendanceCourseViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled here; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private CommonCourseAdapter.AttendanceCourseViewHolder target;

  @UiThread
  public CommonCourseAdapter$AttendanceCourseViewHolder_ViewBinding(CommonCourseAdapter.AttendanceCourseViewHolder target,
      View source) {
    this.target = target;
    target.tv_course_signed_date = Utils.findRequiredViewAsType(source, R.id.tv_course_signed_date, "field 'tv_course_signed_date'", CustomerTextView.class);
    target.tv_course_signed_content = Utils.findRequiredViewAsType(source, R.id.tv_course_signed_content, "field 'tv_course_signed_content'", CustomerTextView.class);
    target.iv_attendance = Utils.findRequiredViewAsType(source, R.id.iv_attendance, "field 'iv_attendance'", ImageView.class);
    target.tv_course_title_name = Utils.findRequiredViewAsType(source, R.id.tv_course_title_name, "field 'tv_course_title_name'", CustomerTextView.class);
  }

  @Override
  public void unbind() {
    CommonCourseAdapter.AttendanceCourseViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_course_signed_date = null;
    target.tv_course_signed_content = null;
    target.iv_attendance = null;
    target.tv_course_title_name = null;
  }
}
