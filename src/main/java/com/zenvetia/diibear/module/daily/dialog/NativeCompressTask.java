/*
 * Runs on a ThreadUtils worker to shrink a large image before a Qiniu put. It compresses the image
 * through NativeUtil into a new JPEG in the compressed-images folder, points the photo at that
 * JPEG, or at the source when no output appears, and starts uploadToQiniu with the stored server
 * reply.
 */
package com.zenvetia.diibear.module.daily.dialog;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.util.LogUtil;

import java.io.File;

class NativeCompressTask implements Runnable {
    final PhotoUploadCallback callback;
    final File sourceFile;
    final UploadPhotoRsp rsp;

    NativeCompressTask(PhotoUploadCallback callback, File file, UploadPhotoRsp rsp) {
        this.callback = callback;
        this.sourceFile = file;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        File file = new File(AppDirs.compressedImagesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The output name is the source name, then the current millis, then ".jpg", joined
        // directly onto the folder path string, for example photo.png<millis>.jpg.
        File tempFile = new File(AppDirs.compressedImagesDir + sourceFile.getName()
                + System.currentTimeMillis() + ".jpg");
        NativeUtil.compressImage(sourceFile.getAbsolutePath(), tempFile.getPath());
        // If no output file was written, the original file is uploaded instead.
        if (!tempFile.exists()) {
            tempFile = sourceFile;
        }
        callback.photo.setPhotoUri(tempFile.getAbsolutePath());
        LogUtil.info("压缩后大小:" + tempFile.length());
        callback.service.uploadToQiniu(callback.photo, rsp);
    }
}
