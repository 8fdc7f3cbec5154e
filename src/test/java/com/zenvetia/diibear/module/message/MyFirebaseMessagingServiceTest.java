/*
 * Feeds MyFirebaseMessagingService hand-built RemoteMessages and checks what each leaves in shared
 * app state: GlobalState.currentChild, the notification posted under id 1 and the intent its tap
 * would send, broadcasts, and activities started directly. push builds the bundle from a title, a
 * body and key/value data pairs and calls onMessageReceived on the test thread; notification() and
 * started() then read what the service left behind through Robolectric shadows. The service is
 * created in setUp after the login is stored, so it sees the logged-in parent and that parent's
 * children.
 */
package com.zenvetia.diibear.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.module.assessment.AssessmentActivity;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.family_task.FamilyTaskListActivity;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.module.home.AttendanceActivity;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.home.ResourcePdfDetailActivity;
import com.zenvetia.diibear.module.homework_tg.HomeWorkDetailActivity;
import com.zenvetia.diibear.module.leave.LeaveHistoryActivity;
import com.zenvetia.diibear.module.medicine.MedicineRecordActivity;
import com.zenvetia.diibear.module.mycalendar.EventPointmentActivity;
import com.zenvetia.diibear.module.newsurvey.NewSurveyListActivity;
import com.zenvetia.diibear.module.portfolio.Portfolio3Activity;
import com.zenvetia.diibear.module.record.InterationDetailActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A push (a RemoteMessage handed to onMessageReceived) puts its child first, shows one
 * notification whose tap opens the screen for its type, tells open chats that a message came, and
 * opens shared happenings, announcements and resources directly (also an assignment push).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyFirebaseMessagingServiceTest {

    private StandInServer server;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // create() runs only onCreate; messages are handed in by calling onMessageReceived
        // directly rather than through a delivered intent.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void chatPushPutsItsChildFirstAndItsTapOpensTheBook() throws Exception {
        push("New message", "Ms Tan wrote to you", "fr", "commbookv2", "student", "1002");

        // student 1002 is not the first stored child, so a current child of 1002 shows the push
        // changed it before building the notification.
        assertEquals(1002, GlobalState.currentChild.getId());
        Notification shown = notification();
        assertEquals("New message", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ms Tan wrote to you", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent wrapped in the PendingIntent without firing it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CommBookPersonalActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1002L, tap.getLongExtra("currentChildId", 0));
        assertEquals("Ben One", tap.getStringExtra("currentChildName"));
        // Any broadcast sent so far with the getNewMessage action counts.
        assertTrue("open chats are told", shadowOf(App.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.zenvetia.diibear.getNewMessage".equals(i.getAction())));
    }

    /** A push naming its child under both keys makes that child current, not its neighbour. */
    @Test
    public void pushNamingItsChildTwiceMakesThatChildCurrent() throws Exception {
        // The child id is given under both student and student_id, with the same value.
        push("New message", "Ms Tan wrote to you", "fr", "commbookv2", "student", "1002", "student_id", "1002");

        assertEquals(1002, GlobalState.currentChild.getId());
        assertEquals(1002L, shadowOf(notification().contentIntent).getSavedIntent().getLongExtra("currentChildId", 0));
    }

    /** A push without a type, for a parent with no children stored, still shows and opens home. */
    @Test
    public void untypedPushWithoutChildrenOpensHome() throws Exception {
        // An empty UserBean replaces the stored user, leaving no children for student 1001 to
        // match.
        GlobalState.currentUser = new UserBean();
        push("Title", "Body", "student", "1001");

        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(NewHomeActivity.class.getName(), tap.getComponent().getClassName());
    }

    /** Every other type's tap opens its screen; an unknown type opens home. */
    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        // Pairs each fr type with the class its tap must open; gallery and comments share a
        // screen, and news_of_the_week, a type not handled on its own, opens home.
        Object[][] cases = {
                {"groupchat", CommBookGroupActivity.class}, {"medication", MedicineRecordActivity.class},
                {"finance", NewFinanceActivity.class}, {"portfolio", Portfolio3Activity.class},
                {"survey", NewSurveyListActivity.class}, {"studentleave", LeaveHistoryActivity.class},
                {"familytask", FamilyTaskListActivity.class}, {"assessments", AssessmentActivity.class},
                {"assignment", HomeWorkDetailActivity.class}, {"booking_event", EventPointmentActivity.class},
                {"attendance", AttendanceActivity.class}, {"gallery", InterationDetailActivity.class},
                {"comments", InterationDetailActivity.class}, {"weeklyupdate", WeeklyUpdateActivity.class},
                {"news_of_the_week", NewHomeActivity.class}};
        // Each push replaces notification 1, so notification() reads the latest; the extra keys
        // supply the group, assignment and batch that some types read.
        for (Object[] c : cases) {
            push("Title", "Body", "fr", (String) c[0], "student", "1001", "group_info", "7", "group_title", "Sunflower Class",
                    "assignment", "55", "batch_id", "9");
            Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), tap.getComponent().getClassName());
        }
        // Comes after the loop's assignment push with 55, so an id of 56 on the tap shows the new
        // push's value wins.
        push("Title", "Body", "fr", "assignment", "student", "1001", "assignment", "56");
        assertEquals("a second assignment push opens its own assignment", 56L,
                shadowOf(notification().contentIntent).getSavedIntent().getLongExtra("id", 0));
        // With no student key, a groupchat push still opens the group, passing group_info and
        // group_title as currentChildId and currentChildName.
        push("Title", "Body", "fr", "groupchat", "group_info", "7", "group_title", "Sunflower Class");
        Intent group = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(7L, group.getLongExtra("currentChildId", 0));
        assertEquals("Sunflower Class", group.getStringExtra("currentChildName"));
    }

    /** Shared happenings, announcements and resources open their screens without a notification. */
    @Test
    public void sharedItemsOpenDirectly() throws Exception {
        // Shared types fetch their detail from share_type/detail before starting a screen, so
        // started() has to wait for the start.
        push("Happening", "Sports day", "fr", "happenings", "identify_id", "6201", "student", "1001");
        Intent happening = started();
        assertEquals(HappeningDetailActivity.class.getName(), happening.getComponent().getClassName());
        // notfromlistjump carries the student id from the push.
        assertEquals(1001L, happening.getLongExtra("notfromlistjump", 0));
        assertEquals("Ms Lim", ((Happening) happening.getSerializableExtra("hanppeningvo")).getPublished_by());
        assertEquals("happening", server.last("GET", "/api/commbookv2/app/parent/share_type/detail/").fields.get("content_type"));

        push("Notice", "Closed Friday", "fr", "announcement", "identify_id", "6202", "student", "1001");
        Intent announcement = started();
        assertEquals(AnnouncementDetailActivity.class.getName(), announcement.getComponent().getClassName());
        // The fetched announcement needs a signature, so the detail opens with needSingture set.
        assertTrue(announcement.getBooleanExtra("needSingture", false));

        push("Resource", "Handbook", "fr", "remind_resource_guardians", "resource_id", "4");
        Intent resource = started();
        assertEquals(ResourcePdfDetailActivity.class.getName(), resource.getComponent().getClassName());
        assertEquals("Parent handbook", resource.getStringExtra("title"));
        // Notification 1 is still absent after three shared pushes.
        assertNull("no notification for shared items", notification());
    }

    /** A shared item the server does not find (status 0) opens nothing. */
    @Test
    public void unknownSharedItemOpensNothing() throws Exception {
        push("Happening", "Gone", "fr", "happenings", "identify_id", "9999", "student", "1001");
        // With nothing started to wait for, the test waits for the detail request, then sleeps and
        // calls an always-true waitFor to give the reply time to be handled before the check.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/commbookv2/app/parent/share_type/detail/") != null);
        Thread.sleep(200);
        AppTestSupport.waitFor(() -> true);
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }

    private void push(String title, String body, String... data) {
        Bundle bundle = new Bundle();
        // gcm.n.e set to 1 makes RemoteMessage treat the bundle as carrying a notification, so
        // getNotification() exposes the title and body set below.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        // data is read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads notification id 1 only, and returns null when none has been posted, which
        // sharedItemsOpenDirectly relies on.
        return shadowOf(manager).getNotification(1);
    }

    private Intent started() throws Exception {
        // Starts made from the service are recorded on the application's shadow, so both the wait
        // and the read use it.
        AppTestSupport.waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }
}
