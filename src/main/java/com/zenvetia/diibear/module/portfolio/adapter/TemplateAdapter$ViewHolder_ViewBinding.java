/*
 * Fills TemplateAdapter.ViewHolder's imageView and name from the item view, throwing if either id
 * is missing or has another type. It sets no listeners, so unbind() is left empty.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.RatioImageView;

public class TemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public TemplateAdapter$ViewHolder_ViewBinding(TemplateAdapter.ViewHolder target, View source) {
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", RatioImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
