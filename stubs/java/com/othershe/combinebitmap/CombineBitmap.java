package com.othershe.combinebitmap;

import android.content.Context;

import com.othershe.combinebitmap.helper.Builder;

/**
 * Stand-in for CombineBitmap (com.othershe:CombineBitmap, not served): joins several images into
 * one group avatar.
 */
public class CombineBitmap {

    public static Builder init(Context context) {
        return new Builder(context);
    }
}
