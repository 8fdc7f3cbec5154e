/*
 * Shows a paged intro of guide images with one indicator dot per page. The OK button appears only
 * on the last page. initData builds one image view and one dot per drawable, so page count and dot
 * count always match. Page changes then drive both the button's visibility and the checked dot.
 * Pressing OK stores that the guide was seen under the "showGuide" preference and moves to the
 * login screen. The back key is ignored here.
 */
package com.zenvetia.diibear.module.login;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.login.adapter.ImagePagerAdapter;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.CustomerViewPager;

import java.util.ArrayList;

public class GuideFirstActivity extends BaseActivity {

    @BindView(R.id.pager_guide)
    CustomerViewPager pagerGuide;
    @BindView(R.id.btn_ok)
    Button btnPageOk;
    @BindView(R.id.radio_point)
    RadioGroup radioPoint;

    private ImagePagerAdapter pagerAdapter;
    private ArrayList<ImageView> pageViews;

    // 几张引导页的图片
    private static final int[] guideImages = {
            R.drawable.bg_guide_1,
            R.drawable.bg_guide_2
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_first;
    }

    @Override
    protected void initData() {
        pageViews = new ArrayList<>();

        ImageView pageBg;
        LayoutInflater factory = LayoutInflater.from(this);
        for (int guide : guideImages) {
            pageBg = (ImageView) factory.inflate(R.layout.layout_page_img, null);
            pageBg.setImageResource(guide);
            // Inflated with radioPoint as parent but not attached, so the dot gets the group's
            // layout params before the explicit addView.
            View viewPoint = LayoutInflater.from(this).inflate(R.layout.radio_item_point, radioPoint, false);
            radioPoint.addView(viewPoint);
            pageViews.add(pageBg);
        }

        pagerAdapter = new ImagePagerAdapter(pageViews);
        pagerGuide.setAdapter(pagerAdapter);
        if (radioPoint.getChildCount() > 0) {
            // Clicking the first dot checks it, since page 0 is showing and no page-change
            // callback fires for the initial page.
            radioPoint.getChildAt(0).performClick();
        }
    }

    @OnClick
    void click(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // Set before leaving so a later launch can skip the guide.
            PrefsUtil.putBoolean("showGuide", false);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @OnPageChange
    void onPageSelected(int position) {
        // With two images, position 1 shows the OK button and position 0 hides it.
        if (position == pageViews.size() - 1) {
            btnPageOk.setVisibility(View.VISIBLE);
        } else {
            btnPageOk.setVisibility(View.GONE);
        }
        // The bounds check skips positions that have no matching dot.
        if (position >= 0 && position <= radioPoint.getChildCount() - 1) {
            radioPoint.getChildAt(position).performClick();
        }
    }

    @Override
    public void onBackPressed() {

    }
}
