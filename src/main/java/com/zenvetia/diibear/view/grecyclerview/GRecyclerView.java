package com.zenvetia.diibear.view.grecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that shows a GRecyclerAdapter; the screen sets its layout manager and adapter.
 */
public class GRecyclerView extends RecyclerView {

    public GRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
