/*
 * Drives paging for the moment list: when the parent scroll listener asks for more, it posts
 * message 1001 to the fragment's handler and then asks the fragment for the next page.
 */
package com.zenvetia.diibear.module.record.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Scroll listener bound to the fragment's list; when the end is reached it signals the handler and
 * requests the next page.
 */
class NewMomentLoadMoreListener extends NewMomentFragment.LoadMoreListener {
        final NewMomentFragment fragment;

        NewMomentLoadMoreListener (NewMomentFragment fragment, LinearLayoutManager layoutmanager) {
            // Qualified super call, needed because LoadMoreListener is an inner class of
            // NewMomentFragment and must be bound to an instance.
            fragment.super(layoutmanager);
            this.fragment=fragment;
        }

        @Override
        public void onLoadMore(int currentPage) {
            // Message 1001 goes to the handler before loading starts, so it runs ahead of the page
            // request.
            fragment.messageHandler.sendEmptyMessage(1001);
            fragment.loadNextPage();
        }
    }
