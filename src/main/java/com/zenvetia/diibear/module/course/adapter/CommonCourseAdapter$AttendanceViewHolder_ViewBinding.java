package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Generated binding for the attendance holder. text_name and text_msg_type are bound but never
 * written by bind(), and every id must exist in item_attendance.
 */
public class CommonCourseAdapter$AttendanceViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public CommonCourseAdapter$AttendanceViewHolder_ViewBinding(CommonCourseAdapter.AttendanceViewHolder target,
      View source) {
    target.textName = Utils.e(source, R.id.text_name, "field 'textName'", TextView.class);
    target.imgAvatar = Utils.e(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.textTime = Utils.e(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textType = Utils.e(source, R.id.text_msg_type, "field 'textType'", TextView.class);
    target.textDesc = Utils.e(source, R.id.text_pick_by_name, "field 'textDesc'", TextView.class);
    target.imgImage = Utils.e(source, R.id.img_sign_info, "field 'imgImage'", ImageView.class);
  }
}
