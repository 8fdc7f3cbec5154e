/*
 * Connects the fragment's near-end scroll detection to paging: each trigger posts message 1001 to
 * show the loading indicator, then asks the fragment for its next page.
 */
package com.zenvetia.diibear.module.course.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

class MomentScrollListener extends CourseMomentFragment.EndlessScrollListener {
    final CourseMomentFragment owner;

    MomentScrollListener(final CourseMomentFragment fragment, final LinearLayoutManager layoutManager) {
        fragment.super(layoutManager);
        owner = fragment;
    }

    @Override
    public void onLoadMore(int page) {
        owner.messageHandler.sendEmptyMessage(1001);
        owner.loadNextPage();
    }
}
