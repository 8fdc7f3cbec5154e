/*
 * Exercises the time tree's gallery picker and its video preview under Robolectric. setUp writes a
 * small photo into the cache and registers Gallery as the provider for the media authority, so the
 * picker's media store query sees one image row pointing at that file. The first test goes from
 * the album's add button through picking a photo, choosing children in a dialog and uploading. It
 * then checks the token request, the bytes the upload host stored under the key and the album's
 * progress counters. The second test takes PhotoVideoPreviewActivity through leaving and coming
 * back, calling the surface callbacks by hand at each step.
 */
package com.zenvetia.diibear.module.timetree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * Photos of the device's gallery added to the time tree from the album's add button: the
 * picked photo is tagged with the children, gets a token from the server and goes to the upload
 * host, and the album hears the progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MediaSelectActivityTest {

    private StandInServer server;
    private File photo;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // Gallery points its row at this file, and the uploaded bytes are compared with these.
        photo = new File(App.getInstance().getCacheDir(), "picnic.jpg");
        Files.write(photo.toPath(), "a photo of the picnic".getBytes());
        // the device's media store: one photo
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void pickedPhotoIsTaggedAndUploaded() throws Exception {
        PhotoListActivity album = Robolectric.buildActivity(PhotoListActivity.class,
                new Intent(App.getInstance(), PhotoListActivity.class)).setup().get();
        album.findViewById(R.id.img_upload_photo).performClick();
        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(MediaSelectActivity.class.getName(), opened.getComponent().getClassName());

        MediaSelectActivity activity = Robolectric.buildActivity(MediaSelectActivity.class, opened).setup().get();
        GridView grid = activity.findViewById(R.id.grid_images);
        // Loading the media may finish after setup, so the test waits for the grid's single row.
        AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        shadowOf(grid).performItemClick(0);
        // Picking the one photo must set the selected count to "1".
        assertEquals("1", ((TextView) activity.findViewById(R.id.text_num)).getText().toString());
        activity.findViewById(R.id.text_ok).performClick();

        // Confirming the children dialog with its positive button is what sends the photo on.
        AlertDialog children = (AlertDialog) ShadowDialog.getLatestDialog();
        children.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the album's current count to read "1" lets the request checks below run
        // after the upload.
        AppTestSupport.waitFor(() -> "1".equals(((TextView) album.findViewById(R.id.text_upload_current)).getText().toString()));

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/parentgallery/applytoken/").body).getAsJsonObject();
        // qiniu_key is the bare file name, while the stored key below adds a prefix and a number,
        // as in parentgallery/<digits>-picnic.jpg.
        assertEquals("picnic.jpg", sent.get("qiniu_key").getAsString());
        // The two child ids are sent as a JSON array.
        assertEquals("[1001,1002]", sent.get("childrens").toString());
        assertEquals("2024-03-08", sent.get("created_date").getAsString());
        String key = server.last("POST", "/").fields.get("key");
        assertTrue(key, key.matches("parentgallery/\\d+-picnic\\.jpg"));
        // server.upload gives the bytes stored under that key, and they must equal the cache
        // file's bytes.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.upload(key));
        assertEquals("/1", ((TextView) album.findViewById(R.id.text_upload_all)).getText().toString());
    }

    /** A video held long in the picker plays again after the user leaves the app and comes back. */
    @Test
    public void previewedVideoPlaysAgainAfterLeavingTheApp() {
        String path = new File(App.getInstance().getCacheDir(), "dance.mp4").getAbsolutePath();
        // MediaInfo(5000, 0) registers a 5000 ms clip with no preparation delay at that path, so
        // no real video file is needed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // the player answers a call its state does not allow as a device does
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ActivityController<PhotoVideoPreviewActivity> controller = Robolectric.buildActivity(PhotoVideoPreviewActivity.class,
                new Intent(App.getInstance(), PhotoVideoPreviewActivity.class).putExtra("media_path", path)).setup();
        PhotoVideoPreviewActivity activity = controller.get();
        SurfaceView surface = activity.findViewById(R.id.surface_video);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Robolectric's fake holder creates no surface on its own, so surfaceCreated is called on
        // each callback and the main looper is idled to run what the activity posts.
        holder.getCallbacks().forEach(c -> c.surfaceCreated(holder));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the surface starts playback, which hides img_play.
        surface.performClick();
        assertEquals("playing", View.GONE, activity.findViewById(R.id.img_play).getVisibility());

        // home: the surface goes with the screen and comes back with it
        controller.pause().stop();
        // The surface is destroyed after stop and created again after resume, the order a device
        // uses when the app goes to the background and returns.
        holder.getCallbacks().forEach(c -> c.surfaceDestroyed(holder));
        controller.restart().start().resume();
        holder.getCallbacks().forEach(c -> c.surfaceCreated(holder));
        shadowOf(Looper.getMainLooper()).idle();
        // After coming back, the player sits stopped with img_play showing, and a tap on it must
        // start playback again.
        assertEquals("stopped", View.VISIBLE, activity.findViewById(R.id.img_play).getVisibility());
        activity.findViewById(R.id.img_play).performClick();
        assertEquals("playing again", View.GONE, activity.findViewById(R.id.img_play).getVisibility());
    }

    /** The device's media store as the gallery fragment reads it. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // These are the columns the picker reads; duration is given as a plain column name.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, "duration"});
            // Only image queries get the row; any other URI, such as a video query, gets an empty
            // cursor.
            if (uri.toString().contains("images")) {
                File file = new File(App.getInstance().getCacheDir(), "picnic.jpg");
                // The row's size is the real length of the file written in setUp, with width 1200
                // and height 900.
                cursor.addRow(new Object[]{1, file.getAbsolutePath(), 1709899200L, 1200, 900, file.length(), "image/jpeg", 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
