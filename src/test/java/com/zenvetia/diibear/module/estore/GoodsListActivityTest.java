/*
 * Drives the goods shop on the Robolectric main looper. The list screen is opened from its own
 * Intent. Each screen it starts is read from the list's shadow as an Intent and built into a real
 * activity by hand. On the detail screen the add button raises the count and the total. On the
 * order screen the pay dialog closes once the rb_paypal option is chosen, and no further activity
 * starts. Setup prepares the server and a stored login, and AppTestSupport.reset() undoes them.
 */
package com.zenvetia.diibear.module.estore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The legacy goods shop. Nothing in the app starts GoodsListActivity; it is opened from its
 * own Intent. The goods detail counts the quantity and total; the order goes to PayPal through
 * PaymentHelper, which has no gateway here, so nothing is paid and no payment window opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GoodsListActivityTest {

    /**
     * Both calls run before any screen is built, because the list loads its content with the
     * server and login they prepare.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void goodsDetailCountsTheTotalAndPayPalLeavesTheOrderUnpaid() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first click.
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent(App.getInstance(), GoodsListActivity.class)).setup().get();

        list.findViewById(R.id.img_cus).performClick();
        // Under Robolectric the click launches nothing itself. The Intent it asked for is taken
        // from the list's shadow and built into the detail activity here.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("1/4", ((TextView) detail.findViewById(R.id.tv_num_tags)).getText().toString());
        // Two add clicks take the count from 1 to 3. The idle between them runs main-looper work
        // queued by the first click before the second one lands.
        detail.findViewById(R.id.tv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_add).performClick();
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_commodity_show_num)).getText().toString());
        // $37.5 over 3 items is 12.5 per item.
        assertEquals("$37.5", ((TextView) detail.findViewById(R.id.tv_total_pay)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        // The cart is opened from the list screen, not the detail, so the order Intent is read
        // from the list's shadow.
        list.findViewById(R.id.img_cart).performClick();
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        order.findViewById(R.id.btn_pay).performClick();
        Dialog methods = ShadowDialog.getLatestDialog();
        assertTrue(methods.isShowing());
        ((RadioButton) methods.findViewById(R.id.rb_paypal)).setChecked(true);
        methods.findViewById(R.id.btn_click_pay).performClick();

        assertFalse(methods.isShowing());
        // The order's shadow holds no started Intent, which is what shows the rb_paypal choice
        // opened no payment window.
        assertNull("no payment window: the order stays unpaid", shadowOf(order).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
