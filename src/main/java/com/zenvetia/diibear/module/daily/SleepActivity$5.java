package com.zenvetia.diibear.module.daily;

import android.content.DialogInterface;

/**
 * Cancel button: only closes the dialog, without deleting.
 */
class SleepActivity$5 implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
