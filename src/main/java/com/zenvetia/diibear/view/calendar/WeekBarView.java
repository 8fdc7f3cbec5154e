/*
 * Draws weekday names in a single row of equal columns, each centred horizontally and vertically
 * in its column. Text colour and size come from XML attributes, defaulting to white and 13. The
 * size is multiplied by scaledDensity so it follows the user's font scale like sp units. The names
 * come from a string-array resource. The constructor reads attributes before building the Paint
 * because the Paint copies colour and size once. onMeasure limits wrap-content sizes to 30dp high
 * and 300dp wide.
 */
package com.zenvetia.diibear.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenvetia.diibear.R;

public class WeekBarView extends View {

    private int textColor;
    private String[] weekNames;
    private int textSize;

    private Paint paint = null;
    private DisplayMetrics displayMetrics;

    public WeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaint();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WeekBarView);
        textColor = arr.getColor(R.styleable.WeekBarView_weekTextColor, Color.parseColor("#ffffff"));
        // The size is read as a plain integer and treated as sp in initPaint.
        textSize = arr.getInteger(R.styleable.WeekBarView_weekTextSize, 13);
        weekNames = context.getResources().getStringArray(R.array.calendar_week);
        arr.recycle();
    }

    private void initPaint() {
        displayMetrics = getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize * displayMetrics.scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Integer division leaves any remainder unused at the right edge. For example, a width of
        // 1080 gives columns of 154 with 2 px spare.
        int dayWidth = width / 7;
        int stringWidth;
        String weekDay;
        int startX;
        int startY;
        for (int i = 0; i < weekNames.length; i++) {
            weekDay = weekNames[i];
            stringWidth = (int) paint.measureText(weekDay);
            startX = (dayWidth - stringWidth) / 2 + i * dayWidth;
            // Ascent is negative and descent positive, so subtracting half their sum puts the
            // baseline where the glyph box is vertically centred. For example, with ascent -30,
            // descent 8 and height 60, the baseline is 30+11=41.
            startY = (int) (height / 2 - (paint.ascent() + paint.descent()) / 2);
            canvas.drawText(weekDay, startX, startY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only AT_MOST modes are capped. EXACTLY and UNSPECIFIED keep the given size. At density
        // 3, the caps are 90 px high and 900 px wide.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // set height
        if (heightMode == MeasureSpec.AT_MOST)
            heightSize = Math.min(heightSize, (int) (30 * displayMetrics.density));

        // set width
        if (widthMode == MeasureSpec.AT_MOST)
            widthSize = Math.min(widthSize, (int) (300 * displayMetrics.density));

        setMeasuredDimension(widthSize, heightSize);
    }


}
