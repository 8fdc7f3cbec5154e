package com.zenvetia.diibear.module.portfolio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.SwipeRefreshActivity_ViewBinding;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.grecyclerview.GRecyclerView;

/**
 * Binds recycler_view and title_bar into Portfolio2Activity's package-visible fields, after the
 * SwipeRefreshActivity binding has bound its own views. The one-argument constructor uses the
 * window's decor view as the source.
 */
public class Portfolio2Activity_ViewBinding extends SwipeRefreshActivity_ViewBinding {
  private Portfolio2Activity target;

  @UiThread
  public Portfolio2Activity_ViewBinding(Portfolio2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Portfolio2Activity_ViewBinding(Portfolio2Activity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, so the layout must
    // contain both ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GRecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }
}
