package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.home.HeaderViewPage;

/**
 * Generated binding for FirstViewHolder. It is only usable with a real view, which that holder's
 * null-itemView constructor can never supply.
 */
public class CommonCourseAdapter$FirstViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public CommonCourseAdapter$FirstViewHolder_ViewBinding(CommonCourseAdapter.FirstViewHolder target, View source) {
    target.menu_viewPager = Utils.e(source, R.id.menu_viewPager, "field 'menu_viewPager'", HeaderViewPage.class);
    target.radioPoint = Utils.e(source, R.id.radio_point, "field 'radioPoint'", RadioGroup.class);
  }
}
