/*
 * Receives Luban's result for a CompressTask, points the task's photo at the compressed file and
 * hands it, with the server reply the task carries, to uploadToServer for the form upload.
 */
package com.zenvetia.diibear.module.daily.dialog;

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
    public void onSuccess(File file) {
        LogUtil.info("压缩后大小:" + file.length());
        // Replacing the URI means every later read of the photo, including the upload itself, sees
        // the compressed file instead of the original.
        task.callback.photo.setPhotoUri(file.getAbsolutePath());
        task.callback.service.uploadToServer(task.callback.photo, task.rsp);
    }

    @Override
    public void onError(Throwable e) {

    }
}
