// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.RefreshListenerAdapter): the
// callbacks of a TwinklingRefreshLayout, empty by default so a caller overrides only what it needs.
package com.lcodecore.tkrefreshlayout;

/**
 * Unlike the library's adapter, this one has no pulling, releasing or finish callbacks.
 */
public abstract class RefreshListenerAdapter {
    /** The list was pulled down past the header, or startRefresh() was called. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** The list was pulled up past its end. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
