/*
 * Drives ScanQRCodeActivity under Robolectric against a local test server with a stored login.
 * Each test starts the activity, taps the QR image and answers the gallery request that the tap
 * recorded. One test sends back a PNG file holding a freshly drawn code and checks that the
 * started web page carries the decoded text. The other cancels the pick and checks that no
 * explicit activity start follows. setUp must run before start(), so that the server and the login
 * exist when the activity is created.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.util.QrCodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Scanning a QR code (here from a gallery picture, the camera being a device) opens the
 * code's web page. Started by the course home's title button with a plain Intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ScanQRCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Called for its side effect only; the returned server is not kept, because these tests
        // read started intents and never recorded requests.
        AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so that what setUp put in place does not
        // carry into the next test.
        AppTestSupport.reset();
    }

    @Test
    public void pictureOfACodeOpensItsPage() throws Exception {
        // a fixed text: with the stand-in's random port in it, a few codes drawn at this size fail to decode
        String url = "/h5/attendance/checkin/?class=11";
        ScanQRCodeActivity activity = start();

        activity.findViewById(R.id.iv_qr_image).performClick();
        // The tap must start an activity for result. The same intent is handed back to
        // receiveResult so that the activity matches the result to its own request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // putIntentResult wraps a one-item list in the result intent, in the shape the picker
        // returns. The single item points at the PNG that picture() writes.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(picture(activity, url))));

        // The intent is read with no wait, so decoding must finish inside the result callback.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), web.getComponent().getClassName());
        // The decoded text must arrive unchanged as the "url" extra.
        assertEquals(url, web.getStringExtra("url"));
    }

    /** Leaving the gallery without a pick opens nothing. */
    @Test
    public void cancelledPickOpensNothing() throws Exception {
        ScanQRCodeActivity activity = start();
        activity.findViewById(R.id.iv_qr_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // Drains the queue of started intents. An implicit intent, which has no component, is
        // allowed; any explicit activity start fails the test.
        for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null;
             started = shadowOf(activity).getNextStartedActivity()) {
            assertNull("no page opened", started.getComponent());
        }
    }

    private ScanQRCodeActivity start() {
        // setup() runs create, start and resume. The plain Intent has no extras, matching how the
        // course home opens this screen.
        return Robolectric.buildActivity(ScanQRCodeActivity.class,
                new Intent(App.getInstance(), ScanQRCodeActivity.class)).setup().get();
    }

    private static LocalMedia picture(Activity activity, String text) throws Exception {
        // The code is drawn at 400 by 400 pixels, the size the decoder is expected to read back.
        Bitmap code = QrCodeUtils.createQrCode(text, 400, 400);
        // The name is fixed, so each call overwrites the same file in the activity's cache
        // directory.
        File file = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        // Only the path is set; the activity must locate the picture from it alone.
        media.setPath(file.getAbsolutePath());
        return media;
    }
}
