package com.zenvetia.diibear.module.infant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.infant.fragment.FoodFragment;
import com.zenvetia.diibear.module.infant.fragment.MedicineFragment;
import com.zenvetia.diibear.module.infant.fragment.MomentFragment;
import com.zenvetia.diibear.module.infant.fragment.PicFragMent;
import com.zenvetia.diibear.module.infant.fragment.SleepFragment;
import com.zenvetia.diibear.module.infant.fragment.ToiletFragment;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An infant's daily records by type (infant.fragment.MomentFragment with its All, Photos,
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
     * The "all" list asks for the child's records and shows them with the moments; a type
     * shows its records only; after a child switch a list shows the new child's records only. (One test: the type lists are kept in static fields, one per process.)
     */
    @Test
    public void recordsShowAllThenByType() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MomentFragment()).commitNow();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/listactivity/") != null);
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Slept well"));

        JsonObject asked = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/listactivity/").body).getAsJsonObject();
        assertEquals("[1001]", asked.get("studentid").toString());
        String shown = texts(host.getWindow().getDecorView(), new StringBuilder()).toString();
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
        assertEquals("Meal", types.getAdapter().getItem(2) instanceof Integer
                ? host.getString((Integer) types.getAdapter().getItem(2)) : String.valueOf(types.getAdapter().getItem(2)));
        types.getOnItemSelectedListener().onItemSelected(types, null, 2, 2);
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/listactivity/") != null);
        JsonObject askedMeals = JsonParser.parseString(server.last("POST", "/api/infanttracking/activity/listactivity/").body).getAsJsonObject();
        assertEquals("0", askedMeals.get("activity_type").getAsString());
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Ate the rice"));
        assertTrue(!texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Slept well"));

        // switching to Ben empties the meal list too
        switchTo(host, 1002);
        AppTestSupport.waitFor(() -> !texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Ate the rice"));
    }

    /**
     * A record time in UTC ("...Z", no '+' offset) is shown as its clock time in the toilet
     * and the medicine list instead of crashing the list.
     */
    @Test
    public void utcRecordTimesShowInToiletAndMedicineLists() throws Exception {
        server.add("POST", "/api/infanttracking/activity/listactivity/", 200, "{\"count\": 1, \"results\": [" + record(6613, 2, "2024-03-05T02:15:00Z", "Used the potty",
                "{\"potty_type\": 1, \"potty_type_display\": \"Potty\", \"potty_type_sub\": [3], \"potty_type_sub_display\": \"Pee\"}") + "]}").when("activity_type", "2");
        server.add("POST", "/api/infanttracking/activity/listactivity/", 200, "{\"count\": 1, \"results\": [" + record(6614, 3, "2024-03-05T03:40:00Z", "Syrup given", "{}") + "]}").when("activity_type", "3");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ToiletFragment()).commitNow();
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Used the potty"));
        assertTrue(texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("02:15"));

        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MedicineFragment()).commitNow();
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Syrup given"));
        assertTrue(texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("03:40|Syrup given"));
    }

    /**
     * A bottle meal entered as a whole number ("120", as the app posts it) with a UTC time
     * is shown in the meal list instead of crashing the list.
     */
    @Test
    public void wholeBottleAmountWithUtcTimeShowsInMealList() throws Exception {
        server.add("POST", "/api/infanttracking/activity/listactivity/", 200, "{\"count\": 1, \"results\": [" + record(6615, 0, "2024-03-05T01:30:00Z", "Drank the milk",
                "{\"amount_type\": 1, \"amount_type_display\": \"Bottle\", \"food_amount\": 0, \"meal_type\": 0, \"meal_type_display\": \"Breakfast\", \"bottle_amount\": \"120\", \"meal_items\": []}") + "]}").when("activity_type", "0");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FoodFragment()).commitNow();
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Drank the milk"));
        String shown = texts(host.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(shown, shown.contains("01:30") && shown.contains("Bottle:120 ml"));
    }

    /** After a child switch the sleep and toilet lists show the new child's records only. */
    @Test
    public void childSwitchEmptiesSleepAndToiletLists() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SleepFragment()).add(android.R.id.content, new ToiletFragment()).commitNow();
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Slept well"));
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("10:15"));

        switchTo(host, 1002);
        AppTestSupport.waitFor(() -> !texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Slept well"));
        AppTestSupport.waitFor(() -> !texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("10:15"));
    }

    /** A moment without photos is listed in the photos list (its time and teacher). */
    @Test
    public void momentWithoutPhotosIsListed() throws Exception {
        server.add("GET", "/api/student/1001/moments_video/", 200, "{\"status\": 1, \"canReply\": 1, \"canShare\": 1, \"allowDownload\": 0, \"totals\": 1, \"photos\": ["
                + "{\"batch_id\": 9003, \"timestamp\": 1709536800000, \"comments_count\": 0, \"is_praised\": 0, \"praise_count\": 0, \"owner_name\": \"Ms Tan\","
                + " \"publish_at\": \"2024-03-04 16:45\", \"approved_date\": \"2024-03-04\", \"avatar\": \"\", \"back_date\": \"\", \"comments\": [], \"uploaded_photos\": []}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PicFragMent()).commitNow();
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("16:45"));
        assertTrue(texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Ms Tan"));
    }

    /** A photo tapped in the photos list opens the preview showing the date it was taken. */
    @Test
    public void tappedPhotoPreviewShowsItsTakenDate() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PicFragMent()).commitNow();
        AppTestSupport.waitFor(() -> texts(host.getWindow().getDecorView(), new StringBuilder()).toString().contains("Sponge painting"));

        host.findViewById(R.id.photo_one).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        PhotoAndVideoPreviewActivity preview = Robolectric.buildActivity(PhotoAndVideoPreviewActivity.class, opened).setup().get();
        assertEquals("2024-03-04", ((TextView) preview.findViewById(R.id.tv_img_date)).getText().toString());
    }

    /** The photo preview opened at its first photo shows that photo's date and text. */
    @Test
    public void previewShowsFirstPhotosDateAndText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPhotoActivity.class)
                .putStringArrayListExtra("extraPhotoList", new ArrayList<>(Arrays.asList("http://127.0.0.1/media/a.jpg", "http://127.0.0.1/media/b.jpg")))
                .putStringArrayListExtra("extraParamsDate", new ArrayList<>(Arrays.asList("2024-03-05 10:20", "2024-03-05 11:00")))
                .putStringArrayListExtra("extraParamsDesc", new ArrayList<>(Arrays.asList("Sponge painting", "Sand play")));
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup().get();
        assertEquals("2024-03-05 10:20", preview.textDate.getText().toString());
        assertEquals("Sponge painting", preview.textDesc.getText().toString());
    }

    /** One record of the list answer, with Ms Tan as its teacher and no photos. */
    private static String record(long id, int type, String activeTime, String notes, String activity) {
        return "{\"id\": " + id + ", \"activity_type\": " + type + ", \"active_time\": \"" + activeTime + "\", \"add_time\": \"" + activeTime + "\", \"notes\": \"" + notes + "\","
                + " \"can_update\": \"1\", \"created_by\": 61, \"create_by_avatar\": \"\", \"create_by_name\": \"Tan Mei\", \"create_by_nickname\": \"Ms Tan\","
                + " \"students\": [{\"id\": 1001, \"full_name\": \"Amy One\", \"avatar_url\": \"\"}], \"photobatch\": {\"id\": 9602, \"uploaded_photos\": []}, \"activity\": " + activity + "}";
    }

    /** Puts the child first and broadcasts the change as the app does; Ben's records are an empty list. */
    private void switchTo(FragmentActivity host, long childId) throws Exception {
        server.add("POST", "/api/infanttracking/activity/listactivity/", 200, "{\"count\": 0, \"results\": []}").when("studentid", "[1002]");
        for (ChildBean child : GlobalState.currentUser.getChildren()) {
            if (child.getId() == childId) {
                GlobalState.currentChild = child;
            }
        }
        host.sendBroadcast(new Intent("chang_child"));
        AppTestSupport.waitFor(() -> server.last("POST", "/api/infanttracking/activity/listactivity/").body.contains("[" + childId + "]"));
    }

    private static StringBuilder texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return sb;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        return sb;
    }
}
