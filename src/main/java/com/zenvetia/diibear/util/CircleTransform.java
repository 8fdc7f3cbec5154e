/*
 * Adds only a Context-taking constructor to Glide's CircleCrop; all cropping behavior is inherited
 * unchanged.
 */
package com.zenvetia.diibear.util;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide 圆形裁剪：取图片中间的正方形，画成圆形，圆外透明（Glide 的 CircleCrop）。
 */
public class CircleTransform extends CircleCrop {

    public CircleTransform(Context context) {
        super();
    }
}
