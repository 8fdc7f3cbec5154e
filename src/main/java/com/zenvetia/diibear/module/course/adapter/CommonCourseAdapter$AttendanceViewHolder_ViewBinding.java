/*
 * Fills the six view fields of an AttendanceViewHolder from a row's source view and clears them
 * again in unbind. Each lookup finds the view by id, checks that it has the requested class, and
 * throws with the quoted field name when it does not. Two fields take ids with other names:
 * textDesc comes from text_pick_by_name and imgImage from img_sign_info. Once unbind has run, the
 * holder's fields are null, and a second unbind throws.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class CommonCourseAdapter$AttendanceViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CommonCourseAdapter.AttendanceViewHolder target;

  @UiThread
  public CommonCourseAdapter$AttendanceViewHolder_ViewBinding(CommonCourseAdapter.AttendanceViewHolder target,
      View source) {
    this.target = target;
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textType = Utils.findRequiredViewAsType(source, R.id.text_msg_type, "field 'textType'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_pick_by_name, "field 'textDesc'", TextView.class);
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.img_sign_info, "field 'imgImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommonCourseAdapter.AttendanceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.imgAvatar = null;
    target.textTime = null;
    target.textType = null;
    target.textDesc = null;
    target.imgImage = null;
  }
}
