/*
 * Drives CommBookPersonalActivity, the communication book of child 1001, under Robolectric against
 * the same test server, following CommBookGroupActivityTest and reusing its texts and tapVoice
 * helpers. start() opens the book and waits until its two first messages are in the activity's
 * private messages list and loading is over. Tests then act through the views or onActivityResult
 * and check the recorded requests and the activity's state read by reflection. Beyond sending text
 * and photos and loading voice, they cover translation of a teacher's text, shared happening cards
 * and a book that is read-only for the child.
 */
package com.zenvetia.diibear.module.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.message.service.MessageImageService;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.Dialog.SendMessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The communication book of Amy (1001) as the conversation list opens it: the teacher's
 * and the parent's messages (a recalled one left out) and a text sent to the teachers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class CommBookPersonalActivityTest {

    /**
     * Set in setUp for each test; server.last gives the newest recorded request of a method and
     * path, and server.add sets answers before a request is made.
     */
    private StandInServer server;

    /**
     * Runs before each test, so every test starts logged in; start() relies on the server's
     * default book page holding exactly two messages.
     */
    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        // seenStatusByChild is static shared state the read-only test fills; clearing it keeps
        // 1001 from staying read-only for the tests that follow in the same process.
        GlobalState.seenStatusByChild.clear();
        AppTestSupport.reset();
    }

    @Test
    public void showsTheBookAndSendsAText() throws Exception {
        CommBookPersonalActivity chat = start();
        // Takes the first GET of the book rather than last(), because a later load of the same
        // path would replace the newest recorded request.
        assertEquals("view_share=1&new=1&version=2", server.requests().stream()
                .filter(r -> r.method.equals("GET") && r.path.equals("/api/student/1001/commbookv2/")).findFirst().get().query);
        assertEquals("Amy One", ((TextView) chat.findViewById(R.id.t_service)).getText().toString());
        assertTrue(!CommBookGroupActivityTest.texts(chat.findViewById(android.R.id.content), R.id.tv_user_name).contains("Teacher"));
        assertEquals("Load earlier messages", ((TextView) ((ViewGroup) chat.findViewById(R.id.rl_view_history)).getChildAt(0)).getText().toString());
        // The parent's question comes first, then the teacher's reply, read from the rows laid out
        // on screen.
        assertEquals("[Is Amy feeling better?, Amy ate all her lunch]",
                CommBookGroupActivityTest.texts(chat.findViewById(R.id.lv_comm_book), R.id.tv_msg).toString());

        ((EditText) chat.findViewById(R.id.edit_msg)).setText("Thanks, see you");
        chat.findViewById(R.id.text_send).performClick();
        // Grows from 2 to 3 only after the send succeeds and the message is appended.
        AppTestSupport.waitFor(() -> messages(chat).size() == 3);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/commbookv2/").body).getAsJsonObject();
        assertEquals("Thanks, see you", sent.get("content").getAsString());
        // The book's messages are sent for the student, 1001, not for a group.
        assertEquals(1001, sent.get("student").getAsLong());
        assertEquals(0, sent.get("is_replay").getAsInt());
        assertEquals("Thanks, see you", messages(chat).get(2).getMsgContent());
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_msg)).getText().toString());
    }

    /** A picked photo goes through MessageImageService to the upload host; the book then loads it. */
    @Test
    public void pickedPhotoIsUploadedAndShown() throws Exception {
        CommBookPersonalActivity chat = start();
        File photo = new File(chat.getCacheDir(), "painting.jpg");
        byte[] bytes = "a small photo of a painting".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg"));
        chat.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));

        Intent upload = shadowOf(chat).getNextStartedService();
        assertEquals(MessageImageService.class.getName(), upload.getComponent().getClassName());
        // Only the service's effect is checked here, so the built service is not kept.
        Robolectric.buildService(MessageImageService.class, upload).create().startCommand(0, 1);
        AppTestSupport.waitFor(() -> messages(chat).size() == 3);

        JsonObject asked = JsonParser.parseString(server.last("POST", "/api/commbookv2/qiniu_token_v2/").body).getAsJsonObject();
        // Unlike the group chat, the book's token request carries the file name in its content
        // field.
        assertEquals("painting.jpg", asked.get("content").getAsString());
        assertEquals(1001, asked.get("student").getAsLong());
        String key = server.last("POST", "/").fields.get("key");
        // The key is commbook/1001/ plus digits, a dash and the file name, for example
        // commbook/1001/1709541234-painting.jpg.
        assertTrue(key, key.matches("commbook/1001/\\d+-painting\\.jpg"));
        assertArrayEquals(bytes, server.upload(key));
        // The appended photo message keeps its address in url, the CDN base followed by the
        // uploaded key.
        assertEquals("https://cdn.example.com/" + key, messages(chat).get(2).getUrl());
    }

    /** A photo whose upload token the server refuses is given up, and the upload service stops. */
    @Test
    public void photoWhoseTokenIsRefusedIsGivenUp() throws Exception {
        // Answers the token request with an error before start(), so the upload never gets a
        // token.
        server.add("POST", "/api/commbookv2/qiniu_token_v2/", 500, "{\"detail\": \"server error\"}");
        CommBookPersonalActivity chat = start();
        File photo = new File(chat.getCacheDir(), "painting.jpg");
        Files.write(photo.toPath(), "a small photo".getBytes(StandardCharsets.UTF_8));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg"));
        chat.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));

        MessageImageService service = Robolectric.buildService(MessageImageService.class,
                shadowOf(chat).getNextStartedService()).create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /** Where the centre turns translation on, a teacher's text is translated under it. */
    @Test
    public void teachersTextIsTranslated() throws Exception {
        // Set before start() so the setting is in place before the teacher's message is
        // long-clicked.
        PrefsUtil.putBoolean("gw_diibear_translation", true);
        CommBookPersonalActivity chat = start();
        View list = chat.findViewById(R.id.lv_comm_book);
        // Lays out the list first so the text views below exist and are shown.
        CommBookGroupActivityTest.texts(list, R.id.tv_msg);
        List<View> texts = new ArrayList<>();
        // This file's collect keeps any visible view with the id, including rows outside the
        // screen area.
        collect(list, R.id.tv_msg, texts);
        View teachers = texts.stream().filter(v -> "Amy ate all her lunch".equals(((TextView) v).getText().toString())).findFirst().get();
        teachers.performLongClick();
        View menu = AppTestSupport.field(chat, "menuView");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.text_msg_menu_translation).getVisibility());
        menu.findViewById(R.id.text_msg_menu_translation).performClick();
        // Index 1 is the teacher's message; the wait ends once its translateContent holds the
        // server's answer.
        AppTestSupport.waitFor(() -> "Translated text".equals(messages(chat).get(1).getTranslateContent()));
        assertEquals("Amy ate all her lunch", JsonParser.parseString(server.last("POST", "/api/core/youdao-translate/").body)
                .getAsJsonObject().get("content").getAsString());
        // The row then shows the original, a blank line and the translation_completed string with
        // the translated text filled in.
        assertEquals("Amy ate all her lunch\n\n" + chat.getString(R.string.translation_completed, "Translated text"),
                CommBookGroupActivityTest.texts(list, R.id.tv_msg).get(1));
    }

    /** A voice message whose recording cannot be loaded closes the loading dialog again. */
    @Test
    public void voiceThatCannotBeLoadedClosesTheLoadingDialog() throws Exception {
        // The {id} segment makes this page the answer for the book of any student.
        server.add("GET", "/api/student/{id}/commbookv2/", 200, VOICE_AND_TEXT);
        CommBookPersonalActivity chat = start();
        ShadowMediaPlayer player = CommBookGroupActivityTest.tapVoice(chat.findViewById(R.id.lv_comm_book), VOICE_URL);
        assertTrue(chat.loadingDialog.isShowing());
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(chat.loadingDialog.isShowing());
    }

    /**
     * The same address is in the page's image_url and is given to tapVoice so the shadow player
     * has info for it.
     */
    static final String VOICE_URL = "https://cdn.example.com/commbook/1001/703-voice.aac";

    /** The book's page of a teacher's voice message (703) and her text (702). */
    static final String VOICE_AND_TEXT = "{\"results\": [{\"id\": 703, \"content\": \"\", \"content_type\": \"audio\", \"image_url\": \"" + VOICE_URL + "\","
            + " \"audio_length\": \"3\", \"create_time\": \"2024-03-04T05:30:00Z\", \"name\": \"Ms Tan\", \"avatar\": \"\", \"student\": 1001, \"create_by\": 3001, \"is_read\": 1},"
            + " {\"id\": 702, \"content\": \"Amy ate all her lunch\", \"content_type\": \"text\", \"create_time\": \"2024-03-04T05:20:00Z\", \"name\": \"Ms Tan\","
            + " \"avatar\": \"\", \"student\": 1001, \"create_by\": 3001, \"is_read\": 1}], \"next\": null, \"previous\": null}";

    /** A happening the teacher shared into the book opens its detail; one the server no longer has is told. */
    @Test
    public void sharedHappeningOpensItsDetail() throws Exception {
        // Two shared cards: a happening the server can resolve and an announcement whose object it
        // no longer has.
        server.add("GET", "/api/student/{id}/commbookv2/", 200, "{\"results\": ["
                + "{\"id\": 720, \"content\": \"Sports day photos\", \"content_type\": \"happening\", \"obj_id\": 6201,"
                + " \"create_time\": \"2024-03-05T01:00:00Z\", \"name\": \"Ms Lim\", \"student\": 1001, \"create_by\": 3002},"
                + "{\"id\": 721, \"content\": \"Old notice\", \"content_type\": \"announcement\", \"obj_id\": 9999,"
                + " \"create_time\": \"2024-03-05T02:00:00Z\", \"name\": \"Ms Lim\", \"student\": 1001, \"create_by\": 3002}]}");
        CommBookPersonalActivity chat = start();
        View list = chat.findViewById(R.id.lv_comm_book);
        // Called for its layout and its height check; the file-name texts themselves are not used.
        CommBookGroupActivityTest.texts(list, R.id.tv_file_name);
        List<View> cards = new ArrayList<>();
        // Collects the card containers in list order, so index 0 is the happening and index 1 the
        // announcement.
        collect(list, R.id.rl_file, cards);

        cards.get(0).performClick();
        // The detail lookup is asynchronous, so the test waits for the activity to be started.
        AppTestSupport.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(HappeningDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail request sends the card's content_type as a form field.
        assertEquals("happening", server.last("GET", "/api/commbookv2/app/parent/share_type/detail/").fields.get("content_type"));

        cards.get(1).performClick();
        // A card whose object the server no longer has is told with the happen_annoument_tips
        // toast.
        AppTestSupport.waitFor(() -> chat.getString(R.string.happen_annoument_tips).equals(ShadowToast.getTextOfLatestToast()));
        // The happening's intent was already taken above, so any intent here would come from the
        // second card.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    private static void collect(View view, int id, List<View> out) {
        // Checks only the view's own visibility, unlike the group test's helper, which also needs
        // the view to be on screen.
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** A child whose book is read-only (login's seen status) gets the notice instead of a send. */
    @Test
    public void readOnlyBookShowsTheNoticeAndSendsNothing() throws Exception {
        // Marks the book of 1001 as read-only before the activity reads it at start.
        GlobalState.seenStatusByChild.put(1001L, true);
        CommBookPersonalActivity chat = start();
        ((EditText) chat.findViewById(R.id.edit_msg)).setText("Hello");
        chat.findViewById(R.id.text_send).performClick();
        AppTestSupport.waitFor(() -> true); // ButterKnife's click guard re-arms on the main looper
        // The send is replaced by a SendMessageDialog notice.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SendMessageDialog);
        // No message is posted for a read-only book.
        assertNull(server.last("POST", "/api/commbookv2/"));
    }

    static CommBookPersonalActivity start() throws Exception {
        Intent intent = new Intent(App.getInstance(), CommBookPersonalActivity.class);
        intent.putExtra("currentChildId", 1001L);
        intent.putExtra("currentChildName", "Amy One");
        // Opens the book as an ordinary one rather than an interest class one, with class id 0.
        intent.putExtra("isInterest", false);
        intent.putExtra("classId", 0);
        CommBookPersonalActivity chat = Robolectric.buildActivity(CommBookPersonalActivity.class, intent).setup().get();
        // Waits for both the two messages and the end of loading, as the group test's start()
        // does.
        AppTestSupport.waitFor(() -> messages(chat).size() == 2 && !(Boolean) AppTestSupport.field(chat, "isLoading"));
        return chat;
    }

    /**
     * Returns the activity's own list by reflection, so later calls see what was appended or
     * translated since.
     */
    static List<Message> messages(CommBookPersonalActivity chat) throws Exception {
        return AppTestSupport.field(chat, "messages");
    }
}
