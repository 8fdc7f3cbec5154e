/*
 * Fills the pager and radio-group fields of a first-row holder from a source view and clears them
 * on unbind; unbind succeeds only once.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.home.HeaderViewPage;

public class CommonAdapter2$FirstViewHolder_ViewBinding implements Unbinder {
  private CommonAdapter2.FirstViewHolder target;

  @UiThread
  public CommonAdapter2$FirstViewHolder_ViewBinding(CommonAdapter2.FirstViewHolder holder,
      View source) {
    this.target = holder;

    // Throws IllegalStateException if source has no menu_viewPager view or that view is not a
    // HeaderViewPage.
    holder.menu_viewPager = Utils.findRequiredViewAsType(source, R.id.menu_viewPager, "field 'menu_viewPager'", HeaderViewPage.class);
    holder.radioPoint = Utils.findRequiredViewAsType(source, R.id.radio_point, "field 'radioPoint'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    CommonAdapter2.FirstViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind call throw.
    this.target = null;

    target.menu_viewPager = null;
    target.radioPoint = null;
  }
}
