/*
 * Finds the record list, title bar and refresh layout for NewMedicineRecordActivity under a root
 * view and assigns them to its fields, failing if any id is missing or has the wrong class. unbind
 * sets them back to null and may run only once.
 */
package com.zenvetia.diibear.module.medicine;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class NewMedicineRecordActivity_ViewBinding implements Unbinder {
  private NewMedicineRecordActivity target;

  @UiThread
  public NewMedicineRecordActivity_ViewBinding(NewMedicineRecordActivity target) {
    // When only the activity is given, the window's decor view is the root that gets searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMedicineRecordActivity_ViewBinding(NewMedicineRecordActivity target, View source) {
    this.target = target;

    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rv_record'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewMedicineRecordActivity target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_record = null;
    target.titleBar = null;
    target.refreshLayout = null;
  }
}
