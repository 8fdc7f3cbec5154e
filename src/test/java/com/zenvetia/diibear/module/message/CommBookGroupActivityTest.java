/*
 * Drives CommBookGroupActivity under Robolectric against the test server, which answers each
 * request and records it. Every test calls start(), which opens the chat for group 7 and waits
 * until the first page of two messages is in the activity's private messages list and loading has
 * finished. Tests then act through real views (send button, long-click menu, voice play button) or
 * through onActivityResult. They check the request the server recorded last and the activity's
 * state, read by reflection through AppTestSupport.field. The static helpers start, messages,
 * tapVoice and texts are package-visible so CommBookPersonalActivityTest reuses them.
 */
package com.zenvetia.diibear.module.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.GroupMessage;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.message.service.GroupMessageImageService;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A class group chat as the conversation list opens it (group 7, "Sunflower Class"):
 * the latest page from /api/group_messages/, oldest first, shown on a phone-size screen, and a
 * text sent to the group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class CommBookGroupActivityTest {

    /**
     * Set in setUp for each test; tests read server.last(method, path) for the newest recorded
     * request of that kind and add answers with server.add(...) before the request is made.
     */
    private StandInServer server;

    /**
     * Runs before each test, so every test starts logged in with a fresh server handle; start()
     * relies on the server's default group page holding exactly two messages.
     */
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
    public void showsTheGroupsMessagesAndSendsAText() throws Exception {
        // start() has already waited for the two messages, so the request and the views below
        // reflect the finished first load.
        CommBookGroupActivity chat = start();
        // The first page is asked for with the group id and version only; compare the
        // newer-messages request later, which adds chat_id and only_new.
        assertEquals("group_info_id=7&version=2", server.last("GET", "/api/group_messages/").query);
        assertEquals("Sunflower Class", ((TextView) chat.findViewById(R.id.t_service)).getText().toString());
        // No shown sender name may be the label "Teacher"; texts only counts views laid out on
        // screen.
        assertTrue(!texts(chat.findViewById(android.R.id.content), R.id.tv_user_name).contains("Teacher"));
        assertEquals("Load earlier messages", ((TextView) ((ViewGroup) chat.findViewById(R.id.rl_view_history)).getChildAt(0)).getText().toString());
        // Rows come oldest first: the teacher's 901 and then the parent's own message, which is
        // 902 as the withdraw test shows.
        List<String> shown = texts(chat.findViewById(R.id.lv_comm_book), R.id.tv_msg);
        assertEquals("[Bring a hat tomorrow, Thank you, we will]", shown.toString());

        ((EditText) chat.findViewById(R.id.edit_msg)).setText("See you at 9");
        chat.findViewById(R.id.text_send).performClick();
        // The list grows from 2 to 3 only once the send has gone through and the sent message is
        // appended.
        AppTestSupport.waitFor(() -> messages(chat).size() == 3);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/group_messages/").body).getAsJsonObject();
        assertEquals("See you at 9", sent.get("content").getAsString());
        assertEquals("text", sent.get("content_type").getAsString());
        assertEquals(7, sent.get("group_info_id").getAsLong());
        // is_replay is 0 because no message was chosen with the reply menu before this send.
        assertEquals(0, sent.get("is_replay").getAsInt());
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_msg)).getText().toString());
        // The new message is appended last, at index 2, after the two loaded ones.
        assertEquals("See you at 9", messages(chat).get(2).getContent());
    }

    /** Only the parent's own message offers withdraw; a teacher's message can be answered as a reply. */
    @Test
    public void ownMessageIsWithdrawnAndATeachersIsRepliedTo() throws Exception {
        CommBookGroupActivity chat = start();
        View list = chat.findViewById(R.id.lv_comm_book);
        // Drains the main looper and lays out the list so the bubbles exist and carry their
        // tag_position tags before bubble() looks them up.
        texts(list, R.id.tv_msg);

        // Position 1 is the parent's own message, the only kind whose menu offers withdraw.
        bubble(list, 1).performLongClick();
        // The popup is read from the private menuView field; the same view is reused for the
        // second long-click below.
        View menu = AppTestSupport.field(chat, "menuView");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.text_msg_menu_withdraw).getVisibility());
        menu.findViewById(R.id.text_msg_menu_withdraw).performClick();
        AppTestSupport.waitFor(() -> messages(chat).get(1).isRecall());
        // last() returns a request only if a PUT reached the recall path of message 902, so this
        // also proves the call was made.
        assertEquals("PUT", server.last("PUT", "/api/group_messages/902/recall/").method);

        // The recall changed the row, so the list is laid out again before the bubble at position
        // 0 is looked up.
        texts(list, R.id.tv_msg);
        bubble(list, 0).performLongClick();
        assertEquals("a teacher's message cannot be withdrawn", View.GONE, menu.findViewById(R.id.text_msg_menu_withdraw).getVisibility());
        // Choosing reply marks message 901 as the target, so the next send carries is_replay 1 and
        // replay_to 901.
        menu.findViewById(R.id.text_msg_menu_reply).performClick();
        ((EditText) chat.findViewById(R.id.edit_msg)).setText("We will");
        chat.findViewById(R.id.text_send).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/group_messages/") != null);
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/group_messages/").body).getAsJsonObject();
        assertEquals(1, sent.get("is_replay").getAsInt());
        assertEquals(901, sent.get("replay_to").getAsLong());
    }

    /** A voice message whose recording cannot be loaded closes the loading dialog again. */
    @Test
    public void voiceThatCannotBeLoadedClosesTheLoadingDialog() throws Exception {
        // Replaces the group page with one voice and one text message before start(), so the chat
        // still loads two messages.
        server.add("GET", "/api/group_messages/", 200, VOICE_AND_TEXT);
        CommBookGroupActivity chat = start();
        ShadowMediaPlayer player = tapVoice(chat.findViewById(R.id.lv_comm_book), VOICE_URL);
        // The dialog stays up because the player for this address never finishes preparing.
        assertTrue(chat.loadingDialog.isShowing());
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // Reporting the load error through the player's error listener must dismiss the dialog.
        assertFalse(chat.loadingDialog.isShowing());
    }

    /**
     * The same address sits in the page's content and is registered with the shadow player in
     * tapVoice, so both must stay equal.
     */
    static final String VOICE_URL = "https://cdn.example.com/group_chat/7/903-voice.aac";

    /** The group's page of a teacher's voice message (903) and her text (901). */
    static final String VOICE_AND_TEXT = "[{\"id\": 903, \"content_type\": \"audio\", \"content\": \"" + VOICE_URL + "\","
            + " \"audio_length\": \"3\", \"created_time\": \"2024-03-04T08:40:00Z\", \"created_by\": 3001, \"send_name\": \"Ms Tan\","
            + " \"avatar\": \"\", \"realtion\": []}, {\"id\": 901, \"content_type\": \"text\", \"content\": \"Bring a hat tomorrow\","
            + " \"created_time\": \"2024-03-04T08:30:00Z\", \"created_by\": 3001, \"send_name\": \"Ms Tan\", \"avatar\": \"\", \"realtion\": []}]";

    /**
     * Taps the voice message the list shows, whose recording at this address does not load (it
     * never gets prepared); gives back its player, to which the test reports the load's failure.
     */
    static ShadowMediaPlayer tapVoice(View list, String url) {
        // A Robolectric shadow player throws when given a data source with no registered info; the
        // -1 preparation delay keeps this one from ever being prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, -1));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the player the tap
        // creates can be handed back.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        texts(list, R.id.tv_msg);
        List<View> found = new ArrayList<>();
        // views() also returns play buttons of hidden or recycled rows, hence the isShown filter;
        // get() fails if no shown button exists.
        views(list, R.id.text_bg_play, found);
        found.stream().filter(View::isShown).findFirst().get().performClick();
        // The newest player is the one created by the tap; with none created this index is -1 and
        // the call throws.
        return players.get(players.size() - 1);
    }

    /** The message bubble (rl_content) of the message at this position of the chat. */
    private static View bubble(View list, int position) {
        List<View> found = new ArrayList<>();
        views(list, R.id.rl_content, found);
        for (View v : found) {
            // The tag is a boxed Integer set on each bubble, so it is compared with
            // Integer.valueOf rather than ==.
            if (Integer.valueOf(position).equals(v.getTag(R.id.tag_position))) {
                return v;
            }
        }
        // Reached when no laid-out bubble carries this position, for example when the list has not
        // been laid out yet.
        throw new AssertionError("no bubble at " + position);
    }

    /**
     * Depth-first, adding every view with the id whatever its visibility; callers filter for what
     * is shown.
     */
    private static void views(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** A picked photo goes through GroupMessageImageService to the upload host; the chat then loads it. */
    @Test
    public void pickedPhotoIsUploadedAndShown() throws Exception {
        CommBookGroupActivity chat = start();
        File photo = new File(chat.getCacheDir(), "garden.jpg");
        byte[] bytes = "a small photo of the garden".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // The picked file is handed in as the picker would return it, with its path and an image
        // MIME type.
        picked.add(new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg"));
        // Passes the picker's result straight to the activity instead of opening the picker; the
        // activity answers by starting GroupMessageImageService.
        chat.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));

        // Robolectric records started services instead of running them, so the intent is taken
        // here and the service is built by hand.
        Intent upload = shadowOf(chat).getNextStartedService();
        assertEquals(GroupMessageImageService.class.getName(), upload.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, which begins the
        // token request and upload.
        GroupMessageImageService service = Robolectric.buildService(GroupMessageImageService.class, upload).create().startCommand(0, 1).get();
        // The third message appears only after token, upload and send have all finished.
        AppTestSupport.waitFor(() -> messages(chat).size() == 3);

        JsonObject asked = JsonParser.parseString(server.last("POST", "/api/group_messages/7/qiniu_token_v2/").body).getAsJsonObject();
        assertEquals("garden.jpg", asked.get("file_name").getAsString());
        assertEquals(7, asked.get("group_info_id").getAsLong());
        // The upload goes to the server's root path as a form whose key field names the stored
        // file.
        String key = server.last("POST", "/").fields.get("key");
        // The key is group_chat/7/ plus digits, a dash and the file name, for example
        // group_chat/7/1709541234-garden.jpg.
        assertTrue(key, key.matches("group_chat/7/\\d+-garden\\.jpg"));
        assertArrayEquals(bytes, server.upload(key));
        // The service must stop itself once the upload and send are done.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("image", messages(chat).get(2).getContent_type());
        assertEquals("https://cdn.example.com/" + key, messages(chat).get(2).getContent());
    }

    /** A photo whose upload token the server refuses is given up, and the upload service stops. */
    @Test
    public void photoWhoseTokenIsRefusedIsGivenUp() throws Exception {
        // The {id} segment lets this failing answer match the token request for whichever group
        // asks.
        server.add("POST", "/api/group_messages/{id}/qiniu_token_v2/", 500, "{\"detail\": \"server error\"}");
        CommBookGroupActivity chat = start();
        File photo = new File(chat.getCacheDir(), "garden.jpg");
        Files.write(photo.toPath(), "a small photo".getBytes(StandardCharsets.UTF_8));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg"));
        chat.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));

        GroupMessageImageService service = Robolectric.buildService(GroupMessageImageService.class,
                shadowOf(chat).getNextStartedService()).create().startCommand(0, 1).get();
        // The refusal arrives asynchronously, so the test waits for the service to stop itself
        // rather than asserting at once.
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /** A group the parent may no longer write to answers 403: the toast says so. */
    @Test
    public void refusedSendSaysTheChatIsClosed() throws Exception {
        CommBookGroupActivity chat = start();
        // Added after start() so the first page loads normally and only the send is refused.
        server.add("POST", "/api/group_messages/", 403, "{\"detail\": \"forbidden\"}");
        ((EditText) chat.findViewById(R.id.edit_msg)).setText("Hello");
        chat.findViewById(R.id.text_send).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(chat.getString(R.string.toast_no_commbook), ShadowToast.getTextOfLatestToast());
        // The refused text must not be appended, so the list keeps its two loaded messages.
        assertEquals(2, messages(chat).size());
    }

    /** The "new message" broadcast (sent for a chat push) asks for what came after the newest. */
    @Test
    public void newMessageBroadcastLoadsNewerMessages() throws Exception {
        CommBookGroupActivity chat = start();
        // Clears the recorded requests so the wait below passes only on a GET sent after the
        // broadcast.
        server.reset();
        chat.sendBroadcast(new Intent("com.zenvetia.diibear.getNewMessage"));
        AppTestSupport.waitFor(() -> server.last("GET", "/api/group_messages/") != null);
        // chat_id is the newest loaded message, 902, and only_new asks for messages after it.
        assertEquals("group_info_id=7&chat_id=902&only_new=True&version=2", server.last("GET", "/api/group_messages/").query);
    }

    static CommBookGroupActivity start() throws Exception {
        // The group id and name travel in the extras named currentChildId and currentChildName.
        Intent intent = new Intent(App.getInstance(), CommBookGroupActivity.class);
        intent.putExtra("currentChildId", 7L);
        intent.putExtra("currentChildName", "Sunflower Class");
        CommBookGroupActivity chat = Robolectric.buildActivity(CommBookGroupActivity.class, intent).setup().get();
        // Both conditions are needed: the messages can be in place before isLoading is cleared,
        // and tests that send or recall expect the load to be over.
        AppTestSupport.waitFor(() -> messages(chat).size() == 2 && !(Boolean) AppTestSupport.field(chat, "isLoading"));
        return chat;
    }

    /**
     * Returns the activity's own list by reflection, so later calls see messages appended or
     * recalled since.
     */
    static List<GroupMessage> messages(CommBookGroupActivity chat) throws Exception {
        return AppTestSupport.field(chat, "messages");
    }

    /**
     * The texts of the views with the given id that the list shows on the phone-size screen, top
     * to bottom (the list has height and the view lies within it).
     */
    public static List<String> texts(View list, int id) {
        // Runs pending main-looper work, including layout, so rows exist and have sizes before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Without height no rows are laid out and every lookup would come back empty, so an empty
        // result could pass an assertion by mistake.
        assertTrue("the list has height on the screen", list.isShown() && list.getHeight() > 0);
        List<String> out = new ArrayList<>();
        collect(list, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // getGlobalVisibleRect leaves out views outside the visible screen area; the cast expects
        // the id to belong to a TextView.
        if (view.getId() == id && view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
