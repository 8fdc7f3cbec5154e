/*
 * Runs on the main thread, posted by DownloadProgressHandler when a download finishes: it clears
 * the downloading flag, dismisses and resets the progress dialog, then passes the saved file,
 * built from the handler's dir and fileName, to the caller's callback.
 */
package com.zenvetia.diibear.module.newsurvey;

import java.io.File;

class DownloadSuccessRunnable implements Runnable {

    final DownloadProgressHandler progressHandler;

    DownloadSuccessRunnable(DownloadProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }

    @Override
    public void run() {
        progressHandler.activity.downloading = false;
        progressHandler.activity.progressDialog.dismiss();
        progressHandler.activity.progressDialog.setMax(100);
        progressHandler.activity.progressDialog.setProgress(0);
        progressHandler.callback.onDownloaded(
                new File(progressHandler.dir, progressHandler.fileName));
    }
}
