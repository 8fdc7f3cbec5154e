/*
 * Binds the six views of a homework row into the holder's fields, by id and with a checked type,
 * and clears them on unbind. The row is inflated from the same item_payment_remind layout as
 * payment rows. That layout must therefore also contain text_name and text_msg_type as
 * CustomerTextView views, or this constructor throws.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class CommonAdapter2$HomeworkTgViewHolder_ViewBinding implements Unbinder {
  private CommonAdapter2.HomeworkTgViewHolder target;

  @UiThread
  public CommonAdapter2$HomeworkTgViewHolder_ViewBinding(CommonAdapter2.HomeworkTgViewHolder target,
      View source) {
    this.target = target;

    target.imgAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.textTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", CustomerTextView.class);
    // The layout's text_name view is stored in the field textTitle, which bind fills with the
    // submitter's name.
    target.textTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textTitle'", CustomerTextView.class);
    target.textType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_msg_type, "field 'textType'", CustomerTextView.class);
    target.textPaymentRemindHint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_payment_remind_hint, "field 'textPaymentRemindHint'", CustomerTextView.class);
    target.textPaymentInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_payment_info, "field 'textPaymentInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonAdapter2.HomeworkTgViewHolder target = this.target;
    // Throws if an earlier call has already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.textTime = null;
    target.textTitle = null;
    target.textType = null;
    target.textPaymentRemindHint = null;
    target.textPaymentInfo = null;
  }
}
