package com.google.zxing.client.android.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * Stand-in for the ZXing Barcode Scanner client's CaptureActivityHandler, which the app copied
 * (not in any artifact). It is the scan screen's handler; as the camera stand-in delivers no
 * preview frames there is nothing to decode, so the messages sent to it (a preview restart) have
 * no work to do, and quitSynchronously drops those still queued.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * The arguments are ignored. ZXing's handler starts decoding and the preview here.
     */
    public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {
    }

    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
    }
}
