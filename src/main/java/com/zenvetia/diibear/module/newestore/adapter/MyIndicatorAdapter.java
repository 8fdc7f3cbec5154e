/*
 * Supplies the tabs for a MagicIndicator navigator bound to a ViewPager. It builds one large white
 * title for each entry in titles and a short rounded line under the current tab. Tapping a title
 * moves the ViewPager to that page. titles must be non-null by the time the navigator calls
 * getCount.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

public class MyIndicatorAdapter extends CommonNavigatorAdapter {
    private List<String> titles;

    private ViewPager viewPager;


    public MyIndicatorAdapter(Context context, List<String> titles, ViewPager viewPager) {
        this.titles=titles;
        this.viewPager=viewPager;
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        // The 2.5dp radius is half the 5dp line height, so the 8dp wide line has fully rounded
        // ends.
        indicator.setRoundRadius(UIUtil.dip2px(context, 2.5));
        indicator.setLineHeight(UIUtil.dip2px(context, 5  ));
        indicator.setLineWidth(UIUtil.dip2px(context, 8));
        indicator.setColors(context.getResources().getColor(R.color.title_bg_color));

        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTransitionTitleView simplePagerTitleView = new ScaleTransitionTitleView(context);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setTextSize(20);
        // Normal and selected colours are both white, so colour does not mark the selected tab.
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.white));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.white));
        if (titles != null && titles.size() > 0) {
            simplePagerTitleView.setText(titles.get(index));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // index is this title's own position, captured when the view is built.
                    viewPager.setCurrentItem(index);
                }
            });
        }
        return simplePagerTitleView;
    }
}
