/*
 * Compresses one photo file with Luban and hands the result, together with the same photo and
 * token response, to CompressListener, which passes them on to the service's uploadFile.
 */
package com.zenvetia.diibear.module.message.service;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

class CompressTask implements Runnable {
    final MessageImageService service;
    final File file;
    final RecordUploadPhoto photo;
    final UploadPhotoRsp rsp;

    CompressTask(MessageImageService service, File file, RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        this.service = service;
        this.file = file;
        this.photo = photo;
        this.rsp = rsp;
    }

    public void run() {
        // Creates the compression directory, with any missing parents, before Luban is started.
        File cacheDir = new File(AppDirs.compressDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        Luban.Builder compress = Luban.with(service.getApplicationContext())
                .load(this.file);
        // Luban leaves files smaller than 100 KB uncompressed.
        compress.ignoreBy(100);
        compress.setCompressListener(new CompressListener(this));
        compress.launch();
    }
}
