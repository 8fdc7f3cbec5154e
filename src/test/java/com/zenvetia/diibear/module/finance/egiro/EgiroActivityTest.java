/*
 * Tests the eGIRO screen, which is reached from the finance screen's title action with canEiro set
 * true after the login is stored. open() builds NewFinanceActivity, clicks the right action,
 * builds EgiroActivity from the recorded Intent, and waits until the status text is filled. One
 * test uses the server's default detail, an approved eGIRO, and checks the cancellation-email
 * request and the dialog that follows it. The other replaces the detail route with a not-submitted
 * record, then checks that an empty email is refused and what the update POST carries.
 */
package com.zenvetia.diibear.module.finance.egiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * eGIRO direct debit of the current child (Amy, 1001), opened from the finance screen's
 * title action where the login allows eGIRO (pref canEiro).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EgiroActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // open() relies on this pref to make the title action lead to EgiroActivity.
        PrefsUtil.putBoolean("canEiro", true);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /** An approved eGIRO can be cancelled: the school emails the instructions. */
    @Test
    public void approvedEgiroAsksForTheCancellationEmail() throws Exception {
        EgiroActivity egiro = open();
        assertEquals("Approved", text(egiro, R.id.tv_status));
        assertEquals("T1234567A", text(egiro, R.id.tv_child_bc));
        assertEquals("500.00", text(egiro, R.id.tv_max_amount));
        // The approved record offers cancellation, and the click below uses that view.
        assertEquals(View.VISIBLE, egiro.findViewById(R.id.tv_apply_cancel).getVisibility());

        egiro.findViewById(R.id.tv_apply_cancel).performClick();
        // The dialog is kept in the activity's field named dialog and read through
        // AppTestSupport.field. It becomes non-null only after the cancellation request has been
        // answered.
        AppTestSupport.waitFor(() -> AppTestSupport.field(egiro, "dialog") != null);
        // The request carries giro_type 1 as a form field, the same value that the update body
        // sends as a number in the next test.
        assertEquals("1", server.last("POST", "/api/egiro/student/1001/cancellation-email/").fields.get("giro_type"));
        android.app.Dialog shown = AppTestSupport.field(egiro, "dialog");
        TextView message = shown.findViewById(android.R.id.message);
        assertEquals("You will receive email instructions for E-GIRO cancellation.", message.getText().toString());
    }

    /** An application not yet sent needs the parent's email; with it, the details are sent. */
    @Test
    public void applicationNeedsAnEmailBeforeItIsSent() throws Exception {
        // the shipped eGIRO is approved; this one is not sent yet
        server.add("GET", "/api/egiro/student/{id}/detail/", 200, "{\"status\": 1, \"msg\": \"\", \"egiro_cdas\": [], \"egiros\": [{\"status\": 0,"
                + " \"status_str\": \"Not submitted\", \"child_name\": \"Amy One\", \"child_bc\": \"T1234567A\","
                + " \"dda_reference\": \"DDA-1001\", \"name\": \"Parent One\", \"email\": \"parent.one@school.example\","
                + " \"contact\": \"91234567\", \"max_amount\": \"500.00\", \"from_date\": \"2026-01-01\", \"to_date\": \"2026-12-31\"}]}");
        // The route is replaced before open(), so the detail request that open() waits for already
        // gets the not-submitted record.
        EgiroActivity egiro = open();
        // A record that is not submitted labels the update button Submit.
        assertEquals("Submit", text(egiro, R.id.tv_update_submit));
        ((EditText) egiro.findViewById(R.id.et_email)).setText("");
        egiro.findViewById(R.id.tv_update_submit).performClick();
        // Running the main looper lets the toast posted by the click be recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please fill in your email", ShadowToast.getTextOfLatestToast());
        // The empty email stops the request before anything is posted.
        assertNull(server.last("POST", "/api/egiro/student/1001/update/"));

        ((EditText) egiro.findViewById(R.id.et_email)).setText("mum@school.example");
        egiro.findViewById(R.id.tv_update_submit).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/egiro/student/1001/update/") != null);
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/egiro/student/1001/update/").body).getAsJsonObject();
        assertEquals("mum@school.example", sent.get("email").getAsString());
        // Only the email was edited, so contact_no and name must still hold the record's contact
        // and name values.
        assertEquals("91234567", sent.get("contact_no").getAsString());
        assertEquals("Parent One", sent.get("name").getAsString());
        assertEquals(1, sent.get("giro_type").getAsInt());
    }

    /**
     * Returns only once tv_status has text, so callers can assert on the loaded record at once.
     */
    private EgiroActivity open() throws Exception {
        NewFinanceActivity finance = Robolectric.buildActivity(NewFinanceActivity.class,
                new Intent(App.getInstance(), NewFinanceActivity.class)).setup().get();
        finance.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        Intent next = shadowOf(finance).getNextStartedActivity();
        assertEquals(EgiroActivity.class.getName(), next.getComponent().getClassName());
        EgiroActivity egiro = Robolectric.buildActivity(EgiroActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> text(egiro, R.id.tv_status).length() > 0);
        return egiro;
    }

    private static String text(EgiroActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
