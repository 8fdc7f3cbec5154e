package com.zenvetia.diibear.view.recyclerview;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads and sets the LoadingFooter of a RecyclerView whose adapter is a LoadMoreWrapper. With any
 * other adapter there is no footer: the state reads Normal and setting it does nothing.
 */
public class LoadingFooterUtils {

    public static LoadingFooter.LoadingState getState(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof LoadMoreWrapper) {
            View footer = ((LoadMoreWrapper) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                return ((LoadingFooter) footer).getState();
            }
        }
        return LoadingFooter.LoadingState.Normal;
    }

    /**
     * Same result as getState under another name.
     */
    public static LoadingFooter.LoadingState getFooterViewState(RecyclerView recyclerView) {
        return getState(recyclerView);
    }

    /**
     * Shows the footer in the given state. A list shorter than one page gets no footer, since it
     * cannot have a next page. In the NetWorkError state a tap on the footer calls errorListener.
     */
    public static void setState(Activity activity, RecyclerView recyclerView, int pageSize,
                                LoadingFooter.LoadingState state, View.OnClickListener errorListener) {
        // A finishing activity is skipped, so no footer view is built on a screen that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!(adapter instanceof LoadMoreWrapper)) {
            return;
        }
        LoadMoreWrapper wrapper = (LoadMoreWrapper) adapter;
        // With pageSize 20 and 15 rows nothing is added or changed, since a short first page has
        // no next page.
        if (wrapper.getInnerItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer;
        // An existing footer is reused, so later calls only change its state.
        if (wrapper.getFooterView() instanceof LoadingFooter) {
            footer = (LoadingFooter) wrapper.getFooterView();
        } else {
            footer = new LoadingFooter(activity);
            wrapper.setFooterView(footer);
        }
        footer.setState(state);
        // Every other state clears the listener, so a tap on the spinner or the end note does
        // nothing.
        footer.setOnClickListener(state == LoadingFooter.LoadingState.NetWorkError ? errorListener : null);
        // getItemCount includes the footer here, so this brings the footer row into view.
        recyclerView.scrollToPosition(wrapper.getItemCount() - 1);
    }

    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.LoadingState state, View.OnClickListener errorListener) {
        setState(activity, recyclerView, pageSize, state, errorListener);
    }
}
