/*
 * Draws its arc with fixed colours and a fixed 12dp stroke, and passes the layout attributes only
 * to View. The library reads colours, stroke width and its other styled attributes from those
 * attributes.
 */
package com.king.view.arcseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for ArcSeekBar (com.king.view:arcseekbar, not served): a 270-degree arc filled up to
 * the progress, which can be animated to a value and, when enabled, set by dragging along the arc
 * or by a single tap on it.
 */
public class ArcSeekBar extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int max = 100;
    private int progress;
    private boolean enabledDrag = true;
    private boolean enabledSingle = true;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 12 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{trackPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(0xFFE5E5E5);
        progressPaint.setColor(0xFF4BC47C);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setEnabledDrag(boolean enabledDrag) {
        this.enabledDrag = enabledDrag;
    }

    public void setEnabledSingle(boolean enabledSingle) {
        this.enabledSingle = enabledSingle;
    }

    /** Moves the progress from 0 to the given value over duration milliseconds. */
    public void showAnimation(int progress, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(0, Math.max(0, Math.min(max, progress)));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2f;
        float side = Math.min(getWidth(), getHeight());
        arc.set((getWidth() - side) / 2f + inset, (getHeight() - side) / 2f + inset,
                (getWidth() + side) / 2f - inset, (getHeight() + side) / 2f - inset);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean down = event.getAction() == MotionEvent.ACTION_DOWN;
        boolean move = event.getAction() == MotionEvent.ACTION_MOVE;
        if ((down && enabledSingle) || (move && enabledDrag) || (down && enabledDrag)) {
            double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
            double along = (angle - START_ANGLE + 720) % 360;
            if (along <= SWEEP_ANGLE) {
                setProgress((int) Math.round(along / SWEEP_ANGLE * max));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
