/*
 * Compresses one oversized image with Luban into a folder under the app's external files
 * directory, on a ThreadUtils worker, and hands the result to a CompressListener built around this
 * task.
 */
package com.zenvetia.diibear.module.homework.service;

import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.module.base.App;

import java.io.File;

import top.zibin.luban.Luban;

class CompressTask implements Runnable {
    final RecordUploadCallback callback;
    final UploadPhotoRsp rsp;

    CompressTask(RecordUploadCallback callback, UploadPhotoRsp rsp) {
        this.callback = callback;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        File cacheDir = new File(App.getInstance().getExternalFilesDir("") + "/diilight/image/");

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        Luban.Builder builder = Luban.with(callback.service.getApplicationContext());

        // callback.file is the File captured when the credentials request was made, not the
        // photo's current uri.
        builder.load(callback.file);
        builder.ignoreBy(100);
        builder.setTargetDir(cacheDir.getAbsolutePath());
        builder.setCompressListener(new CompressListener(this));
        builder.launch();
    }
}
