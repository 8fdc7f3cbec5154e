/*
 * Extends a RecyclerView so that every new touch gesture asks the parent view not to intercept it.
 * An enclosing scrolling container therefore cannot take over gestures that begin on this list.
 * Whether the list itself intercepts is still decided by RecyclerView.
 */
package com.zenvetia.diibear.module.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HomePageRecyclerView extends RecyclerView {
    public HomePageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    int downX=-1;
    int downY=-1;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int moveX;
        int moveY;
        final int x = (int) ev.getRawX();
        final int y = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // keep the parent from taking over the gesture
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = Math.abs(x - downX);
                moveY = Math.abs(y - downY);

                break;
            default:

        }
        // The actual intercept decision is always left to RecyclerView, so its own scrolling and
        // child-touch handling are unchanged.
        return super.onInterceptTouchEvent(ev);
    }

}
