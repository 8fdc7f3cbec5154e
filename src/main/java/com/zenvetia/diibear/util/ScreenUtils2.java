package com.zenvetia.diibear.util;

import android.content.res.Resources;

/**
 * Screen size without a Context, from the system resources' display metrics.
 */
public class ScreenUtils2 {

    /**
     * Height of the screen in pixels.
     */
    public static int getScreenHeight() {
        // Needs no Context, so it works before any Activity exists.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
