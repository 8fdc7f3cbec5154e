package com.luck.picturenew.lib.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the PhotoView copy inside the app's PictureSelector fork (not served): the same
 * zoomable image view as the PhotoView stand-in, reporting taps anywhere on the view.
 */
public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    private OnViewTapListener onViewTapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    @Override
    protected boolean reportTap(float x, float y) {
        boolean handled = super.reportTap(x, y);
        if (onViewTapListener != null) {
            onViewTapListener.onViewTap(this, x, y);
            return true;
        }
        return handled;
    }
}
