/*
 * Shows one media file whose path comes from the "media_path" intent extra: a path ending in
 * lowercase "mp4" plays in a SurfaceView through a MediaPlayer, and any other path loads as an
 * image with Glide. Playback follows the surface's life: surfaceCreated sets the data source and
 * prepares the player asynchronously, and onPrepared sets the prepared flag. Taps on the surface
 * or the play icon start playback only after that flag is set, and onDestroy releases the player.
 */
package com.zenvetia.diibear.module.timetree;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;

import java.io.IOException;

public class PhotoVideoPreviewActivity extends BaseActivity {

    @BindView(R.id.img_preview)
    ImageView imgMedia;
    @BindView(R.id.surface_video)
    SurfaceView surfaceView;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.frame_video)
    FrameLayout frameVideo;

    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next surfaceDestroyed; starting an unprepared player is
     * avoided by checking this flag first.
     */
    private boolean prepared = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_video_preview;
    }

    @Override
    protected void initData() {
        String mediaPath = getIntent().getStringExtra("media_path");
        // The check is case-sensitive and looks only at the end of the string; for example
        // "photo.jpg" takes the image branch.
        if (mediaPath.endsWith("mp4")) {
            imgMedia.setVisibility(View.GONE);

            mediaPlayer = new MediaPlayer();
            SurfaceHolder holder = surfaceView.getHolder();
            holder.setKeepScreenOn(true);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp2) {
                    // At the end of the clip the player rewinds to the start and the play icon
                    // comes back, so the next tap plays the clip again from the beginning.
                    mediaPlayer.seekTo(0);
                    imgPlay.setVisibility(View.VISIBLE);
                }
            });
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the video toggles playback: while playing it pauses and shows the
                    // icon; otherwise it resumes only once prepared, and does nothing before that.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        imgPlay.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (prepared) {
                        mediaPlayer.start();
                        imgPlay.setVisibility(View.GONE);
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.seekTo(0);
                }
            });
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The surface must be attached before prepareAsync; an IOException from
                    // setDataSource is only printed, prepared stays false, and taps then do
                    // nothing.
                    mediaPlayer.setSurface(holder.getSurface());
                    try {
                        mediaPlayer.setDataSource(mediaPath);
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // The player goes back to idle with the surface, and surfaceCreated prepares
                    // it again when the screen returns; onDestroy releases it.
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    prepared = false;
                    imgPlay.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The image branch hides the video frame, so no player is created and mediaPlayer
            // stays null, which onDestroy checks.
            frameVideo.setVisibility(View.GONE);
            Glide.with(this)
                    .load(mediaPath)
                    .into(imgMedia);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * The binding class wires this handler only to img_play, so the switch needs just that case.
     */
    @OnClick
    void click(View v) {
        switch (v.getId()) {
            case R.id.img_play:
                if (prepared) {
                    mediaPlayer.start();
                    imgPlay.setVisibility(View.GONE);
                }
                break;
        }
    }
}
