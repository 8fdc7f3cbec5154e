package com.zenvetia.diibear.module.course;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.fragments.EreachErichmentFragment;

/**
 * The "new course" entry of the home menu: shows the child's enrichment classes
 * (EreachErichmentFragment, with its class-choice and billing links) as a screen of its own.
 * Each class opens NewCourseListActivity.
 */
public class CommonCourseHomeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_course_home;
    }

    @Override
    protected void initData() {
        super.initData();
        // After a recreation the fragment manager restores the fragment in fl_content itself;
        // adding it only when it is absent keeps a single copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new EreachErichmentFragment())
                    .commit();
        }
    }
}
