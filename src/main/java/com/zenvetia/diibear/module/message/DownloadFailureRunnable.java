/*
 * Runs on the web view's UI thread after a download fails, clearing the activity's downloading
 * flag, closing the progress dialog and showing a failure toast.
 */
package com.zenvetia.diibear.module.message;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.ToastUtils2;

class DownloadFailureRunnable implements Runnable {

    final DownloadProgressListener listener;

    DownloadFailureRunnable(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.downloading = false;
        listener.activity.progressDialog.dismiss();
        // Putting max back to 100 and progress to 0 leaves the dialog reset for the next download,
        // whose progress updates set their own scale.
        listener.activity.progressDialog.setMax(100);
        listener.activity.progressDialog.setProgress(0);
        ToastUtils2.show(R.string.toast_download_fail);
    }
}
