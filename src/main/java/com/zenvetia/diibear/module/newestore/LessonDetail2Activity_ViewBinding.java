/*
 * Binds the lesson detail screen's views into the fields of a LessonDetail2Activity and releases
 * them again, as ButterKnife view binding. The constructor looks up each view by resource id in
 * the source view, and each lookup is checked for type where a class is given. The views include a
 * JzvdStd video player, a header, an indicator with a view pager, and an upload-progress area.
 * Later, unbind nulls every field it set. The binding must be built after the activity's layout is
 * inflated, and unbind may run only once.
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

import cn.jzvd.JzvdStd;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LessonDetail2Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills; set to null by unbind, which is how a second
   * unbind is detected.
   */
  private LessonDetail2Activity target;

  @UiThread
  public LessonDetail2Activity_ViewBinding(LessonDetail2Activity target) {
    // With no source given, lookups run against the whole window decor view, so every id below
    // must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonDetail2Activity_ViewBinding(LessonDetail2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // a layout change surfaces here at bind time rather than later as a null field.
    target.videoController1 = Utils.findRequiredViewAsType(source, R.id.videoController1, "field 'videoController1'", JzvdStd.class);
    target.bBack = Utils.findRequiredViewAsType(source, R.id.b_back, "field 'bBack'", ImageButton.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'tvPersonCount'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    // Only presence is checked for the dividers; no class is passed, so no cast check is made.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    target.rlGray = Utils.findRequiredViewAsType(source, R.id.rl_gray, "field 'rlGray'", RelativeLayout.class);
    target.rlGray2 = Utils.findRequiredViewAsType(source, R.id.rl_gray2, "field 'rlGray2'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    // The resource id and the field name differ here, so renaming either needs care.
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonDetail2Activity target = this.target;
    // Calling unbind twice fails loudly instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected while the activity object may still be
    // held elsewhere.
    target.videoController1 = null;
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
    target.rlGray = null;
    target.rlGray2 = null;
    target.tvName = null;
    target.tvLook = null;
    target.tv_buy = null;
    target.ll_1 = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
  }
}
