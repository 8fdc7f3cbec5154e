/*
 * Image view that, after setAspectRatio gets a positive width and height, keeps the given width
 * and derives its height from the ratio; otherwise it measures like a plain ImageView.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
    private int ratioWidth;
    private int ratioHeight;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (ratioWidth > 0 && ratioHeight > 0) {
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
            // For 16:9 and a width of 320 the ratio is about 1.78 and the height truncates to 180;
            // a width size of 0 keeps the height spec's size, and spec modes are not consulted.
            float ratio = (float)ratioWidth / ratioHeight;
            if (measureWidth > 0) {
                measureHeight = (int) (measureWidth / ratio);
            }
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
