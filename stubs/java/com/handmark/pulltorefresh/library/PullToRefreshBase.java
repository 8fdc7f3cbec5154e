// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase): a
// vertical layout around one scrolling view. Pulling it down at its top opens the loading header
// and calls onPullDownToRefresh; pulling it up at its end (Mode.BOTH) opens the loading footer and
// calls onPullUpToRefresh. onRefreshComplete() closes them. Built in code, no resources.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Only two of the library's modes exist here. DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY
     * are missing.
     */
    public enum Mode {
        /** Only pulling down at the top refreshes. */
        PULL_FROM_START,
        /** Pulling down at the top and pulling up at the end both refresh. */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The texts of the loading header. */
    public interface LoadingLayoutProxy {
        void setLastUpdatedLabel(CharSequence label);
    }

    protected final T mRefreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    /** 1 while pulled down, -1 while pulled up, 0 otherwise. */
    private int dragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Shows (height > 0) or hides the loading row at the top. */
    protected abstract void showHeader(int height);

    /** Shows (height > 0) or hides the loading row at the end. */
    protected abstract void showFooter(int height);

    protected abstract LoadingLayoutProxy loadingLayout();

    protected int indicatorSize() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return loadingLayout();
    }

    /** true shows the loading header as a refresh in progress; false closes it. */
    public void setRefreshing(boolean refreshing) {
        // Here false closes the header. In Android-PullToRefresh the argument only chooses whether
        // to scroll, and a refresh always starts.
        if (refreshing) {
            this.refreshing = true;
            showHeader(indicatorSize());
        } else {
            onRefreshComplete();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        showHeader(0);
        showFooter(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !mRefreshableView.canScrollVertically(-1)) {
                    dragging = 1;
                } else if (dy < -touchSlop && mode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
                    dragging = -1;
                }
                break;
            default:
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) {
            return super.onTouchEvent(ev);
        }
        int pulled = (int) Math.abs((ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging > 0) {
                    showHeader(pulled);
                } else {
                    showFooter(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int direction = dragging;
                dragging = 0;
                if (pulled >= indicatorSize() && listener != null) {
                    refreshing = true;
                    if (direction > 0) {
                        showHeader(indicatorSize());
                        listener.onPullDownToRefresh(this);
                    } else {
                        showFooter(indicatorSize());
                        listener.onPullUpToRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
