/*
 * Passes a dialog button press to CommBookPersonalTextSearchActivity.saveImageToGallery; imageUrl
 * is read at press time, so it holds whatever was last assigned before the click.
 */
package com.zenvetia.diibear.module.message;

import android.content.DialogInterface;

/**
 * Dialog button handler that saves the image at imageUrl through the activity, whichever
 * button was pressed.
 */
class CommBookPersonalTextSearchSaveImageClickListener implements DialogInterface.OnClickListener {

    String imageUrl;
    CommBookPersonalTextSearchActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveImageToGallery(imageUrl);
    }
}
