/*
 * Binds GoodListFragment within a view supplied by the caller. It stores the search view and both
 * icons in the fragment's fields and hooks debounced clicks on the icons that forward to onClick.
 * unbind clears the fields and listeners and may run only once per binding. There is no
 * target-only constructor, so the source view is always passed in.
 */
package com.zenvetia.diibear.module.estore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class GoodListFragment_ViewBinding implements Unbinder {
  private GoodListFragment target;

  private View viewImgCart;

  private View viewImgCus;

  @UiThread
  public GoodListFragment_ViewBinding(final GoodListFragment target, View source) {
    this.target = target;

    View view;
    target.sv_cus = Utils.findRequiredViewAsType(source, R.id.sv_cus, "field 'sv_cus'", SearchView.class);
    // One lookup serves both the field and the click handler. castView then checks the type, and
    // the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_cart, "field 'img_cart' and method 'onClick'");
    target.img_cart = Utils.castView(view, R.id.img_cart, "field 'img_cart'", ImageView.class);
    viewImgCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cus, "field 'img_cus' and method 'onClick'");
    // Same pattern as the cart icon: the field is typed as ImageView and the raw view holds the
    // listener.
    target.img_cus = Utils.castView(view, R.id.img_cus, "field 'img_cus'", ImageView.class);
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
    GoodListFragment target = this.target;
    // target was nulled by the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv_cus = null;
    target.img_cart = null;
    target.img_cus = null;

    // Listeners are detached before the references are dropped, so the icons no longer reach the
    // fragment.
    viewImgCart.setOnClickListener(null);
    viewImgCart = null;
    viewImgCus.setOnClickListener(null);
    viewImgCus = null;
  }
}
