/*
 * Binds LessonDetailActivity's views and routes taps on its bottom button to onViewClicked,
 * following the ButterKnife binding pattern. The constructor resolves each required view by id,
 * checking its type where a class is given. It keeps the button view so that unbind can remove the
 * click listener as well as null the fields. unbind throws if it is called a second time.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class LessonDetailActivity_ViewBinding implements Unbinder {
  private LessonDetailActivity target;

  /**
   * Kept separately so that unbind can still reach the button after target.tvButton has been
   * nulled.
   */
  private View tvButtonView;

  @UiThread
  public LessonDetailActivity_ViewBinding(LessonDetailActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonDetailActivity_ViewBinding(final LessonDetailActivity target, View source) {
    this.target = target;

    View view;
    target.bBack = Utils.findRequiredViewAsType(source, R.id.b_back, "field 'bBack'", ImageButton.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'tvPersonCount'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    // The description names both the field and the method, so an error from a missing id points to
    // both bindings.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButtonView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps, so a double tap sends a single
    // sign-up request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bBack = null;
    target.tService = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.tvPersonCount = null;
    target.llDescription = null;
    target.divider = null;
    target.rvDetail = null;
    target.tvButton = null;

    // Detaching the listener stops a later tap from calling into an activity whose bindings are
    // already gone.
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
