package com.zenvetia.diibear.module.course.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Course;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.List;

/**
 * The course tab's list: row 0 is the "signed history" button, then one item_course_list card
 * per course, so course i sits at row i + 1. Both row kinds send their button clicks to the item
 * listener with the row position.
 */
public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Course> courses;
    private OnItemClickListener itemClickListener;

    public CourseListAdapter(List<Course> courses) {
        // kept by reference: the fragment changes this list and notifies the adapter
        this.courses = courses;
    }

    /**
     * Holders take the listener when they are created, so set it before the list is shown.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // One more than the number of courses, for the header, so an empty list still shows row 0.
        return courses.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 is a course card.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new NewCourseListAdapter.CourseHeaderHolder(
                    inflater.inflate(R.layout.item_course_history_signed, parent, false), itemClickListener);
        }
        return new NewCourseListAdapter.CourseListHolder(
                inflater.inflate(R.layout.item_course_list, parent, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row 0 has nothing to bind; row 3, for example, shows courses.get(2).
        if (position > 0) {
            ((NewCourseListAdapter.CourseListHolder) holder).bind(courses.get(position - 1));
        }
    }
}
