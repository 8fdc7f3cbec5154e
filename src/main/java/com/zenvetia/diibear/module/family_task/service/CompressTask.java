/*
 * Background job that compresses one image with Luban before upload. It carries the service, queue
 * item, batch id and generated file name through to its CompressCallback. run() makes sure the
 * compression directory exists, then launches Luban with the callback.
 */
package com.zenvetia.diibear.module.family_task.service;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.model.RecordUploadPhoto;

import java.io.File;

import top.zibin.luban.Luban;

class CompressTask implements Runnable {

    final RecordUploadPhoto photo;
    final long batchId;
    final File file;
    final String fileName;
    final FamilyTaskRecordUploadService service;

    CompressTask(FamilyTaskRecordUploadService service, File file, RecordUploadPhoto photo, long batchId, String fileName) {
        this.service = service;
        this.file = file;
        this.photo = photo;
        this.batchId = batchId;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File f = new File(AppDirs.compressDir);
        if (!f.exists()) {
            f.mkdirs();
        }

        Luban.Builder builder = Luban.with(service.getApplicationContext());
        builder.load(file);
        builder.ignoreBy(100);
        // The callback reads the photo, batch id and file name back from this task's final fields,
        // so they are fixed before launch.
        builder.setCompressListener(new CompressCallback(this));
        builder.launch();
    }
}
