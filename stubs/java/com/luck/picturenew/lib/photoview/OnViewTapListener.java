package com.luck.picturenew.lib.photoview;

import android.view.View;

/**
 * Stand-in for the app's PictureSelector fork (not served): told of a single tap anywhere on the
 * view, in view coordinates.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
