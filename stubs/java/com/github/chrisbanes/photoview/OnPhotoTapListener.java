package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Stand-in for PhotoView's (com.github.chrisbanes:PhotoView, not served) tap listener: told where
 * the photo was tapped, as fractions (0..1) of the shown image's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
