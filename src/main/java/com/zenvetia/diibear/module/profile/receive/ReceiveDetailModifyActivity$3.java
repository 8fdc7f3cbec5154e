package com.zenvetia.diibear.module.profile.receive;

import android.view.View;

import com.zenvetia.diibear.R;

/**
 * Click handler for the avatar source dialog. It opens the gallery or the camera, then always
 * closes the dialog.
 */
class ReceiveDetailModifyActivity$3 implements View.OnClickListener {
    ReceiveDetailModifyActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_photo:// 打开相册
                activity.openGallery3();
                break;
            case R.id.tv_take_photo:// 打开照相机
                activity.takePhoto();
                break;
            default:
                break;
        }
        // Runs for any click, including unknown ids, so the dialog is always dismissed.
        activity.dialog.cancel();
    }
}
