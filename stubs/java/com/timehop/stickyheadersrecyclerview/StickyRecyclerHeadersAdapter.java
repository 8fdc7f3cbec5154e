// Stand-in for StickyHeadersRecyclerView (com.timehop.stickyheadersrecyclerview), on AndroidX
// RecyclerView: an adapter that groups its rows under headers. Rows with the same header id, next
// to each other, share one header.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
