/*
 * Maps the two choices of the date search photo dialog onto CommBookPersonalDateSearchActivity and
 * then cancels the dialog; the dialog and activity fields are dereferenced on each click, so both
 * must be set first.
 */
package com.zenvetia.diibear.module.message;

import android.app.Dialog;
import android.view.View;

import com.zenvetia.diibear.R;

/**
 * Handles the photo source dialog for the date search screen: pick from images or take a photo.
 */
class CommBookPersonalDateSearchPhotoOptionClickListener implements View.OnClickListener {
    Dialog dialog;
    CommBookPersonalDateSearchActivity activity;

    @Override
    public void onClick(View v) {
        // Ids other than the two cases do nothing except close the dialog.
        switch (v.getId()) {
            case R.id.tv_select_photo:
                activity.openActivity(ImagesActivity.class, null, true, 0, false);
                break;
            case R.id.tv_take_photo:
                // On this screen the camera path goes through takePhoto, not openCamera.
                activity.takePhoto();
                break;

        }
        // Runs after either choice, so the dialog always closes on a tap.
        dialog.cancel();
    }
}
