/*
 * Shows a set of child avatars, optionally followed by one extra edit cell. The adapter keeps the
 * caller's list and a flag. getItemCount adds one slot when the flag is set, and getChild turns
 * any position past the list into null. onBindViewHolder draws that null as the edit icon instead
 * of an avatar. Avatar cells get a coloured border only when the child is marked for photo upload.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.ArrayList;

/**
 * 显示孩子头像列表
 * 如果showAddButton为true, 最后一个为编辑按钮
 */
public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so changes made to it show up on the next
     * bind.
     */
    private ArrayList<ChildBean> children;

    private boolean showAddButton;

    public ChildAdapter(ArrayList<ChildBean> children, boolean showAddButton) {
        this.children = children;
        this.showAddButton = showAddButton;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_child, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        ChildBean child = getChild(position);
        Context context = holder.itemView.getContext();

        // Only the extra slot reaches this branch: with 3 children and showAddButton true, the
        // count is 4 and position 3 gives null. The border is reset because a recycled holder may
        // still carry a selected avatar's colour.
        if (child == null) {    // 编辑按钮
            holder.imgAvatar.setBorderColor(context.getResources().getColor(android
                    .R.color.transparent));
            holder.imgEdit.setImageResource(R.drawable.ic_edit);
            holder.imgAvatar.setVisibility(View.GONE);
            holder.imgEdit.setVisibility(View.VISIBLE);
        } else {    // 加载头像
            holder.imgEdit.setVisibility(View.GONE);
            holder.imgAvatar.setVisibility(View.VISIBLE);
            if (child.isSelectForUploadPhoto()) {
                holder.imgAvatar.setBorderColor(context.getResources().getColor(R.color.color_child_avatar_border));
            } else {
                holder.imgAvatar.setBorderColor(context.getResources().getColor(android.R.color.transparent));
            }

            // An empty or null avatar URL falls back to the default drawable instead of starting a
            // load.
            if (TextUtils.isEmpty(child.getAvatar())) {
                holder.imgAvatar.setImageResource(R.drawable.ic_edit_child_default_avatar);
            } else {
                ImageLoader.getInstance().loadImage(context, child.getAvatar(), holder.imgAvatar);
            }
        }
    }

    /**
     * Returns null for positions at or past the list size instead of throwing. Only the trailing
     * edit slot lands there.
     */
    private ChildBean getChild(int position) {
        if (position >= children.size()) {
            return null;
        }

        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return showAddButton ? children.size() + 1 : children.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_avatar)
        CircleImageView imgAvatar;
        @BindView(R.id.img_edit)
        ImageView imgEdit;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
