/*
 * Runs on the web view's UI thread once a download finishes, resetting the activity's downloading
 * flag and progress dialog.
 */
package com.zenvetia.diibear.module.message;

import java.io.File;

class DownloadSuccessRunnable implements Runnable {

    final DownloadProgressListener listener;

    DownloadSuccessRunnable(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.downloading = false;
        listener.activity.progressDialog.dismiss();
        listener.activity.progressDialog.setMax(100);
        listener.activity.progressDialog.setProgress(0);
        // The caller's callback gets the file only after the dialog is closed, and the file is
        // located at dir/fileName.
        listener.callback.onDownloaded(new File(listener.dir, listener.fileName));
    }
}
