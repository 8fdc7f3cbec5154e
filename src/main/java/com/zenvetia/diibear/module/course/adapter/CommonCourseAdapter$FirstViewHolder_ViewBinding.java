/*
 * Looks up the header pager and the radio group of a FirstViewHolder in a source view and stores
 * them in its two fields. unbind sets both fields back to null and drops the holder. Calling
 * unbind a second time throws, because the kept target is cleared on the first call.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.home.HeaderViewPage;

public class CommonCourseAdapter$FirstViewHolder_ViewBinding implements Unbinder {
  private CommonCourseAdapter.FirstViewHolder target;

  @UiThread
  public CommonCourseAdapter$FirstViewHolder_ViewBinding(CommonCourseAdapter.FirstViewHolder target, View source) {
    this.target = target;
    target.menu_viewPager = Utils.findRequiredViewAsType(source, R.id.menu_viewPager, "field 'menu_viewPager'", HeaderViewPage.class);
    target.radioPoint = Utils.findRequiredViewAsType(source, R.id.radio_point, "field 'radioPoint'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    CommonCourseAdapter.FirstViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menu_viewPager = null;
    target.radioPoint = null;
  }
}
