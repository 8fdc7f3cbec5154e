/*
 * Walks the health declaration on a fixed phone-size screen. First, DailyEpidemicActivity in isAdd
 * mode registers two children and one guardian, then starts CommitDailyInfoActivity for the day's
 * temperatures once registration succeeds. Rows are found through each RecyclerView's layout
 * manager after the main looper is idled, and drawn checks that every row is really laid out
 * before any is clicked. The JSON each screen sends is read back from the server's recorded POSTs.
 * The second test checks that both the promise tick and the answers gate the commit.
 */
package com.zenvetia.diibear.module.epidemic_clock;

import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.click;
import static com.zenvetia.diibear.module.leave.ApplyLeaveActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The health declaration. The home menu's "Health update" asks is_first_register; a first
 * time opens the family's registration (isAdd), which then opens the daily temperatures. On a
 * phone-size screen, for a parent of two children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class DailyEpidemicActivityTest {

    /**
     * Holds the requests sent by both screens; each assertion reads the last POST to a path.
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
    public void registersTheFamilyThenSubmitsTheDaysTemperatures() throws Exception {
        Intent first = new Intent(App.getInstance(), DailyEpidemicActivity.class);
        first.putExtra("isAdd", true);
        DailyEpidemicActivity register = Robolectric.buildActivity(DailyEpidemicActivity.class, first).setup().get();
        RecyclerView children = register.findViewById(R.id.rv_child_list);
        RecyclerView family = register.findViewById(R.id.rv_home_list);
        // Both lists fill from the server; the test waits for two children and one family member
        // before touching any row.
        AppTestSupport.waitFor(() -> children.getAdapter().getItemCount() == 2 && family.getAdapter().getItemCount() == 1);
        drawn(children);
        drawn(family);
        assertEquals("Amy One", text(row(children, 0), R.id.tv_child_name));
        assertEquals("Ben One", text(row(children, 1), R.id.tv_child_name));

        // Answers go to Amy (row 0 of children), Ben (row 1 of children) and the guardian (row 0
        // of family); i picks the list, and i == 1 picks Ben's row.
        RecyclerView[] answering = {children, children, family};
        for (int i = 0; i < answering.length; i++) {
            // Each person gets the same four answers, with an idle after each click so the rebind
            // settles before the next row lookup.
            for (int id : new int[]{R.id.ll_pass_no, R.id.ll_touch_no, R.id.ll_inoculation_yes, R.id.ll_recent_home}) {
                row(answering[i], i == 1 ? 1 : 0).findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The promise tick must be on, or tv_commit does nothing, as the second test shows.
        click(promise(register));
        click(register, R.id.tv_commit);
        // The registration finishing shows its POST went through and the daily screen was started.
        AppTestSupport.waitFor(register::isFinishing);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/healthupdate/app/register_info/").body).getAsJsonObject();
        JsonObject child = sent.getAsJsonArray("students").get(0).getAsJsonObject();
        assertEquals(1001, child.get("student_id").getAsInt());
        assertEquals(false, child.get("has_been_highrisk").getAsBoolean());
        assertEquals(true, child.get("vaccinated").getAsBoolean());
        assertEquals(1, child.get("has_been_hospital").getAsInt());
        assertEquals(1002, sent.getAsJsonArray("students").get(1).getAsJsonObject().get("student_id").getAsInt());
        assertEquals(77, sent.getAsJsonArray("guardians").get(0).getAsJsonObject().get("guardian_id").getAsInt());

        Intent daily = shadowOf(register).getNextStartedActivity();
        assertEquals(CommitDailyInfoActivity.class.getName(), daily.getComponent().getClassName());
        // The daily screen is built by hand from the Intent the registration started.
        CommitDailyInfoActivity commit = Robolectric.buildActivity(CommitDailyInfoActivity.class, daily).setup().get();
        RecyclerView people = commit.findViewById(R.id.rv_home_list);
        AppTestSupport.waitFor(() -> people.getAdapter().getItemCount() == 2);
        assertEquals(commit.getString(R.string.string_epidemic_daily_commit), text(commit.getWindow().getDecorView(), R.id.tv_commit));

        // Amy 37.5 (a fever by the code's 37.3 mark), Ben, Pat and Sam 36.6, each with a location
        RecyclerView[] lists = {people, people, commit.findViewById(R.id.rv_home_list_group), commit.findViewById(R.id.rv_home_list_group_other)};
        // The lists are Amy and Ben in people, then the first row of the guardian group and of the
        // other guardians; each gets a temperature and a location.
        for (int i = 0; i < lists.length; i++) {
            drawn(lists[i]);
            int position = i == 1 ? 1 : 0;
            row(lists[i], position).findViewById(R.id.tv_temperature).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            java.util.List<WheelView> wheels = wheels(picker.getWindow().getDecorView(), new java.util.ArrayList<>());
            // Two wheels, whole degrees then tenths: items 2 and 5 give Amy 37.5, and items 1 and
            // 6 give the others 36.6, so the first wheel starts at 35 and the second at 0.
            wheels.get(0).setCurrentItem(i == 0 ? 2 : 1);
            wheels.get(1).setCurrentItem(i == 0 ? 5 : 6);
            picker.findViewById(R.id.btnSubmit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) row(lists[i], position).findViewById(R.id.tv_daily_address)).setText("Home");
            // Amy is left without the pass-no click; the other three each get it.
            if (i > 0) {
                row(lists[i], position).findViewById(R.id.ll_pass_no).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Drawn again before reading Amy's row, because her fever makes the row show the symptom
        // detail.
        drawn(people);
        assertEquals("37.5", text(row(people, 0), R.id.tv_temperature));
        assertEquals("the fever opens the symptoms", View.VISIBLE, row(people, 0).findViewById(R.id.ll_child_epidemic_detail).getVisibility());

        click(commit, R.id.tv_commit);
        // Waits for the POST and for the dialog holding tv_1 that follows it, so the sent day can
        // be read and the dialog answered.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/healthupdate/app/submit_temperature/") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_1) != null);
        JsonObject day = JsonParser.parseString(server.last("POST", "/api/healthupdate/app/submit_temperature/").body).getAsJsonObject();
        JsonObject amy = day.getAsJsonArray("students").get(0).getAsJsonObject();
        assertEquals(37.5, amy.get("temperature").getAsDouble(), 0);
        assertEquals(true, amy.get("is_fever").getAsBoolean());
        assertEquals("Home", amy.get("location").getAsString());
        assertEquals(36.6, day.getAsJsonArray("students").get(1).getAsJsonObject().get("temperature").getAsDouble(), 0);
        assertEquals(36.6, day.getAsJsonArray("guardians").get(0).getAsJsonObject().get("temperature").getAsDouble(), 0);
        // One entry is expected, matching the single row filled in rv_home_list_group_other.
        assertEquals(1, day.getAsJsonArray("other_guardians").size());

        // Tapping tv_1 on that dialog closes the daily screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
        assertTrue(commit.isFinishing());
    }

    /** An unanswered question sends nothing; the promise not ticked, the button does nothing. */
    @Test
    public void unansweredQuestionsSendNothing() throws Exception {
        Intent first = new Intent(App.getInstance(), DailyEpidemicActivity.class);
        first.putExtra("isAdd", true);
        DailyEpidemicActivity register = Robolectric.buildActivity(DailyEpidemicActivity.class, first).setup().get();
        RecyclerView children = register.findViewById(R.id.rv_child_list);
        AppTestSupport.waitFor(() -> children.getAdapter().getItemCount() == 2);

        // Without the promise tick, the click shows no toast and sends nothing.
        click(register, R.id.tv_commit);
        assertNull("promise not ticked", ShadowToast.getLatestToast());

        // With the tick but no answers, the screen shows string_student_info_hint and the register
        // POST never goes out.
        click(promise(register));
        click(register, R.id.tv_commit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(register.getString(R.string.string_student_info_hint), toast());
        assertNull(server.last("POST", "/api/healthupdate/app/register_info/"));
    }

    /** The screen's own promise tick (the rows hold views of the same id). */
    private static View promise(DailyEpidemicActivity activity) throws Exception {
        return AppTestSupport.field(activity, "iv_touch_yes");
    }

    private static View row(RecyclerView list, int position) {
        // Idles first so pending adapter work is laid out; findViewByPosition returns null for any
        // row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Every row of the list is laid out, one under the other, inside the list as the screen shows it. */
    private static void drawn(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // The list must be shown and have height, or none of its rows could be laid out.
        assertTrue("the list has height", list.isShown() && list.getHeight() > 0);
        // Each row must start at or below the previous row's bottom and end within the list's
        // height, so rows neither overlap nor spill past the list.
        int top = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertTrue("row " + i + " drawn", row != null && row.getHeight() > 0 && row.getTop() >= top && row.getBottom() <= list.getHeight());
            top = row.getBottom();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk from the given view that collects WheelViews in layout order, so index 0
     * and 1 are the first and second wheels; it fills and returns the list it is given.
     */
    private static java.util.List<WheelView> wheels(View view, java.util.List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
