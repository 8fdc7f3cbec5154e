/*
 * Binds portfolio entries into a recycler list that uses a single layout: the first photo, the
 * owner's avatar, a title, the owner's name and a year-term label. GRecyclerAdapter supplies the
 * items and holders, and this class only fills the views and names the layout.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.model.Portfolio2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.RatioImageView;
import com.zenvetia.diibear.view.grecyclerview.GRecyclerAdapter;
import com.zenvetia.diibear.view.grecyclerview.GRecyclerViewHolder;

/**
 * portfolio recyclerview adapter
 */
public class PortfolioAdapter2 extends GRecyclerAdapter {

	/**
	 * Used for image loading and for the default title string.
	 */
	private Context context;

	public PortfolioAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public void bindItem(GRecyclerViewHolder holder, int pos) {
		Portfolio2.NgportfoliosEntity info = (Portfolio2.NgportfoliosEntity) getItem(pos);
		RatioImageView image = (RatioImageView) holder.getView(R.id.imageView);
		CircleImageView avatar = (CircleImageView) holder.getView(R.id.avatar);
		TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
		TextView tvName = (TextView) holder.getView(R.id.tv_name);
		TextView tvTerm = (TextView) holder.getView(R.id.tv_term);
		StringBuilder imageLoader = new StringBuilder(info.getOwnerUrl());
		// Any URL that contains "http" anywhere is taken as absolute. Otherwise ApiConfig.BASE_URL
		// is put in front, so "/u/1.png" becomes BASE_URL followed by "/u/1.png".
		if (!imageLoader.toString().contains("http")) imageLoader.insert(0, ApiConfig.BASE_URL);
		// A 1:1 ratio keeps the cover image square.
		image.setAspectRatio(1, 1);
		// Only the first photo is shown; an empty photo list leaves the image cleared.
		if (info.getPhotos().isEmpty()) {
			image.setImageDrawable(null);
		} else {
			ImageLoader.displayImage(context
					, info.getPhotos().get(0)
					, image);
		}
		// The same default avatar serves as both placeholder and error image.
		ImageLoader.displayImageWithPlaceholder(context, imageLoader.toString(), avatar
				, R.drawable.default_user_avatar, R.drawable.default_user_avatar);
		String title = info.getTitle();
		// An empty or null title falls back to the generic portfolio title string.
		tvTitle.setText(TextUtils.isEmpty(title) ? context.getString(R.string.title_portfolio) : title);
		tvName.setText(info.getOwnerName());
		// The two values are joined with a dash, so year 3 and term 1 show as "3-1".
		tvTerm.setText(info.getYear() + "-" + info.getTerm());

	}

	@Override
	public int[] getLayoutIds() {
		// There is one layout, and getLayoutIndex returns 0 for every position to pick it.
		return new int[]{R.layout.item_portfolio_2};
	}

	@Override
	public int getLayoutIndex(int position) {
		return 0;
	}

}
