/*
 * Drives the group chat's settings screen and each screen its three entries open under
 * Robolectric: the keyword search and the chat around a found message, the date search, and the
 * photo batch download. setUp logs in, opens the group chat, clicks its setting button and builds
 * GroupPersonActivity from the captured intent, so every test starts with person ready. Screens
 * are chained by taking the next started intent from the previous activity and building the target
 * activity with it. Requests are checked through the server's last recorded GET on the group
 * messages path, and background work is awaited with AppTestSupport.waitFor. tearDown resets the
 * shared support state after each test.
 */
package com.zenvetia.diibear.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.GroupMessage;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The group chat's setting button opens GroupPersonActivity, whose three entries search
 * the group by keyword, by date and download its photos (group 7 of message_chat.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class GroupPersonActivityTest {

    /**
     * Records each request, so tests can read the last one or count them, and gives responses
     * added with add, optionally limited by when to requests that carry a given field value.
     */
    private StandInServer server;
    /**
     * Settings screen built in setUp; each test clicks one of its entries.
     */
    private GroupPersonActivity person;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // Opens the group chat; the assertion below checks that its setting button leads to
        // GroupPersonActivity and not to some other screen.
        CommBookGroupActivity chat = CommBookGroupActivityTest.start();
        chat.findViewById(R.id.t_setting).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupPersonActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tests call findViewById on it.
        person = Robolectric.buildActivity(GroupPersonActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after each test, so the stored login and the server's responses and records do not
        // carry over into the next test.
        AppTestSupport.reset();
    }

    @Test
    public void keywordSearchFindsTheMessageAndOpensTheChatAroundIt() throws Exception {
        person.findViewById(R.id.search_p_v).performClick();
        Intent intent = shadowOf(person).getNextStartedActivity();
        // The entry passes the group's id, 7, as currentChildId; the search later sends the same
        // value as group_info_id.
        assertEquals(7L, intent.getLongExtra("currentChildId", 0));
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class, intent).setup().get();
        EditText keyword = search.findViewById(R.id.search_et);
        // Two or more letters are searched; oneLetterIsNotSearched covers the single-letter case.
        keyword.setText("hat");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_happening);
        AppTestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("7", server.last("GET", "/api/group_messages/").fields.get("group_info_id"));
        // With a result found, feedback_content stays empty.
        assertEquals("", ((TextView) search.findViewById(R.id.feedback_content)).getText().toString());

        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition would return null.
        results.measure(0, 0);
        results.layout(0, 0, 480, 2000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent around = shadowOf(search).getNextStartedActivity();
        assertEquals(CommBookGroupTextSearchActivity.class.getName(), around.getComponent().getClassName());
        // The found message's id travels as an int extra named msgId.
        assertEquals(901, around.getIntExtra("msgId", 0));

        CommBookGroupTextSearchActivity chat = Robolectric.buildActivity(CommBookGroupTextSearchActivity.class, around).setup().get();
        // messages is a private field that AppTestSupport.field reads by reflection; two entries
        // means the found message and the one after it have loaded.
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(chat, "messages")).size() == 2);
        Map<String, String> asked = server.last("GET", "/api/group_messages/").fields;
        // The chat around the found message asks with chat_id equal to msgId and include_chat_id
        // set to 1, and the found message heads the list checked below.
        assertEquals("901", asked.get("chat_id"));
        assertEquals("1", asked.get("include_chat_id"));
        assertEquals("[Bring a hat tomorrow, Thank you, we will]", CommBookGroupActivityTest.texts(chat.findViewById(R.id.lv_comm_book), R.id.tv_msg).toString());
    }

    /** A one-letter keyword is not searched. */
    @Test
    public void oneLetterIsNotSearched() throws Exception {
        person.findViewById(R.id.search_p_v).performClick();
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        // Clears what was recorded while the search opened, so the zero count below only covers
        // requests made after the one-letter keyword.
        server.reset();
        EditText keyword = search.findViewById(R.id.search_et);
        keyword.setText("h");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // There is no condition to wait on when nothing should happen, so the test sleeps and then
        // drains the main looper to give any late request a chance to arrive before it asserts
        // none did.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, server.requests().size());
    }

    @Test
    public void dateSearchAndBatchDownloadOpenForTheGroup() throws Exception {
        person.findViewById(R.id.date_p_v).performClick();
        Intent date = shadowOf(person).getNextStartedActivity();
        assertEquals(CommBookGroupDateSearchActivity.class.getName(), date.getComponent().getClassName());
        assertEquals(7L, date.getLongExtra("currentChildId", 0));
        CommBookGroupDateSearchActivity dated = Robolectric.buildActivity(CommBookGroupDateSearchActivity.class, date).setup().get();
        // Setting up the date screen shows a date picker dialog, which pickToday confirms.
        pickToday();
        // Waiting for the date_begin field singles out the date request from the group message
        // requests made earlier in setUp.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/group_messages/") != null
                && server.last("GET", "/api/group_messages/").fields.containsKey("date_begin"));
        // Formats today the same way the request does, as year-month-day in the default locale;
        // since the picker stands on today, date_end must match it.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today, server.last("GET", "/api/group_messages/").fields.get("date_end"));
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(dated, "messages")).size() == 2);
        assertEquals("[Bring a hat tomorrow, Thank you, we will]", CommBookGroupActivityTest.texts(dated.findViewById(R.id.lv_comm_book), R.id.tv_msg).toString());

        // The three media read permissions are granted before the download entry is clicked, so
        // the photo screen is built with them in place.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        person.findViewById(R.id.down_p_v).performClick();
        Intent download = shadowOf(person).getNextStartedActivity();
        assertEquals(GroupDPVActivity.class.getName(), download.getComponent().getClassName());
        GroupDPVActivity photos = Robolectric.buildActivity(GroupDPVActivity.class, download).setup().get();
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(photos, "messages")).size() == 2);
        assertEquals("1", server.last("GET", "/api/group_messages/").fields.get("pictures_videos"));
        // The two photos fall on different days, and dateGroups holds one group for each day.
        assertEquals("two days, two groups", 2, ((List<?>) AppTestSupport.field(photos, "dateGroups")).size());
        assertEquals(905, ((List<GroupMessage>) AppTestSupport.field(photos, "messages")).get(0).getId());
    }

    /** In the date search, a voice message whose recording cannot be loaded closes the loading dialog again. */
    @Test
    public void dateSearchVoiceThatCannotBeLoadedClosesTheLoadingDialog() throws Exception {
        // Gives every group message request a voice message and a text message.
        server.add("GET", "/api/group_messages/", 200, CommBookGroupActivityTest.VOICE_AND_TEXT);
        person.findViewById(R.id.date_p_v).performClick();
        CommBookGroupDateSearchActivity dated = Robolectric.buildActivity(CommBookGroupDateSearchActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        pickToday();
        // Also waits for the first load's dialog to close, so that the check after the tap sees
        // the dialog the tap opened.
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(dated, "messages")).size() == 2 && !dated.loadingDialog.isShowing());
        // tapVoice taps the voice item for VOICE_URL and returns the shadow of the player it
        // started.
        ShadowMediaPlayer player = CommBookGroupActivityTest.tapVoice(dated.findViewById(R.id.lv_comm_book), CommBookGroupActivityTest.VOICE_URL);
        assertTrue(dated.loadingDialog.isShowing());
        // Reports a load failure, as if the recording could not be fetched; the screen must close
        // its dialog in response.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(dated.loadingDialog.isShowing());
    }

    /** Around a found message, a voice message whose recording cannot be loaded closes the loading dialog again. */
    @Test
    public void keywordSearchVoiceThatCannotBeLoadedClosesTheLoadingDialog() throws Exception {
        // The response is limited to requests with include_chat_id equal to 1, which the first
        // test showed the screen around a found message sends.
        server.add("GET", "/api/group_messages/", 200, CommBookGroupActivityTest.VOICE_AND_TEXT).when("include_chat_id", "1");
        // Builds the intent directly, skipping the search, with group 7 and message 901 as its
        // extras.
        Intent around = new Intent(App.getInstance(), CommBookGroupTextSearchActivity.class)
                .putExtra("currentChildId", 7L).putExtra("msgId", 901);
        CommBookGroupTextSearchActivity chat = Robolectric.buildActivity(CommBookGroupTextSearchActivity.class, around).setup().get();
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(chat, "messages")).size() == 2 && !chat.loadingDialog.isShowing());
        ShadowMediaPlayer player = CommBookGroupActivityTest.tapVoice(chat.findViewById(R.id.lv_comm_book), CommBookGroupActivityTest.VOICE_URL);
        assertTrue(chat.loadingDialog.isShowing());
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(chat.loadingDialog.isShowing());
    }

    /**
     * A long photo list opens at its end, which fetches the photos sent after its newest; a later
     * scroll down to the end fetches those sent after that one.
     */
    @Test
    public void scrollingToTheEndLoadsNewerPhotos() throws Exception {
        // Builds a page of 24 photos, one per day: day 1 gives id 911 and day 24 gives id 934.
        StringBuilder page = new StringBuilder();
        for (int day = 1; day <= 24; day++) {
            page.append(day == 1 ? "" : ", ").append(photo(910 + day, day));
        }
        // The first page answers requests with pictures_videos set to 1; requests with only_new
        // set to True get a single newer photo, id 940 on day 28.
        server.add("GET", "/api/group_messages/", 200, "[" + page + "]").when("pictures_videos", "1");
        server.add("GET", "/api/group_messages/", 200, "[" + photo(940, 28) + "]").when("only_new", "True");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        person.findViewById(R.id.down_p_v).performClick();
        GroupDPVActivity photos = Robolectric.buildActivity(GroupDPVActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        // 25 day groups are the 24 days of the page plus day 28; opening at the end asked for
        // photos after the newest one, id 934.
        waitForDays(photos, 25);
        assertEquals("934", server.last("GET", "/api/group_messages/").fields.get("chat_id"));

        server.add("GET", "/api/group_messages/", 200, "[" + photo(950, 29) + "]").when("only_new", "True");
        ((RecyclerView) photos.findViewById(R.id.rv_moments)).smoothScrollBy(0, 100000);
        // Scrolling 100000 pixels reaches the end of the list, which asks for photos after id 940
        // and adds day 29 as the 26th group.
        waitForDays(photos, 26);
        Map<String, String> asked = server.last("GET", "/api/group_messages/").fields;
        assertEquals("940", asked.get("chat_id"));
        // The group id is still sent on the follow-up request.
        assertEquals("7", asked.get("group_info_id"));
    }

    /**
     * Each poll idles the main looper for 100 ms, so the smooth scroll and posted loads move
     * forward; the wait ends only once the group count matches and isLoading is false, so the next
     * step never starts during a load.
     */
    private static void waitForDays(GroupDPVActivity photos, int days) throws Exception {
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((List<?>) AppTestSupport.field(photos, "dateGroups")).size() == days
                    && !(Boolean) AppTestSupport.field(photos, "isLoading");
        });
    }

    /**
     * Builds one image message as JSON; the id appears both as id and in the content path, and the
     * day fills created_time as a two-digit day of the month. Locale.ROOT keeps the digits ASCII
     * whatever the default locale is.
     */
    private static String photo(int id, int day) {
        return String.format(Locale.ROOT, "{\"id\": %d, \"content_type\": \"image\", \"content\": \"https://cdn.example.com/group/7/%d.jpg\","
                + " \"created_time\": \"2024-03-%02dT03:00:00Z\", \"created_by\": 3001, \"send_name\": \"Ms Tan\", \"avatar\": \"\", \"realtion\": []}", id, id, day);
    }

    /** A photo that cannot be fetched still ends the batch: the screen leaves select mode. */
    @Test
    public void failedPhotoDownloadEndsTheBatch() throws Exception {
        // The content points at port 1 on the loopback address, so fetching the photo fails.
        server.add("GET", "/api/group_messages/", 200, "[{\"id\": 905, \"content_type\": \"image\","
                + " \"content\": \"http://127.0.0.1:1/group/7/garden.jpg\", \"created_time\": \"2024-03-02T03:00:00Z\","
                + " \"created_by\": 3001, \"send_name\": \"Ms Tan\", \"avatar\": \"\", \"realtion\": []}]")
                .when("pictures_videos", "1");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        person.findViewById(R.id.down_p_v).performClick();
        GroupDPVActivity photos = Robolectric.buildActivity(GroupDPVActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(photos, "messages")).size() == 1);
        // t_func switches the screen into select mode; the check at the end expects its text to
        // read batch_download again.
        photos.findViewById(R.id.t_func).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView days = photos.findViewById(R.id.rv_moments);
        days.measure(0, 0);
        days.layout(0, 0, 480, 2000);
        // tv_select in the first day's row selects that day's photos for the batch.
        days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_select).performClick();
        TextView download = photos.findViewById(R.id.tv_download);
        download.performClick();
        // The download button hiding marks the end of the batch; the next check is that it can be
        // clicked again.
        AppTestSupport.waitFor(() -> download.getVisibility() == View.GONE);
        assertTrue(download.isClickable());
        assertEquals(photos.getString(R.string.batch_download), ((TextView) photos.findViewById(R.id.t_func)).getText().toString());
    }

    /** Confirms the date picker the date search opens with, which stands on today. */
    static void pickToday() {
        // Gathers the dialog's buttons depth-first in view order and clicks the last one, which
        // the tests treat as the confirm button.
        List<Button> buttons = new ArrayList<>();
        collectButtons(ShadowDialog.getLatestDialog().getWindow().getDecorView(), buttons);
        buttons.get(buttons.size() - 1).performClick();
    }

    /**
     * Walks the tree depth-first and adds each Button when it is first reached, so out follows the
     * order of the view hierarchy.
     */
    private static void collectButtons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
