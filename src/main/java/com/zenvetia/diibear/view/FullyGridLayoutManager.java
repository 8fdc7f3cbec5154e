package com.zenvetia.diibear.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for photo grids placed inside a scrolling page: with a wrap_content
 * RecyclerView it measures every row, so the grid takes its full height and the page scrolls it
 * as a whole.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto-measure a wrap_content RecyclerView measures its rows to find its own height.
        return true;
    }
}
