package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;

/**
 * Stand-in for CombineBitmap's layout manager type: draws the images into one square bitmap.
 */
public interface ILayoutManager {
    Bitmap combineBitmap(int size, int gap, int backgroundColor, Bitmap[] bitmaps);
}
