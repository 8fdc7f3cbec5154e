package com.zenvetia.diibear.module.daily;

import android.content.DialogInterface;

/**
 * Delete confirmation: closes the dialog, then deletes the record on the server.
 */
class SleepActivity$4 implements DialogInterface.OnClickListener {
    SleepActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.deleteActivity();
    }
}
