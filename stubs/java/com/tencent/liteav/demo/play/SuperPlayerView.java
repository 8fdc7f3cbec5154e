package com.tencent.liteav.demo.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Stand-in for the Tencent SuperPlayer demo module's SuperPlayerView (not published): a plain
 * video player on the framework VideoView, with the model's title as its control overlay; a tap
 * shows or hides the overlay and tells the callback.
 */
public class SuperPlayerView extends FrameLayout {

    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int playMode);
    }

    private final VideoView videoView;
    private final TextView titleView;
    private PlayerViewCallback playerViewCallback;
    private boolean controlsAllowed = true;
    private boolean playing;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setBackgroundColor(0x66000000);
        titleView.setVisibility(View.GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    /** Shows the player, ready for playWithMode. */
    public void startShowPlay() {
        setVisibility(View.VISIBLE);
    }

    /** Keeps the control overlay hidden. */
    public void hideControl() {
        controlsAllowed = false;
        titleView.setVisibility(View.GONE);
    }

    public void playWithMode(SuperPlayerModel model) {
        if (model == null || TextUtils.isEmpty(model.videoURL)) {
            return;
        }
        titleView.setText(model.title);
        videoView.setVideoPath(model.videoURL);
        videoView.start();
        playing = true;
    }

    public void onPause() {
        videoView.pause();
        playing = false;
    }

    public void onResume() {
        videoView.start();
        playing = true;
    }

    /** Stops playback and forgets the video. */
    public void resetPlayer() {
        videoView.stopPlayback();
        playing = false;
    }

    public void release() {
        resetPlayer();
        playerViewCallback = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && controlsAllowed && playing) {
            boolean show = titleView.getVisibility() != View.VISIBLE;
            titleView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (playerViewCallback != null) {
                if (show) {
                    playerViewCallback.showViews();
                } else {
                    playerViewCallback.hideViews();
                }
            }
        }
        return true;
    }
}
