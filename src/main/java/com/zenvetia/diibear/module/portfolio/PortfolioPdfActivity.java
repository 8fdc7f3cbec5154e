/*
 * Shows a portfolio PDF passed in by URL, downloading it once into the app's PDF folder and
 * opening it from there. initData derives a local file name from the child id and the URL. An
 * existing file is shown at once; otherwise downloadAndShow fetches it on a worker thread and
 * reports through handler. Message 1 from the handler shows the file and message 2 deletes it. The
 * download button shares the local copy, and pressing back before the download finishes removes
 * the file.
 */
package com.zenvetia.diibear.module.portfolio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.ToastHelper;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.ThreadUtils;

import java.io.File;
import java.io.IOException;

public class PortfolioPdfActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    @BindView(R.id.b_back)
    ImageButton back;
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    private String pdfUrl;
    /**
     * Full local path, defaultDirectory plus fileName; the download, the handler and onBackPressed
     * all use it.
     */
    private String filePath;
    private File pdfFile;
    private String defaultDirectory = AppDirs.pdfDir;
    private String fileName;
    /**
     * Set only when the download callback fires; onBackPressed deletes the file while this is
     * still false.
     */
    private boolean downloaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_layout;
    }

    /**
     * Created during activity construction on the main thread, so messages posted from the
     * download thread are handled on the main thread, where views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downloaded = true;
                    if (filePath.contains("pdf")) {
                        showPdf(filePath);
                    }
                    break;
                case 2:
                    // A failed download can leave a partial file; deleting it keeps initData from
                    // treating that file as a complete copy next time.
                    new File(filePath).delete();
                    showToast("error");
                    break;
            }
        }
    };

    private void showPdf(String filePath) {
        showLoading();
        File pdfFile = new File(filePath);
        if (filePath != null) {
            File fileIsExist = new File(pdfFile.getPath());
            if (!fileIsExist.exists()) {
                return;
            }
            // Opens at the first page with annotations rendered; this activity receives the
            // page-change, load and draw callbacks.
            PDFView.Configurator configurator = pdfView.fromFile(fileIsExist);
            configurator.defaultPage(0);
            configurator.onPageChange(this);
            configurator.onLoad(this);
            configurator.onDraw(this);
            configurator.enableAnnotationRendering(true);
            configurator.load();
        }
    }

    private void sharePdf(File targetFile) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The authority is the package name plus .avatar.provider, which has to match a
        // FileProvider declared for this app; the chooser lets the user pick the receiving app.
        Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".avatar.provider", targetFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.string_share)));
    }

    private void downloadAndShow() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread. Success posts message 1 and any exception posts
                    // message 2; finally dismisses the dialog in both cases.
                    FileDownloader.downloadWithDialog(pdfUrl, defaultDirectory, fileName, progressDialog, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File f) {
                            handler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mServiceTitle.setText(R.string.txt_infant_return);
        ibShare.setVisibility(View.GONE);
        ibComment.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.VISIBLE);
        cbFavourite.setImageResource(R.drawable.ic_attachment_download);
        cbFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only when the local copy exists; before the download completes, the tap
                // does nothing.
                if (pdfFile != null && pdfFile.exists()) {
                    ToastHelper.showToast(getResources().getString(R.string.has_save));
                    sharePdf(pdfFile);
                }
            }
        });
        pdfUrl = getIntent().getStringExtra("PortfolioUrl");
        if (pdfUrl != null) {
            // For example, child 42 and a URL whose last 20 characters are T give "42" + T +
            // ".pdf". The same child and URL always map to the same file, which is how a cached
            // copy is found again.
            fileName = GlobalState.currentChild.getId() + pdfUrl.substring(pdfUrl.length() - 20) + ".pdf";
        }
        filePath = defaultDirectory + fileName;
        pdfFile = new File(filePath);
        // A file downloaded earlier skips the network.
        if (pdfFile.exists() && filePath.contains("pdf")) {
            showPdf(filePath);
        } else {
            downloadAndShow();
        }
    }

    @OnClick({R.id.b_back, R.id.t_service})
    void click(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.t_service:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes whatever an unfinished download left behind, so a partial file is not later
        // shown as cached.
        if (!downloaded) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    public void loadComplete(int nbPages) {
        hideLoading();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }
}
