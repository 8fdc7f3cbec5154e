/*
 * Binds the activity's view fields to views looked up by id and sends clicks on four of them to
 * its single onViewClicked handler through debounced listeners. Each clickable view is also kept
 * in its own field so that unbind can detach its listener later. unbind nulls every bound field
 * and can run only once. The one-argument constructor searches the window's decor view, so the
 * content view must already be inflated.
 */
package com.zenvetia.diibear.module.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class CourseParentingActivity_ViewBinding implements Unbinder {
  private CourseParentingActivity target;

  /**
   * These four clickable views are stored only so that unbind can remove their listeners. The
   * constructor assigns them once.
   */
  private View typeClickView;

  private View classClickView;

  private View popularityClickView;

  private View screenClickView;

  @UiThread
  public CourseParentingActivity_ViewBinding(CourseParentingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseParentingActivity_ViewBinding(final CourseParentingActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    View view;
    // The view is fetched first as a plain View so the same instance can be cast for the field,
    // kept for unbind and given a listener. A missing id or a view that is not a RelativeLayout
    // makes the lookup or the cast throw.
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onViewClicked'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", RelativeLayout.class);
    typeClickView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick. The handler
    // receives the clicked view, so it can tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
      	target.onViewClicked(view);
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivClass = Utils.findRequiredViewAsType(source, R.id.iv_class, "field 'ivClass'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_class, "field 'llClass' and method 'onViewClicked'");
    target.llClass = Utils.castView(view, R.id.ll_class, "field 'llClass'", RelativeLayout.class);
    classClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
      	target.onViewClicked(view);
      }
    });
    target.tvPopularity = Utils.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tvPopularity'", TextView.class);
    target.ivPopularity = Utils.findRequiredViewAsType(source, R.id.iv_popularity, "field 'ivPopularity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_popularity, "field 'llPopularity' and method 'onViewClicked'");
    target.llPopularity = Utils.castView(view, R.id.ll_popularity, "field 'llPopularity'", RelativeLayout.class);
    popularityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
      	target.onViewClicked(view);
      }
    });
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    target.rvrTypeSelect = Utils.findRequiredViewAsType(source, R.id.rvr_type_select, "field 'rvrTypeSelect'", RecyclerView.class);
    // Unlike the three RelativeLayout tabs above, this click source is bound as a TextView, and it
    // still routes to the same handler.
    view = Utils.findRequiredView(source, R.id.tv_screen, "field 'tvScreen' and method 'onViewClicked'");
    target.tvScreen = Utils.castView(view, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    screenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
      	target.onViewClicked(view);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseParentingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat call fail at the check above instead of
    // running the clearing twice.
    this.target = null;

    target.titleBar = null;
    target.tvType = null;
    target.ivType = null;
    target.llType = null;
    target.tvClass = null;
    target.ivClass = null;
    target.llClass = null;
    target.tvPopularity = null;
    target.ivPopularity = null;
    target.llPopularity = null;
    target.llSelect = null;
    target.rlSelect = null;
    target.rvrTypeSelect = null;
    target.tvScreen = null;
    target.rvList = null;

    // Each listener captures the activity, so removing it drops the view's reference to the
    // activity. The stored views would be null after a prior unbind, but the target check above
    // stops that case first.
    typeClickView.setOnClickListener(null);
    typeClickView = null;
    classClickView.setOnClickListener(null);
    classClickView = null;
    popularityClickView.setOnClickListener(null);
    popularityClickView = null;
    screenClickView.setOnClickListener(null);
    screenClickView = null;
  }
}
