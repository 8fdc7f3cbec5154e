/*
 * Shows the user's orders in tabs chosen from the current child's menu tags: a school tab, a goods
 * tab, or both. initData reads the tags, builds the tab titles from them, and then wires a
 * MagicIndicator and a ViewPager to the same title list. TabPagerAdapter maps each title to
 * CourseFragment or ProductFragment. An intent extra "page" of 1 selects the second tab, both at
 * start and when the activity receives a new intent.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.newestore.adapter.MyIndicatorAdapter;
import com.zenvetia.diibear.module.newestore.fragment.CourseFragment;
import com.zenvetia.diibear.module.newestore.fragment.ProductFragment;
import com.zenvetia.diibear.view.NoScrollViewPager;
import com.zenvetia.diibear.view.TitleBar;

import java.sql.SQLException;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;


    private ArrayList<String> tabTitles = new ArrayList<>();
    private MyIndicatorAdapter indicatorAdapter;// 顶部导航页
    /**
     * Lower-cased menu tags for the current child; loadMenuTags builds it and initView reads it,
     * so it is null until loadMenuTags runs.
     */
    private ArrayList<String> menuTags;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    /**
     * Reads the comma-separated tags stored for the current child and lowercases each one, so
     * "E-Store,Course Act" gives [e-store, course act]. Tokens are not trimmed, and any exception
     * leaves the string empty, which gives an empty list.
     */
    private void loadMenuTags() {
        String menuTags = "";
        try {
            if (String.valueOf(GlobalState.currentChild.getId()) != null) {
                menuTags = dbManager.queryMenuByChildId(GlobalState.currentChild.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.menuTags = new ArrayList<>();
        if (!TextUtils.isEmpty(menuTags)) {
            String[] tokens = menuTags.split(",");
            if (tokens != null) {
                for (String token : tokens) {
                    this.menuTags.add(token.toLowerCase());
                }
            }
        }
    }


    private void setupTitle(){
        titleBar.setTitle("");
    }

    private void initView(){
        mViewPager.setScrollable(false);

        // Tab choice: no matching tag gives both tabs, school then goods. If e-store is present
        // only the school tab appears, even when course act is also present. Course act alone
        // gives only the goods tab.
        if (!menuTags.contains("e-store")
                &&!menuTags.contains("course act")) {
            tabTitles.add(getResources().getString(R.string.string_estore_school));
            tabTitles.add(getResources().getString(R.string.string_estore_good));

        }else {
            if (menuTags.contains("e-store")){
                tabTitles.add(getResources().getString(R.string.string_estore_school));
            } else if (menuTags.contains("course act")){
                tabTitles.add(getResources().getString(R.string.string_estore_good));
            }
        }

        // 设置导航页
        indicatorAdapter = new MyIndicatorAdapter(context, tabTitles, mViewPager);
        // The indicator and the pager share tabTitles, so tab i in the bar and page i in the pager
        // refer to the same title.
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        // 设置翻页
        TabPagerAdapter mAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), tabTitles);
        mViewPager.setAdapter(mAdapter);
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
    }

    @Override
    protected void initData() {
        // loadMenuTags must run before initView, which reads menuTags to pick the tabs.
        super.initData();
        setupTitle();
        loadMenuTags();
        initPageData();
        initView();

        //跳转 的时候 选择tab
        if (getIntent() != null && getIntent().getIntExtra("page", 0) == 1) {
            mViewPager.setCurrentItem(getIntent().getIntExtra("page", 0));
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent!=null&&intent.getIntExtra("page",0)==1){
            mViewPager.setCurrentItem(intent.getIntExtra("page", 0));
        }
    }

    private void initPageData(){


    }

    /**
     * Builds one page per title. Position 0 is CourseFragment when its title is the school string
     * and ProductFragment otherwise; position 1 is ProductFragment; any other position returns
     * null.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles;
        BaseFragment currentFragment;
        ProductFragment productFragment;

        public TabPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;

        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for that item id is attached yet,
         * so currentFragment and productFragment hold the last instance created, not necessarily
         * the one shown.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    if (titles.get(i).equals(getResources().getString(R.string.string_estore_school))){
                        currentFragment = CourseFragment.newInstance();
                    }else {
                        currentFragment = ProductFragment.newInstance();
                    }
                    return currentFragment;

                case 1:
                    productFragment = ProductFragment.newInstance();
                    return productFragment;
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
