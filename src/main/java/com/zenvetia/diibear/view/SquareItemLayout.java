/*
 * Measures a RelativeLayout as a square whose side is the width it is offered: the width becomes
 * an exact spec for both dimensions before the normal RelativeLayout pass measures the children.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {
    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a zero minimum, getDefaultSize takes the spec size for AT_MOST and EXACTLY, and
        // getMeasuredWidth below reads that width back.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // 子View的高和宽一致
        int childWidthSize = getMeasuredWidth();

        /**
         * MeasureSpec.EXACTLY:表示设置了精确的值，一般当childLayoutParams
         * 为match_parent、具体数值时为这个值 ；
         * 父布局可以根据EXACTLY知道子布局的需要的精准大小；
         */
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize,
                View.MeasureSpec.EXACTLY);
        // Reusing the width spec as the height spec means a 300px-wide slot measures 300 by 300,
        // whatever height the parent offered.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
