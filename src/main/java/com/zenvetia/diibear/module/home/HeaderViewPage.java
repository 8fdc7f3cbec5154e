/*
 * A ViewPager that lowers its drag threshold and controls when its parent may intercept touches.
 * At construction it sets the pager's private touch slop to 1 pixel by reflection. On down and up
 * it asks the parent not to intercept. On each move it keeps the parent out while vertical travel
 * since the previous move exceeds 3 pixels, and otherwise lets the parent intercept.
 */
package com.zenvetia.diibear.module.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class HeaderViewPage extends ViewPager {
    /**
     * Raw screen coordinates of the previous move event; -1 until the first move, and updated only
     * on moves.
     */
    int lastX = -1;
    int lastY = -1;

    public HeaderViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTouchSlop();
    }

    private void setTouchSlop() {
        try {
            //设置滑动的最小值
            Field touchSlopField = ViewPager.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            touchSlopField.setInt(this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            int currentX = (int) ev.getRawX();
            int currentY = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int distanceX = Math.abs(currentX - lastX);
                    int distanceY = Math.abs(currentY - lastY);
                    int ratio = 0;
                    // Moving from y=100 to y=105 gives 5 > 3, so the parent is blocked; moving to
                    // y=102 gives 2, so the parent may intercept.
                    if (ratio + distanceY > 3) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastX = currentX;
                    lastY = currentY;
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
