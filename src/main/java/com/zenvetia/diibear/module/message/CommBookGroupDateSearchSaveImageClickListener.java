/*
 * Passes a dialog button press to the activity's savePhotoToGallery with the stored path.
 */
package com.zenvetia.diibear.module.message;

import android.content.DialogInterface;

/**
 * Dialog button handler that saves the image at photoPath. Both fields are set before the dialog
 * is shown.
 */
class CommBookGroupDateSearchSaveImageClickListener implements DialogInterface.OnClickListener {
	String photoPath;

	CommBookGroupDateSearchActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.savePhotoToGallery(this.photoPath);
	}
}
