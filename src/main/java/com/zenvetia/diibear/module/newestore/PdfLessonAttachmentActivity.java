/*
 * Opens a lesson attachment named by intent extras (name, url, type, id). The file is kept under
 * AppDirs.pdfDir and downloaded on a worker thread when it is not cached. PDFs are shown in the
 * embedded viewer, and any other type is handed to FileUtils.openFile with the viewer hidden. The
 * handler receives the download result as message 1 or 2 on the main thread, and the title bar's
 * right action shares the local file once it exists.
 */
package com.zenvetia.diibear.module.newestore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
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
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.io.IOException;

public class PdfLessonAttachmentActivity extends BaseActivity implements OnPageChangeListener,
        OnLoadCompleteListener, com.github.barteksc.pdfviewer.listener.OnDrawListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private int id;
    private String url;
    private String saveDir = AppDirs.pdfDir;
    private String fileName;
    private String filePath;
    private boolean downloaded;
    /**
     * Set from the built path in initData and again after a non-PDF download; the share action
     * reads it.
     */
    private File localFile;
    private String type;
    private String name;

    /**
     * Message 1 follows the same split as initData: PDFs load in the viewer and other types open
     * externally. In both cases the share action is shown. Message 2 deletes the partly written
     * file and shows an error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downloaded = true;
                    if (filePath.endsWith("pdf")) {
                        loadPdf(filePath);
                    } else {
                        localFile = new File(filePath);
                        ToastHelper.showToast(getResources().getString(R.string.has_save));
                        FileUtils.openFile(context, localFile);
                        pdfView.setVisibility(View.GONE);
                    }
                    titleBar.setRightImageActionVisible(View.VISIBLE);
                    break;
                case 2:
                    new File(filePath).delete();
                    showToast("error");
                    break;
            }
        }
    };

    /**
     * Removes the text from the last dot onward. For example, "Notes.final.docx" gives
     * "Notes.final", and "Notes" is returned unchanged.
     */
    public static String stripExtension(String str) {
        int pos = str.lastIndexOf(".");
        if (pos == -1) return str;
        return str.substring(0, pos);
    }

    /**
     * Shows the saved toast and the loading indicator. When the file does not exist, nothing loads
     * and the indicator stays until onPause.
     */
    private void loadPdf(String path) {
        ToastHelper.showToast(getResources().getString(R.string.has_save));
        showLoading();
        File file = new File(path);
        if (path != null){
            file = new File(path);
            if (file.exists()) {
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
     * The FileProvider authority is the package name plus ".avatar.provider"; getUriForFile throws
     * unless that provider covers the attachment directory.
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
     * The dialog is shown on the main thread before the worker starts. The worker posts 1 from the
     * download callback or 2 on any exception, and it dismisses the dialog in finally.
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
        Intent intent = getIntent();
        titleBar.setTitle(intent.getStringExtra("name"));
        titleBar.setRightActionIconOrText(R.drawable.ic_attachment_download, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localFile != null && localFile.exists()) {
                    ToastHelper.showToast(getResources().getString(R.string.has_save));
                    shareFile(localFile);
                }
            }
        });
        // The name extra must be present, because stripExtension calls lastIndexOf on it.
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        type = intent.getStringExtra("type");
        id = intent.getIntExtra("id", 0);
        // For example, name "Week 3.docx", id 7 and type "pdf" give "Week 3-7.pdf". A missing id
        // becomes 0, and a missing type is concatenated as "null", which then takes the non-PDF
        // path.
        fileName = stripExtension(name) + "-" + id + "." + type;
        filePath = saveDir + fileName;
        localFile = new File(filePath);
        if (localFile.exists()) {
            // The PDF check is endsWith on the full path, so only names ending in "pdf" go to the
            // embedded viewer.
            if (filePath.endsWith("pdf")) {
                loadPdf(filePath);
            } else {
                pdfView.setVisibility(View.GONE);
                ToastHelper.showToast(getResources().getString(R.string.has_save));
                FileUtils.openFile(context, localFile);
            }
            titleBar.setRightImageActionVisible(View.VISIBLE);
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
        // This hides the loading indicator even if a PDF load is still pending or never started.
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
     * Required by the PDF viewer listener interfaces; these callbacks have no handling.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }
}
