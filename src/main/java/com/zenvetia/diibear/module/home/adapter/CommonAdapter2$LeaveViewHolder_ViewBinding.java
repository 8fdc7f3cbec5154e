/*
 * Binds the avatar, name, type, time and description views of a leave row into the holder's fields
 * and clears them on unbind. Each id must exist in item_leave_home with a matching view type, or
 * the constructor throws IllegalStateException.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class CommonAdapter2$LeaveViewHolder_ViewBinding implements Unbinder {
  private CommonAdapter2.LeaveViewHolder target;

  @UiThread
  public CommonAdapter2$LeaveViewHolder_ViewBinding(CommonAdapter2.LeaveViewHolder target,
      View source) {
    this.target = target;

    target.mAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
    // textType is looked up as a plain TextView, while the other text fields must be
    // CustomerTextView; a view of the wrong type in the layout fails this cast check.
    target.textType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_msg_type, "field 'textType'", TextView.class);
    target.mTimeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'mTimeView'", CustomerTextView.class);
    target.mDescTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", CustomerTextView.class);
  }

  @Override
  public void unbind() {
    CommonAdapter2.LeaveViewHolder target = this.target;
    // Only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserNameView = null;
    target.textType = null;
    target.mTimeView = null;
    target.mDescTV = null;
  }
}
