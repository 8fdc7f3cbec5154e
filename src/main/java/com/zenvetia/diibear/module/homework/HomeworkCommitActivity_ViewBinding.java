/*
 * Connects a HomeworkCommitActivity to the views in its layout. The constructor finds each
 * required view by id, casts it to the field's type and stores it on the activity. The back,
 * submit and clear-text views get debounced click listeners, and all three forward to the
 * activity's single onViewClicked, which branches on the view id. The one-argument constructor
 * searches from the activity window's decor view. unbind may run only once: it nulls the
 * activity's fields and detaches the three listeners, and a second call throws
 * IllegalStateException.
 */
package com.zenvetia.diibear.module.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class HomeworkCommitActivity_ViewBinding implements Unbinder {
  private HomeworkCommitActivity target;

  /**
   * Saved clickable views, kept so unbind can detach listeners after the activity fields are
   * nulled.
   */
  private View tLeftView;

  private View tFuncView;

  private View tvClearView;

  @UiThread
  public HomeworkCommitActivity_ViewBinding(HomeworkCommitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkCommitActivity_ViewBinding(final HomeworkCommitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing. The description names the field and the click
    // method, so the error identifies the binding.
    view = Utils.findRequiredView(source, R.id.t_left, "field 'tLeft' and method 'onViewClicked'");
    target.tLeft = Utils.castView(view, R.id.t_left, "field 'tLeft'", CustomerTextView.class);
    tLeftView = view;
    // The debouncing listener filters rapid repeated taps, so a double tap on the submit view does
    // not start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_func, "field 'tFunc' and method 'onViewClicked'");
    target.tFunc = Utils.castView(view, R.id.t_func, "field 'tFunc'", CustomerTextView.class);
    tFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.rlTitleMain = Utils.findRequiredViewAsType(source, R.id.rl_title_main, "field 'rlTitleMain'", RelativeLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTopInput = Utils.findRequiredViewAsType(source, R.id.rl_top_input, "field 'rlTopInput'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.linearAll = Utils.findRequiredViewAsType(source, R.id.linear_all, "field 'linearAll'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkCommitActivity target = this.target;
    // target doubles as the bound flag and is cleared first, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tLeft = null;
    target.tFunc = null;
    target.rlTitleMain = null;
    target.edtContent = null;
    target.tvClear = null;
    target.rlTopInput = null;
    target.recycler = null;
    target.linearAll = null;
    target.scrollview = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;

    // Listeners are removed through the saved views, because the activity's fields were nulled
    // above.
    tLeftView.setOnClickListener(null);
    tLeftView = null;
    tFuncView.setOnClickListener(null);
    tFuncView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
  }
}
