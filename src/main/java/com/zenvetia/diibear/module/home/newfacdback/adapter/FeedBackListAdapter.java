/*
 * Shows feedback entries in a RecyclerView, one row per result bean held in an internal list.
 * Callers replace the list with setData or append a page with addData, and each call sends the
 * matching change notification. Binding a row fills its text, colours the status label by status
 * code, toggles an unread badge and forwards row taps to the listener given at construction.
 */
package com.zenvetia.diibear.module.home.newfacdback.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.feedback.FeedBackListBean;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.ViewHolder> {


    /**
     * Owned by the adapter: setData and addData copy the given elements into it, so later changes
     * to the caller's list do not show up here.
     */
    private List<FeedBackListBean.DataBean.ResultsBean> data = new ArrayList<>();
    private Context context = null;

    public interface OnItemClickListener {
        void onItemClick(FeedBackListBean.DataBean.ResultsBean id);
    }

    private OnItemClickListener listener;

    public FeedBackListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<FeedBackListBean.DataBean.ResultsBean> data) {
        this.data.clear();
        // Passing null fails here, since addAll rejects a null collection.
        this.data.addAll(data);
        notifyDataSetChanged();

    }

    public void addData(List<FeedBackListBean.DataBean.ResultsBean> data) {
        int originCount = this.data.size();
        boolean isAddSuccess = this.data.addAll(data);
        if (isAddSuccess) {
            // The inserted range starts at the old size: with 5 rows and 3 new beans, rows 5 to 7
            // are announced. addAll returns false for an empty list, so no notification goes out
            // in that case.
            notifyItemRangeInserted(originCount, data.size());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FeedBackListBean.DataBean.ResultsBean resultBean = data.get(position);
        holder.tvName.setText(resultBean.getContent());
        holder.tvContent.setText(resultBean.getCreate_time());
        // A fresh listener on each bind captures this position's bean, because a recycled holder
        // would otherwise keep the bean from its previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(resultBean);
                }
            }
        });
        // Status 1 and any code other than 2 or 3 share one colour, while 2 and 3 each get their
        // own.
        if (resultBean.getStatus() == 1) {
            holder.tv_count.setTextColor(Color.parseColor("#bfbfbf"));
        } else if (resultBean.getStatus() == 2) {
            holder.tv_count.setTextColor(Color.parseColor("#f39700"));
        } else if (resultBean.getStatus() == 3) {
            holder.tv_count.setTextColor(Color.parseColor("#4bc57c"));
        } else {
            holder.tv_count.setTextColor(Color.parseColor("#bfbfbf"));
        }
        holder.tv_count.setText(resultBean.getStatus_str());

        // Both branches set the visibility because a recycled holder may still show the badge from
        // an earlier row.
        if (resultBean.isRead_or_not()) {
            holder.tv_new_message.setVisibility(View.GONE);
        } else {
            holder.tv_new_message.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_pricipal_email_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.tv_new_message)
        TextView tv_new_message;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
