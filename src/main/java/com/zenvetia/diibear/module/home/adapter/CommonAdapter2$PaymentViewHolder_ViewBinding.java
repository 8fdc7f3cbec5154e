/*
 * Stores the avatar, time, hint and info views of a payment row in the holder's fields and clears
 * them on unbind. Homework rows are inflated from the same item_payment_remind layout and bind two
 * more views from it; this binding leaves those two untouched.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class CommonAdapter2$PaymentViewHolder_ViewBinding implements Unbinder {
  private CommonAdapter2.PaymentViewHolder target;

  @UiThread
  public CommonAdapter2$PaymentViewHolder_ViewBinding(CommonAdapter2.PaymentViewHolder target,
      View source) {
    this.target = target;

    // The avatar must be a CircleImageView in the layout, or this lookup throws.
    target.imgAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.textTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", CustomerTextView.class);
    target.textPaymentRemindHint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_payment_remind_hint, "field 'textPaymentRemindHint'", CustomerTextView.class);
    target.textPaymentInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_payment_info, "field 'textPaymentInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonAdapter2.PaymentViewHolder target = this.target;
    // Throws on any call after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.textTime = null;
    target.textPaymentRemindHint = null;
    target.textPaymentInfo = null;
  }
}
