/*
 * Looks up six child views of an attendance row by id, stores them in the holder's fields, and
 * nulls them again on unbind. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's binary name plus "_ViewBinding" and calls this constructor. Each lookup throws if the
 * inflated layout lacks the id, and the field description appears in the message.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class CommonAdapter$AttendanceViewHolder_ViewBinding implements Unbinder {
   /**
    * Refers to the bound holder until unbind runs; null afterwards means the bindings are already
    * cleared.
    */
   private CommonAdapter.AttendanceViewHolder target;

   @UiThread
   public CommonAdapter$AttendanceViewHolder_ViewBinding(CommonAdapter.AttendanceViewHolder target, View source) {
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
      CommonAdapter.AttendanceViewHolder target = this.target;
      // A second unbind throws here instead of quietly writing nulls into a holder that was
      // already released.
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
