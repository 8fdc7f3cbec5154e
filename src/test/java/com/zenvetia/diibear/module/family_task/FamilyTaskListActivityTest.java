/*
 * Exercises the family-task screens and the requests that server.last and server.requests record.
 * setUp opens the task list and waits for its two rows. open() turns a row click into a built
 * FamilyTaskDetailActivity, and handIn() goes one step further to AddFamilyTaskActivity for the
 * task in row 0. Media picked on that screen goes up through FamilyTaskRecordUploadService, which
 * the tests build from the started Intent and run by hand, so upload requests appear only after
 * that step. tearDown calls AppTestSupport.reset() to undo the shared setup.
 */
package com.zenvetia.diibear.module.family_task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.module.family_task.service.FamilyTaskRecordUploadService;
import com.zenvetia.diibear.module.family_task.service.PointsShowDialog;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Family tasks from the home menu (HomeFragment2 starts the list without extras): a task
 * with a handed-in submission (like it), and handing in a video, two photos or a recorded voice
 * answer for an open task.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTaskListActivityTest {

    /**
     * Kept so tests can add answers and read back the requests each screen made.
     */
    private StandInServer server;
    private FamilyTaskListActivity list;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // The list is opened with a bare Intent, so the screen must cope with no extras.
        list = Robolectric.buildActivity(FamilyTaskListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyTaskListActivity.class)).setup().get();
        // Every test relies on the list holding exactly two rows. Row 0 is the open task used by
        // handIn() and row 1 the task with a handed-in submission.
        AppTestSupport.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_family_task)).getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /**
     * Reads a TextView's current text under any root view, such as a row, a popup or a dialog's
     * decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The detail activity is built from the Intent the row click asked for. It is returned only
     * once iv_teacher has text, which marks the task's own request as answered.
     */
    private FamilyTaskDetailActivity open(int row) throws Exception {
        ((RecyclerView) list.findViewById(R.id.rv_family_task)).findViewHolderForAdapterPosition(row).itemView.performClick();
        FamilyTaskDetailActivity detail = Robolectric.buildActivity(FamilyTaskDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.iv_teacher).length() > 0);
        return detail;
    }

    /**
     * Row 0 is task 7001, as the submission's task field in the video test shows. btn_release on
     * its detail screen is what starts the hand-in screen.
     */
    private AddFamilyTaskActivity handIn() throws Exception {
        FamilyTaskDetailActivity detail = open(0);
        detail.findViewById(R.id.btn_release).performClick();
        return Robolectric.buildActivity(AddFamilyTaskActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsAHandedInTaskAndLikesIt() throws Exception {
        // The list's first request asks for page 1 of student 1001's tasks.
        assertEquals("page=1", server.last("GET", "/api/familytask/task/1001/student/").query);
        FamilyTaskDetailActivity detail = open(1);
        // The detail screen asks for task 7002 on behalf of the current child, 1001.
        assertEquals("student=1001", server.last("GET", "/api/familytask/task/7002/").query);
        assertEquals("Published by Ms Lee", text(detail.getWindow().getDecorView(), R.id.iv_teacher));
        RecyclerView submissions = detail.findViewById(R.id.rv_moment);
        AppTestSupport.waitFor(() -> submissions.getAdapter().getItemCount() == 1);
        View row = submissions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("We planted beans in a jar.", text(row, R.id.text_activity_list_item_food));
        // Name and comment sit in two TextViews, so they are joined here before comparing.
        assertEquals("Ms Lee: Lovely roots!", text(row, R.id.tv_comment_name) + text(row, R.id.tv_comments));
        assertEquals("Ms Lee", text(row, R.id.tv_prise_count));

        // Liking posts to the submission's like path. The name list then grows, its entries joined
        // by "、" after the existing name.
        row.findViewById(R.id.iv_prise).performClick();
        AppTestSupport.waitFor(() -> server.last("POST", "/api/familytask/submission/8001/like/") != null);
        AppTestSupport.waitFor(() -> text(submissions.findViewHolderForAdapterPosition(0).itemView, R.id.tv_prise_count).contains("、"));
        assertTrue(text(submissions.findViewHolderForAdapterPosition(0).itemView, R.id.tv_prise_count).startsWith("Ms Lee、"));

        submissions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_comment).performClick();
        // The comment box is a popup window, found through the application's shadow rather than
        // the activity.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.et_discuss)).setText("Thank you, Ms Lee");
        popup.findViewById(R.id.tv_confirm).performClick();
        // The condition re-finds the view holder each time, because after the update RecyclerView
        // need not hand back the same holder object for position 0.
        AppTestSupport.waitFor(() -> ((RecyclerView) submissions.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.rv_comments)).getAdapter().getItemCount() == 2);
        RecyclerView comments = submissions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_comments);
        // The new comment's holder exists only once the inner list has laid out its second row.
        AppTestSupport.waitFor(() -> comments.findViewHolderForAdapterPosition(1) != null);
        View added = comments.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("the comment sent is the one shown", "Parent One: Thank you, Ms Lee",
                text(added, R.id.tv_comment_name) + text(added, R.id.tv_comments));
    }

    @Test
    public void handsInAVideoThroughTheUploadHost() throws Exception {
        AddFamilyTaskActivity add = handIn();
        add.findViewById(R.id.img_select_video).performClick();
        // The file holds known bytes, so what reaches the upload host can be compared byte for
        // byte at the end.
        File video = new File(add.getCacheDir(), "story.mp4");
        byte[] bytes = "Amy tells the story".getBytes(StandardCharsets.UTF_8);
        Files.write(video.toPath(), bytes);
        // The pick result is fed back as if the picker activity had returned RESULT_OK with one
        // LocalMedia built from the written file.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(video.getAbsolutePath(), 3000, "video/mp4"))));
        ((TextView) add.findViewById(R.id.edit_content)).setText("Amy told the story of the three bears ");
        // The condition is already true, so this call adds only whatever waiting waitFor does
        // before it checks, between typing and pressing send.
        AppTestSupport.waitFor(() -> true);
        add.findViewById(R.id.btn_release).performClick();
        // Sending starts the upload service, but Robolectric does not run it. The test waits for
        // the started Intent and builds the service from it below.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

        StandInServer.Recorded submission = server.last("POST", "/api/familytask/submission/");
        // The typed text ends with a space, "bears ", and the title field holds it as "bears", so
        // the title is trimmed before it is sent.
        assertEquals("Amy told the story of the three bears", submission.fields.get("title"));
        assertEquals("7001", submission.fields.get("task"));
        assertEquals("1001", submission.fields.get("student"));
        // The screen stays open after sending, and the points test shows it closes only from the
        // dialog's button.
        assertFalse("the points earned hold the screen", add.isFinishing());
        // startCommand(0, 1) delivers the Intent with no flags and start id 1.
        Robolectric.buildService(FamilyTaskRecordUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The upload goes as a POST to "/", and its key field names the stored bytes. Both must
        // exist before the bytes can be compared.
        AppTestSupport.waitFor(() -> server.last("POST", "/") != null && server.upload(server.last("POST", "/").fields.get("key")) != null);
        String key = server.last("POST", "/").fields.get("key");
        assertArrayEquals("the video is on the upload host under its ticket's key", bytes, server.upload(key));
        // The created submission is 8101. The video, its only file, asked for credentials with
        // order 1.
        assertEquals("1", server.last("POST", "/api/familytask/submission/8101/qiniu-credentials/").fields.get("order"));
    }

    /** Two photos go up one after the other, each asking for its upload key with its own order. */
    @Test
    public void handsInTwoPhotosEachUnderItsOwnOrder() throws Exception {
        AddFamilyTaskActivity add = handIn();
        add.findViewById(R.id.img_select_pic).performClick();
        // The first photo creates the ClipData and every later one is added to it. A picker result
        // carrying several files arrives this way.
        ClipData picked = null;
        for (String name : new String[]{"jar.jpg", "roots.jpg"}) {
            File photo = new File(add.getCacheDir(), name);
            // Each photo's content is its own name, so every upload can be traced back to its
            // file.
            Files.write(photo.toPath(), name.getBytes(StandardCharsets.UTF_8));
            if (picked == null) {
                picked = ClipData.newRawUri(name, Uri.fromFile(photo));
            } else {
                picked.addItem(new ClipData.Item(Uri.fromFile(photo)));
            }
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        ((TextView) add.findViewById(R.id.edit_content)).setText("Our bean jar");
        AppTestSupport.waitFor(() -> true);
        add.findViewById(R.id.btn_release).performClick();
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        FamilyTaskRecordUploadService service = Robolectric.buildService(FamilyTaskRecordUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        // Two credentials requests alone could come before the second upload ends, so the
        // service's private "uploading" flag is read as well.
        AppTestSupport.waitFor(() -> orders().size() == 2 && !(Boolean) AppTestSupport.field(service, "uploading"));
        // orders() lists in request order, so [1, 2] means the photos asked for their keys one
        // after the other, numbered from 1.
        assertEquals("[1, 2]", orders().toString());
        List<String> keys = server.requests().stream().filter(r -> r.path.equals("/"))
                .map(r -> r.fields.get("key")).collect(Collectors.toList());
        // Each photo must be stored under its own key, so two uploads give two distinct keys.
        assertEquals("two keys", 2, keys.stream().distinct().count());
        // Keys come in request order, so the first upload carries the first picked photo.
        assertArrayEquals("jar.jpg".getBytes(StandardCharsets.UTF_8), server.upload(keys.get(0)));
        assertArrayEquals("roots.jpg".getBytes(StandardCharsets.UTF_8), server.upload(keys.get(1)));
    }

    /**
     * Collects the order field of every credentials request for submission 8101, in the order the
     * server recorded them.
     */
    private List<String> orders() {
        return server.requests().stream().filter(r -> r.path.equals("/api/familytask/submission/8101/qiniu-credentials/"))
                .map(r -> r.fields.get("order")).collect(Collectors.toList());
    }

    @Test
    public void recordsAVoiceAnswerAndPlaysItBack() throws Exception {
        AddFamilyTaskActivity add = handIn();
        add.findViewById(R.id.img_select_voice).performClick();
        AppTestSupport.waitFor(() -> true);
        // The recorder is a dialog fragment found by its tag once the voice button has shown it.
        DialogFragment recorder = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("RecordAudioDialogFragment");
        // The first click on the record button starts recording and the second stops it, leaving
        // one file behind.
        recorder.getDialog().findViewById(R.id.record_audio_fab_record).performClick();
        recorder.getDialog().findViewById(R.id.record_audio_fab_record).performClick();
        AppTestSupport.waitFor(() -> true);
        // The stopped recording's path is stored under "audio_path". With no entry the default ""
        // would fail the .aac check, and the path becomes the failure message.
        String path = add.getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).getString("audio_path", "");
        assertTrue(path, path.endsWith(".aac"));
        RecyclerView tiles = add.findViewById(R.id.rv_picture_list);
        assertEquals(1, tiles.getAdapter().getItemCount());

        // Robolectric's MediaPlayer shadow plays only data sources it has media info for. This one
        // lasts 3000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv).performClick();
        AppTestSupport.waitFor(() -> add.getSupportFragmentManager().findFragmentByTag("PlaybackDialogFragment") != null);
        View player = ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("PlaybackDialogFragment"))
                .getDialog().getWindow().getDecorView();
        player.findViewById(R.id.playback_iv_play).performClick();
        // 3000 ms shows as "00:03" once playback has read the duration.
        AppTestSupport.waitFor(() -> text(player, R.id.playback_tv_length).equals("00:03"));
    }

    @Test
    public void pointsEarnedShowADialogWhoseButtonClosesTheScreen() throws Exception {
        AddFamilyTaskActivity add = handIn();
        ((TextView) add.findViewById(R.id.edit_content)).setText("We read it twice");
        AppTestSupport.waitFor(() -> true);
        add.findViewById(R.id.btn_release).performClick();
        // Sending without picked media still earns points, and the earned points come up in a
        // PointsShowDialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PointsShowDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("You got 5 points", text(dialog, R.id.message));
        assertFalse(add.isFinishing());
        // Only this button finishes the screen. Before it is clicked the screen is still open.
        dialog.findViewById(R.id.negtive).performClick();
        assertTrue(add.isFinishing());
    }

    /** Switching to Ben while every type is shown reloads the task for him, so Amy's answer goes. */
    @Test
    public void switchingTheChildReloadsTheTaskForHim() throws Exception {
        FamilyTaskDetailActivity detail = open(1);
        RecyclerView submissions = detail.findViewById(R.id.rv_moment);
        AppTestSupport.waitFor(() -> submissions.getAdapter().getItemCount() == 1);
        // Answered only when the student parameter is 1002, so the first child's view of task 7002
        // is left as it was. The new answer carries an empty submission list.
        server.add("GET", "/api/familytask/task/7002/", 200, "{\"id\": 7002, \"day\": \"\", \"description\": \"Grow a bean\","
                + " \"created_by\": {\"id\": 601, \"name\": \"Ms Lee\", \"avatar\": \"\"}, \"created_time\": \"2026-12-10 09:30:00\","
                + " \"kind\": 0, \"title\": \"Bean in a jar\", \"submission\": [], \"medias\": [], \"guardian_days_status\": []}")
                .when("student", "1002");
        // The child switch also posts an activity list request for 1002, answered here with no
        // results.
        server.add("POST", "/api/infanttracking/activity/listactivity/", 200, "{\"count\": 0, \"results\": []}").when("studentid", "[1002]");
        // The current child is switched to 1002 by hand before the broadcast, since the screen
        // reloads for whatever GlobalState holds.
        for (ChildBean child : GlobalState.currentUser.getChildren()) {
            if (child.getId() == 1002) {
                GlobalState.currentChild = child;
            }
        }
        // The action string is sent as it stands. The detail screen reacts by asking for the task
        // again.
        detail.sendBroadcast(new Intent("chang_child"));
        // The task is requested again for student 1002, and its empty submission list leaves no
        // rows.
        AppTestSupport.waitFor(() -> "student=1002".equals(server.last("GET", "/api/familytask/task/7002/").query));
        AppTestSupport.waitFor(() -> submissions.getAdapter().getItemCount() == 0);
    }

    @Test
    public void handInWithoutWordsAsksForThem() throws Exception {
        AddFamilyTaskActivity add = handIn();
        ((TextView) add.findViewById(R.id.edit_content)).setText("   ");
        AppTestSupport.waitFor(() -> true);
        add.findViewById(R.id.btn_release).performClick();
        AppTestSupport.waitFor(() -> true);
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        // The submission POST never happens and the screen stays open, so the check happens before
        // any request.
        assertNull(server.last("POST", "/api/familytask/submission/"));
        assertFalse(add.isFinishing());
    }
}
