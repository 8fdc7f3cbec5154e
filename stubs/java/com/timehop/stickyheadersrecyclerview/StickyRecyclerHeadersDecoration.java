// Stand-in for StickyHeadersRecyclerView (com.timehop.stickyheadersrecyclerview), on AndroidX
// RecyclerView: an item decoration that leaves room above the first row of each header group,
// draws the group's header there, and keeps the header of the top visible row stuck to the top
// of the list (pushed up by the next group's header). Header views are cached by header id until
// invalidateHeaders().
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    @SuppressWarnings("rawtypes")
    private final StickyRecyclerHeadersAdapter adapter;
    private final LongSparseArray<View> headerViews = new LongSparseArray<>();
    /** Where each header was last drawn, by the adapter position it belongs to. */
    private final SparseArray<Rect> drawnHeaders = new SparseArray<>();

    @SuppressWarnings("rawtypes")
    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    /** Drops the cached header views, so they are built and bound again. */
    public void invalidateHeaders() {
        headerViews.clear();
    }

    private boolean startsGroup(int position) {
        // A negative header id still starts a group with a header here, unlike the library, where
        // it means the row has no header.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    View getHeaderView(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        View header = headerViews.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                    width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            if (width > 0) {
                // kept only once measured at the list's real width
                headerViews.put(id, header);
            }
        }
        return header;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The room for a header is always made above the row, unlike the library, which also
        // handles horizontal and reversed lists.
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && startsGroup(position)) {
            outRect.set(0, getHeaderView(parent, position).getMeasuredHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        drawnHeaders.clear();
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        boolean stuckDrawn = false;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
                continue;
            }
            boolean first = !stuckDrawn;
            if (!first && !startsGroup(position)) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int height = header.getMeasuredHeight();
            int y = child.getTop() - height;
            if (first) {
                // the top row's header sticks to the top, unless the next group's header pushes it up
                y = Math.max(top, y);
                int next = position + 1;
                if (i + 1 < count && next < adapter.getItemCount() && startsGroup(next)) {
                    View nextChild = parent.getChildAt(i + 1);
                    int nextHeaderTop = nextChild.getTop() - getHeaderView(parent, next).getMeasuredHeight();
                    y = Math.min(y, nextHeaderTop - height);
                }
                stuckDrawn = true;
            }
            canvas.save();
            canvas.translate(left, y);
            header.draw(canvas);
            canvas.restore();
            drawnHeaders.put(position, new Rect(left, y, left + header.getMeasuredWidth(), y + height));
        }
    }

    /** The adapter position whose drawn header contains the point, or -1. */
    int findHeaderPositionUnder(int x, int y) {
        for (int i = drawnHeaders.size() - 1; i >= 0; i--) {
            if (drawnHeaders.valueAt(i).contains(x, y)) {
                return drawnHeaders.keyAt(i);
            }
        }
        return -1;
    }

    long getHeaderId(int position) {
        return adapter.getHeaderId(position);
    }
}
