/*
 * Drives the outstanding balance screen under Robolectric against the app's test server. It opens
 * the screen with a plain Intent and waits for the total to fill in. It then checks the two parts
 * of the total and the student id sent with the invoice query. Finally it taps the first invoice
 * and checks the detail screen that gets started. setUp fetches the server and stores a login
 * before each test, and tearDown resets them, so each test starts from the same shared state.
 */
package com.zenvetia.diibear.module.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Invoice;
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
 * From the home feed: a "payment" reminder opens the outstanding balance with a plain
 * Intent; an invoice opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OutstandingBalanceActivityTest {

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
    public void showsTheBalanceAndAnInvoiceOpensItsDetail() throws Exception {
        OutstandingBalanceActivity balance = Robolectric.buildActivity(OutstandingBalanceActivity.class,
                new Intent(App.getInstance(), OutstandingBalanceActivity.class)).setup().get();
        // The total arrives after the screen is built, so the test waits for it rather than
        // reading it at once. The two parts checked below add up to it: 120.5 + 230.0 = 350.5.
        AppTestSupport.waitFor(() -> "350.50".equals(text(balance, R.id.text_total_amount)));
        assertEquals("1001", server.last("GET", "/api/invoice/").fields.get("student"));
        assertEquals("120.5", text(balance, R.id.tv_finance_low));
        assertEquals("230.0", text(balance, R.id.tv_finance_middle));

        // The test reaches the inner ListView as the pull-to-refresh wrapper's first child,
        // because items and header rows are counted there.
        ListView list = (ListView) ((PullToRefreshListView) balance.findViewById(R.id.lv_invoice)).getChildAt(0);
        // ListView positions count header rows, so the first invoice sits at
        // getHeaderViewsCount(). With one header that is position 1, and getItem and
        // performItemClick both take that same position.
        int first = list.getHeaderViewsCount();
        assertEquals("INV-0701", ((Invoice) list.getAdapter().getItem(first)).getInvoiceNo());
        list.performItemClick(null, first, 0);
        // The detail screen receives the tapped invoice as the parcelable extra "invoiceVo".
        Intent next = shadowOf(balance).getNextStartedActivity();
        assertEquals(OutstandingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("INV-0701", ((Invoice) next.getParcelableExtra("invoiceVo")).getInvoiceNo());
    }

    private static String text(OutstandingBalanceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
