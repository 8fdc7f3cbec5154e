/*
 * An AppCompatTextView whose constructors each pass on to the three-argument one; it adds no
 * behaviour of its own.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomerTextView extends AppCompatTextView {

    public CustomerTextView(Context context) {
        // Passes null attrs, so a view created in code carries no XML attributes.
        this(context, null);
    }

    public CustomerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
