/*
 * Shows the details of one scheduled online lesson. initData reads the "lesson" Schedule from the
 * intent extras. Each onResume fetches a fresh copy from the broadcasting schedule endpoint for
 * the current child, and bindSchedule writes it into the views. bindSchedule also rebuilds the
 * attendee ids, resolves the meeting id, password and link from string-resource defaults, and sets
 * the action button's state. The help icon toggles a dimmed popup of help text with a clickable
 * download link.
 */
package com.zenvetia.diibear.module.onlineteaching;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MeetingModel;
import com.zenvetia.diibear.model.Schedule;
import com.zenvetia.diibear.model.ScheduleParam;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.HtmlImageGetter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailOnlineLesson2Activity extends BaseActivity {

    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;

    @BindView(R.id.tv_lesson_date)
    TextView tvLessonDate;

    @BindView(R.id.tv_lesson_start_time)
    TextView tvLessonStartTime;

    @BindView(R.id.tv_lesson_end_time)
    TextView tvLessonEndTime;

    @BindView(R.id.iv_select_pic)
    ImageView ivSelectPic;

    @BindView(R.id.et_lesson_name)
    TextView etLessonName;

    @BindView(R.id.et_lesson_description)
    TextView etLessonDescription;

    @BindView(R.id.et_lesson_speaker)
    TextView etLessonSpeaker;

    @BindView(R.id.et_lesson_speaker_email)
    TextView etLessonSpeakerEmail;

    @BindView(R.id.et_lesson_study_buddy)
    TextView etLessonStudyBuddy;

    @BindView(R.id.tv_button)
    TextView tvButton;

    /**
     * Filled only when the schedule status is 2 and the meeting carries a user id.
     */
    private MeetingModel meetingModel;
    /**
     * Ids of internal attendees and of each class's students, rebuilt from every successful
     * response.
     */
    private ScheduleParam.AttendeeBean attendee;
    private PopupWindow helpPopup;
    private Schedule lesson;
    private String meetingLink;
    private Schedule fetchedSchedule;

    /**
     * When non-empty, its first path is shown as a local file instead of the schedule cover.
     */
    private List<String> selectedPics = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_online_lesson2;
    }

    @Override
    protected void initData() {
        super.initData();

        // Without extras, lesson stays null and loadSchedule returns without sending a request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            lesson = extras.getParcelable("lesson");
        }

        titleBar.setTitle(R.string.string_lesson_title_detail);
        // Makes the email and study-buddy text selectable so the user can copy it.
        etLessonSpeakerEmail.setTextIsSelectable(true);
        etLessonStudyBuddy.setTextIsSelectable( true);
    }

    /**
     * Runs from onResume, so returning to the screen refetches. The lesson id fills the %1$d slot:
     * an id of 42 gives /api/broadcasting/schedule/42/.
     */
    private void loadSchedule() {
        if (lesson == null)
            return;
        String path = String.format("/api/broadcasting/schedule/%1$d/", lesson.getId());
        Map<String, String> params = new ArrayMap<>();
        params.put("child_id", "" + GlobalState.currentChild.getId());
        HttpClient.request(path, params, activity, new HttpClient.ResponseCallback<Schedule>() {

            @Override
            public void onFailure(int errorCode, String message, String errorData) {
                super.onFailure(errorCode, message, errorData);
                hideLoading();
            }

            @Override
            public Schedule parseResponse(String data) {
                return JsonUtils.fromJson(data, Schedule.class);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                hideLoading();
            }

            @Override
            public void onSuccess(Schedule schedule) {
                // A null parse result leaves the views showing the previous data. The loading
                // indicator is hidden on success, failure and cancel alike.
                if(schedule != null) {
                    fetchedSchedule = schedule;
                    bindSchedule(schedule);
                }
                hideLoading();
            }
        });
    }

    private void bindSchedule(Schedule schedule) {
        etLessonName.setText(schedule.getName());
        // Names are appended each followed by a comma, for example "Ann,Bob,".
        StringBuilder attendTo = new StringBuilder("");
        if (schedule.getAttendee() != null) {
            // A new bean on each bind keeps repeated resumes from piling up duplicate ids.
            attendee = new ScheduleParam.AttendeeBean();
            if (schedule.getAttendee().getInternal().size() > 0) {
                for (Schedule.AttendeeBean.InternalBean internalBean : schedule.getAttendee().getInternal()) {
                    attendTo.append(internalBean.getName()).append(",");
                    attendee.getInternal().add(internalBean.getId());
                }
            }

            if (schedule.getAttendee().getStudents().size() > 0) {
                for (Schedule.AttendeeBean.StudentsBeanX student : schedule.getAttendee().getStudents()) {
                    // For a whole class, the class name goes into the text instead of student
                    // names. Either way, every listed student id is still collected below.
                    if (student.isAll_students()) {
                        attendTo.append(student.getKlass_name()).append(",");
                    } else {
                        for (Schedule.AttendeeBean.StudentsBeanX.StudentsBean studentsBean : student.getStudents()) {
                            attendTo.append(studentsBean.getName()).append(",");
                        }
                    }

                    ScheduleParam.AttendeeBean.StudentsBeanX tempClasses = new ScheduleParam.AttendeeBean.StudentsBeanX();
                    tempClasses.setKlass_id(student.getKlass_id());
                    List<Long> allStudents = new ArrayList<>();
                    for (Schedule.AttendeeBean.StudentsBeanX.StudentsBean studentsBean : student.getStudents()) {
                        allStudents.add(studentsBean.getId());
                    }
                    tempClasses.setStudents(allStudents);
                    attendee.getClasses().add(tempClasses);
                }
            }
        }

        tvLessonDate.setText(schedule.getScheduled_date());
        tvLessonStartTime.setText(schedule.getStart_time());
        tvLessonEndTime.setText(schedule.getEnd_time());

        etLessonSpeaker.setText(schedule.getSpeaker());
        etLessonSpeakerEmail.setText(schedule.getEmails());

        HtmlImageGetter mHtmlImageGetter2 = new HtmlImageGetter(activity, etLessonStudyBuddy);
        // With no study-buddy HTML the view keeps whatever text it had before.
        if (schedule.getEstuddy_buddy() != null) {
            etLessonStudyBuddy.setText(Html.fromHtml(schedule.getEstuddy_buddy(), mHtmlImageGetter2, null));
        }

        HtmlImageGetter mHtmlImageGetter = new HtmlImageGetter(activity, etLessonDescription);
        // Raw newlines are collapsed by Html.fromHtml, so they become <br> to keep line breaks.
        // The description must not be null.
        String description = schedule.getDescription().replace("\n", "<br>");
        etLessonDescription.setText(Html.fromHtml(description, mHtmlImageGetter, null));

        // LinkMovementMethod makes the anchor spans produced by fromHtml respond to taps.
        etLessonDescription.setMovementMethod(LinkMovementMethod.getInstance());
        etLessonStudyBuddy.setMovementMethod(LinkMovementMethod.getInstance());

        rlHelp.setVisibility(View.VISIBLE);


        // Each value starts as a string-resource default and is replaced by the meeting's field
        // only when that field is non-empty. The hint switches to the second variant only when a
        // meeting id is present.
        String sMeetingID = getResources().getString(R.string.lesson_meeting_id);
        String sMeetingPassword = getResources().getString(R.string.lesson_meeting_password);
        meetingLink = getResources().getString(R.string.lesson_meeting_link);

        String helpHint = getResources().getString(R.string.lesson_meeting_hint);
        if (schedule != null && schedule.getZoom_meeting() != null && !StringUtils2.isEmpty(schedule.getZoom_meeting().getMeeting_id())) {
            sMeetingID = schedule.getZoom_meeting().getMeeting_id();
            helpHint = getResources().getString(R.string.lesson_meeting_hint2);
        }

        if (schedule != null && schedule.getZoom_meeting() != null && !StringUtils2.isEmpty(schedule.getZoom_meeting().getMeeting_password())) {
            sMeetingPassword = schedule.getZoom_meeting().getMeeting_password();
        }

        if (schedule != null && schedule.getZoom_meeting() != null && !StringUtils2.isEmpty(schedule.getZoom_meeting().getJoin_url())) {
            meetingLink = schedule.getZoom_meeting().getJoin_url();
        }


        if (this.selectedPics != null && this.selectedPics.size()>0) {
            File frontImg = new File(selectedPics.get(0));
            Glide.with(getApplicationContext()).load(frontImg).into(ivSelectPic);
        } else {
            RequestOptions options = new RequestOptions().centerCrop();
            // Rounded corners with a 10 px radius, the default lesson drawable while loading and
            // on error, and all disk caching enabled.
            options = RequestOptions.bitmapTransform(new RoundedCorners(10)).
                    error(R.drawable.ic_lesson_default).
                    placeholder(R.drawable.ic_lesson_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getApplicationContext()).load(schedule.getCover()).apply(options).into(ivSelectPic);
        }

        // Three button states: start enabled when the server allows starting; enabled when status
        // is 2; otherwise join disabled.
        if (schedule.isCan_start_meeting()) {

            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(getResources().getString(R.string.string_lesson_start));
            tvButton.setEnabled(true);

        } else if (schedule.getStatus() == 2) {

            // In this branch the meeting object must be non-null. A user id marks the viewer as a
            // host, so the label reads start; without one it reads join.
            if (!StringUtils2.isEmpty(schedule.getZoom_meeting().getUser_id())) {

                meetingModel = new MeetingModel();
                // Long.parseLong throws NumberFormatException if the meeting id is not a plain
                // decimal number.
                meetingModel.setZoom_meeting_id(Long.parseLong(schedule.getZoom_meeting().getMeeting_id()));
                meetingModel.setZoom_user_id(schedule.getZoom_meeting().getUser_id());
                meetingModel.setZoom_jwt_token(schedule.getZoom_meeting().getJwt_token());

                tvButton.setText(getResources().getString(R.string.string_lesson_start));

            } else {
                tvButton.setText(getResources().getString(R.string.string_lesson_join));
            }

            tvButton.setVisibility(View.VISIBLE);
            tvButton.setEnabled(true);

        } else {
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setEnabled(false);
            tvButton.setText(getResources().getString(R.string.string_lesson_join));
        }
    }

    private void onStartClicked() {
    }

    /**
     * Creates a new popup on each call, sized to the screen width minus 200 px; a 1080 px screen
     * gives 880 px.
     */
    private void showHelpPopup() {

        View contentView = LayoutInflater.from(DetailOnlineLesson2Activity.this)
                .inflate(R.layout.layout_pop_help_mind, null);
        int iParentWidth= getResources().getDisplayMetrics().widthPixels;
        helpPopup = new PopupWindow(contentView, iParentWidth - 200,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        String link = "http://zoom.com/download";
        String help = getResources().getString(R.string.txt_title_help1).replace("\n", "<br>");
        // Every literal occurrence of the link in the help text is wrapped in an anchor so it
        // becomes tappable. If the resource string lacks that link, the text is unchanged.
        String helpHtml = help.replace(link, "<a href=\"" + link + "\">" + link + "</a>");

        TextView tvHelp1 = (TextView) contentView.findViewById(R.id.tv_help1);
        tvHelp1.setTextIsSelectable(true);
        tvHelp1.setMovementMethod(LinkMovementMethod.getInstance());
        tvHelp1.setText(Html.fromHtml(helpHtml));

        TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tvCopy = (TextView) contentView.findViewById(R.id.tv_copy);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpPopup.dismiss();
            }
        });
        // Hidden, but its listener still copies meetingLink as resolved by the most recent
        // bindSchedule.
        tvCopy.setVisibility(View.GONE);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip;
                myClip = ClipData.newPlainText("Label", meetingLink);
                myClipboard.setPrimaryClip(myClip);

                helpPopup.dismiss();
            }
        });

        helpPopup.setTouchable(true);
        helpPopup.setOutsideTouchable(false);
        helpPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_button));

        // Dims the activity window to 0.7 while the popup shows; the dismiss listener restores
        // full opacity.
        setWindowAlpha(0.7f);
        helpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        helpPopup.showAtLocation(rlMain, Gravity.CENTER, 0, 0);
    }

    /**
     * Alpha is applied to the activity's whole window through its layout parameters.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSchedule();
    }

    @OnClick({R.id.rl_help, R.id.tv_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_help:
                // Tapping help again while the popup is showing closes it instead of opening
                // another.
                if (helpPopup != null && helpPopup.isShowing()) {
                    helpPopup.dismiss();
                } else {
                    showHelpPopup();
                }
                break;
            case R.id.tv_button:
                onStartClicked();
                break;
        }
    }
}
