/*
 * Opens SurveyDetailActivity with the extras the course home dialog passes, on a fixed phone-size
 * screen so views get real heights. It checks what the activity posts to save_survey. setUp waits
 * until the three questions are inflated and chooses the first option of question one, so both
 * tests begin with one answer chosen. The signature comes from PaintActivity, driven by synthetic
 * touches. Its result, carrying a file path, is passed back to the survey by hand before submit;
 * without it, submit shows please_sign and posts nothing.
 */
package com.zenvetia.diibear.module.survey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.king.signature.PaintActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.view.SurveyQuestionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A mandatory survey as CourseHomeActivity's survey dialog opens it (survey_student_id,
 * survey_is_mandatory, surveyId, surveyTitle, surveyDescription, surveyFill), on a phone-size
 * screen: answered (a choice and a written answer), signed on the signature pad, and saved;
 * without a signature it is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class SurveyDetailActivityTest {

    private StandInServer server;
    private SurveyDetailActivity survey;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        // The student id goes in as a long and the survey id as an int. An extra read back as
        // another type yields the default value, so these types must match how the activity reads
        // them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyDetailActivity.class)
                .putExtra("survey_student_id", 1001L).putExtra("survey_is_mandatory", true).putExtra("surveyId", 1500)
                .putExtra("surveyTitle", "Photo consent").putExtra("surveyDescription", "Please answer before the term starts.")
                .putExtra("surveyFill", false);
        survey = Robolectric.buildActivity(SurveyDetailActivity.class, intent).setup().get();
        // Three children in ll_survey_detail means the view_survey reply has been turned into
        // views. Child 0 is the single-choice question and child 1 the written one.
        AppTestSupport.waitFor(() -> questions().getChildCount() == 3);
        RadioGroup options = questions().getChildAt(0).findViewById(R.id.rg_single_option);
        // Choosing option 0 here is what produces answer 1601 in the saved questions.
        options.getChildAt(0).performClick();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    private ViewGroup questions() {
        return survey.findViewById(R.id.ll_survey_detail);
    }

    /**
     * Depth-first search for the first view that is an instance of type and, when text is
     * non-null, shows that text. The cast to Button means text may be non-null only when type is
     * Button or a subclass; otherwise the cast throws ClassCastException.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches, so a caller that clicks the result gets
        // NullPointerException if the button is missing.
        return null;
    }

    @Test
    public void signsAndSavesTheAnswers() throws Exception {
        // The load request carries survey 1500 for student 1001, taken from the surveyId and
        // survey_student_id extras.
        assertEquals("survey=1500", server.last("GET", "/api/student/1001/view_survey/").query);
        SurveyQuestionItem written = (SurveyQuestionItem) questions().getChildAt(1);
        assertEquals("2.", ((TextView) written.findViewById(R.id.text_question_index)).getText().toString());
        written.getEditText().setText("Amy is allergic to peanuts.");
        // 27 is the length of the answer typed above. The counter shows current length over the
        // maximum, and the maximum is read from the integer resource instead of being written into
        // the test.
        assertEquals("27/" + survey.getResources().getInteger(R.integer.survey_question_max_length),
                ((TextView) written.findViewById(R.id.text_current_length)).getText().toString());
        // The answer box must have a height on the configured screen; a zero height would mean it
        // was not laid out.
        assertTrue("the answer box is drawn", written.getEditText().isShown() && written.getEditText().getHeight() > 0);
        questions().findViewById(R.id.sign_rl).performClick();
        // Clicking sign_rl starts PaintActivity for a result. Its Intent is kept so the result can
        // be routed back to the survey.
        Intent pad = shadowOf(survey).getNextStartedActivityForResult().intent;
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, pad).setup().get();
        // The drawing view is reached by position: child 1 of the first child of the content root.
        // This depends on PaintActivity's view layout.
        View canvas = ((ViewGroup) paint.findViewById(android.R.id.content)).getChildAt(0);
        canvas = ((ViewGroup) canvas).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A down at (10,10), a move to (80,40) and an up, spread over 20 ms, draw one stroke, so
        // the pad has something to save.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 80, 40, 0));
        // Save returns the drawing's file path in the result's path extra, which the assertion on
        // the signature bytes reads back.
        find(paint.getWindow().getDecorView(), Button.class, "Save").performClick();
        shadowOf(survey).receiveResult(pad, shadowOf(paint).getResultCode(), shadowOf(paint).getResultIntent());

        survey.findViewById(R.id.text_survey_submit).performClick();
        // The activity finishing is the test's sign that the save request has completed.
        AppTestSupport.waitFor(survey::isFinishing);
        StandInServer.Recorded saved = server.last("POST", "/api/student/1001/save_survey/");
        assertEquals("1500", saved.fields.get("survey"));
        // The multipart signature file must match, byte for byte, the file PaintActivity saved.
        assertArrayEquals(Files.readAllBytes(Paths.get(shadowOf(paint).getResultIntent().getStringExtra("path"))), saved.files.get("signature"));
        // questions is sent as a JSON array string in question order. Element 0 is the single
        // choice, whose answer is the chosen option id 1601.
        JsonObject answer = JsonParser.parseString(saved.fields.get("questions")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1601, answer.get("answer").getAsInt());
        JsonObject text = JsonParser.parseString(saved.fields.get("questions")).getAsJsonArray().get(1).getAsJsonObject();
        // The written answer carries its question id, 1502, together with the text.
        assertEquals(1502, text.get("id").getAsInt());
        assertEquals("Amy is allergic to peanuts.", text.get("answer").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
    }

    @Test
    public void withoutASignatureNothingIsSent() throws Exception {
        // No signature was made, so submitting must stop at the please_sign toast before any save
        // request.
        survey.findViewById(R.id.text_survey_submit).performClick();
        AppTestSupport.waitFor(() -> true);
        assertEquals(survey.getString(R.string.please_sign), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/student/1001/save_survey/"));
    }
}
