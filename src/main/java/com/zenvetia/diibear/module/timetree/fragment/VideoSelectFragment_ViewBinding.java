/*
 * Binds VideoSelectFragment's fields and handlers to views in its inflated layout, failing with a
 * message naming the field when a required id is missing. The grid forwards item taps and long
 * presses to the fragment, and the OK button reaches click through a debouncing listener. The
 * progress bar and the labels are only looked up and cast.
 */
package com.zenvetia.diibear.module.timetree.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class VideoSelectFragment_ViewBinding implements Unbinder {
  /**
   * References kept only for the two views that get listeners.
   */
  private View gridVideosView;
  private View textOkView;

  @UiThread
  public VideoSelectFragment_ViewBinding(final VideoSelectFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.grid_videos, "field 'gridVideos', method 'onItemClick', and method 'onItemLongClick'");
    target.gridVideos = Utils.castView(view, R.id.grid_videos, "field 'gridVideos'", GridView.class);
    gridVideosView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // A true result from the fragment consumes the long press, so no item click fires after
        // it.
        return target.onItemLongClick(p0, p1, p2, p3);
      }
    });
    // The cast checks that the progress view really is a ContentLoadingProgressBar, which the
    // fragment's show and hide calls rely on.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ContentLoadingProgressBar.class);
    view = Utils.findRequiredView(source, R.id.text_ok, "field 'textOk' and method 'click'");
    target.textOk = Utils.castView(view, R.id.text_ok, "field 'textOk'", TextView.class);
    textOkView = view;
    // The debouncing listener drops quick repeat clicks, so one burst of taps posts a single
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These labels are only looked up and cast.
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'textNoData'", TextView.class);
    target.textMaxNum = Utils.findRequiredViewAsType(source, R.id.text_label_max_num, "field 'textMaxNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
