/*
 * Resolves eight views from a root view into an activity's fields, among them a RecyclerView and a
 * PtrFrameLayout. Clicks on three views (t_func, tv_download and b_back) go to the activity's
 * single click method, each through a debouncing listener. unbind reverses this by nulling the
 * fields and detaching those three listeners, and it may run only once.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class GroupDPVActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private GroupDPVActivity target;

  private View backView;

  private View funcView;

  private View downloadView;

  /**
   * The decor view is the root, so the content view must be set before this runs.
   */
  @UiThread
  public GroupDPVActivity_ViewBinding(GroupDPVActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDPVActivity_ViewBinding(final GroupDPVActivity target, View source) {
    this.target = target;

    View view;
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_moments, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    target.rl_title_main = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rl_title_main'", RelativeLayout.class);
    // Required lookup: throws IllegalStateException quoting this description if t_func is missing
    // or not a CustomerTextView.
    view = Utils.findRequiredView(source, R.id.t_func, "field 't_func' and method 'click'");
    target.t_func = Utils.castView(view, R.id.t_func, "field 't_func'", CustomerTextView.class);
    funcView = view;
    // All three listeners call the same click method with the tapped view, and repeated taps
    // before the debouncer re-enables are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tv_download' and method 'click'");
    target.tv_download = Utils.castView(view, R.id.tv_download, "field 'tv_download'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rl_rooter = Utils.findRequiredViewAsType(source, R.id.rl_rooter, "field 'rl_rooter'", RelativeLayout.class);
    // Back is bound only for its listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
    backView = view;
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
    GroupDPVActivity target = this.target;
    // Throws on a second call because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tService = null;
    target.mRecyclerView = null;
    target.mPullToRefreshFrame = null;
    target.noDataText = null;
    target.rl_title_main = null;
    target.t_func = null;
    target.tv_download = null;
    target.rl_rooter = null;

    // Listeners capture the activity, so they are detached to stop the views from retaining it.
    funcView.setOnClickListener(null);
    funcView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
