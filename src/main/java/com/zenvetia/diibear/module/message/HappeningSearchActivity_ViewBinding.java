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

/**
 * Binds the activity's views by id and routes clicks on the clear icon to click(View).
 */
public class HappeningSearchActivity_ViewBinding implements Unbinder {
  private HappeningSearchActivity activity;

  private View clearView;

  @UiThread
  public HappeningSearchActivity_ViewBinding(HappeningSearchActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public HappeningSearchActivity_ViewBinding(final HappeningSearchActivity target, View source) {
    activity = target;

    target.titleBar = Utils.e(source,R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mRecyclerView = Utils.e(source,R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.e(source,R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    target.search_et = Utils.e(source,R.id.search_et, "field 'search_et'", EditText.class);

    // The clear icon is both a bound field and a click target, so it is looked up once and the
    // same view is kept for the listener.
    View view = Utils.findRequiredView(source,R.id.ic_clear, "field 'ic_clear' and method 'click'");
    target.ic_clear = Utils.b(view, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
    clearView = view;
    // The debouncing listener drops rapid repeat taps so one press clears the search only once.
    clearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View p0) {
        target.click(p0);
      }
    });
    target.feedback_content = Utils.e(source,R.id.feedback_content, "field 'feedback_content'", TextView.class);
  }



}
