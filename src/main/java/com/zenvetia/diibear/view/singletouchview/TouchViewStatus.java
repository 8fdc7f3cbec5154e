package com.zenvetia.diibear.view.singletouchview;

import android.graphics.PointF;

/**
 * Where a sticker sits on the page: its centre, scale and rotation in degrees. A replacement
 * sticker is built with the status of the one it replaces, so it takes the same place.
 */
public class TouchViewStatus {
    private final PointF center;
    private final float scale;
    private final float degree;

    public TouchViewStatus(PointF center, float scale, float degree) {
        // The point is copied, so later changes to the caller's PointF do not move the stored
        // centre.
        this.center = new PointF(center.x, center.y);
        this.scale = scale;
        this.degree = degree;
    }

    public PointF getCenter() {
        // A copy again: a caller that moves the returned point leaves this status unchanged.
        return new PointF(center.x, center.y);
    }

    public float getScale() {
        return scale;
    }

    public float getDegree() {
        return degree;
    }
}
