/*
 * Robolectric tests of answering a teacher survey with a photo. The picker's result is fed back by
 * hand, and submitting starts SurveyUploadService, which the test builds and runs from the intent
 * the activity started. The service asks for an upload ticket and posts the photo's bytes to the
 * storage path, and the resulting key then appears in the submitted answers. Other tests cover a
 * turned-down submit, a refused ticket, a refused upload, and a required question left unanswered.
 * surveyWithADrawing and startTheUploadService hold the steps that repeat, against the server that
 * setUp starts and tearDown resets.
 */
package com.zenvetia.diibear.module.newsurvey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.newsurvey.service.SurveyUploadService;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An image answer: the survey opened from NewSurveyListActivity; the picked photo
 * goes up through SurveyUploadService (s3-info, form post) and its key is posted with the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSurveyTeacherDetailActivityTest {

    /**
     * Kept from setUp so that the tests can add answers and read back what was sent and stored.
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
    public void answersWithAPhotoThroughTheUploadService() throws Exception {
        NewSurveyListActivity list = Robolectric.buildActivity(NewSurveyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSurveyListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_survey_teacher);
        // Waits for four surveys, then scrolls to the third so that its view holder exists before
        // it is clicked.
        AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        rows.scrollToPosition(2);
        AppTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The list starts the survey for a result, so the intent is read from
        // getNextStartedActivityForResult.
        NewSurveyTeacherDetailActivity survey = Robolectric.buildActivity(NewSurveyTeacherDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup questions = survey.findViewById(R.id.ll_survey_detail);
        AppTestSupport.waitFor(() -> questions.getChildCount() == 1);
        // The picture button starts the picker for a result, and that started intent is answered
        // below.
        questions.findViewById(R.id.img_select_pic).performClick();
        File photo = new File(survey.getCacheDir(), "drawing.jpg");
        byte[] bytes = "a drawing of a house".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        LocalMedia media = new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg");
        // what the picker hands back for compress(true)
        media.setCompressed(true);
        media.setCompressPath(photo.getAbsolutePath());
        // The picker's intent is answered with RESULT_OK and the single media item, as if a photo
        // had been picked.
        shadowOf(survey).receiveResult(shadowOf(survey).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        AppTestSupport.waitFor(() -> true);
        survey.findViewById(R.id.text_survey_submit).performClick();
        // Robolectric records the service start but does not run it, so the test builds the
        // service from that intent and starts it.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(SurveyUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The survey finishes once the answers have been submitted.
        AppTestSupport.waitFor(survey::isFinishing);

        // the key the s3-info ticket named
        AppTestSupport.waitFor(() -> AppTestSupport.lastUpload() != null);
        // The key field of the storage post names where the bytes were put, and the server must
        // hold exactly the file's bytes under it.
        String key = server.last("POST", "/").fields.get("key");
        assertArrayEquals(bytes, server.upload(key));
        // The questions field is a JSON array; its first answer must be question 1311, with the
        // uploaded key as its file url.
        JsonObject answer = JsonParser.parseString(server.last("POST", "/api/new_app_survey/submit_survey/").fields.get("questions"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1311, answer.get("id").getAsInt());
        assertEquals(key, answer.getAsJsonArray("files").get(0).getAsJsonObject().get("file_url").getAsString());
    }

    /** The server turns the first answers down; the photo is sent again and listed once. */
    @Test
    public void aSecondSubmitListsThePhotoOnce() throws Exception {
        // This answer makes the first submit fail, which is seen through the save-failed toast.
        server.add("POST", "/api/new_app_survey/submit_survey/", 200, "{\"status\": 0}");
        NewSurveyTeacherDetailActivity survey = surveyWithADrawing();
        survey.findViewById(R.id.text_survey_submit).performClick();
        startTheUploadService();
        AppTestSupport.waitFor(() -> survey.getString(R.string.survey_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Resetting drops that answer, so the second submit gets the default answer and succeeds.
        server.reset();
        survey.findViewById(R.id.text_survey_submit).performClick();
        startTheUploadService();
        AppTestSupport.waitFor(survey::isFinishing);

        JsonObject answer = JsonParser.parseString(server.last("POST", "/api/new_app_survey/submit_survey/").fields.get("questions"))
                .getAsJsonArray().get(0).getAsJsonObject();
        // A single file entry shows that the retry did not add the photo a second time.
        assertEquals(1, answer.getAsJsonArray("files").size());
    }

    /** A refused upload ticket gives the photo up, so the service stops instead of staying on. */
    @Test
    public void theUploadServiceStopsWhenTheTicketIsRefused() throws Exception {
        server.add("POST", "/api/fileupload/s3-info/", 500, "{}");
        // The service is given one photo record directly, through the intent extra
        // "uploadRecordPhotoList", without any survey screen.
        RecordUploadPhoto photo = new RecordUploadPhoto();
        photo.setBatchId(1311);
        photo.setUuid("photo-1");
        photo.setPhotoUri(new File(RuntimeEnvironment.getApplication().getCacheDir(), "drawing.jpg").getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyUploadService.class)
                .putParcelableArrayListExtra("uploadRecordPhotoList", new ArrayList<>(Collections.singletonList(photo)));
        SurveyUploadService service = Robolectric.buildService(SurveyUploadService.class, intent).create().startCommand(0, 1).get();
        // The service must stop itself after the ticket has failed.
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /** The storage host turns the photo down: it is not counted as uploaded, and the answers are not sent. */
    @Test
    public void aPhotoTheStorageTurnsDownIsNotCountedAsUploaded() throws Exception {
        // The storage post to "/" is refused with 403.
        server.add("POST", "/", 403, "<Error><Code>AccessDenied</Code></Error>");
        NewSurveyTeacherDetailActivity survey = surveyWithADrawing();
        survey.findViewById(R.id.text_survey_submit).performClick();
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        SurveyUploadService service = Robolectric.buildService(SurveyUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());

        // The private list downloadedFiles stays empty, and no submit request ever reaches the
        // server.
        assertTrue(AppTestSupport.<List<?>>field(survey, "downloadedFiles").isEmpty());
        assertNull(server.last("POST", "/api/new_app_survey/submit_survey/"));
    }

    /** A box checked for a first submit and then unchecked leaves its required question open. */
    @Test
    public void aRequiredQuestionUncheckedAgainIsNotSent() throws Exception {
        // Both questions are required: the first is answered through a list of rows that hold
        // multi options, and the second through a radio group with a single option.
        server.add("GET", "/api/new_app_survey/view_survey/", 200, "[{\"title\": \"Which club suits each teacher?\", \"check_post\": true,"
                + " \"id\": 1304, \"type\": 1, \"options\": [{\"name\": \"Chess\", \"id\": 1404}, {\"name\": \"Drama\", \"id\": 1405}],"
                + " \"posts\": [{\"name\": \"Ms Tan\", \"id\": 77}], \"is_required\": true}, {\"title\": \"Which trip do you prefer?\","
                + " \"check_post\": false, \"id\": 1301, \"type\": 0, \"options\": [{\"name\": \"Farm visit\", \"id\": 1401}], \"is_required\": true}]");
        NewSurveyTeacherDetailActivity survey = Robolectric.buildActivity(NewSurveyTeacherDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSurveyTeacherDetailActivity.class)
                        .putExtra("surveyId", 1201)).setup().get();
        ViewGroup questions = survey.findViewById(R.id.ll_survey_detail);
        AppTestSupport.waitFor(() -> questions.getChildCount() == 2);
        RecyclerView people = questions.getChildAt(0).findViewById(R.id.rv_choice);
        // The nested list lays out no rows until it is measured and laid out, so it is given a
        // 1080-pixel width by hand.
        people.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        people.layout(0, 0, 1080, people.getMeasuredHeight());
        View chess = ((ViewGroup) people.getChildAt(0).findViewById(R.id.ll_multi_option)).getChildAt(0);
        // Chess is checked and the survey submitted while the second question is still open; Chess
        // is then unchecked, the second question answered, and the survey submitted again.
        chess.performClick();
        survey.findViewById(R.id.text_survey_submit).performClick();
        AppTestSupport.waitFor(() -> true);
        chess.performClick();
        ((ViewGroup) questions.getChildAt(1).findViewById(R.id.rg_single_option)).getChildAt(0).performClick();
        survey.findViewById(R.id.text_survey_submit).performClick();
        // A hidden loading dialog is taken as the sign that the answers were not sent.
        assertFalse("the answers are not sent", survey.loadingDialog.isShowing());
    }

    /** Opens survey 1203 and attaches a drawing to its question, as the picker hands it back. */
    private static NewSurveyTeacherDetailActivity surveyWithADrawing() throws Exception {
        // Survey 1203 has a single question, which takes a picture.
        NewSurveyTeacherDetailActivity survey = Robolectric.buildActivity(NewSurveyTeacherDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSurveyTeacherDetailActivity.class)
                        .putExtra("surveyId", 1203)).setup().get();
        ViewGroup questions = survey.findViewById(R.id.ll_survey_detail);
        AppTestSupport.waitFor(() -> questions.getChildCount() == 1);
        questions.findViewById(R.id.img_select_pic).performClick();
        File photo = new File(survey.getCacheDir(), "drawing.jpg");
        Files.write(photo.toPath(), "a drawing of a house".getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia(photo.getAbsolutePath(), 0, "image/jpeg");
        media.setCompressed(true);
        media.setCompressPath(photo.getAbsolutePath());
        shadowOf(survey).receiveResult(shadowOf(survey).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        AppTestSupport.waitFor(() -> true);
        return survey;
    }

    /**
     * Builds and starts the service from the intent the submit started, because Robolectric only
     * records that start.
     */
    private static void startTheUploadService() throws Exception {
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(SurveyUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    }
}
