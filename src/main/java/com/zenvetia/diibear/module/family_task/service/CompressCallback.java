/*
 * Luban listener that finishes one compression step: on success it points the photo at the
 * compressed file, and on success or error it asks the service for upload credentials, so a failed
 * compression still uploads the original file.
 */
package com.zenvetia.diibear.module.family_task.service;

import com.zenvetia.diibear.util.LogUtil;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressCallback implements OnCompressListener {
    final CompressTask task;

    CompressCallback(CompressTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(File file) {
        task.photo.setPhotoUri(file.getPath());
        LogUtil.debug("压缩后大小:" + file.length());

        task.service.requestCredentials(task.photo, task.batchId, task.fileName);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable e) {
        task.service.requestCredentials(task.photo, task.batchId, task.fileName);
    }


}
