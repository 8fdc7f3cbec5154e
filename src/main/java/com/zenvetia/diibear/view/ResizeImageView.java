package com.zenvetia.diibear.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that resizes its height to the loaded picture: the width is taken from the parent and
 * the height follows the drawable's aspect ratio, e.g. a 400x300 picture in a 1080 wide view is
 * 810 high. Without a drawable of known size it measures as a plain ImageView.
 */
public class ResizeImageView extends AppCompatImageView {

    public ResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The size checks avoid dividing by zero. Drawables without a size report -1.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && width > 0) {
            // Rounded up, so the picture never loses its last pixel row; 1000 wide at 3:1 gives
            // 333.33, rounded to 334.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            // This height ignores any limit in heightMeasureSpec.
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
