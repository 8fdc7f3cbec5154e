/*
 * Shows the details of one past lesson: name, date, times, speaker, HTML description and cover,
 * with no help popup and no action button. initData takes the lesson passed under the "lesson"
 * extra. Each onResume then requests it by id from the server, and a non-null result goes to
 * bindSchedule, which fills the views. It uses the same layout as DetailOnlineLessonActivity but
 * binds only part of its views.
 */
package com.zenvetia.diibear.module.onlineteaching;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Schedule;
import com.zenvetia.diibear.model.ScheduleParam;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.HtmlImageGetter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailOnlineLessonActivity extends BaseActivity {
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
     * Filled on each bind with internal attendee ids and, for each class, the class id and its
     * student ids.
     */
    private ScheduleParam.AttendeeBean attendeeParam;
    @BindView(R.id.iv_select_pic)
    ImageView ivSelectPic;
    @BindView(R.id.et_lesson_description)
    TextView etLessonDescription;
    /**
     * Read from the intent extras; only its id is used, to request the current data.
     */
    private Schedule schedule;

    /**
     * Does nothing without a lesson. Otherwise it fetches "/api/broadcasting/schedule/{id}/", so
     * id 42 gives "/api/broadcasting/schedule/42/". The loading dialog shows on start and is
     * hidden on failure, finish and success.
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
                Schedule result = JsonUtils.fromJson(responseString, Schedule.class);
                return result;
            }

            @Override
            public void onSuccess(Schedule data) {
                if(data != null) {
                    bindSchedule(data);
                }
                cancelLoadDialog();
            }
        });
    }

    /**
     * Copies the schedule into the views. It converts attendees into request form in attendeeParam
     * and joins their names with commas in a local builder.
     */
    private void bindSchedule(Schedule data) {
        etLessonName.setText(data.getName());
        StringBuilder sb = new StringBuilder("");
        if (data.getAttendee()!=null){
            attendeeParam = new ScheduleParam.AttendeeBean();
            // Both attendee lists are used without null checks; the size tests only skip lists
            // that are empty.
            if(data.getAttendee().getInternal().size()>0) {
                for (Schedule.AttendeeBean.InternalBean bean : data.getAttendee().getInternal()) {

                    attendeeParam.getInternal().add(bean.getId());
                    sb.append(bean.getName() + ",");
                }
            }
            if(data.getAttendee().getStudents().size()>0) {
                for (Schedule.AttendeeBean.StudentsBeanX bean : data.getAttendee().getStudents()) {
                    // A class with all students attending contributes its name once, otherwise
                    // each student's name. Either way every student id is collected, so class 7
                    // with students 3 and 5 becomes {klass_id 7, students [3, 5]}.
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
        // Converts newlines to <br> so line breaks survive HTML parsing; a null description
        // is shown as empty.
        String desStr = data.getDescription() == null ? "" : data.getDescription().replace("\n", "<br>");
        etLessonDescription.setText(Html.fromHtml(desStr, htmlImageGetter, null));
        etLessonDescription.setMovementMethod(LinkMovementMethod.getInstance());

        RequestOptions options = new RequestOptions().centerCrop();
        // The cover loads with 10-pixel rounded corners, the default lesson drawable as
        // placeholder and on error, and disk caching by Glide.
        options = RequestOptions.bitmapTransform(new RoundedCorners(10)).error(R.drawable.ic_lesson_default).placeholder(R.drawable.ic_lesson_default).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getApplicationContext()).load(data.getCover()).apply(options).into(ivSelectPic);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Without this extra, schedule stays null and no request is made.
            schedule = (Schedule) bundle.getParcelable("lesson");
        }
        titleBar.setTitle(R.string.string_lesson_title_detail);
    }

    @Override
    protected int getLayoutId() {
        // This class never touches the layout's help row or action button.
        return R.layout.activity_detail_online_lesson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lesson is fetched again each time the activity comes back to the foreground.
        loadSchedule();
    }
}
