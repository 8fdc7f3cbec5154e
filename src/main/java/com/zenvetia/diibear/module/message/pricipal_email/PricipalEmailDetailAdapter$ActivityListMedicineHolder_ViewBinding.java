/*
 * Binds nine views of a PricipalEmailDetailAdapter.ActivityListMedicineHolder row by resource id:
 * the avatar, the type, date and description texts, the teacher avatar and name, and three photo
 * slots. Unlike the food holder, it looks up no time or food ids, so its layout need not hold
 * them.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RatioValueImageView;

public class PricipalEmailDetailAdapter$ActivityListMedicineHolder_ViewBinding implements Unbinder {
  /**
   * Each required lookup throws if its id is absent from source or the view is not of the given
   * class, and the quoted field name goes into that message. Must be called on the UI thread.
   */
  @UiThread
  public PricipalEmailDetailAdapter$ActivityListMedicineHolder_ViewBinding(PricipalEmailDetailAdapter.ActivityListMedicineHolder target,
      View source) {
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
    // img_teacher_header is cast to CircleImageView, while the avatar above is cast only to
    // ImageView.
    target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
