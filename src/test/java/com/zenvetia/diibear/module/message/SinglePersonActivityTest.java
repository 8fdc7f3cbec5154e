/*
 * Drives the communication book's settings screen and the screens it opens under Robolectric:
 * keyword search and the book around a found message, date search, and photo batch download. setUp
 * opens the book for child 1002 with the extras it needs, waits for its two messages and for
 * loading to finish, clicks the setting button and builds SinglePersonActivity from the captured
 * intent. Requests are checked on the path /api/student/1002/commbookv2/ through fields such as
 * search, before_equal, before, date_begin, pictures_videos and afterDateStr. The photo responses
 * wrap their list in a results object, while the group responses are plain arrays.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The communication book's setting button opens SinglePersonActivity: keyword search,
 * the book around the found message, and the batch download of its photos, opened from Ben's
 * (1002) book while Amy (1001) is the current child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class SinglePersonActivityTest {

    /**
     * Records each request and gives responses added with add, which when can limit to requests
     * that carry a given field value.
     */
    private StandInServer server;
    /**
     * Settings screen built in setUp; each test clicks one of its entries.
     */
    private SinglePersonActivity person;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        Intent book = new Intent(App.getInstance(), CommBookPersonalActivity.class);
        // The book opened belongs to 1002, which the later request paths and the currentChildId
        // check depend on.
        book.putExtra("currentChildId", 1002L);
        book.putExtra("currentChildName", "Ben One");
        book.putExtra("isInterest", false);
        book.putExtra("classId", 0);
        CommBookPersonalActivity chat = Robolectric.buildActivity(CommBookPersonalActivity.class, book).setup().get();
        // Waits for isLoading to turn false as well as for the two messages, so the setting click
        // does not race the book's first load.
        AppTestSupport.waitFor(() -> CommBookPersonalActivityTest.messages(chat).size() == 2 && !(Boolean) AppTestSupport.field(chat, "isLoading"));
        chat.findViewById(R.id.t_setting).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(SinglePersonActivity.class.getName(), intent.getComponent().getClassName());
        person = Robolectric.buildActivity(SinglePersonActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void keywordSearchOpensTheBookAroundTheFoundMessage() throws Exception {
        // The search entry opens SingleSearchActivity, which the assertion below checks.
        person.findViewById(R.id.search_p_v).performClick();
        Intent intent = shadowOf(person).getNextStartedActivity();
        assertEquals(SingleSearchActivity.class.getName(), intent.getComponent().getClassName());
        SingleSearchActivity search = Robolectric.buildActivity(SingleSearchActivity.class, intent).setup().get();
        EditText keyword = search.findViewById(R.id.search_et);
        keyword.setText("lunch");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_happening);
        AppTestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1);
        // The keyword is sent unchanged as the search field.
        assertEquals("lunch", server.last("GET", "/api/student/1002/commbookv2/").fields.get("search"));
        assertEquals("", ((TextView) search.findViewById(R.id.feedback_content)).getText().toString());

        results.measure(0, 0);
        results.layout(0, 0, 480, 2000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent around = shadowOf(search).getNextStartedActivity();
        assertEquals(CommBookPersonalTextSearchActivity.class.getName(), around.getComponent().getClassName());
        // Here msgId is a long extra, while the group search passes an int.
        assertEquals(702L, around.getLongExtra("msgId", 0));

        CommBookPersonalTextSearchActivity book = Robolectric.buildActivity(CommBookPersonalTextSearchActivity.class, around).setup().get();
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(book, "messages")).size() == 2);
        // before_equal set to the found id asks for the page that ends at the found message, which
        // is why it is the last of the two texts.
        assertEquals("702", server.last("GET", "/api/student/1002/commbookv2/").fields.get("before_equal"));
        assertEquals("[Is Amy feeling better?, Amy ate all her lunch]", CommBookGroupActivityTest.texts(book.findViewById(R.id.lv_comm_book), R.id.tv_msg).toString());
    }

    /** Scrolling to the end of the results asks for the results older than the last one shown. */
    @Test
    public void scrollToTheEndAsksForOlderResults() throws Exception {
        person.findViewById(R.id.search_p_v).performClick();
        SingleSearchActivity search = Robolectric.buildActivity(SingleSearchActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        EditText keyword = search.findViewById(R.id.search_et);
        keyword.setText("lunch");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_happening);
        AppTestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1);
        // Clears the recorded requests, so the check below only sees the one the scroll makes.
        server.reset();

        // A fixed height of 10 pixels makes the list far shorter than its single result, so
        // scrolling can reach its end.
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 10);
        results.smoothScrollBy(0, 500);
        // Idles three seconds of main looper time so the smooth scroll finishes and the
        // end-of-list load can be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1002/commbookv2/") != null);
        // before carries the id of the last result shown, 702.
        assertEquals("702", server.last("GET", "/api/student/1002/commbookv2/").fields.get("before"));
    }

    @Test
    public void dateSearchAsksForTheChosenDay() throws Exception {
        person.findViewById(R.id.date_p_v).performClick();
        Intent intent = shadowOf(person).getNextStartedActivity();
        assertEquals(CommBookPersonalDateSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is not kept; setting it up is enough to show the date picker that pickToday
        // confirms.
        Robolectric.buildActivity(CommBookPersonalDateSearchActivity.class, intent).setup();
        GroupPersonActivityTest.pickToday();
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1002/commbookv2/") != null
                && server.last("GET", "/api/student/1002/commbookv2/").fields.containsKey("date_begin"));
        // The picker stands on today, so date_begin is today, formatted as year-month-day in the
        // default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                server.last("GET", "/api/student/1002/commbookv2/").fields.get("date_begin"));
    }

    /** In the date search, a voice message whose recording cannot be loaded closes the loading dialog again. */
    @Test
    public void dateSearchVoiceThatCannotBeLoadedClosesTheLoadingDialog() throws Exception {
        // The path with {id} covers the book of any child, so every book request gets a voice
        // message and a text message.
        server.add("GET", "/api/student/{id}/commbookv2/", 200, CommBookPersonalActivityTest.VOICE_AND_TEXT);
        person.findViewById(R.id.date_p_v).performClick();
        CommBookPersonalDateSearchActivity dated = Robolectric.buildActivity(CommBookPersonalDateSearchActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        GroupPersonActivityTest.pickToday();
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(dated, "messages")).size() == 2 && !dated.loadingDialog.isShowing());
        // tapVoice taps the voice item for VOICE_URL and returns the shadow of the player it
        // started.
        ShadowMediaPlayer player = CommBookGroupActivityTest.tapVoice(dated.findViewById(R.id.lv_comm_book), CommBookPersonalActivityTest.VOICE_URL);
        assertTrue(dated.loadingDialog.isShowing());
        // Reports a load failure of the recording; the screen must close the dialog the tap
        // opened.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(dated.loadingDialog.isShowing());
    }

    /** Around a found message, a voice message whose recording cannot be loaded closes the loading dialog again. */
    @Test
    public void keywordSearchVoiceThatCannotBeLoadedClosesTheLoadingDialog() throws Exception {
        // Answers only the request made around message 702, the one with before_equal equal to
        // 702.
        server.add("GET", "/api/student/{id}/commbookv2/", 200, CommBookPersonalActivityTest.VOICE_AND_TEXT).when("before_equal", "702");
        // Builds the intent directly, skipping the search, with the book's child and the found
        // message's id.
        Intent around = new Intent(App.getInstance(), CommBookPersonalTextSearchActivity.class)
                .putExtra("currentChildId", 1002L).putExtra("msgId", 702L).putExtra("isInterest", false);
        CommBookPersonalTextSearchActivity book = Robolectric.buildActivity(CommBookPersonalTextSearchActivity.class, around).setup().get();
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(book, "messages")).size() == 2 && !book.loadingDialog.isShowing());
        ShadowMediaPlayer player = CommBookGroupActivityTest.tapVoice(book.findViewById(R.id.lv_comm_book), CommBookPersonalActivityTest.VOICE_URL);
        assertTrue(book.loadingDialog.isShowing());
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(book.loadingDialog.isShowing());
    }

    @Test
    public void batchDownloadListsTheBooksPhotosByDay() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        person.findViewById(R.id.down_p_v).performClick();
        Intent intent = shadowOf(person).getNextStartedActivity();
        assertEquals(SingleDPVActivity.class.getName(), intent.getComponent().getClassName());
        // The photo screen gets 1002, the child whose book was opened.
        assertEquals(1002L, intent.getLongExtra("currentChildId", 0));
        SingleDPVActivity photos = Robolectric.buildActivity(SingleDPVActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> ((List<?>) AppTestSupport.field(photos, "messages")).size() == 1);
        assertEquals("1", server.last("GET", "/api/student/1002/commbookv2/").fields.get("pictures_videos"));
        // Both one message and one moment group are expected, so the book's only photo makes a
        // single day group.
        assertEquals(1, ((List<?>) AppTestSupport.field(photos, "momentGroups")).size());
    }

    /**
     * A long photo list opens at its end, which fetches the photos sent after its newest; a later
     * scroll down to the end fetches those sent after that one.
     */
    @Test
    public void scrollingToTheEndLoadsNewerPhotos() throws Exception {
        // Builds a page of 24 photos, one per day: day 1 gives id 711 and day 24 gives id 734.
        StringBuilder page = new StringBuilder();
        for (int day = 1; day <= 24; day++) {
            page.append(day == 1 ? "" : ", ").append(photo(710 + day, day));
        }
        // next and previous are null, so this page is the whole first answer to the
        // pictures_videos request.
        server.add("GET", "/api/student/1002/commbookv2/", 200, "{\"results\": [" + page + "], \"next\": null, \"previous\": null}")
                .when("pictures_videos", "1");
        // The follow-up request carries the newest photo's id, 734, as afterDateStr and gets id
        // 740 on day 28.
        server.add("GET", "/api/student/1002/commbookv2/", 200, "{\"results\": [" + photo(740, 28) + "]}").when("afterDateStr", "734");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        person.findViewById(R.id.down_p_v).performClick();
        SingleDPVActivity photos = Robolectric.buildActivity(SingleDPVActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        // 25 groups are the 24 days of the page plus day 28, fetched because the list opens at its
        // end.
        waitForDays(photos, 25);

        // Adds the answer for the next step, photos after 740, which brings day 29.
        server.add("GET", "/api/student/1002/commbookv2/", 200, "{\"results\": [" + photo(750, 29) + "]}").when("afterDateStr", "740");
        ((RecyclerView) photos.findViewById(R.id.rv_moments)).smoothScrollBy(0, 100000);
        // The scroll reaches the end of the list and asks after 740, so a 26th group appears.
        waitForDays(photos, 26);
        assertEquals("740", server.last("GET", "/api/student/1002/commbookv2/").fields.get("afterDateStr"));
    }

    /**
     * Each poll idles the main looper for 100 ms, and the wait ends only once momentGroups has the
     * given count and isLoading is false.
     */
    private static void waitForDays(SingleDPVActivity photos, int days) throws Exception {
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((List<?>) AppTestSupport.field(photos, "momentGroups")).size() == days
                    && !(Boolean) AppTestSupport.field(photos, "isLoading");
        });
    }

    /**
     * Builds one image message as JSON, with the id as id and in both the image and the thumbnail
     * path; the day becomes the two-digit day of create_time, and Locale.ROOT keeps the digits
     * ASCII.
     */
    private static String photo(int id, int day) {
        return String.format(Locale.ROOT, "{\"id\": %d, \"content\": \"\", \"content_type\": \"image\", \"image_url\": \"https://cdn.example.com/commbook/1002/%d.jpg\","
                + " \"thumbnail_img\": \"https://cdn.example.com/commbook/1002/%d_s.jpg\", \"create_time\": \"2024-03-%02dT03:00:00Z\","
                + " \"name\": \"Ms Tan\", \"avatar\": \"\", \"student\": 1002, \"create_by\": 3001, \"is_read\": 1}", id, id, id, day);
    }
}
