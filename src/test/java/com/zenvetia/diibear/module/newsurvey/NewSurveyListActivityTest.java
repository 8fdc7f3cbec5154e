/*
 * Opens the survey list the way the home menu does, with an intent that has no extras. The list
 * must show four surveys with one marked Answered. setUp then opens the first survey and waits for
 * its two question views, which every test shares through the list and survey fields. The tests
 * answer questions through the real radio groups and text fields, submit, and read what reached
 * the StandInServer. The answers arrive as form fields, and the questions field is a JSON array. A
 * required question left empty must stop the submit. The phone-size qualifier lets the list bind
 * both survey rows without scrolling.
 */
package com.zenvetia.diibear.module.newsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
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
import org.robolectric.annotation.Config;

/**
 * Surveys from the home menu (HomeFragment2 starts the list without extras): the child's
 * surveys, answering one (the answers given are posted) and a required question left empty. A
 * phone-sized screen, so both surveys of the list show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewSurveyListActivityTest {

    private StandInServer server;
    private NewSurveyListActivity list;
    /**
     * setUp sets this to the first survey, and a test may replace it with another survey it opens.
     */
    private NewSurveyTeacherDetailActivity survey;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
        list = Robolectric.buildActivity(NewSurveyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSurveyListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_survey_teacher);
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        // Holder 1 exists only because the screen is tall enough to bind that row without
        // scrolling.
        assertEquals("Answered", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_survey_status)).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        survey = Robolectric.buildActivity(NewSurveyTeacherDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        AppTestSupport.waitFor(() -> questions().getChildCount() == 2);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    private ViewGroup questions() {
        // Each child of this container is one question's view, in the order the survey lists them.
        return survey.findViewById(R.id.ll_survey_detail);
    }

    @Test
    public void postsTheAnswersGiven() throws Exception {
        // The whole query string is compared, so the parameter order counts as well as the
        // student, survey and attachment values.
        assertEquals("student_id=1001&survey=1201&show_attachment=1", server.last("GET", "/api/new_app_survey/view_survey/").query);
        RadioGroup trips = questions().getChildAt(0).findViewById(R.id.rg_single_option);
        trips.getChildAt(1).performClick();
        ((TextView) questions().getChildAt(1).findViewById(R.id.edit_question_answer)).setText("Amy gets car sick");
        survey.findViewById(R.id.text_survey_submit).performClick();
        AppTestSupport.waitFor(survey::isFinishing);

        StandInServer.Recorded sent = server.last("POST", "/api/new_app_survey/submit_survey/");
        assertEquals("1201", sent.fields.get("survey"));
        assertEquals("1001", sent.fields.get("student_id"));
        assertEquals("0", sent.fields.get("is_anonymous"));
        JsonArray answers = JsonParser.parseString(sent.fields.get("questions")).getAsJsonArray();
        // The answer carries the chosen option's id, not the position of the clicked button.
        assertEquals(1402, answers.get(0).getAsJsonObject().get("answer").getAsInt());
        assertEquals(1301, answers.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("Amy gets car sick", answers.get(1).getAsJsonObject().get("answer").getAsString());
    }

    /** A question with check_post is answered once per person it names (post). */
    @Test
    public void aQuestionAskedPerPersonSendsOneAnswerEach() throws Exception {
        RecyclerView rows = list.findViewById(R.id.rv_survey_teacher);
        // Row 3 lies below the visible rows, and its holder exists only after the scroll has bound
        // it.
        rows.scrollToPosition(3);
        AppTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(3) != null);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        survey = Robolectric.buildActivity(NewSurveyTeacherDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        AppTestSupport.waitFor(() -> questions().getChildCount() == 1);
        RecyclerView people = questions().getChildAt(0).findViewById(R.id.rv_choice);
        // The nested person list is measured up to 1920 pixels high and laid out at its own
        // measured height, so that its rows exist to be clicked.
        people.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        people.layout(0, 0, 1080, people.getMeasuredHeight());
        View row = people.getChildAt(0);
        assertEquals("Ms Tan", ((TextView) row.findViewById(R.id.teacher_name)).getText().toString());
        ((RadioGroup) row.findViewById(R.id.rg_single_option)).getChildAt(1).performClick();
        survey.findViewById(R.id.text_survey_submit).performClick();
        AppTestSupport.waitFor(survey::isFinishing);

        JsonArray answers = JsonParser.parseString(server.last("POST", "/api/new_app_survey/submit_survey/").fields.get("questions")).getAsJsonArray();
        // A per-person question sends post_answers, where each entry pairs the chosen option_id
        // with the person's post id.
        assertEquals(1402, answers.get(0).getAsJsonObject().getAsJsonArray("post_answers").get(0).getAsJsonObject().get("option_id").getAsInt());
        assertEquals(77, answers.get(0).getAsJsonObject().getAsJsonArray("post_answers").get(0).getAsJsonObject().get("post").getAsInt());
    }

    @Test
    public void aRequiredQuestionLeftEmptyIsNotSent() throws Exception {
        assertEquals(View.VISIBLE, questions().getChildAt(0).findViewById(R.id.text_require_indicator).getVisibility());
        survey.findViewById(R.id.text_survey_submit).performClick();
        // The condition holds at once, so this call only lets waitFor make one pass before
        // checking that nothing was sent.
        AppTestSupport.waitFor(() -> true);
        assertNull(server.last("POST", "/api/new_app_survey/submit_survey/"));
        assertFalse(survey.isFinishing());
    }
}
