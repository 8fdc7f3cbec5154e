package com.zenvetia.diibear.module.home.newfacdback;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Dialog action that opens photo upload with video hidden, then dismisses the dialog.
 */
class FeedBackDetailActivity$24 implements View.OnClickListener {
  Dialog dialog;
  FeedBackDetailActivity activity;

  FeedBackDetailActivity$24(FeedBackDetailActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.activity.context, UploadPhotoActivity.class);
    // Differs from the $25 listener only in this flag.
    intent.putExtra("isShowVideo", false);
    this.activity.startActivity(intent);
    dialog.dismiss();
  }
}
