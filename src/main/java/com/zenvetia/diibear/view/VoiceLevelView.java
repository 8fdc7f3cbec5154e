/*
 * Draws a recording icon bitmap with a stack of white trapezoid bars beside it, one to eight bars
 * depending on the voice level. All bar geometry is derived once in the constructor from the
 * bitmap's size, and onMeasure sizes the view from the same bitmap. setLevel clamps the level and
 * triggers a redraw. Each draw paints the bitmap at the top-left corner, then stacks the bars
 * upward from the bottom edge of the view.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zenvetia.diibear.R;

public class VoiceLevelView extends View {

    /**
     * Number of bars drawn, kept in 1..8 by setLevel.
     */
    private int level = 1;
    private Bitmap bitmap;
    private int bitmapHeight;
    private int bitmapWidth;
    /**
     * Height of each bar and also of the space between bars, 6% of the bitmap height.
     */
    private int gap;
    private int innerStep;
    private int maxInnerX;
    private int maxOuterX;
    private int minInnerX;
    private int minOuterX;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private int outerStep;
    private int startX;

    public VoiceLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(Color.WHITE);
        this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_message_record);
        this.bitmapWidth = this.bitmap.getWidth();
        this.bitmapHeight = this.bitmap.getHeight();
        // With a 100x100 bitmap this gives startX 120, gap 6, inner widths from 27 with step 2 and
        // outer widths from 25 with step 2, where 17/8 truncates to 2; casts and integer division
        // drop every fraction.
        this.startX = (int) (this.bitmapWidth * 1.2);
        this.gap = (int) (this.bitmapHeight * 0.06);
        this.maxInnerX = (int) (this.bitmapWidth * 0.45);
        this.maxOuterX = (int) (this.bitmapWidth * 0.425);
        this.minInnerX = (int) (this.bitmapWidth * 0.275);
        this.minOuterX = (int) (this.bitmapWidth * 0.25);
        this.innerStep = (this.maxInnerX - this.minInnerX) / 8;
        this.outerStep = (this.maxOuterX - this.minOuterX) / 8;
    }

    private void drawBitmap(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
    }

    private void drawLevelBars(Canvas canvas) {
        int height = getHeight();
        for (int i = 0; i < this.level; i++) {
            Path path = new Path();
            // Bar i has its bottom edge at height-2*gap*i and its top edge gap higher. The bottom
            // edge is minOuterX+2*outerStep*i wide and the top edge minInnerX+2*innerStep*i, both
            // measured from startX. With the 100px example, height 100 and i=1, the bottom edge is
            // at y=88 and 29 wide, and the top edge is at y=82 and 31 wide.
            path.moveTo((float) this.startX, (float) (height - (this.gap * 2 * i)));
            path.lineTo((float) (this.startX + this.minOuterX + ((this.outerStep * 2) * i)), (float) (height - (this.gap * 2 * i)));
            path.lineTo((float) ((this.startX + (this.innerStep * i * 2)) + this.minInnerX), (float) (height - this.gap - (this.gap * 2 * i)));
            path.lineTo((float) this.startX, (float) (height - this.gap - (this.gap * 2 * i)));
            path.close();
            canvas.drawPath(path, this.paint);
        }
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST caps the bitmap height by the offered size, while UNSPECIFIED takes the
                // bitmap height as is.
                return Math.min(this.bitmapHeight, size);
            case MeasureSpec.UNSPECIFIED:
                return this.bitmapHeight;
            case MeasureSpec.EXACTLY:
                return size;
            default:
                return size;
        }
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                // Wrap-content width is twice the bitmap width, capped by the offered size.
                // Unspecified width is bitmapWidth/8*13: 100 gives 12*13=156, because the integer
                // division comes first.
                return Math.min(this.bitmapWidth * 2, size);
            case MeasureSpec.UNSPECIFIED:
                return (this.bitmapWidth / 8) * 13;
            case MeasureSpec.EXACTLY:
                return size;
            default:
                return size;
        }
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBitmap(canvas);
        drawLevelBars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setLevel(int level) {
        // Clamps to 1..8, so 0 becomes 1 and 12 becomes 8, keeping the bar count within the eight
        // steps the constructor split the width range into.
        this.level = Math.min(8, Math.max(1, level));
        invalidate();
    }
}
