/*
 * Shows a swipeable gallery of photo URLs passed in the launching intent, opening at a given
 * index, and lets the user save the visible photo to the device. initData reads the extras, hides
 * the description, date and comment views, then builds the adapter and pager. A page listener
 * keeps an "n/total" title in step with the pager. Saving downloads on a worker thread behind a
 * progress dialog, then posts back to the UI thread to add the file to the media store and request
 * a media scan.
 */
package com.zenvetia.diibear.module.home;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.base.BaseListPagerAdapter;
import com.zenvetia.diibear.module.home.adapter.SchoolPhotoAdapter;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class SchoolDetailPhotoActivity extends BaseActivity {

    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_photoShare)
    ImageView ivPhotoShare;
    @BindView(R.id.tv_photoTitle)
    TextView photoTitle;
    @BindView(R.id.rl_img_desc)
    RelativeLayout mPhotoDesc;
    @BindView(R.id.rl_action_bar)
    RelativeLayout mActionBar;
    @BindView(R.id.tv_img_date)
    TextView mPhotoDate;
    @BindView(R.id.tv_img_comments)
    TextView mPhotoComments;
    @BindView(R.id.gvp_gallery)
    CustomerViewPager photoShowGallery;

    @BindView(R.id.text_save)
    TextView textSave;

    private SchoolPhotoAdapter adapter;

    /**
     * Index of the page to show; it starts as the intent's value and is refreshed from the pager
     * on every page change.
     */
    private int position;

    /**
     * The URLs in display order; the pager, the title and the save action all index into this
     * array.
     */
    private String[] photoUrls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initData() {
        // Order matters: init iterates photoUrls, so the extras must be read first.
        readIntentExtras();
        hideInfoViews();
        init();
    }

    protected void readIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        // The save text appears only while GlobalState.isUploading is set; the share icon stays
        // hidden in both branches.
        if (GlobalState.isUploading) {
            textSave.setVisibility(View.VISIBLE);
            ivPhotoShare.setVisibility(View.GONE);
        } else {
            textSave.setVisibility(View.GONE);
            ivPhotoShare.setVisibility(View.GONE);
        }
        if (extras != null) {
            // getInt returns 0 when the key is missing, so the gallery then opens on the first
            // photo.
            position = extras.getInt("position");
            photoUrls = extras.getStringArray("schoolDetailPhotos");
        }
    }

    protected void hideInfoViews() {
        mPhotoDesc.setVisibility(View.GONE);
        mPhotoDate.setVisibility(View.GONE);
        mPhotoComments.setVisibility(View.GONE);
    }

    private void init() {
        ArrayList<String> photoList = new ArrayList<String>();
        for (String url : photoUrls) {
            photoList.add(url);
        }
        adapter = new SchoolPhotoAdapter(activity, photoList);
        // The listener ignores its argument and re-reads the pager's current item inside
        // updatePageTitle.
        adapter.setPageListener(new BaseListPagerAdapter.PageListener() {
            @Override
            public void onPageChanged(int position) {
                updatePageTitle();
            }
        });
        final Animation backzoomin = AnimationUtils.loadAnimation(activity, R.anim.backzoomin);
        photoShowGallery.startAnimation(backzoomin);
        photoShowGallery.setVerticalFadingEdgeEnabled(false);
        photoShowGallery.setHorizontalFadingEdgeEnabled(false);
        photoShowGallery.setAdapter(adapter);
        // Jumps to the photo the caller chose instead of the first one.
        photoShowGallery.setCurrentItem(position);
        iv_share.setVisibility(View.GONE);
    }

    public void updatePageTitle() {
        position = photoShowGallery.getCurrentItem();
        // Converts the zero-based index to a one-based count, so index 2 of 5 URLs shows "3/5".
        photoTitle.setText((position + 1) + "/" + photoUrls.length);
    }

    @OnClick({R.id.iv_close, R.id.iv_save})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_save:
                int currentItem = photoShowGallery.getCurrentItem();
                // Saves whichever page is visible at tap time, not the position the activity was
                // opened with.
                final String url = photoUrls[currentItem];
                final String dir = AppDirs.downloadCacheDir;
                // The name is the current time in milliseconds plus ".jpg", so repeated saves get
                // distinct files.
                final String fileName = System.currentTimeMillis() + ".jpg";
                // The dialog is handed to the downloader so it can show progress, and tapping
                // outside cannot dismiss it mid-download.
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The download runs off the UI thread. All dialog, toast and media-store work is
                // then posted back through the pager view.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileDownloader.downloadWithDialog(url, dir, fileName, dialog, new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(File f) {
                                    photoShowGallery.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            showToast(R.string.image_download);
                                            // Joins the path by plain concatenation, so
                                            // downloadCacheDir must end with a separator for this
                                            // to match the downloaded file.
                                            File file = new File(dir + fileName);
                                            if (file.exists()) {
                                                // The branch is chosen by the file path, and these
                                                // names always end in ".jpg".
                                                if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                                                    ContentResolver contentResolver = getContentResolver();
                                                    ContentValues contentValues = buildVideoContentValues(activity, file, System.currentTimeMillis());
                                                    contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

                                                } else {
                                                    try {
                                                        // Copies the image into the media store's image
                                                        // collection. A missing file is only logged, and the
                                                        // scan broadcast below still runs.
                                                        MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                                                file.getAbsolutePath(), fileName, null);

                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                        Uri.parse("file://" + file.getAbsolutePath())));
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (IOException e) {

                            // On download failure the dialog is dismissed and an error toast
                            // shown, both on the UI thread via post.
                            photoShowGallery.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    ToastUtils2.showToast(R.string.toast_download_fail);
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds the row for inserting a file into the media store's video table. The MIME type is
     * fixed at "video/3gp" whatever the file holds. The same timestamp fills the taken, modified
     * and added columns, and the size comes from file.length(), which is 0 for a missing file.
     */
    public static ContentValues buildVideoContentValues(Context context, File file, long now) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, file.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, now);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, now);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, now);
        values.put(MediaStore.Video.VideoColumns.SIZE, file.length());

        return values;
    }

    @Override
    protected void onDestroy() {
        // Clears the adapter's content before the base class tears down the activity.
        adapter.clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
