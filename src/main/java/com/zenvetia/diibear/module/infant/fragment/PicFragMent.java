/*
 * Shows the current child's moments as a paged, pull-to-refresh list with sticky headers, where
 * each row can be praised, opened for comments, or opened in a photo preview. A load is started by
 * initData, by a "chang_child" broadcast relayed through the handler, by pulling down, or by
 * scrolling to the bottom. Each load sets loadMode, and requestMoments turns it into paging
 * parameters. The reply goes through parse, which stores the permission flags, and then through
 * handleMomentsResponse, which converts the rows and merges them into the shared moments list.
 * refreshAdapter then redraws the list. initView must run before anything calls refreshAdapter,
 * because it creates photoAdapter.
 */
package com.zenvetia.diibear.module.infant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.infant.adapter.ActivityListPhotoAdapter;
import com.zenvetia.diibear.module.moments.MomentCommentsActivity;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

/**
 * 时刻
 */
public class PicFragMent extends BaseFragment {

    /**
     * These four fields are filled by PicFragMent_ViewBinding from the inflated layout, and unbind
     * sets them back to null.
     */
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.moments_input)
    RelativeLayout inputLayout;
    @BindView(R.id.rv_moments)
    RecyclerView mMomentRv;
    @BindView(R.id.text_no_data)
    TextView noDataText;

    /**
     * Created in initView from the moments list, so it is null until initView has run.
     */
    private ActivityListPhotoAdapter photoAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set when a request starts and cleared in onFinish; the scroll listener will not start
     * LOAD_MORE while it is true.
     */
    private boolean loading = false;
    /**
     * Read twice: requestMoments uses it to choose the cursor, and handleMomentsResponse reads it
     * again to choose how to merge. Changing it while a request is in flight changes how that
     * reply is merged.
     */
    private int loadMode = LOAD_REFRESH;
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    private static final int LOAD_AT_TOP = 3;
    /**
     * Set by onScrolled when the last item is visible during a downward scroll, and cleared by
     * onScrollStateChanged once scrolling goes idle.
     */
    private boolean reachedBottom = false;
    /**
     * -1 means no currentid parameter is sent, so the server returns its first page; any other
     * value is sent as the paging cursor.
     */
    private long lastBatchId = -1;
    /**
     * Only -1 adds the order parameter; 0 leaves it out.
     */
    private int order = 0;
    private ArrayList<Moments> moments = new ArrayList<>();
    private static PicFragMent instance = null;
    /**
     * The praise callbacks write to the row at this index when the reply arrives, so they use the
     * position from the most recent togglePraise call.
     */
    private int praiseIndex;
    /**
     * Its headers are cached, so the data observer in initView invalidates them after a full data
     * change.
     */
    private StickyRecyclerHeadersDecoration stickyDecoration;

    //实时刷新
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Matches the action registered in onAttach; the receiver does not reload directly but
            // posts message 101 so reloadIfOnline runs from handleMessage.
            if ("chang_child".equals(action)) {
                handler.sendEmptyMessage(101);
            }
        }
    };

    /**
     * Built with no Looper argument, so it handles messages on the looper of the thread that
     * created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                reloadIfOnline();
            }
        }
    };

    //重新加载
    private void reloadIfOnline() {
        // When offline this does nothing and shows no message, unlike requestMoments, which shows
        // the open_network toast.
        if (DateAppUtils.isNetworkAvailable()) {
            loadMode = LOAD_REFRESH;
            requestMoments();
        }
    }

    private void requestMoments() {
        if (DateAppUtils.isNetworkAvailable()) {
            loading = true;
            if (loadMode == LOAD_REFRESH) {
                showLoading();
                // A refresh drops the cursor so the first page is fetched again.
                lastBatchId = -1;
                order = 0;
            } else if (loadMode == LOAD_MORE) {
                int size = moments.size();
                if (!moments.isEmpty()) {
                    // Pages older rows from the last item: if the list ends with batch 530, the
                    // query becomes currentid=530, number=10, order=-1. On an empty list, the
                    // previous cursor values are kept.
                    lastBatchId = moments.get(size - 1).getBatchId();
                    order = -1;
                }
            } else if (loadMode == LOAD_AT_TOP) {
                if (!moments.isEmpty()) {
                    // Uses the first item's batch id with order 0, so the order parameter is left
                    // out.
                    lastBatchId = moments.get(0).getBatchId();
                    order = 0;
                }
            }
            ArrayMap<String, String> params = new ArrayMap<>();
            if (lastBatchId != -1) {
                params.put("currentid", "" + lastBatchId);
            }
            // The page size is fixed at 10 rows.
            params.put("number", "10");
            if (order == -1) {
                params.put("order", "" + order);
            }
            // Requires GlobalState.currentChild to be set; for child id 42 the path becomes
            // /api/student/42/moments_video/.
            long currentChildId = GlobalState.currentChild.getId();
            final String uri = String.format("/api/student/%1$d/moments_video/", currentChildId);
            HttpClient.get(uri, params, this, new HttpClient.ResponseCallback<NetworkBean.GetMomentRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                    loading = false;
                    mPullToRefreshFrame.refreshComplete();
                }

                @Override
                public NetworkBean.GetMomentRsp parse(String result) {
                    LogUtil.d(result);
                    NetworkBean.GetMomentRsp momentRsp = JsonUtils.fromJson(result, NetworkBean.GetMomentRsp.class);

                    // Only a reply with status 1 updates the flags. Each flag is true only when
                    // the server sends 1; it is written to PrefsUtil and then read back into the
                    // GlobalState fields under their existing names.
                    if (momentRsp != null && momentRsp.status == 1) {
                        boolean isReply = momentRsp.canReply == 1;
                        boolean isShare = momentRsp.canShare == 1;
                        PrefsUtil.put("Properties_Canreply", isReply);
                        PrefsUtil.put("Properties_Canshare", isShare);
                        GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply");
                        GlobalState.isOffline = PrefsUtil.getBoolean("Properties_Canshare");

                        boolean isDownload = momentRsp.allowDownload == 1;
                        PrefsUtil.put("Properties_allowDownload", isDownload);
                        GlobalState.isSyncing = PrefsUtil.getBoolean("Properties_allowDownload");
                    }

                    return momentRsp;
                }

                @Override
                public void onSuccess(NetworkBean.GetMomentRsp getMomentRsp) {
                    //如果时刷新则取消下拉刷新动画
                    if (loadMode == LOAD_REFRESH) {
                        mPullToRefreshFrame.refreshComplete();
                    }
                    // Handles null and non-success replies itself, so no check is needed here.
                    handleMomentsResponse(getMomentRsp);
                }
            });
        } else {
            ToastUtils2.show(R.string.open_network);
        }
    }


    public static PicFragMent getInstance() {
        if (instance == null) {
            synchronized (PicFragMent.class) {
                if (instance == null) {
                    instance = new PicFragMent();
                }
            }
        }
        return instance;
    }


    private void handleMomentsResponse(NetworkBean.GetMomentRsp getMomentRsp) {
        // A null reply returns before refreshAdapter, so the list and the empty-data text stay as
        // they were.
        if (getMomentRsp == null) {
            return;
        }

        // When the status is not 1 or the photos are empty, the list is left unchanged, but
        // refreshAdapter below still redraws it and updates the empty-data text.
        if (getMomentRsp.status == 1) {
            if (getMomentRsp.photos != null && getMomentRsp.photos.length != 0) {
                ArrayList<Moments> list = new ArrayList<>();
                for (NetworkBean.Moment tmp : getMomentRsp.photos) {
                    // This local variable hides the moments field inside the loop; the converted
                    // rows collect in list, and the field is only changed after the loop.
                    Moments moments = new Moments();
                    moments.setApproved_date(tmp.approved_date);
                    moments.setAvatar(tmp.avatar);
                    moments.setBack_date(tmp.back_date);
                    moments.setBatchId(tmp.batch_id);
                    ArrayList<MomentPhotos> mlist = new ArrayList<>();
                    for (NetworkBean.MomentPhoto mop : tmp.uploaded_photos) {
                        MomentPhotos mp = new MomentPhotos();
                        mp.setCaption(mop.caption);
                        mp.setComments(mop.comments);
                        mp.setLocation(mop.location);
                        mp.setPhoto(mop.photo);
                        mp.setTakendate(mop.takendate);
                        mp.setThumb(mop.thumb);
                        mlist.add(mp);
                    }
                    moments.setpList(mlist);
                    moments.setComAndObse(tmp.comments_and_observations);
                    moments.setOwnerName(tmp.owner_name);
                    moments.setPublishAt(tmp.publish_at);
                    moments.setCommentsCount(tmp.comments_count);
                    moments.setTimestamp(tmp.timestamp);
                    // Only an is_praised value of 1 counts as praised; any other value means not
                    // praised.
                    moments.setPraised(tmp.is_praised == 1);
                    moments.setPraisesCount(tmp.praise_count);
                    moments.setHumanizeEn(tmp.publish_at_humanize_en);
                    moments.setHumanizeZh(tmp.publish_at_humanize_zh);
                    list.add(moments);
                }
                // A refresh replaces the whole list and LOAD_MORE appends. LOAD_AT_TOP prepends,
                // so with rows [B, C] and a page [A] the list becomes [A, B, C].
                if (loadMode == LOAD_REFRESH) {
                    moments.clear();
                    moments.addAll(list);
                    if(moments!=null&&moments.size()>0){

                    }else{
                        ToastUtils2.show(R.string.no_data);
                    }
                } else if (loadMode == LOAD_MORE) {
                    moments.addAll(list);
                } else if (loadMode == LOAD_AT_TOP) {
                    moments.addAll(0, list);
                }
            }
        }
        refreshAdapter(-1);
    }


    //刷新列表和空数据提示
    private void refreshAdapter(int position) {
        // A negative position redraws every row, which also triggers the observer that invalidates
        // sticky headers; a valid index redraws only that row.
        if (position < 0) {
            photoAdapter.notifyDataSetChanged();
        } else {
            photoAdapter.notifyItemChanged(position);
        }
        // Shows the empty-data text exactly when the list has no rows.
        if (moments != null && moments.size() > 0) {
            noDataText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }


    //打开评论页面
    public void openComments(int position) {
        Bundle bundle = new Bundle();
        // Position must be a valid index into moments. Request code 4 is the one onActivityResult
        // checks when it applies the returned comments.
        bundle.putSerializable("moment_comment", moments.get(position));
        Intent intent = new Intent(activity, MomentCommentsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }


    //初始化界面
    protected void initView() {
        // The padding is in pixels: 20 above and 20 below the header.
        final MaterialHeader header = new MaterialHeader(activity);
        header.setPadding(0, 20, 0, 20);
//        告诉 PtrFrameLayout Header 在哪里：
        header.setPtrFrameLayout(mPullToRefreshFrame);

        // The refresh spinner stays for at least 1000 ms, and the header takes 300 ms to close.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When offline, refreshComplete must be called here or the header would stay open.
                // When online, reloadIfOnline checks the network a second time.
                if (DateAppUtils.isNetworkAvailable()) {
                    reloadIfOnline();
                } else {
                    ToastUtils2.show(R.string.open_network);
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mMomentRv.setHasFixedSize(true);
        //创建ActivityListPhotoAdapter
        photoAdapter = new ActivityListPhotoAdapter(moments, activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores the row position under tag_int, and the view id picks the
                // action: the comments area or the praise area.
                int position = (int) v.getTag(R.id.tag_int);
                LogUtil.d("position:" + position);
                switch (v.getId()) {
                    case R.id.rl_comments:
                        openComments(position);
                        break;

                    case R.id.rl_praises:
                        togglePraise(position);
                        break;
                }
            }
        });
        // Tapping anywhere else on the row also opens its comments.
        photoAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openComments(position);
            }
        });
        photoAdapter.setPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object positionTag = v.getTag(R.id.tag_position);
                Object indexTag = v.getTag(R.id.tag_index);
                // position is the moment row and index is the photo within it. Both tags must be
                // Integers, and position must be between 0 and moments.size() - 1, before the
                // preview opens.
                if (positionTag != null && indexTag != null && positionTag instanceof Integer && indexTag instanceof Integer) {
                    int position = (int) positionTag;
                    int index = (int) indexTag;
                    if (position <= moments.size() - 1 && position > -1) {
                        Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", index);
                        // The cast holds for rows built in handleMomentsResponse, which set the
                        // photo list as an ArrayList. The preview opens at the photo given by
                        // index.
                        ArrayList<MomentPhotos> photos = (ArrayList<MomentPhotos>) moments.get(position).getpList();
                        bundle.putParcelableArrayList("photos", photos);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        layoutManager = new LinearLayoutManager(activity);
        stickyDecoration = new StickyRecyclerHeadersDecoration(photoAdapter);
        mMomentRv.addItemDecoration(stickyDecoration);
        // onChanged is called only for notifyDataSetChanged, so the headers are invalidated on
        // full refreshes but not on single-row updates from refreshAdapter(position).
        photoAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyDecoration.invalidateHeaders();
            }
        });
        mMomentRv.setLayoutManager(layoutManager);
        mMomentRv.setAdapter(photoAdapter);
        mMomentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading has two steps: onScrolled marks the bottom, and the next idle state
                // starts LOAD_MORE. The flag is cleared even when offline or already loading, so
                // that scroll is not retried.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && reachedBottom) {
                    //当RecyclerView滚到底部自动加载
                    if (DateAppUtils.isNetworkAvailable() && !loading) {
                        loadMode = LOAD_MORE;
                        requestMoments();
                    }
                    reachedBottom = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in initView. With 10 items,
                // reaching index 9 while dy > 0 marks the bottom; an upward scroll never does.
                int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (lastItemPosition == itemCount - 1 && dy > 0) {
                    reachedBottom = true;
                }
            }
        });
    }

    //喜欢和取消喜欢
    public void togglePraise(final int position) {
        // Remembered so the reply callbacks can find the row this call was made for.
        praiseIndex = position;
        if (DateAppUtils.isNetworkAvailable()) {
            showLoading();
            Moments moments_tmp = moments.get(position);
            // A praised row calls the unpraise endpoint. Otherwise the device vibrates and the
            // praise endpoint is called.
            if (moments_tmp.isPraised()) {  // 取消点赞

                HttpClient.post(String.format("/api/photobatch/%1$d/unpraise/", moments_tmp.getBatchId()), this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.PostToPraiseRsp parse(String result) {
                        return JsonUtils.fromJson(result, NetworkBean.PostToPraiseRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.PostToPraiseRsp postToPraiseRsp) {
                        // When the status is 1, the count is taken from the server rather than
                        // computed here; refreshAdapter then redraws only the original position.
                        if (postToPraiseRsp.status == 1) {
                            moments.get(praiseIndex).setPraised(false);
                            moments.get(praiseIndex).setPraisesCount(postToPraiseRsp.praise_count);
                            refreshAdapter(position);
                        }
                    }
                });
            } else {
                AppUtils.vibrate();
                HttpClient.post(String.format("/api/photobatch/%1$d/praise/", moments_tmp.getBatchId()), this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.PostToPraiseRsp parse(String result) {
                        return JsonUtils.fromJson(result, NetworkBean.PostToPraiseRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.PostToPraiseRsp postToPraiseRsp) {
                        // Mirrors the unpraise callback, but marks the row as praised.
                        if (postToPraiseRsp.status == 1) {
                            moments.get(praiseIndex).setPraised(true);
                            moments.get(praiseIndex).setPraisesCount(postToPraiseRsp.praise_count);
                            refreshAdapter(position);
                        }
                    }
                });
            }
        } else {
            ToastUtils2.show(R.string.open_network);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moments;
    }

    @Override
    protected void initData() {
        // The order matters: initView creates the adapter that onChildChanged uses through
        // refreshAdapter.
        AppUtils.initialize();
        initView();
        onChildChanged();
    }


    @Override
    public void onChildChanged() {
        // Clears the list and shows the empty state at once, so the previous child's rows are not
        // shown while the reload is pending.
        loadMode = LOAD_REFRESH;
        moments.clear();
        refreshAdapter(-1);
        reloadIfOnline();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);

        // Cancelled or failed results leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 4:
                // 更新评论
                Bundle bundle = datas.getExtras();
                if (bundle != null) {
                    // The id is read as a long and narrowed to int before it is compared with each
                    // batch id. Only the first matching row gets the returned comments, and its
                    // count is set to the size of that list.
                    int moment_id = (int) bundle.getLong("moment_id");
                    ArrayList clist = (ArrayList) bundle.getSerializable("comments_list");
                    for (int i = 0; i < moments.size(); i++) {
                        Moments moment = moments.get(i);
                        if (moment.getBatchId() == moment_id) {
                            moment.setcList(clist);
                            moment.setCommentsCount(clist.size());
                            refreshAdapter(i);
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The receiver is registered here and unregistered in onDetach, so each attach is paired
        // with one detach.
        IntentFilter filter = new IntentFilter();
        filter.addAction("chang_child");
        // 接收孩子切换广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(refreshReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
