package com.zenvetia.diibear.module.infant.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

class LoadMoreListener extends MedicineFragment.EndlessScrollListener {
    final MedicineFragment medicineFragment;

    LoadMoreListener(MedicineFragment fragment, LinearLayoutManager layoutManager) {
        // Qualified superclass call needed because EndlessScrollListener is an inner class of
        // MedicineFragment.
        fragment.super(layoutManager);
        this.medicineFragment = fragment;
    }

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
}
