/*
 * Shows the current child's family tasks as a paged list with pull-to-refresh and load-more, and
 * overlays a progress strip for pending photo uploads. initData wires the adapter and the refresh
 * listener, then loads page 1. The listener resets or advances currentPage before each request,
 * and the response either replaces or extends the adapter data. Each onResume rebuilds the
 * pending-upload list from the database and starts the rotating icon. Progress events delivered on
 * the main thread count finished uploads against that total; when all are done they clear the
 * records and trigger a list refresh. onPause stops the rotation.
 */
package com.zenvetia.diibear.module.family_task;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.family_task.FamilyListResultsBean;
import com.zenvetia.diibear.model.family_task.FamilyTaskListResponse;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.family_task.adapter.FamilyTaskListAdapter;
import com.zenvetia.diibear.module.newestore.event.EmptyHolder;
import com.zenvetia.diibear.module.study_tour.service.PhotoUploadProgressEvent2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyTaskListActivity extends BaseActivity implements FamilyTaskListAdapter.OnItemClickListener {

    /**
     * Page number sent with each request, starting at 1. A refresh resets it to 1, and a load-more
     * raises it before asking, so the second load-more requests page 3.
     */
    private int currentPage = 1;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.rv_family_task)
    RecyclerView rvFamilyTask;

    private FamilyTaskListAdapter adapter;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.rel_empty)
    RelativeLayout relEmpty;

    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.uploading_speed)
    TextView uploading_speed;

    private DAOManager dbManager;
    /**
     * Pending uploads whose files still exist on disk, kept unique by uuid; emptied and refilled
     * on every resume.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Set to -1 on each resume and replaced by the real count only when the database returns
     * records. Because it stays -1 when nothing is pending, uploadDone can never match it.
     */
    private int uploadTotal = -1;
    /**
     * Number of count-1 progress events seen; it goes back to 0 only when it reaches uploadTotal,
     * not on resume.
     */
    private int uploadDone = 0;
    /**
     * Each message turns the upload icon by another 45 degrees and queues the next one 300 ms
     * later, so once started the rotation runs until the screen pauses.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The first message moves the angle to 90. The value is an absolute rotation that keeps
        // growing, so after four messages the icon sits at 225 degrees.
        private int animationAngle = 45;

        public void handleMessage(Message msg) {
            animationAngle += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", animationAngle);
            // A 1 ms animation makes each 45-degree step a near jump; the 300 ms delay sets the
            // pace, giving eight steps or 2.4 s per full turn.
            animator.setDuration(1);
            animator.start();
            // Re-posts itself, so only removeMessages(1) in onPause stops the loop.
            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * Requests one page for the current child; a child id of 42 gives
     * "/api/familytask/task/42/student/" with the page as a query value. isRefresh decides whether
     * the result replaces or extends the list and which indicator is stopped.
     */
    private void loadTasks(final boolean isRefresh) {
        // Dereferences GlobalState.currentChild, so a child must be selected before this screen
        // loads.
        final String path = String.format("/api/familytask/task/%1$d/student/", GlobalState.currentChild.getId());
        ArrayMap<String, String> params=new ArrayMap<>();
        params.put("page",currentPage+"");
        HttpClient.request(path, params, this, new HttpClient.ResponseCallback<FamilyTaskListResponse>() {
            // Hides the loader and stops the active indicator. It re-enables load-more after a
            // refresh, or refresh after a load-more.
            @Override
            public void onFinish() {
                hideLoading();
                if (isRefresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public void onFailure(int responseCode, String path, String responseString) {
                super.onFailure(responseCode, path, responseString);
                hideLoading();
                if (isRefresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public FamilyTaskListResponse parseResponse(String responseString) {
                return JsonUtils.fromJson(responseString, FamilyTaskListResponse.class);
            }

            @Override
            public void onSuccess(FamilyTaskListResponse familyListResponse) {
                // With a null results list the indicators stop and the adapter is not touched.
                if (familyListResponse.getResults() == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefreshing();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableRefresh(true);
                    }
                    return;
                }
                if (isRefresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                    // An empty first page shows the empty view and hides the list without
                    // replacing the adapter data, so earlier items stay in the adapter.
                    if (familyListResponse.getResults().size() <= 0) {
                        relEmpty.setVisibility(View.VISIBLE);
                        rvFamilyTask.setVisibility(View.GONE);
                    } else {
                        relEmpty.setVisibility(View.GONE);
                        rvFamilyTask.setVisibility(View.VISIBLE);
                        adapter.setData(familyListResponse.getResults());
                    }
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                    // Load-more appends whatever arrives, including an empty page, and never
                    // toggles the empty view.
                    adapter.addData(familyListResponse.getResults());
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advanced before the request, so the request asks for the next page.
                currentPage += 1;
                loadTasks(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                currentPage = 1;
                // Scrolls to the top before page 1 replaces the data.
                rvFamilyTask.scrollToPosition(0);
                loadTasks(true);
            }
        });
    }

    /**
     * Starts the rotation first, even when nothing turns out to be pending. A failed query is
     * treated like an empty result: the strip is hidden and uploadTotal stays -1. Otherwise each
     * record is kept if its file exists and its uuid is new. For example, four records with one
     * deleted file and two sharing a uuid give uploadTotal 2. The strip is not shown here; the
     * first progress event shows it.
     */
    private synchronized void loadPendingUploads() {
        handler.sendEmptyMessage(1);

        List<RecordUploadPhoto> uploadPhotos2 = null;
        try {
            uploadPhotos2 = dbManager.queryRecordPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (uploadPhotos2 == null || uploadPhotos2.size() == 0) {
            linear_photo_list_upload.setVisibility(View.GONE);
            return;
        }

        for (RecordUploadPhoto recordPhoto : uploadPhotos2) {
            if (!new File(recordPhoto.getPhotoUri()).exists()) continue;

            boolean found = false;
            for (RecordUploadPhoto existPhoto : uploadPhotos) {
                if (existPhoto.getUuid().equals(recordPhoto.getUuid())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                uploadPhotos.add(recordPhoto);
            }
        }
        uploadTotal = uploadPhotos.size();
    }

    private void initView() {
        titleBar.setTitle(getResources().getString(R.string.family_task_list_title));
        // The adapter must exist before loadTasks runs, since its callbacks call setData and
        // addData.
        adapter = new FamilyTaskListAdapter(this);
        rvFamilyTask.setLayoutManager(new LinearLayoutManager(this));
        rvFamilyTask.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_task_list;
    }

    @Override
    protected void initData() {
        super.initData();
        dbManager = DAOManager.getInstance(this);
        initView();
        initRefreshLayout();
        // The loader shown here is hidden by the request's finish and failure callbacks.
        showLoading();
        loadTasks(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(EmptyHolder holder) {
        // Starting a refresh goes through onRefresh, which reloads page 1.
        refreshLayout.startRefresh();
    }


    /**
     * The event count selects the action. 1 records a finished upload and updates the counter; 2
     * only redraws the counter; 3 marks that uuid as failed in memory and in the database.
     * Failures are not added to uploadDone. With uploadTotal 3, the third count-1 event deletes
     * all upload records, hides the strip, resets the count and refreshes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onPhotoUploadProgressChanged(PhotoUploadProgressEvent2 event) {
        String uuid = event.getUuid();
        // Any event makes the strip visible, including the first one after resume.
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        int count=event.getCount();
        switch(count) {
            case 1:
                uploadDone++;
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                if(uploadDone == uploadTotal){
                    dbManager.deleteAllRecordUploadPhotos();
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadDone = 0;

                    // refresh
                    refreshLayout.startRefresh();
                }
                break;
            case 2:
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
            case 3:
                // Searches from the end and stops at the first matching uuid, so only one entry is
                // marked.
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto data = uploadPhotos.get(i);
                    if (data.getUuid().equals(uuid)) {
                        data.setFailed(true);
                        try {
                            dbManager.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The total and the list are rebuilt from the database on each resume, but uploadDone
        // keeps its value from before the pause.
        uploadTotal = -1;
        uploadPhotos.clear();
        loadPendingUploads();
        textUploadCurrent.setText(String.valueOf(uploadDone));
        textUploadAll.setText("/" + String.valueOf(uploadTotal));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the rotation loop started in loadPendingUploads; the next resume restarts it.
        handler.removeMessages(1);
    }

    @Override
    public void onItemClick(FamilyListResultsBean bean) {
        Intent intent = new Intent(this, FamilyTaskDetailActivity.class);
        // Passes the task id, submission flag, day, kind and fromList=true as extras under these
        // keys.
        intent.putExtra("task_id", bean.getId());
        intent.putExtra("has_submission", bean.isHas_submission());
        intent.putExtra("day",bean.getDay());
        intent.putExtra("kind",bean.getKind());
        intent.putExtra("fromList",true);
        startActivity(intent);
    }
}
