/*
 * Dialog button handler that starts UploadPhotoActivity with video allowed and then closes its
 * dialog. The activity and the dialog are fixed at construction.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Same as FeedBackDetailUploadPhotosClickListener except that video is shown in the upload screen.
 */
class FeedBackDetailUploadPhotosVideosClickListener implements View.OnClickListener {
  Dialog dialog;
  FeedBackDetailActivity activity;

  FeedBackDetailUploadPhotosVideosClickListener(FeedBackDetailActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.activity.context, UploadPhotoActivity.class);
    // True here means the upload screen includes video.
    intent.putExtra("isShowVideo", true);
    this.activity.startActivity(intent);
    // The dialog is dismissed only after startActivity, so it closes as the upload screen opens.
    dialog.dismiss();
  }
}
