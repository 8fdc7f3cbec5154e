package com.zenvetia.diibear.module.newestore.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Binds rv_list for EstoreGoodFragment, and throws if the layout does not have it.
 */
public class EstoreGoodFragment_ViewBinding implements Unbinder {
  @UiThread
  public EstoreGoodFragment_ViewBinding(EstoreGoodFragment target, View source) {
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

}
