/*
 * A pager title view that adds scaling to the color transition its parent class applies during
 * page scroll. Each scroll callback calls the parent first, then sets both axes to the same factor
 * between minScale and 1.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;

public class ScaleTransitionTitleView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView {
    /**
     * Defaults to 0.75. A change through setMinScale only shows on the next scroll callback; the
     * current scale is not reapplied.
     */
    private float minScale = 0.75f;
    public ScaleTransitionTitleView(Context context) {
        super(context);
    }

    // grows from minScale to full size as the percent rises
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // E.g. with 0.75 and enterPercent 0.4: 0.75 + 0.25 * 0.4 = 0.85.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    // shrinks from full size to minScale as the percent rises
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // E.g. with leavePercent 0.4: 1 + (0.75 - 1) * 0.4 = 0.9, reaching 0.75 at 1.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }
    public float getMinScale() {
        return minScale;
    }
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
