/*
 * Dialog button handler that closes the dialog first and then calls deleteRecord on the
 * ToiletActivity held in its activity field, which must be assigned before any click.
 */
package com.zenvetia.diibear.module.daily;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    ToiletActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.deleteRecord();
    }
}
