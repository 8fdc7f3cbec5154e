/*
 * Receives progress and error callbacks from HttpClient.download for one attachment and mirrors
 * the progress into the activity's shared progress dialog. When the download completes or fails,
 * it posts a DownloadSuccessRunnable or a DownloadFailureRunnable to the activity's RecyclerView,
 * so the cleanup runs on the main thread. The stored callback, dir and fileName are kept only so
 * the success runnable can rebuild the saved file and hand it on.
 */
package com.zenvetia.diibear.module.newsurvey;

import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.util.FileDownloader;

class DownloadProgressHandler implements HttpClient.DownloadCallback2 {

    final NewSurveyTeacherDetailActivity activity;
    final FileDownloader.DownloadCallback callback;
    final String dir;
    final String fileName;

    DownloadProgressHandler(NewSurveyTeacherDetailActivity activity, FileDownloader.DownloadCallback callback, String dir, String fileName) {
        this.activity = activity;
        this.callback = callback;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, double speed, boolean done) {
        // Max and progress are in kilobytes to match the "%1dkb/%2dkb" format that downloadAndOpen
        // sets; e.g. 2048 of 10240 bytes shows as 2kb/10kb.
        activity.progressDialog.setMax((int) contentLength / 1024);
        activity.progressDialog.setProgress((int) bytesRead / 1024);
        // The dialog is updated on every call, but the success runnable is posted only on the
        // final call, where done is true.
        if (done) {
            activity.mRecyclerView.post(new DownloadSuccessRunnable(this));
        }
    }

    @Override
    public void onError(Exception e) {
        activity.mRecyclerView.post(new DownloadFailureRunnable(this));
    }
}
