/*
 * Binds LeaveHistoryActivity's header texts, tab strip and pager fields to views found by id,
 * throwing an error with the quoted field name if any id is missing. Taps on b_back go through a
 * debouncing listener to the activity's onClick.
 */
package com.zenvetia.diibear.module.leave;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.PagerSlidingTabStrip;

public class LeaveHistoryActivity_ViewBinding implements Unbinder {
  private LeaveHistoryActivity target;

  private View viewBack;

  @UiThread
  public LeaveHistoryActivity_ViewBinding(LeaveHistoryActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveHistoryActivity_ViewBinding(final LeaveHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.t_func = Utils.findRequiredViewAsType(source, R.id.t_func, "field 't_func'", CustomerTextView.class);
    target.t_service = Utils.findRequiredViewAsType(source, R.id.t_service, "field 't_service'", CustomerTextView.class);
    target.tab_strip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // b_back has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
