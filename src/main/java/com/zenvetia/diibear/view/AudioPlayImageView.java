/*
 * An image view that cycles three voice-icon frames, 300 ms apart, and shows the last frame when
 * idle. Its Handler sends a message to itself: each message moves to the next frame, sets it and
 * schedules the next one, so one startAnimation keeps it going until the queue is cleared.
 * stopAnimation freezes the current frame, while showStaticIcon and detaching also reset the view
 * to the last frame.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvetia.diibear.R;

public class AudioPlayImageView extends ImageView {

    private final int[] voiceFrames = {R.drawable.ic_photo_detail_voice1,
            R.drawable.ic_photo_detail_voice2,
            R.drawable.ic_photo_detail_voice3};

    /**
     * Starts on the last frame, so the first message wraps to frame 0: 2 becomes 3, which is not
     * below the length 3, so it resets to 0.
     */
    private int frameIndex = voiceFrames.length - 1;

    public AudioPlayImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            frameIndex ++;
            if (frameIndex >= voiceFrames.length) frameIndex = 0;
            setImageResource(voiceFrames[frameIndex]);
            // Each message schedules the next, so calling startAnimation twice starts two chains
            // and the frames advance twice per period.
            sendEmptyMessageDelayed(0, 300);
        }
    };

    public void stopAnimation(){

        // Clears every pending message but keeps whatever frame is showing.
        handler.removeCallbacksAndMessages(null);
    }

    public void startAnimation(){

        handler.sendEmptyMessage(0);
    }

    public void showStaticIcon(){
        handler.removeCallbacksAndMessages(null);
        setImageResource(voiceFrames[voiceFrames.length-1]);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the message loop on detach, so no frames keep posting to a view that is off
        // screen.
        showStaticIcon();
        super.onDetachedFromWindow();
    }
}
