/*
 * Logs in to the course centre, opens ChangeOrgActivity from the course home's left title action,
 * and picks the second centre. It then checks that the picker closed, that the static
 * CourseHomeActivity.courseList now marks the second centre as selected, that course_id 22 was
 * saved in PrefsUtil, and that GlobalState.currentChild is child 2002.
 */
package com.zenvetia.diibear.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.fragment.CourseFragmentTest;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With two centres, the course home's title bar menu opens ChangeOrgActivity; picking the
 * other centre selects it in the course home and makes its child the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChangeOrgActivityTest {

    @Before
    public void setUp() {
        // No stored login is needed here, because logInCourseCentre supplies the course-centre
        // login.
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void pickingTheOtherCentreSelectsItAndItsChild() throws Exception {
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, AppTestSupport.logInCourseCentre()).setup().get();
        // This drains the permission request so that the next started Intent is the one opened by
        // the title action.
        shadowOf(home).getNextStartedActivity(); // the permission request of the course home
        home.findViewById(R.id.img_title_left_action).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeOrgActivity.class.getName(), intent.getComponent().getClassName());

        ChangeOrgActivity change = Robolectric.buildActivity(ChangeOrgActivity.class, intent).setup().get();
        RecyclerView centres = CourseFragmentTest.list(change.findViewById(R.id.rv_org));
        assertEquals(2, centres.getAdapter().getItemCount());
        // The first centre is the logged-in one, so its checkbox starts out ticked.
        assertTrue(((CheckBox) centres.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertEquals("Little Picasso Art School", ((TextView) centres.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        centres.getChildAt(1).performClick();
        // Idling runs the work the click posted, before the finish and the selection are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(change.isFinishing());
        assertFalse(CourseHomeActivity.courseList.get(0).isSelected());
        assertTrue(CourseHomeActivity.courseList.get(1).isSelected());
        assertEquals(22, PrefsUtil.getInt("course_id", 0));
        assertEquals(2002, GlobalState.currentChild.getId());
    }
}
