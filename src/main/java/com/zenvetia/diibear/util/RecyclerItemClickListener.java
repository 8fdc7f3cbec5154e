package com.zenvetia.diibear.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目点击：用 GestureDetector 识别单击，找到手指下的条目，
 * 把条目 View 和它的 adapter 位置交给监听器。
 * Touches that land between items, or on an item whose position is not known yet (during a
 * layout pass), are ignored. The touch is not consumed, so the item's own views still get it.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Override onItemClick; it does nothing by default.
     */
    public static class OnItemClickListener {
        public void onItemClick(View view, int position) {
        }
    }

    private final RecyclerView recyclerView;
    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        // The detector sees every event of the gesture through onInterceptTouchEvent.
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChild(e);
                if (child != null && RecyclerItemClickListener.this.listener != null) {
                    // The position is NO_POSITION while the adapter has changed and layout has not
                    // yet run.
                    int position = RecyclerItemClickListener.this.recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        RecyclerItemClickListener.this.listener.onItemClick(child, position);
                    }
                }
                // This return value does not consume the touch; onInterceptTouchEvent still
                // returns false.
                return true;
            }
        });
    }

    private View findChild(MotionEvent e) {
        return recyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Every event, down included, must reach the detector; without the down event it never
        // reports a tap.
        gestureDetector.onTouchEvent(e);
        // Returning false keeps scrolling and child touch handling intact, so onTouchEvent here is
        // never called.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
