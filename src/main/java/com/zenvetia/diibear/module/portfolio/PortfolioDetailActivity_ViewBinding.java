/*
 * Wires PortfolioDetailActivity to its layout. It looks up the activity's view fields under a root
 * view, by default the window's decor view, and routes clicks on the share, buy and both back
 * views to target.onClick. The four clickable views are kept in fields so unbind can detach their
 * listeners. unbind also nulls the target's fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class PortfolioDetailActivity_ViewBinding implements Unbinder {
  private PortfolioDetailActivity target;

  /**
   * These four views are kept only so unbind can remove their listeners. b_back and rl_back have
   * no field on the activity.
   */
  private View shareButtonView;
  private View buyButtonView;
  private View backButtonView;
  private View titleBackView;

  @UiThread
  public PortfolioDetailActivity_ViewBinding(PortfolioDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortfolioDetailActivity_ViewBinding(PortfolioDetailActivity target, View source) {
    this.target = target;

    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    View view;
    // Looked up once as a plain View, so the same instance becomes both the typed field through
    // castView and the click source.
    view = Utils.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'onClick'");
    target.ibShare = Utils.castView(view, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    shareButtonView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the next frame,
    // then hands the view to onClick, which switches on its id.
    shareButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
    target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    buyButtonView = view;
    buyButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTermTv = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'mTermTv'", CustomerTextView.class);
    target.mPublishByTv = Utils.findRequiredViewAsType(source, R.id.tv_publish_by, "field 'mPublishByTv'", CustomerTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'mRecyclerView'", RecyclerView.class);
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_portfolio_avatar, "field 'mAvatarIV'", ImageView.class);
    // The back views are bound for their click only, so no field on target is set.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backButtonView = view;
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    titleBackView = view;
    titleBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tService = null;
    target.ibShare = null;
    target.ibComment = null;
    target.cbFavourite = null;
    target.tvBuy = null;
    target.mTermTv = null;
    target.mPublishByTv = null;
    target.mRecyclerView = null;
    target.mAvatarIV = null;

    // Listeners are removed before the references are dropped, so a later tap cannot call into the
    // unbound activity.
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
