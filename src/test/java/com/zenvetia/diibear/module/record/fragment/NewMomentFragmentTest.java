/*
 * Drives the moments tab of NewHomeActivity under Robolectric against the test server.
 * startMoments() builds the home screen, switches the tab host to the moments tab, and waits until
 * the list holds one row and the unread-interactions banner shows. The controller and the activity
 * are kept in fields so that tests can read started intents and pause and resume the home screen.
 * The tests check the row's fields, the filter spinner's other lists, and the like and comment
 * actions. They also check an upload from the tab, whose completion makes the tab fetch the
 * activity list again, as counted by loads().
 */
package com.zenvetia.diibear.module.record.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.moments.MomentCommentsActivity;
import com.zenvetia.diibear.module.record.PendindAndInterationsActivity;
import com.zenvetia.diibear.module.record.PendindAndInterationsActivityTest;
import com.zenvetia.diibear.module.record.UploadPhotoActivity;
import com.zenvetia.diibear.module.record.service.RecordUploadService;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The moments tab of NewHomeActivity (the "all" view of child Amy, 1001) against the
 * stand-in's moments.json: the photo batch, the unread interactions banner, the like; a
 * moment uploaded from the tab, and the tab's reload once its photo is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewMomentFragmentTest {

    private StandInServer server;
    /**
     * Set by startMoments, or directly by the study-tour test. Tests read the activities it starts
     * through its shadow.
     */
    private NewHomeActivity home;
    /**
     * Kept so that uploadedMomentReloadsTheTab can pause and resume the home screen between the
     * upload and the service run.
     */
    private ActivityController<NewHomeActivity> controller;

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
    public void showsTheChildsPhotoBatchAndTheUnreadInteractions() throws Exception {
        NewMomentFragment fragment = startMoments();

        // The tab's first load asks for a page of ten items.
        assertEquals("page_size=10", server.last("GET", "/api/student/1001/activities/").query);
        View row = row(fragment);
        assertEquals("Block tower", text(row, R.id.text_activity_list_item_food));
        // The row joins the batch's title and text with a CRLF line break.
        assertEquals("Tallest tower of the week\r\nAmy built a tower", text(row, R.id.text_activity_list_item_food_option));
        assertEquals("3", text(row, R.id.tv_praises_count));
        assertEquals("1", text(row, R.id.tv_comments_count));
        assertEquals("the tag slot holds no filler word", "", text(row, R.id.text_record_tag));
        // The banner shows the unread count followed by its localized label: here a count of 2.
        assertEquals("2 " + fragment.getString(R.string.moment_new_interations_count),
                text(fragment.getView(), R.id.tv_tips_count));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.img_daily).getVisibility());

        fragment.getView().findViewById(R.id.ll_tips).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends
        // The banner's click opens the pending and interactions screen.
        assertEquals(PendindAndInterationsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The photos filter shows the child's photo batches from moments_video in place of the list. */
    @Test
    public void photosFilterShowsThePhotoBatches() throws Exception {
        NewMomentFragment fragment = startMoments();

        ((android.widget.Spinner) fragment.getView().findViewById(R.id.sp_activity_type)).setSelection(1);
        // Spinner position 1 is the photos filter. The wait ends once the request has been made
        // and the first row shows the batch from moments_video.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/moments_video/") != null
                && "Sponge painting".equals(text(row(fragment), R.id.text_activity_list_item_food)));

        // The batch list is paged with number and order parameters, not with page_size.
        assertEquals("number=10&order=-1", server.last("GET", "/api/student/1001/moments_video/").query);
        assertEquals(1, ((RecyclerView) fragment.getView().findViewById(R.id.rv_moment)).getAdapter().getItemCount());
    }

    /** The study-tour filter shows the child's learning journeys. */
    @Test
    public void studyTourFilterShowsTheLearningJourneys() throws Exception {
        // Registered before login, so the first study-tour request gets this one-record answer.
        server.add("GET", "/api/learning_journey/parent/record_list/", 200, "{\"status\": 1, \"data\": {\"count\": 1, \"results\": [{\"id\": 3101,"
                + " \"record_date\": \"2026-12-11\", \"viewer\": \"Ms Lee\", \"comment\": \"Finn counted the ducks\", \"feedback\": \"\","
                + " \"record_or_not\": false, \"modules\": [\"Numbers\"], \"photos\": [], \"photo_batch\": 0, \"timestamp\": 1797000000}]}}");
        // Finn's centre hides no menu, so the home screen offers study tours and the tab its filter
        home = Robolectric.buildActivity(NewHomeActivity.class,
                AppTestSupport.logIn(AppTestSupport.ENRICHMENT_USERNAME, AppTestSupport.ENRICHMENT_PASSWORD)).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tab_host_main_menu)).setCurrentTabByTag("moments");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NewMomentFragment fragment = (NewMomentFragment) home.getSupportFragmentManager().findFragmentByTag("moments");

        // activityTypeList is read through AppTestSupport.field. The position of the study-tour
        // string in that list is the spinner position, so the test does not hard-code an index.
        java.util.List<Integer> types = AppTestSupport.field(fragment, "activityTypeList");
        ((android.widget.Spinner) fragment.getView().findViewById(R.id.sp_activity_type))
                .setSelection(types.indexOf(R.string.home_menu_center_study_tour));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_moment);
        // Also waiting for tv_administered makes sure the row shown uses the study-tour layout and
        // is not a moment row left over from before.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/learning_journey/parent/record_list/") != null
                && list.getChildCount() == 1 && row(fragment).findViewById(R.id.tv_administered) != null);
        assertEquals("Finn counted the ducks", text(row(fragment), R.id.tv_administered));
    }

    /** A like puts the batch's praise and shows the count the server answers. */
    @Test
    public void likePraisesTheBatchAndShowsTheNewCount() throws Exception {
        NewMomentFragment fragment = startMoments();

        // image_parise is the like button on the first row.
        row(fragment).findViewById(R.id.image_parise).performClick();
        // The like is a PUT on batch 9101's praise path. The count starts at 3, as the first test
        // shows, and the wait ends once it reads 4.
        AppTestSupport.waitFor(() -> server.last("PUT", "/api/photobatch/9101/praise/") != null
                && "4".equals(text(row(fragment), R.id.tv_praises_count)));
    }

    /** Tapping the batch opens its comments with the batch as the screen's extra. */
    @Test
    public void tappingTheBatchOpensItsComments() throws Exception {
        NewMomentFragment fragment = startMoments();

        // openComments is called directly with position 0, so no row click is simulated.
        fragment.openComments(0);
        Intent comments = shadowOf(home).getNextStartedActivity();
        assertEquals(MomentCommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The extra is the MonentItem of batch 9101, the same batch whose praise path the like
        // test uses.
        assertEquals(9101, ((MonentItem) comments.getSerializableExtra("moment_comment")).getBanchid());
    }

    /**
     * The upload button offers photos only or photos and videos and opens the upload
     * screen; once the picked photo is up, the tab reloads the child's moments.
     */
    @Test
    public void uploadedMomentReloadsTheTab() throws Exception {
        NewMomentFragment fragment = startMoments();

        // The upload button first opens a chooser dialog. Choosing photos and videos opens the
        // upload screen and closes the chooser.
        fragment.getView().findViewById(R.id.img_upload_photo).performClick();
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.text_upload_photos_videos).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadPhotoActivity.class.getName(), opened.getComponent().getClassName());
        // The default here is false, so a missing extra fails this check just as a false value
        // would.
        assertEquals(true, opened.getBooleanExtra("isShowVideo", false));
        assertEquals(false, chooser.isShowing());

        // Robolectric does not start the screen itself, so it is built from the captured intent.
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, opened).setup().get();
        File file = new File(upload.getCacheDir(), "slide.jpg");
        // Fixed UTF-8 bytes, compared at the end with what the server stored under the upload's
        // key.
        byte[] bytes = "a photo of the slide".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setMimeType("image/jpeg");
        upload.findViewById(R.id.fiv).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        upload.findViewById(R.id.title_bar).findViewById(R.id.text_right_action).performClick();
        AppTestSupport.waitFor(upload::isFinishing);
        // Pausing and resuming the home screen stands for coming back to it after the upload
        // screen closes, and this happens before the service runs.
        controller.pause().resume();

        // The load count is taken before the service starts, so the wait below sees a reload that
        // follows the upload.
        int loads = loads();
        // .get() is not called because the test never inspects the service itself, only what it
        // does.
        Robolectric.buildService(RecordUploadService.class, shadowOf(upload).getNextStartedService()).create().startCommand(0, 1);
        AppTestSupport.waitFor(() -> loads() > loads);
        // Once an upload is recorded, the key field of the last post to the root path finds the
        // bytes the server stored.
        AppTestSupport.waitFor(() -> AppTestSupport.lastUpload() != null);
        assertArrayEquals(bytes, server.upload(server.last("POST", "/").fields.get("key")));
    }

    /**
     * Counts GET requests for the child's activity list, so each load of the tab adds one.
     */
    private int loads() {
        return (int) server.requests().stream().filter(r -> "GET".equals(r.method)
                && "/api/student/1001/activities/".equals(r.path)).count();
    }

    /**
     * Builds and sets up the home screen and switches to moments by the tab's tag. It idles the
     * looper so that the fragment is attached before it is looked up by the same tag.
     */
    private NewMomentFragment startMoments() throws Exception {
        controller = Robolectric.buildActivity(NewHomeActivity.class,
                new Intent(App.getInstance(), NewHomeActivity.class)).setup();
        home = controller.get();
        ((FragmentTabHost) home.findViewById(R.id.tab_host_main_menu)).setCurrentTabByTag("moments");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NewMomentFragment fragment = (NewMomentFragment) home.getSupportFragmentManager().findFragmentByTag("moments");
        assertNotNull(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_moment);
        // The one-row list and the banner come from separate requests, so the wait covers both and
        // tests can read either at once.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && server.last("GET", "/api/gallery/unread_interactions_number/") != null
                && fragment.getView().findViewById(R.id.ll_tips).getVisibility() == View.VISIBLE);
        return fragment;
    }

    private static View row(NewMomentFragment fragment) {
        // getChildAt(0) is the first laid-out row, which matches the first item only while the
        // list is scrolled to the top.
        return ((RecyclerView) fragment.getView().findViewById(R.id.rv_moment)).getChildAt(0);
    }

    private static String text(View parent, int id) {
        // Assumes the view with that id is a TextView. An id not found under parent makes getText
        // throw a NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
