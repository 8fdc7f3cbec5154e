/*
 * Binds each Student of the held list to a row with an avatar and a name. Size and items are read
 * from that list on every call, so the screen must notify after changing it.
 */
package com.zenvetia.diibear.module.daily.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.daily.Student;
import com.zenvetia.diibear.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * The children a daily record is for (avatar and name), in a horizontal list. It holds the
 * caller's list, which the screen changes in place and then notifies.
 */
public class ChildListAdapter extends RecyclerView.Adapter<ChildListAdapter.ViewHolder> {
    private ArrayList<Student> students;

    /**
     * Keeps the reference, which must not be null since getItemCount reads its size.
     */
    public ChildListAdapter(ArrayList<Student> students) {
        this.students = students;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_daily_child, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Student student = students.get(position);
        holder.textName.setText(student.getStudentName());
        // Null and empty avatars both fall back to the default image. Setting it in the else
        // branch also clears the earlier avatar from a recycled row.
        if (!TextUtils.isEmpty(student.getAvatar())) {
            ImageLoader.getInstance().loadImage(holder.itemView.getContext(), student.getAvatar(), holder.imgAvatar);
        } else {
            holder.imgAvatar.setImageResource(R.drawable.icon_default_child_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        TextView textName;

        ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = (ImageView) itemView.findViewById(R.id.img_child_avatar);
            textName = (TextView) itemView.findViewById(R.id.text_name);
        }
    }
}
