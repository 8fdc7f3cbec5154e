/*
 * Looks up the button and five other views of a course list row by id and assigns them to
 * CourseListHolder's fields, which bind later fills with a Course. Each lookup throws an exception
 * naming the field if the inflated layout lacks that id or the view has another type.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

import me.grantland.widget.AutofitTextView;

public class NewCourseListAdapter$CourseListHolder_ViewBinding implements Unbinder {
  @UiThread
  public NewCourseListAdapter$CourseListHolder_ViewBinding(NewCourseListAdapter.CourseListHolder target,
      View source) {
    target.btn_course_signed = Utils.findRequiredViewAsType(source, R.id.btn_course_signed, "field 'btn_course_signed'", Button.class);
    target.tv_course_class = Utils.findRequiredViewAsType(source, R.id.tv_course_class, "field 'tv_course_class'", CustomerTextView.class);
    target.tv_course_room = Utils.findRequiredViewAsType(source, R.id.tv_course_room, "field 'tv_course_room'", CustomerTextView.class);
    target.tv_spare_time = Utils.findRequiredViewAsType(source, R.id.tv_spare_time, "field 'tv_spare_time'", CustomerTextView.class);
    target.tv_class_time = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tv_class_time'", CustomerTextView.class);
    // The title is an AutofitTextView from the me.grantland widget library, not a
    // CustomerTextView, so the holder's field must keep that type for this cast.
    target.tv_course_title = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tv_course_title'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
  }
}
