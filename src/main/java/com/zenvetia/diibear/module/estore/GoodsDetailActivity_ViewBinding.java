/*
 * Connects GoodsDetailActivity's annotated views to its layout and routes clicks: tv_sub and
 * tv_add go to target.onClick, and b_back goes to target.click, each through a debouncing
 * listener. When only the activity is given, views are looked up under its decor view. unbind
 * clears every bound field and detaches the three click listeners; a second call throws
 * IllegalStateException.
 */
package com.zenvetia.diibear.module.estore;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.CustomerViewPager;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  /**
   * The views that carry listeners are kept so that unbind can detach them.
   */
  private View viewSub;

  private View viewAdd;

  private View viewBack;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomerViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_sub, "field 'tv_sub' and method 'onClick'");
    target.tv_sub = Utils.castView(view, R.id.tv_sub, "field 'tv_sub'", TextView.class);
    viewSub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each findRequiredViewAsType call finds and type-checks its view in one step; the clickable
    // views use findRequiredView and castView so they can also be stored for unbind.
    target.tv_commodity_show_num = Utils.findRequiredViewAsType(source, R.id.tv_commodity_show_num, "field 'tv_commodity_show_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onClick'");
    target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_num_tags = Utils.findRequiredViewAsType(source, R.id.tv_num_tags, "field 'tv_num_tags'", TextView.class);
    // tv_total_pay and tv_goods_pay must be CustomerTextView instances; the activity reads
    // tv_goods_pay's text to get the unit price.
    target.tv_total_pay = Utils.findRequiredViewAsType(source, R.id.tv_total_pay, "field 'tv_total_pay'", CustomerTextView.class);
    target.tv_goods_pay = Utils.findRequiredViewAsType(source, R.id.tv_goods_pay, "field 'tv_goods_pay'", CustomerTextView.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so its click and page handlers must
    // not run.
    target.viewPager = null;
    target.tv_sub = null;
    target.tv_commodity_show_num = null;
    target.tv_add = null;
    target.tv_num_tags = null;
    target.tv_total_pay = null;
    target.tv_goods_pay = null;
    target.tService = null;

    // Removing the listeners breaks the link from these views back to the activity.
    viewSub.setOnClickListener(null);
    viewSub = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
