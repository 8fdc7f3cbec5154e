/*
 * Click handler for the header's page dots. It reads the page through the holder's menu_viewPager
 * on every tap, so holder must be set before the first tap, and it keeps no state of its own.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;

/**
 * Tapping a dot toggles the header pager between page 0 and page 1. Any other page is left as it
 * is.
 */
class HomeHeaderDotClickListener implements View.OnClickListener {
    CommonAdapter2.FirstViewHolder holder;
    @Override
    public void onClick(View v) {
        //点击圆点,跳到相应页
        if(holder.menu_viewPager.getCurrentItem() == 0){
            holder.menu_viewPager.setCurrentItem(1);// 界面跳转
        }else if(holder.menu_viewPager.getCurrentItem() == 1){
            holder.menu_viewPager.setCurrentItem(0);
        }
    }
}
