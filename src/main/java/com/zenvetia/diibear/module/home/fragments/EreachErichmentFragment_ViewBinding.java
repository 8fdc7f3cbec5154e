/*
 * Connects EreachErichmentFragment's five view fields to views found by id in the given root, and
 * clears them again in unbind.
 */
package com.zenvetia.diibear.module.home.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

public class EreachErichmentFragment_ViewBinding implements Unbinder {
  private EreachErichmentFragment target;

  @UiThread
  public EreachErichmentFragment_ViewBinding(EreachErichmentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name appears in that error.
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.llChoiceClass = Utils.findRequiredViewAsType(source, R.id.ll_choice_class, "field 'llChoiceClass'", LinearLayout.class);
    target.llMyBillings = Utils.findRequiredViewAsType(source, R.id.ll_my_billings, "field 'llMyBillings'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EreachErichmentFragment target = this.target;
    // unbind can run only once per binding; a second call throws because target was set to null by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullLoadMoreRecyclerView = null;
    target.noDataText = null;
    target.titleBar = null;
    target.llChoiceClass = null;
    target.llMyBillings = null;
  }
}
