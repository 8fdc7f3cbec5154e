/*
 * A CheckBox whose typeface follows customerTextStyle: 1 bold, 2 italic, 3 regular, from
 * GlobalState. The two-argument constructor passes 0 as defStyleAttr, and the style is read only
 * in the three-argument constructor.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;

public class CustomerCheckBox extends CheckBox {

    public CustomerCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        Typeface typeface = null;
        if (attrs != null) {
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerTextView);
            // Values other than 1 to 3, including the default 0, leave the label's typeface
            // unchanged.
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
            // Recycled only after its last read, since the TypedArray is returned for reuse.
            ta.recycle();
        }

        // Also covers a GlobalState typeface that is still null.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
