/*
 * Passes every touch event the RecyclerView offers before dispatching to its rows into a
 * GestureDetector, and calls the callback with the row under the finger when the detector reports
 * a single tap.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on the rows of a RecyclerView: the row view and its adapter position. The touch is
 * not consumed, so the rows' own click handlers still run.
 */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }

    private final ItemClickCallback callback;
    private final GestureDetector gestureDetector;

    public RecyclerItemTouchListener(Context context, ItemClickCallback callback) {
        this.callback = callback;
        // Only onSingleTapUp returns true, so the detector reports true just for the lift that
        // ends a tap; presses, long presses and drags give false.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean tapped = gestureDetector.onTouchEvent(e);
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // A tap between rows finds no child and a null callback is allowed; both are ignored.
        if (tapped && child != null && callback != null) {
            int position = rv.getChildAdapterPosition(child);
            // NO_POSITION is returned for a row whose adapter position is not known, such as one
            // being removed, so such a row is not reported.
            if (position != RecyclerView.NO_POSITION) {
                callback.onItemClick(child, position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
