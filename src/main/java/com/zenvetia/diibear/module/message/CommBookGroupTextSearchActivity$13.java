package com.zenvetia.diibear.module.message;

import android.content.DialogInterface;

/**
 * Dialog button handler that saves the image at events, as in the other comm book screens. Both
 * fields must be set before the dialog is shown.
 */
class CommBookGroupTextSearchActivity$13 implements DialogInterface.OnClickListener {
  String events;

  CommBookGroupTextSearchActivity activity;

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.saveImage(this.events);
  }
}
