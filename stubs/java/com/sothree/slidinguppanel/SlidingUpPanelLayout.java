// Stand-in for SlidingUpPanel (com.sothree.slidinguppanel.SlidingUpPanelLayout), on AndroidX: a
// layout of two children, the main content (first) filling it and a panel (second) that sits at
// the bottom. The panel shows fully when EXPANDED, only its top panelHeight pixels when COLLAPSED,
// and not at all when HIDDEN; while it shows more than that, the content is covered by the fade
// colour. With touch enabled, dragging the panel's visible part up or down opens or closes it.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * PanelState here has only three states, while the library's PanelState also has ANCHORED and
     * DRAGGING.
     */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        HIDDEN
    }

    private PanelState panelState = PanelState.COLLAPSED;
    private int panelHeight;
    private int coveredFadeColor = 0x99000000;
    private boolean touchEnabled = true;
    private float downY;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setPanelState(PanelState state) {
        if (state != null && state != panelState) {
            panelState = state;
            // The panel jumps to the new state at the next layout, where the library slides it
            // there with an animation.
            requestLayout();
            invalidate();
        }
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // wrap_content: as tall as the tallest child
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    tallest = Math.max(tallest, child.getMeasuredHeight());
                }
            }
            tallest += getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, tallest) : tallest;
        }
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            if (i == 0 || lp.height == LayoutParams.MATCH_PARENT) {
                // the content leaves room for the collapsed panel
                int h = i == 0 && panelState != PanelState.HIDDEN ? contentHeight - panelHeight : contentHeight;
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childTop;
            if (i == 0) {
                childTop = top;
            } else if (panelState == PanelState.EXPANDED) {
                childTop = bottom - child.getMeasuredHeight();
            } else if (panelState == PanelState.COLLAPSED) {
                childTop = bottom - panelHeight;
            } else {
                childTop = bottom;
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == getChildAt(0) && panelState == PanelState.EXPANDED && coveredFadeColor != Color.TRANSPARENT) {
            // The fade is all or nothing here, drawn only when EXPANDED, while the library scales
            // its alpha with how far the panel has slid.
            canvas.drawColor(coveredFadeColor);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (!touchEnabled || panel == null || panelState == PanelState.HIDDEN) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= panel.getTop()
                && Math.abs(ev.getY() - downY) > panelHeight / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        // The panel does not follow the finger here; it changes state only when the finger lifts,
        // unlike the library, which drags the panel along with the touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy < 0) {
                setPanelState(PanelState.EXPANDED);
            } else if (dy > 0) {
                setPanelState(PanelState.COLLAPSED);
            }
        }
        return true;
    }
}
