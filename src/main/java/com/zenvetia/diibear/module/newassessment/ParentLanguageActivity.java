/*
 * Lets a guardian type words about one assessment subject, confirm them in a dialog and post them
 * to the server, then, on a status of 1, shows a success dialog whose countdown closes this screen
 * and the two assessment screens beneath it. The subject id is read from the launching intent in
 * initData; onClick opens the confirm dialog, its release button calls saveAssessment, and that
 * request's success callback calls showSuccessDialog. Each countdown tick runs on the Timer
 * thread, hops to the UI thread, decrements countdown and sends it through handler, which either
 * updates timerText or finishes the screens. onDestroy stops the timer and drops queued messages.
 */
package com.zenvetia.diibear.module.newassessment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.Dialog.SendToTeacherDialog;
import com.zenvetia.diibear.view.Dialog.SendToTeacherSuccessDialog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ParentLanguageActivity extends BaseActivity {

    @BindView(R.id.btn_save_change)
    CustomerButton btn_save_change;
    @BindView(R.id.edt_speak)
    EditText edt_speak;
    @BindView(R.id.iv_speech)
    ImageView iv_speech;
    @BindView(R.id.rl_record_hint)
    RelativeLayout rl_record_hint;
    @BindView(R.id.relative_all)
    RelativeLayout relative_all;
    /**
     * Created only in showSuccessDialog; handler's update branch writes to it, and the only
     * messages handler gets come from the timer task scheduled after this view exists.
     */
    private CustomerTextView timerText;
    /**
     * Stays -1 when the intent carries no "student_subject_id", and is sent to the server as it
     * stands.
     */
    private int subjectId = -1;
    private LinkedHashMap<String, Integer> pointList = new LinkedHashMap<>();
    /**
     * Seconds left, starting at 5 to match the first text. Ticks come at 1 s, 2 s, … and each
     * decrements before sending, so handler receives 4, 3, 2, 1, 0 and then -1 at about 6 s, which
     * closes the screens.
     */
    int countdown = 5;
    /**
     * One Timer for the activity's life; once cancelled, java.util.Timer accepts no new tasks, so
     * the countdown can run only once.
     */
    private Timer countdownTimer = new Timer();
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the countdown value; only a negative value means time has run out.
            if(msg.what < 0) {
                // Finishes the two assessment screens through their static instance fields, then
                // cancels the timer so no further ticks arrive, then closes this screen.
                AssessmentContentActivity.instance.finish();
                AssessmentListActivity.instance.finish();
                countdownTimer.cancel();
                ParentLanguageActivity.this.finish();
            }else {
                // The format string receives the seconds left, e.g. 3 after the second tick.
                timerText.setText(String.format(getResources().getString(R.string.text_assessment_release_timer), msg.what));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_language;
    }

    @Override
    protected void initData() {
        super.initData();
        subjectId = getIntent().getIntExtra("student_subject_id", -1);
        initView();
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_change:

                if (edt_speak.getText() == null) {
                    return;
                }

                // Confirmation dialog: cancel only dismisses it, while release dismisses it and
                // then starts the save request.
                SendToTeacherDialog.Builder builder = new SendToTeacherDialog.Builder(activity);
                builder.setContent(getResources().getString(R.string.text_assessment_submit_confirm));
                builder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setReleaseListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveAssessment();
                    }
                });
                builder.create().show();

                break;
        }

    }

    private void initView() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer ends new ticks, and clearing the handler drops countdown messages
        // already queued, so nothing touches timerText or finishes screens after this activity is
        // destroyed.
        countdownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts the guardian's words for this subject to the current child's save endpoint. The
     * loading indicator is shown in onStart and hidden on cancel, failure, error or success.
     */
    private void saveAssessment() {
        // String.valueOf turns the Editable into its plain text.
        String guardianWords = String.valueOf(edt_speak.getText());
        // Builds the path from the current child's id, e.g. id 42 gives
        // "/api/student/42/save_assessment_subject/".
        String url = String.format("/api/student/%1$d/save_assessment_subject/", GlobalState.currentChild.getId());
        JsonObject request = new JsonObject();
        // Body sent is {"student_subject_id": subjectId, "guardian_words": text}.
        request.addProperty("student_subject_id", subjectId);
        request.addProperty("guardian_words", guardianWords);

        HttpClient.post(url, request, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onCancelled() {
                super.onCancelled();
                hideLoading();
            }

            @Override
            public void onFailure(IOException e, String response) {
                super.onFailure(e, response);
                hideLoading();
            }

            @Override
            public void onError(int code, String response, String e) {
                super.onError(code, response, e);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public Integer parse(String response) {
                // Gson's getAsJsonObject throws if the reply body is not a JSON object; otherwise
                // the "status" field is returned as an int, or null when absent.
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                if (json.has("status"))
                    return json.get("status").getAsInt();
                return null;
            }

            @Override
            public void onSuccess(Integer response) {
                hideLoading();
                // A reply without "status" (null) or with any status other than 1 shows nothing.
                if (response != null && response == 1) {
                    // success
                    showSuccessDialog();
                }

            }
        });

    }

    private void showSuccessDialog() {
        SendToTeacherSuccessDialog.Builder builder = new SendToTeacherSuccessDialog.Builder(this.activity);
        // A new text view on each call; handler's tick updates go to this instance.
        timerText = new CustomerTextView(this);
        builder.setContent(timerText);
        // Shows 5, matching the starting value of countdown before the first tick.
        timerText.setText(String.format(getResources().getString(R.string.text_assessment_release_timer), 5));

        builder.setThemeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.log("dev click look old theme");
                // This button closes only two screens and cancels countdownTimer; the list
                // screen below is left open.
                countdownTimer.cancel();
                // Drops tick messages already queued so a late -1 cannot finish the screens a
                // second time.
                handler.removeCallbacksAndMessages(null);
                AssessmentContentActivity.instance.finish();
                ParentLanguageActivity.this.finish();
            }
        });
        builder.create().show();
        // The task runs on the Timer's own thread, so the decrement and send are posted to the UI
        // thread, and countdown is only changed there.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // "run()" is called after every x seconds you
                // would set in timer.schedule call

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        countdown--;
                        handler.sendEmptyMessage(countdown);
                    }
                });
            }
        };
        // First tick after one second, then one each second until the timer is cancelled.
        countdownTimer.schedule(task, 1000, 1000);
    }
}
