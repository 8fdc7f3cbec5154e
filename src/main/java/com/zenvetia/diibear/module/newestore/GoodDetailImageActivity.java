/*
 * Full-screen image viewer opened from the product screen. It reads the URL list "images" and
 * start index "position" from the intent, builds one page per URL, and opens the pager at that
 * index. An "n/N" counter is kept in step by a page listener. Tapping any page closes the screen;
 * when the list is missing or empty, no pages or adapter are set up.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.CustomerViewPager;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailImageActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    CustomerViewPager viewPager;
    @BindView(R.id.tv_num_tags)
    CustomerTextView tvNumTags;

    private List<View> imageViews;
    private View currentView;
    /**
     * Null when the intent carries no "images" extra.
     */
    private ArrayList<String> imageUrls;

    private void initView() {
        imageUrls = getIntent().getStringArrayListExtra("images");
        // With a null or empty list the pager gets no adapter and imageViews stays null.
        if (imageUrls != null && imageUrls.size() > 0) {
            imageViews = new ArrayList<View>();
            for (int i = 0; i < imageUrls.size(); i++) {
                currentView = LayoutInflater.from(activity).inflate(
                        R.layout.item_img_goods, null);
                ImageView imgPortrait = currentView
                        .findViewById(R.id.iv_goods_details);
                Glide.with(activity).load(imageUrls.get(i)).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.bear)
                        .placeholder(R.drawable.bear)).into(imgPortrait);
                imageViews.add(currentView);
            }
            viewPager.setAdapter(new ImagePagerAdapter());
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Uses the same default as below, so without a "position" extra the counter reads
            // "1/N" and the pager starts at the first page.
            tvNumTags.setText((getIntent().getIntExtra("position",0) + 1)
                    + "" + "/" + String.valueOf(imageUrls.size()));
            // Called after the adapter is attached so the pager has pages to move to.
            viewPager.setCurrentItem(getIntent().getIntExtra("position",0));
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions are 0-based, so the second of four pages shows "2/4".
            tvNumTags.setText((position + 1) + "" + "/" + imageUrls.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void initData() {
        super.initData();
        // All view setup runs from initData, after the base class's own setup.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail_image;
    }

    /**
     * Pages are the prebuilt views themselves, so each view is its own key and isViewFromObject
     * compares identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            // Any tap on an image closes the viewer and returns to the product screen.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
