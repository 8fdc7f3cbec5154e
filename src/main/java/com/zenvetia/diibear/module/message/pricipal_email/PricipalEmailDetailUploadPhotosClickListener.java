/*
 * Starts UploadPhotoActivity from the detail activity's mContext with isShowVideo false, then
 * dismisses the dialog.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.record.UploadPhotoActivity;

/**
 * Click handler that opens UploadPhotoActivity for photos only and then dismisses the dialog it
 * belongs to.
 */
class PricipalEmailDetailUploadPhotosClickListener  implements View.OnClickListener {
    Dialog dialog;
    PricipalEmailDetailActivity activity;
    @Override
    public void onClick(View v) {
        // activity and dialog must be set before a click, or this throws a NullPointerException.
        Intent intent = new Intent(activity.mContext, UploadPhotoActivity.class);
        // The extra is written even for the photo-only case, so the receiving screen sees an
        // explicit false rather than a missing key.
        intent.putExtra("isShowVideo", false);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
