package com.zenvetia.diibear.view.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Root of the jigsaw screen: a tap that no picture cell takes (outside the puzzle) tells the
 * listener, which clears the selected cell.
 */
public class PuzzleLinearLayout extends LinearLayout {

    public interface OnSelectedStateChangedListener {
        void onSelectedStateChanged();
    }

    private OnSelectedStateChangedListener listener;

    public PuzzleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedStateChangedListener(OnSelectedStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onSelectedStateChanged();
        }
        return super.onTouchEvent(event);
    }
}
