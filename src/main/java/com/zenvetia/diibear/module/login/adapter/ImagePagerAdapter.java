/*
 * Backs a ViewPager with a caller-supplied list of ImageViews, one page per list entry. When a
 * page is shown, the list's own view at that index is added to the container. When the page is
 * paged out, that view is removed again. The view itself is returned as the page key, so
 * isViewFromObject only has to compare references.
 */
package com.zenvetia.diibear.module.login.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 图片轮播的adapter
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * One shared instance of full-size params, reused for every page added in instantiateItem.
     */
    private final ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private ArrayList<ImageView> images;

    public ImagePagerAdapter(ArrayList<ImageView> images){
       this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = images.get(position);
        container.addView(imageView, itemParams);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }
}
