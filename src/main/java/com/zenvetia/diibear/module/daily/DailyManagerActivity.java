package com.zenvetia.diibear.module.daily;

import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;

/**
 * Entry page of the daily records, opened from the moments page with "isShow", the activity types
 * the centre allows (allow_activity_types of /api/infanttracking/center/setting/, the type codes
 * the records are posted with: "0" food, "1" sleep, "2" toilet). Each allowed type shows a row
 * that opens its record screen; without the extra every row shows.
 */
public class DailyManagerActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_manager;
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.txt_daily_record);
        mTitleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Null when the extra is absent, which shows every row.
        ArrayList<String> allowedTypes = getIntent().getStringArrayListExtra("isShow");
        showEntry(R.id.rl_daily_food, "0", allowedTypes);
        showEntry(R.id.rl_daily_sleep, "1", allowedTypes);
        showEntry(R.id.rl_daily_toilet, "2", allowedTypes);
    }

    private void showEntry(int viewId, String activityType, ArrayList<String> allowedTypes) {
        View entry = findViewById(viewId);
        // A null list shows every row, while an empty list hides all three. Hidden rows get no
        // click listener.
        if (allowedTypes == null || allowedTypes.contains(activityType)) {
            entry.setVisibility(View.VISIBLE);
            entry.setOnClickListener(this);
        } else {
            entry.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only rows registered by showEntry reach here, so there is no default case.
        switch (v.getId()) {
            case R.id.rl_daily_food:
                startActivity(new Intent(this, FoodActivity.class));
                break;
            case R.id.rl_daily_sleep:
                startActivity(new Intent(this, SleepActivity.class));
                break;
            case R.id.rl_daily_toilet:
                startActivity(new Intent(this, ToiletActivity.class));
                break;
        }
    }
}
