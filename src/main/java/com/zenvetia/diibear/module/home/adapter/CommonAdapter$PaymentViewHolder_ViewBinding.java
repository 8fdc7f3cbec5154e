/*
 * Finds the four views of a payment-reminder row by id and stores them in the holder; unbind nulls
 * them again. It is reached through ButterKnife.bind in the holder's constructor. A missing id
 * throws with the field name in the message, and a second unbind throws IllegalStateException.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class CommonAdapter$PaymentViewHolder_ViewBinding implements Unbinder {
   private CommonAdapter.PaymentViewHolder target;

   @UiThread
   public CommonAdapter$PaymentViewHolder_ViewBinding(CommonAdapter.PaymentViewHolder target, View source) {
      this.target = target;

      // The avatar is cast to CircleImageView, so the view with this id in the payment layout must
      // be of that type or the lookup fails.
      target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
      target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", CustomerTextView.class);
      target.textPaymentRemindHint = Utils.findRequiredViewAsType(source, R.id.text_payment_remind_hint, "field 'textPaymentRemindHint'", CustomerTextView.class);
      target.textPaymentInfo = Utils.findRequiredViewAsType(source, R.id.text_payment_info, "field 'textPaymentInfo'", TextView.class);
   }

   @Override
   public void unbind() {
      CommonAdapter.PaymentViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.imgAvatar = null;
      target.textTime = null;
      target.textPaymentRemindHint = null;
      target.textPaymentInfo = null;
   }
}
