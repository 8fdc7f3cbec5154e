/*
 * Drives the home screen's news tab under Robolectric and follows its menu into the communication
 * book, checking what the book loads, sends, withdraws, uploads and marks as downloaded, and which
 * entries a centre's menu hides. setUp stores a signed-in account against the server and tearDown
 * resets it, so each test starts alike. openNewsTab builds HomeActivity and switches to the "news"
 * fragment, and next() pops the intent a click started. The book tests rebuild CommBookActivity
 * from that intent and poll its "messages" and "loading" fields, which they read through
 * AppTestSupport.field, before asserting anything.
 */
package com.zenvetia.diibear.module.message.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.HomeActivity;
import com.zenvetia.diibear.module.message.CommBookActivity;
import com.zenvetia.diibear.module.message.CommBookGroupActivityTest;
import com.zenvetia.diibear.module.message.HappeningActivity;
import com.zenvetia.diibear.module.message.ImagesActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The news tab of the legacy HomeActivity, a menu of happenings, weekly updates, the
 * communication book and surveys, and the legacy communication book it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class MessageFragmentTest {

    /**
     * Tests add canned replies to the server and read back what the app sent through last(method,
     * path).
     */
    private StandInServer server;
    /**
     * Set only by openNewsTab and read by next(), so next() is meaningful only after openNewsTab
     * has run in the same test.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // The screens need a signed-in parent; the student id 1001 checked in the sent bodies
        // belongs to this stored account.
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // Runs after every test so replies added in one test and the stored login do not carry
        // into the next.
        AppTestSupport.reset();
    }

    @Test
    public void menuOpensItsScreensAndTheBookSendsAText() throws Exception {
        View tab = openNewsTab();
        // An empty unread label means the news tab shows no unread count for the book with the
        // default replies.
        assertEquals("", ((TextView) tab.findViewById(R.id.text_msg_com_book_unread)).getText().toString());
        // Each click is followed at once by next(), so the intent checked is always the one this
        // click started, not an earlier one.
        tab.findViewById(R.id.rel_layout_happening).performClick();
        assertEquals(HappeningActivity.class.getName(), next().getComponent().getClassName());
        tab.findViewById(R.id.rel_layout_weekly_update).performClick();
        assertEquals(WeeklyUpdateActivity.class.getName(), next().getComponent().getClassName());
        tab.findViewById(R.id.rel_layout_comm_book).performClick();
        Intent intent = next();
        assertEquals(CommBookActivity.class.getName(), intent.getComponent().getClassName());

        // Building the book from the started intent gives it exactly the extras the news tab put
        // in, as in the app.
        CommBookActivity book = Robolectric.buildActivity(CommBookActivity.class, intent).setup().get();
        // Both conditions are needed: the list can already hold two messages while the loading
        // flag is still set, and the history header below is only settled after loading ends.
        AppTestSupport.waitFor(() -> messages(book).size() == 2 && !(Boolean) AppTestSupport.field(book, "loading"));
        assertEquals("[Is Amy feeling better?, Amy ate all her lunch]", CommBookGroupActivityTest.texts(book.findViewById(R.id.lv_comm_book), R.id.tv_msg).toString());
        // The first shown message keeps the server's id 701, so the list is in the order the
        // server sent it.
        assertEquals(701, messages(book).get(0).getMsgId());
        // The first child of rl_view_history carries the "Load earlier messages" label while
        // tv_view_history stays empty.
        assertEquals("Load earlier messages", ((TextView) ((ViewGroup) book.findViewById(R.id.rl_view_history)).getChildAt(0)).getText().toString());
        assertEquals("", ((TextView) book.findViewById(R.id.tv_view_history)).getText().toString());

        ((EditText) book.findViewById(R.id.edit_msg)).setText("Noted");
        // The send click posts to /api/commbookv2/; waiting for a third list entry makes sure the
        // reply has been handled before the body is inspected.
        book.findViewById(R.id.text_send).performClick();
        AppTestSupport.waitFor(() -> messages(book).size() == 3);
        // The body is parsed as JSON so each field is checked on its own, independent of key
        // order.
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/commbookv2/").body).getAsJsonObject();
        assertEquals("Noted", sent.get("content").getAsString());
        assertEquals(1001, sent.get("student").getAsLong());
        // The sent text is appended after the two loaded messages, at index 2.
        assertEquals("Noted", messages(book).get(2).getMsgContent());
    }

    /** A long press on the parent's own message in the legacy book offers withdraw, which recalls it. */
    @Test
    public void legacyBookOffersWithdrawOnTheParentsOwnMessage() throws Exception {
        View tab = openNewsTab();
        tab.findViewById(R.id.rel_layout_comm_book).performClick();
        CommBookActivity book = Robolectric.buildActivity(CommBookActivity.class, next()).setup().get();
        AppTestSupport.waitFor(() -> messages(book).size() == 2 && !(Boolean) AppTestSupport.field(book, "loading"));
        View list = book.findViewById(R.id.lv_comm_book);
        CommBookGroupActivityTest.texts(list, R.id.tv_msg);

        // messageText finds the row by its visible text, so the long press lands on the parent's
        // own message and not on the teacher's.
        messageText(list, "Is Amy feeling better?").performLongClick();
        // menuView holds the popup the long press built; the withdraw entry must be visible on it.
        View menu = AppTestSupport.field(book, "menuView");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.text_msg_menu_withdraw).getVisibility());

        menu.findViewById(R.id.text_msg_menu_withdraw).performClick();
        // Waits until any message turns into a recall; that message's id then builds the recall
        // path checked below.
        AppTestSupport.waitFor(() -> messages(book).stream().anyMatch(com.zenvetia.diibear.model.Message::isRecall));
        assertNotNull(server.last("POST", "/api/commbookv2/" + messages(book).stream()
                .filter(com.zenvetia.diibear.model.Message::isRecall).findFirst().get().getMsgId() + "/recall/"));
    }

    /** A photo picked for the legacy book goes to the upload host, then the book reloads. */
    @Test
    public void legacyBookSendsAPickedPhoto() throws Exception {
        View tab = openNewsTab();
        tab.findViewById(R.id.rel_layout_comm_book).performClick();
        CommBookActivity book = Robolectric.buildActivity(CommBookActivity.class, next()).setup().get();
        AppTestSupport.waitFor(() -> messages(book).size() == 2 && !(Boolean) AppTestSupport.field(book, "loading"));
        // The photo is a small text file in the book's cache directory; its bytes are kept to
        // compare with what the server received.
        File photo = new File(book.getCacheDir(), "drawing.jpg");
        byte[] bytes = "a small photo of a drawing".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        // Clearing the server here makes the lookups below see only the requests made by the photo
        // flow, not the initial load.
        server.reset();

        book.findViewById(R.id.img_pick_photo).performClick();
        // The photo choice dialog is the latest one shown; picking tv_select_photo must start
        // ImagesActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        Intent pick = shadowOf(book).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), pick.getComponent().getClassName());
        // The cast selects the putExtra(String, CharSequence) overload, so the path is returned as
        // a CharSequence extra named "imagePath".
        shadowOf(book).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", (CharSequence) photo.getAbsolutePath()));
        // The reload GET comes last in the flow, so once it appears the token request and the
        // upload have already happened.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/commbookv2/") != null);

        JsonObject asked = JsonParser.parseString(server.last("POST", "/api/commbookv2/qiniu_token/").body).getAsJsonObject();
        assertEquals(1001, asked.get("student").getAsLong());
        // The stored upload must equal the written bytes byte for byte, which shows the picked
        // file itself was sent.
        assertArrayEquals(bytes, server.upload("commbook_legacy_photo.jpg"));
        assertEquals("702", server.last("GET", "/api/student/1001/commbookv2/").fields.get("afterDateStr"));
    }

    /** A file the legacy book already downloaded shows as downloaded. */
    @Test
    public void legacyBookShowsADownloadedFileAsDownloaded() throws Exception {
        // Replaces the book reply for any student id with one file message whose URL ends in
        // menu.pdf and whose text is empty.
        server.add("GET", "/api/student/{id}/commbookv2/", 200, "{\"results\": [{\"id\": 730, \"content\": \"\","
                + " \"content_type\": \"file\", \"image_url\": \"https://cdn.example.com/commbook/1001/menu.pdf\","
                + " \"create_time\": \"2024-03-05T01:00:00Z\", \"name\": \"Ms Tan\", \"student\": 1001, \"create_by\": 3001}]}");
        // A file with the same name is written to AppDirs.fileDir before the book opens; mkdirs
        // creates the directory when it does not yet exist.
        File saved = new File(AppDirs.fileDir + "menu.pdf");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        View tab = openNewsTab();
        tab.findViewById(R.id.rel_layout_comm_book).performClick();
        CommBookActivity book = Robolectric.buildActivity(CommBookActivity.class, next()).setup().get();
        AppTestSupport.waitFor(() -> messages(book).size() == 1 && !(Boolean) AppTestSupport.field(book, "loading"));

        // Exactly one tv_file_status is expected, and it must read the downloaded text.
        assertEquals("[" + book.getString(R.string.text_downloaded) + "]",
                CommBookGroupActivityTest.texts(book.findViewById(R.id.lv_comm_book), R.id.tv_file_status).toString());
    }

    /** The centre's menus hide the entries they name. */
    @Test
    public void centreMenusHideTheirEntries() throws Exception {
        // The menu reply names happenings and survey for centre 11; the tab should hide those two
        // and keep the rest.
        server.add("GET", "/api/menu/{ids}/", 200, "{\"status\": 1, \"menus\": [{\"centerid\": 11, \"menu\": [\"happenings\", \"survey\"]}]}");
        // Resetting and storing the login again after the reply is added means the new login is
        // stored while the menu reply is in place.
        AppTestSupport.reset();
        AppTestSupport.storeLogin();
        View tab = openNewsTab();
        assertEquals(View.GONE, tab.findViewById(R.id.rel_layout_happening).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rel_layout_survey).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rel_layout_comm_book).getVisibility());
    }

    private View openNewsTab() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class)).setup().get();
        ((TabHost) AppTestSupport.field(home, "tabhostMainMenu")).setCurrentTabByTag("news");
        // The fragment is attached only after the tab switch has run, so the lookup is polled
        // instead of made at once.
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("news") != null);
        return home.getSupportFragmentManager().findFragmentByTag("news").getView();
    }

    private Intent next() {
        // Idling the main looper lets any work a click posted run, so a startActivity it makes is
        // recorded before the shadow is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The text view (tv_msg) of the shown message with this text. */
    private static View messageText(View view, String text) {
        // Matches both the id and the exact text, without trimming, then searches the children
        // depth first and returns the first hit in child order, or null if none matches.
        if (view.getId() == R.id.tv_msg && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = messageText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the book's "messages" field each time it is called, so the polling lambdas see the
     * list as it is now.
     */
    private static List<com.zenvetia.diibear.model.Message> messages(CommBookActivity book) throws Exception {
        return AppTestSupport.field(book, "messages");
    }
}
