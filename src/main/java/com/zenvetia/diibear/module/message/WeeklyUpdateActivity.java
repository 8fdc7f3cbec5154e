/*
 * Shows the current child's weekly updates, fetched from the server three at a time and always
 * displayed from the local database. fetchFromNetwork saves each parsed response through
 * dbManager, and onSuccess then calls loadFromDatabase. loadFromDatabase queries by requestType
 * and lastTimestamp and merges the rows into updates: it replaces them on a full load, prepends
 * them on pull-to-refresh and appends them after a scroll to the bottom. When offline, loadUpdates
 * reads the database directly. The requesting, refreshing and loadingMore flags tie the pull
 * header and the scroll listener to the request in flight.
 */
package com.zenvetia.diibear.module.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.WeeklyUpdate;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.adapter.WeeklyUpdateAdapter;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.ArrayList;

public class WeeklyUpdateActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_weekly_update)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.text_no_data)
    TextView noDataText;

    private RecyclerView.LayoutManager layoutManager;
    private WeeklyUpdateAdapter adapter;
    private ArrayList<WeeklyUpdate> updates = new ArrayList<>();

    /**
     * True only while a pull-to-refresh request runs; onFinish uses it to close the header.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * "getWeeklyUpdate" is a full load, "getNewWeeklyUpdate" fetches newer items and
     * "getOldWeeklyUpdate" fetches older ones.
     */
    private String requestType = "getWeeklyUpdate";

    /**
     * Boundary id sent as currentid, taken from the first or last row just before a refresh or
     * load-more.
     */
    private long lastId = 0;
    private long lastTimestamp = 0;
    /**
     * Guards the scroll listener against starting a request while another is in flight.
     */
    private boolean requesting = false;

    @Override
    protected void initData() {
        AppUtils.onWeeklyUpdateOpen();

        titleBar.setTitle(R.string.title_weekly_update);
        // Assumes GlobalState.currentChild and currentUser are already set.
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setCanSelectChild(true);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setChildren(GlobalState.currentUser.getChildren());
        initList();
        // initList has to run first, because loadFromDatabase notifies the adapter it creates.
        loadUpdates();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weekly_upadte;
    }



    private void loadUpdates() {
        boolean isAvailable = DateAppUtils.isNetworkAvailable();
        if (isAvailable) {
            fetchFromNetwork();
        } else {
            loadFromDatabase();
        }
    }

    private void fetchFromNetwork() {
        requesting = true;
        // The dialog is shown only for full loads; pull and scroll have their own indicators, and
        // onFinish dismisses it in every case.
        if ("getWeeklyUpdate".equals(requestType)) {
            showLoadDialog();
        }
        long childId = GlobalState.currentChild.getId();
        String url = String.format("/api/student/%1$d/weeklyupdate/", childId);

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("number", "3");
        // A refresh whose first row has id 57 sends number=3&currentid=57; a load-more whose last
        // row has id 12 sends number=3&currentid=12&order=-1.
        if (requestType.equals("getNewWeeklyUpdate") && lastId != -1) {
            params.put("currentid", "" + lastId);
        } else if (requestType.equals("getOldWeeklyUpdate") && lastId != -1) {
            params.put("currentid", "" + lastId);
            params.put("order", "-1");
        }
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetWeeklyUpdateRsp>() {
            @Override
            public NetworkBean.GetWeeklyUpdateRsp parse(String serverData) {
                NetworkBean.GetWeeklyUpdateRsp rsp = JsonUtils.fromJson(serverData, NetworkBean.GetWeeklyUpdateRsp.class);
                // Saving happens in parse, before onSuccess, so the database already holds the new
                // rows when loadFromDatabase runs.
                dbManager.saveWeeklyUpdate(rsp, requestType.equals("getWeeklyUpdate"));
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetWeeklyUpdateRsp rsp) {

                // The response is saved in the database, so the list is reloaded from there
                if (rsp.status == 1) {
                    loadFromDatabase();
                    // Only a full load that leaves the list empty shows the toast; a status other
                    // than 1 leaves the list untouched.
                    if ((null == updates ||
                            updates.size() <= 0) && requestType.equals("getWeeklyUpdate")) {
                        ToastUtils2.show(R.string.no_data);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (refreshing) {
                    refreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                }
                dismissLoadDialog();
                // Cleared last, after the header and dialog, so the next scroll may request again.
                requesting = false;
            }
        });
    }

    private void loadFromDatabase() {
        // This local list shadows the field, which is reached as this.updates. If the query
        // throws, the empty list is merged, so a full load clears the screen.
        ArrayList<WeeklyUpdate> updates = new ArrayList<>();
        try {
            updates = dbManager.queryWeeklyUpdatesByChildId(GlobalState.currentChild.getId(), requestType, lastTimestamp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (requestType.equals("getWeeklyUpdate")) {
            this.updates.clear();
            this.updates.addAll(updates);
        } else if (requestType.equals("getNewWeeklyUpdate")) {
            // Inserting at index 0 keeps the newer items above the ones already shown.
            this.updates.addAll(0, updates);
        } else {
            this.updates.addAll(updates);
        }
        adapter.notifyDataSetChanged();
        LogUtil.log("jdoe mList size:" + this.updates.size());

        // The no-data text tracks the merged list, not just the rows from this query.
        if (null != this.updates &&
                this.updates.size() > 0) {
            noDataText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChildChanged() {
        // Switching child goes back to a full load and empties the list before fetching.
        requestType = "getWeeklyUpdate";
        updates.clear();
        loadUpdates();
    }

    protected void initList() {
        MaterialHeader header = new MaterialHeader(context);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPullToRefreshFrame);
        // The header stays visible for at least 1000 ms and closes over 300 ms.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                boolean isAvailable = DateAppUtils.isNetworkAvailable();
                if (isAvailable) {
                    refreshing = true;
                    requestType = "getNewWeeklyUpdate";
                    // On an empty list the previous lastId and lastTimestamp are kept.
                    if (null != updates && updates.size() > 0) {
                        lastId = updates.get(0).getId();
                        lastTimestamp = updates.get(0).getTimestamp();
                    }
                    fetchFromNetwork();
                } else {
                    ToastUtils2.show(R.string.open_network);
                    // Offline, the header is closed at once and no request is made.
                    frame.refreshComplete();
                }
            }
        });

        mRecyclerView.setHasFixedSize(true);
        adapter = new WeeklyUpdateAdapter(context, updates);
        adapter.setOnItemClickListener(this);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(context,
                1));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (loadingMore) {
                        boolean isAvailable = DateAppUtils.isNetworkAvailable();
                        if (isAvailable) {
                            if (!requesting) {
                                requestType = "getOldWeeklyUpdate";
                                if (null != updates && updates.size() > 0) {
                                    lastId = updates.get(updates.size() - 1).getId();
                                    lastTimestamp = updates.get(updates.size() - 1).getTimestamp();
                                }
                                fetchFromNetwork();
                            }
                        }
                        // Cleared whether or not a request fired, so a failed attempt needs
                        // another scroll to the bottom.
                        loadingMore = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // With 9 rows, last visible index 8 and dy > 0 marks a pending load-more; upward
                // scrolling never does.
                if (lastVisibleItem == (totalItemCount - 1) && dy > 0) {

                    loadingMore = true;
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

        Bundle bundle = new Bundle();
        // position indexes updates, the adapter's own list, and the item must be Serializable to
        // travel in the bundle.
        bundle.putSerializable("weeklyUpdate", updates.get(position));
        ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
        builder.setTargetActivity(WeeklyUpdateDetailActivity.class);
        builder.setExtras(bundle);
        builder.build().start();
    }
}
