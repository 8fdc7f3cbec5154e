/*
 * Unlike the library view, which decodes large images in subsampled tiles, it holds the whole
 * bitmap and draws it with an ImageView matrix. fit() sets the starting scale and offsets,
 * gestures change them through zoomAbout, and applyMatrix clamps them and applies them. fit()
 * needs both a bitmap and a laid-out size, so it runs from setImage, from setMinimumScaleType and
 * from onSizeChanged, whichever comes last.
 */
package com.luck.picturenew.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the long-image view of the app's PictureSelector fork (not served): shows a tall
 * bitmap at the view's width (or inside the view, by the minimum scale type), opened at the
 * state's centre, panned by dragging and zoomed by a pinch or double tap when enabled.
 */
public class SubsamplingScaleImageView extends AppCompatImageView {

    /** Minimum scale types, as the callers pass them. */
    private static final int SCALE_TYPE_CENTER_INSIDE = 1;

    private boolean quickScaleEnabled = true;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;

    private Bitmap bitmap;
    private ImageViewState pendingState;
    private float minScale = 1f;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!panEnabled) {
                    return false;
                }
                offsetX -= dx;
                offsetY -= dy;
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled || !quickScaleEnabled) {
                    return false;
                }
                float target = scale > minScale ? minScale : minScale * 2f;
                zoomAbout(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) {
                    return false;
                }
                zoomAbout(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public final void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    public final void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public final void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    /** This stand-in zooms at once, so the duration of the double-tap zoom is not used. */
    public final void setDoubleTapZoomDuration(int durationMs) {
    }

    public final void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        fit();
    }

    /** This stand-in's double tap zooms to twice the fitted scale, whatever the density asked. */
    public final void setDoubleTapZoomDpi(int dpi) {
    }

    public final void setImage(ImageSource imageSource, ImageViewState state) {
        bitmap = imageSource == null ? null : imageSource.getBitmap();
        pendingState = state;
        setImageBitmap(bitmap);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float sx = getWidth() / (float) bitmap.getWidth();
        float sy = getHeight() / (float) bitmap.getHeight();
        // Any minimum scale type other than 1 crops to fill the view here; the library also has a
        // custom type that uses a set minimum scale. For example, with a 1080x1920 view and a
        // 1000x4000 bitmap, sx is 1.08 and sy is 0.48, so center-inside gives 0.48 and crop gives
        // 1.08.
        minScale = minimumScaleType == SCALE_TYPE_CENTER_INSIDE ? Math.min(sx, sy) : Math.max(sx, sy);
        scale = minScale;
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2f;
        offsetY = 0;
        if (pendingState != null) {
            scale = Math.max(minScale, pendingState.getScale());
            if (pendingState.getCenter() != null) {
                offsetX = getWidth() / 2f - pendingState.getCenter().x * scale;
                offsetY = getHeight() / 2f - pendingState.getCenter().y * scale;
            }
        }
        applyMatrix();
    }

    private void zoomAbout(float factor, float focusX, float focusY) {
        // Zoom is capped at eight times the fitted scale. The library caps it at its maxScale, an
        // absolute scale that is 2 by default.
        float target = Math.max(minScale, Math.min(minScale * 8f, scale * factor));
        factor = target / scale;
        offsetX = focusX - (focusX - offsetX) * factor;
        offsetY = focusY - (focusY - offsetY) * factor;
        scale = target;
        applyMatrix();
    }

    private void applyMatrix() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        // An image narrower than the view is centred, and a wider one is kept from leaving a gap
        // at either edge. For example, at a view width of 1080 and an image width of 2160, offsetX
        // is kept between -1080 and 0.
        offsetX = width <= getWidth() ? (getWidth() - width) / 2f : Math.min(0, Math.max(getWidth() - width, offsetX));
        offsetY = height <= getHeight() ? (getHeight() - height) / 2f : Math.min(0, Math.max(getHeight() - height, offsetY));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        setImageMatrix(matrix);
    }
}
