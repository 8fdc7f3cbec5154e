/*
 * Receives Luban's result for a CompressTask and then starts the storage upload: the "aws3" type
 * in the server reply selects the Aws3 path, and any other or empty type selects Qiniu. A failed
 * compression still uploads, using the photo's original file.
 */
package com.zenvetia.diibear.module.homework.service;

import android.text.TextUtils;

import com.zenvetia.diibear.util.LogUtil;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressListener implements OnCompressListener {
    final CompressTask task;

    CompressListener(CompressTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(java.io.File file) {
        // Points the shared photo at the compressed copy, so the upload methods, which read
        // getPhotoUri, send the smaller file.
        task.callback.photo.setPhotoUri(file.getPath());
        LogUtil.debug("压缩后大小:" + file.length());
        if (!TextUtils.isEmpty(task.rsp.getType()) && task.rsp.getType().equals("aws3")) {
            task.callback.service.uploadToAws3(task.callback.photo, task.rsp);
        } else {
            LogUtil.debug("dev qiniu");
            task.callback.service.uploadToQiniu(task.callback.photo, task.rsp);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!TextUtils.isEmpty(task.rsp.getType()) && task.rsp.getType().equals("aws3")) {
            task.callback.service.uploadToAws3(task.callback.photo, task.rsp);
        } else {
            LogUtil.debug("dev qiniu");
            task.callback.service.uploadToQiniu(task.callback.photo, task.rsp);
        }
    }
}
