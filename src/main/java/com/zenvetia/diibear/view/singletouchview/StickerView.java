/*
 * Keeps a sticker's pose in three fields, center, scale and degree, and rebuilds one Matrix from
 * them whenever it draws or tests a touch, so drawing and hit tests agree. center stays null until
 * a TouchViewStatus supplies it or the first layout puts it at the view's middle; until then
 * nothing is drawn and no touch is taken. A touch down picks a mode from where it lands (handle
 * first, then bitmap), move events then change center or scale and degree, and every taken event
 * also goes to the GestureDetector for taps. Subclasses supply the element type and the editor a
 * double tap opens.
 */
package com.zenvetia.diibear.view.singletouchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenvetia.diibear.module.portfolio.fragment.DrawFragment;

/**
 * A bitmap on the drawing page that is moved with one finger and turned and resized by dragging
 * the round handle at its lower right corner. The view fills its parent and draws the bitmap
 * around its centre point; touches outside the bitmap are not taken, so stickers below it can be
 * reached. A tap selects the sticker in its DrawFragment (frame shown, edit panel opened), a
 * double tap opens its editor. The frame is drawn while frame width and colour are set.
 */
public abstract class StickerView extends View {

    /**
     * Bounds for scale in a handle drag; setParentViewWidth also keeps its fitted scale at or
     * above MIN_SCALE.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 5f;
    private static final float HANDLE_RADIUS_DP = 10f;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE_SCALE = 2;

    private final Bitmap bitmap;
    private final float density;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;

    /**
     * Null until set from a status or in onSizeChanged; a drag moves this point in place, and
     * since TouchViewStatus hands out new points, only this view's copy changes.
     */
    private PointF center;
    private float scale = 1f;
    private float degree;

    private long cid;
    private DrawFragment drawLayout;

    private int frameColor = Color.TRANSPARENT;
    private int framePadding;
    private int frameWidth;
    private int tempWidth;

    private int mode = MODE_NONE;
    private final PointF lastTouch = new PointF();
    /**
     * Pose and finger position taken at the touch down on the handle; each move is measured
     * against these rather than the previous move, so rounding does not build up.
     */
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startDegree;

    public StickerView(Context context, Bitmap bitmap) {
        this(context, bitmap, null);
    }

