/*
 * Starts UploadPhotoActivity from FamilyTaskDetailActivity with isShowVideo false, then dismisses
 * the given dialog; both references are final and set once in the constructor.
 */
package com.zenvetia.diibear.module.family_task;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Click handler for the photo-only choice in a dialog; opens the uploader with video hidden, then
 * closes the dialog it came from.
 */
class FamilyTaskDetailUploadPhotosClickListener implements View.OnClickListener {
    final FamilyTaskDetailActivity activity;
    final Dialog dialog;

FamilyTaskDetailUploadPhotosClickListener(FamilyTaskDetailActivity activity,  Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        }

        @Override
public void onClick(View v) {
        // activity.context supplies the intent's context, while activity itself launches it.
        Intent intent = new Intent(activity.context, UploadPhotoActivity.class);
        intent.putExtra("isShowVideo", false);
        activity.startActivity(intent);
        dialog.dismiss();
        }
        }
