/*
 * Passes a dialog button press to CommBookGroupTextSearchActivity.saveImage with the stored url.
 */
package com.zenvetia.diibear.module.message;

import android.content.DialogInterface;

/**
 * Dialog button handler that saves the image at imageUrl, as in the other comm book screens. Both
 * fields must be set before the dialog is shown.
 */
class CommBookGroupTextSearchSaveImageClickListener implements DialogInterface.OnClickListener {
  String imageUrl;

  CommBookGroupTextSearchActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.activity.saveImage(this.imageUrl);
  }
}
