/*
 * Passes a dialog button press to CommBookPersonalActivity.savePhotoToGallery with the stored
 * imageUrl, which is read only when the button is pressed.
 */
package com.zenvetia.diibear.module.message;

import android.content.DialogInterface;

/**
 * Dialog button handler that saves the image at imageUrl to the gallery.
 */
class CommBookPersonalSaveImageClickListener implements DialogInterface.OnClickListener {
    String imageUrl;
    CommBookPersonalActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this listener saves.
        activity.savePhotoToGallery(imageUrl);
    }
}
