package com.zenvetia.diibear.module.infant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.infant.fragment.MomentFragment;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 43: an infant's daily records by type (infant.fragment.MomentFragment with its All, Photos,
 * Meal, Sleep, Toilet and Medicine lists). Nothing in the app hosts it, so it is shown in a plain
 * FragmentActivity, for Amy (1001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MomentFragmentTest {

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

    /**
     * Job 43: the "all" list asks for the child's records and shows them with the moments; a type
     * shows its records only; after a child switch a list shows the new child's records only. (One test: the type lists are kept in static fields, one per process.)
     */
    @Test
    public void recordsShowAllThenByType() throws Exception {
        // commitNow adds the fragment at once, so its views exist before the waits below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MomentFragment()).commitNow();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/listactivity/") != null);
        // texts() only walks visible views, so a record counts only when it is actually on screen.
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Slept well"));

        JsonObject asked = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/listactivity/").body).getAsJsonObject();
        // "studentid" is a JSON array of ids, e.g. [1001], not a single number.
        assertEquals("[1001]", asked.get("studentid").toString());
        String shown = texts(host.getWindow().getDecorView(), new StringBuilder()).toString();
        // texts() ends every text with '|', so "12:00 - 13:30|Slept well" means the time view
        // comes just before the description.
        assertTrue(shown, shown.contains("12:00 - 13:30|Slept well"));
        assertTrue(shown, shown.contains("11:30|Ate the rice"));

        // switching to Ben (no records) empties the list; back to Amy shows hers again
        switchTo(host, 1002);
        AppTestSupport.waitFor(() -> !texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Slept well"));
        switchTo(host, 1001);
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Slept well"));

        // choosing "Meal" asks for meal records only (activity_type 0) and shows just those
        server.reset();

        android.widget.Spinner types = host.findViewById(R.id.sp_activity_type);
        // The adapter may hold string resource ids or plain strings. Both are turned into text
        // here. Position 2 is Meal.
        assertEquals("Meal", types.getAdapter().getItem(2) instanceof Integer
                ? host.getString((Integer) types.getAdapter().getItem(2)) : String.valueOf(types.getAdapter().getItem(2)));
        // The listener is called directly with position 2, as a user's choice would call it.
        types.getOnItemSelectedListener().onItemSelected(types, null, 2, 2);
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/listactivity/") != null);
        JsonObject askedMeals = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/listactivity/").body).getAsJsonObject();
        // Meal is sent as activity_type "0", not as its spinner position 2.
        assertEquals("0", askedMeals.get("activity_type").getAsString());
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Ate the rice"));
        assertTrue(!texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Slept well"));

        // switching to Ben empties the meal list too
        switchTo(host, 1002);
        AppTestSupport.waitFor(() -> !texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Ate the rice"));
    }

    /** Puts the child first and broadcasts the change as the app does; Ben's records are an empty list. */
    private void switchTo(FragmentActivity host, long childId) throws Exception {
        // This answer applies only to requests with studentid [1002]. Requests for other children
        // keep their usual answer.
        server.add("POST", "/api/infanttracking/activity/listactivity/", 200, "{\"count\": 0, \"results\": []}").when("studentid", "[1002]");
        // If no child has the id, the current child stays as it was.
        for (ChildBean child : GlobalState.currentUser.getChildren()) {
            if (child.getId() == childId) {
                GlobalState.currentChild = child;
            }
        }
        // "chang_child" is the action the fragment reloads on.
        host.sendBroadcast(new Intent("chang_child"));
        // Waits for a request naming the new child, so later checks see its list and not the
        // previous one.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/listactivity/").body.contains("[" + childId + "]"));
    }

    private static StringBuilder texts(View v, StringBuilder sb) {
        // Hidden subtrees are skipped, so an emptied or hidden list no longer matches.
        if (v.getVisibility() != View.VISIBLE) return sb;
        // Empty TextViews add nothing, so an empty list adds no '|' entries.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        return sb;
    }
}
