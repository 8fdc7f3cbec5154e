package com.zenvetia.diibear.module.infant.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

class LoadMoreListener
  extends SleepFragment.EndlessScrollListener

{

  final SleepFragment fragment;
  /**
   * The inner superclass needs an enclosing SleepFragment instance, supplied by the qualified
   * super call.
   */
  LoadMoreListener(SleepFragment fragment,LinearLayoutManager layoutManager) {
    fragment.super(layoutManager);
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore(int page) {
    // A total below the page size of 50 means everything fitted on the first page, so no further
    // page is requested.
    if (fragment.totalCount < 50) {
      return;
    }
    fragment.loadNextPage();
  }
}
