package com.zenvetia.diibear.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zenvetia.diibear.AppDirs;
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

import java.time.Duration;

/**
 * The billing page: the enrichment list's "my billings" opens HeadWebActivity on the
 * school's billing page, whose script hands a DBS payment to the app (PayOrderRequestInfo.action);
 * the app asks the server for the transaction's state, which the stand-in leaves unpaid, so after
 * its retries no payment screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HeadWebActivityTest {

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
    public void anUnpaidDbsTransactionIsPolledAndGivenUp() throws Exception {
        // The WebView must load this exact string, query included, or the last-loaded-URL
        // assertion fails.
        String page = AppDirs.serverUrl + "/enrichment/parent_registration_manage/order_list/?csrftoken=t&student_id=1001";
        Intent intent = new Intent(App.getInstance(), HeadWebActivity.class).putExtra("title", "My billings").putExtra("url", page);
        HeadWebActivity web = Robolectric.buildActivity(HeadWebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView1);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        // The bridge is looked up under the name the page's script uses and called as that script
        // would; the payment value 4 in the JSON reaches the server as payment_gateway=4.
        HeadWebActivity.PayInterface bridge = (HeadWebActivity.PayInterface) shadowOf(view).getJavascriptInterface("PayOrderRequestInfo");
        bridge.action("04", "{\"payment\": 4, \"data\": {\"transaction_id\": 8801}}");
        // Waits until the server has recorded the first state request for transaction 8801.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/enrichment/app/transaction/payment/8801/") != null);
        assertEquals("payment_gateway=4", server.last("GET", "/api/enrichment/app/transaction/payment/8801/").query);
        assertTrue(web.loadingDialog.isShowing());
        // every 3 s while the server says 2 (not paid yet), four times, then the app gives up
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !web.loadingDialog.isShowing();
        });
        // One first request plus four retries gives the 5 requests to this path.
        assertEquals(5, server.requests().stream().filter(r -> r.path.endsWith("/payment/8801/")).count());
        assertNull("unpaid: no payment screen", shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() throws Exception {
        String page = AppDirs.serverUrl + "/enrichment/parent_registration_manage/order_list/?csrftoken=t&student_id=1001";
        Intent intent = new Intent(App.getInstance(), HeadWebActivity.class).putExtra("title", "My billings").putExtra("url", page);
        HeadWebActivity web = Robolectric.buildActivity(HeadWebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView1);
        // A true return means the WebView does not navigate itself, so its last loaded URL stays
        // the billing page.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/terms"));
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The foreign link is handed on as an ACTION_VIEW intent whose data is the tapped URL.
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/terms", browser.getDataString());
    }
}
