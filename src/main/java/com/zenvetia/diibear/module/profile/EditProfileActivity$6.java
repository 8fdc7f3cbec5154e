package com.zenvetia.diibear.module.profile;

import android.view.View;

import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.zenvetia.diibear.R;

/**
 * Click handler for the photo dialog. Both choices return under request code 188. The camera path
 * compresses, and the gallery path crops without compressing. The dialog is cancelled after any
 * click, even one on an unmatched view.
 */
class  EditProfileActivity$6 implements View.OnClickListener{
    EditProfileActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                PictureSelector.create(this.activity.mActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(true)
                        .compress(true)
                        .forResult(188);
                break;
            case R.id.tv_select_photo:
                PictureSelector.create(this.activity.mActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .enableCrop(true)
                        .compress(false)
                        .selectionMode(2)
                        .forResult(188);
                break;
        }
        // Requires photoDialog to be set before this listener runs.
        this.activity.photoDialog.cancel();
    }

}
