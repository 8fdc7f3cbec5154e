/*
 * Fills the view fields of a family-task list row holder by looking each one up by id in the row
 * view. It fails with an exception if a view is absent or has the wrong type.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;

public class FamilyTaskListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind in the holder's constructor reaches this constructor by class name, so every
   * id here must exist in the row layout and match the field's declared type.
   */
  @UiThread
  public FamilyTaskListAdapter$ViewHolder_ViewBinding(FamilyTaskListAdapter.ViewHolder target,
      View source) {
    target.imHead = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'imHead'", CircleImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.iv_sign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'iv_sign'", ImageView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  /**
   * Empty, so unbinding leaves every field pointing at its view.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
