package com.zenvetia.diibear.module.course.newcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.course.CourseDetailActivity;
import com.zenvetia.diibear.module.course.newcourse.fragment.NewCourseLeftCourseFragment;
import com.zenvetia.diibear.module.course.fragment.CourseFragmentTest;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.view.CustomerCenterTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * An enrichment class's lessons (NewCourseListActivity, opened from the enrichment list
 * with the extras EreachErichmentFragment gives): a missed lesson is applied for a make-up after
 * the server allows it and the parent confirms; one the server refuses says so; the screen closes
 * cleanly; a second class then lists only its own lessons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewCourseListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // A static flag, so it must be set before any activity is opened, and it stays set until
        // tearDown clears it.
        GlobalState.isNotificationsEnabled = true;
    }

    @After
    public void tearDown() {
        GlobalState.isNotificationsEnabled = false;
        AppTestSupport.reset();
    }

    /**
     * Throws if the id is missing or the view found is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void appliesForAMakeUpLessonAndShowsARefusal() throws Exception {
        // Class 401 uses the server's default responses, giving three attended-tab lessons.
        ActivityController<NewCourseListActivity> controller = open(401);
        View root = controller.get().getWindow().getDecorView();
        AppTestSupport.waitFor(() -> CourseFragmentTest.list(root).getAdapter().getItemCount() == 3);
        // The attended tab's query asks for status 0, page 1, 10 per page, with klass_id taken
        // from the extra.
        assertTrue("the attended lessons of class 401", server.requests().stream().anyMatch(r ->
                "student_id=1001&status=0&page=1&page_size=10&klass_id=401".equals(r.query)));
        RecyclerView lessons = CourseFragmentTest.list(root);
        assertEquals("Attended on 2026-12-08 15:28", text(lessons.getChildAt(0), R.id.tv_signed_time));

        // The second row's lesson can be applied for.
        lessons.getChildAt(1).findViewById(R.id.btn_apply_course).performClick();
        // Requiring btn_sign_sure as well as a showing dialog means only the confirm dialog ends
        // the wait.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_sure) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Apply for a make-up lesson of Drama K1-A?", text(confirm.getWindow().getDecorView(), R.id.tv_dialog_sign_content));
        confirm.findViewById(R.id.btn_sign_sure).performClick();
        // Ends only once a single POST has been recorded and a newer dialog with a confirm button
        // has replaced the question.
        AppTestSupport.waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/api/enrichment/apply_reschedule/")).count() == 1
                && ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_sure) != null);
        // The request body carries only the lesson's student_klass_id as JSON.
        assertEquals("{\"student_klass_id\":7302}", server.last("POST", "/api/enrichment/apply_reschedule/").body);
        // After a successful application, the row's button changes to the cancel label.
        assertEquals(controller.get().getString(R.string.txt_cancel_course_apply),
                text(CourseFragmentTest.list(root).getChildAt(1), R.id.btn_apply_course));
        ShadowDialog.getLatestDialog().dismiss();

        // Runs pending main-thread work so the list is settled before the third row is touched.
        shadowOf(Looper.getMainLooper()).idle();
        // The server refuses the third row's lesson, so the answer comes as an AlertDialog whose
        // standard message view holds the refusal text.
        CourseFragmentTest.list(root).getChildAt(2).findViewById(R.id.btn_apply_course).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_sure).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(controller.get().getString(R.string.txt_course_can_not_apply),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));

        ShadowDialog.getLatestDialog().dismiss();
        // Finds the left tab by type among the activity's fragments; if several match, the last
        // one wins, and if none matches, getView below fails on null.
        NewCourseLeftCourseFragment leftTab = null;
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NewCourseLeftCourseFragment) {
                leftTab = (NewCourseLeftCourseFragment) f;
            }
        }
        RecyclerView left = CourseFragmentTest.list(leftTab.getView());
        assertEquals(2, left.getAdapter().getItemCount());
        // A left-tab row's button starts CourseDetailActivity for the lesson, here 7312, instead
        // of opening a dialog.
        left.getChildAt(1).findViewById(R.id.btn_apply_course).performClick();
        Intent arranged = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(7312, arranged.getIntExtra("student_klass_id", 0));
        // The detail is built from the started intent and fills in the teacher and date once the
        // server answers.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, arranged).setup().get();
        AppTestSupport.waitFor(() -> "Mr Goh".equals(text(detail.getWindow().getDecorView(), R.id.tv_course_teacher)));
        assertEquals("2026-12-26 Sat", text(detail.getWindow().getDecorView(), R.id.tv_course_date));

        // The first screen is taken down to destroyed before the second class opens.
        controller.pause().stop().destroy();

        // a second class (402, no lessons) lists none of the first class's lessons
        ActivityController<NewCourseListActivity> second = open(402);
        // Waits until two requests naming klass_id=402 have been recorded.
        AppTestSupport.waitFor(() -> server.requests().stream().filter(r -> r.query != null && r.query.contains("klass_id=402")).count() == 2);
        // A fixed pause, because waiting for a count of zero would succeed before any answer
        // arrives.
        Thread.sleep(200);
        AppTestSupport.waitFor(() -> true);
        // Every fragment of the second screen must have an empty list, not rows left from class
        // 401.
        for (Fragment tab : second.get().getSupportFragmentManager().getFragments()) {
            assertEquals(0, CourseFragmentTest.list(tab.getView()).getAdapter().getItemCount());
        }
        second.pause().stop().destroy();
    }

    /** An attended-tab lesson the parent does not confirm is not applied for. */
    @Test
    public void closingTheApplyQuestionSendsNothing() throws Exception {
        // class 404: the tabs are kept across screens, so another class makes them load afresh
        server.add("GET", "/api/enrichment/guardian/student_lessons/", 200, "{\"enable_choose_replaceable_lesson\": false, \"lessons\": ["
                + "{\"apply_status\": -1, \"id\": 7341, \"week\": \"Tue\", \"class_time\": \"15:30-16:30\", \"is_try_class\": 0, \"date\": \"2026-12-01\"}]}")
                .when("klass_id", "404").when("status", "0");
        // A successful answer is registered for 7341, so any application sent would be accepted
        // and counted.
        server.add("POST", "/api/enrichment/apply_reschedule/", 200, "{\"status\": \"Submitted\", \"success\": 1}")
                .when("student_klass_id", "7341");
        ActivityController<NewCourseListActivity> controller = open(404);
        View root = controller.get().getWindow().getDecorView();
        AppTestSupport.waitFor(() -> CourseFragmentTest.list(root).getAdapter().getItemCount() == 1);
        CourseFragmentTest.list(root).getChildAt(0).findViewById(R.id.btn_apply_course).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_close) != null);
        // Closing the question rather than confirming it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_close).performClick();
        // Runs whatever the close queued on the main thread before the count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, applications());
        controller.pause().stop().destroy();
    }

    /** A lesson of the left tab is applied for only once the parent confirms, and only once. */
    @Test
    public void leftLessonIsAppliedForOnceConfirmed() throws Exception {
        // class 403: the tabs are kept across screens, so another class makes them load afresh
        server.add("GET", "/api/enrichment/guardian/student_lessons/", 200, "{\"enable_choose_replaceable_lesson\": false, \"lessons\": ["
                + "{\"apply_status\": -1, \"id\": 7331, \"week\": \"Tue\", \"class_time\": \"15:30-16:30\", \"is_try_class\": 0, \"date\": \"2026-12-15\"}]}")
                .when("klass_id", "403").when("status", "1");
        server.add("POST", "/api/enrichment/apply_reschedule/", 200, "{\"status\": \"Submitted\", \"success\": 1}")
                .when("student_klass_id", "7331");
        ActivityController<NewCourseListActivity> controller = open(403);
        NewCourseLeftCourseFragment leftTab = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NewCourseLeftCourseFragment) {
                leftTab = (NewCourseLeftCourseFragment) f;
            }
        }
        View tab = leftTab.getView();
        AppTestSupport.waitFor(() -> CourseFragmentTest.list(tab).getAdapter().getItemCount() == 1);
        CourseFragmentTest.list(tab).getChildAt(0).findViewById(R.id.btn_apply_course).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_sure) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog being open must not have sent anything yet.
        assertEquals("nothing sent before the parent confirms", 0, applications());

        confirm.findViewById(R.id.btn_sign_sure).performClick();
        // Waits for a newer dialog with a confirm button, the one shown after the application.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_sure) != null);
        assertEquals(1, applications());
        assertEquals(controller.get().getString(R.string.txt_cancel_course_apply),
                text(CourseFragmentTest.list(tab).getChildAt(0), R.id.btn_apply_course));
        controller.pause().stop().destroy();
    }

    /**
     * Counts every recorded request to this path, whatever the method or body, since the server
     * began recording for this test.
     */
    private long applications() {
        return server.requests().stream().filter(r -> r.path.equals("/api/enrichment/apply_reschedule/")).count();
    }

    /** The apply dialog's message draws a text it is given once laid out, not the one before. */
    @Test
    public void theDialogMessageDrawsATextSetAfterLayout() {
        // Inflated with no parent, so it is measured and laid out by hand below.
        View dialog = LayoutInflater.from(App.getInstance()).inflate(R.layout.dialog_apply_cancel_sign, null);
        TextView message = dialog.findViewById(R.id.tv_dialog_sign_content);
        message.setText("Apply for a make-up lesson of Drama K1-A?");
        // Fixed 600 px width, free height; after layout, the second setText must still be the text
        // that draws.
        dialog.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        dialog.layout(0, 0, 600, dialog.getMeasuredHeight());

        message.setText("Apply for a make-up lesson of Music K1-B?");
        // The shadow canvas records drawText calls; event 0 is the first text drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888));
        message.draw(canvas);
        assertEquals("Apply for a make-up lesson of Music K1-B?", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    /** The message draws in the face and glow its layout attributes ask for. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the paint keeps its face and shadow
    public void theDialogMessageDrawsItsStyleAndGlow() {
        // The attribute set asks for bold text and a shadow, so the view's constructor must read
        // both attributes.
        TextView message = new CustomerCenterTextView(App.getInstance(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customerTextStyle, "bold").addAttribute(R.attr.customerTextShadow, "true").build());
        message.setText("Applied");
        message.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        message.layout(0, 0, 600, message.getMeasuredHeight());

        // A one-element array lets the anonymous Canvas subclass store the Paint, since it can
        // only capture effectively final locals.
        Paint[] drawn = new Paint[1];
        // Only the CharSequence overload of drawText is overridden; if the view draws through
        // another overload, drawn[0] stays null and the assertions fail.
        message.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn[0] = paint;
            }
        });
        // The bold attribute maps to the shared bold typeface, and the shadow attribute to a white
        // shadow with a radius of 5.
        assertEquals(GlobalState.boldTypeface, drawn[0].getTypeface());
        assertEquals(Color.WHITE, drawn[0].getShadowLayerColor());
        assertEquals(5, drawn[0].getShadowLayerRadius(), 0);
    }

    /**
     * Returns the controller after setup, so each test can later take the activity through pause,
     * stop and destroy.
     */
    private static ActivityController<NewCourseListActivity> open(int klassId) {
        return Robolectric.buildActivity(NewCourseListActivity.class, new Intent(App.getInstance(), NewCourseListActivity.class)
                .putExtra("klassid", klassId).putExtra("left", "5/8").putExtra("classname", "Drama K1-A")
                .putExtra("course", "Drama K1-A (By Lesson) ")).setup();
    }
}
