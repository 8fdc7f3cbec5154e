/*
 * Shows a lesson PDF named by a ContentDetailModel from the intent extras. initData builds a local
 * path under AppDirs.pdfDir, then either loads the cached file or downloads it on a worker thread.
 * The download's result reaches the handler on the main thread as message 1 (done) or 2 (failed).
 * The title bar's right action is visible only while a local file exists, and it shares that file
 * through FileProvider.
 */
package com.zenvetia.diibear.module.newestore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.ContentDetailModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.io.IOException;

public class PdfLessonActivity extends BaseActivity implements OnPageChangeListener,
        OnLoadCompleteListener, com.github.barteksc.pdfviewer.listener.OnDrawListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private ContentDetailModel contentDetail;
    private String url;
    /**
     * The full path is saveDir concatenated directly with fileName, so saveDir has to end with a
     * separator.
     */
    private String saveDir = AppDirs.pdfDir;
    private String fileName;
    private String filePath;
    private boolean downloaded;
    private File localFile;

    /**
     * A Handler built without a Looper binds to the thread creating the activity, which lets the
     * worker thread hand results back to the UI. Message 1 marks the download done and loads the
     * PDF. Message 2 deletes whatever was written and shows an error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downloaded = true;
                    // This always passes here, because fileName is built ending in .pdf.
                    if (filePath.contains("pdf")) {
                        loadPdf(filePath);
                        titleBar.setRightImageActionVisible(View.VISIBLE);
                    }
                    break;
                case 2:
                    new File(filePath).delete();
                    showToast("error");
                    break;
            }
        }
    };

    /**
     * Returns the text after the last dot, or the whole string when there is no dot. For example,
     * "Unit.v2.pdf" gives "pdf" and "Intro" gives "Intro".
     */
    public static String getExtension(String uri) {
        String uri_str;
        uri_str = uri;
        int dotPos = uri.lastIndexOf(".");
        if (0 <= dotPos) {
            return uri_str.substring(dotPos + 1);
        }
        return uri_str;
    }

    /**
     * The loading indicator is hidden in loadComplete, once the document has loaded, or in onPause; a missing
     * file leaves it showing.
     */
    private void loadPdf(String path) {
        ToastHelper.showToast(getResources().getString(R.string.has_save));
        showLoading();
        File file = new File(path);
        if (path != null){
            file = new File(path);
            if (file.exists()) {
                // Registers this activity as the page-change, load and draw listener. load()
                // starts rendering, and loadComplete later hides the indicator.
                PDFView.Configurator configurator = pdfView.fromFile(file);
                configurator.defaultPage(0);
                configurator.onPageChange(this);
                configurator.onLoad(this);
                configurator.onDraw(this);
                configurator.enableAnnotationRendering(true);
                configurator.load();
            }
        }
    }

    /**
     * getUriForFile needs a FileProvider whose authority is the package name plus
     * ".avatar.provider", with paths covering the PDF directory; otherwise it throws.
     */
    private void shareFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        uri = FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        startActivity(Intent.createChooser(
                intent, getResources().getString(R.string.string_share)));
    }

    /**
     * The progress dialog is shown on the main thread and handed to FileDownloader, which runs on
     * a worker thread. Success posts message 1 through the callback, and any exception posts
     * message 2. The dialog is dismissed in finally whether the download succeeds or fails.
     */
    private void downloadFile() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadWithDialog(url, saveDir,
                            fileName, progressDialog, new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(File file) {
                                    handler.sendEmptyMessage(1);
                                }
                            });
                } catch (final IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                } finally {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extra = getIntent().getExtras();
        // initData needs the intent to carry extras: with none, extra is null and getParcelable
        // throws.
        contentDetail = (ContentDetailModel) extra.getParcelable("contentDetail");
        // Without a content model the method returns early, leaving the title, the share action
        // and the viewer unset.
        if (null == contentDetail) {
            return;
        }
        titleBar.setTitle(contentDetail.getName());
        titleBar.setRightActionIconOrText(R.drawable.ic_attachment_download, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shares only when the local file exists on disk; otherwise nothing happens.
                if (localFile != null && localFile.exists()) {
                    ToastHelper.showToast(getResources().getString(R.string.has_save));
                    shareFile(localFile);
                }
            }
        });
        url = contentDetail.getUrl();
        // The name part is the content name's text after its last dot. For example, name "Unit
        // 1.pdf" with id 42 gives "pdf-42.pdf".
        fileName = getExtension(contentDetail.getName()) + "-" + contentDetail.getId() + ".pdf";
        filePath = saveDir + fileName;
        localFile = new File(filePath);
        if (localFile.exists() && filePath.contains("pdf")) {
            titleBar.setRightImageActionVisible(View.VISIBLE);
            loadPdf(filePath);
        } else {
            titleBar.setRightImageActionVisible(View.GONE);
            downloadFile();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the indicator here means a load that never completes does not leave it on screen
        // after the user leaves.
        hideLoading();
    }

    @Override
    public void loadComplete(int nbPage) {
        hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_layout_course;
    }

    /**
     * The PDF viewer listeners require these callbacks; page changes and drawn layers need no
     * handling.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }
}
