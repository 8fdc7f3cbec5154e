/*
 * Relays download progress into the event detail screen's progress dialog. On completion or
 * failure, it posts a task through a view so the outcome is handled on the UI thread.
 */
package com.zenvetia.diibear.module.mycalendar;

import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.util.FileDownloader;

class DownloadCallback implements HttpClient.DownloadCallback2 {
    final EventDetailActivity activity;
    final FileDownloader.DownloadCallback callback;
    final String dir;
    final String name;

    DownloadCallback(EventDetailActivity activity, FileDownloader.DownloadCallback callback, String dir, String name) {
        this.activity = activity;
        this.callback = callback;
        this.dir = dir;
        this.name = name;
    }

    @Override
    public void onProgress(long readByte, long totalByte, double progress, boolean done) {
        // Progress and max are shown in kilobytes to fit the dialog's kb number format; for
        // example, 5,242,880 bytes becomes 5120.
        activity.progressDialog.setMax((int) totalByte/1024);
        activity.progressDialog.setProgress((int) readByte/1024);
        if (done) {
            activity.mContentTitleTV.post(new DownloadSuccessTask(this));
        }
    }

    @Override
    public void onFailure(Exception e) {
        activity.mContentTitleTV.post(new DownloadFailureTask(this));
    }
}
