/*
 * Glide bitmap transformation that replaces each loaded bitmap with the output of BlurProcessor's
 * blur at the value 20f and the requested output size. It gives a fixed disk cache key, so Glide
 * reuses cached blurred results.
 */
package com.zenvetia.diibear.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private Context context;

    public BlurTransformation(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        toTransform = BlurProcessor.getInstance().blur(context, toTransform, 20f, outWidth, outHeight);
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Glide uses these bytes to identify this transformation in its disk cache, so every
        // instance shares cached results under the same key.
        messageDigest.update("com.zenvetia.diibear.util.BlurTransformation.20".getBytes(Key.CHARSET));
    }
}
