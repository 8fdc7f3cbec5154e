/*
 * Connects endless-scroll detection to paging: near the list end, it posts message 1001 to show
 * loading, then asks the fragment for its next page.
 */
package com.zenvetia.diibear.module.infant.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

class LoadMoreScrollListener extends AllFragment.EndlessScrollListener {

    final AllFragment allFragment;

    LoadMoreScrollListener(AllFragment allFragment, LinearLayoutManager layoutManager) {
            allFragment.super(layoutManager);
        this.allFragment = allFragment;
        }

        @Override
        public void onLoadMore(int page) {
            allFragment.handler.sendEmptyMessage(1001);
            allFragment.loadNextPage();
        }
}
