package com.zenvetia.diibear.view.grecyclerview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a GRecyclerAdapter row: looks up the row's views by id once and keeps them.
 */
public class GRecyclerViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onItemClick(View child, int position);
    }

    private final SparseArray<View> views = new SparseArray<>();

    public GRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
