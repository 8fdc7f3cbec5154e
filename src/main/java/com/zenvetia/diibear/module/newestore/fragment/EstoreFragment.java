/*
 * Builds the e-store screen. It reads the current child's menu names from the local database,
 * picks which tabs to show (school, goods or both), and wires a MagicIndicator tab strip and a
 * ViewPager with swiping turned off to those tab titles. initData must call loadMenus before
 * setupViewPager, because setupViewPager reads menuList. The inner pager adapter picks each page's
 * fragment from its title text, and the order button opens the order list.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.newestore.OrderListActivity;
import com.zenvetia.diibear.module.newestore.adapter.MyIndicatorAdapter;
import com.zenvetia.diibear.view.NoScrollViewPager;

import java.sql.SQLException;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class EstoreFragment extends BaseFragment {
    /**
     * Shared by reference with the indicator adapter and the pager adapter and filled once in
     * setupViewPager; filling it a second time would repeat the tabs.
     */
    private ArrayList<String> titles = new ArrayList<>();
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.rl_title_main)
    RelativeLayout rlTitleMain;
    @BindView(R.id.order_list)
    ImageView orderList;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;

    private MyIndicatorAdapter indicatorAdapter;
    private ArrayList<String> menuList;

    /**
     * Turns a comma-separated menu string into lowercase entries. Example: "E-Store,Course Act"
     * gives ["e-store", "course act"]. Parts are not trimmed, so " Course Act" becomes " course
     * act" and matches neither name.
     */
    private void loadMenus() {
        String menuNames = "";
        // 查询该孩子账号的所有menu
        try {
            if (String.valueOf(GlobalState.currentChild.getId()) != null) {
                menuNames = dbManager.queryMenuByChildId(GlobalState.currentChild.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuList = new ArrayList<>();
        if (!TextUtils.isEmpty(menuNames)) {
            String[] strArray = menuNames.split(",");
            if (strArray != null) {
                for (String s : strArray) {
                    menuList.add(s.toLowerCase());
                }
            }
        }
    }

    private void setupViewPager() {
        mViewPager.setScrollable(false);
        // Menu names map to tabs like this. Neither name gives both tabs, school first and then
        // goods. "e-store" gives the school tab only, even when "course act" is also present.
        // "course act" alone gives the goods tab only.
        if (!menuList.contains("e-store") && !menuList.contains("course act")) {
            titles.add(getResources().getString(R.string.string_estore_school));
            titles.add(getResources().getString(R.string.string_estore_good));
        } else if (menuList.contains("e-store")) {
            titles.add(getResources().getString(R.string.string_estore_school));
        } else if (menuList.contains("course act")) {
            titles.add(getResources().getString(R.string.string_estore_good));
        }
        orderList.setVisibility(View.VISIBLE);

        indicatorAdapter = new MyIndicatorAdapter(activity, titles, mViewPager);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        // The child fragment manager keeps the page fragments nested inside this fragment's
        // lifecycle.
        mViewPager.setAdapter(new EstorePagerAdapter(getChildFragmentManager(), titles));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With both tabs shown, the pager opens on the first (school) tab.
        if (!menuList.contains("e-store") && !menuList.contains("course act")) {
            mViewPager.setCurrentItem(0);
        } else if (!menuList.contains("e-store")) {
            menuList.contains("course act");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadMenus();
        setupViewPager();
    }

    @OnClick({R.id.order_list})
    public void onClick(View view) {
        if (view.getId() == R.id.order_list) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), OrderListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estore;
    }

    /**
     * Supplies one fragment per title. FragmentPagerAdapter keeps fragments by item id, so getItem
     * runs only when the manager has no fragment for that position yet.
     */
    class EstorePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles;
        BaseFragment currentFragment;
        EstoreGoodFragment goodFragment;

        public EstorePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the school fragment only if its title is the school string, otherwise
            // goods. Example: with only "course act" in the menu, the single title is the goods
            // string, so position 0 gives EstoreGoodFragment. Position 1 exists only in the
            // two-tab case and is always goods.
            switch (position) {
                case 0:
                    if (titles.get(position).equals(getResources().getString(R.string.string_estore_school))) {
                        currentFragment = EstoreSchoolFragment.newInstance();
                    } else {
                        currentFragment = EstoreGoodFragment.newInstance();
                    }
                    return currentFragment;
                case 1:
                    goodFragment = EstoreGoodFragment.newInstance();
                    return goodFragment;
                default:
                    // setupViewPager never adds more than two titles, so this branch is not
                    // reached through getCount.
                    return null;
            }
        }

        @Override
        public long getItemId(int position)
        {
            // Keeps the default id, which is the position, so a cached fragment is reused for the
            // same position.
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
