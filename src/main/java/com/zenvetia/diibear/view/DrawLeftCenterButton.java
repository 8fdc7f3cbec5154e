package com.zenvetia.diibear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose left drawable stays next to its text, the two centred together in the button
 * instead of the drawable sitting at the left edge.
 */
public class DrawLeftCenterButton extends AppCompatButton {

    public DrawLeftCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of getCompoundDrawables() is the left drawable.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            // Content is laid out from the left padding; shift it so its middle is the button's.
            canvas.save();
            // Example: width 300, content 100, left padding 20 gives a shift of 80. The content
            // then starts at 100 and has 100 free on each side.
            canvas.translate((getWidth() - contentWidth) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
