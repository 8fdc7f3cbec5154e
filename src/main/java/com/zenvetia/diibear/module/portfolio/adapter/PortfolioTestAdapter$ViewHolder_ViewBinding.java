/*
 * Fills the four optional view fields of a PortfolioTestAdapter.ViewHolder. findOptionalViewAsType
 * leaves a field null when its id is absent, which lets one holder class serve both the header
 * layout and the item layout. A view with the wrong type still throws. unbind() releases nothing.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.RatioImageView;

public class PortfolioTestAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public PortfolioTestAdapter$ViewHolder_ViewBinding(PortfolioTestAdapter.ViewHolder target,
      View source) {
    target.titleTv = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", RatioImageView.class);
    target.circleImageView = Utils.findOptionalViewAsType(source, R.id.circleImageView, "field 'circleImageView'", CircleImageView.class);
    target.addIv = Utils.findOptionalViewAsType(source, R.id.iv_add, "field 'addIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
