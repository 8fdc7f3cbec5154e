/*
 * Plays one video given by the launching intent, lets the user save it to the gallery or share it,
 * and closes the page on a drag gesture. initData reads the video and thumbnail paths from the
 * intent and sets up the player, and taps on the share, save and close icons arrive through
 * onViewClicked. Saving and sharing both download the video on a worker thread into the download
 * cache directory, then post back to the player view to register the file with the media store.
 * Touch events pass through onTouchEvent to the gesture detector: onScroll moves, scales and tints
 * the layout, and on finger lift the page either closes or animates back to rest.
 */
package com.zenvetia.diibear.module.record;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.progressbar.BGAProgressBar;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.facebook.share.widget.ShareDialog;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.jzplayer.JZMediaExo;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.net.SuperVodInfoLoader;
import com.tencent.liteav.demo.play.utils.PlayInfoResponseParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Of the listener interfaces, only the gesture callbacks onDown and onScroll do any work; the
 * player-view callbacks, the info-loader callbacks and onClick have empty bodies.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, SuperVodInfoLoader.OnVodInfoLoadListener, SuperPlayerView.PlayerViewCallback, GestureDetector.OnGestureListener {
    /**
     * Player view, looked up in initData; its post method also carries download results back onto
     * the UI thread.
     */
    JzvdStd videoController;

    /**
     * Source passed to the player and to both downloads, which use its last path segment as the
     * cached file name.
     */
    private String videoPath;
    private String thumbPath;
    private boolean hideShareButton;
    private GestureDetector gestureDetector;
    /**
     * Layout that the drag moves and scales; backgroundLayout behind it takes the tint.
     */
    private RelativeLayout parentLayout;
    /**
     * Scale last applied by onScroll: 1 at rest, below 1 after a drag down, above 1 after a drag
     * up; onTouchEvent compares it with dismissThreshold.
     */
    private float scale;
    /**
     * Read on the first scroll, once the layout has been measured; 0 means it has not been read
     * yet.
     */
    private int parentHeight;
    /**
     * A drag that leaves the scale below this closes the page on finger lift, i.e. a downward drag
     * longer than a fifth of the layout height.
     */
    private float dismissThreshold = 0.8f;
    /**
     * Set by onScroll and never cleared, so it only tells onTouchEvent that at least one drag has
     * happened.
     */
    private boolean scrolled = false;
    private FrameLayout backgroundLayout;
    /**
     * Blends two ARGB colours channel by channel; with fraction 0.5 from 0x00000000 to 0xFF000000
     * the alpha is (int)(0 + 255 * 0.5) = 127, giving half-transparent black.
     */
    private TypeEvaluator<Integer> colorEvaluator = new TypeEvaluator<Integer>() {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int startA = Color.alpha(startValue);
            int startR = Color.red(startValue);
            int startG = Color.green(startValue);
            int startB = Color.blue(startValue);

            int endA = Color.alpha(endValue);
            int endR = Color.red(endValue);
            int endG = Color.green(endValue);
            int endB = Color.blue(endValue);

            return Color.argb((int) (startA + (endA - startA) * fraction),
                    (int) (startR + (endR - startR) * fraction),
                    (int) (startG + (endG - startG) * fraction),
                    (int) (startB + (endB - startB) * fraction));

        }
    };

    // 下载控件
    private Dialog loadingDialog2;
    /**
     * Progress bar and finish row inside the download dialog; both stay null until
     * showDownloadDialog first builds the dialog, so code that touches them checks for null.
     */
    private BGAProgressBar progressBar;
    private LinearLayout finishLayout;

    /**
     * Copies the file at filePath into outputStream in 1666-byte chunks and closes both streams;
     * returns true when the file exists and the copy completes, false when it is missing or any
     * exception is thrown.
     */
    public static boolean copyFileToStream(String filePath, OutputStream outputStream) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // 1.建立通道对象
                FileInputStream fis = new FileInputStream(filePath);
                // 2.定义存储空间
                byte[] buffer = new byte[1666];
                // 3.开始读文件
                int lenght = 0;
                int totalSize = 0;
                while ((lenght = fis.read(buffer)) != -1) {// 循环从输入流中读取 buffer字节
                    totalSize+=lenght;
                    // Prints the running byte total after each chunk.
                    System.out.println(totalSize);
                    outputStream.write(buffer, 0, lenght);// 将读取的输入流写入到输出流
                }
                fis.close();
                outputStream.close();// 关闭流
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The download runs on a worker thread. View and MediaStore row work is posted back to the UI
     * thread through the player view; the file copy into a new row runs on a worker thread.
     */
    private void saveVideoToGallery() {

        final String file = videoPath;
        String extension = file.substring(file.lastIndexOf("."));
        final String path = AppDirs.downloadCacheDir;
        final String fileName = file.substring(file.lastIndexOf("/") + 1);

        showDownloadDialog();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadWithProgressBar(file, path, fileName, progressBar, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(final File file) {

                            videoController.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Swap the bar for the finish row, then keep the dialog up for
                                    // one more second before closing it.
                                    if (progressBar != null && finishLayout != null) {
                                        progressBar.setVisibility(View.GONE);
                                        finishLayout.setVisibility(View.VISIBLE);
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            loadingDialog2.dismiss();
                                        }
                                    }, 1 * 1000);

                                    // Rebuilt from the same directory and name given to the
                                    // downloader rather than from the callback's file argument.
                                    File downloadFile = new File(path + fileName);
                                    if (downloadFile.exists()) {
                                        ContentResolver contentResolver = getContentResolver();
                                        // Video files get a new row in the external video
                                        // collection; any other file is handed to the image store.
                                        if (FileUtils.isVideoFile(downloadFile.getAbsolutePath())) {
                                            ContentValues old = buildVideoContentValues(activity, downloadFile, System.currentTimeMillis());
                                            final Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, old);
                                            // On Android 10 and later with a target SDK of 10 or
                                            // more, the new row's bytes are filled by copying the
                                            // cached file into the row's output stream on a worker
                                            // thread.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                                    && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                                                ThreadUtils.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // openOutputStream can throw FileNotFoundException,
                                                            // an IOException, which is caught and logged here.
                                                            OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);
                                                            copyFileToStream(path + fileName, outputStream);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                            // The scan broadcast for the row's URI goes out right
                                            // after the insert, without waiting for the copy
                                            // thread.
                                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                        } else {
                                            try {
                                                // insertImage reads the cached file by path and adds
                                                // it under fileName; a missing file is logged and
                                                // skipped.
                                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), downloadFile.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // A second scan request names the cached file by its file
                                        // path.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadFile.getAbsolutePath())));
                                    }
                                }
                            });
                        }
                    });
                } catch (final IOException e) {

                    // A download error closes the dialog and shows a failure toast, both on the UI
                    // thread.
                    videoController.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog2.dismiss();
                            ToastUtils2.show(R.string.toast_download_fail);
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onSuccess(PlayInfoResponseParser response) {

    }

    @Override
    public void onFail(int errCode) {

    }

    @Override
    public void onQuit(int playMode) {

    }

    @Override
    public void showViews() {

    }

    @Override
    public void hideViews() {

    }

    // 通过反射把 Activity 的屏幕方向重置为未指定
    private boolean fixOrientation() {
        // Returns true only when the mActivityInfo field was read and its orientation changed; any
        // reflection failure is logged and yields false.
        boolean ret = false;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * All three date columns get the same value; the moments' videos are mp4.
     */
    public static ContentValues buildVideoContentValues(Context mContext, File file, long timeModifiedMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, file.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, timeModifiedMillis);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, timeModifiedMillis);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, timeModifiedMillis);
        values.put(MediaStore.Video.VideoColumns.SIZE, file.length());
        return values;
    }

    /**
     * Persistable-state variant of onCreate; applies the same Android 8.0 translucent-theme check
     * as the single-argument onCreate, ahead of super.onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { //只针对Android8.0
            if (isTranslucent()) { //透明主题
                boolean result = fixOrientation();
                LogUtil.log("zkf onCreate fixOrientation when Oreo, result = " + result );
            }
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the window style attributes through the platform's internal Window styleable array and
     * passes them to ActivityInfo.isTranslucentOrFloating, both by reflection; any failure leaves
     * the result false.
     */
    private boolean isTranslucent() {
        boolean translucent = false;
        try {
            TypedArray typedArray = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            translucent = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translucent;
    }

    /**
     * Filled in by the view binding; hidden in initData when the family_task_hide_share extra is
     * true.
     */
    @BindView(R.id.iv_share)
    ImageView ivShare;

    /**
     * Builds the dialog on the first call and reuses it after that; later calls reset the bar to
     * visible at progress 0 and hide the finish row. On the first call the views are still null,
     * so the reset is skipped and the inflated bar starts in its layout state. The dialog cannot
     * be cancelled, so in this class only the download callbacks close it.
     */
    private void showDownloadDialog() {
        if (progressBar != null && finishLayout != null) {
            progressBar.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
            progressBar.setProgress(0);
        }
        if (loadingDialog2 == null) {
            loadingDialog2 = new Dialog(this, R.style.LoadingDialog);
            View rootView = LayoutInflater.from(this).inflate(
                    R.layout.layout_download_progress, null);
            if (progressBar != null && finishLayout != null) {
                progressBar.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
            }
            progressBar = (BGAProgressBar) rootView.findViewById(R.id.pb);
            finishLayout = (LinearLayout) rootView.findViewById(R.id.linear_finish);
            loadingDialog2.setContentView(rootView);
            loadingDialog2.setCancelable(false);
            loadingDialog2.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // 播放视频后要求屏幕常量
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoController = findViewById(R.id.videoController1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        parentLayout = (RelativeLayout) findViewById(R.id.parent);
        backgroundLayout = (FrameLayout) findViewById(R.id.frame_layout);

        gestureDetector = new GestureDetector(this, this);

        videoPath = getIntent().getStringExtra("videoPath");
        thumbPath = getIntent().getStringExtra("thumePath");
        String theme = getIntent().getStringExtra("theme");
        String desc = getIntent().getStringExtra("desc");


        hideShareButton = getIntent().getBooleanExtra("family_task_hide_share", false);
        if (hideShareButton) {
            ivShare.setVisibility(View.GONE);
        }
        LogUtil.log("zkf videoPath:" + videoPath);

        // Passes the video path, an empty title and JZMediaExo as the media class to the player.
        videoController.setUp(videoPath, "", 0, JZMediaExo.class);

        // The thumbnail is drawn into the player's poster image.
        Glide.with(activity).load(thumbPath).into(videoController.posterImageView);

        com.facebook.FacebookSdk.sdkInitialize(this);
        new ShareDialog(this);
    }

    /**
     * Follows the same download-then-register flow as saving, but with the plain downloader and
     * the base loading indicator, and it ends by offering the cached file to a share chooser. It
     * inserts a video row but writes no bytes into it; the file shared is the cached copy.
     */
    private void shareVideo() {
        final String file = videoPath;
        String extension = file.substring(file.lastIndexOf("."));
        final String path = AppDirs.downloadCacheDir;
        final String fileName = file.substring(file.lastIndexOf("/") + 1);

        showLoading();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(file, path, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(final File file) {
                            videoController.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The loading indicator closes one second after the download
                                    // lands, while the chooser opens right away.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            hideLoading();
                                        }
                                    }, 1 * 1000);

                                    File downloadFile = new File(path + fileName);
                                    if (downloadFile.exists()) {
                                        ContentResolver contentResolver = getContentResolver();
                                        if (FileUtils.isVideoFile(downloadFile.getAbsolutePath())) {
                                            ContentValues old = buildVideoContentValues(activity, downloadFile, System.currentTimeMillis());
                                            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, old);
                                        } else {
                                            try {
                                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), downloadFile.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        shareFile(downloadFile);

                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadFile.getAbsolutePath())));
                                    }
                                }
                            });
                        }
                    });
                } catch (final IOException e) {

                    videoController.post(new Runnable() {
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

    /**
     * From API 24 the file is exposed through a FileProvider whose authority is the package name
     * plus .avatar.provider, which must cover the download cache directory; earlier versions pass
     * a raw file URI.
     */
    private void shareFile(File downloadFile) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider", downloadFile)
                : Uri.fromFile(downloadFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");  // 分享文件, 多种格式
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.string_share)));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback whenever the page leaves the foreground,
        // including when the share chooser opens.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same Android 8.0 translucent-theme check as the two-argument onCreate; views and click
        // handlers are bound after super.onCreate returns.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            boolean result = fixOrientation();
            LogUtil.log("zkf onCreate fixOrientation when Oreo, result = " + result );
        }
        super.onCreate(savedInstanceState);
        // 初始化所以注解控件
        ButterKnife.bind(this);
    }


    /**
     * Share and save each start a download, close finishes the activity; the view binding routes
     * all three clicks here.
     */
    @OnClick({R.id.iv_share, R.id.iv_save, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                shareVideo();
                break;
            case R.id.iv_save:
                saveVideoToGallery();
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector, and so onTouchEvent, report the down event as
        // handled.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    // 拖动时页面跟随手指平移并缩放, 背景随缩放变暗或变亮
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 is the first down event and e2 the current one, so the translation is the total since
        // the touch began, not the step distance. With a 2000-pixel layout, a 400-pixel drag down
        // gives progress 0.2 and scale 0.8, and a 400-pixel drag up gives scale 1.2. The tint
        // fraction is the scale below 1 and 2 - scale above it, so both cases tint with black at
        // alpha (int)(255 * 0.8) = 204.
        if (parentHeight == 0) {
            parentHeight = parentLayout.getHeight();
        }
        float translationX = e2.getX() - e1.getX();

        float translationY = e2.getY() - e1.getY();
        float progress = translationY / parentHeight;
        scale = 1 - progress;
        if (translationY > 0) {
            scale = 1 - progress;
        } else {
            scale = 1 + Math.abs(progress);
        }

        scrolled = true;
        parentLayout.setTranslationX(translationX);
        parentLayout.setTranslationY(translationY);
        parentLayout.setScaleX(scale);
        parentLayout.setScaleY(scale);
        if (scale > 1) {
            backgroundLayout.setBackgroundColor(colorEvaluator.evaluate(2 - scale, 0x00000000, 0xFF000000));
        } else {
            backgroundLayout.setBackgroundColor(colorEvaluator.evaluate(scale, 0x00000000, 0xFF000000));
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A drag that shrank the page below the threshold closes it through onBackPressed,
            // where the player gets the first chance to consume the press.
            if (scale < dismissThreshold && scrolled) {
                onBackPressed();
            } else {
                // Otherwise the current offsets and scales are captured so that a 500 ms animation
                // can take them back to zero offset and scale 1.
                float currentX = parentLayout.getTranslationX();
                float currentY = parentLayout.getTranslationY();
                float currentScaleX = parentLayout.getScaleX();
                float currentScaleY = parentLayout.getScaleY();

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        parentLayout.setTranslationX(currentX + (0 - currentX) * value);
                        parentLayout.setTranslationY(currentY + (0 - currentY) * value);
                        parentLayout.setScaleX(currentScaleX + (1 - currentScaleX) * value);
                        parentLayout.setScaleY(currentScaleY + (1 - currentScaleY) * value);
                        // The background runs from transparent to opaque black as the animated
                        // value goes from 0 to 1, whatever tint the drag left.
                        backgroundLayout.setBackgroundColor(colorEvaluator.evaluate(value, 0x00000000, 0xFF000000));
                    }
                });
                valueAnimator.start();
            }
        }

        // call the super implementation of the gesture detector to trigger
        // its methods onDown, onFling etc.
        return gestureDetector.onTouchEvent(event);
    }
}
