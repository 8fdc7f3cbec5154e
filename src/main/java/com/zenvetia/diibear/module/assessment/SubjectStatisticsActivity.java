/*
 * Shows one term's assessment subjects for the current child and lets the user narrow the list by
 * status, keyword and date range. initData reads the term from the launching intent, hides the
 * search bar, wires the title bar, adapters and both popups, then loads from the server if the
 * network is up. A loaded list goes through buildStatusGroups, which normalizes statuses and fills
 * allSubjects and the status groups. filterSubjects rebuilds displayList from allSubjects using
 * four shared filter strings, which the status popup, the date popup, the search box and each
 * reload all write. Tapping a row opens SubjectOverviewActivity with that subject and the page
 * title.
 */
package com.zenvetia.diibear.module.assessment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AcademicStatus;
import com.zenvetia.diibear.model.SubjectInfo;
import com.zenvetia.diibear.model.TermInfo;
import com.zenvetia.diibear.module.assessment.adapter.StatisticsDetailAdapter;
import com.zenvetia.diibear.module.assessment.adapter.AcademicStatusAdapter;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.KeyboardUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.TitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubjectStatisticsActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.rl_filter)
    RelativeLayout rlFilter;
    @BindView(R.id.detail_rv)
    RecyclerView detailRV;
    @BindView(R.id.iv_title_search)
    TextView ivSearch;
    @BindView(R.id.rl_level_pick)
    RelativeLayout rlLevelPick;
    @BindView(R.id.rl_date_pick)
    RelativeLayout rlDatePick;
    @BindView(R.id.text_level)
    TextView textLevel;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.srl_detail)
    SwipeRefreshLayout srlDetail;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.img_date_arrow)
    ImageView imgDateArrow;
    @BindView(R.id.img_level_arrow)
    ImageView imgLevelArrow;

    /**
     * Height of the search bar; setting its y to the negative of this value places it fully above
     * its normal position, which is how it is hidden.
     */
    @BindDimen(R.dimen.height_assessment_search_layout)
    int searchLayoutHeight;
    /**
     * Target y the search bar slides to when the title-bar search icon is tapped.
     */
    @BindDimen(R.dimen.height_assessment_search_layout_top)
    int searchTopHeight;
    @BindDimen(R.dimen.height_assessment_date_pick)
    int datePickHeight;

    /**
     * Colour for a filter label while its popup is open; normalColor is restored by the popup's
     * dismiss listener.
     */
    @BindColor(R.color.md_blue_500)
    int activeColor;
    @BindColor(R.color.colorPrimary)
    int normalColor;
    /**
     * dateActiveColor and dateNormalColor mark, inside the date popup, which end of the range
     * (start or end) the picker is editing.
     */
    @BindColor(R.color.colorPrimary)
    int dateActiveColor;
    @BindColor(R.color.colorDateNoLimitDisable)
    int dateNormalColor;
    @BindColor(R.color.colorPrimary)
    int titleColor;

    private PopupWindow levelPopup;
    private PopupWindow datePopup;

    /**
     * Open/closed flags for the two popups, flipped by onClick and set to false by each popup's
     * dismiss listener.
     */
    private boolean levelPopupShowing = false;
    private boolean dateShowing = false;
    /**
     * Which end of the date range the picker edits: 0 for start, 1 for end. The OK and "no limit"
     * buttons write to the matching filter.
     */
    private int dateIndex = 0;

    /**
     * True while the picker panel is scaled open; only animateDatePick changes it.
     * previousDateIndex holds dateIndex from before the last start/end tap, so tapping the same
     * row twice can collapse the panel.
     */
    private boolean datePickExpanded = false;
    private int previousDateIndex = 0;

    /**
     * Empty means no status filter; otherwise it holds the chosen group's status text, compared
     * ignoring spaces and case.
     */
    String statusFilter = "";
    /**
     * Substring that must appear, case-sensitively, in the development domain, sub point or
     * learning objective.
     */
    String keywordFilter = "";
    /**
     * Range bounds as zero-padded year-month-day strings from the picker; an empty string means no
     * limit on that side.
     */
    String startDateFilter = "";
    String endDateFilter = "";

    /**
     * statusList backs the status popup and starts with the "all" entry. displayList backs the
     * detail list. Neither is reassigned after setupAdapters; both are cleared and refilled in
     * place.
     */
    private ArrayList<AcademicStatus> statusList;
    private ArrayList<SubjectInfo> displayList;

    private AcademicStatusAdapter statusAdapter;
    private StatisticsDetailAdapter detailAdapter;

    /**
     * Term whose id goes into the request and whose name becomes the title.
     */
    private TermInfo.ResultsBean term;

    /**
     * Screen y and height of the filter bar, -1 until measureFilterPosition first runs; used only
     * for the API 24 popup placement.
     */
    private int filterScreenY = -1, filterHeight = -1;

    /**
     * Full, unfiltered result of the last load; filterSubjects reads only this list.
     */
    private ArrayList<SubjectInfo> allSubjects = new ArrayList<>();

    /**
     * Marks the tapped row and adopts its status as the filter. Position 0 is the "all" entry made
     * by buildStatusGroups; its label equals R.string.all, so it maps to an empty filter and every
     * status passes.
     */
    AdapterView.OnItemClickListener levelItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            statusAdapter.setSelectedPosition(position);
            displayList.clear();
            statusFilter = statusList.get(position).getStatus();
            if (statusFilter.equalsIgnoreCase(getString(R.string.all))) {
                statusFilter = "";
            }
            filterSubjects();
            if (levelPopup != null) {
                levelPopup.dismiss();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_statistics;
    }

    /**
     * A 1 ms animation moves the bar straight to y = -searchLayoutHeight, so the page starts with
     * the bar off view. The title-bar icon slides it in and the cancel button slides it back out.
     */
    private void hideSearchBar() {
        rlSearch.setPivotY(0f);
        ObjectAnimator.ofFloat(rlSearch, "y", -searchLayoutHeight).setDuration(1).start();
    }

    /**
     * The flag is set before the 200 ms animation runs, so click handlers see the target state
     * even while the panel is still moving. Scale 1 opens the panel and 0 folds it toward the
     * pivot set at the top in initDatePopup.
     */
    private void animateDatePick(View view, float toValue) {
        datePickExpanded = toValue == 1f;
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", toValue);
        animator.setDuration(200).start();
    }

    /**
     * Rebuilds displayList from allSubjects. A subject is kept only if it passes the status,
     * keyword and date checks. Example: filter "In Progress" matches a subject status
     * "inprogress", because both sides drop spaces and are compared ignoring case. A subject
     * normalized to "N/A" only shows under "all".
     */
    private void filterSubjects() {
        displayList.clear();
        for (SubjectInfo subjectInfo : allSubjects) {
            if (((TextUtils.isEmpty(statusFilter)) || (subjectInfo.getStudent_assessment().getStatus().replace(" ", "").equalsIgnoreCase(statusFilter.replace(" ", "")))) &&
                    ((TextUtils.isEmpty(keywordFilter))
                            || ((subjectInfo.getDevelopment_domain().contains(keywordFilter))
                            || (subjectInfo.getSub_point().contains(keywordFilter))
                            || (subjectInfo.getLearning_objective().contains(keywordFilter))))) {
                // With a start bound set, a subject needs a start date, and its end date must be
                // missing or not before the bound. This check treats a compare(bound, end) result
                // of zero or less as "not before". A missing end date counts as still open.
                if (!TextUtils.isEmpty(startDateFilter)) {
                    if (TextUtils.isEmpty(subjectInfo.getStudent_assessment().getStart_date())) {
                        continue;
                    }
                    final String endDate = subjectInfo.getStudent_assessment().getEnd_date();
                    if (TextUtils.isEmpty(endDate) || DateAppUtils.compare(startDateFilter, endDate) <= 0) {
                    } else {
                        continue;
                    }
                }
                // With an end bound set, the subject's start date must exist and not fall after
                // the bound. Together with the check above, a subject is kept when its own span
                // overlaps the chosen range.
                if (!TextUtils.isEmpty(endDateFilter)) {
                    if (TextUtils.isEmpty(subjectInfo.getStudent_assessment().getStart_date())
                            || DateAppUtils.compare(subjectInfo.getStudent_assessment().getStart_date(), endDateFilter) > 0) {
                        continue;
                    }
                }
                displayList.add(subjectInfo);
            }
        }
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the subjects for this term and for GlobalState.currentChild, so both must be set
     * before this runs. parseResponse logs the raw JSON, parses it into a SubjectInfo list and
     * builds the status groups from it.
     */
    private void loadAssessments() {
        HttpClient.get("/api/assessmentnames/assessmentlist/?ctly_id=" + term.getId() + "&student_id=" + GlobalState.currentChild.getId(), this, new HttpClient.ResponseCallback<ArrayList<SubjectInfo>>() {
            @Override
            public void onFinish() {
                // Ends the loading dialog and the swipe spinner, and redraws both the status list
                // and the detail list.
                hideLoading();
                srlDetail.setRefreshing(false);
                statusAdapter.notifyDataSetChanged();
                detailAdapter.notifyDataSetChanged();
            }

            @Override
            public ArrayList<SubjectInfo> parseResponse(String jsonData) {
                LogUtil.log(jsonData);
                Type listType = new TypeToken<ArrayList<SubjectInfo>>() {
                }.getType();
                ArrayList<SubjectInfo> result = (ArrayList<SubjectInfo>) JsonUtils.fromJson(jsonData, listType);
                buildStatusGroups(result);
                return result;
            }

            @Override
            public void onSuccess(ArrayList<SubjectInfo> result) {

                // Each reload drops every filter and selects "all", so the list shows everything
                // that came back. Clearing the search text also triggers afterChanged, which
                // filters again.
                etSearch.setText("");
                statusFilter = "";
                keywordFilter = "";
                startDateFilter = "";
                endDateFilter = "";
                dateIndex = 0;
                statusAdapter.setSelectedPosition(0);
                filterSubjects();
            }
        });
    }

    /**
     * Only the first load checks the network and shows the loading dialog. A swipe refresh calls
     * loadAssessments directly.
     */
    private void refreshIfOnline() {
        if (DateAppUtils.isNetworkAvailable()) {
            showLoading();
            loadAssessments();
        } else {
            ToastUtils2.show(R.string.open_network);
        }
    }

    /**
     * All three lists are cleared first, so a null or empty result leaves them all empty, with no
     * "all" entry. Otherwise statuses are normalized in place on the same objects held by
     * allSubjects. The "all" group gets the whole list, and the other groups come from the
     * server's status list or from a fixed pair.
     */
    private void buildStatusGroups(ArrayList<SubjectInfo> subjectInfos) {
        allSubjects.clear();
        statusList.clear();
        displayList.clear();
        if (subjectInfos != null && subjectInfos.size() > 0) {
            allSubjects.addAll(subjectInfos);

            normalizeStatuses(subjectInfos);

            AcademicStatus allStatus = new AcademicStatus();
            allStatus.setStatus(getString(R.string.all));
            allStatus.setList(subjectInfos);
            statusList.add(allStatus);

            // The server's status list is taken from the first subject only. Each status gets an
            // empty group except any "not done" form (spaces and case ignored), because
            // normalizeStatuses turned those subjects into "N/A".
            if (subjectInfos.get(0).getAll_status() != null && subjectInfos.get(0).getAll_status().size() > 0) {
                List<String> serverStatuses = subjectInfos.get(0).getAll_status();

                for (int i = 0; i < serverStatuses.size(); i++) {
                    String status = serverStatuses.get(i);
                    AcademicStatus curStatus = new AcademicStatus();
                    curStatus.setList(new ArrayList<SubjectInfo>());
                    curStatus.setStatus(status);
                    if (!curStatus.getStatus().replaceAll(" ", "").equalsIgnoreCase("notdone")) {
                        statusList.add(curStatus);
                    }
                }

                // Subjects other than "N/A" are placed by exact, case-sensitive match on status
                // text. If the server list repeats a status, the subject is added to each matching
                // group. A status missing from the list gets a new group appended at the end.
                for (int i = 0; i < subjectInfos.size(); i++) {
                    SubjectInfo sub = subjectInfos.get(i);
                    String curStatus = sub.getStudent_assessment().getStatus();
                    if (!curStatus.toUpperCase().equals("N/A")) {
                        boolean findFlag = false;
                        for (int j = 0; j < statusList.size(); j++) {
                            AcademicStatus as = statusList.get(j);
                            if (as.getStatus().equals(curStatus)) {
                                as.getList().add(sub);
                                findFlag = true;
                            }
                        }
                        if (!findFlag) {
                            AcademicStatus as = new AcademicStatus();
                            as.setStatus(sub.getStudent_assessment().getStatus());
                            ArrayList<SubjectInfo> groupSubjects = new ArrayList<>();
                            groupSubjects.add(sub);
                            as.setList(groupSubjects);
                            statusList.add(as);
                        }
                    }
                }
            } else {
                // Without a server list, two fixed groups sit at indexes 1 and 2, after "all".
                // Statuses are upper-cased and stripped of spaces, so "In progress" becomes
                // "INPROGRESS" and goes to index 1. Anything else, such as "NOTDONE", appears only
                // under "all".
                AcademicStatus status1 = new AcademicStatus();
                status1.setStatus(this.getString(R.string.in_progress));
                status1.setList(new ArrayList<SubjectInfo>());
                statusList.add(status1);

                AcademicStatus status2 = new AcademicStatus();
                status2.setStatus(this.getString(R.string.accomplished));
                status2.setList(new ArrayList<SubjectInfo>());
                statusList.add(status2);
                for (int i = 0; i < subjectInfos.size(); i++) {
                    SubjectInfo subject = subjectInfos.get(i);
                    String curStatus = subject.getStudent_assessment().getStatus().toUpperCase().replace(" ", "");
                    if (!curStatus.equals("N/A")) {
                        if (curStatus.equals("INPROGRESS")) {
                            statusList.get(1).getList().add(subject);
                        } else if (curStatus.equals("ACCOMPLISHED")) {
                            statusList.get(2).getList().add(subject);
                        }
                    }
                }
            }
            // The detail list starts unfiltered; onSuccess then filters it again with the reset
            // filters.
            displayList.addAll(subjectInfos);
        }
    }

    /**
     * 有状态列表时，将无状态或"未完成"的科目设置为N/A；
     * 没有状态列表时，将无状态的科目设置为Not Done
     */
    private void normalizeStatuses(ArrayList<SubjectInfo> subjectInfos) {
        // The branch depends on each subject's own all_status list, while buildStatusGroups looks
        // only at the first subject's. The "not done" test is two separate substring checks, so
        // "Not Done" and "not-done" both become "N/A".
        for (int i = 0; i < subjectInfos.size(); i++) {
            List<String> serverStatuses = subjectInfos.get(i).getAll_status();
            String curStatus = subjectInfos.get(i).getStudent_assessment().getStatus();
            if (serverStatuses != null && serverStatuses.size() > 0) {
                if (TextUtils.isEmpty(curStatus)) {
                    subjectInfos.get(i).getStudent_assessment().setStatus("N/A");
                } else if (curStatus.toLowerCase().contains("not") && curStatus.toLowerCase().contains("done")) {
                    subjectInfos.get(i).getStudent_assessment().setStatus("N/A");
                }
            } else {
                if (TextUtils.isEmpty(curStatus)) {
                    subjectInfos.get(i).getStudent_assessment().setStatus("Not Done");
                }
            }
        }
    }

    /**
     * Builds the full-screen date popup. The range labels act as tabs that pick which end to edit,
     * and the picker panel opens beneath them. OK and "no limit" write the chosen filter, collapse
     * the panel and filter again.
     */
    private void initDatePopup() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_pop_date_select, null);
        datePopup = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout startDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_date);
        LinearLayout endDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_date);
        TextView noLimitText = (TextView) rootView.findViewById(R.id.text_no_limit);
        TextView okText = (TextView) rootView.findViewById(R.id.text_ok);
        final TextView startDateText = (TextView) rootView.findViewById(R.id.text_date_pick_start);
        final TextView endDateText = (TextView) rootView.findViewById(R.id.text_date_pick_end);
        final DatePicker datePicker = (DatePicker) rootView.findViewById(R.id.date_picker);

        // A tap on the backdrop closes the popup only when the picker panel is folded.
        datePicker.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!datePickExpanded) {
                    datePopup.dismiss();
                }
            }
        });

        // Blocks focus from reaching the picker's inner fields, so the spinners can't be typed
        // into.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        final LinearLayout datePickLayout = (LinearLayout) rootView.findViewById(R.id.ll_date_pick);
        final LinearLayout datePickRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_date_pick_root);

        // A 1 ms animation to scale 0 starts the panel folded, which matches datePickExpanded
        // being false. The pivot at the top makes later openings grow downward.
        ObjectAnimator.ofFloat(datePickLayout, "scaleY", 0).setDuration(1).start();
        datePickLayout.setPivotY(0);

        // Start/end rows: a folded panel always opens. An open panel closes only when the row
        // already being edited is tapped again. Example: editing start while open, tapping end
        // sets previousDateIndex 0 and dateIndex 1; these differ, so the panel stays open and the
        // label colours swap.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_start_date:
                        previousDateIndex = dateIndex;
                        dateIndex = 0;
                        if (datePickExpanded) {
                            if (previousDateIndex == dateIndex) {
                                animateDatePick(datePickLayout, 0f);
                            }
                        } else {
                            animateDatePick(datePickLayout, 1f);
                        }
                        startDateText.setTextColor(dateActiveColor);
                        endDateText.setTextColor(dateNormalColor);
                        break;
                    case R.id.ll_end_date:
                        previousDateIndex = dateIndex;
                        dateIndex = 1;
                        if (datePickExpanded) {
                            if (previousDateIndex == dateIndex) {
                                animateDatePick(datePickLayout, 0f);
                            }
                        } else {
                            animateDatePick(datePickLayout, 1f);
                        }
                        startDateText.setTextColor(dateNormalColor);
                        endDateText.setTextColor(dateActiveColor);
                        break;
                    // With the panel folded this button only closes the popup. With it open, it
                    // clears the bound being edited.
                    case R.id.text_no_limit:
                        if (!datePickExpanded) {
                            datePopup.dismiss();
                            return;
                        }

                        if (dateIndex == 0) {
                            startDateFilter = "";
                            startDateText.setText(R.string.no_limit);
                        } else {
                            endDateFilter = "";
                            endDateText.setText(R.string.no_limit);
                        }
                        animateDatePick(datePickLayout, 0f);
                        filterSubjects();
                        break;
                    case R.id.text_ok:
                        // With the panel folded, OK behaves like a backdrop tap, and the root
                        // handler then dismisses the popup.
                        if (!datePickExpanded) {
                            datePickRootLayout.performClick();
                            return;
                        }
                        int year = datePicker.getYear();
                        // DatePicker months count from 0, so 1 is added. Single digits are padded,
                        // so month index 2, day 5 gives "-03-05" in the filter string.
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();
                        String formatDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                        if (dateIndex == 0) {
                            startDateFilter = formatDate;
                            // The label uses DateAppUtils.formatDate for display, while the filter
                            // keeps the padded form used by the comparisons.
                            startDateText.setText(DateAppUtils.formatDate(year, month, day));
                        } else {
                            endDateFilter = formatDate;
                            endDateText.setText(DateAppUtils.formatDate(year, month, day));
                        }
                        animateDatePick(datePickLayout, 0f);
                        filterSubjects();
                        break;
                    // A backdrop tap first folds an open panel; only a tap while folded closes the
                    // popup.
                    case R.id.ll_date_pick_root:
                        if (datePickExpanded) {
                            animateDatePick(datePickLayout, 0f);
                            return;
                        }
                        datePopup.dismiss();
                }
            }
        };

        datePickRootLayout.setOnClickListener(onClickListener);
        startDateLayout.setOnClickListener(onClickListener);
        endDateLayout.setOnClickListener(onClickListener);
        noLimitText.setOnClickListener(onClickListener);
        okText.setOnClickListener(onClickListener);

        // Shows "no limit" for any side without a bound when the popup is built.
        if (TextUtils.isEmpty(startDateFilter)) {
            startDateText.setText(R.string.no_limit);
        }
        if (TextUtils.isEmpty(endDateFilter)) {
            endDateText.setText(R.string.no_limit);
        }

        // A focusable, outside-touchable popup with a background drawable closes when tapped
        // outside. The drawable also dims the screen behind it.
        datePopup.setTouchable(true);
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        datePopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        // Runs however the popup closes, so the flag and the filter label's colour and arrow
        // always return to the closed look.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dateShowing = false;
                textDate.setTextColor(normalColor);
                imgDateArrow.setImageResource(R.drawable.ic_menu_arrow);
            }
        });
    }

    /**
     * The list shares statusAdapter and so shows statusList. The redraw in loadAssessments'
     * onFinish keeps it current after each load. A tap on the surrounding frame closes the popup.
     */
    private void initLevelPopup() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_pop_level_select, null);
        levelPopup = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ListView levelList = (ListView) rootView.findViewById(R.id.list_level);
        levelList.setAdapter(statusAdapter);
        levelList.setOnItemClickListener(levelItemListener);
        FrameLayout flRoot = (FrameLayout) rootView.findViewById(R.id.fl_root);
        flRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelPopup.dismiss();
            }
        });
        levelPopup.setTouchable(true);
        levelPopup.setFocusable(true);
        levelPopup.setOutsideTouchable(true);
        levelPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        levelPopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        levelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                levelPopupShowing = false;
                textLevel.setTextColor(normalColor);
                imgLevelArrow.setImageResource(R.drawable.ic_menu_arrow);
            }
        });
    }

    /**
     * Must run before any load, because buildStatusGroups and filterSubjects write to these lists
     * and adapters. The popups are built last because the status popup needs statusAdapter.
     */
    private void setupAdapters() {
        statusList = new ArrayList<>();
        displayList = new ArrayList<>();
        statusAdapter = new AcademicStatusAdapter(statusList);

        detailAdapter = new StatisticsDetailAdapter(displayList);
        detailRV.setAdapter(detailAdapter);
        detailAdapter.setEmptyView(tvNoData);
        detailRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        detailAdapter.setOnItemClickListener(new StatisticsDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, StatisticsDetailAdapter.StatisticsDetailViewHolder viewHolder, int position) {
                Bundle bundle = new Bundle();
                // The position indexes the filtered displayList, which is the same list the rows
                // are drawn from.
                bundle.putParcelable("detail", displayList.get(position));
                bundle.putString("title", titleBar.getTitle());

                Intent intent = new Intent(context, SubjectOverviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action or Enter goes through the search icon's click,
                // which applies the keyword and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    imgSearch.performClick();
                    return true;
                }
                return false;
            }});
        initLevelPopup();
        initDatePopup();
    }

    /**
     * Back closes the page, and the right icon slides the search bar down to searchTopHeight over
     * 300 ms. Pull-to-refresh reloads without the network check or the loading dialog.
     */
    private void setupTitleBar() {
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setCanSelectChild(false);
        titleBar.setRightActionIconOrText(R.drawable.ic_assessment_search_right, -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlSearch.setPivotY(0f);
                ObjectAnimator.ofFloat(rlSearch, "y", searchTopHeight).setDuration(300).start();
            }
        });
        srlDetail.setColorSchemeColors(titleColor);
        srlDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAssessments();
            }
        });
        if (term != null)
            titleBar.setTitle(term.getName());
    }

    /**
     * Measures once and caches the result, using -1 as "not yet measured". The popups are then
     * placed at filterScreenY + filterHeight. Example: a bar at screen y 200 with height 48 puts
     * the popup's top at 248.
     */
    private void measureFilterPosition() {
        if (filterScreenY < 0) {
            int xy[] = new int[2];
            rlFilter.getLocationOnScreen(xy);
            filterScreenY = xy[1];
        }
        if (filterHeight < 0) {
            filterHeight = rlFilter.getHeight();
        }
    }

    @Override
    protected void initData() {
        // The launching intent must carry a TermInfo.ResultsBean under "bean". loadAssessments
        // uses term without a null check.
        Bundle bundle = this.getIntent().getExtras();
        term = bundle.getParcelable("bean");
        // The order matters: the adapters and lists must exist before refreshIfOnline can start a
        // load that fills them.
        hideSearchBar();
        setupTitleBar();
        setupAdapters();
        refreshIfOnline();
    }

    @OnTextChanged(R.id.et_search)
    void afterChanged(Editable editable) {
        // Runs on every edit but acts only when the text becomes blank after trimming. A blank box
        // restores the keyword-free list at once; non-empty text waits for the search action.
        if (etSearch.getText().toString().trim().length() <= 0) {
            keywordFilter = "";
            filterSubjects();
        }
    }

    /**
     * The keyword is taken untrimmed, so surrounding spaces are part of the substring match. Empty
     * text returns without filtering again.
     */
    private synchronized void applySearchKeyword() {
        keywordFilter = etSearch.getText().toString();
        if (TextUtils.isEmpty(keywordFilter)) return;
        filterSubjects();
    }

    @OnClick({R.id.img_search, R.id.rl_date_pick, R.id.rl_level_pick, R.id.text_cancel})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_date_pick:
                // The date popup is rebuilt only if it was never created; setupAdapters normally
                // creates it.
                if (datePopup == null) {
                    initDatePopup();
                }
                View dateRootView = datePopup.getContentView();
                // When the start side is the current target, its label is highlighted again, since
                // colours can be left over from an earlier visit.
                if (dateIndex == 0) {
                    TextView startDateText = (TextView) dateRootView.findViewById(R.id.text_date_pick_start);
                    TextView endDateText = (TextView) dateRootView.findViewById(R.id.text_date_pick_end);
                    startDateText.setTextColor(dateActiveColor);
                    endDateText.setTextColor(dateNormalColor);
                }
                // Loads reset the filters but not the popup's labels, so any side without a bound
                // is relabelled "no limit" each time the popup opens.
                if (TextUtils.isEmpty(startDateFilter) || TextUtils.isEmpty(endDateFilter)) {
                    if (TextUtils.isEmpty(startDateFilter)) {
                        TextView startDateText = (TextView) dateRootView.findViewById(R.id.text_date_pick_start);
                        startDateText.setText(R.string.no_limit);
                    }
                    if (TextUtils.isEmpty(endDateFilter)) {
                        TextView endDateText = (TextView) dateRootView.findViewById(R.id.text_date_pick_end);
                        endDateText.setText(R.string.no_limit);
                    }
                }
                if (dateShowing) {
                    datePopup.dismiss();
                } else {
                    textDate.setTextColor(activeColor);
                    imgDateArrow.setImageResource(R.drawable.ic_menu_up);
                    // API 24 下按筛选栏的屏幕位置手动显示
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        // Places the popup just below the filter bar using its measured screen
                        // position.
                        measureFilterPosition();
                        datePopup.showAtLocation(rlFilter, Gravity.NO_GRAVITY, 0, filterScreenY + filterHeight);
                    } else {
                        datePopup.showAsDropDown(rlFilter);
                    }
                }
                // The flag flips after the show or dismiss call, whichever branch ran.
                dateShowing = !dateShowing;
                break;
            case R.id.rl_level_pick:
                // Same open/close toggle as the date popup, with the same API 24 placement below
                // the filter bar.
                if (levelPopup == null) {
                    initLevelPopup();
                }
                if (levelPopupShowing) {
                    levelPopup.dismiss();
                } else {
                    textLevel.setTextColor(activeColor);
                    imgLevelArrow.setImageResource(R.drawable.ic_menu_up);
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        measureFilterPosition();
                        levelPopup.showAtLocation(rlFilter, Gravity.NO_GRAVITY, 0, filterScreenY + filterHeight);
                    } else {
                        levelPopup.showAsDropDown(rlFilter);
                    }
                }
                levelPopupShowing = !levelPopupShowing;
                break;
            case R.id.img_search:
                // Applies the typed keyword, then hides the soft keyboard from the search box.
                applySearchKeyword();
                KeyboardUtils.hideSoftInput(this, etSearch);
                break;
            case R.id.text_cancel:
                // Clearing the text triggers afterChanged, which drops the keyword filter. The bar
                // then slides back above view over 300 ms.
                rlSearch.setPivotY(0f);
                etSearch.setText("");
                ObjectAnimator.ofFloat(rlSearch, "y", -searchLayoutHeight).setDuration(300).start();
                break;
        }
    }
}
