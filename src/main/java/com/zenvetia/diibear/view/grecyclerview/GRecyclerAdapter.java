package com.zenvetia.diibear.view.grecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items: a subclass names its row layouts in getLayoutIds, picks one for
 * each position with getLayoutIndex (the index is the view type), and fills a row in bindItem.
 */
public abstract class GRecyclerAdapter extends RecyclerView.Adapter<GRecyclerViewHolder> {

    private final List<Object> data = new ArrayList<>();
    private GRecyclerViewHolder.OnItemClickListener onItemClickListener;

    public abstract void bindItem(GRecyclerViewHolder holder, int pos);

    public abstract int[] getLayoutIds();

    public abstract int getLayoutIndex(int position);

    /**
     * Shows a copy of the given items, so the caller may go on changing its own list.
     */
    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(GRecyclerViewHolder.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutIndex(position);
    }

    @Override
    public GRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutIds()[viewType], parent, false);
        final GRecyclerViewHolder holder = new GRecyclerViewHolder(view);
        // The listener is read at tap time, so one set after the rows were made still applies.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GRecyclerViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
