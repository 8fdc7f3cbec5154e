/*
 * Click handler for a photo-source dialog: selecting a photo opens ImagesActivity through the
 * activity, taking one calls takePhoto, and any click then cancels the dialog. Both fields must be
 * set before use.
 */
package com.zenvetia.diibear.module.message;

import android.app.Dialog;
import android.view.View;

import com.zenvetia.diibear.R;

class PhotoOptionClickListener implements View.OnClickListener {
    Dialog dialog;
    CommBookGroupActivity activity;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_photo:
                activity.openActivity(ImagesActivity.class, null, true, 0, false);

                break;

            case R.id.tv_take_photo:
                activity.takePhoto();
                break;
            default:
                break;
        }

        dialog.cancel();
    }
}
