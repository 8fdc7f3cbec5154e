/*
 * Turns a list of lessons into rows of item_course_signed_record, in one of two modes fixed at
 * construction: signed records or lessons still to come. onCreateViewHolder hands the click
 * listener and the mode to each SignedRecordHolder, and bind picks the icon, texts and button from
 * sign_in, is_try_class and apply_status. Only the apply button reacts to taps; it reports the row
 * position to the listener, which the caller maps back to its own list. weekText is
 * package-visible and is shared with the schedule-day adapter.
 */
package com.zenvetia.diibear.module.course.newcourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newcourse.NewCourseSignedRecord;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.List;

/**
 * Signed-in lessons (status 0) of a class in the new course screens: the lesson time, the sign
 * time or a make-up button that follows apply_status. Same rows as SignedRecordAdapter, read from
 * NewCourseSignedRecord.LessonsBean.
 */
public class NewCourseSignedRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewCourseSignedRecord.LessonsBean> lessons;
    /**
     * Copied into each holder when the holder is created, so it must be set before the list first
     * lays out rows; holders made earlier keep the old listener.
     */
    private OnItemClickListener listener;
    /**
     * Rows of lessons still to come (NewCourseLeftCourseAdapter): no sign-in state, the left-class
     * icon and the reschedule texts, as LeftCourseAdapter.
     */
    private final boolean leftLessons;

    public NewCourseSignedRecordAdapter(List<NewCourseSignedRecord.LessonsBean> lessons) {
        // The public constructor always gives signed-record mode. Left-lesson mode is only
        // reachable from this package through the two-argument constructor, as
        // NewCourseLeftCourseAdapter uses it.
        this(lessons, false);
    }

    NewCourseSignedRecordAdapter(List<NewCourseSignedRecord.LessonsBean> lessons, boolean leftLessons) {
        // kept by reference: the fragment changes this list and notifies the adapter
        this.lessons = lessons;
        this.leftLessons = leftLessons;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null. Its size is read live, so changes the fragment makes show up
        // once it notifies.
        return lessons.size();
    }

    /**
     * The cast in the body holds because onCreateViewHolder makes only SignedRecordHolder,
     * whatever the view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SignedRecordHolder) holder).bind(lessons.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the RecyclerView's layout params apply
        // and the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_signed_record, parent, false);
        return new SignedRecordHolder(v, listener, leftLessons);
    }

    /**
     * Day name for the "Sun".."Sat" code under locale country CN, the code itself elsewhere.
     */
    static String weekText(Context context, String week) {
        // Only the locale's country is checked. With country "US", "Mon" comes back unchanged;
        // with country CN, "Mon" becomes the Monday string. Under CN any code other than Sun to
        // Fri, "Sat" included, gives the Saturday string, and week must be non-null because
        // equalsIgnoreCase is called on it.
        if (!context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            return week;
        }
        return week.equalsIgnoreCase("Sun") ? context.getString(R.string.txt_course_sunday) :
                week.equalsIgnoreCase("Mon") ? context.getString(R.string.txt_course_monday) :
                        week.equalsIgnoreCase("Tue") ? context.getString(R.string.txt_course_tuesday) :
                                week.equalsIgnoreCase("Wed") ? context.getString(R.string.txt_course_wednesday) :
                                        week.equalsIgnoreCase("Thu") ? context.getString(R.string.txt_course_thursday) :
                                                week.equalsIgnoreCase("Fri") ? context.getString(R.string.txt_course_friday) :
                                                        context.getString(R.string.txt_course_saturday);
    }

    static class SignedRecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomerTextView tv_course_time;
        CustomerTextView tv_signed_time;
        CustomerButton btn_apply_course;
        ImageView iv_icon;
        CustomerTextView tv_course_status;
        private OnItemClickListener listener;
        private final boolean leftLessons;

        SignedRecordHolder(View itemView, OnItemClickListener listener, boolean leftLessons) {
            super(itemView);
            this.leftLessons = leftLessons;
            tv_course_time = itemView.findViewById(R.id.tv_course_time);
            tv_signed_time = itemView.findViewById(R.id.tv_signed_time);
            btn_apply_course = itemView.findViewById(R.id.btn_apply_course);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_course_status = itemView.findViewById(R.id.tv_course_status);
            this.listener = listener;
            btn_apply_course.setOnClickListener(this);
            // Done here rather than in bind so the width is doubled once per view, because holders
            // are reused across rows and bind runs again on each reuse. For example, a width of 60
            // px becomes 120 px.
            if (!itemView.getContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                ViewGroup.LayoutParams params = btn_apply_course.getLayoutParams();
                params.width = params.width * 2;
                btn_apply_course.setLayoutParams(params);
            }
        }

        void bind(NewCourseSignedRecord.LessonsBean lesson) {
            Context context = itemView.getContext();
            // Joins date, day name and class time with single spaces; outside CN the day stays a
            // code such as "Tue".
            tv_course_time.setText(lesson.getDate() + " " + weekText(context, lesson.getWeek()) + " " + lesson.getClass_time());
            // Left-lesson rows never take this branch, even with sign_in 1. Holders are recycled,
            // so every path below sets the visibility of each view it relies on, and no state
            // carries over from the row the view showed before.
            if (!leftLessons && lesson.getSign_in() == 1) {
                btn_apply_course.setVisibility(View.GONE);
                tv_course_status.setVisibility(View.GONE);
                tv_signed_time.setVisibility(View.VISIBLE);
                // record_on is put into the sign-time format string as it stands.
                tv_signed_time.setText(String.format(context.getString(R.string.txt_course_sign_time), lesson.getRecord_on()));
                iv_icon.setBackground(context.getResources().getDrawable(R.drawable.ic_signed_sure));
                return;
            }
            tv_signed_time.setVisibility(View.GONE);
            iv_icon.setBackground(context.getResources().getDrawable(leftLessons ? R.drawable.ic_sign_left_class : R.drawable.ic_signed_x));
            // For every unsigned row, trial or not, the button shows only while
            // GlobalState.isNotificationsEnabled is true. The branches below set only its text and
            // background.
            btn_apply_course.setVisibility(GlobalState.isNotificationsEnabled ? View.VISIBLE : View.GONE);
            // A trial lesson gets the grey trial button whatever its apply_status.
            if (lesson.getIs_try_class() == 1) {
                tv_course_status.setVisibility(View.GONE);
                btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_grey_button));
                btn_apply_course.setText(context.getString(R.string.txt_course_try));
                return;
            }
            // -1 apply, 1 cancel, 0 retry, 2 made up / approved (details), others cancelled (retry)
            int status = lesson.getApply_status();
            // In left-lesson mode, statuses -1 and 2 use the plain apply and apply-ok strings
            // instead of the make-up ones.
            if (status == -1) {
                tv_course_status.setVisibility(View.GONE);
                btn_apply_course.setText(context.getString(leftLessons ? R.string.txt_course_apply : R.string.txt_course_apply_makeup));
                btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_button));
            } else if (status == 1) {
                tv_course_status.setVisibility(View.GONE);
                btn_apply_course.setText(context.getString(R.string.txt_cancel_course_apply));
                btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_red_button));
            } else if (status == 0) {
                tv_course_status.setVisibility(View.GONE);
                btn_apply_course.setText(context.getString(R.string.txt_course_retry));
                btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_button));
            } else if (status == 2) {
                tv_course_status.setVisibility(View.VISIBLE);
                tv_course_status.setText(context.getText(leftLessons ? R.string.txt_course_apply_ok : R.string.txt_course_apply_makeup_success));
                btn_apply_course.setText(context.getString(R.string.txt_course_detail));
                btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_orange_button));
            } else {
                tv_course_status.setVisibility(View.VISIBLE);
                tv_course_status.setText(context.getText(R.string.txt_course_apply_cancel));
                btn_apply_course.setText(context.getString(R.string.txt_course_retry));
                btn_apply_course.setBackground(context.getResources().getDrawable(R.drawable.bg_course_signed_button));
            }
        }

        @Override
        public void onClick(View v) {
            // Taps that come before a listener was set are dropped.
            if (listener != null) {
                // The position is read at tap time, so it follows moves made since the last bind;
                // the view passed on is the button.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
