/*
 * Opens the photo upload screen limited to images, then closes the dialog that offered the choice.
 * Both fields are package-private and are not set here; they must be assigned before the first
 * click, since onClick dereferences both.
 */
package com.zenvetia.diibear.module.record.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Click handler that opens photo upload with video hidden, then closes the dialog that hosts the
 * button.
 */
class NewMomentUploadPhotosClickListener implements View.OnClickListener {
         NewMomentFragment fragment;
         Dialog dialog;

        @Override
        public void onClick(View v) {
              // The intent is built from the fragment's context field, and the fragment itself
              // starts the activity.
              Intent uploadPhotoIntent = new Intent(fragment.context, UploadPhotoActivity.class);
              uploadPhotoIntent.putExtra("isShowVideo",false);
              fragment.startActivity(uploadPhotoIntent);
                        // Dismissed after startActivity so the dialog does not stay over the
                        // fragment on return.
                        dialog.dismiss();
                    }
    }
