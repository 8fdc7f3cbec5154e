/*
 * Looks up the four views of a home-menu row by id and assigns them to the matching fields of the
 * holder passed in. It fails with an error naming the field if any view is missing or has another
 * type. HomeMenuViewHolder starts this through ButterKnife.bind in its constructor.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public final class HomeMenuAdapter$HomeMenuViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public HomeMenuAdapter$HomeMenuViewHolder_ViewBinding(HomeMenuAdapter.HomeMenuViewHolder target,
      View source) {
    target.iv_menu_item_icon = Utils.findRequiredViewAsType(source, R.id.iv_menu_item_icon, "field 'iv_menu_item_icon'", ImageView.class);
    target.tv_menu_item_name = Utils.findRequiredViewAsType(source, R.id.tv_menu_item_name, "field 'tv_menu_item_name'", TextView.class);
    target.iv_news = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'iv_news'", ImageView.class);
    target.linear_all = Utils.findRequiredViewAsType(source, R.id.linear_all, "field 'linear_all'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
