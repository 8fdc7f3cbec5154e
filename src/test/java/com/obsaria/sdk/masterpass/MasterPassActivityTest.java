/*
 * Robolectric test of MasterPassActivity. It starts the activity with five string extras and reads
 * back the HTML the activity loaded into its WebView, checking that the request token, the pairing
 * token and the script URL were written in. It then presses back, confirms the dialog that
 * appears, and checks that the activity finishes with result code -999.
 */
package com.obsaria.sdk.masterpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zenvetia.diibear.module.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The payment SDK's MasterPass lightbox. No code of the app starts it, so it is opened
 * from its own Intent with the wallet's tokens; it fills its page with them, and leaving it ends
 * the payment as cancelled by the buyer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MasterPassActivityTest {

    @Test
    public void lightboxCarriesTheTokensAndLeavingCancels() {
        // The extra keys must match the names the activity reads; a misspelt key would leave its
        // value out of the page.
        Intent intent = new Intent(App.getInstance(), MasterPassActivity.class);
        intent.putExtra("ReqToken", "REQ-1");
        intent.putExtra("PairingToken", "PAIR-1");
        intent.putExtra("MasterPassCheckoutId", "CHK-11");
        intent.putExtra("MasterPassLightBoxCallBackURL", "https://school.example/masterpass/return");
        intent.putExtra("MasterPassLightBoxJSURL", "https://wallet.example/lightbox.js");
        // setup() drives the activity through create, start and resume, so the page is already
        // loaded when the next line reads it.
        MasterPassActivity lightbox = Robolectric.buildActivity(MasterPassActivity.class, intent).setup().get();

        String page = shadowOf(lightbox.getWebView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("\"requestToken\": \"REQ-1\""));
        assertTrue(page.contains("\"pairingRequestToken\": \"PAIR-1\""));
        assertTrue(page.contains("src=\"https://wallet.example/lightbox.js\""));
        assertTrue(page.contains("\"requestBasicCheckout\": false"));

        // Back does not finish at once: it shows an AlertDialog, and only its positive button ends
        // the activity.
        lightbox.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the button click posted to the main looper before the finishing state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lightbox.isFinishing());
        assertEquals(-999, shadowOf(lightbox).getResultCode());
    }
}
