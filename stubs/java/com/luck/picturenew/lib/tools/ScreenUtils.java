package com.luck.picturenew.lib.tools;

import android.content.Context;

/**
 * Stand-in for the app's PictureSelector fork (not served): screen size.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
