// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshListView):
// a PullToRefreshBase around a ListView. The loading header is the list's header row (so the
// caller's rows start at position 1 in item clicks) and the loading footer its footer row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private LinearLayout header;
    private LinearLayout footer;
    private TextView lastUpdated;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Each loading row holds only a spinning ProgressBar, and the header also holds the
        // last-updated text. The library's loading layouts also show pull and release texts and a
        // rotating or flipping image.
        header = loadingRow(context);
        lastUpdated = new TextView(context);
        lastUpdated.setVisibility(GONE);
        header.addView(lastUpdated);
        footer = loadingRow(context);
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
        return listView;
    }

    private LinearLayout loadingRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        row.addView(new ProgressBar(context));
        return row;
    }

    private static void setRowHeight(LinearLayout row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        lp.height = Math.max(0, height);
        row.setLayoutParams(lp);
    }

    @Override
    protected void showHeader(int height) {
        setRowHeight(header, height);
    }

    @Override
    protected void showFooter(int height) {
        setRowHeight(footer, height);
    }

    @Override
    protected LoadingLayoutProxy loadingLayout() {
        return new LoadingLayoutProxy() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdated.setText(label);
                lastUpdated.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
            }
        };
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    public void setEmptyView(android.view.View emptyView) {
        mRefreshableView.setEmptyView(emptyView);
    }
}
