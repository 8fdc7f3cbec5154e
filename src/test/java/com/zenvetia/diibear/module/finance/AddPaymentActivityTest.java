/*
 * Opens the payment record screen from its own Intent, after preparing the server and a stored
 * login, and checks the three labels its layout shows.
 */
package com.zenvetia.diibear.module.finance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The payment record screen. No code of the app starts it, so it is opened from its own
 * Intent; it holds its layout's labels and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AddPaymentActivityTest {

    /**
     * Runs after the test even when an assertion fails, undoing what server() and storeLogin() set
     * up.
     */
    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void opensWithItsLabels() throws Exception {
        // Server and login are prepared inside the only test rather than in a @Before method, but
        // still before the activity is built.
        AppTestSupport.server();
        AppTestSupport.storeLogin();
        AddPaymentActivity screen = Robolectric.buildActivity(AddPaymentActivity.class,
                new Intent(App.getInstance(), AddPaymentActivity.class)).setup().get();
        // The three labels are read straight after setup(), with no waiting for any request.
        assertEquals("Payment number", ((TextView) screen.findViewById(R.id.tv_pay_no)).getText().toString());
        assertEquals("Amount", ((TextView) screen.findViewById(R.id.tv_pay_money)).getText().toString());
        assertEquals("Payment date", ((TextView) screen.findViewById(R.id.tv_pay_time)).getText().toString());
    }
}
