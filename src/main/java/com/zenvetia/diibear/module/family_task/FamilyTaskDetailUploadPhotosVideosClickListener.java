/*
 * Starts UploadPhotoActivity from FamilyTaskDetailActivity with isShowVideo true, then dismisses
 * the given dialog; both references are final and set once in the constructor.
 */
package com.zenvetia.diibear.module.family_task;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Click handler for the choice that allows video; same as the photo-only handler except the
 * uploader is opened with video shown.
 */
class FamilyTaskDetailUploadPhotosVideosClickListener implements View.OnClickListener {
    final FamilyTaskDetailActivity activity;
    final Dialog dialog;

/**
 * The dialog passed in must be the chooser this listener is attached to, because it is the one
 * closed after the upload screen starts.
 */
FamilyTaskDetailUploadPhotosVideosClickListener(FamilyTaskDetailActivity activity,  Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        }

        @Override
public void onClick(View v) {
        Intent intent = new Intent(activity.context, UploadPhotoActivity.class);
        // The only difference from the photo-only handler; the uploader reads this flag to decide
        // whether video can be picked.
        intent.putExtra("isShowVideo", true);
        activity.startActivity(intent);
        // Dismissal follows the start call, so the chooser closes on the same click that opens the
        // uploader.
        dialog.dismiss();
        }
        }
