/*
 * Connects a HomeCourseFragment to its inflated layout through Butter Knife. The constructor looks
 * up the list, the pull-to-refresh frame and the empty-state text by id and stores them in the
 * fragment's fields. It also sends debounced taps on the floating image to the fragment's click
 * method. unbind must be called once, after which those fields are null.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HomeCourseFragment_ViewBinding implements Unbinder {
  private View floatView;

  private HomeCourseFragment target;

  @UiThread
  public HomeCourseFragment_ViewBinding(final HomeCourseFragment target, View source) {
    this.target = target;
    target.rvEvent = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvEvent'", RecyclerView.class);
    target.ptrEvent = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrEvent'", PtrFrameLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    // The view is kept in this object, not in the fragment, so unbind can remove its listener
    // later.
    floatView = Utils.findRequiredView(source, R.id.img_float, "method 'click'");
    floatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeCourseFragment target = this.target;
    // A second unbind fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEvent = null;
    target.ptrEvent = null;
    target.noDataText = null;

    floatView.setOnClickListener(null);
    floatView = null;
  }
}
