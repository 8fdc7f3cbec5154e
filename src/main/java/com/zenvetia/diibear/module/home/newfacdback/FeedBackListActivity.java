/*
 * Shows the user's feedback items in a paged list with pull-to-refresh and load-more, and opens
 * FeedBackDetailActivity for a tapped item. page holds the page to request: a refresh resets it to
 * 1 and replaces the adapter data, while load-more increments it and appends. The screen also
 * tracks background photo uploads through EventBus events. onResume takes the total from the DAO's
 * pending upload rows, each progress event updates the counter panel, and when the done count
 * reaches the total the rows are deleted, the panel is hidden and the list refreshes. An
 * EmptyHolder event also triggers a refresh.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import android.animation.ObjectAnimator;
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
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.feedback.FeedBackListBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.newfacdback.adapter.FeedBackListAdapter;
import com.zenvetia.diibear.module.newestore.event.EmptyHolder;
import com.zenvetia.diibear.module.study_tour.service.PhotoUploadProgressEvent2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackListActivity extends BaseActivity implements FeedBackListAdapter.OnItemClickListener{

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.rv_family_task)
    RecyclerView rvFamilyTask;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.rel_empty)
    RelativeLayout relEmpty;

    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;

    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;

    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;

    @BindView(R.id.text_upload_all)
    TextView textUploadAll;

    @BindView(R.id.uploading_speed)
    TextView uploading_speed;

    private FeedBackListAdapter adapter;

    /**
     * The page sent as the "page" query parameter, starting at 1.
     */
    private int page = 1;

    /**
     * Failure events look up their photo here by uuid.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();

    /**
     * A total of -1 means not set. onResume sets it to the number of pending upload rows.
     */
    private int uploadTotal = -1, uploadDone = 0;

    private DAOManager dao;

    /**
     * keep is true for a refresh, which replaces the data and may show the empty view. It is false
     * for load-more, which appends the page's results.
     */
    private void loadFeedbackList(boolean keep) {

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" +page);

        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // The cookie is read for the full list URL. If this fails, the request goes out
            // without a Cookie header.
            headers.put("Cookie", HttpClient.getCookie(context, ApiConfig.baseUrl + "/api/feedback/feedback_list/"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every callback path ends the refresh or load-more animation that is running and turns
        // the opposite gesture back on.
        HttpClient.get("/api/feedback/feedback_list/", headers, params, this, new HttpClient.ResponseCallback<FeedBackListBean>() {

            @Override
            public void onFinish() {
                hideLoading();

                if (keep) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public void onFailure(int status, String response, String throwable) {
                super.onFailure(status, response, throwable);
                hideLoading();

                if (keep) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public FeedBackListBean parseResponse(String response) {
                return JsonUtils.fromJson(response, FeedBackListBean.class);
            }

            @Override
            public void onSuccess(FeedBackListBean response) {
                if (response.getData() == null) {
                    return;
                }

                if (response.getData().getResults() == null) {
                    if (keep) {
                        refreshLayout.finishRefreshing();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableRefresh(true);
                    }
                    return;
                }

                if (keep) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);

                    // An empty first page shows the empty view and hides the list. Otherwise the
                    // adapter's data is replaced with this page.
                    if (response.getData().getResults().size() <= 0) {
                        relEmpty.setVisibility(View.VISIBLE);
                        rvFamilyTask.setVisibility(View.GONE);
                    } else {
                        relEmpty.setVisibility(View.GONE);
                        rvFamilyTask.setVisibility(View.VISIBLE);
                        adapter.setData(response.getData().getResults());
                    }
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                    adapter.addData(response.getData().getResults());
                }
            }
        });
    }


    private void setupRefresh(){
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // The counter is increased before the request. After the first load, page is 1 and
                // the next load-more asks for page 2.
                page ++;

                FeedBackListActivity.this.loadFeedbackList(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // A refresh starts again from page 1 and scrolls to the top before loading.
                page = 1;
                rvFamilyTask.scrollToPosition(0);
                loadFeedbackList(true);
            }
        });
    }

    private void initView(){
        titleBar.setTitle(getResources().getString(R.string.principal_hub_feedbacl));
        adapter = new FeedBackListAdapter(this);
        rvFamilyTask.setLayoutManager(new LinearLayoutManager(this));
        rvFamilyTask.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        dao = DAOManager.getInstance(this);
        initView();
        setupRefresh();
        showLoading();
        // The first load runs as a refresh, with the loading view shown.
        loadFeedbackList(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_list;
    }

    @Override
    public void onItemClick(FeedBackListBean.DataBean.ResultsBean item) {
        // The detail screen receives the item's id, its status as "kind", and a flag saying it was
        // opened from this list.
        Intent intent = new Intent(this, FeedBackDetailActivity.class);
        intent.putExtra("task_id", item.getId());
        intent.putExtra("kind", item.getStatus());
        intent.putExtra("fromList", true);
        startActivity(intent);
    }

    /**
     * Each message turns the upload icon 45 degrees further in 1ms and posts the next message
     * 300ms later. Once started, the rotation keeps looping in steps of 90, 135, 180 and so on.
     */
    private Handler animHandler = new Handler(){
        private int rotationAngle = 45;// 动画旋转角度
        @Override
        public void handleMessage(Message msg) {
            // 每次旋转45度
            rotationAngle += 45;
            // Both pivots use half the width, which is the centre when the icon is square.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim,"rotation", rotationAngle);
            animator.setDuration (1);
            animator.start();
            // 延时300毫秒
            sendEmptyMessageDelayed(1,300);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(EmptyHolder eventHolder) {
        // Starting a refresh runs onRefresh, which reloads from page 1.
        refreshLayout.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onPhotoUploadProgressChanged(PhotoUploadProgressEvent2 event) {
        String uuid = event.getUuid();
        // The progress panel is shown for any upload event.
        linear_photo_list_upload.setVisibility(View.VISIBLE);

        // event.getCount() selects the case. A value of 1 counts a finished photo, 2 only redraws
        // the counter, and 3 marks the photo with that uuid as failed.
        switch (event.getCount()) {
            case 1:
                uploadDone++;
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                // Everything is cleaned up only when the done count matches the total. With a
                // total of 3, the third finished photo deletes the stored rows, hides the panel,
                // resets the count and refreshes. A total still at -1 never matches.
                if (uploadDone == uploadTotal) {
                    dao.deleteAllRecordUploadPhotos();

                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadDone = 0;
                    refreshLayout.startRefresh();
                }
                break;
            case 2:
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
            case 3:
                // The search runs from the end and stops at the first matching uuid. The flag is
                // set both in memory and in the database, and a database error keeps only the
                // in-memory flag.
                for (int index = uploadPhotos.size() - 1; index >= 0; index--) {
                    RecordUploadPhoto photo = uploadPhotos.get(index);
                    if (photo.getUuid().equals(uuid)) {
                        photo.setFailed(true);
                        try {
                            dao.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The total is recomputed on every resume from the stored upload rows. If the query
            // throws, the previous value is kept.
            uploadTotal = dao.queryRecordPhotoUpload().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
