/*
 * Pages through school photo URLs, creating a zoomable image view for each page as the pager asks
 * for it and adding it to the container. The context must be a SchoolDetailPhotoActivity, since
 * the constructor casts it. The bitmaps array is sized to the number of URLs.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.zenvetia.diibear.module.base.BaseListPagerAdapter;
import com.zenvetia.diibear.module.home.SchoolDetailPhotoActivity;
import com.zenvetia.diibear.view.UrlTouchImageView;

import java.util.List;

public class SchoolPhotoAdapter extends BaseListPagerAdapter {

    private Bitmap[] bitmaps;
    private SchoolDetailPhotoActivity activity;

    public SchoolPhotoAdapter(Context context, List<String> views) {
        super(context, views);
        activity = (SchoolDetailPhotoActivity) context;
        bitmaps = new Bitmap[views.size()];
    }

    /**
     * Recycles every non-null bitmap in the array. The entries stay in place, so none of them may
     * be drawn afterwards.
     */
    public void clear() {
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                bitmaps[i].recycle();
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView child = new UrlTouchImageView(activity);
        child.setUrl(dataList.get(position));
        child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        child.setLongClickable(false);
        // Adding at index 0 places the new page before the existing children. The page view itself
        // is returned as the object the pager keeps for that position.
        container.addView(child, 0);
        return child;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
