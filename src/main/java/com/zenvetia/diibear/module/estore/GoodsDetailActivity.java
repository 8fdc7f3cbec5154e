/*
 * Shows a product detail screen with a swipeable image gallery and a quantity stepper that
 * recomputes the total price. initData first reads the starting quantity and unit price from the
 * text the layout already shows. It then builds one page per image URL, loads each image with
 * Glide and hands the finished pages to ImagePagerAdapter. Page changes update the "current/total"
 * label, and the add and subtract buttons change the quantity and rewrite the total as quantity
 * times unit price.
 */
package com.zenvetia.diibear.module.estore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.CustomerViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情查看界面
 */
public class GoodsDetailActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    CustomerViewPager viewPager;
    @BindView(R.id.tv_sub)
    TextView tv_sub;//减轻商品数量
    @BindView(R.id.tv_commodity_show_num)
    TextView tv_commodity_show_num;//商品数量
    @BindView(R.id.tv_add)
    TextView tv_add;//增加商品数量
    @BindView(R.id.tv_num_tags)
    TextView tv_num_tags;//顶部数量标签 1/总数
    @BindView(R.id.tv_total_pay)
    CustomerTextView tv_total_pay;//总金额
    @BindView(R.id.tv_goods_pay)
    CustomerTextView tv_goods_pay;//商品本身金额
    @BindView(R.id.t_service)
    CustomerTextView tService;


    /**
     * The array length sets both the number of pages and the denominator of the page label.
     */
    private String[] imageUrls = new String[]{
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1511328298186&di=b0aeb59ae7fc9a3aa36a768f8dd28311&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170417%2F07ee0f98febc4315bbcb364d97e7b072_th.jpeg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1511328357760&di=cb130d9802bf2e6d6115cc9489bc0c3c&imgtype=jpg&src=http%3A%2F%2Fimg2.imgtn.bdimg.com%2Fit%2Fu%3D3658271872%2C464270118%26fm%3D214%26gp%3D0.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1511328298186&di=10e6bfe562cefef17999b2ebeb6b0e92&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170226%2Fbceb3d8c65c7427c99ebb036c55247cf_th.jpg",
            "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3448027890,3185787002&fm=27&gp=0.jpg"};
    private List<View> pageViews;
    /**
     * Both values are overwritten by initPageData from the text shown in the layout.
     */
    private int quantity = 1;
    private float unitPrice = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }


    /**
     * 滑动监听，改变顶部数量标签
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions count from 0, so the first of four pages shows "1/4".
            tv_num_tags.setText(String.valueOf(String.valueOf(position + 1) + "/" + String.valueOf(imageUrls.length)));
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };


    private void initPageData() {
        // The displayed quantity must be plain integer text, or parseInt throws during initData.
        quantity = Integer.parseInt(String.valueOf(tv_commodity_show_num.getText()));
        // substring(1) drops the first character, so the price text must start with a
        // one-character symbol: "$12.5" gives 12.5.
        unitPrice = Float.parseFloat(String.valueOf(tv_goods_pay.getText()).substring(1));
    }

    private View pageView;

    private void initView() {
        tService.setText("Commodity Details");
        pageViews = new ArrayList<>();
        for (int i = 0; i < imageUrls.length; i++) {
            // Every pass inflates a fresh view, so the list holds separate pages even though the
            // field is reused.
            pageView = LayoutInflater.from(context).inflate(R.layout.item_img_goods, null);
            ImageView imageView = (ImageView) pageView.findViewById(R.id.iv_goods_details);
            // DiskCacheStrategy.ALL keeps both the original and the transformed image in the disk
            // cache.
            Glide.with(context).load(imageUrls[i]).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
            pageViews.add(pageView);
        }
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);
        tv_num_tags.setText("1" + "/" + String.valueOf(imageUrls.length));
    }

    /**
     * Pages are built once in initView. instantiateItem attaches the same view again and returns
     * it, which is why isViewFromObject compares by identity. destroyItem only detaches the view,
     * so a loaded image survives scrolling away and back.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return (view == o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // initPageData must run before initView and before any click, since the totals use the unit
        // price it parses.
        initPageData();
        initView();

    }


    /**
     * The back button has its own handler, apart from the quantity stepper.
     */
    @OnClick({R.id.b_back})
    void click(View view) {
        if (view.getId() == R.id.b_back) {
            //返回
            finish();
        }
    }


    @OnClick({R.id.tv_add, R.id.tv_sub})
    void onClick(View view) {


        switch (view.getId()) {
            case R.id.tv_sub:
                //减操作，商品数量不能小于1
                if (quantity > 1) {
                    quantity = quantity - 1;
                    tv_commodity_show_num.setText(String.valueOf(quantity));
                    // DecimalFormat(".0") keeps one decimal place, rounding half-even: 3 at 12.5
                    // shows "$37.5", and 2 at 9.99 shows "$20.0".
                    tv_total_pay.setText("$" + new DecimalFormat(".0").format(quantity * unitPrice));
                }
                break;
            // Adding has no upper limit.
            case R.id.tv_add:
                //加操作，动态对应UI
                quantity = quantity + 1;

                quantity = quantity;
                tv_commodity_show_num.setText(String.valueOf(quantity));
                tv_total_pay.setText("$" + new DecimalFormat(".0").format(quantity * unitPrice));
                break;
        }
    }
}
