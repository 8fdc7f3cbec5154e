/*
 * Opens the moments tab of HomeActivity under Robolectric and works with the single batch in the
 * server's default reply. Both tests switch the tab host to "moments", idle the main looper so the
 * fragment attaches, then poll until the RecyclerView shows one row. The first test likes the
 * batch and follows its comments link; the second taps a thumbnail and builds the preview from the
 * intent that tap started. setUp signs in before each test and tearDown resets the shared state.
 */
package com.zenvetia.diibear.module.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.home.HomeActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The legacy moments list, the moments tab of HomeActivity: the child's batches from
 * moments_video, a like, and a batch's comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MomentsFragmentTest {

    /**
     * Used to check the praise POST the like sends.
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
    public void listsTheBatchLikesItAndOpensItsComments() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(App.getInstance(), HomeActivity.class)).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tab_host_main_menu)).setCurrentTabByTag("moments");
        // The tab switch commits the fragment on the main looper; idling here makes the tag lookup
        // below return it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tab = home.getSupportFragmentManager().findFragmentByTag("moments").getView();
        RecyclerView list = tab.findViewById(R.id.rv_moments);
        // Rows appear only after the fetch is answered and laid out, so the child count is polled.
        AppTestSupport.waitFor(() -> list.getChildCount() == 1);

        View row = list.getChildAt(0);
        assertEquals("Ms Tan", text(row, R.id.tv_username));
        assertEquals("Painting with sponges", text(row, R.id.tv_desc));
        // The batch starts with 2 praises before the like.
        assertEquals("2", text(row, R.id.tv_praises_count));

        row.findViewById(R.id.rl_praises).performClick();
        // Waits both for the praise POST to batch 9001 and for the count to leave "2"; the row is
        // read again because it may have been rebound.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/photobatch/9001/praise/") != null
                && !"2".equals(text(list.getChildAt(0), R.id.tv_praises_count)));

        list.getChildAt(0).findViewById(R.id.rl_comments).performClick();
        Intent comments = shadowOf(home).getNextStartedActivity();
        assertEquals(MomentCommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the whole batch as a Serializable extra, and its batch id must
        // be 9001.
        assertEquals(9001, ((Moments) comments.getSerializableExtra("moment_comment")).getBatchId());
    }

    /** A photo tapped in the batch opens the preview showing the date it was taken. */
    @Test
    public void tappedPhotoPreviewShowsItsTakenDate() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(App.getInstance(), HomeActivity.class)).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tab_host_main_menu)).setCurrentTabByTag("moments");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("moments").getView().findViewById(R.id.rv_moments);
        AppTestSupport.waitFor(() -> list.getChildCount() == 1);

        // performItemClick(0) taps the first thumbnail of the batch's grid.
        shadowOf((GridView) list.getChildAt(0).findViewById(R.id.gv_thumbs)).performItemClick(0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        PhotoAndVideoPreviewActivity preview = Robolectric.buildActivity(PhotoAndVideoPreviewActivity.class, opened).setup().get();
        // The date is read from the window's decor view, and the preview must show the taken date
        // 2024-03-04.
        assertEquals("2024-03-04", text(preview.getWindow().getDecorView(), R.id.tv_img_date));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
