package com.zenvetia.diibear.module.infant.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page of the food, medicine or sleep list when it is scrolled to its end. Each of
 * those fragments has its own inner EndlessScrollListener; the matching one does the scroll work.
 */
class LoadMoreListener extends RecyclerView.OnScrollListener {

    final RecyclerView.OnScrollListener listener;

    LoadMoreListener(final FoodFragment fragment, LinearLayoutManager linearLayoutManager) {
        // EndlessScrollListener is an inner class of FoodFragment, so it needs an enclosing
        // instance; the qualified creation supplies that fragment.
        listener = fragment.new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void loadMore(int page) {
                // Clearing the flag makes onStart show the loading indicator and keeps onSuccess from
                // wiping the list for a next-page load.
                fragment.refreshing = false;
                fragment.loadNextPage();
            }
        };
    }

    LoadMoreListener(final MedicineFragment medicineFragment, LinearLayoutManager layoutManager) {
        // Qualified creation needed because EndlessScrollListener is an inner class of
        // MedicineFragment.
        listener = medicineFragment.new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Assumes fewer than PAGE_SIZE items in total means there is only one page. This also
                // blocks paging while totalCount is still -1.
                if (medicineFragment.totalCount < MedicineFragment.PAGE_SIZE ) {
                    return;
                }
                // Makes the next response append rather than replace.
                medicineFragment.refreshing = false;
                medicineFragment.loadNextPage();
            }
        };
    }

    /**
     * The inner superclass needs an enclosing SleepFragment instance, supplied by the qualified
     * creation.
     */
    LoadMoreListener(final SleepFragment fragment, LinearLayoutManager layoutManager) {
        listener = fragment.new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // A total below the page size of 50 means everything fitted on the first page, so no further
                // page is requested.
                if (fragment.totalCount < 50) {
                    return;
                }
                fragment.loadNextPage();
            }
        };
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        listener.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        listener.onScrolled(recyclerView, dx, dy);
    }

}
