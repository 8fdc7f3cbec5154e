/*
 * Dialog button handler that starts UploadPhotoActivity for photos only and then closes the dialog
 * that hosts it. The activity and the dialog it needs are both fixed through the constructor.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Dialog action that opens photo upload with video hidden, then dismisses the dialog.
 */
class FeedBackDetailUploadPhotosClickListener implements View.OnClickListener {
  Dialog dialog;
  FeedBackDetailActivity activity;

  FeedBackDetailUploadPhotosClickListener(FeedBackDetailActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // The Intent is built from the activity's context field, while the start itself goes through
    // the activity.
    Intent intent = new Intent(this.activity.context, UploadPhotoActivity.class);
    // Differs from FeedBackDetailUploadPhotosVideosClickListener only in this flag.
    intent.putExtra("isShowVideo", false);
    this.activity.startActivity(intent);
    dialog.dismiss();
  }
}
