/*
 * Shows the mailbox feed as a paged list with pull-to-refresh and load-more, plus a card tracking
 * background photo uploads. Each load sends the page number with a cookie header; page one
 * replaces the adapter items or shows the empty view, and later pages are appended. Upload
 * progress events arrive on the main thread and count completions against totalUploads, which
 * onResume reads from the stored upload rows. When all uploads are done, the rows are deleted, the
 * card is hidden and the list refreshed. An EmptyHolder event also forces a refresh, and tapping
 * an item opens the detail screen.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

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
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.PriBackListBean;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.event.EmptyHolder;
import com.zenvetia.diibear.module.study_tour.service.PhotoUploadProgressEvent2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PricipalEmailListActivity extends BaseActivity implements PricipalEmailListAdapter.OnItemClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_family_task)
    RecyclerView rvFamilyTask;
    @BindView(R.id.rl_empty)
    RelativeLayout relEmpty;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_anim)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.uploading_speed)
    TextView uploading_speed;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;

    private PricipalEmailListAdapter adapter;
    /**
     * One-based page requested next; reset to 1 on refresh and raised by one on load-more.
     */
    private int pageNumber = 1;
    private DAOManager daoManager;
    /**
     * Searched by uuid when a failure event arrives, so the matching row can be flagged in memory
     * and in the database.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();

    /**
     * The number of pending upload rows, read again on every resume; -1 until the first resume.
     */
    private int totalUploads = -1; // 总共需上传几个文件 默认-1
    /**
     * Completions counted since the card last cleared; reset to 0 once it equals totalUploads.
     */
    private int uploadedCount = 0; // 已上传成功的文件

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_list;
    }

    @Override
    protected void initData() {
        super.initData();
        daoManager = DAOManager.getInstance(this);
        initView();
        setupRefresh();
        showLoadDialog();
        loadMailList(true);
    }

    private void loadMailList(boolean isRefresh) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", pageNumber + "");

        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // The cookie for the mailbox URL is sent as a header; if reading it throws, the
            // request still goes out without it.
            String cookies = HttpClient.getCookie(activity, ApiConfig.baseUrl + "/api/feedback/mail_box/");
            headers.put("Cookie", cookies);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isRefresh picks how the refresh layout is finished. A refresh ends the pull and enables
        // load-more; a load-more ends the loading and enables refresh.
        HttpClient.get("/api/feedback/mail_box/", headers, params, this, new HttpClient.ResponseCallback<PriBackListBean>() {
            @Override
            public void onFinish() {
                cancelLoadDialog();
                if (isRefresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, String message) {
                // Finishes the gesture the same way as onFinish; for a load-more the page number
                // is also taken back by one.
                super.onFailure(statusCode, responseString, message);
                cancelLoadDialog();
                if (isRefresh) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                } else {
                    pageNumber--;
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            public PriBackListBean parseData(String json) {
                return JsonUtils.fromJson(json, PriBackListBean.class);
            }

            @Override
            public void onSuccess(PriBackListBean data) {
                // A missing data object returns here and leaves the list as it is.
                if (data.getData() == null) {
                    return;
                }
                // Null results only finish the gesture; the list and empty view stay as they were.
                if (data.getData().getResults() == null) {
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
                    // On a refresh, zero results hide the list and show the empty view; otherwise
                    // the list is shown and its items are replaced with page one.
                    if (data.getData().getResults().size() <= 0) {
                        relEmpty.setVisibility(View.VISIBLE);
                        rvFamilyTask.setVisibility(View.GONE);
                    } else {
                        relEmpty.setVisibility(View.GONE);
                        rvFamilyTask.setVisibility(View.VISIBLE);
                        adapter.replaceItems(data.getData().getResults());
                    }

                } else {
                    // A load-more appends whatever came back; an empty page adds nothing and does
                    // not show the empty view.
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableRefresh(true);
                    adapter.appendItems(data.getData().getResults());
                }
            }
        });

    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is raised before the request and rolled back if it fails, so the next
                // load-more asks for that page again.
                pageNumber++;
                loadMailList(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNumber = 1;
                rvFamilyTask.scrollToPosition(0);
                loadMailList(true);
            }
        });
    }

    /**
     * Turns the upload icon 45 degrees further per message and reposts message 1 after 300 ms, so
     * once running it keeps stepping in eighth turns. value starts at 45, so the first message
     * turns the icon to 90 degrees.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        private int value = 45;

        @Override
        public void handleMessage(Message msg) {
            value += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator rotaAnim = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", value);
            // A 1 ms duration makes each step an instant jump rather than a smooth turn.
            rotaAnim.setDuration(1);
            rotaAnim.start();

            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * 后台上传文件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onPhotoUploadProgressChanged(PhotoUploadProgressEvent2 event) {
        // The event's count field serves as its type: 1 for a finished file, 2 for progress, 3 for
        // a failed file. Any other value does nothing beyond showing the card.
        String uuid = event.getUuid();
        //上传完成的总进度Card
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        int type = event.getCount();
        switch (type) {
            case 1: //本次上传完成
                // With totalUploads at 3, the third completion shows 3/3, deletes all stored rows,
                // hides the card, resets the count and starts a list refresh. While totalUploads
                // is still -1, the equality never holds.
                uploadedCount++;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(totalUploads));

                if (uploadedCount == totalUploads) {
                    daoManager.deleteAllRecordUploadPhotos();
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadedCount = 0;
                    refreshLayout.startRefresh();
                }
                break;
            case 2: //本次上传百分流程
                // Progress events only redraw the done/total text; the count is not changed.
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(totalUploads));
                break;

            case 3: //更新数据库失败状态
                // Walks the list from the end and flags the first row whose uuid matches, both in
                // memory and in the database. A database error is printed, and the loop still
                // stops at that row.
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    final RecordUploadPhoto recordPhotoUpload = uploadPhotos.get(i);
                    if (recordPhotoUpload.getUuid().equals(uuid)) {
                        recordPhotoUpload.setFailed(true);
                        try {
                            daoManager.updateUploadFailByUUID(uuid, true);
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

    /**
     * 刷新邮件列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(EmptyHolder event) {
        // Any EmptyHolder event triggers the same refresh as a pull-down, which resets to page
        // one.
        refreshLayout.startRefresh();
    }

    private void initView() {
        titleBar.setTitle(getResources().getString(R.string.principal_hub_feedbacl));
        adapter = new PricipalEmailListAdapter(this);
        rvFamilyTask.setLayoutManager(new LinearLayoutManager(this));
        rvFamilyTask.setAdapter(adapter);
    }

    @Override
    public void onItemClick(PriBackListBean.DataBean.ResultsBean item) {
        // The detail screen receives the item's id as "task_id", its status as "kind" and a
        // "fromList" flag set to true.
        Intent intent = new Intent(this, PricipalEmailDetailActivity.class);
        intent.putExtra("task_id", item.getId());
        intent.putExtra("kind", item.getStatus());
        intent.putExtra("fromList", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Recounts pending upload rows on every resume, so the total includes rows added while
            // this screen was hidden; on a database error the previous total stays.
            totalUploads = daoManager.queryRecordPhotoUpload().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
