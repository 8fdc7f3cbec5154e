/*
 * Robolectric tests of homework started without extras. setUp opens HomeWorkListActivity and waits
 * for its two rows. The helpers open a row's HomeworkDetailActivity or go on through the hand-in
 * dialog's image option to HomeworkCommitActivity. Handing in photos first posts the answer to
 * student_homework. The test then runs RecordUploadService by hand, which asks image_upload_v2 for
 * a ticket and posts each file to the upload host. The PDF option instead uses
 * HomeworkCommitPdfActivity, which sends the files as parts of the answer request itself. Further
 * cases cover text without photos, a repeated pick with a removal, a failed answer load and a
 * storage post that is refused.
 */
package com.zenvetia.diibear.module.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.message.GuowaiPdfActivity;
import com.zenvetia.diibear.module.homework.service.RecordUploadService;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Homework from the home menu (HomeFragment2 starts the list without extras): the list, a
 * reviewed answer with its photo, and handing in photos (the answer is created, then each photo goes to the upload
 * host) or a PDF file.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkListActivityTest {

    /**
     * Records requests and serves replies; add(...) overrides one path's reply for a test.
     */
    private StandInServer server;
    /**
     * Built anew in every setUp; the helpers below read rows and started intents from it.
     */
    private HomeWorkListActivity list;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        list = Robolectric.buildActivity(HomeWorkListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class)).setup().get();
        // Every test begins with the list already loaded, so row positions 0 and 1 are ready.
        AppTestSupport.waitFor(() -> rows().getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /**
     * Looked up on each call rather than cached, so it always reads the current view.
     */
    private RecyclerView rows() {
        return list.findViewById(R.id.rv_homework_list);
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The detail screen is built from the intent the row click started, so it receives exactly the
     * extras the list sent.
     */
    private HomeworkDetailActivity open(int row) {
        rows().findViewHolderForAdapterPosition(row).itemView.performClick();
        return Robolectric.buildActivity(HomeworkDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * Row 0 is the homework not yet handed in, as the label check confirms; the dialog's image
     * option leads to the photo hand-in screen.
     */
    private HomeworkCommitActivity handIn() {
        HomeworkDetailActivity detail = open(0);
        assertEquals("Hand in homework", text(detail, R.id.tv_detail_button));
        detail.findViewById(R.id.tv_detail_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_image).performClick();
        return Robolectric.buildActivity(HomeworkCommitActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTheChildsHomeworkAndShowsAReviewedAnswer() throws Exception {
        assertEquals("student=1001&page=1", server.last("GET", "/api/homework/view/").query);
        View first = rows().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("To hand in", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Due 2026-12-18", ((TextView) first.findViewById(R.id.tv_end_time)).getText().toString());
        // The red dot on the first row marks news.
        assertEquals("red point for news", View.VISIBLE, first.findViewById(R.id.iv_status).getVisibility());

        HomeworkDetailActivity detail = open(1);
        // A filled commit name shows the child's answer has loaded, so the fields read next are
        // final.
        AppTestSupport.waitFor(() -> text(detail, R.id.tv_commit_name).length() > 0);
        assertEquals("student=1001", server.last("GET", "/api/homework/student_homework/402/").query);
        assertEquals("Amy found oak, maple and birch leaves.", text(detail, R.id.tv_commit_content));
        // Once an answer exists, the button label switches from handing in to changing the answer.
        assertEquals("Change my answer", text(detail, R.id.tv_detail_button));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_empty).getVisibility());

        ((RecyclerView) detail.findViewById(R.id.rv_commit_image)).findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The title shows the position out of the total, here one photo of one.
        assertEquals("1/1", text(preview, R.id.tv_title));
    }

    @Test
    public void handsInPhotosThroughTheUploadHost() throws Exception {
        HomeworkCommitActivity commit = handIn();
        RecyclerView grid = commit.findViewById(R.id.recycler);
        // In an empty grid the first tile is the add tile, and its image opens the picker.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv).performClick();
        File photo = new File(commit.getCacheDir(), "family.jpg");
        File second = new File(commit.getCacheDir(), "house.jpg");
        byte[] family = "a drawing of the family".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), family);
        byte[] bytes = "a drawing of the house".getBytes(StandardCharsets.UTF_8);
        Files.write(second.toPath(), bytes);
        // The result answers the picker intent the tap started, with two real files whose bytes
        // are checked at the end.
        shadowOf(commit).receiveResult(shadowOf(commit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Arrays.asList(new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg"),
                        new LocalMedia(second.getAbsolutePath(), 0, "image/jpeg"))));
        ((TextView) commit.findViewById(R.id.edt_content)).setText(" Mum, Dad, Amy and Ben ");
        // Content was set with surrounding spaces; the answer request below shows it is trimmed
        // before sending.
        commit.findViewById(R.id.t_func).performClick();
        // peek leaves the started service in place for getNextStartedService further down, which
        // consumes it.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

        // The answer is created before any photo upload, since the service has not run yet.
        StandInServer.Recorded answer = server.last("POST", "/api/homework/student_homework/");
        assertEquals("401", answer.fields.get("homework"));
        assertEquals("1001", answer.fields.get("student"));
        assertEquals("Mum, Dad, Amy and Ben", answer.fields.get("content"));
        // The service only runs when the test builds it and calls onStartCommand.
        Robolectric.buildService(RecordUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        AppTestSupport.waitFor(commit::isFinishing);
        assertEquals("homework", server.last("POST", "/api/photo/image_upload_v2/").fields.get("upload_type"));
        // Upload host posts go to the root path and carry a file; their keys are collected in
        // request order.
        List<String> keys = server.requests().stream().filter(r -> r.path.equals("/") && r.file != null)
                .map(r -> r.fields.get("key")).collect(Collectors.toList());
        assertEquals("each photo goes up, one after the other", 2, keys.size());
        // Keys are in the order of the picks, so the first key holds the first photo's bytes.
        assertArrayEquals("each photo stays on the upload host under the key of its own ticket", family, server.upload(keys.get(0)));
        assertArrayEquals(bytes, server.upload(keys.get(1)));
    }

    @Test
    public void handsInAPdfAnswerThatOpensInThePdfViewer() throws Exception {
        HomeworkDetailActivity detail = open(0);
        detail.findViewById(R.id.tv_detail_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pdf).performClick();
        File pdf = new File(detail.getCacheDir(), "answer.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 answer".getBytes(StandardCharsets.UTF_8));
        // The document result carries the file Uri as data, as a file picker's result would.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)));
        HomeworkCommitPdfActivity commit = Robolectric.buildActivity(HomeworkCommitPdfActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        View file = ((RecyclerView) commit.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView;
        // The row shows the file's name taken from its path.
        assertEquals("answer.pdf", ((TextView) file.findViewById(R.id.tv_name)).getText().toString());
        file.performClick();
        Intent viewer = shadowOf(commit).getNextStartedActivity();
        assertEquals(GuowaiPdfActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping the file hands its path to GuowaiPdfActivity in the pdf_string_path extra.
        assertEquals(pdf.getPath(), viewer.getStringExtra("pdf_string_path"));
        commit.findViewById(R.id.t_func).performClick();
        AppTestSupport.waitFor(commit::isFinishing);
        StandInServer.Recorded answer = server.last("POST", "/api/homework/student_homework/");
        // The PDF goes in the answer request itself as part "1", with no separate upload service.
        assertEquals("1", answer.fields.get("upload_type"));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), answer.files.get("1"));
    }

    @Test
    public void sendWithoutAPhotoSendsNothing() throws Exception {
        HomeworkCommitActivity commit = handIn();
        ((TextView) commit.findViewById(R.id.edt_content)).setText("Only words");
        commit.findViewById(R.id.t_func).performClick();
        // The pause and an already-true waitFor give any send time to reach the server before the
        // absence checks.
        Thread.sleep(200);
        AppTestSupport.waitFor(() -> true);
        assertNull(server.last("POST", "/api/homework/student_homework/"));
        // The screen stays open, so what was typed is not lost.
        assertTrue(!commit.isFinishing());
    }

    @Test
    public void handsInTheGridsPhotosOnceEachAfterAPickAgainAndARemoval() throws Exception {
        HomeworkCommitActivity commit = handIn();
        RecyclerView grid = commit.findViewById(R.id.recycler);
        LocalMedia family = new LocalMedia(new File(commit.getCacheDir(), "family.jpg").getAbsolutePath(), 0, "image/jpeg");
        LocalMedia house = new LocalMedia(new File(commit.getCacheDir(), "house.jpg").getAbsolutePath(), 0, "image/jpeg");
        // Results are delivered straight to onActivityResult, with the request code the activity
        // handles, so no picker tap is needed.
        commit.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(Arrays.asList(family)));
        // the picker opens with the earlier pick ticked, so it comes back again
        commit.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(Arrays.asList(family, house)));
        // Gives grid updates posted to the main looper 100 ms to run before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Three items means the repeated pick did not add the first photo twice.
        assertEquals("two photos and the add tile", 3, grid.getAdapter().getItemCount());
        // Removes position 0, the first photo, so only the second stays.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del).performClick();
        commit.findViewById(R.id.t_func).performClick();
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

        ArrayList<RecordUploadPhoto> sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                .getParcelableArrayListExtra("uploadRecordPhotoList");
        assertEquals("only the photo left in the grid goes up", 1, sent.size());
        // The one photo sent is the one left in the grid, not the one picked first.
        assertEquals(house.getPath(), sent.get(0).getPhotoUri());
    }

    @Test
    public void aPdfAddedOnTheHandInScreenIsSentToo() throws Exception {
        HomeworkDetailActivity detail = open(0);
        detail.findViewById(R.id.tv_detail_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pdf).performClick();
        File pdf = new File(detail.getCacheDir(), "answer.pdf");
        File more = new File(detail.getCacheDir(), "more.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 answer".getBytes(StandardCharsets.UTF_8));
        Files.write(more.toPath(), "%PDF-1.4 more".getBytes(StandardCharsets.UTF_8));
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)));
        HomeworkCommitPdfActivity commit = Robolectric.buildActivity(HomeworkCommitPdfActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // A second PDF is added on the hand-in screen itself, through its own picker result.
        commit.findViewById(R.id.tv_add_pdf).performClick();
        shadowOf(commit).receiveResult(shadowOf(commit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(more)));
        // Called before the send tap, which comes right after the add tap.
        AppTestSupport.clicksTakenAgain();
        commit.findViewById(R.id.t_func).performClick();
        AppTestSupport.waitFor(commit::isFinishing);

        StandInServer.Recorded answer = server.last("POST", "/api/homework/student_homework/");
        // Files become numbered parts in the order they were added: "1" for the first PDF, "2" for
        // the one added later.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), answer.files.get("1"));
        assertArrayEquals(Files.readAllBytes(more.toPath()), answer.files.get("2"));
    }

    @Test
    public void changeMyAnswerBeforeTheAnswerLoadedKeepsTheScreen() throws Exception {
        // A 500 reply makes loading the existing answer fail.
        server.add("GET", "/api/homework/student_homework/402/", 500, "{}");
        HomeworkDetailActivity detail = open(1);
        // Waits only until the request was made, so the tap below comes with no answer loaded.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/homework/student_homework/402/") != null);
        detail.findViewById(R.id.tv_detail_button).performClick();
        // With no answer loaded, the button starts nothing and the screen stays open.
        assertNull("no answer to change yet", shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aPhotoTheStorageHostRejectsIsNotCountedAsHandedIn() throws Exception {
        // The ticket tells the service to post the file to the storage address built from the
        // action, with the key field, and names a callback to report to afterwards.
        server.add("POST", "/api/photo/image_upload_v2/", 200, "{\"type\": \"aws3\", \"callback_url\": \"/api/homework/s3-done/\","
                + " \"credentials\": {\"action\": \"{base_url}/s3-bucket/\", \"fields\": [{\"name\": \"key\", \"value\": \"homework/family.jpg\"}]}}");
        // The storage host refuses every post of the file.
        server.add("POST", "/s3-bucket/", 403, "AccessDenied");
        HomeworkCommitActivity commit = handIn();
        File photo = new File(commit.getCacheDir(), "family.jpg");
        Files.write(photo.toPath(), "a drawing of the family".getBytes(StandardCharsets.UTF_8));
        commit.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(
                Arrays.asList(new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg"))));
        commit.findViewById(R.id.t_func).performClick();
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(RecordUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Ends the wait if the screen finishes, or once five storage posts have been refused, so a
        // retry loop cannot hold the test forever.
        AppTestSupport.waitFor(() -> commit.isFinishing()
                || server.requests().stream().filter(r -> r.path.equals("/s3-bucket/")).count() >= 5);

        assertFalse("the rejected photo is not reported as handed in", commit.isFinishing());
    }
}
