/*
 * Opens HomeWorkDetailActivity for assignment 77 and checks two things: that it asks the server
 * for that assignment on behalf of the current child, and that it fills the date, title and
 * content fields from the answer. Before each test, setUp takes the shared StandInServer and
 * stores a login; tearDown resets that shared state. The detail loads asynchronously, so the test
 * waits for the finished stamp before it asserts anything.
 */
package com.zenvetia.diibear.module.homework_tg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A homework assignment from the home feed ("homeworktg" item, extra "id") for the current
 * child.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkDetailActivityTest {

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
    public void showsTheAssignmentAndItsFinishedStamp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkDetailActivity.class)
                .putExtra("id", 77L);
        HomeWorkDetailActivity detail = Robolectric.buildActivity(HomeWorkDetailActivity.class, intent).setup().get();
        // The finished stamp turning visible is the signal that the answer has been rendered;
        // asserting earlier could read fields that are still empty.
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.homewor_finish_iv).getVisibility() == View.VISIBLE);

        // The assignment id from the "id" extra goes into the path, and the child id 1001 from the
        // stored login goes into the query string.
        assertEquals("student=1001", server.last("GET", "/api/homework/assignment/77/detail/").query);
        assertEquals("2026-12-15", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Counting to twenty", ((TextView) detail.findViewById(R.id.et_homework)).getText().toString());
        assertEquals("Count twenty buttons together and sort them by colour.",
                ((TextView) detail.findViewById(R.id.et_content)).getText().toString());
        // The latest dialog is the loading dialog, so it must be closed once the answer has
        // arrived.
        assertFalse("loading dialog closed once the answer is in", ShadowDialog.getLatestDialog().isShowing());
    }
}
