/*
 * Shows a finance screen with three tabs, billings, credits and refunds, each a fragment made by
 * the pager adapter. When opened with the course extra set to true, it copies
 * CourseHomeActivity.courseList into the shared courseStudents list, turns the students of
 * selected courses into ChildBean entries and hands them to the title bar for child selection. A
 * title-bar button that opens EgiroActivity is added when the canEiro preference is true.
 */
package com.zenvetia.diibear.module.finance;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.finance.egiro.EgiroActivity;
import com.zenvetia.diibear.module.finance.fragment.CreditsFragment;
import com.zenvetia.diibear.module.finance.fragment.FinanceFragment;
import com.zenvetia.diibear.module.finance.fragment.RefundFragment;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.PagerSlidingTabStrip;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;

public class NewFinanceActivity extends BaseActivity{
    /**
     * Static, so its contents are shared by every instance and outlive this activity; initData
     * appends to it on each course-mode start.
     */
    public static ArrayList<CourseStuInfo> courseStudents = new ArrayList<CourseStuInfo>();
    /**
     * Children handed to the title bar's course child picker.
     */
    private ArrayList<ChildBean> courseChildren = new ArrayList<ChildBean>();
    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tab_strip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    private String[] tabTitles;
    /**
     * From the intent's course extra, false when absent.
     */
    private boolean isFromCourse;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_finance;
    }

    @Override
    protected void initData() {
        super.initData();
        tabTitles = new String[]{
                getResources().getString(R.string.finance_billings),
                getResources().getString(R.string.finance_credits),
                getResources().getString(R.string.finace_back),
        };
        // tabTitles must be set before this, since the adapter's getCount reads its length.
        setupViewPager();
        isFromCourse = getIntent().getBooleanExtra("course", false);

        if (isFromCourse) {
            courseStudents.addAll(CourseHomeActivity.courseList);
            if (courseStudents != null && courseStudents.size() > 0) {
                for (CourseStuInfo bean : courseStudents) {
                    if (bean.isSelected()) {
                        // Cleared for each selected course, so only the last selected course's
                        // students remain: selected courses with 3 and then 2 students leave 2
                        // entries.
                        if (courseChildren.size() > 0) courseChildren.clear();
                        for (CourseStuInfo.StudentsBean student : bean.getStudents()) {
                            ChildBean child = new ChildBean();
                            child.setAvatar(student.getAvatar());
                            child.setId(student.getId());
                            child.setFullname(student.getName());
                            // The course's enrichment id goes into the child's school count field.
                            child.setSchoolCount(bean.getEnrichment_id());
                            courseChildren.add(child);
                        }
                        bean.getEnrichment_name();
                    }
                }
            }
            title_bar.setCanCourseSelectChild(true);
            title_bar.setCourseChildren(courseChildren);
            title_bar.setChildName(GlobalState.currentChild.getFullname());
        }

        // Button to open the eGiro screen
        if(PrefsUtil.getBoolean("canEiro", false)) {
            // Added only when the canEiro preference is true, with false used when it is absent.
            title_bar.setRightTextResAction(R.string.finance_my_giro, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getBaseContext(), EgiroActivity.class));
                }
            });
        }
    }

    private void setupViewPager() {
        mViewPager.setAdapter(new FinancePagerAdapter(getSupportFragmentManager()));
        tab_strip.setViewPager(mViewPager);
        tab_strip.setTextSize((int) getResources().getDimension(R.dimen.sp16));
    }

    /**
     * Creates each tab's fragment on demand; FragmentPagerAdapter calls getItem only for a
     * position whose fragment the manager does not already hold, so the stored references point to
     * the last ones created.
     */
    private class FinancePagerAdapter extends FragmentPagerAdapter {
        FinanceFragment financeFragment;
        CreditsFragment creditsFragment;
        RefundFragment refundFragment;
        public FinancePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Three titles give three pages, so getItem's default case is never reached.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    financeFragment = new FinanceFragment();
                    return financeFragment;
                case 1:
                    creditsFragment = new CreditsFragment();
                    return creditsFragment;
                case 2:
                    refundFragment = new RefundFragment();
                    return refundFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
