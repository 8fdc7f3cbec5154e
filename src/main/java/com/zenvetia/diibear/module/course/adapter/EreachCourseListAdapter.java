/*
 * Shows a list of courses as RecyclerView rows, each with room, class name, title, lessons left
 * over total, and the weekly class times. getItemViewType returns 1 for every position, so
 * onCreateViewHolder takes its case 1 branch and onBindViewHolder can cast each holder to
 * CourseListHolder. The listener set on the adapter is passed to each holder when it is created. A
 * tap on a row's signed button then reports the view and the row's layout position through it.
 * Outside the CN country setting, holders double their button's width.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Course;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class EreachCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's list, which is read directly
     * afterwards; a null argument makes getItemCount throw.
     */
    private List<Course> courses = new ArrayList<>();
    private OnItemClickListener listener;

    public EreachCourseListAdapter(List<Course> courses) {
        this.courses = courses;
    }

    /**
     * Call this before rows are created: each holder copies the listener in its constructor, so
     * holders built earlier keep the old value, possibly null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * The cast holds because getItemViewType returns 1 for every position and onCreateViewHolder
     * builds a CourseListHolder for 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CourseListHolder) holder).bind(courses.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // A constant 1 makes every row use the item_e_reach_new_course_list layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 0 builds the header holder, 1 the list holder over the new course layout, and any other
        // value the list holder over item_course_list.
        switch (viewType) {
            case 0:
                itemHolder = new CourseHeaderHolder(inflater.inflate(R.layout.item_course_history_signed, parent, false), listener);
                break;
            case 1:
                itemHolder = new CourseListHolder(inflater.inflate(R.layout.item_e_reach_new_course_list, parent, false), listener);
                break;
            default:
                itemHolder = new CourseListHolder(inflater.inflate(R.layout.item_course_list, parent, false), listener);
                break;
        }
        return itemHolder;
    }

    /**
     * One course row; it listens only to its signed button, not to the whole row.
     */
    static class CourseListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_course_class)
        CustomerTextView tv_course_class;
        @BindView(R.id.btn_course_signed)
        Button btn_course_signed;
        @BindView(R.id.tv_course_room)
        CustomerTextView tv_course_room;
        @BindView(R.id.tv_spare_time)
        CustomerTextView tv_spare_time;
        @BindView(R.id.tv_class_time)
        CustomerTextView tv_class_time;
        @BindView(R.id.tv_course_title)
        AutofitTextView tv_course_title;

        private OnItemClickListener listener;

        public CourseListHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // Binding must come before the next lines, which use btn_course_signed.
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            btn_course_signed.setOnClickListener(this);
            // Runs once per holder rather than per bind, so recycling never doubles the width
            // again; for example a width of 60 pixels becomes 120.
            if (!itemView.getContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                ViewGroup.LayoutParams params = btn_course_signed.getLayoutParams();
                params.width = params.width * 2;
                btn_course_signed.setLayoutParams(params);
            }
        }

        public void bind(Course course) {
            Context context = itemView.getContext();
            tv_course_room.setText(course.getRoom());
            // Lessons left over total: left 3 and total 10 give "3/10".
            StringBuffer stringBuffer = new StringBuffer().append(course.getLeft_lessons()).append("/").append(course.getTotal_lessons());
            tv_spare_time.setText(stringBuffer.toString());
            tv_course_class.setText(course.getKlassname());
            tv_course_title.setText(course.getTitle());
            List<Course.ClassTimeListBean> beans = course.getClass_time_list();
            // With a null or empty list the class-time text is cleared, so a recycled row does not
            // keep the previous course's times.
            if (beans != null && beans.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (Course.ClassTimeListBean classTimeListBean : beans) {
                    // Checked per entry. Outside CN each week code becomes a localized day string;
                    // under CN the code is shown as received. The week must be non-null, since
                    // equalsIgnoreCase is called on it.
                    if (!context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                        String week = classTimeListBean.getWeek();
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
                        buffer.append(" ");
                        buffer.append(classTimeListBean.getClass_time());
                        // Each entry ends with a newline, giving one line per class time, e.g. the
                        // day, a space, the time, and a trailing newline.
                        buffer.append("\n");
                    } else {
                        buffer.append(classTimeListBean.getWeek()).append(" ").append(classTimeListBean.getClass_time()).append("\n");
                    }
                }
                tv_class_time.setText(buffer.toString());
            } else {
                tv_class_time.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the row's position as currently laid out; with no listener
                // the tap is ignored.
                int position = getLayoutPosition();
                listener.onItemClick(v, position);
            }
        }
    }

    /**
     * Header row with a single history button, wired and widened like CourseListHolder; it has no
     * bind method, so it shows its layout's own content.
     */
    static class CourseHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.btn_history_signed)
        CustomerButton btn_history_signed;
        private OnItemClickListener listener;

        public CourseHeaderHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            btn_history_signed.setOnClickListener(this);
            if (!itemView.getContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                ViewGroup.LayoutParams params = btn_history_signed.getLayoutParams();
                params.width = params.width * 2;
                btn_history_signed.setLayoutParams(params);
            }
        }

        /**
         * Passes the tapped button and the row's layout position to the listener, if one was set.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(v, position);
            }
        }
    }
}
