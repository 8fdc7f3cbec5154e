/*
 * Dialog button handler that saves imageUrl through the activity's saveImage; both fields must be
 * set first.
 */
package com.zenvetia.diibear.module.message;

import android.content.DialogInterface;

class SaveImageClickListener implements DialogInterface.OnClickListener {
    String imageUrl;
    CommBookGroupActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveImage(imageUrl);
    }
}
