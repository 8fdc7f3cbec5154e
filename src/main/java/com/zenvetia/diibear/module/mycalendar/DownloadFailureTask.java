/*
 * Runs on the UI thread after a failed download. It clears the activity's downloading flag so a
 * new request can start, hides the shared progress dialog and resets it for reuse, then shows a
 * failure toast.
 */
package com.zenvetia.diibear.module.mycalendar;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.ToastUtils2;

class DownloadFailureTask implements Runnable {
    final DownloadCallback owner;

    DownloadFailureTask(DownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.downloading = false;
        owner.activity.progressDialog.dismiss();
        owner.activity.progressDialog.setMax(100);
        owner.activity.progressDialog.setProgress(0);
        ToastUtils2.show(R.string.toast_download_fail);
    }
}
