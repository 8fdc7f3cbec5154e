package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that slides left to uncover the action views behind it (delete, ...). Its first
 * child is the menu, placed at the right end (layout_gravity end); its last child is the content
 * that slides over it. The rows of a RecyclerView are moved by a SwipeTouchListener added to the
 * list, which also closes an open row when another one is touched.
 */
public class SlideSwipLayout extends FrameLayout {

    public SlideSwipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View content() {
        // The content is the last child. With one child, that child is also the only view.
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        // With one child the menu width is 0, so the row cannot open.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private float offset() {
        // The offset is the content's translationX, from -menu width (open) to 0 (closed).
        return getChildCount() > 0 ? content().getTranslationX() : 0;
    }

    /**
     * Moves the content to x, kept between the closed (0) and fully open (-menu width) places.
     */
    private void slideTo(float x) {
        if (getChildCount() > 0) {
            // Example: menu 200, x -260 gives -200, and x 30 gives 0.
            content().setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
        }
    }

    /**
     * Opens the row when it was dragged past half of its menu, else closes it.
     */
    private void settle() {
        // Example: menu 200, offset -120 is past -100, so the row opens.
        if (offset() < -menuWidth() / 2f) {
            animateTo(-menuWidth());
        } else {
            close();
        }
    }

    private void close() {
        animateTo(0);
    }

    private void animateTo(float x) {
        if (getChildCount() > 0) {
            // Takes 150 ms. offset() read meanwhile returns the in-between value.
            content().animate().translationX(x).setDuration(150).start();
        }
    }

    /**
     * Drags the SlideSwipLayout row under the finger once the move is more sideways than up or
     * down (so the list still scrolls vertically), and lets go of it on release.
     */
    public static class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SlideSwipLayout row;
        private float downX;
        private float downY;
        private float startOffset;
        private boolean dragging;

        public SwipeTouchListener(Context context) {
            // A move must pass the system touch slop before it counts as a drag.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    SlideSwipLayout touched = child instanceof SlideSwipLayout ? (SlideSwipLayout) child : null;
                    // Touching another row, or empty space, closes the row left open.
                    if (row != null && row != touched) {
                        row.close();
                    }
                    row = touched;
                    downX = e.getX();
                    downY = e.getY();
                    // A drag on an open row continues from its current offset, not from 0.
                    startOffset = row != null ? row.offset() : 0;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // The drag starts only past the slop and when more sideways than vertical.
                    // Otherwise the list keeps the gesture and scrolls.
                    if (row != null && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Keeps the list's parent from taking the sideways gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
            }
            // Returning true claims the rest of the gesture, so later events go to onTouchEvent.
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (row == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Example: start offset -200 and a finger move of +50 give -150.
                    row.slideTo(startOffset + e.getX() - downX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // settle() then animates the row fully open or fully closed.
                    row.settle();
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
