/*
 * Lists family tasks as cards and passes the tapped task to an OnItemClickListener. Each card
 * shows the creator's avatar and name, the creation time, the title and description, a coloured
 * type label, and either a progress count or a submission badge. The adapter owns its list:
 * setData replaces the contents and redraws every row, while addData appends and announces only
 * the new range. Each row is bound from the task's kind, its submission flag and
 * LanguageUtil.isChinese.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.family_task.FamilyListResultsBean;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FamilyTaskListAdapter extends RecyclerView.Adapter<FamilyTaskListAdapter.ViewHolder> {
    /**
     * Taken from the parent when a holder is created, then used for Glide, the count format and
     * the language check while binding.
     */
    private Context context = null;

    /**
     * Never reassigned, so it stays non-null. Both setData and addData copy elements into it
     * rather than keeping the caller's list.
     */
    private List<FamilyListResultsBean> list = new ArrayList<>();

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(FamilyListResultsBean data);
    }

    public FamilyTaskListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Records the old size before appending so the insert notice starts there: with 10 rows and 5
     * new ones it announces positions 10 to 14. An empty batch makes addAll return false, so no
     * notice is sent.
     */
    public void addData(List<FamilyListResultsBean> data) {
        int startIndex = this.list.size();
        if (this.list.addAll(data)) {
            notifyItemRangeInserted(startIndex, data.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_family_task_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FamilyListResultsBean data = list.get(position);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.diibear_avatar)
                .error(R.drawable.diibear_avatar);

        // Avatar and name both read the creator object, so every task must carry one.
        Glide.with(context)
                .asBitmap()
                .load(data.getCreated_by().getAvatar())
                .apply(options)
                .into(holder.imHead);

        holder.tvName.setText(data.getCreated_by().getName());
        if (!TextUtils.isEmpty(data.getCreated_time())) {
            holder.tvTime.setText(DateUtils2.formatTime(data.getCreated_time()));
        }
        holder.tvTitle.setText(data.getTitle());
        holder.tvContent.setText(data.getDescription());

        // The background must be a GradientDrawable or this cast fails; it is mutated so the
        // colour set here stays on this row.
        GradientDrawable drawable = (GradientDrawable) holder.tv_type.getBackground().mutate();
        // Kind 0 gets one fixed colour and the first type text; every other kind gets the other
        // colour and the second type text.
        if (data.getKind() == 0) {
            drawable.setColor(Color.parseColor("#ffa940"));
            holder.tv_type.setText(R.string.family_task_type_1);
        } else {
            drawable.setColor(Color.parseColor("#4bc37c"));
            holder.tv_type.setText(R.string.family_task_type_2);
        }

        // The listener receives the task bound here; a rebind replaces this handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });

        // Only kind 1 shows the progress count. Kind 0 and any other kind show the badge instead,
        // so kind 2 would get the second type label but the badge. The badge depends on whether a
        // submission exists and on LanguageUtil.isChinese, which selects one of four drawables.
        if (data.getKind() == 1) {
            holder.iv_sign.setVisibility(View.GONE);
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(String.format(context.getResources().getString(R.string.family_task_count_new),data.getProgress()));
        } else {
            holder.iv_sign.setVisibility(View.VISIBLE);
            holder.tv_count.setVisibility(View.GONE);
            if (!data.isHas_submission()) {
                if (LanguageUtil.isChinese(context)) {
                    holder.iv_sign.setImageResource(R.drawable.family_task_hold_finsh);
                } else {
                    holder.iv_sign.setImageResource(R.drawable.family_task_hold_finsh_en);
                }
            } else {
                if (LanguageUtil.isChinese(context)) {
                    holder.iv_sign.setImageResource(R.drawable.family_task_has_finsh);
                } else {
                    holder.iv_sign.setImageResource(R.drawable.family_task_has_finsh_en);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Clears and refills the owned list, then redraws every row; the caller's list is not kept.
     */
    public void setData(List<FamilyListResultsBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * ButterKnife fills these fields in the constructor, using the ids given in the annotations.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_head)
        CircleImageView imHead;
        @BindView(R.id.tv_label)
        TextView tvLabel;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_sign)
        ImageView iv_sign;
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.tv_count)
        TextView tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
