/*
 * Butter Knife binding for EstoreSchoolFragment. It stores fifteen views into the fragment's
 * fields: type, class and popularity headers, selection panels, the type picker list, the result
 * list and the refresh layout. Four views (ll_type, ll_class, ll_popularity and tv_screen) all
 * forward clicks to the single onViewClicked, which must tell them apart by view id. Each
 * clickable view is kept in its own field so that unbind can remove its listener. unbind nulls
 * every bound field and may run only once.
 */
package com.zenvetia.diibear.module.newestore.fragment;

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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;

public class EstoreSchoolFragment_ViewBinding implements Unbinder {
  private EstoreSchoolFragment target;

  private View llTypeView;

  private View llClassView;

  private View llPopularityView;

  private View tvScreenView;

  @UiThread
  public EstoreSchoolFragment_ViewBinding(EstoreSchoolFragment target, View source) {
    this.target = target;
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    // Looked up once, then cast to RelativeLayout for the field and also given the shared click
    // handler.
    View view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onViewClicked'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", RelativeLayout.class);
    llTypeView = view;
    // Each debounced handler drops rapid repeat clicks and passes the clicked view itself to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivClass = Utils.findRequiredViewAsType(source, R.id.iv_class, "field 'ivClass'", ImageView.class);
    // Same pattern for the class header; its clicks reach the same onViewClicked.
    View view1 = Utils.findRequiredView(source, R.id.ll_class, "field 'llClass' and method 'onViewClicked'");
    target.llClass = Utils.castView(view1, R.id.ll_class, "field 'llClass'", RelativeLayout.class);
    llClassView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPopularity = Utils.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tvPopularity'", TextView.class);
    target.ivPopularity = Utils.findRequiredViewAsType(source, R.id.iv_popularity, "field 'ivPopularity'", ImageView.class);
    // Same pattern for the popularity header.
    View view2 = Utils.findRequiredView(source, R.id.ll_popularity, "field 'llPopularity' and method 'onViewClicked'");
    target.llPopularity = Utils.castView(view2, R.id.ll_popularity, "field 'llPopularity'", RelativeLayout.class);
    llPopularityView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    target.rvrTypeSelect = Utils.findRequiredViewAsType(source, R.id.rvr_type_select, "field 'rvrTypeSelect'", RecyclerView.class);
    // tv_screen is the fourth clickable view, bound as a TextView.
    View view4 = Utils.findRequiredView(source, R.id.tv_screen, "field 'tvScreen' and method 'onViewClicked'");
    target.tvScreen = Utils.castView(view4, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    tvScreenView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // This layout must use the id refreshLayout, not the refresh_layout id that CourseFragment's
    // layout binds.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EstoreSchoolFragment target = this.target;
    // Nulling target first makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.refreshLayout = null;

    // Each stored clickable view loses its listener so that none keeps the fragment reachable
    // after unbinding.
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    llClassView.setOnClickListener(null);
    llClassView = null;
    llPopularityView.setOnClickListener(null);
    llPopularityView = null;
    tvScreenView.setOnClickListener(null);
    tvScreenView = null;
  }
}
