/*
 * Binds HomeFragment: finds the list, its PtrFrameLayout refresh container, the empty-state text
 * and the img_float image by id. The image is wired to the fragment's click method through a
 * debounced listener, and three sign-in and sign-out strings are copied from resources. unbind
 * nulls the four view fields, removes the listener and nulls target, so a second call throws.
 */
package com.zenvetia.diibear.module.home.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View imgFloatView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.rvEvent = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvEvent'", RecyclerView.class);
    target.ptrEvent = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrEvent'", PtrFrameLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    View view;
      // One lookup serves both the imgFloat field and the click method, so the error text mentions
      // both.
      view = Utils.findRequiredView(source, R.id.img_float, "field 'imgFloat' and method 'click'");
    // castView throws if the view found for img_float is not an ImageView.
    target.imgFloat = Utils.castView(view, R.id.img_float, "field 'imgFloat'", ImageView.class);
    imgFloatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    Resources res = source.getContext().getResources();
    target.home_msg_sign_in_maplebear = res.getString(R.string.home_msg_sign_in_maplebear);
    target.home_msg_sign_in = res.getString(R.string.home_msg_sign_in);
    target.home_msg_sign_out = res.getString(R.string.home_msg_sign_out);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEvent = null;
    target.ptrEvent = null;
    target.noDataText = null;
    target.imgFloat = null;

    // Removing the listener drops its captured reference to the fragment.
    imgFloatView.setOnClickListener(null);
    imgFloatView = null;
  }
}
