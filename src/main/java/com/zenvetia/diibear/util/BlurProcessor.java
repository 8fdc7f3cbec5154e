package com.zenvetia.diibear.util;

import android.content.Context;
import android.graphics.Bitmap;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * 高斯模糊（用于个人页头像背景）：先缩放到目标尺寸，再用 glide-transformations 的 FastBlur
 * （stack blur，纯 Java，不依赖 RenderScript）模糊。
 * The source bitmap is left as it is; the result is a new bitmap.
 */
public class BlurProcessor {

    private static BlurProcessor instance;

    private BlurProcessor() {
    }

    public static synchronized BlurProcessor getInstance() {
        if (instance == null) {
            instance = new BlurProcessor();
        }
        return instance;
    }

    /**
     * @param radius blur radius in pixels of the scaled picture, at least 1
     * @param outWidth size to scale to first; 0 or less (Glide's original size) keeps the
     *                 picture's own size
     */
    public Bitmap blur(Context context, Bitmap source, float radius, int outWidth, int outHeight) {
        // Width or height 0 or less, which includes Glide's negative SIZE_ORIGINAL, keeps the
        // source's size in that dimension.
        int width = outWidth > 0 ? outWidth : source.getWidth();
        int height = outHeight > 0 ? outHeight : source.getHeight();
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // The radius is rounded and held at least 1, e.g. 0.4 gives 1 and 12.6 gives 13. false
        // makes FastBlur work on a copy, so scaled is left unchanged; scaled can be source itself
        // when the sizes match.
        Bitmap blurred = FastBlur.blur(scaled, Math.max(1, Math.round(radius)), false);
        // If FastBlur gives no bitmap, the scaled but unblurred picture is returned.
        return blurred != null ? blurred : scaled;
    }
}
