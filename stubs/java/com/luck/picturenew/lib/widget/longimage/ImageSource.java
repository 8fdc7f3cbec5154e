package com.luck.picturenew.lib.widget.longimage;

import android.graphics.Bitmap;

/**
 * Stand-in for the app's PictureSelector fork (not served): the bitmap a
 * SubsamplingScaleImageView shows. A cached bitmap is one the caller keeps and recycles itself;
 * this stand-in never recycles a bitmap, so the two are shown alike.
 */
public final class ImageSource {

    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }

    public static ImageSource cachedBitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
