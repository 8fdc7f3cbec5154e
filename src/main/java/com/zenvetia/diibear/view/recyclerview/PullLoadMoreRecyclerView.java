package com.zenvetia.diibear.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down asks the listener to refresh, and
 * scrolling to the last row asks it to load the next page. The screen calls
 * setPullLoadMoreCompleted when its request ends, which stops the spinner and allows the next
 * refresh or load.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private OnPullLoadMoreListener listener;
    /**
     * Set when a request starts and cleared only by setPullLoadMoreCompleted; while either is set
     * no page load is asked for.
     */
    private boolean refreshing;
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(true);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy <= 0 skips upward scrolls and the zero-offset calls RecyclerView makes after
                // layout. A list that already shows its last row loads only once the user scrolls
                // down.
                if (dy <= 0 || refreshing || loadingMore || listener == null) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // itemCount > 0 is needed because an empty list reports -1 as the last visible
                // position, which equals itemCount - 1.
                if (itemCount > 0 && lastVisible >= itemCount - 1) {
                    // Set before calling the listener, so further scroll events during the request
                    // don't ask again.
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Lays the rows out as a vertical list.
     */
    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setColorSchemeResources(int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the refresh spinner, without asking the listener for data.
     */
    public void setRefreshing(final boolean refreshing) {
        // Posted to the view's queue rather than applied at once, so a call made while the screen
        // is being set up takes effect after it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    /**
     * Refreshes as a pull down does: back to the top, spinner on, listener's onRefresh.
     */
    public void refresh() {
        // Goes back to the top first, so the spinner and the new first page are in view.
        recyclerView.scrollToPosition(0);
        setRefreshing(true);
        startRefresh();
    }

    /**
     * Ends the refresh or page load in progress.
     */
    public void setPullLoadMoreCompleted() {
        // Both flags are cleared together, so ending either request frees both the pull refresh
        // and the page load.
        refreshing = false;
        loadingMore = false;
        setRefreshing(false);
    }

    /**
     * A pull shows the spinner by itself; refresh() turns it on by hand before calling this. No
     * guard against a second call while a refresh is running.
     */
    private void startRefresh() {
        refreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
