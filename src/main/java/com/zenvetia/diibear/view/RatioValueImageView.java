/*
 * Image view whose height follows its width times the imageRatio attribute, read as height divided
 * by width and also settable with setRatio.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvetia.diibear.R;

/**
 * 按照实际输入的比例，输入比例为高度/宽度的比例值
 */
public class RatioValueImageView extends AppCompatImageView {

    private float ratio;

    public RatioValueImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults to 0 when the attribute is absent.
        ratio = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView).getFloat(R.styleable.RatioImageView_imageRatio,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Adding 0.5 before truncating rounds half up; a width of 300 with ratio 0.75 gives 225.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (0.5f + measureWidth * ratio), MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does not request a layout, so the new ratio applies on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
