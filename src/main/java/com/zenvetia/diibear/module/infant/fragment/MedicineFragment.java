/*
 * Shows a list of type 3 activities for the currently selected child, newest first, with
 * pull-to-refresh, a child-change broadcast that reloads from the start, and a tap on a photo that
 * opens a full-screen preview. loadActivities posts a JSON query built from the page number and
 * the cursor in lastItemId. Its callback appends the parsed items, records the last item's id,
 * re-sorts by activity time and then posts MSG_SHOW_NO_DATA so the handler can toggle the
 * empty-state text. The paging state (page, lastItemId, totalCount, refreshing) is shared by the
 * refresh listener, the reload message and the scroll listener, so resetPaging must run before any
 * load that should start from the top.
 */
package com.zenvetia.diibear.module.infant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.infant.PreviewPhotoActivity;
import com.zenvetia.diibear.module.infant.adapter.ActivityMedicineListAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedicineFragment extends BaseFragment {
    @BindView(R.id.rv_moment)
    RecyclerView rvActivityList;

    private StickyRecyclerHeadersDecoration stickyHeaderDecoration;

    @BindView(R.id.text_no_data)
    TextView noDataText;

    @BindView(R.id.ref_swiperefreshlayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Id of the last item in the most recent non-empty response, or -1 for no cursor; when it is
     * above zero it is sent as current_id.
     */
    private long lastItemId  = -1;
    /**
     * Taken from the response's count field when present; -1 means no count has been received
     * since the last reset.
     */
    int totalCount = -1;
    /**
     * Sent as page_size in the query string of every request.
     */
    static final int PAGE_SIZE = 50;

    /**
     * The single shared instance handed out by getInstance.
     */
    private static MedicineFragment instance = null;

    private int page = 1;
    private static final int MSG_RELOAD_MOMENT = 101;
    private static final int MSG_SHOW_NO_DATA = 1011;
    /**
     * This backing list is shared with the adapter, so every change to it must be followed by a
     * notify call on the adapter.
     */
    private ArrayList<ActivityItem> activities = new ArrayList<>();

    private ActivityMedicineListAdapter adapter = new ActivityMedicineListAdapter(activities,context);
    /**
     * True only during a pull-to-refresh; it suppresses the loading dialog and makes onSuccess
     * replace the old items instead of appending to them.
     */
    boolean refreshing = false;

    /**
     * The item count the scroll listener last accepted; another load is allowed only after the
     * adapter has grown past it.
     */
    private int loadedCount = 0;

    /**
     * Turns the "chang_child" broadcast into a handler message, so the reload goes through the
     * same path as the empty-state update.
     */
    private BroadcastReceiver changeChildReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("chang_child".equals(intent.getAction())) {
                handler.sendEmptyMessage(MSG_RELOAD_MOMENT);
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RELOAD_MOMENT:
                    // A child change starts again from page 1 with no cursor and drops the
                    // previous child's items.
                    resetPaging();
                    activities.clear();
                    adapter.notifyDataSetChanged();
                    loadActivities();
                    break;
                case MSG_SHOW_NO_DATA:
                    // Only the empty text is hidden here; the list itself is made visible but is
                    // never hidden.
                    if (activities.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * 加载Activity列表
     */
    private void loadActivities() {
        // Paging goes in the query string, while the filters and the cursor go in the JSON body.
        StringBuffer strBuf = new StringBuffer("/api/infanttracking/activity/listactivity/")
                .append("?page=")
                .append(page)
                .append("&page_size=")
                .append(PAGE_SIZE);
        JsonObject body = new JsonObject();
        // After the first page, the id of the last item currently held is sent as the cursor, so
        // activities must not be empty here or get throws.
        if (1 != page) {
            body.addProperty("current_id", String.valueOf(activities.get(activities.size() - 1).getId()) );
        }
        body.addProperty("activity_type",String.valueOf(3));
        JsonArray studentid = new JsonArray();
        // The request covers only the currently selected child, so GlobalState.currentChild must
        // already be set.
        studentid.add(GlobalState.currentChild.getId());
        body.add("studentid",studentid);

        // A positive lastItemId replaces any value set above, because addProperty overwrites an
        // existing key.
        if (lastItemId > 0) {
            body.addProperty("current_id", String.valueOf(lastItemId));
        }

        HttpClient.postJson(strBuf.toString(), body, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
            @Override
            public void onStart() {
                // A pull-to-refresh already shows its own spinner, so the loading dialog is shown
                // only for other loads.
                if (!refreshing) {
                    showLoading();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public ArrayList<ActivityItem> parse(String json) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                // count is optional; if it is missing, totalCount keeps its previous value.
                if (jsonObject.has("count") ) {
                    totalCount = jsonObject.get("count").getAsInt();
                }
                // Without a results array this returns null, and onSuccess then leaves the list
                // unchanged but still updates the empty-state view.
                if (jsonObject.has("results")) {
                    JsonArray activityArray = jsonObject.get("results").getAsJsonArray();
                    ActivityItem[] activities = JsonUtils.fromJson(activityArray, ActivityItem[].class);
                    List<ActivityItem> activityItems = Arrays.asList(activities);
                    ArrayList<ActivityItem> result = new ArrayList<>(activityItems);
                    return result;
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> result) {
                if (result != null) {
                    // A refresh replaces the old items only once a result has arrived, so the old
                    // list stays on screen while the request is running.
                    if (refreshing) {
                        activities.clear();
                        refreshing = false;
                        refreshLayout.setRefreshing(false);
                    }
                    activities.addAll(result);

                    // An empty page leaves lastItemId unchanged, so the next request sends the
                    // same cursor again.
                    if (result.size() > 0) {
                        lastItemId = result.get(result.size() - 1).getId();
                    }
                    // Sorting after the append can move old items, so the whole data set is
                    // reported as changed.
                    sortActivities();
                    adapter.notifyDataSetChanged();
                }
                handler.sendEmptyMessage(MSG_SHOW_NO_DATA);
            }
        });
    }

    /**
     * Returns the same fragment object on every call, creating it on first use under a class lock.
     */
    public static MedicineFragment getInstance() {
        if (null == instance) {
            synchronized (MedicineFragment.class) {
                if (null == instance) {
                    instance = new MedicineFragment();
                }
            }
        }
        return instance;
    }

    /**
     * page moves from 1 to 2 on the first call and stays at 2 after that; later pages are found by
     * current_id. For example, if the first 50 items end with id 900, the next request sends
     * page=2 with current_id 900.
     */
    final void loadNextPage() {
        if (page == 1) {
            page += 1;
        }
        loadActivities();
    }

    /**
     * The items are left untouched; callers either clear activities themselves or rely on
     * refreshing to clear it when the result arrives.
     */
    private void resetPaging() {
        totalCount = -1;
        lastItemId = -1;
        page = 1;
    }

    /**
     * 按活动时间倒序排列
     */
    private synchronized void sortActivities() {
        Collections.sort(activities, new Comparator<ActivityItem>() {
            @Override
            public int compare(ActivityItem lhs, ActivityItem rhs) {
                long lhsTimestamp = Long.parseLong(lhs.getActiveTime()
                        .replace("-", "")
                        .replace(":", "")
                        .replace("T", "")
                        .replace("Z", "")
                        .substring(0, 14));
                long rhsTimestamp = Long.parseLong(rhs.getActiveTime()
                        .replace("-", "")
                        .replace(":", "")
                        .replace("T", "")
                        .replace("Z", "")
                        .substring(0, 14));
                // The larger value goes first, which gives descending order.
                if (lhsTimestamp > rhsTimestamp) {
                    return -1;
                } else if (lhsTimestamp < rhsTimestamp) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    protected void initViews() {

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // Refresh starts again from page 1 with no cursor; the old items are cleared in
                // onSuccess.
                resetPaging();
                loadActivities();
            }
        });
        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        rvActivityList.setAdapter(adapter);
        stickyHeaderDecoration = new StickyRecyclerHeadersDecoration(adapter);
        rvActivityList.addItemDecoration(stickyHeaderDecoration);
        // The sticky headers are cached, and every update in this class uses notifyDataSetChanged,
        // so the cache is dropped on each full change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeaderDecoration.invalidateHeaders();
            }
        });

        /*
         上拉分页加载数据
         */
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
        rvActivityList.addOnScrollListener(new LoadMoreListener(this, layoutManager));


        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags carry the card's position in activities and the photo's index within
                // that card; each lookup below is bounds- or null-checked, so a stale or missing
                // tag just does nothing.
                Object objCardPosition = v.getTag(R.id.tag_position);
                Object objItemIndex = v.getTag(R.id.tag_index);
                if (objCardPosition == null || objItemIndex == null) {
                    return;
                }
                if (objCardPosition instanceof Integer && objItemIndex instanceof Integer) {
                    int cardPosition = (int) objCardPosition;
                    int photoIndex = (int) objItemIndex;
                    if (cardPosition > activities.size() - 1 || cardPosition <= -1) {
                        return;
                    }
                    ActivityItem ai = activities.get(cardPosition);
                    if (ai == null) {
                        return;
                    }
                    ActivityItem.PhotoBatch pb = ai.getPhotoBatch();
                    if (pb == null) {
                        return;
                    }
                    List<ActivityItem.UploadedPhoto> photos = pb.getUploadedPhotos();
                    if (photos == null) {
                        return;
                    }
                    if (photoIndex > photos.size() - 1 || photoIndex <= -1) {
                        return;
                    }
                    // The three lists are filled in the same order, so index i in each describes
                    // the same photo, and extraSelectPosition chooses which photo opens first.
                    ArrayList<String> photoList = new ArrayList<>();
                    ArrayList<String> uploadDate = new ArrayList<>();
                    ArrayList<String> commentList = new ArrayList<>();
                    for (ActivityItem.UploadedPhoto photo : photos) {
                        photoList.add(photo.getPhotoUrl());
                        uploadDate.add(photo.getUploadDate());
                        commentList.add(photo.getCommentList());
                    }
                    Intent intent = new Intent(MedicineFragment.this.context, PreviewPhotoActivity.class);
                    intent.putStringArrayListExtra("extraPhotoList", photoList);
                    intent.putExtra("extraSelectPosition", photoIndex);
                    intent.putStringArrayListExtra("extraParamsDate", uploadDate);
                    intent.putStringArrayListExtra("extraParamsDesc", commentList);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The views must be wired before the first load, because the request callbacks touch the
        // adapter and the refresh layout.
        initViews();
        loadActivities();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refreash;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered on the host activity here and unregistered in onDetach, so
        // the two calls stay paired over the attach lifetime.
        IntentFilter filter = new IntentFilter();
        filter.addAction("chang_child");
        // On API 33 and later the receiver is registered with an explicit exported flag; older
        // versions use the overload without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            getActivity().registerReceiver(changeChildReceiver, filter,
                    Context.RECEIVER_EXPORTED);
        }else{
            getActivity().registerReceiver(changeChildReceiver, filter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(changeChildReceiver);
    }
    /**
     * Calls onLoadMore once the last item scrolls into view, then blocks further calls until the
     * item count grows past loadedCount. Example: loading starts true, so the first scroll with 50
     * items sets loadedCount to 50 and allows loading; with 10 visible children and the first
     * visible position at 40, 50 - 10 <= 40 fires a load.
     */
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private int visibleItemCount;
        private int totalItemCount;
        private int firstVisibleItem;
        private LinearLayoutManager layoutManager;
        private boolean loading = true;

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);

            visibleItemCount = rv.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (loading) {
                if (totalItemCount > loadedCount) {
                    loading = false;
                    loadedCount = totalItemCount;
                }
            }
            if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem) {
                // Passes the outer fragment's current page field.
                onLoadMore(page);
                loading = true;
            }
        }

        public abstract void onLoadMore(int page);
    }

}
