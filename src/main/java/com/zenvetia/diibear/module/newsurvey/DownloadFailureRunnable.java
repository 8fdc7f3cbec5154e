/*
 * Runs on the main thread, posted by DownloadProgressHandler.onError, after an attachment download
 * fails: it clears the activity's downloading flag, dismisses the progress dialog and resets it to
 * 0 of 100, then shows a failure toast.
 */
package com.zenvetia.diibear.module.newsurvey;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.ToastUtils2;

class DownloadFailureRunnable implements Runnable {

    final DownloadProgressHandler progressHandler;

    DownloadFailureRunnable(DownloadProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }

    @Override
    public void run() {
        progressHandler.activity.downloading = false;
        progressHandler.activity.progressDialog.dismiss();
        progressHandler.activity.progressDialog.setMax(100);
        progressHandler.activity.progressDialog.setProgress(0);
        ToastUtils2.show(R.string.toast_download_fail);
    }
}
