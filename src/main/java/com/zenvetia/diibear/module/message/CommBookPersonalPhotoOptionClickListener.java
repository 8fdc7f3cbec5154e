/*
 * Maps the two choices of the photo source dialog onto CommBookPersonalActivity, opening
 * ImagesActivity or the camera, and then cancels the dialog; both fields are dereferenced on every
 * click, so they must be set before one arrives.
 */
package com.zenvetia.diibear.module.message;

import android.app.Dialog;
import android.view.View;

import com.zenvetia.diibear.R;

/**
 * Handles the photo source dialog: pick from images or take a photo.
 */
class CommBookPersonalPhotoOptionClickListener implements View.OnClickListener {
    Dialog dialog;
    CommBookPersonalActivity activity;
    @Override
    public void onClick(View v) {
        // Any other clicked id falls through and only closes the dialog.
        switch (v.getId()) {
            case R.id.tv_select_photo:
                activity.openActivity(ImagesActivity.class, null, true, 0, false);
                break;
            case R.id.tv_take_photo:
                activity.openCamera();
                break;

        }
        // Runs after either choice, so the dialog closes whatever was tapped.
        dialog.cancel();
    }
}
