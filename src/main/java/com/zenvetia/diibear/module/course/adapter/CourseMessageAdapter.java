/*
 * Shows one card per centre. Each card's students are inflated into a vertical container on every
 * bind, and each student row gets its own click handler that captures the student and both
 * positions. A click reports the positions to one class-wide listener, then starts the comm-book
 * screen with the student's id and name.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.module.message.CommBookPersonalActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.ArrayList;

/**
 * The course comm books of the news tab: one row per enrichment centre (logo and name) with its
 * students under it, each with an unread badge. Tapping a student opens the student's comm book
 * and tells the click listener which centre (parent) and student (child) it was.
 */
public class CourseMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * parent_position indexes the centre list; children_position indexes that centre's students.
     */
    public interface OnMessageItemClickListener {
        void onMessageItemClick(int parent_position, int children_position);
    }

    /**
     * Set on the class, so the last screen that registered receives the clicks.
     */
    private static OnMessageItemClickListener messageClickListener;

    /**
     * Must not be null, because getItemCount reads its size directly.
     */
    private ArrayList<CourseStuInfo> items;

    public CourseMessageAdapter(ArrayList<CourseStuInfo> items) {
        // kept by reference: the fragment refills this list and notifies the adapter
        this.items = items;
    }

    /**
     * Pass null to stop receiving clicks. Because the field is static, a screen left registered
     * stays referenced here until another call replaces it.
     */
    public static void setMessageClickListener(OnMessageItemClickListener listener) {
        messageClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_message, parent, false);
        // All rows use one view type, so a holder can be reused for any centre.
        return new CourseHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CourseHolder) holder).bind(items.get(position), position);
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        ImageView iv_course_logo;
        TextView tv_course_name;
        LinearLayout ll_students;

        CourseHolder(View itemView) {
            super(itemView);
            iv_course_logo = itemView.findViewById(R.id.iv_course_logo);
            tv_course_name = itemView.findViewById(R.id.tv_course_name);
            ll_students = itemView.findViewById(R.id.ll_students);
        }

        /**
         * parentPosition is the adapter position at bind time; each student row's click handler
         * captures it.
         */
        void bind(CourseStuInfo course, final int parentPosition) {
            final Context context = itemView.getContext();
            tv_course_name.setText(course.getEnrichment_name());
            ImageLoader.loadImage(context, course.getLogo(), iv_course_logo, 0, R.drawable.default_user_avatar);
            // student rows are rebuilt on every bind, so a recycled row never keeps another
            // centre's students
            ll_students.removeAllViews();
            // With no student list, the card shows only the centre's logo and name.
            if (course.getStudents() == null) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < course.getStudents().size(); i++) {
                final CourseStuInfo.StudentsBean student = course.getStudents().get(i);
                final int childPosition = i;
                // Inflated with the container as parent so it gets the right layout params, but
                // not attached; addView below attaches it.
                View row = inflater.inflate(R.layout.item_course_message_student, ll_students, false);
                CircleImageView avatar = row.findViewById(R.id.iv_avatar);
                TextView name = row.findViewById(R.id.tv_name);
                TextView count = row.findViewById(R.id.tv_count);
                name.setText(student.getName());
                ImageLoader.loadImage(context, student.getAvatar(), avatar, R.drawable.default_user_avatar, R.drawable.default_user_avatar);
                // The badge shows the unread count only when it is positive: 3 shows "3", while 0
                // hides the badge and frees its space (GONE).
                if (student.getCount() > 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(String.valueOf(student.getCount()));
                } else {
                    count.setVisibility(View.GONE);
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommBookPersonalActivity.class);
                        // The id is sent as a long, so the receiving screen must read it with
                        // getLongExtra.
                        intent.putExtra("currentChildId", (long) student.getId());
                        intent.putExtra("currentChildName", student.getName());
                        // The listener hears the click before the new screen starts; for example,
                        // the second student of the first centre reports (0, 1).
                        if (messageClickListener != null) {
                            messageClickListener.onMessageItemClick(parentPosition, childPosition);
                        }
                        context.startActivity(intent);
                    }
                });
                ll_students.addView(row);
            }
        }
    }
}
