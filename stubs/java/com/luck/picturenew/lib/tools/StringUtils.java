package com.luck.picturenew.lib.tools;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Stand-in for the app's PictureSelector fork (not served): text view helpers.
 */
public class StringUtils {

    /** Puts the drawable beside the text: index 0 left, 1 top, 2 right, 3 bottom. */
    public static void modifyTextViewDrawable(TextView textView, Drawable drawable, int index) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = new Drawable[4];
        drawables[index] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
