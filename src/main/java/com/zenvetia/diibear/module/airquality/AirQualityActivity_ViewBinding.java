/*
 * Fills AirQualityActivity's 18 view fields from a source view and clears them in unbind. Each
 * lookup is required and typed, so a layout that lacks an id, or holds a different view class
 * under it, fails during binding with the quoted field name in the error. No listeners are
 * attached, so unbind only nulls fields.
 */
package com.zenvetia.diibear.module.airquality;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class AirQualityActivity_ViewBinding implements Unbinder {
  private AirQualityActivity activity;

  @UiThread
  public AirQualityActivity_ViewBinding(AirQualityActivity activity) {
    // With no source given, the search starts at the activity window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AirQualityActivity_ViewBinding(AirQualityActivity activity, View source) {
    this.activity = activity;

    // Each measurement row (grain, cho, hmd, voc, tpt) is three separate lookups, for its label
    // text, value text and icon, matched by id.
    activity.tv_air_points = Utils.findRequiredViewAsType(source, R.id.tv_air_points, "field 'tv_air_points'", TextView.class);
    activity.tv_air_score = Utils.findRequiredViewAsType(source, R.id.tv_air_score, "field 'tv_air_score'", TextView.class);
    activity.tv_updatetime = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'tv_updatetime'", TextView.class);
    activity.tv_grain = Utils.findRequiredViewAsType(source, R.id.tv_grain, "field 'tv_grain'", TextView.class);
    activity.tv_grain_value = Utils.findRequiredViewAsType(source, R.id.tv_grain_value, "field 'tv_grain_value'", TextView.class);
    activity.tv_cho = Utils.findRequiredViewAsType(source, R.id.tv_cho, "field 'tv_cho'", TextView.class);
    activity.tv_cho_value = Utils.findRequiredViewAsType(source, R.id.tv_cho_value, "field 'tv_cho_value'", TextView.class);
    activity.tv_hmd = Utils.findRequiredViewAsType(source, R.id.tv_hmd, "field 'tv_hmd'", TextView.class);
    activity.tv_hmd_value = Utils.findRequiredViewAsType(source, R.id.tv_hmd_value, "field 'tv_hmd_value'", TextView.class);
    activity.tv_voc = Utils.findRequiredViewAsType(source, R.id.tv_voc, "field 'tv_voc'", TextView.class);
    activity.tv_voc_value = Utils.findRequiredViewAsType(source, R.id.tv_voc_value, "field 'tv_voc_value'", TextView.class);
    activity.tv_tpt = Utils.findRequiredViewAsType(source, R.id.tv_tpt, "field 'tv_tpt'", TextView.class);
    activity.tv_tpt_value = Utils.findRequiredViewAsType(source, R.id.tv_tpt_value, "field 'tv_tpt_value'", TextView.class);
    activity.iv_grain = Utils.findRequiredViewAsType(source, R.id.iv_grain, "field 'iv_grain'", ImageView.class);
    activity.iv_cho = Utils.findRequiredViewAsType(source, R.id.iv_cho, "field 'iv_cho'", ImageView.class);
    activity.iv_hmd = Utils.findRequiredViewAsType(source, R.id.iv_hmd, "field 'iv_hmd'", ImageView.class);
    activity.iv_voc = Utils.findRequiredViewAsType(source, R.id.iv_voc, "field 'iv_voc'", ImageView.class);
    activity.iv_tpt = Utils.findRequiredViewAsType(source, R.id.iv_tpt, "field 'iv_tpt'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirQualityActivity target = this.activity;
    // The first unbind clears the activity reference, so any later call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Every field set in the constructor is nulled here, so a field added in one place has to be
    // added in the other.
    target.tv_air_points = null;
    target.tv_air_score = null;
    target.tv_updatetime = null;
    target.tv_grain = null;
    target.tv_grain_value = null;
    target.tv_cho = null;
    target.tv_cho_value = null;
    target.tv_hmd = null;
    target.tv_hmd_value = null;
    target.tv_voc = null;
    target.tv_voc_value = null;
    target.tv_tpt = null;
    target.tv_tpt_value = null;
    target.iv_grain = null;
    target.iv_cho = null;
    target.iv_hmd = null;
    target.iv_voc = null;
    target.iv_tpt = null;
  }
}
