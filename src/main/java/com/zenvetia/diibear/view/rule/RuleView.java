package com.zenvetia.diibear.view.rule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler for picking a number (the medicine dosage): gradations of gradationUnit from
 * minValue to maxValue, a longer mark with its number every numberPerCount gradations, and a fixed
 * pointer in the middle. Dragging the ruler moves the value, which snaps to a whole gradation
 * and is reported to the OnValueChangedListener.
 */
public class RuleView extends View {

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    private float minValue = 0;
    private float maxValue = 100;
    private float currentValue = 0;
    private float gradationUnit = 0.1f;
    private int numberPerCount = 10;
    private float gradationGap;
    private OnValueChangedListener listener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gradationGap = 10 * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(Color.parseColor("#4CAF50"));
        pointerPaint.setStrokeWidth(3 * density);
    }

    /**
     * Sets the range, the value, the step between two gradations, how many gradations lie between
     * two numbers, and the gap between two gradations in dp.
     */
    public void setValue(float minValue, float maxValue, float currentValue, float gradationUnit,
                         int numberPerCount, int gradationGapDp) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.gradationUnit = gradationUnit;
        this.numberPerCount = numberPerCount;
        // dp to pixels; 10 dp at density 2 gives a 20 px gap.
        this.gradationGap = gradationGapDp * getResources().getDisplayMetrics().density;
        setCurrentValue(currentValue);
    }

    /**
     * Moves the ruler to value (kept within the range, snapped to a gradation) and reports it.
     */
    public void setCurrentValue(float value) {
        currentValue = snap(value);
        if (listener != null) {
            listener.onValueChanged(currentValue);
        }
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private float snap(float value) {
        value = Math.max(minValue, Math.min(maxValue, value));
        // Steps count from minValue and round half up. With min 0 and unit 0.1, 1.26 gives 12.6,
        // then 13, then 1.3.
        long steps = Math.round((value - minValue) / gradationUnit);
        // Rounded through a string so that 0.1f steps give 1.2 rather than 1.2000000476837158.
        return Float.parseFloat(String.format(java.util.Locale.US, "%.4f", minValue + steps * gradationUnit));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 60 dp is the wanted height; resolveSize lets an exact height from the layout win. The
        // width always takes what is offered.
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // Number of gradations after the first one: 0 to 100 in steps of 0.1 gives 1000, so 1001
        // marks.
        long total = Math.round((maxValue - minValue) / gradationUnit);
        long current = Math.round((currentValue - minValue) / gradationUnit);
        for (long i = 0; i <= total; i++) {
            // The current value sits under the centre pointer; mark i lies (i - current) gaps to
            // its right.
            float x = centerX + (i - current) * gradationGap;
            // Marks off the view are skipped, so long ranges cost only the visible marks.
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // numberPerCount of 0 or less shows no numbers, and the check avoids a modulo by zero.
            boolean isNumber = numberPerCount > 0 && i % numberPerCount == 0;
            float lineHeight = isNumber ? height / 2 : height / 4;
            canvas.drawLine(x, 0, x, lineHeight, linePaint);
            if (isNumber) {
                // Drops trailing zeros and then a bare point, so 2.0 shows as 2 and 1.5 stays 1.5.
                String label = String.valueOf(snap(minValue + i * gradationUnit))
                        .replaceAll("0+?$", "").replaceAll("[.]$", "");
                canvas.drawText(label, x, height - textPaint.descent(), textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 2 / 3, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Keeps a scrolling parent from taking the sideways drag for itself.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes dx positive and raises the value, since the ruler
                // follows the finger.
                float dx = lastX - event.getX();
                // Truncation moves whole gradations only and keeps the rest in lastX. With a 30 px
                // gap a 75 px drag gives 2 steps, and 15 px carries over to the next move.
                int steps = (int) (dx / gradationGap);
                if (steps != 0) {
                    lastX -= steps * gradationGap;
                    // Clamped and snapped by setCurrentValue, and reported on every step of the
                    // drag.
                    setCurrentValue(currentValue + steps * gradationUnit);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
