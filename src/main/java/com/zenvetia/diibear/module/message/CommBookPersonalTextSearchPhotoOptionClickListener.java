/*
 * Dispatches a tap in the photo source dialog of CommBookPersonalTextSearchActivity: picking from
 * images opens ImagesActivity, taking a photo calls takePhoto, and the dialog is cancelled
 * afterwards.
 */
package com.zenvetia.diibear.module.message;

import android.app.Dialog;
import android.view.View;

import com.zenvetia.diibear.R;

/**
 * Handles the two choices of the photo source dialog. Any other view id still closes the dialog
 * and starts nothing.
 */
class CommBookPersonalTextSearchPhotoOptionClickListener implements View.OnClickListener {

    /**
     * dialog and activity are dereferenced on every click, so both must be assigned before the
     * dialog can receive one.
     */
    Dialog dialog;
    CommBookPersonalTextSearchActivity activity;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_select_photo:
                // Opens ImagesActivity with no extras; the activity decides what the remaining
                // arguments mean.
                activity.openActivity(ImagesActivity.class, null, true, 0, false);
                break;
            case R.id.tv_take_photo:
                activity.takePhoto();
                break;
        }
        // Runs after either branch, so the dialog always closes once a choice is tapped.
        dialog.cancel();
    }
}
