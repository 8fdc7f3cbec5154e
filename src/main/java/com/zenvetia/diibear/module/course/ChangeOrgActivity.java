/*
 * Reads the centre list from the starting intent and shows it as a vertical list with dividers,
 * then waits for one tap. The tap marks that row alone as selected, posts the choice on the event
 * bus and closes the screen. Nothing is returned through an activity result.
 */
package com.zenvetia.diibear.module.course;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.CourseSelectEvent;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.adapter.ChangeOrgAdapter;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

import java.util.ArrayList;

/**
 * 切换机构: lists the guardian's enrichment centres ("course_data", the CourseHomeActivity list)
 * with the current one ticked. Picking one posts a CourseSelectEvent with its enrichment id, which
 * the course screens use to select it and show its students, and closes this screen.
 */
public class ChangeOrgActivity extends BaseActivity {

    private ArrayList<CourseStuInfo> courses;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_org;
    }

    @Override
    protected void initData() {
        super.initData();
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleTxt(getString(R.string.txt_change_org));
        titleBar.setLeftBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra leaves an empty list, so the screen opens with no rows instead of
        // failing.
        courses = getIntent().getParcelableArrayListExtra("course_data");
        if (courses == null) {
            courses = new ArrayList<>();
        }
        // Final so that the click listener below can refresh it.
        final ChangeOrgAdapter adapter = new ChangeOrgAdapter(courses);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the tapped row ends up selected; for example, tapping position 2 of 4
                // clears rows 0, 1 and 3.
                for (int i = 0; i < courses.size(); i++) {
                    courses.get(i).setSelected(i == position);
                }
                adapter.notifyDataSetChanged();
                // Other screens learn the choice only from this event, which carries the centre's
                // enrichment id rather than the row position.
                postEvent(new CourseSelectEvent(courses.get(position).getEnrichment_id()));
                finish();
            }
        });
        RecyclerView rvOrg = findViewById(R.id.rv_org);
        rvOrg.setLayoutManager(new LinearLayoutManager(this));
        rvOrg.addItemDecoration(new DividerItemDecoration2(this, 1));
        rvOrg.setAdapter(adapter);
    }
}
