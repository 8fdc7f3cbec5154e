/*
 * Shows a paged list of PDF resources for the current child and opens a tapped item in
 * WonderlitPdfActivity, downloading it first when no local copy exists. initData reads intent
 * extras to choose the title and resource type, fills the title bar's child picker from either the
 * selected course's students or the user's children, and then loads page 1. Pull-to-refresh resets
 * pageNo and load-more increments it. loadPdfList sends the request and parses the response, then
 * showPdfList replaces or appends to pdfList and creates the adapter on first use. Downloads run
 * on a worker thread and report back through mHandler, which opens the viewer or shows an error
 * toast.
 */
package com.zenvetia.diibear.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.CourseSelectEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.NewPdfData;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.home.adapter.NewPdfAdapter;
import com.zenvetia.diibear.module.message.WonderlitPdfActivity;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WonderlitResourcesPdfActivity extends BaseActivity {
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * One-based page sent as "page". It is incremented before a load-more request and decremented
     * when that request fails or yields null, so a failed page is asked for again next time.
     */
    private int pageNo = 1;
    private ArrayList<NewPdfData.DataBean> pdfList = new ArrayList<>();
    private ArrayList<String> pdfPathList = new ArrayList<>();
    private NewPdfAdapter mAdapter;
    private boolean isFirst = true;
    private boolean isOther = false;
    /**
     * Set to 1 for the progress report or 2 for the assessment; -1 marks the learning list, for
     * which no "type" parameter is sent.
     */
    private int resourceType = 1;
    /**
     * Target paths are built by plain string concatenation with this value, so the directory
     * string must end in a separator for files to land inside it.
     */
    private String localDir = AppDirs.pdfDir;
    /**
     * Both fields are written by the item click handler and read by downloadPdf's worker thread,
     * which takes no URL or file name as parameters.
     */
    private String pdfUrl;
    private String pdfFileName;
    private boolean isCourse = false;
    private String enrichmentName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resource_pdf;
    }

    /**
     * what 1 carries the downloaded file's path in a "path" bundle entry and opens the viewer;
     * what 2 shows an error toast. Both are sent from the download worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(context, WonderlitPdfActivity.class);
                    String path = msg.getData().getString("path");
                    intent.putExtra("pdf_string_path", path);
                    startActivity(intent);
                    break;
                case 2:
                    showToast("error");
                    break;
            }
        }
    };
    /**
     * Course mode only: a copy of CourseHomeActivity.courseList, plus the students of the selected
     * course converted into ChildBean entries for the title bar.
     */
    private ArrayList<CourseStuInfo> courseStuInfos = new ArrayList<>();
    private ArrayList<ChildBean> childBeans = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        // isOther takes precedence; the "first" extra is read only when it is false and defaults
        // to the progress report.
        isOther = getIntent().getBooleanExtra("isOther", false);
        isCourse = getIntent().getBooleanExtra("course", false);
        updateTitleBarChild();
        if (isOther) {
            titleBar.setTitle(getResources().getString(R.string.string_learning));
            resourceType = -1;
        } else {
            isFirst = getIntent().getBooleanExtra("first", true);
            if (isFirst) {
                titleBar.setTitle(getResources().getString(R.string.string_wonder_progress_report));
                resourceType = 1;
            } else {
                titleBar.setTitle(getResources().getString(R.string.string_wonder_assessment));
                resourceType = 2;
            }
        }
        // Loads page 1 at once, before the refresh listener is attached.
        loadPdfList();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to page 1 makes showPdfList clear the old items instead of appending
                // to them.
                pageNo = 1;
                loadPdfList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNo++;
                loadPdfList();
            }
        });
    }

    private void updateTitleBarChild() {
        if (isCourse) {
            // addAll appends, so this relies on being called once, from initData.
            courseStuInfos.addAll(CourseHomeActivity.courseList);
            if (courseStuInfos != null && courseStuInfos.size() > 0) {
                for (CourseStuInfo courseStuInfo : courseStuInfos) {
                    if (courseStuInfo.isSelected()) {
                        // If several courses are flagged as selected, each one clears and refills
                        // the list, so only the last one's students and enrichment name remain.
                        if (childBeans.size() > 0) {
                            childBeans.clear();
                        }

                        for (CourseStuInfo.StudentsBean student : courseStuInfo.getStudents()) {
                            ChildBean childBean = new ChildBean();
                            childBean.setAvatar(student.getAvatar());
                            childBean.setId(student.getId());
                            childBean.setFullname(student.getName());
                            // The course's enrichment id is stored on each child through
                            // setSchoolCount.
                            childBean.setSchoolCount(courseStuInfo.getEnrichment_id());
                            childBeans.add(childBean);
                        }
                        enrichmentName = courseStuInfo.getEnrichment_name();
                    }
                }
            }
            titleBar.setCanCourseSelectChild(true);
            titleBar.setCourseChildren(childBeans);
            // Both branches read GlobalState.currentChild, which must be set before this activity
            // starts.
            titleBar.setChildName(GlobalState.currentChild.getFullname());
        } else {
            titleBar.setChildName(GlobalState.currentChild.getFullname());
            titleBar.setCanSelectChild(true);
            titleBar.setChildren(GlobalState.currentUser.getChildren());
        }

    }

    private void loadPdfList() {
        String requestUrl = String.format("/api/learning/type/info/");
        ArrayMap params = new ArrayMap();
        // Only the learning list (-1) leaves out the type filter.
        if (resourceType != -1) {
            params.put("type", "" + resourceType);
        }
        params.put("page", "" + pageNo);
        // Uses the current child's id, so a refresh after a child change loads that child's
        // resources.
        params.put("student_id", "" + GlobalState.currentChild.getId());
        HttpClient.sendRequest(requestUrl, params, this.context, new HttpClient.ResponseCallback<NewPdfData>() {
            @Override
            public NewPdfData parseResponse(String jsonStr) {
                // Returns the parsed data only when "status" exists and equals 1. Any other body
                // yields null, which onSuccess treats like a failed page.
                JsonObject jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
                if (jsonObject.has("status")) {
                    int code = jsonObject.get("status").getAsInt();
                    if (code == 1) {
                        return JsonUtils.fromJson(jsonStr, NewPdfData.class);
                    }

                }
                return null;
            }

            @Override
            public void onSuccess(NewPdfData response) {
                // Example: a load-more asks for page 3 and gets status 0, so parseResponse returns
                // null and pageNo drops back to 2. The next load-more then asks for page 3 again.
                if (response != null) {
                    showPdfList(response);
                } else if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadDialog();
            }

            @Override
            public void onFailure(int httpCode, String rawResponse, String errMsg) {
                super.onFailure(httpCode, rawResponse, errMsg);
                // Page 1 is never rolled back, so pageNo stays at 1 or above.
                if (pageNo > 1) {
                    pageNo--;
                }
                dismissLoadDialog();
            }

            @Override
            public void onFinish() {
                // Both indicators are stopped whichever gesture started the request.
                super.onFinish();
                dismissLoadDialog();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Builds the placeholder shown when page 1 comes back empty, with its name label forced
     * visible.
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView nameTv = emptyView.findViewById(R.id.name);
        nameTv.setVisibility(View.VISIBLE);
        return emptyView;
    }

    private void showPdfList(NewPdfData response) {
        // Page 1 replaces the list and later pages append to it. For example, a refresh drops all
        // loaded rows before adding the new first page.
        if (pageNo == 1) {
            pdfList.clear();
        }
        List<NewPdfData.DataBean> pdfList_tmp = response.getData();
        if (pdfList_tmp != null) {
            pdfList.addAll(pdfList_tmp);
        }

        // The adapter, layout manager and click listener are set up once, on the first response;
        // later responses refill the same adapter.
        if (mAdapter == null) {
            mAdapter = new NewPdfAdapter(pdfList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NewPdfData.DataBean dataBean = (NewPdfData.DataBean) adapter.getItem(position);
                    pdfUrl = dataBean.getPdf();
                    if (!TextUtils.isEmpty(pdfUrl)) {
                        // The local name is the item id followed by the last URL segment. For
                        // example, id 12 and ".../files/report.pdf" give "12report.pdf", which
                        // keeps same-named files from different items apart.
                        pdfFileName = dataBean.getId() + pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1, pdfUrl.length());
                    }
                    if (!TextUtils.isEmpty(pdfUrl)) {
                        String targetPath = localDir + pdfFileName;
                        pdfPathList.add(targetPath);
                        File file = new File(targetPath);
                        // A cached file opens at once, but only if its path contains "pdf";
                        // otherwise the tap does nothing.
                        if (file.exists()) {
                            Intent intent = new Intent(WonderlitResourcesPdfActivity.this, WonderlitPdfActivity.class);
                            if (targetPath.contains("pdf")) {
                                intent.putExtra("pdf_string_path", targetPath);
                                startActivity(intent);
                            }
                        } else {
                            downloadPdf(targetPath);
                        }

                    }
                }
            });
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // The adapter is handed the same pdfList object and then told that the whole list
            // changed.
            mAdapter.setNewData(pdfList);
            mAdapter.notifyDataSetChanged();
        }

        // pdfList is created with the field, so only emptiness decides here, and only on page 1.
        if (pageNo == 1 && pdfList != null) {
            if (pdfList.isEmpty()) {
                mAdapter.setEmptyView(createEmptyView());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates the shown child, tells course screens through the "chang_child" broadcast, and
     * starts a refresh so the list reloads page 1 for the new child.
     */
    @Override
    public void onChildChanged() {
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        if (isCourse) {
            sendBroadcast(new Intent("chang_child"));
        }
        refreshLayout.startRefresh();
    }

    /**
     * path is used only in the message to the viewer. The download itself uses the pdfUrl,
     * localDir and pdfFileName fields, so the caller must pass localDir + pdfFileName.
     */
    private void downloadPdf(final String path) {
        showLoadDialog();
        ThreadUtils.execute((new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(pdfUrl, localDir, pdfFileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            // Hands the path to mHandler, which opens the viewer with it.
                            Bundle bundle = new Bundle();
                            bundle.putString("path", path);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    });
                } catch (IOException e) {
                    // Both catch branches do the same thing: they show the error toast and print
                    // the stack trace.
                    mHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    // Runs once the download call returns or throws, whether or not it succeeded.
                    dismissLoadDialog();
                }
            }
        }));
    }

    /**
     * Runs on the main thread for each course selection. It marks the matching course as selected
     * and all others as not selected, saves the id under "course_id", shows the course name as the
     * title, and rebuilds the child list from that course's students. Outside course mode
     * courseStuInfos stays empty, so the event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitleStu(CourseSelectEvent courseSelectEvent) {
        for (CourseStuInfo courseStuInfo : courseStuInfos) {
            if (courseStuInfo.getEnrichment_id() == courseSelectEvent.getCourseId()) {
                enrichmentName = courseStuInfo.getEnrichment_name();
                titleBar.setTitle(enrichmentName);
                courseStuInfo.setSelected(true);
                PrefsUtil.put("course_id", courseSelectEvent.getCourseId());
                if (childBeans.size() > 0) {
                    childBeans.clear();
                }
                for (CourseStuInfo.StudentsBean student : courseStuInfo.getStudents()) {
                    ChildBean childBean = new ChildBean();
                    childBean.setAvatar(student.getAvatar());
                    childBean.setId(student.getId());
                    childBean.setFullname(student.getName());
                    // The event's course id equals the matched course's enrichment id, so this
                    // stores the same value that updateTitleBarChild stores.
                    childBean.setSchoolCount(courseSelectEvent.getCourseId());
                    childBeans.add(childBean);
                }

                titleBar.applyChildren(childBeans, true);
            } else {
                courseStuInfo.setSelected(false);
            }
        }
    }


}
