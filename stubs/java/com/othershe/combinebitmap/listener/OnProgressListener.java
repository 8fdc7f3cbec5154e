package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

/**
 * Stand-in for CombineBitmap's listener: told when combining starts and given the combined
 * bitmap, both on the main thread.
 */
public interface OnProgressListener {
    void onStart();

    void onComplete(Bitmap bitmap);
}
