/*
 * Handles clicks in a photo dialog: one button opens the camera and the other the gallery. Both
 * ask for one cropped image under PictureConfig.CHOOSE_REQUEST, which
 * JGEditProfileActivity.onActivityResult handles, and the dialog is cancelled afterwards.
 */
package com.zenvetia.diibear.module.profile;

import android.view.View;

import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.zenvetia.diibear.R;

class SelectPhotoClickListener implements View.OnClickListener{
    /**
     * Must be set before the first click; onClick reads its context and photoDialog.
     */
    JGEditProfileActivity activity;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                // The camera shot is cropped and compressed.
                PictureSelector.create(activity.context)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(true)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_select_photo:
                // A gallery pick of exactly one image, cropped, without compression.
                PictureSelector.create(activity.context)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .isCamera(true)
                        .enableCrop(true)
                        .compress(false)
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            default:
                break;
        }
        // Runs for any view id, including ones the switch ignores.
        activity.photoDialog.cancel();
    }
}
