/*
 * Banner image loader that stretches each image to fill its ImageView and loads whatever source
 * object the banner passes through Glide.
 */
package com.zenvetia.diibear.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(o).into(imageView);
    }
}
