/*
 * Fills a PhotoListAdapter.ViewHolder from its row view: the divider views, the point image, the
 * month title and its container, and the left and right columns that receive photo items. viewTop
 * and viewBottom are looked up as plain View; the other lookups are type-checked and throw on a
 * wrong id or type.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public final class PhotoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public PhotoListAdapter$ViewHolder_ViewBinding(PhotoListAdapter.ViewHolder target, View source) {
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.imgStaggeredPoint = Utils.findRequiredViewAsType(source, R.id.img_staggered_point, "field 'imgStaggeredPoint'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.relYear = Utils.findRequiredViewAsType(source, R.id.rel_year, "field 'relYear'", RelativeLayout.class);
    target.linearLeftContent = Utils.findRequiredViewAsType(source, R.id.linear_left_content, "field 'linearLeftContent'", LinearLayout.class);
    target.linearRightContent = Utils.findRequiredViewAsType(source, R.id.linear_right_content, "field 'linearRightContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
