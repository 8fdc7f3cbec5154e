// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.XRecyclerView): a RecyclerView whose
// adapter is wrapped with a refresh header row (adapter position 0) and a load-more footer row.
// Pulling the list down at its top opens the header and calls LoadingListener.onRefresh; scrolling
// to the last row shows the footer and calls onLoadMore. refreshComplete() / loadMoreComplete()
// close them. Built in code, no resources.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_LOAD_MORE_FOOTER = -10002;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final int indicatorSize;
    private final FrameLayout header;
    private final FrameLayout footer;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        indicatorSize = (int) (40 * context.getResources().getDisplayMetrics().density);
        // The refresh header and the load-more footer are each just a centred ProgressBar. The
        // library's refresh header also shows an arrow and status text.
        header = indicator(context);
        setHeaderHeight(0);
        footer = indicator(context);
        footer.setVisibility(GONE);
    }

    private FrameLayout indicator(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorSize));
        frame.addView(new ProgressBar(context), new FrameLayout.LayoutParams(indicatorSize, indicatorSize, Gravity.CENTER));
        return frame;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (loadingListener != null && !refreshing && headerOnTop()
                        && (dy > 0 || header.getLayoutParams().height > 0)) {
                    setHeaderHeight((int) (header.getLayoutParams().height + dy / 2));
                    if (header.getLayoutParams().height > 0) {
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && header.getLayoutParams().height > 0) {
                    if (loadingListener != null && header.getLayoutParams().height >= indicatorSize) {
                        refreshing = true;
                        setHeaderHeight(indicatorSize);
                        loadingListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Whether the list shows its first row, the refresh header, at the top. */
    private boolean headerOnTop() {
        return header.getParent() == this && header.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || refreshing
                || wrapAdapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Load-more fires here only under a LinearLayoutManager or its subclass GridLayoutManager,
        // and never under a StaggeredGridLayoutManager, which the library also checks for its last
        // visible row.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        if (lm.findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 2
                && wrapAdapter.getItemCount() > 2) {
            loadingMore = true;
            footer.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    /** The caller's adapter with the refresh header before it and the load-more footer after it. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @SuppressWarnings("rawtypes")
        private final Adapter inner;

        @SuppressWarnings("rawtypes")
        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER) {
                View view = viewType == TYPE_REFRESH_HEADER ? header : footer;
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position == 0 || position == getItemCount() - 1) {
                return;
            }
            inner.onBindViewHolder(holder, position - 1);
        }
    }
}
