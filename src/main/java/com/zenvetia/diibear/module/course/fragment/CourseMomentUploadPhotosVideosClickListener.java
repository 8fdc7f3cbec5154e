/*
 * Photo-and-video choice in CourseMomentFragment's upload chooser: it starts UploadPhotoActivity
 * from the fragment with isShowVideo true, then dismisses the dialog given to the constructor.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Opens the upload screen with video enabled, then closes the chooser dialog.
 */
class CourseMomentUploadPhotosVideosClickListener implements View.OnClickListener {
    Dialog dialog;
    CourseMomentFragment fragment;

    /**
     * Both references are kept for the listener's lifetime, and the dialog passed in is the one
     * closed on click.
     */
    CourseMomentUploadPhotosVideosClickListener(final CourseMomentFragment owner, final Dialog uploadDialog) {
        fragment = owner;
        dialog = uploadDialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.activity, UploadPhotoActivity.class);
        intent.putExtra("isShowVideo", true);
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
