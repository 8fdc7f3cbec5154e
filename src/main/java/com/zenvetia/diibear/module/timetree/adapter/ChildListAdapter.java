/*
 * Lists children as rows showing avatar, name, gender icon, birthday and a status icon, always
 * followed by one add-child row. getItemCount reports the list size plus one. onBindViewHolder
 * passes null for that last position, which makes the holder show the add panel instead of the
 * child panel. One click listener from the caller is wired to both the add button and each row's
 * edit button. The edit button carries its position in the tag_int tag, so the listener can tell
 * which child was chosen.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.util.image.ImageLoader;

import java.util.ArrayList;

public class ChildListAdapter extends RecyclerView.Adapter<ChildListAdapter.ViewHolder> {
    private ArrayList<ChildBean> children;

    /**
     * Every holder shares this listener, so it must tell the add button apart from edit buttons by
     * the clicked view.
     */
    private View.OnClickListener clickListener;

    public ChildListAdapter(ArrayList<ChildBean> children, View.OnClickListener onClickListener) {
        this.children = children;
        this.clickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_child, parent, false), clickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every row gets this tag, the add row included, so a recycled edit button never keeps a
        // stale position.
        holder.imgEditChild.setTag(R.id.tag_int, position);

        if (children.size() == position) {
            holder.bind(null, position);
        } else {
            holder.bind(children.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add-child row, so an empty list still shows one row.
        return children.size() + 1;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_child_avatar)
        ImageView imgChildAvatar;

        @BindView(R.id.img_child_status)
        ImageView imgStatus;

        @BindView(R.id.text_name)
        TextView textName;

        @BindView(R.id.text_birthday)
        TextView textBirthday;

        @BindView(R.id.img_add_child)
        ImageView imgAddChild;

        @BindView(R.id.img_edit_child)
        ImageView imgEditChild;

        @BindView(R.id.rel_child_info)
        RelativeLayout relChildInfo;

        @BindView(R.id.linear_child_info_add_child)
        LinearLayout linearChildInfoAddChild;

        @BindDrawable(R.drawable.ic_child_gender_male)
        Drawable icMale;

        @BindDrawable(R.drawable.ic_child_gender_female)
        Drawable icFemale;

        private final View.OnClickListener clickListener;

        public ViewHolder(View view, View.OnClickListener clickListener) {
            super(view);

            this.clickListener = clickListener;
            ButterKnife.bind(this, view);

            // setCompoundDrawables draws with the drawable's own bounds. Without these lines the
            // gender icon would have zero size and not appear.
            icMale.setBounds(0, 0, icMale.getMinimumWidth(), icMale.getMinimumHeight());
            icFemale.setBounds(0, 0, icFemale.getMinimumWidth(), icFemale.getMinimumHeight());
        }

        public void bind(ChildBean bean, int position) {
            if (bean == null) {	// 添加的按钮
                linearChildInfoAddChild.setVisibility(View.VISIBLE);
                relChildInfo.setVisibility(View.GONE);
                imgAddChild.setOnClickListener(clickListener);
            } else {
                relChildInfo.setVisibility(View.VISIBLE);
                linearChildInfoAddChild.setVisibility(View.GONE);
                // The status icon appears only when the child has at least one school.
                imgStatus.setVisibility(bean.getSchoolCount() > 0 ? View.VISIBLE : View.GONE);

                String avatar = bean.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    ImageLoader.getInstance().loadImage(itemView.getContext(), avatar, imgChildAvatar);
                } else {
                    imgChildAvatar.setImageResource(R.drawable.ic_edit_child_default_avatar);
                }
                textName.setText(bean.getFullname());
                // Gender 1 shows the female icon; every other value, including 0, shows the male
                // icon.
                textName.setCompoundDrawables(null, null, bean.getGender() == 1 ? icFemale : icMale, null);
                textBirthday.setText(bean.getDate_of_birth());

                // for click item || for edit
                imgEditChild.setTag(R.id.tag_int, position);

                imgEditChild.setOnClickListener(clickListener);
            }
        }
    }
}
