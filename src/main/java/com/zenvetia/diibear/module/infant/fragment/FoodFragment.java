/*
 * Shows the current child's activities of type 0 in a swipe-to-refresh list with sticky headers,
 * loaded from the server 50 at a time. loadActivities posts a request built from page, lastId and
 * the current child; its callback stores count, appends the parsed results to items, re-sorts
 * newest first and notifies the adapter. Pull-to-refresh and the "chang_child" broadcast reset the
 * paging state before reloading, and the scroll listener advances page when the list nears its
 * end. Tapping a photo opens a preview of its batch, and tapping a header shows a dialog listing
 * that day's food and bottle entries.
 */
package com.zenvetia.diibear.module.infant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.infant.PreviewPhotoActivity;
import com.zenvetia.diibear.module.infant.adapter.ActivityListAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.Dialog.CustomDialog;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FoodFragment extends BaseFragment {

    /**
     * Shared instance handed out by getInstance; once set it is reused for every later call.
     */
    private static FoodFragment instance;

    @BindView(R.id.rv_moment)
    RecyclerView rvActivityList;

    @BindView(R.id.ref_swiperefreshlayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.text_no_data)
    TextView noDataText;

    /**
     * Loaded activities given to the adapter; each load appends to this list and re-sorts it in
     * place, so the adapter is notified after every change.
     */
    private ArrayList<ActivityItem> items = new ArrayList<>();
    private ActivityListAdapter adapter = new ActivityListAdapter(items, activity);
    private StickyRecyclerHeadersDecoration headerDecoration;
    /**
     * Holds the last count value the server reported.
     */
    private int totalCount;
    /**
     * Id of the last item of the most recent non-empty page; while above zero it is sent as
     * current_id, and -1 means start again from the first page.
     */
    private long lastId = -1;
    /**
     * Item count the scroll listener has already seen; resetList sets it to 0 so the listener
     * re-arms after a reload.
     */
    private int loadedCount = 0;
    /**
     * One-based page number sent in the query; loadNextPage increments it and resetList returns it
     * to 1.
     */
    private int page = 1;
    /**
     * True during a pull-to-refresh: it suppresses the loading view and makes the next successful
     * response replace items instead of appending. Package-visible so LoadMoreListener can clear
     * it.
     */
    boolean refreshing = false;


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the child-change action is handled, and the work is handed to the handler
            // rather than done in the receiver.
            if ("chang_child".equals(intent.getAction())) {
                handler.sendEmptyMessage(101);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * creates the fragment. Message 101 reloads from page 1 for a new child; 1011 switches between
     * the empty text and the list.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 101:
                    // items must be cleared here because resetList leaves it alone and this reload
                    // is not a refresh, so onSuccess would otherwise append the new child's data
                    // to the old.
                    items.clear();
                    resetList();
                    loadActivities();
                    break;
                case 1011:
                    if (items.size()==0){
                        // With no items only the empty text is shown; the list's own visibility is
                        // left as it was.
                        noDataText.setVisibility(View.VISIBLE);
                    }else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void loadActivities() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("/api/infanttracking/activity/listactivity/").append("?page=").append(page).append("&page_size=").append(50);
        JsonObject params = new JsonObject();
        // After the first page, the id of the last item in items is sent as current_id so the
        // server continues from there; items must then be non-empty.
        if (1 != page) {
            params.addProperty("current_id", String.valueOf(items.get(items.size() - 1).getId()));
        }
        params.addProperty("activity_type", String.valueOf(0));
        JsonArray array = new JsonArray();
        // GlobalState.currentChild must be non-null before loading; its id is sent as a
        // one-element array.
        array.add(GlobalState.currentChild.getId());
        params.add("studentid", array);
        // A positive lastId overwrites the current_id set above, so the last id of the most
        // recently received page wins over the last item of the sorted list.
        if (lastId > 0) {
            params.addProperty("current_id", String.valueOf(lastId));
        }

        HttpClient.post(buffer.toString(), params, this,
                new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
                    @Override
                    public void onFinish() {
                        FoodFragment.this.hideLoading();
                        // Ends the pull-to-refresh animation once the request is over, whatever
                        // its outcome.
                        if (refreshing){
                            refreshing = false;
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onStart() {
                        // A pull-to-refresh already shows its own indicator, so the loading view
                        // is shown only for other loads.
                        if (!refreshing) {
                            FoodFragment.this.showLoading();
                        }

                    }

                    @Override
                    public ArrayList<ActivityItem> parse(String text) {
                        //返回的数据格式为 {count: ..., results: [{}, {}]}
                        JsonElement jsonElement = new JsonParser().parse(text);
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        // count is optional; when it is absent totalCount keeps its previous
                        // value.
                        if (jsonObject.has("count")) {
                            //count表示 里面有多少条数据
                            totalCount = jsonObject.get("count").getAsInt();
                        }
                        if (jsonObject.has("results")) {
                            //results: json 数组
                            JsonArray result = jsonObject.get("results").getAsJsonArray();
                            //把数组转换成 ActivityItem 数组
                            List<ActivityItem> resultArr = Arrays.asList(JsonUtils.fromJson(result, ActivityItem[].class));
                            //把转换后的 list 返回
                            return new ArrayList<>(resultArr);
                        }
                        // Without a results array the callback receives null, which onSuccess
                        // treats as no new data.
                        return null;
                    }

                    @Override
                    public void onSuccess(ArrayList<ActivityItem> activityLists) {
                        if (activityLists != null) {
                            // A refresh replaces the list, and the old items are dropped only
                            // here, so a refresh that never reaches onSuccess keeps what was
                            // shown.
                            if (refreshing) {
                                items.clear();
                                refreshing = false;
                                refreshLayout.setRefreshing(false);
                            }
                            items.addAll(activityLists);
                            if (activityLists.size() > 0) {
                                // lastId is taken before sorting, so it is the last id in the
                                // server's order for this page; an empty page leaves it unchanged.
                                lastId = activityLists.get(activityLists.size() - 1).getId();
                            }
                            sortItems();
                            adapter.notifyDataSetChanged();
                        }
                        // Sent even when parse returned null, so the empty text is updated after
                        // every successful response.
                        handler.sendEmptyMessage(1011);
                    }
                });
    }

    /**
     * Lazily creates one shared fragment; the check is repeated inside the lock so two threads
     * entering together create only one.
     */
    public static FoodFragment getInstance() {

        if (instance == null) {
            synchronized (FoodFragment.class) {
                if (instance == null) {
                    instance = new FoodFragment();
                }
            }
        }
        return instance;
    }

    //加载下一页
    final void loadNextPage() {
        // The page is advanced before loading so the request asks for the next page and carries
        // current_id.
        page++;
        loadActivities();
    }

    /**
     * items are not cleared here; onSuccess clears them only when refreshing is true, and a child
     * change clears them before it resets.
     */
    private void resetList() {
        // With lastId at -1 and page at 1 the next request sends no current_id; loadedCount at 0
        // lets the scroll listener count items afresh.
        lastId = -1;
        page = 1;
        loadedCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * 按活动时间倒序排列
     */
    private synchronized void sortItems() {
        // Orders items newest first: each time string has '-', ':', 'T' and 'Z' removed and its
        // first 14 characters parsed as a long, and the larger value sorts earlier. Fewer than 14
        // remaining characters or a non-digit among them makes the comparison throw.
        Collections.sort(items, new Comparator<ActivityItem>() {
            @Override
            public int compare(ActivityItem lhs, ActivityItem rhs) {
                long diff1 = Long.parseLong(
                        lhs.getActiveTime()
                                .replace("-", "")
                                .replace(":", "")
                                .replace("T", "")
                                .replace("Z", "")
                                .substring(0,14));
                long diff2 = Long.parseLong(
                        rhs.getActiveTime()
                                .replace("-", "")
                                .replace(":", "")
                                .replace("T", "")
                                .replace("Z", "")
                                .substring(0,14));
                if (diff1 > diff2) {
                    return -1;
                } else if (diff1 < diff2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    protected void setupViews() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        // A pull resets paging and marks the load as a refresh so its result replaces the list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                resetList();
                loadActivities();

            }
        });
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvActivityList.setLayoutManager(mLayoutManager);
        rvActivityList.setAdapter(adapter);
        // The decoration reads headers from the adapter; the touch listener below is given this
        // same instance to map taps to headers.
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        rvActivityList.addItemDecoration(headerDecoration);
        final StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(rvActivityList, headerDecoration);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
        // For a FoodFragment, LoadMoreListener wraps an EndlessScrollListener whose loadMore
        // clears refreshing and calls loadNextPage.
        rvActivityList.addOnScrollListener(new LoadMoreListener(this, linearLayoutManager));
        // The decoration caches header positions, so every full data change, such as the one after
        // sortItems, must invalidate them.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerDecoration.invalidateHeaders();
            }
        });
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is handled only when the view carries both tags as Integers; each check
                // below ignores the click on a missing or out-of-range value.
                Object positionTag = v.getTag(R.id.tag_position);
                Object indexTag = v.getTag(R.id.tag_index);
                if (positionTag != null && indexTag != null
                        && positionTag instanceof Integer
                        && indexTag instanceof Integer) {
                    int position = (int) positionTag;
                    int index = (int) indexTag;
                    if (position > items.size() - 1 || position < 0) {
                        return;
                    }
                    ActivityItem activityItem = items.get(position);
                    if (activityItem == null) {
                        return;
                    }
                    ActivityItem.PhotoBatch photoBatch = activityItem.getPhotoBatch();
                    if (photoBatch == null) {
                        return;
                    }
                    List<ActivityItem.UploadedPhoto> uploadedPhotos = photoBatch.getUploadedPhotos();
                    if (uploadedPhotos == null) {
                        return;
                    }
                    if (index > uploadedPhotos.size() - 1 || index < 0) {
                        return;
                    }
                    // Three parallel lists with one entry per photo in the same order, so index
                    // selects the same photo in each.
                    ArrayList<String> paramsUrl = new ArrayList<>();
                    ArrayList<String> paramsDate = new ArrayList<>();
                    ArrayList<String> paramsDesc = new ArrayList<>();
                    for (ActivityItem.UploadedPhoto uploadedPhoto : uploadedPhotos) {
                        paramsUrl.add(uploadedPhoto.getPhotoUrl());
                        paramsDate.add(uploadedPhoto.getUploadDate());
                        paramsDesc.add(uploadedPhoto.getCommentList());
                    }
                    // The preview receives the whole batch and opens at the tapped photo.
                    Intent intent = new Intent(activity, PreviewPhotoActivity.class);
                    intent.putStringArrayListExtra("extraPhotoList", paramsUrl);
                    intent.putExtra("extraSelectPosition", index);
                    intent.putStringArrayListExtra("extraParamsDate", paramsDate);
                    intent.putStringArrayListExtra("extraParamsDesc", paramsDesc);
                    startActivity(intent);
                }
            }
        });
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
                // The first ten characters of the tapped item's time are the day key; every type-0
                // item whose time contains that text gets one line.
                String  dateString = items.get(position).getActiveTime().substring(0, 10);
                StringBuffer stringBuffer = new StringBuffer();
                for (ActivityItem activityItem : items) {
                    if (activityItem.getActiveTime().contains(dateString) && activityItem.getActivityType() == 0){
                        // Amount type 0 is written as a chosen portion, any other type as a bottle
                        // volume; each line starts with characters 11 to 15 of the time.
                        if (activityItem.getActivity().getAmountType() == 0){
                            stringBuffer.append(activityItem.getActiveTime().substring(11, 16));
                            stringBuffer.append(getString(R.string.txt_infant_food_single_choice_food)+":");
                            // Food amounts 0 to 3 map to the four portion strings; any other value
                            // appends neither a label nor a newline, so the next entry continues
                            // on the same line.
                            switch (activityItem.getActivity().getFoodAmount()){
                                case 0:
                                    stringBuffer.append(getString(R.string.txt_infant_food_choice_all));
                                    stringBuffer.append("\n");
                                    break;
                                case 1:
                                    stringBuffer.append(getString(R.string.txt_infant_food_choice_most));
                                    stringBuffer.append("\n");
                                    break;
                                case 2:
                                    stringBuffer.append(getString(R.string.txt_infant_food_choice_some));
                                    stringBuffer.append("\n");
                                    break;
                                case 3:
                                    stringBuffer.append(getString(R.string.txt_infant_food_choice_none));
                                    stringBuffer.append("\n");
                                    break;
                            }
                        }else {
                            stringBuffer.append(activityItem.getActiveTime().substring(11, 16));
                            stringBuffer.append(getString(R.string.txt_infant_food_single_choice_bottle)+":");
                            // The bottle amount is cut at its first dot; an amount with no dot
                            // is used whole.
                            String bottleAmount = activityItem.getActivity().getBottleAmount();
                            int dotIndex = bottleAmount.indexOf(".");
                            // For example "120.5" becomes "120ml" and "90" stays "90ml".
                            stringBuffer.append((dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount)+"ml");
                            stringBuffer.append("\n");
                        }
                    }
                }
                builder.setFoodText(stringBuffer.toString());
                builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        rvActivityList.addOnItemTouchListener(touchListener);
    }

    @Override
    protected void initData() {
        // Views and listeners are set up before the first load so the adapter is attached when
        // data arrives.
        setupViews();
        loadActivities();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("chang_child");
        // From API 33 a receiver registered from code must declare whether it is exported; older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        }else {
            getActivity().registerReceiver(receiver, intentFilter);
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
        // Matches the registration in onAttach, so the receiver is registered only while the
        // fragment is attached.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refreash;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    //滚动到列表底部时触发加载更多
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
        // 设置一个标记,来标识当前是否正在加载数据
        private boolean loading = true;
        /**
         * Refreshed on every scroll: children currently laid out, the adapter's item count and the
         * first visible position.
         */
        private int visibleCount, firstVisiblePosition, itemCount;
        private LinearLayoutManager layoutManager;

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleCount = recyclerView.getChildCount();
            itemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // Re-arms once a load has grown the list beyond loadedCount, which is the fragment's
            // field and not the listener's.
            if (loading && (itemCount > loadedCount)) {
                loading = false;
                loadedCount = itemCount;
            }
            // Loads more when the first visible position reaches the number of items not on
            // screen. Example: 50 items, 8 children and first visible 42 give 42 <= 42, so
            // loadMore runs and loading stays true until the count passes 50.
            if (!loading && (itemCount - visibleCount) <= firstVisiblePosition) {
                loadMore(page);
                loading = true;
            }
        }

        /**
         * Receives the fragment's current page, not the next one.
         */
        public abstract void loadMore(int page);
    }
}
