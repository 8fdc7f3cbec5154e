/*
 * Connects SingleSearchActivity's annotated view fields to the views with matching ids in its
 * layout and sends clear-icon taps to its click method. unbind reverses every assignment and
 * removes the listener.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class SingleSearchActivity_ViewBinding implements Unbinder {
  private SingleSearchActivity target;

  /**
   * Held so that unbind can detach the click listener it installs.
   */
  private View clearIconView;

  @UiThread
  public SingleSearchActivity_ViewBinding(SingleSearchActivity target) {
    // The one-argument form searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleSearchActivity_ViewBinding(final SingleSearchActivity target, View view) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.search_et = Utils.findRequiredViewAsType(view, R.id.search_et, "field 'search_et'", EditText.class);
    View view1 = Utils.findRequiredView(view, R.id.ic_clear, "field 'ic_clear' and method 'click'");
    target.ic_clear = Utils.castView(view1, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
    clearIconView = view1;
    // The debouncing listener filters rapid repeat taps before forwarding to click.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view2) {
        target.click(view2);
      }
    });
    target.feedback_content = Utils.findRequiredViewAsType(view, R.id.feedback_content, "field 'feedback_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleSearchActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.search_et = null;
    target.ic_clear = null;
    target.feedback_content = null;

    clearIconView.setOnClickListener(null);
    clearIconView = null;
  }
}
