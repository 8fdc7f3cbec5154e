package com.zenvetia.diibear.view.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadNextPage when the list comes to rest with its last row visible, so a screen can
 * fetch the next page. Works with a LinearLayoutManager.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Checks only once the list has stopped, so one fling calls onLoadNextPage at most once
        // rather than on every frame.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Without itemCount > 0 an empty list would load, since the last visible position is then
        // -1, which equals itemCount - 1.
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * The last row is on screen; subclasses load the next page here.
     *
     * @param view the RecyclerView that was scrolled
     */
    public void onLoadNextPage(View view) {
    }
}
