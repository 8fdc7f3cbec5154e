/*
 * Runs on the UI thread once a download completes. It clears the downloading flag, hides and
 * resets the shared progress dialog, then passes the saved file, rebuilt from directory and name,
 * to the caller's callback.
 */
package com.zenvetia.diibear.module.mycalendar;

import java.io.File;

class DownloadSuccessTask implements Runnable {
    final DownloadCallback owner;

    DownloadSuccessTask(DownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.downloading = false;
        owner.activity.progressDialog.dismiss();
        owner.activity.progressDialog.setMax(100);
        owner.activity.progressDialog.setProgress(0);
        owner.callback.onDownloaded(new File(owner.dir, owner.name));
    }
}
