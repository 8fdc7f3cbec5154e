/*
 * A Button whose typeface comes from the customerTextStyle attribute in the CustomerTextView
 * styleable: 1 is bold, 2 italic, 3 regular, all taken from the shared typefaces in GlobalState.
 * Both constructors call applyFontStyle after super, so this typeface replaces any set by the
 * button's style.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;

public class CustomerButton extends Button {

    public CustomerButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFontStyle(attrs);
    }

    public CustomerButton(final Context context,
                          final AttributeSet attrs,
                          final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontStyle(attrs);
    }

    private void applyFontStyle(final AttributeSet attrs) {
        Typeface typeface = null;
        if (attrs != null) {
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerTextView);
            // Without the attribute the default is 0, which, like any other value outside 1 to 3,
            // leaves typeface null and keeps the button's own typeface.
            final int styleIndex = ta.getInt(R.styleable.CustomerTextView_customerTextStyle,0);
            switch (styleIndex) {
                case 1:
                    typeface = GlobalState.boldTypeface;
                    break;
                case 2:
                    typeface = GlobalState.italicTypeface;
                    break;
                case 3:
                    typeface = GlobalState.regularTypeface;
                    break;
            }
            // The TypedArray goes back to the system pool, so it is recycled only after it has
            // been read.
            ta.recycle();
        }

        // Also skips the change when the chosen GlobalState typeface has not been set.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

}
