/*
 * Rebuilds the path of the first uploaded page from the "imageId" extra in initData and displays
 * it. The share action reuses that same File, so both the preview and the share depend on the page
 * still being in the screenshot directory.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.image.ImageLoader;

import java.io.File;

/**
 * Shown after the drawing pages were uploaded: the first page (Draw_<imageId>p0.jpg, imageId as
 * given to UploadPortfolioActivity) with a share and a close action.
 */
public class UploadPortfolioSuccessActivity extends BaseActivity {

    @BindView(R.id.iv_upload)
    ImageView ivUpload;

    /**
     * Built in initData and shared on tv_share. With no extra, imageId is 0 and the path ends in
     * Draw_0p0.jpg.
     */
    private File preview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_portfolio_success;
    }

    @Override
    protected void initData() {
        long imageId = getIntent().getLongExtra("imageId", 0);
        preview = new File(AppDirs.screenshotDir, "Draw_" + imageId + "p0.jpg");
        ImageLoader.display(this, Uri.parse(preview.getPath()).toString(), ivUpload);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                Uri uri = Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider", preview)
                        : Uri.fromFile(preview);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_portfolio));
                // Lets the receiving app read the content Uri, which it could not open without
                // this grant.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share_portfolio)));
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
