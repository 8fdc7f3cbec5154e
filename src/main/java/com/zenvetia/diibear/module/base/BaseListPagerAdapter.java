/*
 * Pages an ordered list of strings, one page per entry, with the page views built by subclasses.
 * The pager reports its current page through setPrimaryItem. The adapter keeps the last one in
 * currentPosition, so the click handler and the page callback are set only when that page changes,
 * not on each repeated call for the same page.
 */
package com.zenvetia.diibear.module.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over a list of photo URLs; subclasses make the page view in instantiateItem. A click on the
 * current page goes to the OnPhotoClickListener, a change of the current page to the PageListener.
 */
public abstract class BaseListPagerAdapter extends PagerAdapter {

    protected Context context;
    protected List<String> dataList;

    /**
     * Starts at -1, which no page has, so the first primary page counts as a change, position 0
     * included.
     */
    private int currentPosition = -1;
    private OnPhotoClickListener photoClickListener;
    private PageListener pageListener;

    public BaseListPagerAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int pos);
    }

    public interface PageListener {
        void onPageChanged(int position);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are compared as the views themselves, so a subclass's instantiateItem must return
        // the view it added to the container.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this again and again for the same page; returning here stops
        // onPageChanged from firing more than once per page.
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        ((View) object).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the page was shown still
                // gets the click.
                if (photoClickListener != null) {
                    photoClickListener.onPhotoClick(position);
                }
            }
        });
        if (pageListener != null) {
            pageListener.onPageChanged(position);
        }
    }
}
