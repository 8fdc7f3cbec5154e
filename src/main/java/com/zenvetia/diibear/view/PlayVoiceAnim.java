/*
 * Cycles an image view through three voice-playback frames, chosen left- or right-facing from the
 * voiceDirect attribute at construction. start posts a message to a handler that shows the next
 * frame and reposts itself every 300 ms. stop clears those messages and restores the last frame,
 * which is also the idle image, and detaching from the window calls stop.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvetia.diibear.R;

public class PlayVoiceAnim extends ImageView {
    private final int[] frames;

    private int frameIndex = 0;

    private Handler frameHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Wraps after the third frame so the index runs 0, 1, 2, 0 and so on; frameIndex is
            // kept across stop and start, so a restart resumes from the next frame rather than the
            // first.
            if (frameIndex >= frames.length){
                frameIndex = 0;
            }
            setImageResource(frames[frameIndex]);
            frameIndex++;
            // Each message schedules the next one, so the loop runs until
            // removeCallbacksAndMessages clears the queue.
            sendEmptyMessageDelayed(0,300);
        }
    };

    public void start(){
        frameHandler.sendEmptyMessage(0);
    }

    public void stop(){
        setImageResource(frames[frames.length - 1]);
        // A null token drops every pending frame message, which ends the self-reposting loop.
        frameHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public PlayVoiceAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVoiceAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PlayVoiceAnimDirect, defStyleAttr,0);
        int dir = typedArray.getInt(R.styleable.PlayVoiceAnimDirect_voiceDirect, 0);
        // A voiceDirect of 0, also the default when the attribute is unset, selects the left
        // frames; any other value selects the right ones.
        if (dir == 0){
            frames = new int[]{R.drawable.ic_voice_play_left_1,
                    R.drawable.ic_voice_play_left_2,
                    R.drawable.ic_voice_play_left_3};

        }else{
            frames = new int[]{R.drawable.ic_voice_play_right_1,
                    R.drawable.ic_voice_play_right_2,
                    R.drawable.ic_voice_play_right_3};

        }
        setImageResource(frames[frames.length - 1]);

    }
}
