/*
 * Binds HomeworkDetailActivity's view fields to ids found under a root view, and sends clicks on
 * b_back and tv_detail_button to its onViewClicked. The remaining views, including the three
 * PDF-related ones, are only looked up and cast. unbind nulls every field, detaches both
 * listeners, and throws if called a second time.
 */
package com.zenvetia.diibear.module.homework;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class HomeworkDetailActivity_ViewBinding implements Unbinder {
  private HomeworkDetailActivity target;

  /**
   * Only these two views get listeners, so only they are kept for unbind.
   */
  private View backView;
  private View detailButtonView;


  @UiThread
  public HomeworkDetailActivity_ViewBinding(HomeworkDetailActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkDetailActivity_ViewBinding(HomeworkDetailActivity target, View source) {
    this.target = target;
    View view;
    // Throws when b_back is missing from the layout, naming both the field and the click method in
    // the message.
    view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onViewClicked'");
    target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
    backView = view;
    // Debouncing drops a repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType looks up and casts in one step, throwing if the id is absent or the
    // view has another type; these views get no listener.
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.tFunc = Utils.findRequiredViewAsType(source, R.id.t_func, "field 'tFunc'", CustomerTextView.class);
    target.tSetting = Utils.findRequiredViewAsType(source, R.id.t_setting, "field 'tSetting'", ImageView.class);
    target.tvHomeworkTitle = Utils.findRequiredViewAsType(source, R.id.tv_homework_title, "field 'tvHomeworkTitle'", TextView.class);
    target.tvHomeworkTime = Utils.findRequiredViewAsType(source, R.id.tv_homework_time, "field 'tvHomeworkTime'", TextView.class);
    target.tvHomeworkDescription = Utils.findRequiredViewAsType(source, R.id.tv_homework_description, "field 'tvHomeworkDescription'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.ivCommitAvatar = Utils.findRequiredViewAsType(source, R.id.iv_commit_avatar, "field 'ivCommitAvatar'", CircleImageView.class);
    target.tvCommitName = Utils.findRequiredViewAsType(source, R.id.tv_commit_name, "field 'tvCommitName'", TextView.class);
    target.tvCommitTime = Utils.findRequiredViewAsType(source, R.id.tv_commit_time, "field 'tvCommitTime'", TextView.class);
    target.tvCommitContent = Utils.findRequiredViewAsType(source, R.id.tv_commit_content, "field 'tvCommitContent'", TextView.class);
    target.rvCommitImage = Utils.findRequiredViewAsType(source, R.id.rv_commit_image, "field 'rvCommitImage'", RecyclerView.class);
    target.llCommitContent = Utils.findRequiredViewAsType(source, R.id.ll_commit_content, "field 'llCommitContent'", LinearLayout.class);

    // These two containers and the two PDF lists further down must also exist in the layout, or
    // binding fails at this point.
    target.llCommitContentPdf = Utils.findRequiredViewAsType(source, R.id.ll_commit_content_pdf, "field 'llCommitContentPdf'", LinearLayout.class);
    target.llCommitContentPdfImage = Utils.findRequiredViewAsType(source, R.id.ll_commit_content_pdf_image, "field 'llCommitContentPdfImage'", LinearLayout.class);

    target.llCommitContentParent = Utils.findRequiredViewAsType(source, R.id.ll_commit_content_parent, "field 'llCommitContentParent'", LinearLayout.class);
    // tv_detail_button is the second clickable view and uses the same onViewClicked as the back
    // button.
    view = Utils.findRequiredView(source, R.id.tv_detail_button, "field 'tvDetailButton' and method 'onViewClicked'");
    target.tvDetailButton = Utils.castView(view, R.id.tv_detail_button, "field 'tvDetailButton'", TextView.class);
    detailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvCommitImagePdf = Utils.findRequiredViewAsType(source, R.id.rv_commit_image_pdf, "field 'rvCommitImagePdf'", RecyclerView.class);
    target.rvCommitImagePdfImage = Utils.findRequiredViewAsType(source, R.id.rv_commit_image_pdf_image, "field 'rvCommitImagePdfImage'", RecyclerView.class);
    target.ivCommitAvatarParent = Utils.findRequiredViewAsType(source, R.id.iv_commit_avatar_parent, "field 'ivCommitAvatarParent'", CircleImageView.class);
    target.tvCommitNameParent = Utils.findRequiredViewAsType(source, R.id.tv_commit_name_parent, "field 'tvCommitNameParent'", TextView.class);
    target.tvCommitTimeParent = Utils.findRequiredViewAsType(source, R.id.tv_commit_time_parent, "field 'tvCommitTimeParent'", TextView.class);
    target.tvCommitContentParent = Utils.findRequiredViewAsType(source, R.id.tv_commit_content_parent, "field 'tvCommitContentParent'", TextView.class);
    target.rvCommitImageParent = Utils.findRequiredViewAsType(source, R.id.rv_commit_image_parent, "field 'rvCommitImageParent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkDetailActivity target = this.target;
    // Clearing target right after this check makes a second unbind throw instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bBack = null;
    target.tService = null;
    target.tFunc = null;
    target.tSetting = null;
    target.tvHomeworkTitle = null;
    target.tvHomeworkTime = null;
    target.tvHomeworkDescription = null;
    target.ivEmpty = null;
    target.llEmpty = null;
    target.ivCommitAvatar = null;
    target.tvCommitName = null;
    target.tvCommitTime = null;
    target.tvCommitContent = null;
    target.rvCommitImage = null;
    target.llCommitContent = null;

    target.llCommitContentPdf = null;
    target.llCommitContentPdfImage = null;

    target.llCommitContentParent = null;
    target.tvDetailButton = null;
    target.rvCommitImagePdf = null;
    target.rvCommitImagePdfImage = null;
    target.ivCommitAvatarParent = null;
    target.tvCommitNameParent = null;
    target.tvCommitTimeParent = null;
    target.tvCommitContentParent = null;
    target.rvCommitImageParent = null;

    // Listeners are removed through the saved views because the activity's fields were nulled
    // above.
    backView.setOnClickListener(null);
    backView = null;
    detailButtonView.setOnClickListener(null);
    detailButtonView = null;
  }
}
