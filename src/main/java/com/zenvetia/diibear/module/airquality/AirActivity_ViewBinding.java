/*
 * Connects AirActivity's bound fields, and its back-button click, to views found in a source view,
 * and undoes this in unbind. Every lookup is required, so a missing id or a wrong view type fails
 * during binding.
 */
package com.zenvetia.diibear.module.airquality;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class AirActivity_ViewBinding implements Unbinder {
  private AirActivity target;

  private View backView;

  @UiThread
  public AirActivity_ViewBinding(AirActivity target) {
    // When only the activity is given, its window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirActivity_ViewBinding(final AirActivity target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.vp_air, "field 'pager'", ViewPager.class);
    target.tv_air_in = Utils.findRequiredViewAsType(source, R.id.tv_air_in, "field 'tv_air_in'", TextView.class);
    target.tv_air_out = Utils.findRequiredViewAsType(source, R.id.tv_air_out, "field 'tv_air_out'", TextView.class);
    target.mCursor = Utils.findRequiredViewAsType(source, R.id.cursor, "field 'mCursor'", ImageView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
    // Kept so unbind can detach the click listener later.
    backView = view;
    // The debouncing listener passes a click to target.click and drops further clicks that come
    // right after one it passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AirActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These match the five fields set in the constructor one for one; a newly bound field has to
    // be cleared here too.
    target.pager = null;
    target.tv_air_in = null;
    target.tv_air_out = null;
    target.mCursor = null;
    target.titlebar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
