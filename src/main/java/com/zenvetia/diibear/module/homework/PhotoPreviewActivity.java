/*
 * Displays a list of MomentPhotos from the Intent in a swipeable pager and lets the user save,
 * download or share the photo on the current page. readIntentExtras fills the list and start
 * index, updateShareSaveVisibility sets icon visibility from GlobalState and sizes the shared
 * bitmap array, and init builds one fragment per photo and hooks refreshPageUi to page changes, so
 * these three must run in that order. The download, download-and-share and photo-share actions
 * pick the same source for the current item, fetch it on a ThreadUtils worker, and post their
 * results back to the main thread through a view. On Android 8.0 only, onCreate clears the screen
 * orientation of a translucent window by reflection before the base class runs.
 */
package com.zenvetia.diibear.module.homework;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.bumptech.glide.Glide;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.homework.adapter.PhotoPreviewPagerAdapter;
import com.zenvetia.diibear.module.homework.event.RefreshEvent;
import com.zenvetia.diibear.util.BitmapUtils;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerViewPager;
import com.zenvetia.diibear.view.UrlTouchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 照片预览与分享
 */
public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Static, so one array is shared by every instance of this activity; updateShareSaveVisibility
     * replaces it with one slot per photo and onDestroy recycles each non-null entry.
     */
    public static Bitmap[] bitmaps;
    @BindView(R.id.photo_show_gallery)
    CustomerViewPager photoShowGallery;
    @BindView(R.id.iv_share)
    ImageView mShareIV;
    @BindView(R.id.rl_photo_main)
    RelativeLayout rlPhotoMain;
    /**
     * Read from the "photos" extra; nearly every method indexes it by pager position, so it must
     * be non-null and non-empty once initData has run.
     */
    private ArrayList<MomentPhotos> photos;
    /**
     * Starts as the "position" extra and is then kept equal to the pager's current item by
     * refreshPageUi; the save popup and the tvLook toggle act on the photo at this index.
     */
    private int currentIndex;
    PhotoPreviewPagerAdapter adapter;
    /**
     * Holds one fragment per photo in the same order as photos, so index i of both lists refers to
     * the same item.
     */
    private ArrayList<PhotoPreviewFragment> fragments = new ArrayList<PhotoPreviewFragment>();
    /**
     * Built lazily by the first showSavePopup call and reused after that.
     */
    private PopupWindow savePopup;
    /**
     * Built once by showLoadingDialog; the callbacks in downloadPhoto dismiss it, so it must have
     * been shown before they run.
     */
    private Dialog loadingDialog;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.barTitle)
    TextView tvTitle;
    @BindView(R.id.photo_title)
    TextView photoTitle;
    @BindView(R.id.photo_title)
    TextView mPhotoTitle;
    @BindView(R.id.action_bar)
    RelativeLayout mActionBar;
    @BindView(R.id.photo_comments)
    TextView mPhotoComments;
    @BindView(R.id.photo_date)
    TextView mPhotoDate;
    @BindView(R.id.photo_desc)
    RelativeLayout mPhotoDesc;
    @BindView(R.id.text_save)
    TextView textSave;

    /**
     * Taken from the "hide_text" extra; when true the description block is hidden for the whole
     * session.
     */
    private boolean hideText;

    @BindView(R.id.iv_save)
    ImageView iv_save;
    @BindView(R.id.iv_share)
    ImageView iv_share;

    @BindView(R.id.linear_fun)
    LinearLayout linear_fun;

    /**
     * Point into the loading dialog's content view and stay null until showLoadingDialog first
     * builds it; the progress bar is handed to FileDownloader and swapped for finishLayout when a
     * download completes.
     */
    private BGAProgressBar downloadProgress;
    private LinearLayout finishLayout;

    /**
     * Does nothing when the popup was never created or is already hidden, so both popup buttons
     * can call it unconditionally.
     */
    private void dismissPopup() {
        if (savePopup != null && savePopup.isShowing()) {
            savePopup.dismiss();
        }
    }

    /**
     * Downloads the current item into the download cache with a progress dialog, then registers
     * the file with MediaStore. The source is chosen like this: if getName_en is non-empty and a
     * local file, a selected item uses getPhoto and an unselected one uses getName_en; otherwise
     * getPhoto is used.
     */
    private void downloadPhoto() {
        String photoUrl;
        // Reads the page straight from the pager rather than from currentIndex.
        int currentItem = photoShowGallery.getCurrentItem();
        String photoPath = photos.get(currentItem).getPhoto();
        if (!StringUtils2.isEmpty(photos.get(currentItem).getName_en()) && FileUtils.isLocalFile(photos.get(currentItem).getName_en())) {
            //是本地文件
            if (photos.get(currentItem).isSelected()) {
                //选中本地老师文件
                photoUrl = photos.get(currentItem).getPhoto();
            } else {
                //没有选中本地老师文件
                photoUrl = photos.get(currentItem).getName_en();
            }
        } else {
            //不是本地文件
            photoUrl = photos.get(currentItem).getPhoto();
        }


        // The extension keeps its dot and is taken from the last "." after the last "/", e.g.
        // "a/b/pic.png" gives ".png". A URL without such a "." gives an empty extension.
        final int dotIndex = photoUrl.lastIndexOf(".");
        final String extension = dotIndex > photoUrl.lastIndexOf("/") ? photoUrl.substring(dotIndex) : "";
        final String downloadCacheDir = AppDirs.downloadCacheDir;
        // The saved name is the current milliseconds plus the extension, e.g. 12345 and ".png"
        // give "12345.png", so two downloads in the same millisecond would share a name.
        final String fileName = System.currentTimeMillis() + extension;

        // The dialog is shown before the worker starts, because both the success and failure paths
        // below dismiss it.
        showLoadingDialog();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The progress bar is passed in so the downloader can drive it; onDownloaded
                    // is the only success path, and any IOException goes to the catch below.
                    FileDownloader.downloadWithProgressBar(photoUrl, downloadCacheDir, fileName, downloadProgress, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            // Completion work is posted through rlPhotoMain so the views, the
                            // Handler and the MediaStore calls run on the main thread, where the
                            // Handler picks up the main Looper.
                            rlPhotoMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Null-checked because these fields are only assigned once
                                    // showLoadingDialog has built the dialog.
                                    if (downloadProgress != null && finishLayout != null) {
                                        downloadProgress.setVisibility(View.GONE);
                                        finishLayout.setVisibility(View.VISIBLE);
                                    }
                                    // Leaves the finished state on screen for 2000 ms before the
                                    // dialog closes.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                        }
                                    }, 2000);

                                    // The path is joined without a separator, so
                                    // downloadCacheDir must end with one. The downloaded file is
                                    // only registered with MediaStore if it exists at that exact
                                    // path.
                                    File folder = new File(downloadCacheDir + fileName);
                                    if(folder.exists()){
                                        File f = new File(folder.getAbsolutePath());
                                        // Videos get a row built by buildVideoValues with the
                                        // current time; anything else goes through insertImage
                                        // with fileName as its title, and a missing file there is
                                        // only logged.
                                        if (FileUtils.isVideo(f.getAbsolutePath())) {
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues videoValues = buildVideoValues(context, folder, System.currentTimeMillis());
                                            Uri videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
                                        } else {
                                            try {
                                                MediaStore.Images.Media.insertImage(context.getContentResolver(), folder.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + folder.getAbsolutePath())));
                                    }
                                }
                            });

                        }
                    });
                } catch (IOException e) {
                    // On a failed download the dialog is closed and a toast is shown on the main
                    // thread; only IOException is caught here.
                    rlPhotoMain.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtils2.show(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses reflection on Activity's private mActivityInfo field to set its screenOrientation to
     * UNSPECIFIED. Returns true when the write succeeded, and false after logging if any step
     * throws, such as a missing field or denied access.
     */
    private boolean resetScreenOrientation() {
        Field field;
        try {
            boolean val = false;
            field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(this)).screenOrientation
                    = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            val = true;
            return val;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Rebuilds the fragment list from photos, attaches a new adapter and opens the pager on
     * currentIndex with a zoom-in animation.
     */
    private void init() {
        // clear fragments
        fragments.clear();
        int len = photos.size();
        for (int i = 0; i < len; i++) {
            fragments.add(PhotoPreviewFragment.newInstance(
                    photos.get(i), i));
        }
        adapter = new PhotoPreviewPagerAdapter(getSupportFragmentManager(), fragments);
        Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.backzoomin);
        photoShowGallery.startAnimation(zoomIn);
        photoShowGallery.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变边框
        photoShowGallery.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变边框
        photoShowGallery.setAdapter(adapter);
        // Set after the adapter so the pager opens on the page from the "position" extra.
        photoShowGallery.setCurrentItem(currentIndex);
        // The listener is added after setCurrentItem, so that initial jump does not reach it; the
        // explicit refreshPageUi call at the end covers the first page instead.
        photoShowGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                refreshPageUi();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        refreshPageUi();
    }

    /**
     * Builds the MediaStore row for a downloaded video: the file name is both title and display
     * name, the MIME type is fixed as "video/3gp", and the one time value, in the units the caller
     * passes, fills the taken, modified and added columns. SIZE comes from file.length(), which is
     * 0 if the file is missing.
     */
    public static ContentValues buildVideoValues(Context context, File file, long time) {
        ContentValues videoValues = new ContentValues();
        videoValues.put(MediaStore.Video.Media.TITLE, file.getName());
        videoValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        videoValues.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        videoValues.put(MediaStore.Video.Media.DATE_TAKEN, time);
        videoValues.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        videoValues.put(MediaStore.Video.Media.DATE_ADDED, time);
        videoValues.put(MediaStore.Video.Media.SIZE, file.length());
        return videoValues;
    }


    /**
     * 构建保存照片的弹出窗口
     */
    private void createSavePopup() {
        View popupSavePhoto = getLayoutInflater().inflate(
                R.layout.popup_save_image, null);
        Button saveButton = (Button) popupSavePhoto
                .findViewById(R.id.b_save_image);
        Button cancelButton = (Button) popupSavePhoto
                .findViewById(R.id.b_cancel);

        // 保存照片
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops with a toast and leaves the popup open when external storage is not
                // mounted.
                if (!StorageUtils2.isExternalStorageMounted()) {
                    ToastUtils2.show(R.string.no_sd_card);
                    return;
                }
                // Named with a fixed prefix, the current milliseconds and ".jpg", e.g. prefix +
                // "12345.jpg".
                String imageName = "Diibear" + System.currentTimeMillis()
                        + ".jpg";
                // 保存当前显示的照片
                UrlTouchImageView currentPhotoView = (UrlTouchImageView) fragments
                        .get(currentIndex).getView()
                        .findViewById(R.id.urltouchiv);
                // Enabling the drawing cache makes getDrawingCache return a bitmap of what is on
                // screen, which is saved at quality 100 into imagesDir; the cache is turned off
                // again after saving.
                currentPhotoView.setDrawingCacheEnabled(true);
                boolean success = BitmapUtils.saveBitmap2(
                        currentPhotoView.getDrawingCache(), 100,
                        AppDirs.imagesDir, imageName);
                // After a successful save a scan broadcast is sent for imagesDir plus separator
                // plus name so the gallery lists the image; a failure only shows a toast.
                if (success) {
                    Intent scanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri imageUri = Uri.fromFile(new File(AppDirs.imagesDir + File.separator + imageName));
                    scanIntent.setData(imageUri);
                    context.sendBroadcast(scanIntent);
                } else {
                    ToastUtils2.show(R.string.save_image_fail);
                }
                currentPhotoView.setDrawingCacheEnabled(false);
                // The popup closes after both success and failure, but not on the no-storage
                // return above.
                dismissPopup();
            }
        });

        // 取消保存按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        // Full screen width, with height fitting the inflated layout.
        savePopup = new PopupWindow(popupSavePhoto,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置动画
        savePopup.setAnimationStyle(R.style.AnimationSlide);

        // 设置可触屏
        savePopup.setOutsideTouchable(true);
        // Focusable, so it takes key input while shown; together with outside-touch and the
        // background drawable below, a touch outside it can close it.
        savePopup.setFocusable(true);

        // 设置弹出窗体的背景
        savePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
    }

    /**
     * 判断当前Activity是否是透明的
     *
     * @return 状态：true=透明；false=不透明
     */
    private boolean isWindowTranslucent() {
        // Reads the platform's internal Window styleable array by reflection, resolves it against
        // this activity's theme, and passes it to the hidden static
        // ActivityInfo.isTranslucentOrFloating. Any exception along the way is logged and leaves
        // the result false.
        boolean result = false;
        try {
            TypedArray styleArray = obtainStyledAttributes(
                    (int[]) Class.forName("com.android.internal.R$styleable")
                            .getField("Window").get(null)
            );
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (Boolean) m.invoke(null, styleArray);//调用方法
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies only when the SDK is exactly Android 8.0 (API 26) and the window is translucent,
        // and must run before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            resetScreenOrientation();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_homework;
    }

    @Override
    protected void initData() {
        // readIntentExtras must run first, since updateShareSaveVisibility and init both read
        // photos.
        readIntentExtras();

        updateShareSaveVisibility();
        init();

        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping isSelected changes which source downloadPhoto, downloadAndShare and the
                // photo-share action use for this item, and the label follows the new state.
                photos.get(currentIndex).setSelected(!photos.get(currentIndex).isSelected());
                if (photos.get(currentIndex).isSelected()) {
                    tvLook.setText(R.string.text_homework_new);
                } else {
                    tvLook.setText(R.string.text_homework_old);
                }
                // The event's refreshing flag mirrors the new selection: selected posts true,
                // unselected posts false.
                RefreshEvent refreshEvent = new RefreshEvent();
                if (photos.get(currentIndex).isSelected()) {
                    refreshEvent.setRefreshing(true);
                } else {
                    refreshEvent.setRefreshing(false);
                }
                postEvent(refreshEvent);
            }
        });
    }

    protected void readIntentExtras() {
        // 从Intent中读取传递过来的参数显示
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when "position" is absent, so the pager then starts on the
            // first page.
            currentIndex = extras.getInt("position");
            photos = extras.getParcelableArrayList("photos");
            hideText = extras.getBoolean("hide_text");
            // Only a true flag hides the description; nothing here sets it back to visible.
            if(hideText){
                mPhotoDesc.setVisibility(View.GONE);
            }
        }
        // Runs even without extras, so photos must have been provided. Integer addition happens
        // before string joining, e.g. index 2 of 5 photos shows "3/5".
        tvTitle.setText(currentIndex + 1 + "/" + photos.size());
    }

    protected void updateShareSaveVisibility() {
        // Share icons appear only when GlobalState.isOffline is set, and the save text and icon
        // only when GlobalState.isSyncing is set.
        if (GlobalState.isOffline) {
            mShareIV.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.VISIBLE);
        } else {
            mShareIV.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        }
        if (GlobalState.isSyncing) {
            textSave.setVisibility(View.VISIBLE);
            iv_save.setVisibility(View.VISIBLE);
        } else {
            textSave.setVisibility(View.GONE);
            iv_save.setVisibility(View.GONE);
        }
        // Sized to photos.size(), so photos must be set before this runs; onDestroy walks this
        // array.
        bitmaps = new Bitmap[photos.size()];
    }

    /**
     * Syncs the title, share icons and tvLook with the pager's current page and updates
     * currentIndex.
     */
    public void refreshPageUi() {
        int currentItem = photoShowGallery.getCurrentItem();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear_fun.getLayoutParams();
        int x = layoutParams.rightMargin;
        int y = layoutParams.bottomMargin;

        // Each call with a bottom margin above 140 lowers it by 140, keeps the right margin and
        // zeroes left and top; e.g. 300 becomes 160, then 20, and after that it stays unchanged.
        if(y>140){
            layoutParams.setMargins(0,0, x, y-140);
            linear_fun.setLayoutParams(layoutParams);
        }
        currentIndex = currentItem;
        tvTitle.setText(currentIndex + 1 + "/" + photos.size());
        mPhotoDate.setVisibility(View.GONE);
        // Share stays hidden for video items even when offline.
        if (GlobalState.isOffline && !FileUtils.isVideo(photos.get(currentIndex).getPhoto())) {
            mShareIV.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.VISIBLE);
        } else {
            mShareIV.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        }
        mShareIV.setVisibility(View.GONE);

        // tvLook shows only for items whose getName_en is a local file, and its label reflects the
        // item's selection state.
        if (!StringUtils2.isEmpty(photos.get(currentIndex).getName_en()) && FileUtils.isLocalFile(photos.get(currentIndex).getName_en())) {
            tvLook.setVisibility(View.VISIBLE);
            if (photos.get(currentIndex).isSelected()) {
                tvLook.setText(R.string.text_homework_new);
            } else {
                tvLook.setText(R.string.text_homework_old);
            }
        } else {
            tvLook.setVisibility(View.GONE);
        }
    }

    @OnClick
    void onClick(View v) {
        // One handler for all bound clicks, dispatched by view id; unknown ids fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.text_save:
                showSavePopup();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_photoShare:

                // Shares the current photo by loading it with Glide on a worker thread, saving a
                // JPEG copy into shareDir and sending it through a chooser; the loading indicator
                // is hidden on every path.
                showLoading();

                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String url;
                        String imgUrl;
                        // Picks the source with the same local-file and selection rule as
                        // downloadPhoto.
                        if (!StringUtils2.isEmpty(photos.get(photoShowGallery.getCurrentItem()).getName_en()) && FileUtils.isLocalFile(photos.get(photoShowGallery.getCurrentItem()).getName_en())) {
                            if (photos.get(photoShowGallery.getCurrentItem()).isSelected()) {
                                //选中本地老师文件
                                imgUrl = photos.get(photoShowGallery.getCurrentItem()).getPhoto();
                            } else {
                                //没选中本地老师文件
                                imgUrl = photos.get(photoShowGallery.getCurrentItem()).getName_en();
                            }
                            url = imgUrl;
                        } else {
                            url = photos.get(photoShowGallery.getCurrentItem()).getPhoto();
                        }

                        try {
                            // Glide decodes at 720 by 1280, and get() blocks this worker until the
                            // bitmap arrives or fails; any exception, including a failed save,
                            // goes to the catch below.
                            Bitmap bitmap = Glide.with(PhotoPreviewActivity.this)
                                    .asBitmap().load(url)
                                    .into(720, 1280)
                                    .get();

                            // The share file is named by the current milliseconds and is written
                            // to shareDir before the chooser is started.
                            final String file = System.currentTimeMillis() + ".jpg";
                            ImageLoader.saveBitmap(bitmap, AppDirs.shareDir, file);

                            photoShowGallery.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();

                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppDirs.shareDir,file)));
                                    shareIntent = Intent.createChooser(shareIntent, "Share photo");
                                    startActivity(shareIntent);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            photoShowGallery.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    ToastUtils2.show(R.string.toast_download_fail);
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.iv_photoBack:
                finish();
                break;
            // iv_save downloads with a progress dialog, while iv_share downloads and opens the
            // share chooser.
            case R.id.iv_save:
                downloadPhoto();
                break;
            case R.id.iv_share:
                downloadAndShare();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles each bitmap left in the shared array before the base class tears down; null
        // slots are skipped.
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        super.onDestroy();
    }

    /**
     * Creates the popup on first use and then shows it anchored to the bottom centre of
     * rlPhotoMain.
     */
    public void showSavePopup() {
        if (savePopup == null) {
            createSavePopup();
        }
        savePopup.showAtLocation(rlPhotoMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    /**
     * Builds a non-cancelable dialog on the first call only and reuses it afterwards; show is
     * skipped when it is already visible.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_download_progress, null);
            if (downloadProgress != null && finishLayout != null) {
                downloadProgress.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
            }
            // Rebinds the progress and finish views to this dialog's content view, which later
            // calls toggle.
            downloadProgress = contentView.findViewById(R.id.pb);
            finishLayout = contentView.findViewById(R.id.linear_finish);
            loadingDialog.setContentView(contentView);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Uses the same source choice and millisecond file name as downloadPhoto but shows the base
     * class's loading indicator instead of the progress dialog and calls download without a
     * progress bar.
     */
    private void downloadAndShare() {
        String photoUrl;
        int currentItem = photoShowGallery.getCurrentItem();
        String photoPath = photos.get(currentItem).getPhoto();
        if (!StringUtils2.isEmpty(photos.get(currentItem).getName_en()) && FileUtils.isLocalFile(photos.get(currentItem).getName_en())) {
            //是本地文件
            if (photos.get(currentItem).isSelected()) {
                //选中本地老师文件
                photoUrl = photos.get(currentItem).getPhoto();
            } else {
                //没有选中本地老师文件
                photoUrl = photos.get(currentItem).getName_en();
            }
        } else {
            //不是本地文件
            photoUrl = photos.get(currentItem).getPhoto();
        }
        int dotIndex = photoUrl.lastIndexOf(".");
        String extension = dotIndex > photoUrl.lastIndexOf("/") ? photoUrl.substring(dotIndex) : "";
        final String downloadCacheDir = AppDirs.downloadCacheDir;
        final String fileName = System.currentTimeMillis() + extension;

        showLoading();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(photoUrl, downloadCacheDir, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            rlPhotoMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The loading indicator stays up for 2000 ms after the
                                    // download finishes.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    }, 2000);
                                    // Joined without a separator like in downloadPhoto;
                                    // registration and sharing only happen if the file exists at
                                    // that exact path.
                                    File folder = new File(downloadCacheDir + fileName);
                                    if(folder.exists()){
                                        File f = new File(folder.getAbsolutePath());
                                        if(FileUtils.isVideo(f.getAbsolutePath())){
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues videoValues = buildVideoValues(context, folder, System.currentTimeMillis());
                                            Uri videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
                                        }else{
                                            try {
                                                MediaStore.Images.Media.insertImage(context.getContentResolver(), folder.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The chooser starts on the main thread after the
                                        // MediaStore insert and before the scan broadcast.
                                        shareFile(folder);
                                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + folder.getAbsolutePath())));
                                    }
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    rlPhotoMain.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            ToastUtils2.show(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });
    }

    private void shareFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider", file);
        }else{
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.string_share)));
    }
}
