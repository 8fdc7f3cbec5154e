/*
 * Fills a CourseMomentFragment's fields with the activity-type spinner, the moment list, and the
 * refresh layout. It also fills in the no-data text and the upload-progress views. It wires the
 * upload-photo button so that its clicks go to the fragment's onClick. The button is the only view
 * kept here, so that unbind can detach its listener. All other field references stay on the
 * fragment after unbinding.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class CourseMomentFragment_ViewBinding implements Unbinder {
  @UiThread
  public CourseMomentFragment_ViewBinding(final CourseMomentFragment target, View source) {
    // Every required lookup fails if its id is missing or the view has a different class. The
    // quoted name identifies the field in the error.
    target.spActivityType = Utils.findRequiredViewAsType(source, R.id.sp_activity_type, "field 'spActivityType'", AppCompatSpinner.class);
    target.rvActivityList = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.choose_bar, "field 'llSelect'", LinearLayout.class);
    // Only View is required here, not a specific class, because the view is used just as a click
    // target for the fragment's onClick.
    View view = Utils.findRequiredView(source, R.id.img_upload_photo, "method 'onClick'");
    // The view is kept in view2 so that unbind can later remove the click listener.
    view2 = view;
    // The debouncing listener ignores extra clicks that arrive while one is still being handled,
    // so rapid taps do not call onClick several times.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  private View view2;

  public void unbind() {
    // Call unbind at most once. A second call would dereference view2 after it has been set to
    // null.
    view2.setOnClickListener(null);
    view2 = null;
  }
}
