/*
 * Full-screen photo viewer. initData fills parallel lists of photo URLs, dates and descriptions
 * from intent extras, starts the pager on the requested position and shows that page's text.
 * Tapping a photo slides the title bar up and the description bar down off screen, or back again,
 * using positions captured on the first tap. The save button is shown only for web URLs; it
 * downloads the current photo into the download cache with a progress dialog, adds the file to the
 * media store and asks for a media scan.
 */
package com.zenvetia.diibear.module.infant;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.infant.adapter.PhotoPagerAdapter;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.ScreenUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.CustomerViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 照片预览
 */
public class PreviewPhotoActivity extends BaseActivity {

    @BindView(R.id.vp_photo)
    CustomerViewPager vpPhoto;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.text_date)
    CustomerTextView textDate;
    @BindView(R.id.img_save)
    ImageView img_save;
    @BindView(R.id.text_desc)
    TextView textDesc;

    /**
     * initData adds to this list in place rather than reassigning it, and the adapter below is
     * constructed with it.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    private PhotoPagerAdapter adapter = new PhotoPagerAdapter(photoUrls);
    /**
     * Starting page, taken from "extraSelectPosition" when present.
     */
    private int currentPosition = 0;

    /**
     * Indexed by page position alongside photoUrls; either list may be shorter, in which case
     * showPageText leaves that text unchanged.
     */
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<String> descriptions = new ArrayList<>();

    /**
     * -1 means "not measured yet"; animateControls fills these in on its first call.
     */
    private int titleHeight = -1, descHeight = -1, titleY = -1, descY = -1;
    /**
     * Read once at construction and used as the off-screen target for the description bar.
     */
    private int screenHeight = ScreenUtils2.getScreenHeight();
    /**
     * Flipped by animateControls; the tap listener reads it to decide which way to slide.
     */
    private boolean controlsVisible = true;

    private void downloadPhoto(String url) {
        // Split before the empty check, so getFileParts must accept an empty or unusual URL; a
        // null result also aborts the download.
        String[] f = FileUtils.getFileParts(url);
        if (TextUtils.isEmpty(url) || f == null) {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.downloading);
        // Progress is reported in units of 1000 bytes, so the two numbers read as kb.
        progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // A timestamp-based name keeps repeated saves from overwriting each other.
        final String fileName = String.format("down_%d.jpg",System.currentTimeMillis());
        HttpClient.download(url, this ,
                AppDirs.downloadCacheDir, fileName, new HttpClient.DownloadCallback2() {
                    @Override
                    public void onProgress(long soFar, long total, double progress, boolean completed) {
                        // The completed callback closes the dialog and hands the rest to the UI
                        // thread via post; the early return skips the progress update.
                        if (completed) {
                            progressDialog.cancel();
                            vpPhoto.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.text_downloaded);
                                    // Plain string concatenation, so downloadCacheDir has to end
                                    // with a path separator for this to point at the saved file.
                                    final File file = new File(AppDirs.downloadCacheDir+fileName);
                                    if(file.exists()) {
                                        // Video files get a MediaStore row built by
                                        // buildVideoValues; anything else is added as an image.
                                        if(FileUtils.isVideoFile(file.getAbsolutePath())) {
                                            ContentResolver cr = getContentResolver();
                                            ContentValues values = buildVideoValues(activity, file, System.currentTimeMillis());
                                            cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                        } else {
                                            try {
                                                MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                                        file.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Requests a scan so gallery apps pick up the new file.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + file.getAbsolutePath())));
                                    }
                                }
                            });
                            return;
                        }
                        // Both values are divided by 1000 and cast to int; a total of 2,500,000
                        // bytes with 1,000,000 received shows 1000 of 2500.
                        progressDialog.setMax((int) (total / 1000));
                        progressDialog.setProgress((int) (soFar / 1000));
                    }

                    @Override
                    public void onError(Exception e) {
                        // Any failure closes the dialog and shows a toast; nothing is retried.
                        progressDialog.cancel();
                        showToast(R.string.toast_download_fail);
                    }
                });
    }

    /**
     * Builds the row for a video insert: name and display name both come from the file, and all
     * three timestamps get the same "now" value.
     */
    static public ContentValues buildVideoValues(Context context, File file, long now) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // The MIME type is fixed regardless of the file's actual format.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, now);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, now);
        values.put(MediaStore.Video.Media.DATE_ADDED, now);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    private void showPageText(int pos) {
        // Index checks guard each list on its own, so a page with no matching entry keeps the
        // previous page's date or description.
        if (pos <= dates.size() - 1) {
            String date = dates.get(pos);
            textDate.setText(date);
        }

        if (pos <= descriptions.size() - 1) {
            String desc = descriptions.get(pos);
            textDesc.setText(desc);
        }
    }

    /**
     * Slides both bars with 200 ms animations on their "y" property: the title between its own y
     * and minus its height, the description between its y and the screen's bottom edge.
     */
    private void animateControls(boolean visible) {
        // Measured lazily so the views are laid out; the first call happens on a tap while the
        // bars are visible, so the recorded y values are their shown positions. For a title at y 0
        // with height 48, hiding animates y from 0 to -48.
        if (titleHeight <= -1) {
            int[] location = new int[2];
            rlTitle.getLocationInWindow(location);
            titleY = location[1];
            titleHeight = rlTitle.getLayoutParams().height;
        }

        // Uses the layout-params height, which is the value set in the layout rather than a
        // measured size.
        if (descY <= -1) {
            int[] location = new int[2];
            llDesc.getLocationInWindow(location);
            descY = location[1];
            descHeight = llDesc.getLayoutParams().height;
        }
        if (visible) {
            ObjectAnimator.ofFloat(rlTitle, "y", -titleHeight, titleY).setDuration(200).start();
            ObjectAnimator.ofFloat(llDesc, "y", screenHeight, descY).setDuration(200).start();
            controlsVisible = true;
        } else {
            ObjectAnimator.ofFloat(rlTitle, "y", titleY, -titleHeight).setDuration(200).start();
            ObjectAnimator.ofFloat(llDesc, "y", descY, screenHeight).setDuration(200).start();
            controlsVisible = false;
        }

    }

    /**
     * All lists are filled before the adapter is set, so the pager sees every URL on its first
     * layout.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("extraPhotoList")) {
            ArrayList<String> list = intent.getStringArrayListExtra("extraPhotoList");
            // The position is read only when a photo list extra exists.
            if (intent.hasExtra("extraSelectPosition")) {
                currentPosition = intent.getIntExtra("extraSelectPosition", 0);
            }
            if (list != null) {
                photoUrls.addAll(list);
            }
        }

        if (intent.hasExtra("extraParamsDate")) {
            ArrayList<String> list = intent.getStringArrayListExtra("extraParamsDate");
            if (list != null) {
                dates.addAll(list);
            }
        }
        if (intent.hasExtra("extraParamsDesc")) {
            ArrayList<String> list = intent.getStringArrayListExtra("extraParamsDesc");
            if (list != null) {
                descriptions.addAll(list);
            }
        }
        vpPhoto.setAdapter(adapter);
        // Setting the item does not report a position the pager already shows, so the first page's
        // text and save button are set by the explicit call below.
        vpPhoto.setCurrentItem(currentPosition);
        // Guarded because pageSelected reads photoUrls at the position, which would throw on an
        // empty list.
        if (!photoUrls.isEmpty()) {
            pageSelected(vpPhoto.getCurrentItem());
        }

        // Each tap toggles the bars based on controlsVisible.
        adapter.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (controlsVisible) {
                    animateControls(false);
                } else {
                    animateControls(true);
                }
            }
        });

    }


    /**
     * Bound to img_back and img_save by the view binding, which debounces both.
     */
    @OnClick
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_save:
                // Downloads whichever page the pager shows at the time of the click.
                downloadPhoto(photoUrls.get(vpPhoto.getCurrentItem()));
                break;
        }
    }

    /**
     * Called by the binding's page listener and once from initData; expects a valid index into
     * photoUrls.
     */
    @OnPageChange
    void pageSelected(int position) {
        showPageText(position);
        String url = photoUrls.get(position);
        // A substring test, so "https" URLs also pass; any URL without "http", such as a local
        // path, hides the save button.
        if (url.contains("http")) {
            img_save.setVisibility(View.VISIBLE);
        } else {
            img_save.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_photo;
    }
}
