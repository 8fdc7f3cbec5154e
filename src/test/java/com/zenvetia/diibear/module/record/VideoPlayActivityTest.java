/*
 * Opens the video player screen with the four extras that the moments tab passes. It checks that
 * the player's data source is the given URL and that the save button downloads the file. The test
 * watches the download through the progress dialog's finish row and through Robolectric's media
 * store, which gains a video once the save has registered it. It then compares the saved file byte
 * for byte and deletes it.
 */
package com.zenvetia.diibear.module.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.diibear.AppDirs;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.jzvd.JzvdStd;

/**
 * A moment's video, opened the way the moments tab opens an mp4 (videoPath, thumePath,
 * theme, desc): the player gets the video, and "Save" downloads it to the download folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoPlayActivityTest {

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
    public void playsTheVideoAndSavesIt() throws Exception {
        // The video URL points at the test server, so the save action downloads from it.
        String url = server.baseUrl() + "/media/moments/91012.mp4";
        Intent intent = new Intent(App.getInstance(), VideoPlayActivity.class)
                .putExtra("videoPath", url)
                .putExtra("thumePath", server.baseUrl() + "/media/moments/91012-thumb.jpg")
                .putExtra("theme", "")
                .putExtra("desc", "Dancing");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // jzDataSource is the player view's data source, and its current URL must be exactly the
        // videoPath extra.
        assertEquals(url, ((JzvdStd) activity.findViewById(R.id.videoController1)).jzDataSource.getCurrentUrl());

        activity.findViewById(R.id.iv_save).performClick();
        ViewGroup finished = ShadowDialog.getLatestDialog().findViewById(R.id.linear_finish);
        assertEquals("the progress dialog says nothing of a finish while it downloads", View.GONE, finished.getVisibility());
        // The file is expected under AppDirs.downloadCacheDir, named after the last part of the
        // URL's path.
        File saved = new File(AppDirs.downloadCacheDir, "91012.mp4");
        // The wait watches the gallery count, which reaches 1 only once the save has registered
        // the video in the media store.
        AppTestSupport.waitFor(() -> galleryVideos(activity) == 1);
        assertEquals(View.VISIBLE, finished.getVisibility());
        assertEquals("Download complete", ((TextView) finished.getChildAt(0)).getText().toString());
        // The saved bytes must equal the body the server gives for this path.
        assertArrayEquals("a short video of the dance".getBytes(), Files.readAllBytes(saved.toPath()));
        assertTrue("the download folder is the run's: leave it empty", saved.delete());
    }

    /** The videos the device's gallery (Robolectric's media store) holds. */
    private static int galleryVideos(VideoPlayActivity activity) {
        // A query with no projection, selection or sort order counts every row. Try-with-resources
        // closes the cursor, and a null cursor counts as zero.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}
