/*
 * Luban compression callback for one CompressTask: on success it points the photo at the
 * compressed file and uploads that, and on error it uploads the photo unchanged.
 */
package com.zenvetia.diibear.module.message.service;

import com.zenvetia.diibear.util.LogUtil;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressListener implements OnCompressListener {

    final CompressTask task;

    CompressListener(CompressTask task) {
        this.task = task;
    }

    public void onStart() {
    }

    public void onSuccess(File file) {
        task.photo.setPhotoUri(file.getPath());
        LogUtil.log("压缩后大小:"+file.length());
        this.task.service.uploadFile(task.photo,task.rsp);
    }

    public void onError(Throwable e) {

        this.task.service.uploadFile(this.task.photo,this.task.rsp);

    }
}