    public StickerView(Context context, Bitmap bitmap, TouchViewStatus status) {
        super(context);
        this.bitmap = bitmap;
        this.density = context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        // Without a status the sticker starts at scale 1 with no rotation and is centred at first
        // layout.
        if (status != null) {
            center = status.getCenter();
            scale = status.getScale();
            degree = status.getDegree();
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (drawLayout != null) {
                    drawLayout.highlightSelection(cid, true, getElementType());
                    drawLayout.onItemSelected(StickerView.this, getElementType(), cid);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (drawLayout != null) {
                    openEditor(drawLayout, cid);
                }
                return true;
            }
        });
    }

    /**
     * 0 for a text sticker, 1 for an image sticker, as DrawFragment counts them.
     */
    protected abstract int getElementType();

    /**
     * Opens the screen that edits this sticker's content.
     */
    protected abstract void openEditor(DrawFragment drawLayout, long cid);

    public TouchViewStatus getTouchViewStatus() {
        // Before first layout center is null, so the view's middle at its current size is reported
        // instead.
        return new TouchViewStatus(center == null ? new PointF(getWidth() / 2f, getHeight() / 2f) : center, scale, degree);
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setDrawLayout(DrawFragment drawLayout) {
        this.drawLayout = drawLayout;
    }

    /**
     * A new sticker wider than the page is scaled down to fit it.
     */
    public void setParentViewWidth(int parentViewWidth) {
        // Only a sticker not yet placed is fitted: page 720 and bitmap 1440 give scale 0.5; bitmap
        // 7200 gives 0.1, raised to 0.2.
        if (center == null && bitmap.getWidth() > parentViewWidth && parentViewWidth > 0) {
            scale = Math.max(MIN_SCALE, (float) parentViewWidth / bitmap.getWidth());
            invalidate();
        }
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
    }

    public void setFramePadding(int framePadding) {
        this.framePadding = framePadding;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    /**
     * Size of the corner handle, in units of its normal size; 0 hides it.
     */
    public void setTempWidth(int tempWidth) {
        this.tempWidth = tempWidth;
    }

    public boolean isFrameVisible() {
        return frameWidth > 0 && frameColor != Color.TRANSPARENT;
    }

    public void refreshFrame() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps a restored or dragged centre across later size changes.
        if (center == null) {
            center = new PointF(w / 2f, h / 2f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes all the room the parent offers, so the sticker can be moved anywhere on the page.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? bitmap.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? bitmap.getHeight() : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void updateMatrix() {
        matrix.reset();
        // The bitmap's middle is moved to the origin first, so scale and rotation turn about the
        // bitmap's centre before it is moved to center.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        matrix.postTranslate(center.x, center.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (center == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (isFrameVisible()) {
            float pad = framePadding * density;
            // The frame is built in unrotated, already scaled units, so its padding and stroke
            // stay the same in dp at any scale; the canvas transform below adds the rotation.
            RectF frame = new RectF(-pad, -pad, bitmap.getWidth() * scale + pad, bitmap.getHeight() * scale + pad);
            canvas.save();
            canvas.translate(center.x, center.y);
            canvas.rotate(degree);
            canvas.translate(-bitmap.getWidth() * scale / 2f, -bitmap.getHeight() * scale / 2f);
            framePaint.setColor(frameColor);
            framePaint.setStrokeWidth(frameWidth * density);
            canvas.drawRect(frame, framePaint);
            if (tempWidth > 0) {
                framePaint.setStyle(Paint.Style.FILL);
                // Example: tempWidth 2 at density 3 draws a 60 px radius at the frame's lower
                // right corner.
                canvas.drawCircle(frame.right, frame.bottom, HANDLE_RADIUS_DP * tempWidth * density, framePaint);
                framePaint.setStyle(Paint.Style.STROKE);
            }
            canvas.restore();
        }
    }

    private PointF handlePoint() {
        float pad = framePadding * density;
        // Padding is divided by scale because the matrix multiplies it back: width 200, scale 2,
        // pad 10 px gives 205, mapped to 410 from the left edge, matching frame.right = 400 + 10
        // in onDraw.
        float[] corner = {bitmap.getWidth() + pad / scale, bitmap.getHeight() + pad / scale};
        // Rebuilt here since center, scale or degree may have changed after the last draw.
        updateMatrix();
        matrix.mapPoints(corner);
        return new PointF(corner[0], corner[1]);
    }

    private boolean isOnHandle(float x, float y) {
        if (!isFrameVisible() || tempWidth <= 0) {
            return false;
        }
        PointF handle = handlePoint();
        // The hit circle has twice the drawn radius: 120 px for the 60 px handle above.
        float radius = HANDLE_RADIUS_DP * tempWidth * density * 2;
        return Math.hypot(x - handle.x, y - handle.y) <= radius;
    }

    private boolean isOnBitmap(float x, float y) {
        updateMatrix();
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The touch is mapped back into bitmap pixels, so the test follows rotation and scale
        // rather than the view's bounds, which fill the parent.
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (center == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested first because it sits outside the bitmap's corner and must
                // win where the two are near.
                if (isOnHandle(x, y)) {
                    mode = MODE_ROTATE_SCALE;
                    startDistance = (float) Math.hypot(x - center.x, y - center.y);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
                    startScale = scale;
                    startDegree = degree;
                } else if (isOnBitmap(x, y)) {
                    mode = MODE_DRAG;
                } else {
                    mode = MODE_NONE;
                    // Returning false on the down leaves the whole gesture to views below and
                    // keeps it from the gesture detector.
                    return false;
                }
                lastTouch.set(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    center.offset(x - lastTouch.x, y - lastTouch.y);
                    lastTouch.set(x, y);
                    invalidate();
                } else if (mode == MODE_ROTATE_SCALE && startDistance > 0) {
                    float distance = (float) Math.hypot(x - center.x, y - center.y);
                    float angle = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
                    // Example: startScale 1, startDistance 100, finger now 150 from centre gives
                    // 1.5; at 600 it would be 6, capped at 5.
                    scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * distance / startDistance));
                    // atan2 gives -180 to 180 degrees and Java's % keeps the sign, so degree stays
                    // strictly between -360 and 360.
                    degree = (startDegree + angle - startAngle) % 360;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        // Fed after the mode switch with every taken event, moves included, so the detector can
        // tell a tap from a drag.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
