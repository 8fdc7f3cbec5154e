/*
 * Lets the user handle a drawing saved as numbered page images: preview the first page, copy all
 * pages to the gallery, continue to upload, or open every page in the gallery viewer. Pages are
 * found by name in the screenshot folder, built from imageId and imageCount taken from the
 * launching intent.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class UploadPortfolioActivity extends BaseActivity {

    @BindView(R.id.iv_upload)
    ImageView ivUpload;

    /**
     * Id and page count from the intent; both default to 0, and a count of 0 leaves the page list
     * empty.
     */
    long imageId;
    int imageCount;
    ArrayList<String> imagePaths;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_portfolio;
    }

    @Override
    protected void initData() {
        imageId = getIntent().getLongExtra("imageId", 0);
        imageCount = getIntent().getIntExtra("imageCount", 0);

        // The preview is always page 0: for id 7 it loads Draw_7p0.jpg from the screenshot folder.
        String imageName = "Draw_" + imageId + "p0.jpg";
        ImageLoader.display(this, Uri.parse(AppDirs.screenshotDir+imageName).toString(), ivUpload);

        imagePaths = new ArrayList<>();
        for (int i=0; i<imageCount; i++) {
            imageName = "Draw_" + imageId + "p" + i + ".jpg";
            imagePaths.add("file://" + Uri.parse(AppDirs.screenshotDir+imageName).toString());
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save_to_local, R.id.tv_upload, R.id.iv_upload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save_to_local:
                // Copies every page into the phone's gallery; insertImage gives null for a page it
                // could not add.
                boolean saved = true;
                for (int i=0; i<imageCount; i++) {
                    String imageName = "Draw_" + imageId + "p" + i + ".jpg";
                    try {
                        // The &= keeps saved false after any failed page while the remaining pages
                        // are still tried.
                        saved &= MediaStore.Images.Media.insertImage(getContentResolver(), AppDirs.screenshotDir + imageName, imageName, null) != null;
                    } catch (FileNotFoundException e) {
                        saved = false;
                    }
                }
                ToastUtils2.show(saved ? R.string.toast_edit_name_success : R.string.save_image_fail);
                break;
            case R.id.tv_upload:
                // Only the id is passed on; the next screen gets no page list.
                startActivity(new Intent(this, UploadPortfolioSuccessActivity.class).putExtra("imageId", imageId));
                break;
            case R.id.iv_upload:
                Intent intent = new Intent(this, PortfolioGalleryActivity.class);
                intent.putStringArrayListExtra("images", imagePaths);
                startActivity(intent);
                break;
        }
    }
}
