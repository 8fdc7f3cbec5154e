/*
 * Connects GoodsListActivity to its layout. The constructor looks up the search view and the list
 * by id into the activity's fields. It then attaches debounced click listeners on the cart and
 * customer icons, and both forward to onClick. unbind reverses all of this at once, and the held
 * target reference shows whether it has already been undone.
 */
package com.zenvetia.diibear.module.estore;

import android.view.View;
import android.widget.SearchView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class GoodsListActivity_ViewBinding implements Unbinder {
  private GoodsListActivity target;

  private View viewImgCart;

  private View viewImgCus;

  @UiThread
  public GoodsListActivity_ViewBinding(GoodsListActivity target) {
    // When bound to an activity, the lookups search its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout or has the wrong type, so a
    // layout without these views cannot be bound.
    target.sv_cus = Utils.findRequiredViewAsType(source, R.id.sv_cus, "field 'sv_cus'", SearchView.class);
    target.rv_good_list = Utils.findRequiredViewAsType(source, R.id.rv_good_list, "field 'rv_good_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_cart, "method 'onClick'");
    // The raw view is kept only so unbind can remove its listener later.
    viewImgCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cus, "method 'onClick'");
    viewImgCus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListActivity target = this.target;
    // The first call nulls target, so any second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv_cus = null;
    target.rv_good_list = null;

    // Removing the listeners drops the anonymous objects that still refer to the activity.
    viewImgCart.setOnClickListener(null);
    viewImgCart = null;
    viewImgCus.setOnClickListener(null);
    viewImgCus = null;
  }
}
