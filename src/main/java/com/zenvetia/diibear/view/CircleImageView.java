package com.zenvetia.diibear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view shown as a circle (avatars): the image is clipped to the largest circle that fits
 * the view, and a ring of the border colour is drawn on its edge. The border is transparent until
 * setBorderColor is called, e.g. to mark the selected child.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Converted with the screen density; for example, 2 dp at density 3 gives a 6 px stroke.
     */
    private static final float BORDER_WIDTH_DP = 2f;

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderColor = Color.TRANSPARENT;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Uses the density at construction time.
        borderPaint.setStrokeWidth(BORDER_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(borderColor);
    }

    public void setBorderColor(int borderColor) {
        // Skips the redraw when the colour is unchanged.
        if (this.borderColor == borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre of the content area inside the padding.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the shorter content side; for example, 100x80 content with no padding gives 40.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // When there is no size yet, or padding uses all of it, nothing is drawn, not even the
        // image.
        if (radius <= 0) {
            return;
        }
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Restoring afterwards keeps the clip off the border ring.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
        // The ring lies just inside the circle's edge so it is not clipped by the view bounds.
        if (Color.alpha(borderColor) != 0) {
            // The stroke is centred on its path, so insetting by half the stroke width puts its
            // outer edge on the circle. For example, radius 40 with a 6 px stroke is drawn at
            // radius 37.
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
        }
    }
}
