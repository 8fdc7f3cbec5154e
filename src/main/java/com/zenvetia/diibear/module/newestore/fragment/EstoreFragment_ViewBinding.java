/*
 * Butter Knife binding for EstoreFragment. It stores four views into the fragment's fields and
 * sends clicks on the order_list view to the fragment's onClick. The clicked view is kept in
 * orderListView so that unbind can remove its listener. unbind nulls every field and throws if
 * called a second time.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class EstoreFragment_ViewBinding implements Unbinder {
  private EstoreFragment target;

  private View orderListView;

  @UiThread
  public EstoreFragment_ViewBinding(EstoreFragment target, View source) {
    this.target = target;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.rlTitleMain = Utils.findRequiredViewAsType(source, R.id.rl_title_main, "field 'rlTitleMain'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    // This view is both stored in a field and given a click handler, so it is looked up once and
    // then cast to ImageView for the field.
    View view = Utils.findRequiredView(source, R.id.order_list, "field 'orderList' and method 'onClick'");
    target.orderList = Utils.castView(view, R.id.order_list, "field 'orderList'", ImageView.class);
    orderListView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding one to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EstoreFragment target = this.target;
    // Nulling target first makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.rlTitleMain = null;
    target.mViewPager = null;
    target.orderList = null;

    // Removes the click handler so the view no longer holds the fragment.
    orderListView.setOnClickListener(null);
    orderListView = null;
  }
}
