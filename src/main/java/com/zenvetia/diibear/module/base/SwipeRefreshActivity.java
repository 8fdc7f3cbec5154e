package com.zenvetia.diibear.module.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A screen whose content sits in a pull-to-refresh layout (bound by
 * SwipeRefreshActivity_ViewBinding); a pull calls onRefresh().
 */
public abstract class SwipeRefreshActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by SwipeRefreshActivity_ViewBinding; null before binding and after unbind.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void initData() {
        super.initData();
        // The binding must be done first, or swipeRefreshLayout is still null here.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Shows or hides the refresh spinner.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Runs the action on the refresh layout's thread after delayMillis.
     */
    public void postDelayed(Runnable action, long delayMillis) {
        swipeRefreshLayout.postDelayed(action, delayMillis);
    }

    /**
     * Called when a load of the screen's data is done.
     */
    public void onLoadFinished() {
    }
}
