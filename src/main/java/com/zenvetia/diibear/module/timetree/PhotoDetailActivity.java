/*
 * Shows one gallery item, passed in the intent extra "uploadPhoto", as either a zoomable photo or
 * a video, with its story, date, tags and an optional voice recording. bindPhotoData fills the
 * views from the item's source and sets up the video and audio players. Taps on the photo slide
 * the top menu, tag strip and bottom bar out of view and back. The bottom actions edit the item in
 * PhotoEditActivity and refresh it from the server when that screen returns data, delete it,
 * download it into the media store, or share it through the system chooser. Results go back to the
 * caller through setResult: 1 with the refreshed item after an edit, 2 after a delete.
 */
package com.zenvetia.diibear.module.timetree;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.PhotoListItem;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.view.AudioPlayImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apmem.tools.layouts.FlowLayout;

public class PhotoDetailActivity extends BaseActivity {

    @BindView(R.id.img_photo_detail)
    PhotoView imgPhotoDetail;
    @BindView(R.id.linear_menu)
    LinearLayout linearMenu;
    @BindView(R.id.text_story)
    TextView textStory;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.img_down)
    ImageView imgDown;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.flow_tags)
    FlowLayout flowTags;
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;
    @BindDimen(R.dimen.tag_layout_max_height)
    int tagLayoutMaxHeight;
    @BindView(R.id.rel_bottom_menu)
    RelativeLayout relBottomMenu;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_play_time)
    TextView textPlayTime;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.rel_play_video)
    RelativeLayout relPlayVideo;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.img_play_icon)
    AudioPlayImageView imgPlayIcon;
    /**
     * The item being shown. refreshPhotoInfo mutates its source in place, and the same object is
     * returned to the caller.
     */
    private PhotoListItem photoItem;
    /**
     * Tracks whether the menus are slid away. The tap listener flips it after each animation so
     * hideMenu and showMenu strictly alternate, and the bottom bar's relative offsets depend on
     * that.
     */
    private boolean menuHidden = false;
    /**
     * Whole seconds of the recording as text, shown whenever audio is not playing. It stays "0"
     * when the item has no voice time.
     */
    private String voiceTime = "0";
    /**
     * Set once the video view reports it is prepared. Until then the play button is hidden and
     * taps on it do nothing.
     */
    private boolean videoPrepared = false;
    // Updates the elapsed audio time every 100 ms while playing
    private Handler playTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Integer division gives whole elapsed seconds, so 2500 ms reads "2s". The handler
            // then reschedules itself, and the loop stops only when a caller removes its messages.
            textPlayTime.setText(audioPlayer.getCurrentPosition() / 1000 + "s");
            sendEmptyMessageDelayed(0, 100);
        }
    };
    /**
     * Player for the voice note. It is null until setupAudioPlayer finds an audio path, and it is
     * released and replaced on each rebind.
     */
    private MediaPlayer audioPlayer;
    /**
     * Duration in milliseconds, read when preparation finishes.
     */
    private int audioDuration;
    /**
     * False from the creation of each new player until its onPrepared runs. The voice click
     * refuses to play before then.
     */
    private boolean audioPrepared = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected void initData() {
        // The item arrives as a Parcelable. When it is absent, binding is skipped.
        photoItem = getIntent().getParcelableExtra("uploadPhoto");
        if (photoItem != null) {
            bindPhotoData();
        }
        // Each tap on the photo alternates between hiding and showing the menus. The flag flips
        // after the call so that it reflects the new state.
        imgPhotoDetail.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (menuHidden) {
                    showMenu();
                } else {
                    hideMenu();
                }
                menuHidden = !menuHidden;
            }
        });

        // bindPhotoData has already called setupAudioPlayer when the item has audio, so this call
        // builds a second MediaPlayer. setupAudioPlayer releases the first before replacing it in
        // audioPlayer.
        setupAudioPlayer();
    }

    /**
     * Routes every bottom-bar and overlay click. Each case either acts at once or hands off to one
     * of the helpers below.
     */
    @OnClick({R.id.img_back, R.id.img_edit, R.id.img_delete, R.id.img_share, R.id.img_down, R.id
            .rl_voice,
            R.id.img_play})
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_edit:
                // Opens the editor with the same item under request code 1, which is the code
                // onActivityResult checks before refreshing.
                ActivityNavigator.Builder builder = new ActivityNavigator.Builder(activity);
                builder.setTargetClass(PhotoEditActivity.class);
                builder.putExtra("uploadPhoto", photoItem);
                builder.setRequestCode(1);
                ActivityNavigator navigator = builder.build();
                navigator.start();
                break;
            case R.id.img_delete:
                deletePhoto();
                break;
            case R.id.img_share:
                sharePhoto();
                break;
            case R.id.img_down:
                downloadPhoto();
                break;
            case R.id.rl_voice:
                // When no player exists, the first tap only starts preparing one and returns, so
                // playback needs a later tap once the player is ready.
                if (audioPlayer == null) {
                    setupAudioPlayer();
                    return;
                }
                // Preparation is asynchronous, so a tap between prepareAsync and onPrepared just
                // shows a toast.
                if (!audioPrepared) {
                    ToastUtils2.showToast(R.string.audio_is_prepare);
                    return;
                }
                // Starts from the beginning when idle and pauses when playing.
                toggleAudio(!audioPlayer.isPlaying());
                break;
            case R.id.img_play:
                // Pausing sends the button back to the centre, and starting moves it to the
                // bottom-right corner. Before the video is prepared, neither branch runs.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    resetPlayIcon();
                } else if (videoPrepared) {
                    videoView.start();
                    showPlayingAnimation();
                }
                break;
        }
    }

    /**
     * Animates the play button to the bottom-right corner, just above the bottom menu. With a 1080
     * by 1920 screen, a 120 px button and a 200 px bottom bar, it ends at x 960 and y 1920 - 120 -
     * 200 = 1600.
     */
    private void showPlayingAnimation() {
        imgPlay.setImageResource(R.drawable.ic_stop_play);


        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(imgPlay, "x",
                (getResources().getDisplayMetrics().widthPixels - imgPlay.getWidth()));
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(imgPlay,
                "y", getResources().getDisplayMetrics().heightPixels - imgPlay.getHeight() -
                        relBottomMenu.getHeight());
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(xAnimator, yAnimator);
        set1.start();
    }

    /**
     * Restores the play icon and centres the button on screen. With a 1080 px width and a 120 px
     * button, x becomes (1080 - 120) / 2 = 480; y is computed the same way from the height.
     */
    private void resetPlayIcon() {
        imgPlay.setImageResource(R.drawable.ic_play_voice);
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgPlay, "x",
                (getResources().getDisplayMetrics().widthPixels - imgPlay.getWidth()) / 2);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgPlay,
                "y", (getResources().getDisplayMetrics().heightPixels - imgPlay.getHeight()) / 2);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator1);
        set.start();
    }

    /**
     * Deletes the item on the server by its id. The response body is ignored, so parse returns
     * null and success shows only by reaching onSuccess.
     */
    private void deletePhoto() {
        String url = String.format("/api/parentgallery/delete/%1$s/", photoItem.getId());
        showLoading();
        HttpClient.delete(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String body) {
                return null;
            }

            @Override
            public void onSuccess(String result) {
                // Result code 2 tells the calling screen the item is gone. Closing happens in
                // onFinish, after the loading view is hidden.
                setResult(2);
            }

            @Override
            public void onFailure(int code, String message, String body) {
                ToastUtils2.showToast(R.string.delete_failed);
            }

            @Override
            public void onFinish() {
                hideLoading();
                // The loading view is dismissed in every case, but the screen closes only when
                // isSuccess() holds.
                if (isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * Saves the item's media file into the app download directory and registers it with the media
     * store. When external storage is not mounted, the method does nothing and shows no message.
     */
    private void downloadPhoto() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final String key = photoItem.getSource().getQiniuKey();
            LogUtil.debug("xyz key:" + key);
            // Takes the last path segment as the file name: "a/b/c.jpg" gives "c.jpg". A key
            // without "/" is used whole, because lastIndexOf returns -1 and -1 + 1 = 0.
            final String fileName = key.substring(key.lastIndexOf("/") + 1);
            ToastUtils2.showToast(R.string.downloading);
            showLoading();
            // The file is written to downloadDir, which the toast and the media-store
            // registration below also use.
            HttpClient.download(key, this, AppDirs.downloadDir, fileName, new HttpClient
                    .DownloadCallback2() {

                @Override
                public void onProgress(long currentBytes, long totalBytes, double speed, boolean
                        completed) {
                    // Runs on every progress report, so the loading view goes away at the first
                    // report rather than at completion.
                    hideLoading();
                    if (completed) {
                        // View.post runs the toast and media-store work on the UI thread, whatever
                        // thread reported progress.
                        imgPhotoDetail.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils2.showMessage(toastDownload + AppDirs.downloadDir + fileName);
                                File file = new File(AppDirs.downloadDir + fileName);
                                // Only an existing file is registered. If it is missing, the toast
                                // has still shown the path.
                                if (file.exists()) {
                                    // Register the saved file in the media store so it shows in the gallery
                                    if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                                        ContentResolver resolver =
                                                getContentResolver();
                                        // The time stamp comes from the clock at registration, not
                                        // from the file.
                                        ContentValues videoValues = buildVideoValues
                                                (activity, file, System
                                                .currentTimeMillis());
                                        resolver.insert(MediaStore.Video.Media
                                                .EXTERNAL_CONTENT_URI,
                                                videoValues);
                                    } else {
                                        try {
                                            // insertImage adds a copy of the picture to the image
                                            // store, with the file name as its title. A missing
                                            // file raises FileNotFoundException, which is only
                                            // printed.
                                            MediaStore.Images.Media.insertImage(activity
                                                    .getContentResolver(),
                                                    file.getAbsolutePath(), fileName, null);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    hideLoading();
                    ToastUtils2.showToast(R.string.toast_download_fail);
                }
            });
        }
    }

    /**
     * Builds the row for a video media-store insert. The file name serves as both title and
     * display name, the given time fills the taken, modified and added columns, and the file
     * length is the size. The MIME type is always "video/3gp".
     */
    public static ContentValues buildVideoValues(Context context, File saveFile, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, saveFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, saveFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        values.put(MediaStore.Video.Media.DATE_ADDED, time);
        values.put(MediaStore.Video.Media.SIZE, saveFile.length());
        return values;
    }

    /**
     * Slides the top menu up by its own height plus the tag strip's, so both sit fully above the
     * screen. With a 150 px menu and 80 px of tags, the menu ends at y -230 and the strip at -80.
     */
    private void hideMenu() {
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(linearMenu, "y", -(linearMenu.getHeight() +
                flowTags.getHeight()));
        animator0.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(flowTags, "y", -flowTags.getHeight());
        animator1.start();

        // This offset is relative to the current position, so the bottom bar only returns to where
        // it started if each hide is followed by one showMenu.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(relBottomMenu, "y", relBottomMenu.getY()
                + relBottomMenu.getHeight());
        animator2.start();
    }

    /**
     * Wires the video view before loading. The play button stays hidden until onPrepared, and the
     * path is set last so the listeners are in place when preparation begins.
     */
    private void setupVideoPlayer() {
        imgPlay.setVisibility(View.GONE);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progress.setVisibility(View.GONE);
                videoPrepared = true;
                // Rewinds to the start once prepared, and the play button then appears.
                mp.seekTo(0);
                imgPlay.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end, the button returns to the centre and the video rewinds, so the next
                // tap plays from the start.
                resetPlayIcon();
                mp.seekTo(0);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A playback error shows a dialog that can only be dismissed through its OK
                // button, and that button closes the screen.
                new AlertDialog.Builder(activity).setMessage(R.string.txt_playvideo_failed)
                        .setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        // The source key is passed straight to the view as the video path.
        videoView.setVideoPath(photoItem.getSource().getQiniuKey());
    }

    /**
     * Creates a MediaPlayer for the item's voice note and prepares it asynchronously. When the
     * item has no audio, it returns early and leaves any existing player untouched.
     */
    private void setupAudioPlayer() {
        String path = photoItem.getSource().getAudio();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (audioPlayer != null) {
            // Ticks are cancelled before the release, so the handler never asks a released player
            // for its position.
            playTimeHandler.removeCallbacksAndMessages(null);
            imgPlayIcon.showStaticIcon();
            audioPlayer.release();
            audioPrepared = false;
        }
        audioPlayer = new MediaPlayer();
        try {
            // On an IOException, the trace is printed and setup continues with the same player.
            audioPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // The label shows the server-supplied voiceTime rather than the measured
                    // duration. The prepared flag is set last, so an exception here leaves
                    // playback disabled.
                    audioDuration = audioPlayer.getDuration();
                    textPlayTime.setText(voiceTime + "s");
                    audioPrepared = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Installs on the video view the same dialog-and-finish error handler that
        // setupVideoPlayer sets, replacing that one.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                new AlertDialog.Builder(activity).setMessage(R.string.txt_playvideo_failed)
                        .setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
                return true;
            }
        });
        // When the note ends, the ticker stops and the icon returns to static. The label keeps the
        // last elapsed value.
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playTimeHandler.removeCallbacksAndMessages(null);
                imgPlayIcon.showStaticIcon();

            }
        });
        // Preparation finishes later through onPrepared on the main thread, and audioPrepared
        // stays false until then.
        audioPlayer.prepareAsync();

    }

    /**
     * Only to be called after audioPrepared is set, since both branches use the player directly.
     */
    private void toggleAudio(boolean play) {
        if (play) {
            // Each start rewinds, so playing after a pause restarts from zero rather than
            // resuming.
            audioPlayer.seekTo(0);
            audioPlayer.start();
            // An immediate message starts the handler's 100 ms ticker.
            playTimeHandler.sendEmptyMessage(0);
            imgPlayIcon.startAnimation();
        } else {
            audioPlayer.pause();
            playTimeHandler.removeCallbacksAndMessages(null);
            // On pause, the label changes from the elapsed time back to the whole recording
            // length.
            textPlayTime.setText(voiceTime + "s");
            imgPlayIcon.stopAnimation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's request code 1 triggers a refresh, and only when the editor returned
        // an intent. The result code itself is not checked.
        if (requestCode == 1) {
            if (data != null) {
                refreshPhotoInfo();
            }
        }
    }

    /**
     * Reloads the item's details from the server after an edit and merges them into the existing
     * source object instead of replacing it.
     */
    private void refreshPhotoInfo() {
        showLoading();
        HttpClient.get(String.format("/api/parentgallery/view/%1$s/", photoItem.getId()), this, new
                HttpClient.ResponseCallback<PhotoListItem.Source>() {
                    @Override
                    public PhotoListItem.Source parse(String body) {
                        LogUtil.debug(body);
                        return JsonUtils.fromJson(body, PhotoListItem.Source.class);
                    }

                    @Override
                    public void onSuccess(PhotoListItem.Source result) {
                        if (result != null) {
                            // Fields are copied one by one onto the current source. Media type and
                            // media key are not among them, so the displayed media stays the same.
                            PhotoListItem.Source source = photoItem.getSource();
                            source.setStory(result.getStory());
                            source.setChildrens(result.getChildrens());
                            source.setTags(result.getTags());
                            source.setAudio(result.getAudio());

                            source.setHeight(result.getHeight());
                            source.setWidth(result.getWidth());
                            source.setYearMonth(result.getYearMonth());
                            source.setCreateDate(result.getCreateDate());
                            source.setVoiceTime(result.getVoiceTime());
                            // Re-binding calls setupAudioPlayer again, which releases and replaces
                            // the current player.
                            bindPhotoData();
                            // The caller receives the updated item under "photoInfo" with result
                            // code 1.
                            Intent intent = new Intent();
                            intent.putExtra("photoInfo", photoItem);
                            setResult(1, intent);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * Shares the item through the system chooser. Media type 1 is shared as a video file, which is
     * downloaded first if it is not already in the download directory. Anything else is rendered
     * to a JPEG in the share directory on a background thread.
     */
    private void sharePhoto() {
        showLoading();
        if (photoItem.getSource().getMediaType() == 1) {
            final String key = photoItem.getSource().getQiniuKey();
            final String fileName = key.substring(key.lastIndexOf("/") + 1);
            final File file = new File(AppDirs.downloadDir, fileName);
            // A copy already downloaded under the same name is reused without downloading again.
            if (file.exists()) {
                shareVideo(file);
            } else {
                HttpClient.download(key, this, AppDirs.downloadDir, fileName, new HttpClient
                        .DownloadCallback2() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, double speed, boolean
                            completed) {
                        if (completed) {
                            // Uses the same directory and name as the existence check above, so a
                            // later share finds this file.
                            shareVideo(new File(AppDirs.downloadDir, fileName));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure, the loading view is hidden and the error is only logged.
                        hideLoading();
                        LogUtil.debug(e.getMessage());
                    }
                });
            }
        } else {
            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    final PhotoListItem.Source source = photoItem.getSource();
                    try {
                        // Glide's get() blocks until the bitmap is ready, which is why this runs
                        // on a background thread. The target size is the item's width and height,
                        // truncated to int.
                        final Bitmap bitmap = Glide.with(activity).asBitmap().load(source
                                .getQiniuKey()).into((int) source.getWidth(), (int) source
                                .getHeight()).get();

                        // A millisecond time stamp names each share file, so repeated shares write
                        // new files instead of overwriting.
                        final String fileName = System.currentTimeMillis() + ".jpg";
                        ImageLoader.saveBitmap(bitmap, AppDirs.shareDir, fileName);
                        imgShare.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity,
                                        getPackageName() + ".avatar.provider", new File
                                                (AppDirs.shareDir, fileName)) : Uri.fromFile(new
                                        File(AppDirs.shareDir, fileName));
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // The story travels as text alongside the image.
                                intent.putExtra(Intent.EXTRA_TEXT, source.getStory());
                                Intent chooser = Intent.createChooser(intent,
                                        "Share photo");
                                activity.startActivity(chooser);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, including in the blocking load, still returns to the UI
                        // thread to hide the loading view.
                        imgShare.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Called while the loading view is showing; it hides the view and opens the chooser. The
     * FileProvider URI is used here on every API level.
     */
    private void shareVideo(File file) {
        hideLoading();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".avatar.provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, photoItem.getSource().getStory());
        Intent chooser = Intent.createChooser(intent, "Share video");
        activity.startActivity(chooser);
    }

    /**
     * Reverses hideMenu. The top menu returns to y 0, the tag strip sits just below it at the
     * menu's height, and the bottom bar moves up by its height from its current position.
     */
    private void showMenu() {
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(linearMenu, "y", 0);
        animator0.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(flowTags, "y", linearMenu.getHeight());
        animator1.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(relBottomMenu, "y", relBottomMenu.getY()
                - relBottomMenu.getHeight());
        animator2.start();

    }

    /**
     * Fills all views from the current source. It runs at start and again after each refresh. Tags
     * are cleared first, but an empty story or date leaves the previous text in place.
     */
    private void bindPhotoData() {
        PhotoListItem.Source source = photoItem.getSource();
        // Media type 0 is the photo case. Any other value switches to the video layout and hides
        // the share button.
        if (source.getMediaType() == 0) {
            imgShare.setVisibility(View.VISIBLE);
            // An image already loaded is kept, so a refresh after an edit does not reload the
            // picture.
            if (imgPhotoDetail.getDrawable() == null) {
                ImageLoader.getInstance().loadImage(this, source.getQiniuKey(), imgPhotoDetail);
            }
        } else {
            imgPhotoDetail.setVisibility(View.GONE);
            relPlayVideo.setVisibility(View.VISIBLE);
            imgShare.setVisibility(View.GONE);
            setupVideoPlayer();
        }
        String story = source.getStory();
        if (!TextUtils.isEmpty(story)) {
            textStory.setText(story);
        }
        String audio = source.getAudio();
        // Without an audio path the voice row is hidden; otherwise a fresh player is prepared.
        if (TextUtils.isEmpty(audio)) {
            rlVoice.setVisibility(View.GONE);
        } else {
            rlVoice.setVisibility(View.VISIBLE);
            setupAudioPlayer();
        }
        String date = source.getCreateDate();
        if (!TextUtils.isEmpty(date)) {
            textDate.setText(date);
        }

        // Clearing first keeps a rebind from appending a second copy of every tag.
        flowTags.removeAllViews();
        for (String tag : source.getTags()) {
            View flowTag = UiUtils.createTagView(activity, tag);
            flowTags.addView(flowTag);
        }

        String time = source.getVoiceTime();
        if (!TextUtils.isEmpty(time)) {
            // Show whole seconds only
            if (time.contains(".")) {
                // For "12.7" this keeps "12"; a value without a dot is used as it is.
                voiceTime = time.substring(0, time.indexOf("."));
            } else {
                voiceTime = time;
            }
            textPlayTime.setText(voiceTime + "s");
        }
        // Caps the tag strip at the dimension resource. Only a fixed height above the cap shrinks:
        // 300 px against a 200 px cap becomes 200. The negative WRAP_CONTENT and MATCH_PARENT
        // constants are below any positive cap, so they stay unchanged.
        int tagHeight = flowTags.getLayoutParams().height;
        flowTags.getLayoutParams().height = Math.min(tagLayoutMaxHeight, tagHeight);
        flowTags.requestLayout();
    }

    @Override
    protected void onDestroy() {
        // Stops playback if it is running, then releases the player. The handler's pending ticks
        // are removed too, so none fires after the activity is gone.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer.release();
        }
        playTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Prefix text for the completed-download toast, which is followed by the saved path.
     */
    @BindString(R.string.toast_download)
    String toastDownload;
}
