package com.luck.picturenew.lib.widget.longimage;

import android.graphics.PointF;

/**
 * Stand-in for the app's PictureSelector fork (not served): the scale and centre a
 * SubsamplingScaleImageView opens at; a scale of 0 means the smallest scale allowed. This
 * stand-in shows bitmaps upright, so the orientation is not used.
 */
public class ImageViewState {

    private final float scale;
    private final PointF center;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
    }

    float getScale() {
        return scale;
    }

    PointF getCenter() {
        return center;
    }
}
