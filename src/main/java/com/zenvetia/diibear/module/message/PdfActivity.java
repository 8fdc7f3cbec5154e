/*
 * Displays a PDF in a WebView by loading a bundled asset page with the PDF's path appended as its
 * query string. The path comes from the launching Intent. A download button copies the file and
 * opens a share chooser. initData reads the extras, sets up the top-bar buttons, sets pdfFile from
 * the path, and then configures and loads the WebView. The download click later runs shareFile,
 * then copyAndGetUri, then getShareUri, so it depends on pdfFile having been set. The back button
 * and the title both close the screen.
 */
package com.zenvetia.diibear.module.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a local PDF by loading a bundled HTML page with the file path as its query string; the
 * callbacks from OnPageChangeListener, OnLoadCompleteListener and OnDrawListener are implemented
 * but do nothing.
 */
public class PdfActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

    @BindView(R.id.b_back)
    ImageButton back;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;
    @BindView(R.id.webview)
    WebView mWebView;
    /**
     * Set in initData only when the "pdf_string_path" extra is present; while it stays null, the
     * download button's click does nothing.
     */
    private File pdfFile;
    private String pdfPath;
    /**
     * Read from the "can_download" and "fromResource" extras, both defaulting to false; together
     * they decide whether the download button is shown.
     */
    private boolean canDownload = false;
    private boolean fromResource = false;

    /**
     * Checks existence only; copyAndGetUri uses it to return null before opening any stream.
     */
    public static boolean fileExists(String strFile) {
        File f = new File(strFile);
        return f.exists();
    }
    /**
     * Copies the file to a new name built from getExternalFilesDir and the current time in
     * milliseconds, so repeated shares never reuse a name. It then sends the copy's content Uri
     * through a chooser. EXTRA_STREAM holds null whenever copyAndGetUri returns null.
     */
    private void shareFile(File path) {
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        String fileName = getExternalFilesDir(null) + "shareData"+System.currentTimeMillis()+".pdf";
        intentShareFile.putExtra(Intent.EXTRA_STREAM, copyAndGetUri(path.getAbsolutePath(), fileName));
        // The wildcard type lets the chooser list any app that accepts ACTION_SEND.
        intentShareFile.setType("*/*");
        startActivity(Intent.createChooser(intentShareFile, getResources().getString(R.string.string_share)));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_layout_new;
    }

    @Override
    protected void initData() {
        mServiceTitle.setText(R.string.txt_infant_return);
        ibShare.setVisibility(View.GONE);
        ibComment.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.VISIBLE);
        canDownload = getIntent().getBooleanExtra("can_download", false);
        fromResource = getIntent().getBooleanExtra("fromResource",false);
        // The button is hidden only when fromResource is true and can_download is false. For
        // example, fromResource=false shows it regardless of can_download, while fromResource=true
        // with can_download=false sets it GONE.
        if (!fromResource) {
            cbFavourite.setImageResource(R.drawable.ic_attachment_download);
            cbFavourite.setOnClickListener(v -> {
                // The file is checked at click time, so if it has vanished since opening, no toast
                // is shown and nothing is shared.
                if (pdfFile != null && pdfFile.exists()) {

                    ToastHelper.showToast(getResources().getString(R.string.has_save));
                    shareFile(pdfFile);
                }

            });
        }else {
            if(canDownload) {
                cbFavourite.setImageResource(R.drawable.ic_attachment_download);
                cbFavourite.setOnClickListener(v -> {
                    if (pdfFile != null && pdfFile.exists()) {

                        ToastHelper.showToast(getResources().getString(R.string.has_save));
                        shareFile(pdfFile);
                    }

                });
            }else{
                cbFavourite.setVisibility(View.GONE);
            }
        }
        pdfPath = getIntent().getStringExtra("pdf_string_path");
        if (pdfPath != null) {
            pdfFile = new File(pdfPath);
        }

        // With no path extra, the WebView is never configured or loaded and stays blank.
        if (pdfPath != null) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDatabaseEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            // setMixedContentMode exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // The path follows '?' without URL encoding, so it reaches the page as its raw query
            // string.
            mWebView.loadUrl("file:///android_asset/index.html?" + pdfPath);
        }

    }

    @Override
    public void onPageChanged(int i, int i1) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float v, float v1, int i) {

    }
    /**
     * Copies fromFile to toFile in 1024-byte chunks and returns a FileProvider Uri for the copy.
     * It returns null if the source is missing or any IOException is thrown. read returns -1 at
     * end of stream, and each pass writes only the len bytes read. For example, a 2500-byte file
     * is copied in reads of 1024, 1024 and 452 bytes. An existing toFile is truncated by
     * FileOutputStream.
     */
    public Uri copyAndGetUri(String fromFile,String toFile) {
        try {
            if(!fileExists(fromFile)){
                return null;
            }
            FileInputStream in = new FileInputStream(new File(fromFile));

            int len = 0;
            byte[] buf = new byte[1024];
            FileOutputStream out = new FileOutputStream(new File(toFile));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

            // activity, a field from BaseActivity, serves as the Context.
            return getShareUri(activity, new File(toFile));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Returns null for a null or missing file. getUriForFile needs a FileProvider declared with
     * authority package name plus ".avatar.provider" whose paths cover f; otherwise it throws
     * IllegalArgumentException. Read permission is then granted to this app's own package.
     */
    public Uri getShareUri(Context ctx, File f) {
        if(f!=null && f.exists()){
            Uri imageUri= FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".avatar.provider",f);
            ctx.grantUriPermission(this.getPackageName(),imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return imageUri;
        }
        return null;
    }

    @Override
    public void loadComplete(int i) {

    }

    @OnClick({R.id.b_back, R.id.t_service, R.id.ib_share})
    void click(View view) {
        switch (view.getId()) {
            case R.id.b_back:
            case R.id.t_service:
                finish();
                break;
            case R.id.ib_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pdfPath)));
                shareIntent.setType("application/pdf");
                startActivity(Intent.createChooser(shareIntent, "Share"));
                break;

        }
    }
}
