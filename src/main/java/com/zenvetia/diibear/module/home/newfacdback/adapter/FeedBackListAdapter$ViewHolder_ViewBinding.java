/*
 * Fills a feedback row holder's four text fields by looking up each view by id inside the row's
 * view; the lookup fails when a view is missing or is not a TextView.
 */
package com.zenvetia.diibear.module.home.newfacdback.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class FeedBackListAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public FeedBackListAdapter$ViewHolder_ViewBinding(FeedBackListAdapter.ViewHolder target,
      View source) {
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_new_message = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tv_new_message'", TextView.class);
  }

  /**
   * No reference to the holder is kept, so there is nothing to clear here.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
