/*
 * Shows a list of result entries from PriBackListBean in a RecyclerView. Each row shows the
 * entry's type text and creation time, plus its status text in a color picked from the numeric
 * status, and passes row clicks to the listener given at construction. Callers fill the list
 * through replaceItems for a full reload or appendItems for a further page, and each of these
 * sends the matching change notice to the RecyclerView.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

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
import com.zenvetia.diibear.model.PriBackListBean;

import java.util.ArrayList;
import java.util.List;

public class PricipalEmailListAdapter extends RecyclerView.Adapter<PricipalEmailListAdapter.ViewHolder> {

    private Context context = null;
    /**
     * Owned by the adapter; callers' lists are copied into it, so later changes to a caller's list
     * do not show up here.
     */
    private List<PriBackListBean.DataBean.ResultsBean> items = new ArrayList<>();

    private OnItemClickListener listener;

    public PricipalEmailListAdapter(OnItemClickListener l) {
        listener = l;
    }

    /**
     * Notifies only the new range. For example, with 10 rows and 5 appended, positions 10 to 14
     * are inserted. An empty list makes addAll return false, so no notice is sent.
     */
    public void appendItems(List<PriBackListBean.DataBean.ResultsBean> messages) {
        int insertPos = items.size();
        if (this.items.addAll(messages)) {
            notifyItemRangeInserted(insertPos, messages.size());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are reused, so the click listener is set again on every bind. That way it
        // captures the item at this position and not an item from an earlier bind.
        final PriBackListBean.DataBean.ResultsBean item = items.get(position);
        holder.tvName.setText(item.getType_str());
        holder.tvContent.setText(item.getCreated_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, clicks are ignored.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        // Statuses 1, 2 and 3 each have their own color. Any other value, such as 0, takes the
        // same color as status 1.
        if (item.getStatus() == 1){
            holder.tv_count.setTextColor(Color.parseColor("#bfbfbf"));
        } else if (item.getStatus() == 2){
            holder.tv_count.setTextColor(Color.parseColor("#f39700"));
        } else if (item.getStatus() == 3){
            holder.tv_count.setTextColor(Color.parseColor("#4bc57c"));
        } else {
            holder.tv_count.setTextColor(Color.parseColor("#bfbfbf"));
        }
        holder.tv_count.setText(item.getStatus_str());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because the RecyclerView attaches row views itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pricipal_email_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the whole list and redraws every row, which suits a full refresh but not paging.
     */
    public void replaceItems(List<PriBackListBean.DataBean.ResultsBean> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_count)
        TextView tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the three fields from the row view through the holder binding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PriBackListBean.DataBean.ResultsBean item);
    }
}
