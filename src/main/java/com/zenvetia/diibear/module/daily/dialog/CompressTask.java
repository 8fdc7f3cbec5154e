/*
 * Runs on a ThreadUtils worker to shrink a large image with the Luban library before the form
 * upload. It makes sure the compressed-images folder exists, configures Luban and launches it, and
 * CompressListener continues the upload once the compressed file is ready.
 */
package com.zenvetia.diibear.module.daily.dialog;

import android.text.TextUtils;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

class CompressTask implements Runnable {
    final PhotoUploadCallback callback;
    final File sourceFile;
    final UploadPhotoRsp rsp;

    CompressTask(PhotoUploadCallback callback, File file, UploadPhotoRsp rsp) {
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
        Luban.Builder builder = Luban.with(callback.service.getApplicationContext());
        builder.load(sourceFile);
        // Luban leaves files under 100 KB uncompressed.
        builder.ignoreBy(100);
        builder.setTargetDir(AppDirs.compressedImagesDir);
        builder.filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Empty paths and GIFs, matched in any letter case, are kept out of compression.
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        // The listener gets this task, so it can reach the callback's photo and service and the
        // stored reply.
        builder.setCompressListener(new CompressListener(this));
        builder.launch();
    }
}
