/*
 * Butter Knife binding that stores the rv_list RecyclerView into EstoreGoodFragment's field.
 * unbind nulls that field and throws IllegalStateException if called again.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class EstoreGoodFragment_ViewBinding implements Unbinder {
  private EstoreGoodFragment target;

  @UiThread
  public EstoreGoodFragment_ViewBinding(EstoreGoodFragment target, View source) {
    this.target = target;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EstoreGoodFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
