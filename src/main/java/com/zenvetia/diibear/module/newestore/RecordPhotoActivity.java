/*
 * Full-screen photo pager. It reads photo paths, optional per-photo delete flags, a start index
 * and a delete-button switch from the intent. Each photo gets its own inflated page loaded with
 * Glide, and the pager shows "position/total". Deleting removes the current photo and its flag,
 * rebuilds every page, and posts an IntHolder with the removed index through postEvent. The
 * activity finishes once no photos remain.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.event.IntHolder;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.ResizeImageView;

import java.util.ArrayList;
import java.util.List;

public class RecordPhotoActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_photoTitle)
    TextView photoTitle;
    @BindView(R.id.text_delete)
    TextView tvDelete;

    private PhotoPagerAdapter adapter;
    /**
     * Page views in the same order as photos; the adapter holds this same list.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<String> photos = new ArrayList<>();
    /**
     * Per-photo flags parallel to photos that decide whether delete is visible on each page. The
     * array may be null or shorter than photos, in which case the visibility set earlier stays.
     */
    private boolean[] photosCan;
    private int currentIndex = 0;
    private boolean showDelete = true;

    private void initView() {
        // The photos extra must be present, because addAll throws on a null list.
        photos.addAll(getIntent().getStringArrayListExtra("photos"));
        photosCan = getIntent().getBooleanArrayExtra("photosCan");
        currentIndex = getIntent().getIntExtra("index", 0);
        showDelete = getIntent().getBooleanExtra("isShowDelete", true);
        if (showDelete) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        // The first photo's flag overrides isShowDelete whatever the start index; the selected
        // page's flag is applied in onPageSelected.
        if (photosCan != null && photosCan.length != 0) {
            if (photosCan[0]){
                tvDelete.setVisibility(View.VISIBLE);
            }else {
                tvDelete.setVisibility(View.GONE);
            }
        }
        for (String photo : photos) {
            View view = getLayoutInflater().inflate(R.layout.layout_image_select,null);
            ResizeImageView iv_pic = view.findViewById(R.id.iv_pic);
            RequestOptions options = new RequestOptions();
            options.fitCenter().dontAnimate();
            Glide.with(context).load(photo).apply(options).into(iv_pic);
            pageViews.add(view);
        }
        adapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                // Integer addition runs before concatenation, so page 0 of 5 reads "1/5".
                photoTitle.setText(i + 1 + "/" + photos.size());
                // without per-photo flags the visibility set in initView stays
                if (photosCan != null && currentIndex < photosCan.length) {
                    if (photosCan[currentIndex]){
                        tvDelete.setVisibility(View.VISIBLE);
                    }else {
                        tvDelete.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        photoTitle.setText(currentIndex + 1 + "/" + photos.size());
        viewPager.setCurrentItem(currentIndex);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        initView();
    }

    @OnClick({R.id.iv_photoBack, R.id.text_delete})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photoBack:
                finish();
                break;
            case R.id.text_delete:
                // The holder is filled before currentIndex moves, so it carries the removed
                // photo's original position.
                IntHolder intHolder = new IntHolder();
                intHolder.setCount(currentIndex);
                photos.remove(currentIndex);
                if (photosCan != null && currentIndex < photosCan.length) {
                    // Drops the flag at currentIndex to keep it aligned with photos. For example,
                    // flags [true, false, true] with index 1 become [true, true].
                    boolean[] remaining = new boolean[photosCan.length - 1];
                    System.arraycopy(photosCan, 0, remaining, 0, currentIndex);
                    System.arraycopy(photosCan, currentIndex + 1, remaining, currentIndex, photosCan.length - currentIndex - 1);
                    photosCan = remaining;
                }
                // Every page is rebuilt as a new View, so getItemPosition no longer finds the old
                // views and the pager recreates all pages.
                pageViews.clear();
                for (String photo : photos) {
                    View view = getLayoutInflater().inflate(R.layout.layout_image_select, null);
                    ResizeImageView pv_content = view.findViewById(R.id.iv_pic);
                    ImageLoader.getInstance().loadImage(context, photo, pv_content);
                    pageViews.add(view);
                }
                adapter.setViews(pageViews);
                // The pager steps back one page unless it is already at 0. Removing index 2 of 4
                // shows index 1, while removing index 0 stays at 0, which now holds the former
                // second photo.
                if (currentIndex == 0) {
                    currentIndex = 0;
                } else {
                    currentIndex = currentIndex - 1;
                }
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentIndex);
                photoTitle.setText(currentIndex + 1 + "/" + photos.size());
                postEvent(intHolder);
                // The event is posted before the empty check, so listeners also hear about the
                // last deletion.
                if (photos == null || photos.size() == 0) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_list_record;
    }

    /**
     * Uses each page's View itself as the page key, so isViewFromObject is a reference comparison.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        private List<View> views;

        public PhotoPagerAdapter(List<View> views) {
            this.views = views;
        }

        private void setViews(List<View> views) {
            this.views = views;
            notifyDataSetChanged();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Any view no longer in the list reports POSITION_NONE, which makes ViewPager destroy it
         * and call instantiateItem again after notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            int index = views.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
