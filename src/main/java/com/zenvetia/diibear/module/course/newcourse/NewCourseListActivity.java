/*
 * Builds the class screen from its launch extras and wires a two-page pager to a tab strip. The
 * pager adapter is an inner class that reads klassId, className and left from the activity, so
 * initData fills those fields before it creates the adapter. A RescheduleEvent received on the
 * main thread is turned into a RefreshCourseEvent handed to postEvent, which links the calendar
 * screen to the two lesson fragments here.
 */
package com.zenvetia.diibear.module.course.newcourse;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.newcourse.event.RefreshCourseEvent;
import com.zenvetia.diibear.module.course.newcourse.event.RescheduleEvent;
import com.zenvetia.diibear.module.course.newcourse.fragment.NewCourseLeftCourseFragment;
import com.zenvetia.diibear.module.course.newcourse.fragment.NewCourseSignedRecordFragment;
import com.zenvetia.diibear.view.CustomerViewPager;
import com.zenvetia.diibear.view.PagerSlidingTabStrip;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One enrichment class of the child (opened from EreachErichmentFragment with "klassid",
 * "classname", "course" = class and billing type, "left" = lessons left/total): two tabs, the
 * signed-in lessons and the lessons left, where lessons can be made up or rescheduled. When a
 * lesson was moved in CourseCalendarActivity both lists reload.
 */
public class NewCourseListActivity extends BaseActivity {

    /**
     * Falls back to 0 when the launch intent has no "klassid" extra, and is passed to both
     * fragments as the class to load.
     */
    private int klassId;
    private String className;
    /**
     * Lesson count text such as "3/10"; when the extra is absent it is null and the second tab
     * title gets no count.
     */
    private String left;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signed_history;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        klassId = intent.getIntExtra("klassid", 0);
        className = intent.getStringExtra("classname");
        left = intent.getStringExtra("left");

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        String course = intent.getStringExtra("course");
        // The "course" extra wins over the class name; when both extras are absent the title is
        // set to null.
        titleBar.setTitleTxt(course != null ? course : className);
        titleBar.setLeftBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CustomerViewPager viewPager = findViewById(R.id.viewPager);
        PagerSlidingTabStrip tabStrip = findViewById(R.id.tab_strip);
        // Must come after the three fields are read above, since the adapter's constructor and
        // getItem use them.
        viewPager.setAdapter(new LessonPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRescheduled(RescheduleEvent event) {
        postEvent(new RefreshCourseEvent());
    }

    private class LessonPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        LessonPagerAdapter(FragmentManager fm) {
            super(fm);
            String leftTitle = getString(R.string.txt_course_signed_left_course);
            // Example: left "3/10" gives the left-lessons title followed by " (3/10)".
            if (left != null) {
                leftTitle = leftTitle + " (" + left + ")";
            }
            titles = new String[]{getString(R.string.txt_course_signed_history), leftTitle};
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is the signed records, and every other position (in practice only 1) is the
            // left lessons. FragmentPagerAdapter calls this only when the fragment for that page
            // is not yet held by the fragment manager.
            if (position == 0) {
                return NewCourseSignedRecordFragment.getInstance(klassId, className);
            }
            return NewCourseLeftCourseFragment.getInstance(klassId, className);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
