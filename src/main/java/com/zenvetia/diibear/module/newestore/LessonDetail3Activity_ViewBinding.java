/*
 * Binds the fields of a LessonDetail3Activity to views in its layout, following the same
 * ButterKnife pattern as the other lesson detail bindings. Unlike the LessonDetail2Activity
 * binding, it has no video player. It adds a second bottom button and a frame image button. The
 * constructor must run after the layout is inflated, because each required lookup throws when its
 * id or class does not match. unbind clears the target first and then nulls each bound field, and
 * it throws on a repeat call.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LessonDetail3Activity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it as its already-cleared guard.
   */
  private LessonDetail3Activity target;

  @UiThread
  public LessonDetail3Activity_ViewBinding(LessonDetail3Activity target) {
    // Defaults the lookup root to the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonDetail3Activity_ViewBinding(LessonDetail3Activity target, View source) {
    this.target = target;

    target.bBack = Utils.findRequiredViewAsType(source, R.id.b_back, "field 'bBack'", ImageButton.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'tvPersonCount'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    // divider and divider1 are looked up without a class, so only their presence is checked.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    // tvButton2 and btnFrame are the views this screen binds beyond the LessonDetail2Activity
    // binding; removing either from the layout makes binding throw.
    target.tvButton2 = Utils.findRequiredViewAsType(source, R.id.tv_button2, "field 'tvButton2'", TextView.class);
    target.rlGray = Utils.findRequiredViewAsType(source, R.id.rl_gray, "field 'rlGray'", RelativeLayout.class);
    target.rlGray2 = Utils.findRequiredViewAsType(source, R.id.rl_gray2, "field 'rlGray2'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.btnFrame = Utils.findRequiredViewAsType(source, R.id.btn_frame, "field 'btnFrame'", ImageView.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    // The layout id and the field name differ here, so a rename must change both places together.
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonDetail3Activity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The order of the nulling does not matter, because no listeners were attached in this
    // binding.
    target.bBack = null;
    target.tService = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvPersonCount = null;
    target.llDescription = null;
    target.divider = null;
    target.indicator = null;
    target.divider1 = null;
    target.viewPager = null;
    target.tvButton = null;
    target.tvButton2 = null;
    target.rlGray = null;
    target.rlGray2 = null;
    target.tvName = null;
    target.tvLook = null;
    target.btnFrame = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
  }
}
