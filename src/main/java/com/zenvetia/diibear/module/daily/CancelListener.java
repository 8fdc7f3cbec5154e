/*
 * Dialog button handler whose only action is closing the dialog that was clicked, leaving
 * everything else as it was.
 */
package com.zenvetia.diibear.module.daily;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
