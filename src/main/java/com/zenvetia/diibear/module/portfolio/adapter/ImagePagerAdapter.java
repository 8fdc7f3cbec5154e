/*
 * Pager adapter that builds one zoomable UrlTouchImageView for each URL in the list passed to the
 * base class. Each page fills the container and is created on demand in instantiateItem. A bitmap
 * array sized to the list at construction can be released with clear.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.zenvetia.diibear.module.base.BaseListPagerAdapter;
import com.zenvetia.diibear.view.UrlTouchImageView;

import java.util.List;

public class ImagePagerAdapter extends BaseListPagerAdapter {
	private Context context;
	private Bitmap[] bitmaps;

	public ImagePagerAdapter(Context context, List<String> data) {
		super(context, data);
		this.context = context;
		// Sized once from the list, so later changes to the list do not resize it.
		this.bitmaps = new Bitmap[data.size()];
	}

	public void clear() {
		// Only slots that are not null are recycled.
		for (Bitmap bm : bitmaps) {
			if (bm != null)
				bm.recycle();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		UrlTouchImageView imageView = new UrlTouchImageView(this.context);
		imageView.setUrl(dataList.get(position));
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setLongClickable(false);
		// Index 0 puts the new page below the views already in the container.
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
