/*
 * Shows the current child's surveys in a pull-to-refresh list that loads five at a time as the
 * user scrolls to the bottom. initData sets up the title bar and views before the first request,
 * because the network callbacks notify teacherAdapter, which initView creates. The activity and
 * NewSurveyTeacherAdapter share one surveys list object, so every change to it is followed by a
 * matching notify call. lastItemCount tracks how many rows the adapter was last told about.
 * Tapping a row opens the detail screen, and an OK result marks that row filled.
 */
package com.zenvetia.diibear.module.newsurvey;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newsurvey.adapter.NewSurveyTeacherAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

public class NewSurveyListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.ptr_layout_teacher)
    PtrFrameLayout ptr_layout_teacher;
    @BindView(R.id.rv_survey_teacher)
    RecyclerView rv_survey_teacher;

    private NewSurveyTeacherAdapter teacherAdapter;
    private ArrayList<TeacherSurvey> surveys=new ArrayList<>();
    /**
     * Row last tapped. It stays -1 until a row is clicked, and onActivityResult uses it to find
     * the survey to mark filled.
     */
    private int clickedPosition=-1;
    private WrapContentLinearLayoutManager layoutManager;

    /**
     * Zero-based page sent as "page". Pull-to-refresh resets it to 0, reaching the end of the list
     * raises it, and a failed request lowers it again.
     */
    private int pageIndex = 0;
    private int pageSize = 5;
    /**
     * Row count the adapter was last notified of. It is the start index for appended rows and the
     * count announced as removed on a refresh.
     */
    private int lastItemCount;
    /**
     * Set in onScrolled when the last row is visible during a downward scroll, and used up once
     * the scroll goes idle.
     */
    private boolean scrolledToEnd=false;
    /**
     * True when the last non-empty page was full, e.g. 5 rows with pageSize 5. A page of 3, an
     * empty page or null stops further paging.
     */
    private boolean hasMorePages=false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_teachers_survey;
    }
    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(R.string.title_survey);
        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadSurveys(true);
    }
    /**
     * Requests page pageIndex for the current child. The flag only decides whether the loading
     * indicator appears, so a pull-to-refresh passes false and shows just the pull header.
     */
    private void loadSurveys(boolean isLoadMore) {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("page", String.valueOf(pageIndex));
        param.put("number", String.valueOf(pageSize));
        HttpClient.request(String.format("/api/student/%1$s/surveys/", GlobalState.currentChild.getId()), param, this, new HttpClient.ResponseCallback<ArrayList<TeacherSurvey>>() {
            @Override
            public void onFinish() {
                hideLoading();
                ptr_layout_teacher.refreshComplete();
            }

            @Override
            public void onStart() {
                if(isLoadMore){
                    showLoading();
                }
            }

            @Override
            public void onFailed(int code, String message, String json) {
                super.onFailed(code, message, json);
                // Undoes the increment made before a load-more request, so the next scroll to the
                // end asks for the same page again. For example, if page 2 fails, pageIndex
                // returns to 1 and the next attempt requests 2. A failed refresh at 0 stays at 0.
                if (pageIndex > 0) pageIndex--;
                hideLoading();
                ptr_layout_teacher.refreshComplete();
            }

            @Override
            public ArrayList<TeacherSurvey> parseResponse(String json) {
                // A body that starts with an object rather than an array yields null, which
                // onSuccess handles like an empty page.
                if (json.startsWith("{")) return null;
                return JsonUtils.fromJson(json, new TypeToken<ArrayList<TeacherSurvey>>() {
                }.getType());
            }

            @Override
            public void onSuccess(ArrayList<TeacherSurvey> teacherSurveys) {
                if (teacherSurveys!=null && teacherSurveys.size() >0) {
                    if(teacherSurveys.size() < pageSize)
                        hasMorePages = false;
                    else
                        hasMorePages = true;
                    // Later pages are appended after the rows already shown. For example, with 5
                    // rows shown and 5 new ones, rows 5 to 9 are announced as inserted.
                    if(pageIndex>0) {
                        surveys.addAll(teacherSurveys);
                        teacherAdapter.notifyItemRangeInserted(lastItemCount,teacherSurveys.size());
                        lastItemCount = surveys.size();
                    }else{
                        // Page 0 replaces everything. Old rows are announced as removed before the
                        // new ones are announced as inserted, which keeps the adapter's count in
                        // step with the list.
                        surveys.clear();
                        if(lastItemCount!=0) {
                            teacherAdapter.notifyItemRangeRemoved(0,lastItemCount);
                        }
                        surveys.addAll(teacherSurveys);
                        teacherAdapter.notifyItemRangeInserted(0,surveys.size());
                        lastItemCount = surveys.size();
                    }
                } else {
                    // An empty or null result leaves the list as it was, including after a
                    // refresh, and stops further paging.
                    hasMorePages = false;
                    showToast("暂无数据");
                }
            }
        });
    }

    private void initView(){
        teacherAdapter= new NewSurveyTeacherAdapter(surveys);
        MaterialHeader mHeader = new MaterialHeader(context);
        int[] colors = {getResources().getColor(R.color.main_green_color)};
        mHeader.setColorSchemeColors(colors);
        // Padding values are pixels, 20 above and 20 below the header.
        mHeader.setPadding(0, 20, 0, 20);
        mHeader.setPtrFrameLayout(ptr_layout_teacher);
        ptr_layout_teacher.setHeaderView(mHeader);
        // The header is also registered as a UI handler, so it follows the pull, release and
        // complete stages.
        ptr_layout_teacher.addPtrUIHandler(mHeader);
        ptr_layout_teacher.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from the first page, which onSuccess treats as a full
                // replacement.
                pageIndex=0;
                loadSurveys(false);
            }
        });
        layoutManager= new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_survey_teacher.setLayoutManager(layoutManager);
        rv_survey_teacher.setAdapter(teacherAdapter);
        rv_survey_teacher.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging starts only after scrolling stops. The flag is cleared whether or not
                // another page is requested, so one scroll to the end asks for at most one page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledToEnd) {
                    if(hasMorePages) {
                        pageIndex++;
                        loadSurveys(true);
                    }
                    scrolledToEnd = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // dy > 0 limits this to downward scrolls, so reaching the last row while scrolling
                // up does not count.
                if (lastVisiblePosition == layoutManager.getItemCount() - 1 && dy > 0) {
                    scrolledToEnd = true;
                }
            }
        });

        teacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickedPosition = position;
                TeacherSurvey surveyInfo = surveys.get(position);
                Intent intent = new Intent(context, NewSurveyTeacherDetailActivity.class);
                intent.putExtra("surveyId", surveyInfo.getId());
                intent.putExtra("surveyTitle", surveyInfo.getTitle());
                intent.putExtra("surveyDescription", surveyInfo.getDescription());
                // An expired survey is always passed as filled, whatever its own state; otherwise
                // its real filled flag is sent.
                if (surveyInfo.isExpire()) {
                    intent.putExtra("surveyFill", true);
                } else {
                    intent.putExtra("surveyFill", surveyInfo.isFilled());
                }
                intent.putParcelableArrayListExtra("attachments", surveyInfo.getAttachments());
                // Request code 1. onActivityResult does not check it, so any OK result marks the
                // clicked row.
                startActivityForResult(intent, 1);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK){
            // Marks the row filled and rebinds it, so the adapter switches its status text to the
            // filled style without a reload.
            surveys.get(clickedPosition).setFilled(true);
            teacherAdapter.notifyItemChanged(clickedPosition);
        }
    }
}
