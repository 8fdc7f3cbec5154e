/*
 * Shows a list of Course objects in a RecyclerView, one row per course, with title and lesson
 * type, class name, room, remaining lessons and weekly class times. The adapter keeps the caller's
 * list and an optional click listener. onCreateViewHolder hands that listener to each holder it
 * builds, and onBindViewHolder passes the course at each position to CourseListHolder.bind. Text
 * depends on the device locale's country (CN or not) and on GlobalState.isNotificationsEnabled.
 * Only the button in a row reports clicks, as the clicked view and its layout position.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.model.Course;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class NewCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Course> courses = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * Keeps the given list itself, not a copy, so changes to it show once the RecyclerView is
     * notified; a null list makes getItemCount throw NullPointerException.
     */
    public NewCourseListAdapter(List<Course> courses) {
        this.courses = courses;
    }

    /**
     * Each holder copies the listener when it is created, so a listener set after rows exist
     * reaches only rows created later; set it before the list is first laid out.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * The cast holds only while getItemViewType returns 1 for every position; a CourseHeaderHolder
     * built for type 0 would throw ClassCastException here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        ((CourseListHolder) holder).bind(courses.get(pos));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 builds the header holder, type 1 inflates item_new_course_list and any other
        // value item_course_list; with getItemViewType fixed at 1, only the second case runs.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.item_course_history_signed, parent, false);
                holder = new CourseHeaderHolder(v, this.itemClickListener);
                break;
            case 1:
                v = inflater.inflate(R.layout.item_new_course_list, parent, false);
                holder = new CourseListHolder(v, this.itemClickListener);
                break;
            default:
                v = inflater.inflate(R.layout.item_course_list, parent, false);
                holder = new CourseListHolder(v, this.itemClickListener);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning another type needs onBindViewHolder to handle the holder that type creates.
        return 1;
    }

    static class CourseHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener itemClickListener;
        @BindView(R.id.btn_history_signed)
        CustomerButton btn_history_signed;

        public CourseHeaderHolder(@NonNull View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            btn_history_signed.setOnClickListener(this);
            // Outside CN the button's layout width is doubled, e.g. 60 px becomes 120 px; a
            // MATCH_PARENT width (-1) would become -2, which is WRAP_CONTENT. The country is read
            // only when the holder is created.
            if (!itemView.getContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                ViewGroup.LayoutParams params = btn_history_signed.getLayoutParams();
                params.width = params.width * 2;
                btn_history_signed.setLayoutParams(params);
            }
        }

        @Override
        public void onClick(View view) {
            if (this.itemClickListener != null) {
                // getLayoutPosition is the position in the last completed layout, which can differ
                // from the adapter position while updates are pending.
                int position = getLayoutPosition();
                this.itemClickListener.onItemClick(view, position);
            }
        }
    }

    static class CourseListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener itemClickListener;
        @BindView(R.id.btn_course_signed)
        Button btn_course_signed;
        @BindView(R.id.tv_course_class)
        CustomerTextView tv_course_class;
        @BindView(R.id.tv_course_room)
        CustomerTextView tv_course_room;
        @BindView(R.id.tv_spare_time)
        CustomerTextView tv_spare_time;
        @BindView(R.id.tv_class_time)
        CustomerTextView tv_class_time;
        @BindView(R.id.tv_course_title)
        AutofitTextView tv_course_title;

        public CourseListHolder(@NonNull View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            btn_course_signed.setOnClickListener(this);
            // Same width doubling as the header holder, applied to btn_course_signed.
            if (!itemView.getContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                ViewGroup.LayoutParams params = btn_course_signed.getLayoutParams();
                params.width = params.width * 2;
                btn_course_signed.setLayoutParams(params);
            }
        }

        /**
         * Sets all five text views on every call, so a recycled holder shows nothing left from its
         * previous course.
         */
        public void bind(Course course) {
            Context context = itemView.getContext();
            tv_course_room.setText(course.getRoom());
            StringBuffer signedTime = new StringBuffer();
            // With the flag on, the count reads left/total, e.g. 3 left of 10 gives "3/10"; with
            // it off, only "3". The flag is read at each bind.
            if (GlobalState.isNotificationsEnabled) {
                signedTime.append(course.getLeft_lessons());
                signedTime.append("/");
                signedTime.append(course.getTotal_lessons());
            } else {
                signedTime.append(course.getLeft_lessons());
            }
            tv_spare_time.setText(signedTime.toString());
            tv_course_class.setText(course.getKlassname());
            StringBuffer title = new StringBuffer();
            // For CN the type is matched after removing spaces and ignoring case, so "By Lesson"
            // matches ByLesson; an unmatched type leaves empty brackets, e.g. "Piano ()", and a
            // null type throws NullPointerException.
            if (itemView.getContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                title.append(course.getTitle());
                title.append(" ");
                title.append("(");
                if (course.getType().replace(" ", "").equalsIgnoreCase("ByLesson")) {
                    title.append(itemView.getContext().getString(R.string.txt_course_bylesson));
                } else if (course.getType().replace(" ", "").equalsIgnoreCase("Byperiod")) {
                    title.append(itemView.getContext().getString(R.string.txt_course_byperiod));
                }
                title.append(")");
            } else {
                // Elsewhere the raw type goes in the brackets, e.g. "Piano (By Lesson)".
                title.append(course.getTitle());
                title.append(" ");
                title.append("(");
                title.append(course.getType());
                title.append(")");
            }

            tv_course_title.setText(title.toString());

            List<Course.ClassTimeListBean> classTimeList = course.getClass_time_list();
            // With a null or empty list tv_class_time is cleared, so a recycled view does not keep
            // the times from the course it showed before.
            if (classTimeList != null && classTimeList.size() > 0) {
                StringBuffer times = new StringBuffer();
                for (Course.ClassTimeListBean time : classTimeList) {
                    // Outside CN the day is matched without case to a string resource; any value
                    // other than Sun to Fri, Sat or unknown alike, gets the Saturday resource, and
                    // a null week throws NullPointerException.
                    if (!context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                        String week = time.getWeek();
                        String weekEn = week.equalsIgnoreCase("Sun") ? context.getString(R.string.txt_course_sunday) :
                            week.equalsIgnoreCase("Mon") ? context.getString(R.string.txt_course_monday) :
                                week.equalsIgnoreCase("Tue") ? context.getString(R.string.txt_course_tuesday):
                                    week.equalsIgnoreCase("Wed") ? context.getString(R.string.txt_course_wednesday):
                                        week.equalsIgnoreCase("Thu") ? context.getString(R.string.txt_course_thursday):
                                            week.equalsIgnoreCase("Fri") ? context.getString(R.string.txt_course_friday):
                                                    context.getString(R.string.txt_course_saturday);
                        // Each entry is the day, a space, the time and a newline, so two entries
                        // give two lines and the text ends with a newline.
                        times.append(weekEn)
                            .append(" ")
                            .append(time.getClass_time())
                            .append("\n");
                    } else {
                        times.append(time.getWeek())
                                .append(" ")
                                .append(time.getClass_time())
                                .append("\n");
                    }
                }

                tv_class_time.setText(times.toString());
            } else {
                tv_class_time.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            if (this.itemClickListener != null) {
                int position = getLayoutPosition();
                this.itemClickListener.onItemClick(view, position);
            }
        }

    }

}
