package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the ZXing Barcode Scanner client's CameraManager, which the app copied (not in any
 * artifact). The camera is a device: this stand-in opens no camera and delivers no preview frames;
 * it takes the preview surface it is given and works out the scan frame from the screen size, so
 * the scan screen opens and draws its frame.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Rect framingRect;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * This only checks the holder. ZXing's CameraManager opens the camera and sets up the preview
     * here.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
    }

    /** No camera was opened, so there is nothing to close. */
    public void closeDriver() {
    }

    /** The centred square, 5/8 of the shorter screen side, inside which codes are looked for. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            if (side <= 0) {
                return null;
            }
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
