/*
 * Asks the record activity for the next page whenever the end of the list is reached, and ignores
 * the page number passed in.
 */
package com.zenvetia.diibear.module.medicine;

import androidx.recyclerview.widget.LinearLayoutManager;

class ScrollLoadListener extends MedicineRecordActivity.EndlessScrollListener {

    final MedicineRecordActivity recordActivity;


    ScrollLoadListener(MedicineRecordActivity recordActivity, LinearLayoutManager layoutManager) {
        // The qualified super call supplies the enclosing activity that the inner listener class
        // requires.
        recordActivity.super(layoutManager);
        this.recordActivity = recordActivity;
    }

    @Override
    public void onLoadMore(int page) {
        recordActivity.loadMoreData();
    }
}
