package com.zenvetia.diibear.module.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Job 95: book a trial class at a training centre, from HomeFragment2's "offline course" menu item:
 * the centre list, a centre's class detail, the sign-up form and its QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OffLineActivityTest {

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

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCentresOpensTheClassAndSignsUp() throws Exception {
        OffLineActivity list = Robolectric.buildActivity(OffLineActivity.class,
                new Intent(App.getInstance(), OffLineActivity.class)).setup().get();
        ListView centres = list.findViewById(R.id.lv_offline);
        AppTestSupport.waitFor(() -> centres.getAdapter() != null);
        assertEquals("student_id=1001", server.last("GET", "/api/training_center/trainingcenter/").query);
        assertEquals(2, centres.getAdapter().getCount());
        View row = centres.getAdapter().getView(0, null, centres);
        assertEquals("Bright Sparks Studio", ((TextView) row.findViewById(R.id.tv_offline_center_name)).getText().toString());

        centres.performItemClick(row, 0, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        HealthTestClassActivity detail = Robolectric.buildActivity(HealthTestClassActivity.class, detailIntent).setup().get();
        AppTestSupport.waitFor(() -> "Trial: Little Scientists".equals(text(detail, R.id.tv_oc_classname)));
        assertEquals("student_id=1001", server.last("GET", "/api/training_center/trainingcenter/61/detail/").query);
        assertEquals("S$ 15", text(detail, R.id.tv_price));
        assertEquals("no sign-up code yet", View.GONE, detail.findViewById(R.id.ll_oc_singup).getVisibility());

        detail.findViewById(R.id.tv_oc_submit).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Amy One", text(signUp, R.id.edt_child_name));
        ((TextView) signUp.findViewById(R.id.edt_parent_name)).setText("Pat One");
        signUp.findViewById(R.id.tv_oc_submit).performClick();
        assertEquals(signUp.getString(R.string.text_write_info), ShadowToast.getTextOfLatestToast());

        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        ((TextView) signUp.findViewById(R.id.edt_phone)).setText("9123 4567");
        signUp.findViewById(R.id.tv_oc_submit).performClick();
        AppTestSupport.waitFor(() -> signUp.findViewById(R.id.linear_success).getVisibility() == View.VISIBLE);
        StandInServer.Recorded sent = server.last("POST", "/api/training_center/trainingcenter/61/singup/");
        assertEquals("91234567", sent.fields.get("phone"));
        assertEquals("spaces dropped", "PatOne", sent.fields.get("parent_name"));
        assertEquals("1001", sent.fields.get("student_id"));
        assertEquals("S$ 15", text(signUp, R.id.tv_ht_price));
        assertNotNull(((android.widget.ImageView) signUp.findViewById(R.id.iv_oc_code)).getDrawable());
    }

    @Test
    public void aListTheServerMarksInvalidShowsTheFailure() throws Exception {
        server.add("GET", "/api/training_center/trainingcenter/", 200, "{\"status_code\": 0, \"centerlist\": []}");
        OffLineActivity list = Robolectric.buildActivity(OffLineActivity.class,
                new Intent(App.getInstance(), OffLineActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> list.getString(R.string.off_line_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) list.findViewById(R.id.lv_offline)).getAdapter());
    }
}
