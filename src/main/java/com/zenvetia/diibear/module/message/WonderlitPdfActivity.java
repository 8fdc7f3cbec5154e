/*
 * Displays a local PDF, whose path comes in the launching intent, using the PDFView library, and
 * turns the favourite icon into a save-and-share button. initData reads the can_download and
 * fromResource flags to decide whether that button shows. It then builds a PDFView configurator
 * with this activity as page, load and draw listener and loads the file. Sharing copies the PDF
 * into the app's external files folder and hands it to a chooser through the FileProvider URI that
 * getShareUri returns.
 */
package com.zenvetia.diibear.module.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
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

public class WonderlitPdfActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.b_back)
    ImageButton back;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    /**
     * Set from the pdf_string_path extra; stays null when no path is given, and the save button
     * then does nothing.
     */
    private File pdfFile;
    private String pdfPath;
    private boolean canDownload = false;
    private boolean fromResource = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wonderlit_pdf_layout_new;
    }

    /**
     * copyToShareFile uses this to return early when the source PDF is missing.
     */
    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    @OnClick({R.id.b_back, R.id.t_service, R.id.ib_share})
    void click(View v) {
        switch (v.getId()) {
            // Tapping the title acts like the back button.
            case R.id.t_service:
            case R.id.b_back:
                finish();
                break;
            case R.id.ib_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // This branch shares the raw path as a file Uri, while sharePdf copies the file
                // and shares a FileProvider URI.
                Uri uri = Uri.fromFile(new File(pdfPath));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("application/pdf");
                startActivity(Intent.createChooser(intent, "Share"));
                break;
        }
    }

    private void sharePdf(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The current time in milliseconds gives each copy its own name, so repeated shares do not
        // reuse one file.
        String sharedDataPath = getExternalFilesDir(null) + "shareData" + System.currentTimeMillis() + ".pdf";
        // copyToShareFile returns null if the copy fails, and the intent then carries no stream.
        Uri uri = copyToShareFile(file.getAbsolutePath(), sharedDataPath);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.string_share)));
    }

    @Override
    protected void initData() {
        mServiceTitle.setText(R.string.txt_infant_return);
        ibShare.setVisibility(View.GONE);
        ibComment.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.VISIBLE);
        canDownload = getIntent().getBooleanExtra("can_download", false);
        fromResource = getIntent().getBooleanExtra("fromResource", false);
        // Resource PDFs show the button only when can_download is set; any other PDF always gets
        // it.
        if (fromResource) {
            if (canDownload) {
                cbFavourite.setImageResource(R.drawable.ic_attachment_download);
                cbFavourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The file is checked at tap time, so a tap on a missing file neither
                        // toasts nor shares.
                        if (pdfFile != null && pdfFile.exists()) {
                            ToastHelper.showToast(getResources().getString(R.string.has_save));
                            sharePdf(pdfFile);
                        }
                    }
                });
            } else {
                cbFavourite.setVisibility(View.GONE);
            }
        } else {
            cbFavourite.setImageResource(R.drawable.ic_attachment_download);
            cbFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pdfFile != null && pdfFile.exists()) {
                        ToastHelper.showToast(getResources().getString(R.string.has_save));
                        sharePdf(pdfFile);
                    }
                }
            });
        }
        pdfPath = getIntent().getStringExtra("pdf_string_path");
        if (pdfPath != null) {
            pdfFile = new File(pdfPath);
        }
        if (pdfPath != null) {
            pdfFile = new File(pdfPath);
            // A missing file leaves the viewer empty and shows no message.
            if (pdfFile.exists()) {
                // Configure the viewer with this activity as listener, then load the file
                PDFView.Configurator configurator = pdfView.fromFile(pdfFile);

                // The configurator's setters must run before load(), which starts loading. Calls made
                // after that are not applied to this load.
                configurator.defaultPage(0);
                configurator.onPageChange(this);
                configurator.onLoad(this);
                configurator.onDraw(this);
                configurator.enableAnnotationRendering(true);
                configurator.linkHandler(new DefaultLinkHandler(pdfView));

                configurator.load();
            }
        }
    }

    /**
     * Required by the listener interfaces; these callbacks take no action.
     */
    @Override
    public void loadComplete(int pageIndex) {

    }


    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    public Uri copyToShareFile(String inputPath, String outputPath) {
        try {
            if (!fileExists(inputPath)) {
                return null;
            }
            FileInputStream inputStream = new FileInputStream(new File(inputPath));
            // Copies in 1 KB chunks until read returns -1 at the end of the file, writing only the
            // bytes actually read each time.
            byte[] buffer = new byte[1024];
            FileOutputStream fileOutputStream = new FileOutputStream(new File(outputPath));
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            inputStream.close();
            fileOutputStream.close();
            return getShareUri(context,new File(outputPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Uri getShareUri(Context context, File file) {
        if (file != null && file.exists()) {
            // The authority is the package name plus .avatar.provider; FileProvider throws
            // IllegalArgumentException unless a provider with that authority covers the file's
            // folder.
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".avatar.provider", file);
            context.grantUriPermission(getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return fileUri;
        }
        return null;
    }
}
