/*
 * Supplies the tabs for a MagicIndicator navigator bound to a ViewPager, with 15sp titles and a
 * thin line under the current tab. Titles are color_666666 until selected, then switch to
 * title_bg_color, the same colour as the line. Each title is wrap-content sized with fixed side
 * padding. Tapping a title moves the ViewPager to its page.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenvetia.diibear.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class MyIndicatorAdapter2 extends CommonNavigatorAdapter {
    private List<String> titles;

    private ViewPager viewPager;


    public MyIndicatorAdapter2(Context context, List<String> titles, ViewPager viewPager) {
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
        // The 1.5dp radius is half the 3dp line height, giving the 8dp line fully rounded ends.
        indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
        indicator.setLineHeight(UIUtil.dip2px(context, 3  ));
        indicator.setLineWidth(UIUtil.dip2px(context, 8));
        indicator.setColors(context.getResources().getColor(R.color.title_bg_color));

        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setTextSize(15);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_666666));
        // The selected colour is the indicator's colour, so the current tab's title and line share
        // one colour.
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.title_bg_color));
        LinearLayout.LayoutParams lp=new   LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // 80 pixels, not dp, on each side, so the gap between titles varies with screen density.
        simplePagerTitleView.setPadding(80,0,80,0);
        simplePagerTitleView.setLayoutParams(lp);

        if (titles != null && titles.size() > 0) {
            simplePagerTitleView.setText(titles.get(index));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        return simplePagerTitleView;
    }
}
