/*
 * Shows the message menu for the current child. initData reads that child's menu string from the
 * database and hides each row whose name appears in it. onClick opens the screen for whichever row
 * was tapped. The row fields are filled in by MessageFragment_ViewBinding, which also routes row
 * clicks to onClick.
 */
package com.zenvetia.diibear.module.message.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.message.CommBookActivity;
import com.zenvetia.diibear.module.message.HappeningActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateActivity;
import com.zenvetia.diibear.module.newsurvey.NewSurveyListActivity;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class MessageFragment extends BaseFragment {

    @BindView(R.id.text_msg_com_book_unread)
    TextView         comBookUnReadText;
    @BindView(R.id.rel_layout_happening)
    RelativeLayout   relLayoutHappening;
    @BindView(R.id.rel_layout_weekly_update)
    RelativeLayout   relWeeklyUpdate;
    @BindView(R.id.rel_layout_comm_book)
    RelativeLayout   relCommBook;
    @BindView(R.id.rel_layout_survey)
    RelativeLayout   relSurvey;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initData() {
        AppUtils.prepare();
        updateMenuVisibility();
    }

    /**
     * A name listed in the comma-separated menu string hides its row, and an absent name shows it.
     * For example, "happenings,survey" hides the happening and survey rows and shows the weekly
     * update and communication book rows. Tokens must match exactly, so spaces around the commas
     * prevent a match.
     */
    private void updateMenuVisibility() {
        String menustr = null;
        try {
            // A SQLException is only logged, which leaves menustr null so the visibility block
            // below is skipped.
            menustr = dbManager.queryMenuByChildId(GlobalState.currentChild.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // On a null or empty string no row changes, so every row keeps its current visibility.
        if (!TextUtils.isEmpty(menustr)) {
            List<String> list = Arrays.asList(menustr.split(","));
            if (list.contains("happenings")) {
                relLayoutHappening.setVisibility(View.GONE);
            } else {
                relLayoutHappening.setVisibility(View.VISIBLE);
            }

            if (list.contains("weeklyupdate")) {
                relWeeklyUpdate.setVisibility(View.GONE);
            } else {
                relWeeklyUpdate.setVisibility(View.VISIBLE);
            }

            if (list.contains("communicationbook")) {
                relCommBook.setVisibility(View.GONE);
            } else {
                relCommBook.setVisibility(View.VISIBLE);
            }

            if (list.contains("survey")) {
                relSurvey.setVisibility(View.GONE);
            } else {
                relSurvey.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound to all four rows, with the view id choosing the destination. The survey row goes
     * through ActivityNavigator with the fragment itself; the other rows start their activity with
     * a plain Intent built from context.
     */
    @OnClick({R.id.rel_layout_survey, R.id.rel_layout_weekly_update, R.id.rel_layout_happening, R.id.rel_layout_comm_book})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rel_layout_weekly_update:
                startActivity(new Intent(context, WeeklyUpdateActivity.class));
                break;
            case R.id.rel_layout_comm_book:
                startActivity(new Intent(context, CommBookActivity.class));
                break;
            case R.id.rel_layout_happening:
                startActivity(new Intent(context, HappeningActivity.class));
                break;
            case R.id.rel_layout_survey:
                ActivityNavigator.start(this, NewSurveyListActivity.class);
                break;

            default:
                break;

        }
    }

}
