package com.zenvetia.diibear.module.infant.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

class LoadMoreListener extends FoodFragment.EndlessScrollListener {

    final FoodFragment fragment;

    LoadMoreListener(FoodFragment fragment, LinearLayoutManager linearLayoutManager) {
        // EndlessScrollListener is an inner class of FoodFragment, so it needs an enclosing
        // instance; this qualified super call supplies that fragment.
        fragment.super(linearLayoutManager);
        this.fragment = fragment;
    }

    @Override
    public void loadMore(int page) {
        // Clearing the flag makes onStart show the loading indicator and keeps onSuccess from
        // wiping the list for a next-page load.
        fragment.refreshing = false;
        fragment.loadNextPage();
    }

}
