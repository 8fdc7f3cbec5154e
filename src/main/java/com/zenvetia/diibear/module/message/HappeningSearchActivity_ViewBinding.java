/*
 * Butter Knife Unbinder for HappeningSearchActivity: it finds each bound view by id under a root
 * view and stores it in the activity's fields, and routes clicks on the clear icon to the
 * activity's click method. unbind reverses this, nulling the fields and removing the listener.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HappeningSearchActivity_ViewBinding implements Unbinder {
  private HappeningSearchActivity activity;

  private View clearView;

  @UiThread
  public HappeningSearchActivity_ViewBinding(HappeningSearchActivity activity) {
    // With no root view given, the window's decor view is searched.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public HappeningSearchActivity_ViewBinding(final HappeningSearchActivity target, View source) {
    activity = target;

    // The findRequired lookups fail if the id is missing or the view has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source,R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source,R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source,R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source,R.id.search_et, "field 'search_et'", EditText.class);

    // The clear icon is looked up once, both for its field and for its click listener.
    View view = Utils.findRequiredView(source,R.id.ic_clear, "field 'ic_clear' and method 'click'");
    target.ic_clear = Utils.castView(view, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
    clearView = view;
    // DebouncingOnClickListener runs doClick at most once for taps that arrive together.
    clearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.feedback_content = Utils.findRequiredViewAsType(source,R.id.feedback_content, "field 'feedback_content'", TextView.class);
  }

  @Override
  public void unbind() {
    HappeningSearchActivity target = this.activity;
    // A second unbind throws, because the activity reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.mPullToRefreshFrame = null;
    target.search_et = null;
    target.ic_clear = null;
    target.feedback_content = null;

    // The listener is removed so the icon no longer holds a reference that leads back to the
    // activity.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
