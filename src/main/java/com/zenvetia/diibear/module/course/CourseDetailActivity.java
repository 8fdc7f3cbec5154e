/*
 * Looks up one application by its student class id with a GET request and fills four text views
 * from the parsed lesson. The loading dialog is shown when the request starts and hidden when it
 * finishes. The views are found in initData before loadDetail runs, because onSuccess writes to
 * them.
 */
package com.zenvetia.diibear.module.course;

import android.view.View;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.newcourse.NewCourseSignedRecord;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

/**
 * The lesson arranged for an approved make-up / reschedule application (apply_status 2): class,
 * date and weekday, time and teacher. Started with the lesson's "student_klass_id"; the
 * application is read back from /api/enrichment/apply_reschedule/, where it was posted.
 */
public class CourseDetailActivity extends BaseActivity {

    private CommonTitleBar title_bar;
    private TextView tv_course_name;
    private TextView tv_course_date;
    private TextView tv_course_time;
    private TextView tv_course_teacher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        title_bar = findViewById(R.id.title_bar);
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_course_date = findViewById(R.id.tv_course_date);
        tv_course_time = findViewById(R.id.tv_course_time);
        tv_course_teacher = findViewById(R.id.tv_course_teacher);
        title_bar.setTitleTxt(getString(R.string.txt_course_detail));
        title_bar.setLeftBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no extra the id is -1, and the request is still sent with that value.
        loadDetail(getIntent().getIntExtra("student_klass_id", -1));
    }

    private void loadDetail(int studentKlassId) {
        // For example, id 57 gives /api/enrichment/apply_reschedule/?student_klass_id=57.
        String url = String.format("/api/enrichment/apply_reschedule/?student_klass_id=%1$d", studentKlassId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NewCourseSignedRecord.LessonsBean>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NewCourseSignedRecord.LessonsBean parseResponse(String body) {
                // The whole body is parsed as one lesson object; this type must match the
                // callback's type parameter.
                return JsonUtils.fromJson(body, NewCourseSignedRecord.LessonsBean.class);
            }

            @Override
            public void onSuccess(NewCourseSignedRecord.LessonsBean lesson) {
                // A null result leaves the labels as the layout set them.
                if (lesson == null) {
                    return;
                }
                tv_course_name.setText(lesson.getClass_name());
                // Date and weekday share one label, joined by a single space.
                tv_course_date.setText(lesson.getDate() + " " + lesson.getWeek());
                tv_course_time.setText(lesson.getClass_time());
                tv_course_teacher.setText(lesson.getTeacher_name());
            }

            @Override
            public void onFinish() {
                // Hides the dialog that onStart showed.
                hideLoading();
            }
        });
    }
}
