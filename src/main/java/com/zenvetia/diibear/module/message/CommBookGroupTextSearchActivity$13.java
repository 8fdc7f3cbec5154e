package com.zenvetia.diibear.module.message;

import android.content.DialogInterface;

/**
 * Dialog button handler that copies the stored events text. Both fields must be set before the
 * dialog is shown.
 */
class CommBookGroupTextSearchActivity$13 implements DialogInterface.OnClickListener {
  String events;

  CommBookGroupTextSearchActivity activity;

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.copyText(this.events);
  }
}
