/*
 * Hosts two tabs, signed records and remaining courses, in a view pager with a tab strip. initView
 * attaches SignPagerAdapter, and then initData reads the "klassid" and "course" extras into static
 * fields. getItem reads those statics when the pager creates each fragment. When classId is 0 or
 * less, both positions return null. Because the fields are static, every instance shares them and
 * the latest launch's extras win.
 */
package com.zenvetia.diibear.module.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.fragment.LeftCourseFragment;
import com.zenvetia.diibear.module.course.fragment.SignedRecordFragment;
import com.zenvetia.diibear.view.CustomerViewPager;
import com.zenvetia.diibear.view.PagerSlidingTabStrip;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

/* 签到记录&剩余课程界面 */
public class SignHistoryActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    CommonTitleBar title_bar;
    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tab_strip;
    @BindView(R.id.viewPager)
    CustomerViewPager viewPager;


    private FragmentManager fragmentManager = getSupportFragmentManager();
    private SignedRecordFragment signedRecordFragment;
    private LeftCourseFragment leftCourseFragment;
    /**
     * Static, so the value outlives this activity and is shared by all of its instances.
     */
    private static int classId = 0;
    private static String courseName;


    private void initView(){
        title_bar.setTitleTxt(getResources().getString(R.string.txt_course_signed));
        title_bar.setLeftBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(new SignPagerAdapter(fragmentManager));
        tab_strip.setViewPager(viewPager);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_signed_history;
    }

    /**
     * Overridden without calling super, so the activity saves no instance state, including
     * fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void initData() {

        super.initData();
        initView();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which makes getItem return null for both tabs.
        classId = intent.getIntExtra("klassid",0);
        courseName = intent.getStringExtra("course");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(signedRecordFragment);
        transaction.remove(leftCourseFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private class SignPagerAdapter extends FragmentPagerAdapter{
        public SignPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * Two titles, so getCount is 2 and the pager asks only for positions 0 and 1.
         */
        String[] titles ={getResources().getString(R.string.txt_course_signed_history),getResources().getString(R.string.txt_course_signed_left_course)};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Example: classId 5 at position 0 creates SignedRecordFragment.getInstance(5,
            // courseName) and keeps it in the field that onDestroy reads.
            if (position == 0 && classId > 0){

                signedRecordFragment = SignedRecordFragment.getInstance(classId,courseName);
                return signedRecordFragment;
            }
            else if (position == 1 && classId > 0){
                leftCourseFragment = LeftCourseFragment.getInstance(classId,courseName);
                return leftCourseFragment;
            }

            // Reached when classId is 0 or less, or for a position other than 0 or 1.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles are indexed by pager position, so tab 0 gets the signed-history title.
            return titles[position];
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);
        }
    }
}
