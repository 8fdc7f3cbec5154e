/*
 * Downloads a URL with HTTP GET into dir/filename in three variants that differ only in progress
 * reporting: a ProgressDialog, none, or a BGAProgressBar. Each blocks the calling thread, creates
 * missing directories and copies the body in 1 KB chunks over any existing file. When a callback
 * is given, each then broadcasts a media scan for the file and invokes the callback. A non-200
 * response returns null, and I/O failures propagate as IOException.
 */
package com.zenvetia.diibear.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.zenvetia.diibear.module.base.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    /**
     * Called only on a 200 response, after the file is closed and the scan broadcast has been
     * sent.
     */
    public interface DownloadCallback {
        void onDownloaded(File f);
    }

    public static File downloadWithDialog(String path,String dir,String filename,ProgressDialog dialog,DownloadCallback callback) throws IOException {
        File f = new File(dir);
        if (!f.exists()) f.mkdirs();
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Asks the server not to compress, so getContentLength describes the same bytes the copy
        // loop writes.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);

        if (conn.getResponseCode() == 200) {
            int divide = 1;
            String unit = "b";

            // getContentLength returns -1 when the server sends no length.
            double total = (double)conn.getContentLength();
            // Example: 2,500,000 bytes becomes 2.5 with unit m and divide 1,000,000, and the
            // dialog max is 2. 250,000 bytes skips this branch and becomes 250 with unit k and
            // divide 1000.
            if (total >= 1000000) {
                unit = "m";
                total /= 1000000;
                divide = 1000000;
            }

            if (total >= 1000) {
                unit = "k";
                divide = 1000;
                total /= 1000;
            }
            if (dialog != null) {
                // ProgressDialog fills the two placeholders with the current progress and the max,
                // both in the chosen unit.
                dialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                dialog.setMax((int) total);
            }


            InputStream is = conn.getInputStream();
            File file = new File(f,filename);
            // filename may contain subdirectories, so its own parent is created in addition to
            // dir.
            File fileParent = file.getParentFile().getAbsoluteFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            if (file.exists()) {
                file.delete(); // If we have a file with same name
            }
            FileOutputStream fos = new FileOutputStream(file); // save the received file
            byte buff[] = new byte[1024];
            int downloaded = 0;
            int read_size = 0;
            int percentage = 0;
            do {
                read_size = is.read(buff);
                if(read_size==-1){
                    break;
                }
                fos.write(buff, 0, read_size);
                downloaded += read_size;
                // This is the downloaded amount in the same unit as the dialog max, not a
                // percentage. Example: 1,500,000 bytes read with divide 1,000,000 shows 1.
                percentage = downloaded/divide;
                if (dialog != null) {
                    dialog.setProgress(percentage);
                }
            } while (true);

            //close the out stream when complete //
            fos.flush();
            fos.close();
            is.close();

            // The media scan is sent only when a callback is supplied.
            if (callback != null) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                App.getInstance().sendBroadcast(mediaScanIntent);

                callback.onDownloaded(file);
            }

            return file;
        }
        return null;
    }

    /**
     * Same flow as downloadWithDialog without any progress reporting.
     */
    public static File download(String path,String dir,String filename,DownloadCallback callback) throws IOException {
        File f = new File(dir);
        if (!f.exists()) f.mkdirs();
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);

        if (conn.getResponseCode() == 200) {
            String unit = "b";

            double total = (double)conn.getContentLength();
            if (total >= 1000000) {
                unit = "m";
                total /= 1000000;
            }

            if (total > 1000) {
                unit = "k";
                total /= 1000;
            }

            InputStream is = conn.getInputStream();
            File file = new File(f,filename);
            File fileParent = file.getParentFile().getAbsoluteFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            if (file.exists()) {
                file.delete(); // If we have a file with same name
            }
            FileOutputStream fos = new FileOutputStream(file); // save the received file
            byte buff[] = new byte[1024];
            do {
                int read_size = is.read(buff);
                if(read_size==-1){
                    break;
                }
                fos.write(buff, 0, read_size);
            } while (true);

            //close the out stream when complete //
            fos.flush();
            fos.close();
            is.close();

            if (callback != null) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                App.getInstance().sendBroadcast(mediaScanIntent);

                callback.onDownloaded(file);
            }

            return file;
        }
        return null;
    }

    public static File downloadWithProgressBar(String path, String dir, String filename, BGAProgressBar progressBar, DownloadCallback callback) throws IOException {
        File f = new File(dir);
        if (!f.exists()) f.mkdirs();
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);

        if (conn.getResponseCode() == 200) {
            int percentage = 0;
            int progress = 0;

            // Stays -1 when the server sends no length.
            int total = conn.getContentLength();
            InputStream is = conn.getInputStream();
            File file = new File(f, filename);
            File fileParent = file.getParentFile().getAbsoluteFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            if (file.exists()) {
                file.delete(); // If we have a file with same name
            }
            FileOutputStream fos = new FileOutputStream(file); // save the received file
            byte buff[] = new byte[1024];
            do {
                int read_size = is.read(buff);

                if(read_size==-1){
                    break;
                }
                fos.write(buff, 0, read_size);
                progress += read_size;
                if (progressBar != null) {
                    // The 100L makes the product a long, so it cannot overflow for files above
                    // about 21 MB. Example: 512 bytes of 2048 gives 25.
                    int p = (int) (progress * 100L / total);
                    // setProgress is called only when the whole percentage rises, which limits UI
                    // updates to at most about 100.
                    if (percentage < p) {
                        percentage = p;
                        progressBar.setProgress(percentage);
                    }
                }

            } while (true);

            // Let the pr finish
            if (progressBar != null && percentage < 100) {
                // Steps from the last shown value up to 100 one by one, so the bar ends full even
                // when the computed percentage never reached 100.
                for (int i = percentage; i < 101; ++i) {
                    progressBar.setProgress(i);
                }
            }

            //close the out stream when complete //
            fos.flush();
            fos.close();
            is.close();

            if (callback != null) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                App.getInstance().sendBroadcast(mediaScanIntent);

                callback.onDownloaded(file);
            }

            return file;
        }
        return null;
    }
}
