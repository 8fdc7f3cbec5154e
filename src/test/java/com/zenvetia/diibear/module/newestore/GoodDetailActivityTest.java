/*
 * Robolectric tests of the e-store, from the goods list through payment to the order pages, all
 * answered by the server that setUp starts and tearDown resets. The helper confirmTwoShirts drives
 * the store fragment, a product's page and its size popup to a ConfirmOrderActivity, and three
 * tests start from there. Other tests open OrderListActivity directly, either on its goods tab
 * through the page extra 1 or on its course tab with no extra. Tab fragments are reached by the
 * tag "android:switcher:<pager id>:<index>". row checks that every row it returns is laid out
 * inside its list, which is why the phone-size qualifiers are set.
 */
package com.zenvetia.diibear.module.newestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.model.GoodModel;
import com.zenvetia.diibear.model.model.OrderHeadBean;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.finance.MainWebActivity;
import com.zenvetia.diibear.module.newestore.fragment.EstoreFragment;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.JsonUtils;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The e-store (EstoreFragment, which no screen of the app hosts) lists the
 * goods; a product is ordered for a child and paid on the gateway's page (MainWebActivity),
 * which leaves it unpaid, so the order list shows it as pending with a pay button, and the order's
 * page its rows; a paid course order's page offers no Pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class GoodDetailActivityTest {

    /**
     * Kept from setUp so that the tests can add answers and read back the requests the app sent.
     */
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
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void ordersAProductAndListsTheOrderAsPending() throws Exception {
        // The total is two shirts at S$ 12.50 each: 2 × 12.50 = 25.00.
        ActivityController<ConfirmOrderActivity> confirm = confirmTwoShirts();
        ConfirmOrderActivity order = confirm.get();
        assertEquals("S$ 25.00", text(order, R.id.tv_bottom_total_price));

        click(order.findViewById(R.id.btn_pay));
        // Payment starts only after the cart, order and credentials requests have been answered,
        // so the test waits for the gateway activity to start instead of checking at once.
        AppTestSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        // The cart post carries the quantity chosen in the popup and the first child's id; the
        // order post carries type 0, the cart id the server returned, and the contact person.
        JsonObject cart = JsonParser.parseString(server.last("POST", "/api/estore/product/21/add-to-cart/").body).getAsJsonObject();
        assertEquals("2", cart.get("quantity").getAsString());
        assertEquals(1001, cart.get("student").getAsLong());
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/estore/purchase-order/").body).getAsJsonObject();
        assertEquals(0, sent.get("order_type").getAsInt());
        assertEquals(801, sent.getAsJsonArray("shopping_carts").get(0).getAsInt());
        assertEquals("Pat One", sent.get("contact_person").getAsString());
        // getNextStartedActivity removes the intent it returns, so the intent started on resume is
        // the next one read.
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("PO5401", ((KipPayment.InfoBean) pay.getExtras().getParcelable("infoBean")).getOrd_mercref());

        // On resume the order page starts the order list, which is read next.
        confirm.pause().resume(); // back from the gateway's page
        Intent list = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, list).setup().get();
        // The list opens on index 1, the goods tab.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue("the order lists have height on the screen", orders.findViewById(R.id.viewPager).getHeight() > 0);
        AppTestSupport.waitFor(() -> goods(orders).getAdapter() != null);
        // Each request's form fields are matched, and exactly one ask for page 1 of order_type 0
        // shows that the goods tab loaded its first page once.
        assertEquals("the goods orders, first page", 1, server.requests().stream().filter(r -> r.path.equals("/api/estore/purchase-order/")
                && "0".equals(r.fields.get("order_type")) && "1".equals(r.fields.get("page"))).count());
        RecyclerView rows = goods(orders);
        // Each order takes a head row followed by a goods row, so rows 0 and 1 belong to one
        // order: the number is in the head row, and the status, the pay button and the goods are
        // in the second.
        assertEquals("Order no.: PO5401", text(row(rows, 0), R.id.tv_fullname));
        assertEquals(orders.getString(R.string.pending_payment), text(row(rows, 1), R.id.tv_order_status));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.tv_pay).getVisibility());
        // The goods row holds a nested list of its own, whose first item shows the quantity 2 that
        // was ordered.
        assertEquals("x 2", text(row(row(rows, 1).findViewById(R.id.item_aboutDetails_list), 0), R.id.tv_number));

        // Clicking the head row opens the order's page.
        row(rows, 0).performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        RecyclerView students = detail.findViewById(R.id.order_list);
        AppTestSupport.waitFor(() -> students.getAdapter() != null);
        // Idling lets the adapter's rows be laid out before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the child's head row and its goods", 2, students.getChildCount());
        assertEquals("Amy One", text(students.getChildAt(0), R.id.tv_fullname));
        View goodsRow = students.getChildAt(1);
        RecyclerView goodsOfAmy = goodsRow.findViewById(R.id.item_aboutDetails_list);
        assertEquals("School T-shirt", text(goodsOfAmy.getChildAt(0), R.id.tv_lesson_name));
        assertTrue(goodsOfAmy.getChildAt(0).isShown() && goodsOfAmy.getChildAt(0).getHeight() > 0);
        assertEquals("unpaid: no invoice yet", View.GONE, goodsRow.findViewById(R.id.rl_invoice).getVisibility());
        assertEquals(View.GONE, goodsRow.findViewById(R.id.rl_receipt).getVisibility());
        assertTrue("a pending order is paid here", detail.findViewById(R.id.tv_pay).isShown());
    }

    /** A pending order is paid from the order list: its pay button asks for the credentials and opens the gateway's page. */
    @Test
    public void aPendingOrderIsPaidFromTheList() throws Exception {
        // The page extra 1 opens the goods tab directly, without going through the store.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(App.getInstance(), OrderListActivity.class).putExtra("page", 1)).setup().get();
        AppTestSupport.waitFor(() -> goods(orders).getAdapter() != null);
        // Row 1 is the first order's goods row, which holds the pay button.
        row(goods(orders), 1).findViewById(R.id.tv_pay).performClick();
        AppTestSupport.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // Exactly one credentials ask for order 5401 is expected before the gateway page opens
        // with that order's merchant reference.
        assertEquals(1, server.requests().stream()
                .filter(r -> r.path.equals("/api/estore/purchase-order/5401/ocbc-paynow-credentials/")).count());
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("PO5401", ((KipPayment.InfoBean) pay.getExtras().getParcelable("infoBean")).getOrd_mercref());
    }

    /** A payment still pending when the order list is closed is asked for no more. */
    @Test
    public void aPendingPaymentIsNotAskedForAfterTheListCloses() throws Exception {
        // This answer is added before the click so that the first ask receives it; the test then
        // checks that no further ask follows.
        server.add("GET", "/api/estore/purchase-order/5401/ocbc-paynow-credentials/", 200, "{\"status\": 2, \"payment_type\": 0}");
        ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(App.getInstance(), OrderListActivity.class).putExtra("page", 1)).setup();
        AppTestSupport.waitFor(() -> goods(controller.get()).getAdapter() != null);
        View pay = row(goods(controller.get()), 1).findViewById(R.id.tv_pay);
        pay.performClick();
        // The button being enabled again marks the end of the click's handling.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/estore/purchase-order/5401/ocbc-paynow-credentials/") != null && pay.isEnabled());

        // The lifecycle is ended, then the main looper's clock is moved on four seconds so that
        // any delayed re-ask would run; a count that stays at 1 shows that none was sent.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(1, server.requests().stream()
                .filter(r -> r.path.equals("/api/estore/purchase-order/5401/ocbc-paynow-credentials/")).count());
    }

    /** A load-more of the goods orders that fails asks for the same page the next time, so its orders are shown. */
    @Test
    public void aFailedLoadMoreOfTheOrdersAsksForThatPageAgain() throws Exception {
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(App.getInstance(), OrderListActivity.class).putExtra("page", 1)).setup().get();
        AppTestSupport.waitFor(() -> goods(orders).getAdapter() != null);
        // The answer is tied to page 2, so only the load-more meets the failure and the first page
        // keeps the default answer.
        server.add("POST", "/api/estore/purchase-order/", 500, "{\"detail\": \"busy\"}").when("page", "2");
        loadMore(orders);
        // If the failed load had moved the page counter on, the next load would ask for page 3 and
        // would never meet this answer.
        server.add("POST", "/api/estore/purchase-order/", 200, "{\"count\": 2, \"results\": [{\"id\": 5402, \"order_no\": \"PO5402\","
                + " \"order_status\": 1, \"total_price\": 9.0, \"created_time\": \"2026-12-10 09:00:00\"}]}").when("page", "2");
        loadMore(orders);
        // The retry must ask for page 2 again.
        assertEquals("2", server.last("POST", "/api/estore/purchase-order/").fields.get("page"));
        // BaseQuickAdapter's data holds the rows; the last one must be the order from the retried
        // page.
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) goods(orders).getAdapter()).getData();
        assertEquals("PO5402", ((OrderHeadBean) rows.get(rows.size() - 1)).getOrderNo());
    }

    /** The store's order list opens on its course tab: a paid course order's page offers no Pay, and shows its invoice. */
    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void aPaidCourseOrderOffersNoPay() throws Exception {
        // With no page extra the list opens on tab 0, the courses.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(App.getInstance(), OrderListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView courses = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0")
                .getView().findViewById(R.id.rv_list);
        // Waits until exactly one course order has been loaded before its row is clicked.
        AppTestSupport.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) courses.getAdapter()).getData().size() == 1);
        row(courses, 0).performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(CourseOrderDetailActivity.class.getName(), open.getComponent().getClassName());

        CourseOrderDetailActivity paid = Robolectric.buildActivity(CourseOrderDetailActivity.class, open).setup().get();
        // The order number appears only once the details have loaded, so it gates the checks on
        // the pay and invoice views.
        AppTestSupport.waitFor(() -> "PO5701".equals(text(paid, R.id.tv_detail_order_number)));
        assertFalse("a paid order offers no Pay", paid.findViewById(R.id.tv_detail_pay).isShown());
        assertEquals("INV-5701", text(paid, R.id.tv_detail_ticket));
        assertTrue(paid.findViewById(R.id.tv_detail_ticket).isShown());
    }

    /** A product without pictures shows its cover alone. */
    @Test
    public void aProductWithoutPicturesShowsItsCover() throws Exception {
        // The product answer holds only an id, so there are no pictures to add after the cover;
        // compare "1/3" in confirmTwoShirts, where two pictures follow the cover.
        server.add("GET", "/api/estore/product/21/", 200, "{\"id\": \"21\"}");
        // The product is built from JSON and handed over through the "bean" extra, as the goods
        // list would hand it over.
        GoodModel shirt = JsonUtils.fromJson("{\"id\": \"21\", \"name\": \"School T-shirt\", \"price_after_gst\": \"12.50\","
                + " \"cover\": \"/media/estore/21.png\", \"description\": \"\"}", GoodModel.class);
        GoodDetailActivity product = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent(App.getInstance(), GoodDetailActivity.class).putExtra("bean", shirt)).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/estore/product/21/") != null && !product.loadingDialog.isShowing());
        assertEquals("1/1", text(product, R.id.tv_num_tags));
    }

    /** The payment credentials fail on the first ask: the pay button comes back and the dialog goes. */
    @Test
    public void aFailedFirstPaymentAskGivesThePayButtonBack() throws Exception {
        // Added before the order is confirmed, so the first credentials ask fails with 500.
        server.add("GET", "/api/estore/purchase-order/5401/ocbc-paynow-credentials/", 500, "{\"detail\": \"busy\"}");
        ConfirmOrderActivity order = confirmTwoShirts().get();
        click(order.findViewById(R.id.btn_pay));
        // The button being enabled again marks the end of the failure's handling, and the dialog
        // must be gone by then.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/estore/purchase-order/5401/ocbc-paynow-credentials/") != null
                && order.findViewById(R.id.btn_pay).isEnabled());
        assertFalse(order.loadingDialog.isShowing());
    }

    /** Without a phone number nothing goes in the cart. */
    @Test
    public void anEmptyPhoneNumberOrdersNothing() throws Exception {
        ConfirmOrderActivity order = confirmTwoShirts().get();
        ((TextView) order.findViewById(R.id.tv_phoneno)).setText("");
        click(order.findViewById(R.id.btn_pay));
        // The toast is checked at once, so it must be shown during the click, before any request
        // is made.
        assertEquals("Please enter the contact phone number", ShadowToast.getTextOfLatestToast());
        // The pause gives any request sent in the background time to reach the server before the
        // test checks that none did.
        Thread.sleep(200);
        assertNull(server.last("POST", "/api/estore/product/21/add-to-cart/"));
    }

    /** The store's goods tab, a product's page, two of them for the first child, then the order page. */
    private ActivityController<ConfirmOrderActivity> confirmTwoShirts() throws Exception {
        // A plain FragmentActivity hosts the store fragment; commitNow makes the fragment's view
        // exist at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EstoreFragment store = new EstoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        ViewPager tabs = store.getView().findViewById(R.id.viewPager);
        assertEquals("school and goods", 2, tabs.getAdapter().getCount());
        // Index 1 is the goods tab; idling then lets its fragment be created and laid out.
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the store's tabs have height on the screen", tabs.isShown() && tabs.getHeight() > 0);
        Fragment goodsTab = store.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        RecyclerView goods = goodsTab.getView().findViewById(R.id.rv_list);
        // Waits until the goods list holds its two products.
        AppTestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 2);
        assertEquals("S$ 12.50", text(row(goods, 0), R.id.tv_price));
        row(goods, 0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());

        GoodDetailActivity product = Robolectric.buildActivity(GoodDetailActivity.class, detail).setup().get();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/estore/product/21/") != null && !product.loadingDialog.isShowing());
        assertEquals("School T-shirt", text(product, R.id.tv_goods_name));
        assertEquals("cover and two pictures", "1/3", text(product, R.id.tv_num_tags));
        click(product.findViewById(R.id.tv_buy));
        // The buy button opens the size popup held in the private field sizePopup; tv_p is clicked
        // once before buy, and the next intent's number extra is 2.
        View popup = ((PopupWindow) AppTestSupport.field(product, "sizePopup")).getContentView();
        popup.findViewById(R.id.tv_p).performClick();
        popup.findViewById(R.id.tv_buy).performClick();
        Intent next = shadowOf(product).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("number"));
        // 1001 is the child id that later turns up as the cart's student.
        assertEquals(1001, next.getLongExtra("user_id", 0));

        ActivityController<ConfirmOrderActivity> confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup();
        // A filled-in contact phone marks the order page as loaded; the empty-phone test clears it
        // afterwards.
        AppTestSupport.waitFor(() -> "91234567".equals(text(confirm.get(), R.id.tv_phoneno)));
        return confirm;
    }

    /** The goods tab's pull-up step, which a drag past the list's end runs; it waits until the answer is shown. */
    private static void loadMore(OrderListActivity orders) throws Exception {
        // The refresh layout of the goods tab, index 1.
        TwinklingRefreshLayout refresh = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1")
                .getView().findViewById(R.id.refresh_layout);
        // startLoadMore is private in TwinklingRefreshLayout, so reflection calls it the way a
        // drag past the list's end would.
        Method startLoadMore = TwinklingRefreshLayout.class.getDeclaredMethod("startLoadMore");
        startLoadMore.setAccessible(true);
        startLoadMore.invoke(refresh);
        // loadingMore falls back to false once the answer is handled, whether the load failed or
        // not.
        AppTestSupport.waitFor(() -> !(Boolean) AppTestSupport.field(refresh, "loadingMore"));
    }

    private static RecyclerView goods(OrderListActivity orders) {
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1")
                .getView().findViewById(R.id.rv_list);
    }

    /** A ButterKnife click: it takes the next one once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row as the phone-size screen draws it: inside the list, which has height. */
    private static View row(RecyclerView list, int row) {
        // Idling first lets pending layout run, so the row's height and bottom are real.
        shadowOf(Looper.getMainLooper()).idle();
        View drawn = list.getChildAt(row);
        // The row must be on screen, have height, and end within the list's height.
        assertTrue("row " + row + " drawn", list.isShown() && drawn != null && drawn.getHeight() > 0 && drawn.getBottom() <= list.getHeight());
        return drawn;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
