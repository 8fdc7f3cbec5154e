/*
 * Supplies a list widget with one row per child, each showing the child's full name and an avatar
 * loaded through Glide. getView reuses the convert view when one is passed. The looked-up views
 * are kept in a holder stored as the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;

import java.util.ArrayList;

public class ChildAvatarAdapter extends BaseAdapter {
    private ArrayList<ChildBean> children;

    public ChildAvatarAdapter(ArrayList<ChildBean> children) {
        this.children = children;
    }

    /**
     * Positions must lie between 0 and getCount() - 1, or the backing list throws. The list is
     * held by reference, so caller changes to it appear after notifyDataSetChanged.
     */
    @Override
    public ChildBean getItem(int i) {
        return children.get(i);
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChildAvatarViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_home_children_selector, viewGroup, false);
            vh = new ChildAvatarViewHolder();
            vh.nameView = (TextView) view.findViewById(R.id.text_child_name);
            vh.avatarView = (ImageView) view.findViewById(R.id.iv_image_head);
            view.setTag(vh);
        } else {
            vh = (ChildAvatarViewHolder) view.getTag();
        }

        vh.nameView.setText(getItem(i).getFullname());
        // The default avatar covers both loading and a failed or null URL. dontAnimate removes the
        // transition when a reused row's image is replaced.
        RequestOptions avatarOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_default_child_avatar)
                .error(R.drawable.icon_default_child_avatar)
                .dontAnimate();
        Glide.with(viewGroup.getContext())
                .load(getItem(i).getAvatar())
                .apply(avatarOptions)
                .into(vh.avatarView);
        return view;
    }

    static class ChildAvatarViewHolder {
        TextView nameView;
        ImageView avatarView;
    }
}
