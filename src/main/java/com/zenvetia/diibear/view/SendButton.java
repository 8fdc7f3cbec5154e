/*
 * View animator that flips between a send state 0 and a done state 1 among children inflated from
 * view_send_button. Clicks reach callers only through OnSendClickListener. setCurrentState picks
 * in and out animations by target state and calls showNext, and entering state 1 posts a task that
 * returns to state 0 after 2 seconds; detaching removes that pending task.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewAnimator;

import com.zenvetia.diibear.R;

public class SendButton extends ViewAnimator implements View.OnClickListener {
    private int state;
    private OnSendClickListener sendClickListener;
    private Runnable resetStateTask = new Runnable() {
        @Override
        public void run() {
            setCurrentState(0);
        }
    };

    public SendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();

    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_send_button, this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resets state to 0 without changing the shown child, and registers itself through super
        // because this class's own setOnClickListener discards listeners.
        state = 0;
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (sendClickListener != null) {
            sendClickListener.onSendClick(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(resetStateTask);
        super.onDetachedFromWindow();
    }

    public void setCurrentState(int current) {
        // Returning early for the same state avoids advancing the child or posting another reset.
        if (current == state){
            return;
        }

        state = current;
        if (current == 1){
            // The reset task calls setCurrentState(0) on the view's thread, running the reverse
            // animation.
            postDelayed(resetStateTask,2000);
            setInAnimation(getContext(), R.anim.slide_in_done);
            setOutAnimation(getContext(), R.anim.slide_out_send);

        }else if(current == 0){
            setInAnimation(getContext(), R.anim.slide_in_send);
            setOutAnimation(getContext(), R.anim.slide_out_done);

        }
        // Values other than 0 and 1 still record the state and advance the child, using whichever
        // animations were set last.
        showNext();
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.sendClickListener = listener;
    }

    // Outside listeners are ignored; clicks are reported through setOnSendClickListener.
    @Override
    public void setOnClickListener(View.OnClickListener l) {

    }

    public interface OnSendClickListener {
        void onSendClick(View v);
    }


}
