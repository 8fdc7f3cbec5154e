/*
 * Dispatches a tap in the photo source dialog of CommBookGroupTextSearchActivity to that activity
 * and then cancels the dialog; dialog and activity must be set before the first click, because
 * both are dereferenced.
 */
package com.zenvetia.diibear.module.message;

import android.app.Dialog;
import android.view.View;

import com.zenvetia.diibear.R;

/**
 * Chooser handler. tv_select_photo opens ImagesActivity and tv_take_photo opens the camera.
 */
class CommBookGroupTextSearchPhotoOptionClickListener implements View.OnClickListener {
  Dialog dialog;

  CommBookGroupTextSearchActivity activity;

  @Override
  public void onClick(View view) {
    int i = view.getId();
    // Because of the negated test, tv_select_photo is handled by the else branch.
    if (i != R.id.tv_select_photo) {
      if (i == R.id.tv_take_photo) {
        this.activity.openCamera();
      }
    } else {
      this.activity.openActivity(ImagesActivity.class, null, true, 0, false);
    }
    // The dialog is cancelled on any click, including ids that neither branch handles.
    this.dialog.cancel();
  }
}
