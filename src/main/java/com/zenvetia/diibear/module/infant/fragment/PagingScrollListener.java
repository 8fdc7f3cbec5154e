/*
 * Loads further pages into a ToiletFragment's list as it scrolls, asking the fragment for its next
 * page only once its total count is at least 50.
 */
package com.zenvetia.diibear.module.infant.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

class PagingScrollListener extends ToiletFragment.EndlessScrollListener {

    final ToiletFragment toiletFragment;


    PagingScrollListener(ToiletFragment toiletFragment, LinearLayoutManager layoutManager) {
        // The base listener is an inner class of ToiletFragment, so it needs this enclosing
        // instance to be constructed.
        toiletFragment.super(layoutManager);
        this.toiletFragment = toiletFragment;
    }

    @Override
    public void loadMore(int page) {
        if (toiletFragment.totalCount < 50) {
            return;
        }
        toiletFragment.loadNextPage();
    }
}
