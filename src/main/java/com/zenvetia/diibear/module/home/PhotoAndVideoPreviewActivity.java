/*
 * Shows a swipeable full-screen preview of a list of moment photos and videos passed in the
 * launching intent, with actions to save or share the item on screen. initData reads the extras,
 * sets which buttons are visible, then builds one fragment per item and attaches them to the
 * pager; every page change refreshes the counter, caption, date, comments and button margins.
 * Saving and sharing download the current item's URL on a worker thread into the download cache
 * and register it with MediaStore, then post the view work back through rlPhotoMain. A bottom
 * popup saves the image as rendered on screen instead.
 */
package com.zenvetia.diibear.module.home;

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
import android.text.TextUtils;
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
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.adapter.PhotoPagerAdapter;
import com.zenvetia.diibear.module.home.fragments.PhotoAndVideoPreviewFragment;
import com.zenvetia.diibear.util.BitmapUtils;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerViewPager;
import com.zenvetia.diibear.view.UrlTouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PhotoAndVideoPreviewActivity extends BaseActivity {

    @BindView(R.id.photo_showGallery)
    CustomerViewPager photoShowGallery;

    /**
     * Serves the pages from the fragments list, so page index, fragment index and photos index all
     * refer to the same item.
     */
    PhotoPagerAdapter photoAdapter;

    @BindView(R.id.ll_photo_desc)
    RelativeLayout mPhotoDesc;

    @BindView(R.id.rl_actionbar)
    RelativeLayout mActionBar;

    @BindView(R.id.rllPhotoMain)
    RelativeLayout rlPhotoMain;

    @BindView(R.id.iv_photoShare)
    ImageView mShareIV;

    @BindView(R.id.iv_photoTitle)
    TextView photoTitle;

    @BindView(R.id.tv_photoTitle)
    TextView mPhotoTitle;

    @BindView(R.id.tv_photoDate)
    TextView mPhotoDate;

    @BindView(R.id.tv_photoComments)
    TextView mPhotoComments;

    @BindView(R.id.text_save)
    TextView textSave;

    @BindView(R.id.iv_share)
    ImageView iv_share;

    @BindView(R.id.iv_save)
    ImageView iv_save;
    /**
     * Items from the "photos" extra; every lookup indexes it with the pager's current item.
     */
    private ArrayList<MomentPhotos> photos;
    /**
     * Set from the "hide_text" extra; when true the description panel is hidden once in
     * readIntentExtras.
     */
    private boolean hideText;
    /**
     * Starts as the "position" extra for the first page, then updateCurrentPhoto keeps it equal to
     * the pager's current item; the popup save uses it to pick the fragment whose view it
     * captures.
     */
    private int currentPosition;
    /**
     * Built on the first showPopup and reused after that; dismissPopup copes with it still being
     * null.
     */
    private PopupWindow popupWindow;
    /**
     * Both views live inside downloadDialog and are assigned when it is first built; they switch
     * between the progress state and the finished state.
     */
    private BGAProgressBar progressBar;
    private LinearLayout finishLayout;
    /**
     * Built once and reused for each save; it cannot be cancelled, so it closes only from code.
     */
    private Dialog downloadDialog;
    /**
     * Static, so it is shared by every instance; setupButtons gives it one slot per item and
     * onDestroy recycles any filled slots. This class only allocates and recycles it.
     */
    public static Bitmap[] photoBitmaps;
    @BindView(R.id.ll_fun)
    LinearLayout linear_fun;

    /**
     * One fragment per item, in the same order as photos; init clears and refills it.
     */
    private ArrayList<PhotoAndVideoPreviewFragment> fragments = new ArrayList<>();
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    /**
     * The order matters: readIntentExtras fills photos, which setupButtons needs to size
     * photoBitmaps and which init needs to build one fragment per item.
     */
    @Override
    protected void initData() {
        readIntentExtras();
        setupButtons();
        init();
    }
    /**
     * Copies the file into outputStream in buffer-sized chunks, printing the running byte total,
     * then closes both streams and returns true. It returns false when the file does not exist,
     * leaving outputStream open, or when any exception is caught. For example, a 4000-byte file
     * whose reads fill the buffer is written as 1666 + 1666 + 668 bytes, printing 1666, 3332 and
     * 4000.
     */
    public static boolean copyFileToStream(String filePath,OutputStream outputStream){
        try {
            File file = new File(filePath);
            if (file.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(filePath); //读入原文件
                byte[] buffer = new byte[1666];
                int length;
                int byteread = 0;
                while ((length = inStream.read(buffer)) != -1) {
                    byteread += length; //字节数 文件大小
                    System.out.println(byteread);
                    outputStream.write(buffer, 0, length);
                }
                inStream.close();
                outputStream.close();
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void init() {
        // Clearing first means a repeated init replaces the pages instead of adding a second copy
        // of each.
        fragments.clear();
        for (int i = 0, size = photos.size(); i < size; i++) {
            fragments.add(PhotoAndVideoPreviewFragment.newInstance(photos.get(i),i));
        }

        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), fragments);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.backzoomin);
        photoShowGallery.startAnimation(animation);
        photoShowGallery.setVerticalFadingEdgeEnabled(false);
        photoShowGallery.setHorizontalFadingEdgeEnabled(false);
        photoShowGallery.setAdapter(photoAdapter);
        // The start page is chosen before the listener is added, so this first selection never
        // reaches onPageSelected; the explicit updateCurrentPhoto call after the listener fills
        // the header for it.
        photoShowGallery.setCurrentItem(currentPosition);
        photoShowGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateCurrentPhoto();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Fills the counter, texts and button margins for the start page, which the listener has
        // not reported.
        updateCurrentPhoto();
    }

    /**
     * Does nothing if the popup was never created or is already hidden.
     */
    private void dismissPopup() {
        if (null == popupWindow)
            return;
        else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void saveMedia() {
        int currentItem = photoShowGallery.getCurrentItem();
        final String photoUrl = photos.get(currentItem).getPhoto();
        // Keeps everything from the last dot, dot included; a URL ending in clip.mp4 gives ".mp4",
        // so the saved name becomes the current millis followed by ".mp4".
        String photoName = photoUrl.substring(photoUrl.lastIndexOf("."));
        // The file is later found by plain concatenation of path and fileName, so the existence
        // check below only matches when downloadCacheDir ends with a separator.
        final String path = AppDirs.downloadCacheDir;
        final String fileName = System.currentTimeMillis()+photoName;
        // Must run before the worker starts, because it assigns the progressBar the downloader is
        // given.
        showDownloadDialog();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                        // Runs on the worker thread and reports progress through progressBar; an
                        // IOException skips the callback and goes to the failure branch below.
                        FileDownloader.downloadWithProgressBar(photoUrl, path, fileName, progressBar, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File downloadedFile) {
                            // Posting to a view moves the dialog and MediaStore work onto the main
                            // thread.
                            rlPhotoMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressBar!=null&&finishLayout!=null){
                                        progressBar.setVisibility(View.GONE);
                                        finishLayout.setVisibility(View.VISIBLE);
                                    }
                                    // Created inside the posted runnable, so the handler uses the
                                    // main looper; the finished state stays visible for 2000 ms
                                    // before the dialog closes.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadDialog.dismiss();
                                        }
                                    }, 2000);

                                    File file = new File(path + fileName);
                                    if (file.exists()){
                                        // Videos get a row in the video table built from
                                        // buildVideoValues; other files go through insertImage,
                                        // which adds them to the image store under fileName.
                                        if (FileUtils.isVideo(file.getAbsolutePath())){
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues videoValues = buildVideoValues(context, file, System.currentTimeMillis());
                                            final Uri videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
                                            // Only on API 29 or later, with a target SDK of 29 or
                                            // more, are the downloaded bytes copied into the new
                                            // row, on another worker thread; on older setups only
                                            // the row is inserted.
                                            if (Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29){
                                                ThreadUtils.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            OutputStream outputStream = context.getContentResolver().openOutputStream(videoUri);
                                                            copyFileToStream(path + fileName,outputStream);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                            // Asks for a scan of the new video row; the file-path
                                            // scan after this branch runs for videos and images
                                            // alike.
                                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", videoUri));
                                        }else {
                                            try {
                                                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                                    }
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    rlPhotoMain.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            ToastUtils2.show(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });

    }

    // Resets the hidden mActivityInfo orientation to unspecified via reflection
    private boolean unlockOrientation() {
        // Returns true once screenOrientation is overwritten; if the hidden field is missing or
        // can't be read, the exception is printed and false is returned with the orientation left
        // as it was.
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo o = (ActivityInfo) activityInfoField.get(this);
            o.screenOrientation = -1;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player started through Jzvd, so a video does not keep playing after the
        // screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    protected void readIntentExtras() {
        // With no extras, position stays 0, photos stays null and hideText stays false.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            currentPosition = extras.getInt("position");
            photos = extras.getParcelableArrayList("photos");
            hideText = extras.getBoolean("hide_text");
            if (hideText) {
                mPhotoDesc.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds MediaStore columns for a video row; every time column gets the same timestamp and the
     * MIME type is always video/3gpp, whatever the file's real format.
     */
    public static ContentValues buildVideoValues(Context context, File file, long time) {
        ContentValues videoValues = new ContentValues();
        videoValues.put("title", file.getName());
        videoValues.put("_display_name", file.getName());
        videoValues.put("mime_type", "video/3gpp");
        videoValues.put("datetaken", Long.valueOf(time));
        videoValues.put("date_modified", Long.valueOf(time));
        videoValues.put("date_added", Long.valueOf(time));
        // File.length() gives 0 for a file that does not exist, so the row would then report a
        // size of 0.
        videoValues.put("_size", Long.valueOf(file.length()));
        return videoValues;
    }

    protected void setupButtons() {
        // iv_share is hidden in both branches; only mShareIV depends on offline mode.
        if (GlobalState.isOffline) {
            mShareIV.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.GONE);
        } else {
            mShareIV.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        }
        // The save text and icon show only while GlobalState.isSyncing is true.
        if (GlobalState.isSyncing) {
            textSave.setVisibility(View.VISIBLE);
            iv_save.setVisibility(View.VISIBLE);
        }else{
            textSave.setVisibility(View.GONE);
            iv_save.setVisibility(View.GONE);

        }
        // Creates a new array on each call, so the static field always belongs to the most recent
        // instance that ran setupButtons.
        photoBitmaps = new Bitmap[photos.size()];
    }
    @Override
    public void onBackPressed() {
        // When the player handles the back press, the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            // Shares a re-encoded copy: the bitmap is fetched at 720x1280, saved as a timestamped
            // JPEG in shareDir, and a file URI to it is sent through a chooser.
            case R.id.iv_photoShare:
                showLoadDialog();
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String photoUrl = photos.get(photoShowGallery.getCurrentItem()).getPhoto();
                        try {
                            // Glide's get() blocks until the image is loaded, which is why this
                            // runs on the worker thread.
                            Bitmap photoBitmap = Glide.with(PhotoAndVideoPreviewActivity.this).asBitmap().load(photoUrl).into(720, 1280).get();
                            final String fileName = System.currentTimeMillis() + ".jpg";
                            ImageLoader.saveBitmap(photoBitmap, AppDirs.shareDir, fileName);
                            // Back on the main thread the load dialog is closed and the chooser
                            // started.
                            photoShowGallery.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadDialog();
                                    Intent intent1 = new Intent("android.intent.action.SEND");
                                    intent1.setType("image/*");
                                    intent1.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(AppDirs.shareDir, fileName)));
                                    Intent chooser = Intent.createChooser(intent1, "Share photo");
                                    startActivity(chooser);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case R.id.iv_share:
                // Downloads the original file and shares it, unlike the re-encoded iv_photoShare
                // path.
                shareMedia();
                break;
            case R.id.iv_save:
                saveMedia();
                break;
            case R.id.iv_close:
                finish();
                break;
            // Opens the popup that saves what the image view currently renders rather than the
            // downloaded file.
            case R.id.text_save:
                showPopup();
                break;
            case R.id.iv_photoBack:
                this.finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26, translucent or floating activities get their fixed orientation cleared
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            unlockOrientation();
        }
        // The orientation has to be cleared before super.onCreate, because on this API level the
        // framework's orientation check for translucent activities runs during that call.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the hidden Window styleable array, resolves it against this activity's theme and calls
     * the hidden static ActivityInfo.isTranslucentOrFloating on the result. Any reflection failure
     * is printed and gives false, so the orientation is then left alone.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }


    private void showDownloadDialog(){
        // Built only on first use; the progressBar and finishLayout found here stay tied to this
        // one dialog.
        if (downloadDialog==null){
            downloadDialog = new Dialog(this, R.style.LoadingDialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogLayout = inflater.inflate(R.layout.layout_download_progress, null);
            progressBar = (BGAProgressBar)dialogLayout.findViewById(R.id.pb);
            finishLayout = (LinearLayout)dialogLayout.findViewById(R.id.linear_finish);
            downloadDialog.setContentView(dialogLayout);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        // A dialog reused from an earlier save goes back from its finished state to the progress.
        if (progressBar!=null&&finishLayout!=null){
            progressBar.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
        }
        // Showing only when hidden keeps a save started during the 2000 ms close delay from
        // calling show a second time.
        if (!downloadDialog.isShowing()){
            downloadDialog.show();
        }
    }

    /**
     * Follows the same download and MediaStore steps as saveMedia, but uses the plain load dialog
     * without progress, never copies video bytes into the new row, and ends by opening the share
     * chooser for the downloaded file.
     */
    private void shareMedia() {
        int currentItem = photoShowGallery.getCurrentItem();
        final String photoUrl = photos.get(currentItem).getPhoto();
        String photoName = photoUrl.substring(photoUrl.lastIndexOf("."));
        final String path = AppDirs.downloadCacheDir;
        final String fileName = System.currentTimeMillis()+photoName;
        showLoadDialog();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(photoUrl, path, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File downloadedFile) {
                            rlPhotoMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The load dialog closes 2000 ms after the download finishes,
                                    // while the chooser is already open.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoadDialog();
                                        }
                                    }, 2000);

                                    File file = new File(path + fileName);
                                    if (file.exists()){
                                        if (FileUtils.isVideo(file.getAbsolutePath())){
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues videoValues = buildVideoValues(context, file, System.currentTimeMillis());
                                            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
                                        }else {
                                            try {
                                                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The chooser opens before the scan broadcast, using the
                                        // local file rather than the MediaStore row.
                                        shareFile(file);
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                                    }
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    rlPhotoMain.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadDialog();
                            ToastUtils2.show(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });
    }

    private void shareFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.string_share)));
    }

    @Override
    protected void onDestroy() {
        // Recycles each filled slot before the base class tears down; the static field still
        // refers to the array afterwards.
        for (Bitmap bitmap : photoBitmaps) {
            if (null != bitmap)
                bitmap.recycle();
        }

        super.onDestroy();
    }
    public void updateCurrentPhoto() {
        int currentItem = photoShowGallery.getCurrentItem();
        // Videos move the function buttons up by 140px, photos move them back down
        if (FileUtils.isVideo(photos.get(currentItem).getPhoto())){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)linear_fun.getLayoutParams();
            int marginRight = layoutParams.rightMargin;
            int marginBottom =  layoutParams.bottomMargin;
            // The 140 threshold keeps the shift from stacking: a bottom margin of 20 becomes 160
            // on a video page, stays 160 on the next video, and goes back to 20 on a photo page.
            // setMargins also sets the left and top margins to 0.
            if (marginBottom<140){
                layoutParams.setMargins(0,0,marginRight,marginBottom+140);
                linear_fun.setLayoutParams(layoutParams);
            }
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)linear_fun.getLayoutParams();
            int marginRight = layoutParams.rightMargin;
            int marginBottom =  layoutParams.bottomMargin;
            if (marginBottom>140){
                layoutParams.setMargins(0,0,marginRight,marginBottom-140);
                linear_fun.setLayoutParams(layoutParams);
            }
        }
            // Keeps currentPosition on the visible page, which the popup save relies on.
            currentPosition = photoShowGallery.getCurrentItem();

            // The counter is 1-based, so the third of ten items shows "3/10".
            photoTitle.setText((currentPosition + 1) + "/" + photos.size());
            mPhotoTitle.setText(photos.get(currentPosition).getCaption());
            // The date row is hidden both for an empty value and for the literal text "None".
            if (!TextUtils.isEmpty(photos.get(currentPosition).getTakendate()) && !photos.get(currentPosition).getTakendate().equals("None")) {
                mPhotoDate.setVisibility(View.VISIBLE);
                mPhotoDate.setText(photos.get(currentPosition).getTakendate());
            } else {
                mPhotoDate.setVisibility(View.GONE);
            }
            mPhotoComments.setText(photos.get(currentPosition).getComments());
            if (GlobalState.isOffline && !FileUtils.isVideo(photos.get(currentPosition).getPhoto())) {
            mShareIV.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.GONE);
            }else {
                mShareIV.setVisibility(View.GONE);
                iv_share.setVisibility(View.GONE);
        }
        mShareIV.setVisibility(View.GONE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void initSavePopup() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_save_image, null);
        Button saveBtn = (Button) popupView.findViewById(R.id.b_save_image);
        Button cancelBtn = (Button) popupView.findViewById(R.id.b_cancel);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without mounted external storage it shows a toast and returns, leaving the popup
                // open.
                if (StorageUtils2.isExternalStorageMounted()) {
                    final String fileName = "Diibear" + System.currentTimeMillis() + ".jpg";
                    // Captures the rendered image view of the fragment on screen, so zoom and pan
                    // state are part of the saved picture, written at quality 100 as "Diibear"
                    // plus millis plus ".jpg".
                    final UrlTouchImageView uivp = (UrlTouchImageView) fragments.get(currentPosition).getView().findViewById(R.id.urltouchiv);
                    uivp.setDrawingCacheEnabled(true);
                    boolean result = BitmapUtils.saveBitmap2(uivp.getDrawingCache(),100, AppDirs.imagesDir, fileName);

                    if (result) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(AppDirs.imagesDir + File.separator + fileName));
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    } else
                        ToastUtils2.show(R.string.save_image_fail);
                    // The drawing cache is switched off again whether or not the save worked, so
                    // later captures are rendered fresh.
                    uivp.setDrawingCacheEnabled(false);
                } else {
                    ToastUtils2.show(R.string.no_sd_card);
                    return;
                }
                dismissPopup();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        // Spans the full width and wraps its content's height; it is focusable and closes on
        // outside touches, and giving it a non-null background is what lets outside touches close
        // it on older Android versions.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimationSlide);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * Builds the popup on first use, then shows it at the bottom centre of the main layout each
     * time.
     */
    public void showPopup(){
        if (null == popupWindow)
            initSavePopup();
        popupWindow.showAtLocation(rlPhotoMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
