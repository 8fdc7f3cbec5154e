/*
 * Shows a child's moments feed in a pull-to-refresh RecyclerView, fetching pages of ten from
 * /api/student/{id}/moments_video/ and turning each response item into a Moments object with its
 * MomentPhotos. loadMode decides how a request is built and how results merge: 1 replaces the
 * list, 2 appends older moments using the last row's batch id as cursor, and 3 prepends newer ones
 * using the first row's. Scrolling to the end sets loadMore, and the next idle scroll state starts
 * a mode-2 request unless one is in flight. Row clicks open a media preview, open the comments
 * screen whose result updates that row, or toggle praise.
 */
package com.zenvetia.diibear.module.moments.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.moments.MomentCommentsActivity;
import com.zenvetia.diibear.module.moments.adapter.MomentsAdapter;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

public class MomentsFragment extends BaseFragment {
    /**
     * True from the start of requestMoments until the response's onComplete; the scroll listener
     * checks it so a second older-moments request is not sent while one is running.
     */
    private boolean loading = false;
    // 1: initial load, 2: load older moments, 3: load newer moments
    private int loadMode = 1;

    /**
     * Set by onScrolled when the last row is visible while scrolling down, and cleared at the next
     * idle scroll state whether or not a request was sent.
     */
    private boolean loadMore = false;
    /**
     * Cursor sent as currentid; -1 means none, so the request carries no currentid.
     */
    private long lastBatchId = -1;
    /**
     * -1 is sent as the order parameter for older moments; 0 is never sent.
     */
    private int order = 0;

    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.rv_moments)
    RecyclerView mMomentRv;
    @BindView(R.id.moments_input)
    RelativeLayout inputLayout;
    @BindView(R.id.text_no_data)
    TextView noDataText;

    private ArrayList<Moments> moments = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private MomentsAdapter adapter;
    /**
     * Index of the row whose praise request is pending; the praise callbacks update the moment at
     * this index.
     */
    private int praisePosition;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moments;
    }

    @Override
    protected void initData() {
        AppUtils.onMomentsOpened();

        setupRecycler();

        onChildChanged();
    }

    @Override
    public void onChildChanged() {
        loadMode = 1;
        // Clearing and redrawing first means earlier rows are not shown while the new request
        // runs; the adapter check covers calls made before setupRecycler.
        moments.clear();
        if (adapter != null) {
            refreshItem(-1);
        }
        refreshIfOnline();
    }

    private void refreshIfOnline() {
        if (DateAppUtils.isNetworkAvailable()) {
            requestMoments();
        }
    }

    private void requestMoments() {

        // Returns before loading is set, so an offline call leaves the flag untouched.
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }

        loading = true;

        // Example with rows of batch ids 50 down to 41: mode 1 clears the cursor and sends only
        // number=10; mode 2 sends currentid=41, number=10, order=-1; mode 3 sends currentid=50,
        // number=10. With an empty list, modes 2 and 3 keep the previous cursor and order.
        if (loadMode == 1) {
            showLoading();
            lastBatchId = -1;
            order = 0;
        } else if (loadMode == 2) {
            if (!moments.isEmpty()) {
                lastBatchId = moments.get(moments.size() - 1).getBatchId();
                order = -1;
            }
        } else if (loadMode == 3) {
            if (!moments.isEmpty()) {
                lastBatchId = moments.get(0).getBatchId();
                order = 0;
            }
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        if (lastBatchId != -1) {
            params.put("currentid", lastBatchId + "");
        }
        params.put("number", "10");

        if (order == -1) {
            params.put("order", order + "");
        }


        // The %1$d pattern requires the current child's id to be an integral value.
        HttpClient.get(
                String.format("/api/student/%1$d/moments_video/", GlobalState.currentChild.getId()),
                params,
                this,
                new HttpClient.ResponseCallback<NetworkBean.GetMomentRsp>() {
                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Clearing loading here lets the scroll listener send the next
                        // older-moments request.
                        loading = false;
                        mPullToRefreshFrame.refreshComplete();
                    }

                    @Override
                    public NetworkBean.GetMomentRsp parse(String response) {
                        LogUtil.d(response);
                        NetworkBean.GetMomentRsp result = JsonUtils.fromJson(response, NetworkBean.GetMomentRsp.class);
                        if (result == null) {
                            return null;
                        } else if (result.status == 1) {
                            // Only a status of 1 updates the stored flags: each field equal to 1
                            // becomes true, is written to preferences, and is then read back into
                            // a GlobalState field.
                            PrefsUtil.putBoolean("Properties_Canreply", result.canReply == 1);
                            PrefsUtil.putBoolean("Properties_Canshare", result.canShare == 1);
                            GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply");
                            GlobalState.isOffline = PrefsUtil.getBoolean("Properties_Canshare");

                            PrefsUtil.putBoolean("Properties_allowDownload", result.allowDownload == 1);
                            GlobalState.isSyncing = PrefsUtil.getBoolean("Properties_allowDownload");

                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetMomentRsp result) {
                        if (loadMode == 1) {
                            mPullToRefreshFrame.refreshComplete();
                        }

                        handleMomentsResponse(result);
                    }
                }
        );
    }

    private void handleMomentsResponse(NetworkBean.GetMomentRsp result) {
        if (result == null) {
            return;
        }

        // A failed status or an empty page leaves the list as it is, redrawing only so the no-data
        // label matches it.
        if (result.status != 1 || result.photos == null || result.photos.length == 0) {
            refreshItem(-1);
            return;
        }

        ArrayList<Moments> mList = new ArrayList<>();
        for (NetworkBean.Moment moment : result.photos) {
            Moments moments = new Moments();
            moments.setApproved_date(moment.approved_date);
            moments.setAvatar(moment.avatar);
            moments.setBack_date(moment.back_date);
            moments.setBatchId(moment.batch_id);
            ArrayList<MomentPhotos> pList = new ArrayList<>();
            // Each moment's uploaded photos are copied field by field into MomentPhotos, in the
            // response's order.
            for (NetworkBean.MomentPhoto momentsPhoto : moment.uploaded_photos) {
                MomentPhotos photos = new MomentPhotos();
                photos.setCaption(momentsPhoto.caption);
                photos.setComments(momentsPhoto.comments);
                photos.setLocation(momentsPhoto.location);
                photos.setPhoto(momentsPhoto.photo);
                photos.setTakendate(momentsPhoto.takendate);
                photos.setThumb(momentsPhoto.thumb);
                pList.add(photos);
            }
            moments.setpList(pList);

            moments.setComAndObse(moment.comments_and_observations);
            moments.setOwnerName(moment.owner_name);
            moments.setPublishAt(moment.publish_at);
            moments.setCommentsCount(moment.comments_count);
            moments.setTimestamp(moment.timestamp);
            // is_praised arrives as an integer; only 1 counts as praised.
            moments.setPraised(moment.is_praised==1);
            moments.setPraisesCount(moment.praise_count);
            moments.setHumanizeEn(moment.publish_at_humanize_en);
            moments.setHumanizeZh(moment.publish_at_humanize_zh);
            mList.add(moments);

        }

        // Example with rows 50 down to 41: a mode-3 page of 52, 51 makes the list 52, 51, 50 … 41,
        // while a mode-2 page of 40, 39 is added after 41.
        if (loadMode == 1) {
            moments.clear();
            moments.addAll(mList);

            if (moments == null || moments.size() <= 0) {
                ToastUtils2.show(R.string.no_data);
            }

        } else if (loadMode == 2) {
            moments.addAll(mList);
        } else if (loadMode == 3) {
            moments.addAll(0, mList);
        }

        refreshItem(-1);
    }

    /**
     * A negative position redraws every row, any other value just that row; both paths then show
     * the no-data label only when the list is empty.
     */
    private void refreshItem(int position) {
        if (position < 0){
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }

        if (moments!=null&&moments.size()>0){
            noDataText.setVisibility(View.GONE);
        }else{
            noDataText.setVisibility(View.VISIBLE);
        }

    }

    public void openComments(int position) {

        Bundle bundle = new Bundle();
        // The whole Moments object is serialized into the extras; request code 4 is matched in
        // onActivityResult.
        bundle.putSerializable("moment_comment", moments.get(position));

        Intent intent = new Intent(mActivity, MomentCommentsActivity.class);
        intent.putExtras(bundle);

        this.startActivityForResult(intent, 4);
    }


    protected void setupRecycler() {

        MaterialHeader header = new MaterialHeader(mActivity);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPullToRefreshFrame);

        // The refresh indicator stays up at least 1000 ms, and the header closes over 300 ms.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (DateAppUtils.isNetworkAvailable()) {
                    // Pull-to-refresh requests again with the current loadMode and cursor, and
                    // does not clear the list as onChildChanged() does.
                    refreshIfOnline();
                } else {
                    ToastUtils2.show(R.string.open_network);
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is allowed only when the list cannot scroll further toward its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mMomentRv.setHasFixedSize(true);
        adapter = new MomentsAdapter(mActivity, moments, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is read from the clicked view's tag_int tag.
                int position = (int) v.getTag(R.id.tag_int);

                switch (v.getId()) {
                    case R.id.img_video_thumb:
                    case R.id.img_video_play:
                        Intent intent = new Intent(mActivity, PhotoAndVideoPreviewActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("position", position);
                        // The preview gets the row's whole photo list and the row index as
                        // position; putParcelableArrayList needs each MomentPhotos element to be
                        // Parcelable.
                        data.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) moments.get(position).getpList());
                        intent.putExtras(data);
                        mActivity.startActivity(intent);
                        break;

                    case R.id.rl_comments:
                        openComments(position);
                        break;
                    case R.id.rl_praises:
                        togglePraise(position);
                        break;
                }

            }

        });

        layoutManager = new LinearLayoutManager(mActivity);

        mMomentRv.addItemDecoration(new DividerItemDecoration2(mActivity,
                LinearLayoutManager.VERTICAL));
        mMomentRv.setLayoutManager(layoutManager);

        mMomentRv.setAdapter(adapter);
        mMomentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading waits for the scroll to settle, so one fling to the end sends one
                // request; the flag is cleared even when offline or loading, so the user must
                // scroll to the end again to retry.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (loadMore) {
                        if (DateAppUtils.isNetworkAvailable() && !loading) {
                            loadMode = 2;
                            requestMoments();
                        }

                        loadMore = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                int lastVisibleItemPosition = layoutManager1.findLastVisibleItemPosition();
                // Example: with 10 rows, a last visible position of 9 equals 10 − 1, and dy > 0
                // means moving down, so loadMore is set; scrolling up at the end does not set it.
                if ((lastVisibleItemPosition == layoutManager.getItemCount() - 1) && dy > 0) {
                    loadMore = true;
                }
            }
        });
    }

    public void togglePraise(final int position) {
        praisePosition = position;
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }

        showLoading();

        final Moments moment = moments.get(position);
        // The current praised state picks the call: a praised moment is unpraised and any other is
        // praised; only the praise path calls AppUtils.onPraise.
        if (moment.isPraised()) {
            HttpClient.post(
                    String.format("/api/photobatch/%1$d/unpraise/", moment.getBatchId()),
                    this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                        @Override
                        public void onComplete() {
                            hideLoading();
                        }

                        @Override
                        public NetworkBean.PostToPraiseRsp parse(String response) {
                            return JsonUtils.fromJson(response, NetworkBean.PostToPraiseRsp.class);
                        }

                        @Override
                        public void onSuccess(NetworkBean.PostToPraiseRsp result) {
                            // Only status 1 changes the row, and the count is replaced by the
                            // server's praise_count rather than adjusted locally.
                            if (result.status == 1) {

                                moments.get(praisePosition).setPraised(false);
                                moments.get(praisePosition).setPraisesCount(result.praise_count);


                                refreshItem(position);
                            }
                        }
                    }
            );
        } else {
            AppUtils.onPraise();
            HttpClient.post(
                    String.format("/api/photobatch/%1$d/praise/", moment.getBatchId()),
                    this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                        @Override
                        public void onComplete() {
                            hideLoading();
                        }

                        @Override
                        public NetworkBean.PostToPraiseRsp parse(String response) {
                            return JsonUtils.fromJson(response, NetworkBean.PostToPraiseRsp.class);
                        }

                        @Override
                        public void onSuccess(NetworkBean.PostToPraiseRsp result) {
                            if (result.status == 1) {

                                moments.get(praisePosition).setPraised(true);
                                moments.get(praisePosition).setPraisesCount(result.praise_count);

                                refreshItem(position);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and request code 4 is the one openComments uses.
        if (resultCode == -1) {
            if (requestCode == 4) {

                int fromPosition = -1;
                int resultMomentId = -1;

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The returned moment_id is read as a long and narrowed to int before being
                    // matched against batch ids.
                    resultMomentId = (int) bundle.getLong("moment_id");

                    ArrayList commentList = (ArrayList) bundle.getSerializable("comments_list");
                    for (int i = 0; i < moments.size(); i++) {
                        Moments item = moments.get(i);
                        // The first moment with a matching batch id takes the returned comment
                        // list, and its comment count becomes that list's size; with no match
                        // nothing is redrawn.
                        if (item.getBatchId() == resultMomentId) {
                            fromPosition = i;
                            item.setcList(commentList);
                            item.setCommentsCount(commentList.size());
                            break;
                        }
                    }
                    if (fromPosition != -1) {
                        refreshItem(fromPosition);
                    }
                }
            }
        }
    }
}
