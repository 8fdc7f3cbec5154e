/*
 * Receives progress from the HTTP client for a MainWebActivity download and mirrors it in the
 * activity's progress dialog. On finishing or on failure it posts a Runnable to the web view, so
 * cleanup and the result run on the UI thread. The dir and fileName fields let the success path
 * rebuild the saved file's location.
 */
package com.zenvetia.diibear.module.message;

import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.util.FileDownloader;

class DownloadProgressListener implements HttpClient.DownloadCallback2 {

    final MainWebActivity activity;
    final FileDownloader.DownloadCallback callback;
    final  String dir;
    final String fileName;

    DownloadProgressListener(MainWebActivity activity, FileDownloader.DownloadCallback callback, String dir, String fileName) {
        this.activity = activity;
        this.callback = callback;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void onProgress(long current, long total, double progress, boolean finished) {
        // Both values are divided by 1024, so the dialog counts in kilobytes; for example, 5120 of
        // 10240 bytes shows as 5 of 10.
        activity.progressDialog.setMax((int) total / 1024);
        activity.progressDialog.setProgress((int) current / 1024);
        if (finished) {
            activity.webView1.post(new DownloadSuccessRunnable(this));
        }
    }

    @Override
    public void onFailure(Exception e) {
        activity.webView1.post(new DownloadFailureRunnable(this));
    }

}
