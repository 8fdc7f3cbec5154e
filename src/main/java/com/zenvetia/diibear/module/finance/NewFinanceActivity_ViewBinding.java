/*
 * Fills NewFinanceActivity's tab strip, view pager and title bar fields by looking up each id in a
 * root view, and nulls them on unbind.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.PagerSlidingTabStrip;
import com.zenvetia.diibear.view.TitleBar;

public class NewFinanceActivity_ViewBinding implements Unbinder {
  private NewFinanceActivity target;

  /**
   * Uses the window's decor view as root, so the layout must already be set.
   */
  @UiThread
  public NewFinanceActivity_ViewBinding(NewFinanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type.
   */
  @UiThread
  public NewFinanceActivity_ViewBinding(NewFinanceActivity target, View source) {
    this.target = target;

    target.tab_strip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
  }

  /**
   * Throws on a second call; otherwise drops the target and its three view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewFinanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_strip = null;
    target.mViewPager = null;
    target.title_bar = null;
  }
}
