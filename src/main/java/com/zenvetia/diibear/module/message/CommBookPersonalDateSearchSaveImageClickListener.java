/*
 * Passes a dialog button press to CommBookPersonalDateSearchActivity.saveImageToGallery with
 * imageUrl unchanged; imageUrl and activity are read only at click time, so they may be assigned
 * any time before the press.
 */
package com.zenvetia.diibear.module.message;

import android.content.DialogInterface;

/**
 * Dialog button handler that saves the image at imageUrl to the gallery.
 */
class CommBookPersonalDateSearchSaveImageClickListener implements DialogInterface.OnClickListener {
    String imageUrl;
    CommBookPersonalDateSearchActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button given this listener triggers the save.
        activity.saveImageToGallery(imageUrl);
    }
}
