/*
 * Shows a just-captured photo or video full screen. An empty "url" extra means a photo and keeps
 * the image view; a non-empty one switches to the embedded player, plays that path and asks the
 * media scanner to index the file. The play button flips a local isPlaying flag that mirrors the
 * player state. The player is reset whenever the screen pauses and released when it is destroyed.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.LogUtil;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.io.File;
import java.util.ArrayList;

/**
 * 相机拍摄预览界面
 */

public class CameraPreviewActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_take_pic)
    TextView tv_take_pic;
    @BindView(R.id.tv_use_pic)
    TextView tv_use_pic;

    /**
     * 播放器
     */
    @BindView(R.id.superVodPlayerView)
    SuperPlayerView mSuperPlayerView;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    //播放地址
    private String videoUrl;
    /**
     * Set to true once video playback starts and toggled only by the play button; it decides
     * whether the next tap pauses or resumes.
     */
    private boolean isPlaying;
    /**
     * 播放器的模式
     */
    private SuperPlayerModel playerModel = new SuperPlayerModel();
    /**
     * Gets one LocalMedia entry for the video path in initData; photo mode adds nothing.
     */
    private ArrayList<LocalMedia> mediaList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // Window features only take effect before content is set, so this relies on getLayoutId
        // being called before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_camera_preview;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null){
            videoUrl = getIntent().getStringExtra("url");
            // A null extra and an empty string both count as photo mode here.
            if (TextUtils.isEmpty(videoUrl)){//照片
                tv.setVisibility(View.GONE);
            }else {//视频
                mSuperPlayerView.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                playerModel.videoURL = videoUrl;
                playerModel.title = " ";
                // 每次播放视频时都需要重置一下播放器
                mSuperPlayerView.resetPlayer();

                // 开始播放
                mSuperPlayerView.startShowPlay();
                //隐藏控制器元素
                mSuperPlayerView.hideControl();
                // The model is handed over only after the reset and startShowPlay, so playback
                // starts from a fresh player with its controls hidden.
                mSuperPlayerView.playWithMode(playerModel);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(videoUrl);
                mediaList.add(localMedia);
                // Marks the video as playing so the first tap on iv_play pauses it; the broadcast
                // below asks the system media scanner to index the recorded file.
                isPlaying = true;
                //更新媒体库
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoUrl))));
                // Only onQuit does anything, and it only logs; the show and hide callbacks are
                // left empty.
                mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {

                    @Override
                    public void onQuit(int playType) {
                        LogUtil.log("dev onQuit");
                    }

                    @Override
                    public void showViews() {

                    }

                    @Override
                    public void hideViews() {

                    }
                });
            }
            // The left button reads as "back" in both modes, and its click just finishes the
            // screen.
            tv_take_pic.setText(getResources().getString(R.string.txt_back));
        }
    }

    @OnClick({R.id.tv_take_pic,R.id.tv_use_pic,R.id.iv_play})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_pic:
               finish();
                break;
            case R.id.iv_play:
                // The icon shows the action the next tap will do: the play icon after pausing, the
                // pause icon after resuming.
                if(isPlaying){
                    iv_play.setBackground(getResources().getDrawable(R.drawable.ic_vod_play_normal));
                    mSuperPlayerView.onPause();
                    isPlaying = false;
                }else {
                    iv_play.setBackground(getResources().getDrawable(R.drawable.ic_vod_pause_normal));
                    mSuperPlayerView.onResume();
                    isPlaying = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the screen is destroyed; the view must not be used
        // after this.
        mSuperPlayerView.release();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Resets the player every time the screen leaves the foreground, so playback does not
        // continue behind other screens.
        mSuperPlayerView.resetPlayer();
    }
}
