/*
 * Follows a homework answer from a bought course's lesson row to the server. The homework page is
 * reached through LessonDetail2Activity, the picker's photo or video is returned as an activity
 * result, and sending posts the answer and then starts WorkUploadService, whose run the test
 * drives by hand. The other tests build their screen or the service straight from an Intent. They
 * cover the service's refusal path, deleting in the photo viewer, the video preview and the
 * read-only view of a handed-in homework. start() is the shared path, and it relies on
 * LessonDetailActivityTest's helpers to open the course and lay out its lessons.
 */
package com.zenvetia.diibear.module.newestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.newestore.service.WorkUploadService;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * A course homework answer with a photo, opened from a bought course's lesson, its
 * homework row (ItemSelectAdapter); the answer goes to the server and the photo through
 * WorkUploadService to the upload host (its setting points at the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w393dp-h851dp-xxhdpi")
public class HomeWorkActivityTest {

    /**
     * Obtained in setUp. Tests read the bodies and uploaded files it recorded, and replace routes
     * where a failure is needed.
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
    public void sendsTheAnswerAndUploadsThePhoto() throws Exception {
        // start() returns once show_homework has answered, so the requirement and the lesson name
        // are already shown.
        HomeWorkActivity homework = start();
        assertEquals("Take a photo of three shapes at home.", ((TextView) homework.findViewById(R.id.tv_require)).getText().toString());
        assertEquals("Lesson 1: Shapes around us", ((TextView) homework.findViewById(R.id.tv_lesson_name)).getText().toString());
        // tv_button stays disabled with no answer and no media.
        assertFalse("nothing to send yet", homework.findViewById(R.id.tv_button).isEnabled());

        // A real file in the cache dir holds known bytes, so the upload can be compared byte for
        // byte.
        File photo = new File(homework.getCacheDir(), "shapes.jpg");
        byte[] bytes = "three shapes on the table".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        RecyclerView photos = homework.findViewById(R.id.rv_add_picture);
        // With no media, the list holds only the add tile, at position 0.
        row(photos, 0).findViewById(R.id.fiv).performClick(); // the add tile
        // The picker is started for a result, which the test answers with receiveResult instead of
        // running the picker.
        Intent picker = shadowOf(homework).getNextStartedActivityForResult().intent;
        // putIntentResult packs the one LocalMedia (path, duration 0, image/jpeg) into the result
        // Intent the page reads.
        shadowOf(homework).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg"))));
        // One photo plus the add tile makes 2 items.
        assertEquals("the photo and the add tile", 2, photos.getAdapter().getItemCount());
        ((EditText) homework.findViewById(R.id.et_homework)).setText("Circle, square, triangle.");
        assertTrue(homework.findViewById(R.id.tv_button).isEnabled());

        homework.findViewById(R.id.tv_button).performClick();
        // Sending ends with the page finishing; the answer post is read once it has.
        AppTestSupport.waitFor(homework::isFinishing);
        JsonObject answer = JsonParser.parseString(server.last("POST", "/api/courseact/app/upload_homework/").body).getAsJsonObject();
        // course_id 34 and content_id 621 are the ids the page was opened with, and the typed text
        // goes as answer.
        assertEquals(34, answer.get("course_id").getAsInt());
        assertEquals(621, answer.get("content_id").getAsInt());
        assertEquals("Circle, square, triangle.", answer.get("answer").getAsString());

        // The photo does not go with the answer. The page starts WorkUploadService with batch_id
        // 701 and leaves the upload to it.
        Intent upload = shadowOf(homework).getNextStartedService();
        assertEquals(WorkUploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(701, upload.getLongExtra("batch_id", 0));
        // Robolectric does not run started services, so the service is built from that Intent and
        // given one start command with flags 0 and start id 1.
        WorkUploadService service = Robolectric.buildService(WorkUploadService.class, upload).create().startCommand(0, 1).get();
        // The service stops itself when it is done; only then are its requests read.
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The file record names homework 701 and index 0, the first and only photo.
        JsonObject file = JsonParser.parseString(server.last("POST", "/api/courseact/app/upload_homework_file/").body).getAsJsonObject();
        assertEquals(701, file.get("homework_id").getAsLong());
        assertEquals(0, file.get("index").getAsInt());
        // The stored name homework_701_0.jpg carries the same homework id and index, and its
        // content must equal the bytes written.
        assertArrayEquals(bytes, server.upload("homework_701_0.jpg"));
    }

    /** The upload host refuses the homework file's credentials: the service gives the photo up and stops. */
    @Test
    public void refusedUploadCredentialsStopTheService() throws Exception {
        // Only the file credentials route fails, with HTTP 500.
        server.add("POST", "/api/courseact/app/upload_homework_file/", 500, "{\"detail\": \"busy\"}");
        // This test never creates the photo file; only its path is passed on.
        LocalMedia photo = new LocalMedia(new File(App.getInstance().getCacheDir(), "shapes.jpg").getAbsolutePath(), 0, "image/jpeg");
        photo.setCutPath("shapes-1");
        // The service takes its whole input from extras: batch_id and the uploadRecordPhotoList
        // list.
        Intent upload = new Intent(App.getInstance(), WorkUploadService.class).putExtra("batch_id", 701L)
                .putParcelableArrayListExtra("uploadRecordPhotoList", new ArrayList<>(Collections.singletonList(photo)));
        WorkUploadService service = Robolectric.buildService(WorkUploadService.class, upload).create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // Exactly one credentials request is made; the service stops without asking again.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/api/courseact/app/upload_homework_file/")).count());
    }

    /** Deleting the last of two picked photos leaves the first one alone in the viewer. */
    @Test
    public void deletingTheLastPhotoKeepsTheFirst() throws Exception {
        // index 1 opens the viewer on the second of the two photos, and that photo is deleted.
        Intent intent = new Intent(App.getInstance(), RecordPhotoActivity.class).putExtra("index", 1)
                .putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList("/media/a.jpg", "/media/b.jpg")));
        RecordPhotoActivity viewer = Robolectric.buildActivity(RecordPhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.text_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title becomes 1/1 and the pager keeps one page. The viewer stays open because a
        // photo is left.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_photoTitle)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(1, pager.getChildCount());
        assertFalse(viewer.isFinishing());
    }

    /** A picked video opens in the preview player, which the play button pauses. */
    @Test
    public void aPickedVideoOpensItsPreview() throws Exception {
        HomeWorkActivity homework = start();
        RecyclerView photos = homework.findViewById(R.id.rv_add_picture);
        row(photos, 0).findViewById(R.id.fiv).performClick();
        Intent picker = shadowOf(homework).getNextStartedActivityForResult().intent;
        // The video file is never created; only its path travels on to the preview.
        String video = new File(homework.getCacheDir(), "song.mp4").getAbsolutePath();
        shadowOf(homework).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(video, 12000, "video/mp4"))));
        assertTrue(homework.findViewById(R.id.tv_button).isEnabled());
        // Clicking the item itself, not its fiv tile, opens the preview with the video's path as
        // url.
        row(photos, 0).performClick();
        Intent open = shadowOf(homework).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video, open.getStringExtra("url"));

        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, open).setup().get();
        // For a video, the preview shows the player, hides the image view iv and labels
        // tv_take_pic with txt_back.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.superVodPlayerView).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.iv).getVisibility());
        assertEquals(preview.getString(R.string.txt_back), ((TextView) preview.findViewById(R.id.tv_take_pic)).getText().toString());
        preview.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        // isPlaying is read from the preview's field. It is false after one click on iv_play.
        assertFalse("paused", (Boolean) AppTestSupport.field(preview, "isPlaying"));
    }

    /** A handed-in homework opens read-only with its answer and files; a file opens in the photo viewer. */
    @Test
    public void aHandedInHomeworkShowsTheAnswerAndItsFiles() throws Exception {
        // The extras carry the lesson name and the ids 602 and 32. The answer text arrives later,
        // so the test waits for it.
        Intent intent = new Intent(App.getInstance(), HomeWorkLookActivity.class)
                .putExtra("name", "Lesson 2").putExtra("id", 602).putExtra("totalId", 32);
        HomeWorkLookActivity look = Robolectric.buildActivity(HomeWorkLookActivity.class, intent).setup().get();
        TextView answer = look.findViewById(R.id.et_homework);
        AppTestSupport.waitFor(() -> answer.getText().length() > 0);
        assertEquals("Cat, hat, sat.", answer.getText().toString());
        RecyclerView files = look.findViewById(R.id.rv_add_picture);
        // One handed-in file; clicking it opens PhotoAndVideoPreviewActivity.
        assertEquals(1, files.getAdapter().getItemCount());
        row(files, 0).performClick();
        assertEquals(com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity.class.getName(),
                shadowOf(look).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The homework row of a bought course's lesson, as the app reaches it: the e-store's course,
     * its lessons tab on a phone-size screen, the lesson's row opened, then its homework row.
     */
    private HomeWorkActivity start() throws Exception {
        // openCourse builds the Intent for the bought course "Maths at home", using this test's
        // server.
        LessonDetail2Activity course = Robolectric.buildActivity(LessonDetail2Activity.class,
                LessonDetailActivityTest.openCourse(server, "Maths at home")).setup().get();
        // Waits for the course content request and for the loading dialog to go, then idles so the
        // pager's tabs exist.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/courseact/app/course/34/content/") != null && !course.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 1 of the course page holds the lessons list.
        View lessons = course.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
        RecyclerView list = lessons.findViewById(R.id.rv_list);
        // Both lessons must be drawn before the first one is opened.
        LessonDetailActivityTest.assertDrawn(list, "Lesson 1: Shapes around us", "Lesson 2: Counting at home");
        assertFalse("bought: no buy overlay", course.findViewById(R.id.tv_buy).isShown());
        // rl_open on the first lesson's row opens Lesson 1, the lesson that has the homework.
        View open = list.getChildAt(0).findViewById(R.id.rl_open);
        assertTrue("the lesson with homework opens", open.isShown());
        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the lesson puts its attachment row at position 1, so the list is laid out again
        // before that row is read.
        LessonDetailActivityTest.layOut(list);
        RecyclerView attachments = list.getChildAt(1).findViewById(R.id.item_attachment_list);
        View homeworkRow = attachments.getChildAt(0);
        assertEquals(course.getString(R.string.string_homework), ((TextView) homeworkRow.findViewById(R.id.tv_name)).getText().toString());
        assertTrue("the homework row is drawn", homeworkRow.isShown() && homeworkRow.getHeight() > 0);
        // tv_commit is hidden while the homework is not handed in, yet it already holds the
        // Submitted text it shows once handed in.
        TextView submitted = homeworkRow.findViewById(R.id.tv_commit);
        assertFalse("not handed in yet", submitted.isShown());
        assertEquals("the mark a handed-in homework shows", "Submitted", submitted.getText().toString());
        homeworkRow.performClick();
        Intent intent = shadowOf(course).getNextStartedActivity();
        assertEquals(HomeWorkActivity.class.getName(), intent.getComponent().getClassName());

        HomeWorkActivity homework = Robolectric.buildActivity(HomeWorkActivity.class, intent).setup().get();
        // The page asks show_homework for content 621, the same id the answer post later carries.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/courseact/app/show_homework/") != null
                && !homework.loadingDialog.isShowing());
        assertEquals(621, JsonParser.parseString(server.last("POST", "/api/courseact/app/show_homework/").body)
                .getAsJsonObject().get("content_id").getAsInt());
        return homework;
    }

    /**
     * Measures and lays out the list in a 480 by 4000 box so its rows exist as children.
     * getChildAt then gives row n, or null past the last one.
     */
    private static View row(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(row);
    }
}
