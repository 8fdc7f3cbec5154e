package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for galleries of zoomable photos. A pinch on a zoomable page can hand the pager a
 * pointer index it no longer tracks, and ViewPager throws IllegalArgumentException ("pointerIndex
 * out of range"); such an event is dropped instead of crashing the screen.
 */
public class CustomerViewPager extends ViewPager {

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child page.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is swallowed; other exceptions still propagate.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failing event is reported as unhandled.
            return false;
        }
    }
}
