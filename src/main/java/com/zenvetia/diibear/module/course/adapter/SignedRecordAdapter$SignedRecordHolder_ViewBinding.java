/*
 * Binds the five views of a signed-record row by id into SignedRecordHolder's fields: two time
 * text views, the apply button, the icon and the status text. Each lookup throws an exception
 * naming the field if the inflated layout lacks the id or the view has another type.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

public class SignedRecordAdapter$SignedRecordHolder_ViewBinding implements Unbinder {
  @UiThread
  public SignedRecordAdapter$SignedRecordHolder_ViewBinding(SignedRecordAdapter.SignedRecordHolder target,
      View source) {
    target.tv_course_time = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tv_course_time'", CustomerTextView.class);
    target.tv_signed_time = Utils.findRequiredViewAsType(source, R.id.tv_signed_time, "field 'tv_signed_time'", CustomerTextView.class);
    target.btn_apply_course = Utils.findRequiredViewAsType(source, R.id.btn_apply_course, "field 'btn_apply_course'", CustomerButton.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_course_status = Utils.findRequiredViewAsType(source, R.id.tv_course_status, "field 'tv_course_status'", CustomerTextView.class);
  }

  /**
   * Nothing is released here; the holder's fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
