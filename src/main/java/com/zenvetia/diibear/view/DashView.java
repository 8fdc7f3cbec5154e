/*
 * Draws a dashed line with dash length, gap, stroke width and colours read from XML; it runs
 * horizontally unless dashOrientation is 1. onMeasure saves the space inside the padding in
 * availableWidth and availableHeight and makes the view one stroke thick; onDraw then chooses one
 * of the three drawing methods. Each method moves the canvas forward by dashLength + gap per dash
 * until the start position passes the available length. A non-zero dashPatternMode makes
 * horizontal dashes cycle through three colours; vertical dashes always use lineColor, since
 * orientation is fixed in the constructor.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvetia.diibear.R;

public class DashView extends View {

    private int lineColor;
    private int patternMode;
    private int firstColor;
    private int secondColor;
    private int thirdColor;
    private int orientation;
    private float strokeWidth, gap, dashLength;
    /**
     * Shared by all drawing methods; the multi-colour pass leaves it set to the last colour used.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int availableWidth, availableHeight;


    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashView);
        // getDimension returns pixels from XML, and the defaults 100 and 10 are taken as pixels
        // too.
        gap = ta.getDimension(R.styleable.DashView_dashGap, 100);
        strokeWidth = ta.getDimension(R.styleable.DashView_dashStrokeWidth, 10);
        dashLength = ta.getDimension(R.styleable.DashView_dashLength, 100);
        lineColor = ta.getColor(R.styleable.DashView_dashLineColor, 0x9E9E9E);
        orientation = ta.getInteger(R.styleable.DashView_dashOrientation, 0);
        patternMode = ta.getInteger(R.styleable.DashView_dashPatternMode, 0);
        firstColor = ta.getColor(R.styleable.DashView_dashFirstColor, 0x9E9E9E);
        secondColor = ta.getColor(R.styleable.DashView_dashSecondColor, 0x9E9E9E);
        thirdColor = ta.getColor(R.styleable.DashView_dashThirdColor, 0x9E9E9E);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);

        ta.recycle();
    }

    public void drawHorizontalDashes(Canvas canvas) {
        canvas.save();

        float[] points = {0, 0, dashLength, 0};
        // A stroke is centred on its line, so moving down by half the stroke keeps it inside a
        // view that is strokeWidth tall: with 10, the line sits at y=5 and covers 0 to 10.
        canvas.translate(0, strokeWidth / 2f);
        float x = 0;
        // dashLength + gap must be positive or x never grows; with width 450, dash 100 and gap
        // 100, dashes start at 0, 200 and 400, and the last one runs past the edge.
        while (x <= availableWidth) {
            canvas.drawLines(points, paint);
            canvas.translate(dashLength + gap, 0);
            x += dashLength + gap;
        }

        canvas.restore();
    }

    public void drawMultiColorHorizontalDashes(Canvas canvas) {
        canvas.save();
        int counter = 0;
        float[] points = {0, 0, dashLength, 0};
        canvas.translate(0, strokeWidth / 2f);
        float x = 0;
        while (x <= availableWidth) {
            counter++;
            // Counter values 1, 2 and 3 pick the three colours, so the fourth dash goes back to
            // firstColor.
            switch (counter) {
                case 1:
                    paint.setColor(firstColor);
                    break;
                case 2:
                    paint.setColor(secondColor);
                    break;
                case 3:
                    paint.setColor(thirdColor);
            }
            // Resets after the third colour is set, so the next dash brings the counter back to 1.
            if (counter == 3) {
                counter = 0;
            }

            canvas.drawLines(points, paint);
            canvas.translate(dashLength + gap, 0);
            x += dashLength + gap;
        }

        canvas.restore();
    }

    public void drawVerticalDashes(Canvas canvas) {
        canvas.save();

        float[] points = {0, 0, 0, dashLength};
        // The vertical version of the half-stroke shift: moves right so the stroke fits inside a
        // view that is strokeWidth wide.
        canvas.translate(strokeWidth / 2f, 0);
        float y = 0;
        while (y <= availableHeight) {
            canvas.drawLines(points, paint);
            canvas.translate(0, dashLength + gap);
            y += dashLength + gap;
        }

        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only 1 means vertical; every other value, including the default 0, draws horizontally.
        if (orientation == 1) {
            drawVerticalDashes(canvas);
        } else {
            if (patternMode == 0) {
                drawHorizontalDashes(canvas);
            } else {
                drawMultiColorHorizontalDashes(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the spec mode, so a view measured with an unspecified spec can get width 0. The
        // height below subtracts the padding from the size part of the spec.
        availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (orientation == 0) {
            // The thickness is truncated to whole pixels, so a strokeWidth of 10.5 gives a height
            // of 10; the width is the spec size minus padding, for example 300 minus 16 on each
            // side gives 268.
            setMeasuredDimension(availableWidth, (int) strokeWidth);
        } else {
            setMeasuredDimension((int) strokeWidth, availableHeight);
        }
    }
}
