/*
 * Binds the offline activity's list view, found under a root view, into its lvOffline field and
 * clears that field again on unbind; the one-argument constructor uses the window's decor view as
 * the root.
 */
package com.zenvetia.diibear.module.offline;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class OffLineActivity_ViewBinding implements Unbinder {
  private OffLineActivity target;

  @UiThread
  public OffLineActivity_ViewBinding(OffLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OffLineActivity_ViewBinding(OffLineActivity target, View source) {
    this.target = target;

    target.lvOffline = Utils.findRequiredViewAsType(source, R.id.lv_offline, "field 'lvOffline'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffLineActivity target = this.target;
    // Unbinding twice throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOffline = null;
  }
}
