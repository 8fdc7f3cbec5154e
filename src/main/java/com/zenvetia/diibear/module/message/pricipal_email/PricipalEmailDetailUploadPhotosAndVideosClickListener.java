/*
 * Starts UploadPhotoActivity from the detail activity with isShowVideo true and then dismisses the
 * dialog that holds this listener; both fields are dereferenced on every click, so they must be
 * set first.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Same as the photo handler but sets isShowVideo to true, so UploadPhotoActivity also shows
 * videos.
 */
class PricipalEmailDetailUploadPhotosAndVideosClickListener  implements View.OnClickListener {
    Dialog dialog;
    PricipalEmailDetailActivity activity;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, UploadPhotoActivity.class);
        intent.putExtra("isShowVideo", true);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
