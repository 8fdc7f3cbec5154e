/*
 * A RadioButton whose typeface comes from customerTextStyle: 1 bold, 2 italic, 3 regular, each
 * from GlobalState. Both constructors call applyFontStyle after super, so the typeface from XML
 * overrides the one from the style, and null attrs leave it as it was.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;

public class CustomerRadioButton extends RadioButton {

    public CustomerRadioButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFontStyle(attrs);
    }

    public CustomerRadioButton(final Context context,
                               final AttributeSet attrs,
                               final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontStyle(attrs);
    }

    private void applyFontStyle(final AttributeSet attrs) {
        Typeface typeface = null;
        if (attrs != null) {
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerTextView);
            // An absent attribute gives 0; it and any value above 3 fall through the switch and
            // set nothing.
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
            // Recycled after use, because obtainStyledAttributes hands out pooled arrays.
            ta.recycle();
        }

        // A null result, from no match or an unset GlobalState typeface, keeps the current
        // typeface.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
