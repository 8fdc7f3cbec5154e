/*
 * Opens the full-screen preview with a two-photo list built here, in the form a moment's photo
 * grid passes it. It checks the header count, caption, date and comments as the pager moves. Two
 * tests make the first item a video, set GlobalState.isSyncing and ask for hidden text, then save
 * the video and look for the file in the download folder. start() reads photoUrl, so any change to
 * it must come before that call.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The full-screen viewer, opened the way a moment's photo grid opens it (the moment's
 * photos and the tapped position in the extras).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PhotoAndVideoPreviewActivityTest {

    private StandInServer server;
    /**
     * The first item's address; setUp points it at a jpg, and the video tests replace it before
     * start().
     */
    private String photoUrl;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        photoUrl = server.baseUrl() + "/media/moments/90011.jpg";
    }

    @After
    public void tearDown() {
        // isSyncing is static, so a true value left here would carry into the next test.
        GlobalState.isSyncing = false;
        AppTestSupport.reset();
    }

    @Test
    public void showsTheTappedPhotoAndStepsThroughTheMoment() {
        PhotoAndVideoPreviewActivity activity = start(1, false);
        // Position 1 of two photos shows 2/2, because the header counts from one.
        assertEquals("2/2", text(activity, R.id.tv_photoTitle));
        assertEquals("Clean up", text(activity, R.id.tv_img_title));
        assertEquals("a date of None is not shown", View.GONE, activity.findViewById(R.id.tv_img_date).getVisibility());

        ((ViewPager) activity.findViewById(R.id.gvp_gallery)).setCurrentItem(0, false);
        // The page moved without animation; idling lets the page-change callback refresh the text
        // views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", text(activity, R.id.tv_photoTitle));
        assertEquals("Sponge painting", text(activity, R.id.tv_img_title));
        assertEquals("2024-03-04", text(activity, R.id.tv_img_date));
        assertEquals("Nice colours", text(activity, R.id.tv_img_comments));
    }

    /** Where the school allows downloads a video is saved to the download folder. */
    @Test
    public void saveDownloadsTheVideo() throws Exception {
        GlobalState.isSyncing = true; // HomeFragment: the moments' allowDownload
        photoUrl = server.baseUrl() + "/media/moments/91012.mp4"; // moments.json's batch 9101 names it
        PhotoAndVideoPreviewActivity activity = start(0, true);
        assertEquals("hide_text hides the caption", View.GONE, activity.findViewById(R.id.rl_img_desc).getVisibility());
        View save = activity.findViewById(R.id.iv_save);
        // With downloads allowed the save button is visible.
        assertEquals(View.VISIBLE, save.getVisibility());

        save.performClick();
        File folder = new File(AppDirs.downloadCacheDir);
        // The saved file may appear only later, so the test waits for it.
        AppTestSupport.waitFor(() -> saved(folder) != null);
        // Deleting the file keeps the shared folder from holding a match for a later save check.
        assertTrue(saved(folder).delete());
    }

    /** A second save shows its progress again, not the first save's finished state. */
    @Test
    public void aSecondSaveShowsItsProgress() throws Exception {
        GlobalState.isSyncing = true;
        photoUrl = server.baseUrl() + "/media/moments/91012.mp4";
        PhotoAndVideoPreviewActivity activity = start(0, true);
        activity.findViewById(R.id.iv_save).performClick();
        // The dialog the first save opens; the second save is expected to show this same instance
        // again.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The finish panel appearing marks the first download as complete.
        AppTestSupport.waitFor(() -> progress.findViewById(R.id.linear_finish).getVisibility() == View.VISIBLE);
        // Two seconds of looper time let the finished dialog close by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(progress.isShowing());
        File folder = new File(AppDirs.downloadCacheDir);
        // The first file is deleted so the wait at the end can pass only on the second save's
        // file.
        assertTrue(saved(folder).delete());

        activity.findViewById(R.id.iv_save).performClick();
        // The reused dialog must reset, with the spinner visible and the finish panel gone.
        assertTrue(progress.isShowing());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.pb).getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.linear_finish).getVisibility());
        AppTestSupport.waitFor(() -> saved(folder) != null);
        assertTrue(saved(folder).delete());
    }

    /** The saved video: the folder is shared by the whole run, so other tests' videos may lie beside it. */
    private static File saved(File folder) {
        // Returns the first .mp4 file whose length equals that of the 26-character text, or null
        // when the folder is missing or holds no such file.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".mp4") && new File(dir, name).length() == "a short video of the dance".length());
        return files == null || files.length == 0 ? null : files[0];
    }

    /**
     * Builds the extras a photo grid sends: the position, the two photos as a parcelable list and,
     * only when hideText is true, the hide_text flag.
     */
    private PhotoAndVideoPreviewActivity start(int position, boolean hideText) {
        ArrayList<MomentPhotos> photos = new ArrayList<>();
        photos.add(photo(photoUrl, "Sponge painting", "2024-03-04", "Nice colours"));
        // The second photo's date is the literal None, which the preview hides.
        photos.add(photo(server.baseUrl() + "/media/moments/90012.jpg", "Clean up", "None", ""));
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("photos", photos);
        if (hideText) {
            bundle.putBoolean("hide_text", true);
        }
        Intent intent = new Intent(App.getInstance(), PhotoAndVideoPreviewActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(PhotoAndVideoPreviewActivity.class, intent).setup().get();
    }

    /**
     * Uses one url for both the full image and the thumbnail.
     */
    private static MomentPhotos photo(String url, String caption, String date, String comments) {
        MomentPhotos photo = new MomentPhotos();
        photo.setPhoto(url);
        photo.setThumb(url);
        photo.setCaption(caption);
        photo.setTakendate(date);
        photo.setComments(comments);
        return photo;
    }

    private static String text(PhotoAndVideoPreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
