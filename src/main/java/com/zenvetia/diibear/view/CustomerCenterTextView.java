/*
 * A TextView that draws its own text through a StaticLayout, with each line centred across the
 * view's full width, in place of TextView's drawing. The constructor reads customerTextShadow and
 * customerTextStyle and puts the shadow and typeface on the view's paint; buildLayout copies that
 * paint, so both carry over into the layout. onSizeChanged builds the layout for a new width, and
 * onDraw builds it again on every frame so text changes show up. Style 1 is bold, 2 italic and any
 * other value regular.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;

public class CustomerCenterTextView extends TextView {

    /**
     * Rebuilt in buildLayout each time, so it always matches the latest paint state.
     */
    private TextPaint textPaint;
    private StaticLayout layout;

    public CustomerCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Copies the view's paint, so the typeface and shadow set in the constructor are drawn, with
     * the current text size and colour.
     */
    private void buildLayout() {
        textPaint = new TextPaint(getPaint());
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        // Lines wrap at getWidth(), which includes padding, and layout.draw starts at the canvas
        // origin.
        layout = new StaticLayout(getText(), textPaint, getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }

    /**
     * Builds the layout again from the current text, so a text set after layout is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        buildLayout();
        layout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Builds a layout for the new width.
        buildLayout();
    }

    public CustomerCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Views made in code with null attrs keep the default typeface and get no shadow.
        if (attrs != null) {
            // Attribute initialization
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerTextView);
            final int styleIndex = ta.getInt(R.styleable.CustomerTextView_customerTextStyle,0);
            final boolean textShadow = ta.getBoolean(R.styleable.CustomerTextView_customerTextShadow,false);
            if (textShadow) {
                // A white glow of radius 5 with no offset, so it surrounds the glyphs evenly.
                setShadowLayer(5, 0, 0, Color.WHITE);
            }

            // Regular is the fallback, so unlike the other Customer widgets this view always sets
            // a typeface when attrs are present.
            Typeface typeface = GlobalState.regularTypeface;
            switch (styleIndex) {
                case 1:
                    typeface = GlobalState.boldTypeface;
                    break;
                case 2:
                    typeface = GlobalState.italicTypeface;
                    break;
            }
            ta.recycle();

            setTypeface(typeface);
        }

    }
}
