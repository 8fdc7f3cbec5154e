/*
 * Shows one scheduled online lesson, with an action button and a help popup that gives the
 * meeting's join details. initData takes the lesson passed under the "lesson" extra. Each onResume
 * then requests that lesson by id from the server, and onSuccess passes the result to
 * bindSchedule. bindSchedule fills the texts, the HTML description, the cover image and the
 * button, and it also sets meetingId, meetingPassword, meetingLink, hintFormat and hasJoinUrl.
 * showHelpPopup reads those fields later, so its text depends on the last successful bind. Clicks
 * on the help row and the button arrive through onViewClicked.
 */
package com.zenvetia.diibear.module.onlineteaching;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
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

public class DetailOnlineLessonActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_lesson_name)
    TextView etLessonName;
    @BindView(R.id.tv_lesson_date)
    TextView tvLessonDate;
    @BindView(R.id.tv_lesson_start_time)
    TextView tvLessonStartTime;
    @BindView(R.id.tv_lesson_end_time)
    TextView tvLessonEndTime;
    @BindView(R.id.et_lesson_speaker)
    TextView etLessonSpeaker;
    /**
     * Rebuilt on each bind with internal attendee ids and, for each class, the class id and its
     * student ids.
     */
    private ScheduleParam.AttendeeBean attendeeParam;
    private MeetingModel meetingModel;
    @BindView(R.id.iv_select_pic)
    ImageView ivSelectPic;
    @BindView(R.id.et_lesson_description)
    TextView etLessonDescription;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;

    /**
     * Kept so that a second click on the help row can dismiss the popup that is already showing.
     */
    private PopupWindow helpPopup;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    /**
     * Taken from the intent extras; only its id is used, to fetch fresh data from the server.
     */
    private Schedule schedule;
    private String meetingId;
    private String meetingPassword;
    private String meetingLink;
    /**
     * Format for the help text; String.format gives it meeting id, password and link, in that
     * order.
     */
    private String hintFormat;
    private Schedule loadedSchedule;
    private List<String> picPaths = new ArrayList<>();
    private boolean hasJoinUrl = false;
    /**
     * Decides whether the action button is enabled when a meeting can be started or the lesson
     * status is 2.
     */
    private boolean buttonEnabled = true;

    /**
     * Returns at once when no lesson came in the extras. Otherwise it requests the lesson by id,
     * so id 42 gives "/api/broadcasting/schedule/42/". The loading dialog shows on start and is
     * hidden again on failure, finish or success.
     */
    private void loadSchedule() {
        if(schedule == null) {
            return;
        }
        HttpClient.get(String.format("/api/broadcasting/schedule/%1$d/", schedule.getId()), activity, new HttpClient.ResponseCallback<Schedule>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadDialog();
            }

            @Override
            public void onFailure(int code, String description, String responseString) {
                super.onFailure(code, description, responseString);
                cancelLoadDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelLoadDialog();
            }

            @Override
            public Schedule parse(String responseString) {
                // JsonUtils turns the raw body into a Schedule; onSuccess binds the result only
                // when it is non-null.
                Schedule result = JsonUtils.fromJson(responseString, Schedule.class);
                return result;
            }

            @Override
            public void onSuccess(Schedule data) {
                if(data != null) {
                    // The latest server copy is kept in loadedSchedule as well as being shown.
                    loadedSchedule = data;
                    bindSchedule(data);
                }
                cancelLoadDialog();
            }
        });
    }

    /**
     * Fills every view from a loaded schedule and works out the help values and the button state.
     * Attendees are also copied into request form in attendeeParam, and their names are joined
     * with commas in a local builder.
     */
    private void bindSchedule(Schedule data) {
        etLessonName.setText(data.getName());
        StringBuilder sb = new StringBuilder("");
        if (data.getAttendee()!=null){
            attendeeParam = new ScheduleParam.AttendeeBean();
            // Both attendee lists are read without a null check; the size test only skips lists
            // that are empty.
            if(data.getAttendee().getInternal().size()>0) {
                for (Schedule.AttendeeBean.InternalBean bean : data.getAttendee().getInternal()) {

                    attendeeParam.getInternal().add(bean.getId());
                    sb.append(bean.getName() + ",");
                }
            }
            if(data.getAttendee().getStudents().size()>0) {
                for (Schedule.AttendeeBean.StudentsBeanX bean : data.getAttendee().getStudents()) {
                    // A class with all students attending adds its name once; otherwise each
                    // student's name is added. In both cases every student id of the class goes
                    // into the request form, so class 7 with students 3 and 5 becomes {klass_id 7,
                    // students [3, 5]}.
                    if (bean.isAll_students()) {
                        sb.append(bean.getKlass_name() + ",");
                    } else {
                        for (Schedule.AttendeeBean.StudentsBeanX.StudentsBean s : bean.getStudents()) {
                            sb.append(s.getName() + ",");
                        }
                    }
                    ScheduleParam.AttendeeBean.StudentsBeanX student = new ScheduleParam.AttendeeBean.StudentsBeanX();
                    student.setKlass_id(bean.getKlass_id());
                    List<Long> klassStudent = new ArrayList<>();
                    for (Schedule.AttendeeBean.StudentsBeanX.StudentsBean s : bean.getStudents()) {
                        klassStudent.add(s.getId());
                    }
                    student.setStudents(klassStudent);
                    attendeeParam.getClasses().add(student);
                }
            }
        }
        tvLessonDate.setText(data.getScheduled_date());
        tvLessonStartTime.setText(data.getStart_time());
        tvLessonEndTime.setText(data.getEnd_time());
        etLessonSpeaker.setText(data.getSpeaker());
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(activity, etLessonDescription);
        // Newlines are turned into <br> before HTML parsing, because Html.fromHtml would otherwise
        // collapse them. A null description is shown as empty text.
        String desStr = data.getDescription() == null ? "" : data.getDescription().replace("\n", "<br>");
        etLessonDescription.setText(Html.fromHtml(desStr, htmlImageGetter, null));
        etLessonDescription.setMovementMethod(LinkMovementMethod.getInstance());
        // The help row appears only after a bind, so the popup always has values that were derived
        // from a schedule.
        rlHelp.setVisibility(View.VISIBLE);

        // These resource strings are the defaults. Each one is replaced below only when the
        // lesson's meeting supplies a non-empty value, and a meeting id also switches the hint to
        // its second format.
        meetingId = getResources().getString(R.string.lesson_meeting_id);
        meetingPassword = getResources().getString(R.string.lesson_meeting_password);
        meetingLink = getResources().getString(R.string.lesson_meeting_link);
        hintFormat = getResources().getString(R.string.lesson_meeting_hint);
        if(data != null && data.getZoom_meeting() != null && !StringUtils2.isEmpty(data.getZoom_meeting().getMeeting_id())) {
            meetingId = data.getZoom_meeting().getMeeting_id();
            hintFormat = getResources().getString(R.string.lesson_meeting_hint2);
        }
        if(data != null && data.getZoom_meeting() != null && !StringUtils2.isEmpty(data.getZoom_meeting().getMeeting_password())) {
            meetingPassword = data.getZoom_meeting().getMeeting_password();
        }
        if(data != null && data.getZoom_meeting() != null && !StringUtils2.isEmpty(data.getZoom_meeting().getJoin_url())) {
            meetingLink = data.getZoom_meeting().getJoin_url();
            // Once set, the help popup offers a button that copies the join link.
            hasJoinUrl = true;
        }
        // A picked local file is shown if one exists. Otherwise the cover URL loads with 10-pixel
        // rounded corners and the default lesson drawable as placeholder and on error, and Glide
        // caches it on disk.
        if (picPaths != null && picPaths.size() > 0) {
            File file = new File(picPaths.get(0));
            Glide.with(getApplicationContext()).load(file).into(ivSelectPic);
        } else {
            RequestOptions options = new RequestOptions().centerCrop();
            options = RequestOptions.bitmapTransform(new RoundedCorners(10)).error(R.drawable.ic_lesson_default).placeholder(R.drawable.ic_lesson_default).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getApplicationContext()).load(data.getCover()).apply(options).into(ivSelectPic);
        }
        // A lesson that can be started shows the start label. Status 2 shows start when the
        // meeting has a user id, otherwise join. Any other status shows a disabled join button. In
        // the first two cases buttonEnabled decides whether the button is enabled.
        if (data.isCan_start_meeting()) {
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(getResources().getString(R.string.string_lesson_start));
            if(buttonEnabled) {
                tvButton.setEnabled(true);
            }
            else {
                tvButton.setEnabled(false);
            }
        }
        else if(data.getStatus() == 2){
            if (!StringUtils2.isEmpty(data.getZoom_meeting().getUser_id())) {
                meetingModel = new MeetingModel();
                // The meeting id must be a decimal number here, because Long.parseLong throws
                // NumberFormatException on anything else, including an empty id.
                meetingModel.setZoom_meeting_id(Long.parseLong(data.getZoom_meeting().getMeeting_id()));
                meetingModel.setZoom_user_id(data.getZoom_meeting().getUser_id());
                meetingModel.setZoom_jwt_token(data.getZoom_meeting().getJwt_token());
                tvButton.setText(getResources().getString(R.string.string_lesson_start));
            }
            else {
                tvButton.setText(getResources().getString(R.string.string_lesson_join));
            }
            tvButton.setVisibility(View.VISIBLE);
            if(buttonEnabled) {
                tvButton.setEnabled(true);
            }
            else {
                tvButton.setEnabled(false);
            }
        }
        else {
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setEnabled(false);
            tvButton.setText(getResources().getString(R.string.string_lesson_join));
        }
    }

    /**
     * Builds a new popup on every call, as wide as the screen minus 200 pixels; a 1080-pixel-wide
     * screen gives a popup 880 pixels wide.
     */
    private void showHelpPopup() {
        View _view = LayoutInflater.from(this).inflate(R.layout.layout_pop_help, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        helpPopup = new PopupWindow(_view, width - 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_help = (TextView) _view.findViewById(R.id.tv_help);
        TextView tv_ok = (TextView) _view.findViewById(R.id.tv_ok);
        TextView tv_copy = (TextView) _view.findViewById(R.id.tv_copy);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpPopup.dismiss();
            }
        });
        // The copy button appears only when a join URL was bound, because otherwise meetingLink
        // holds only the resource default.
        if (hasJoinUrl) {
            tv_copy.setVisibility(View.VISIBLE);
        }
        else {
            tv_copy.setVisibility(View.GONE);
        }
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the current meetingLink on the clipboard as plain text, then closes the
                // popup.
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", meetingLink);
                clipboard.setPrimaryClip(clip);
                helpPopup.dismiss();
            }
        });
        tv_help.setText(String.format(hintFormat, meetingId, meetingPassword, meetingLink));
        helpPopup.setTouchable(true);
        // Outside touches do not dismiss the popup; it closes through OK, copy or another click on
        // the help row.
        helpPopup.setOutsideTouchable(false);
        helpPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_button));
        // The window is dimmed to 70% while the popup shows. The dismiss listener restores full
        // opacity, so every way of closing the popup undoes the dimming.
        setWindowAlpha(0.7f);
        helpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        helpPopup.showAtLocation(rlMain, Gravity.CENTER, 0, 0);
    }


    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // If the extra is missing, schedule stays null and loadSchedule does nothing.
            schedule = (Schedule) bundle.getParcelable("lesson");
        }
        titleBar.setTitle(R.string.string_lesson_title_detail);
    }

    /**
     * Changes the opacity of the whole activity window; the modified attributes take effect only
     * once they are written back with setAttributes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_online_lesson;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lesson is fetched again each time the activity returns to the foreground, not only
        // when it is first shown.
        loadSchedule();
    }

    @OnClick({R.id.rl_help, R.id.tv_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_help:
                // A click on the help row toggles the popup: it closes the open one or builds and
                // shows a new one.
                if (helpPopup != null && helpPopup.isShowing()) {
                    helpPopup.dismiss();
                } else {
                    showHelpPopup();
                }
                break;
            case R.id.tv_button://开会
                onStartMeeting();
                break;
        }
    }

    private void onStartMeeting() {
    }

}
