/*
 * Opens the QR screen with a plain Intent, waits until its ImageView holds a BitmapDrawable, then
 * reads the pixels back with ZXing and compares the decoded text with the code the server answers.
 * The bitmap's width must equal the dp190 dimension in pixels. The refused test registers a status
 * 0 answer before the screen starts, so the first request gets it, and expects the image to stay
 * without a drawable.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The attendance QR code the course home's title button opens (a plain Intent): the
 * server's code text drawn as a QR image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class QRCodeForWonderlitActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void drawsTheServersCodeAsAReadableQrImage() throws Exception {
        QRCodeForWonderlitActivity activity = start();
        ImageView image = activity.findViewById(R.id.img_large_QR_code);
        AppTestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Read in pixels from resources, so the check holds at any screen density.
        int size = activity.getResources().getDimensionPixelSize(R.dimen.dp190);
        assertEquals(size, bitmap.getWidth());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills ARGB ints row by row with a stride of one width, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // decode throws NotFoundException when no code can be read, which fails the test through
        // its throws clause.
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("diibear-attendance:1001:2024-03-05:7f3a", read);
    }

    /** A refused answer (status 0) leaves the image empty. */
    @Test
    public void refusedCodeDrawsNothing() throws Exception {
        // Added before start(), because the request is made while the activity is set up.
        server.add("GET", "/api/attendance/qrcode/", 200, "{\"status\": 0, \"msg\": \"No class today\"}");
        QRCodeForWonderlitActivity activity = start();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/attendance/qrcode/") != null);
        // There is no drawable to wait for; once the request is seen, a sleep and a waitFor that
        // is true at once give the answer time to be handled before the null check.
        Thread.sleep(100);
        AppTestSupport.waitFor(() -> true);
        Drawable drawable = ((ImageView) activity.findViewById(R.id.img_large_QR_code)).getDrawable();
        assertNull(drawable);
    }

    private QRCodeForWonderlitActivity start() {
        return Robolectric.buildActivity(QRCodeForWonderlitActivity.class,
                new Intent(App.getInstance(), QRCodeForWonderlitActivity.class)).setup().get();
    }
}
