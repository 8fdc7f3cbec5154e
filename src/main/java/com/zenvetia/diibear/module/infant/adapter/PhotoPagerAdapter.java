/*
 * Pages through a list of photo URLs, creating one PhotoView per page and loading its URL with
 * Glide. instantiateItem returns the view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem casts the key back to a View to remove it.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * URLs are indexed by page position; a null list gives zero pages.
     */
    private List<String> photoUrls;
    private OnPhotoTapListener photoTapListener;
   /**
    * One params object is shared by every page and makes each page fill the container.
    */
   private final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );

    public PhotoPagerAdapter(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    /**
     * The tap listener is read only when a page is created, so pages already built keep whatever
     * listener they had.
     */
    public void setOnPhotoTapListener(OnPhotoTapListener photoTapListener) {
        this.photoTapListener = photoTapListener;
    }

    @Override
    public int getCount() {
        if (photoUrls == null) {
            return 0;
        }
        return photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        PhotoView photoView = new PhotoView(context);
        String url = photoUrls.get(position);
        Glide.with(context).load(url).into(photoView);
        container.setFitsSystemWindows(true);
        photoView.setFitsSystemWindows(true);
        if (photoTapListener != null) {
            photoView.setOnPhotoTapListener(photoTapListener);
        }
        container.addView(photoView, layoutParams);
        return photoView;
    }

    /**
     * Pages that scroll out are removed from the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
