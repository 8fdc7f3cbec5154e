/*
 * Shows a two-tab leave screen whose header hides its function text and shows the leave history
 * title. When initData runs it first lets the base class do its part, then sets up the header,
 * then connects a ViewPager to a tab strip. The pager adapter builds a NewAnnouncementFragment for
 * tab 0 and a LeaveHistoryFragment for tab 1, with tab titles read from string resources. The
 * header's back button closes the activity.
 */
package com.zenvetia.diibear.module.leave;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.leave.fragment.LeaveHistoryFragment;
import com.zenvetia.diibear.module.leave.fragment.NewAnnouncementFragment;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.PagerSlidingTabStrip;

public class  LeaveHistoryActivity extends BaseActivity {

    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tab_strip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.t_func)
    CustomerTextView t_func;
    @BindView(R.id.t_service)
    CustomerTextView t_service;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_history;
    }

    @Override
    protected void initData() {
        super.initData();
        initView();
        initPager();
    }

    /**
     * Hides t_func and uses t_service as the page title.
     */
    private void initView() {
        t_func.setVisibility(View.GONE);
        // activity is a field inherited from BaseActivity, not declared here.
        t_service.setText(activity.getResources().getString(R.string.txt_leave_history));
    }

    private void initPager() {
        // The pager gets its adapter first and is then handed to the tab strip;
        // getSupportFragmentManager ties the page fragments to this activity.
        mViewPager.setAdapter(new LeaveHistoryPagerAdapter(getSupportFragmentManager()));
        tab_strip.setViewPager(mViewPager);
        // getDimension returns pixels already scaled for the device and font settings, and the
        // cast truncates them to an int.
        tab_strip.setTextSize((int) this.getResources().getDimension(R.dimen.sp16));
    }

    /**
     * Only b_back is bound here, and tapping it ends the activity.
     */
    @OnClick({R.id.b_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
        }
    }

    /**
     * The titles array sizes the pager: getCount returns its length, 2, and getItem and
     * getPageTitle are indexed by the same position.
     */
    private class LeaveHistoryPagerAdapter extends FragmentPagerAdapter {

        String[] titles = new String[]{
                LeaveHistoryActivity.this.getResources().getString(R.string.new_announcement),
                LeaveHistoryActivity.this.getResources().getString(R.string.history_record)};
        NewAnnouncementFragment announcementFragment;//请假消息 tab
        LeaveHistoryFragment historyFragment;//请假历史 tab

        public LeaveHistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
         * each field keeps the most recently created instance for its tab.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    announcementFragment = new NewAnnouncementFragment();
                    return announcementFragment;
                case 1:
                    historyFragment = new LeaveHistoryFragment();
                    return historyFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
