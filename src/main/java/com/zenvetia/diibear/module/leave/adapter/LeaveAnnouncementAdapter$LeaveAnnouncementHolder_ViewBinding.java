/*
 * Fills the seven view fields of a LeaveAnnouncementHolder by looking up each id under the given
 * item view and casting the result to the field's declared type. A missing id throws an error
 * naming the field. No click handling is bound here.
 */
package com.zenvetia.diibear.module.leave.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class LeaveAnnouncementAdapter$LeaveAnnouncementHolder_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind(holder, itemView) in the holder's constructor reaches this constructor, so
   * the fields are filled before the holder's bind runs.
   */
  @UiThread
  public LeaveAnnouncementAdapter$LeaveAnnouncementHolder_ViewBinding(
      LeaveAnnouncementAdapter.LeaveAnnouncementHolder target, View source) {
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_leave_type = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tv_leave_type'", CustomerTextView.class);
    target.tv_from_date = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'tv_from_date'", CustomerTextView.class);
    target.tv_approve = Utils.findRequiredViewAsType(source, R.id.tv_approve, "field 'tv_approve'", CustomerTextView.class);
    target.tv_to_date = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'tv_to_date'", CustomerTextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", CustomerTextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomerTextView.class);
  }

  @Override
  public void unbind() {
  }
}
