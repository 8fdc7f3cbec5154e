/*
 * Lists attendance records as RecyclerView rows showing class, course, lessons left, temperature,
 * pick-up text, sign time and record type. Every row uses the one layout item_course_history_sign
 * and one holder, so the cast in onBindViewHolder always holds. The holder is an inner class and
 * reads the adapter's mode at bind time. Mode 1 adds a class-bag line chosen from the record's
 * lesson type, and any other mode hides it. Rows have no click handling.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CourseAttendance;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class HistorySignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CourseAttendance> attendances = new ArrayList<>();
    /**
     * 0 by default; only the value 1 changes what rows show.
     */
    private int mode = 0;

    public HistorySignAdapter(List<CourseAttendance> courses) {
        this.attendances = courses;
    }

    /**
     * Read at bind time, so it affects rows bound afterwards; rows already on screen keep their
     * look until they are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return attendances.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HistorySignViewHolder) holder).bind(attendances.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemHolder = new HistorySignViewHolder(inflater.inflate(R.layout.item_course_history_sign, parent, false));
        return itemHolder;
    }

    /**
     * Not static, because bind reads the enclosing adapter's mode field.
     */
    class HistorySignViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_signed_course_classroom)
        CustomerTextView tv_signed_course_classroom;
        @BindView(R.id.tv_signed_course_class)
        CustomerTextView tv_signed_course_class;
        @BindView(R.id.tv_signed_leftcourse)
        CustomerTextView tv_signed_leftcourse;
        @BindView(R.id.tv_signed_tempure)
        CustomerTextView tv_signed_tempure;
        @BindView(R.id.tv_signed_attendance)
        CustomerTextView tv_signed_attendance;
        @BindView(R.id.tv_signed_time)
        CustomerTextView tv_signed_time;
        @BindView(R.id.tv_signed_course_type)
        CustomerTextView tv_signed_course_type;
        @BindView(R.id.tv_signed_course_classbag)
        CustomerTextView tv_signed_course_classbag;
        @BindView(R.id.tv_class_bag)
        CustomerTextView tv_class_bag;

        public HistorySignViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CourseAttendance attendance) {
            Context context = itemView.getContext();
            // Empty fields are cleared, so a recycled row does not show the previous record's
            // text.
            if (!TextUtils.isEmpty(attendance.getKlassname())) {
                tv_signed_course_classroom.setText(attendance.getKlassname());
            } else {
                tv_signed_course_classroom.setText("");
            }
            if (!TextUtils.isEmpty(attendance.getCourse())) {
                tv_signed_course_class.setText(attendance.getCourse());
            } else {
                tv_signed_course_class.setText("");
            }
            // Always written, so a recycled row never keeps the previous count.
            tv_signed_leftcourse.setText(String.valueOf(attendance.getLeft_lessons()));
            if (!TextUtils.isEmpty(attendance.getTemperature())) {
                // For example a temperature of "36.5" is shown as "36.5℃".
                tv_signed_tempure.setText(attendance.getTemperature() + "℃");
            } else {
                tv_signed_tempure.setText("");
            }
            if (!TextUtils.isEmpty(attendance.getPick_up())) {
                tv_signed_attendance.setText(attendance.getPick_up());
            } else {
                tv_signed_attendance.setText("");
            }
            // A non-empty attendance time builds "date weekday time" with single spaces; date and
            // week themselves are not checked for emptiness.
            if (!TextUtils.isEmpty(attendance.getAttendance_time())) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(attendance.getDate());
                buffer.append(" ");
                // Under CN the week code becomes a localized day string; elsewhere it is shown as
                // received. An unknown code falls through to Saturday, and a null week throws.
                if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    String week = attendance.getWeek();
                    String weekDay = "";
                    if (week.equalsIgnoreCase("Sun")) {
                        weekDay = context.getString(R.string.txt_course_sunday);
                    } else if (week.equalsIgnoreCase("Mon")) {
                        weekDay = context.getString(R.string.txt_course_monday);
                    } else if (week.equalsIgnoreCase("Tue")) {
                        weekDay = context.getString(R.string.txt_course_tuesday);
                    } else if (week.equalsIgnoreCase("Wed")) {
                        weekDay = context.getString(R.string.txt_course_wednesday);
                    } else if (week.equalsIgnoreCase("Thu")) {
                        weekDay = context.getString(R.string.txt_course_thursday);
                    } else if (week.equalsIgnoreCase("Fri")) {
                        weekDay = context.getString(R.string.txt_course_friday);
                    } else {
                        weekDay = context.getString(R.string.txt_course_saturday);
                    }
                    buffer.append(weekDay);
                } else {
                    buffer.append(attendance.getWeek());
                }
                buffer.append(" ").append(attendance.getAttendance_time());
                tv_signed_time.setText(buffer.toString());
            } else {
                tv_signed_time.setText("");
            }
            // Type 0 hides the label, 1 shows the make-up text, and any other value, negatives
            // included, shows the reschedule text. The visible branches set visibility again
            // because a recycled row may have been hidden.
            if (attendance.getType() == 0) {
                tv_signed_course_type.setVisibility(View.GONE);
            } else if (attendance.getType() == 1) {
                tv_signed_course_type.setVisibility(View.VISIBLE);
                tv_signed_course_type.setText(context.getResources().getString(R.string.txt_course_makeup));
            } else {
                tv_signed_course_type.setVisibility(View.VISIBLE);
                tv_signed_course_type.setText(context.getResources().getString(R.string.txt_course_reschedule));
            }
            // Label and value are shown or hidden together. With mode 1, lesson types -1, 0 and 1
            // each pick a text, while any other type, e.g. 2, hides both.
            if (mode == 1) {
                tv_class_bag.setVisibility(View.VISIBLE);
                tv_signed_course_classbag.setVisibility(View.VISIBLE);
                if (attendance.getLesson_type() == -1) {
                    tv_signed_course_classbag.setText(context.getString(R.string.txt_class_bag_class));
                } else if (attendance.getLesson_type() == 0) {
                    tv_signed_course_classbag.setText(context.getString(R.string.txt_class_bag_class_bag));
                } else if (attendance.getLesson_type() == 1) {
                    tv_signed_course_classbag.setText(context.getString(R.string.txt_class_bag_card_bag));
                } else {
                    tv_class_bag.setVisibility(View.GONE);
                    tv_signed_course_classbag.setVisibility(View.GONE);
                }
            } else {
                tv_class_bag.setVisibility(View.GONE);
                tv_signed_course_classbag.setVisibility(View.GONE);
            }
        }
    }
}
