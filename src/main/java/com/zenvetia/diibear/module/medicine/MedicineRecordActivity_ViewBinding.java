/*
 * Binds the record list screen's list, refresh layout and title bar under the activity's decor
 * view, and unbind clears the same three fields. A second unbind throws because target is nulled
 * first.
 */
package com.zenvetia.diibear.module.medicine;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class MedicineRecordActivity_ViewBinding implements Unbinder {
  private MedicineRecordActivity target;

  @UiThread
  public MedicineRecordActivity_ViewBinding(MedicineRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineRecordActivity_ViewBinding(MedicineRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the layout lacks the id or holds
    // another view type.
    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rv_record'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The field refreshLayout is read from the id ref_swiperefreshlayout, so renaming either side
    // means updating this line.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MedicineRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_record = null;
    target.titleBar = null;
    target.refreshLayout = null;
  }
}
