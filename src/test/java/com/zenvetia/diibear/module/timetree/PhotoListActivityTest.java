/*
 * Drives the photo album activity under Robolectric and checks the rows its list adapter draws
 * together with the last requests recorded by the server from AppTestSupport. setUp stores a login
 * before each test and tearDown resets AppTestSupport, so every test starts from the same
 * logged-in state. Each test builds the activity from a plain Intent and waits for the first page
 * to load before it clicks anything. The helpers read the list through the adapter rather than
 * through the attached children, so rows that are scrolled off count too.
 */
package com.zenvetia.diibear.module.timetree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The family album ("time tree"), opened from the home menu with a plain Intent: the
 * latest photos by month, then a search by tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PhotoListActivityTest {

    /**
     * Records the requests the activity sends; last(method, path) gives the latest one for that
     * pair, or null when there is none, as the wait on the search shows.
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
    public void showsTheMonthsPhotosThenSearchesByTag() throws Exception {
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class,
                new Intent(App.getInstance(), PhotoListActivity.class)).setup().get();
        // ptr_photo_list wraps the list, and the ListView is its first child; the cast fails if
        // that layout changes.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.ptr_photo_list)).getChildAt(0);
        // Loading is asynchronous, so the test polls until a known row is drawn before it reads
        // the list or the request.
        AppTestSupport.waitFor(() -> rows(list).contains("Day at the beach"));

        assertEquals("page=0&size=10", server.last("POST", "/api/parentgallery/default/").body);
        List<String> shown = rows(list);
        // Month headers are rows of the same list, so their order in the flattened texts shows
        // that the newest month comes first.
        assertEquals("newest month first", true, shown.indexOf("Mar.2024") < shown.indexOf("Feb.2024"));
        assertEquals(true, shown.contains("Amy's birthday cake") && shown.contains("10th"));

        activity.findViewById(R.id.text_all_tags).performClick();
        // The popup is read through its field name, so renaming tagPopup in the activity breaks
        // this test.
        PopupWindow tagPopup = AppTestSupport.field(activity, "tagPopup");
        View popup = tagPopup.getContentView();
        ViewGroup tags = popup.findViewById(R.id.flow_tags);
        CheckBox beach = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            CheckBox box = tags.getChildAt(i).findViewById(R.id.checkbox);
            // Each child of flow_tags holds one checkbox; the loop keeps the last one whose text
            // is Beach.
            if ("Beach".contentEquals(box.getText())) {
                beach = box;
            }
        }
        assertNotNull("the server's tags are offered", beach);
        beach.performClick();
        tagPopup.dismiss();
        // Waits both for the search request and for the list to lose an untagged photo, so the
        // assertions below see the filtered list and not the first page.
        AppTestSupport.waitFor(() -> server.last("POST", "/api/parentgallery/search/") != null && !rows(list).contains("Balloons"));

        assertEquals("Beach", server.last("POST", "/api/parentgallery/search/").fields.get("tags"));
        // The search sends the children's ids joined by commas along with the chosen tags.
        assertEquals("1001,1002", server.last("POST", "/api/parentgallery/search/").fields.get("childrens"));
        assertEquals(true, rows(list).contains("Day at the beach"));
    }

    /** A photo opened from the album and deleted there is gone from the album. */
    @Test
    public void deletedPhotoLeavesTheAlbum() throws Exception {
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class,
                new Intent(App.getInstance(), PhotoListActivity.class)).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.ptr_photo_list)).getChildAt(0);
        AppTestSupport.waitFor(() -> rows(list).contains("Balloons"));
        View balloons = null;
        for (int i = 0; i < list.getAdapter().getCount() && balloons == null; i++) {
            balloons = photoWithText(list.getAdapter().getView(i, null, list), "Balloons");
        }
        balloons.performClick();
        // Robolectric records the started Intent without launching it, so the detail activity is
        // built by hand from that Intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, opened).setup().get();

        detail.findViewById(R.id.img_delete).performClick();
        AppTestSupport.waitFor(detail::isFinishing);
        assertNotNull(server.last("DELETE", "/api/parentgallery/delete/tt-302/"));
        // The detail's result code is handed back with null data, and the list is read again with
        // no wait, so the row must go as soon as the result arrives.
        shadowOf(activity).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        List<String> shown = rows(list);
        assertEquals(false, shown.contains("Balloons"));
        assertEquals(true, shown.contains("Amy's birthday cake"));
    }

    /** A photo picked again after multi-select was left and entered anew is the one deleted. */
    @Test
    public void photoPickedAgainInANewMultiSelectIsDeleted() throws Exception {
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class,
                new Intent(App.getInstance(), PhotoListActivity.class)).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.ptr_photo_list)).getChildAt(0);
        AppTestSupport.waitFor(() -> rows(list).contains("Balloons"));
        View multiSelect = activity.findViewById(R.id.title_bar).findViewById(R.id.text_right_action);

        // Enters multi-select, picks the photo, leaves and enters again, then picks it once more;
        // the delete must still include the photo, so selection left from the first round must not
        // cancel the second pick.
        multiSelect.performClick();
        photoCell(list, "Balloons").performClick();
        multiSelect.performClick();
        multiSelect.performClick();
        photoCell(list, "Balloons").performClick();
        activity.findViewById(R.id.text_modify_menu_delete).performClick();

        AppTestSupport.waitFor(() -> server.last("DELETE", "/api/parentgallery/delete/tt-302/") != null);
    }

    /**
     * Gives null when no cell shows the text, and the caller's click then throws.
     */
    private static View photoCell(ListView list, String text) {
        View cell = null;
        for (int i = 0; i < list.getAdapter().getCount() && cell == null; i++) {
            cell = photoWithText(list.getAdapter().getView(i, null, list), text);
        }
        return cell;
    }

    /** The clickable photo cell (it carries its group and index) that shows the text. */
    private static View photoWithText(View view, String text) {
        // Only views tagged with R.id.tag count as photo cells; the text may sit anywhere in the
        // cell's subtree.
        if (view.getTag(R.id.tag) != null && texts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = photoWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every row of the list, drawn by its adapter. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden texts are left out, and a TextView ends the descent because it is not a
        // ViewGroup.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
