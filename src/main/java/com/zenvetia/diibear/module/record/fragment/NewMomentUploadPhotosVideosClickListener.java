/*
 * Opens the photo upload screen with isShowVideo set to true, so its picker accepts images and
 * videos, then dismisses the hosting dialog. Its fields are not set here and must be filled before
 * a click.
 */
package com.zenvetia.diibear.module.record.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Same as the photo-only option, but passes isShowVideo true so the upload screen offers video as
 * well.
 */
class NewMomentUploadPhotosVideosClickListener implements View.OnClickListener {
     Dialog dialog;
     NewMomentFragment fragment;

                @Override
                public void onClick(View v) {
                        Intent uploadPhotoIntent = new Intent(fragment.context, UploadPhotoActivity.class);
                        uploadPhotoIntent.putExtra("isShowVideo",true);
                        fragment.startActivity(uploadPhotoIntent);
                        dialog.dismiss();
                    }
    }
