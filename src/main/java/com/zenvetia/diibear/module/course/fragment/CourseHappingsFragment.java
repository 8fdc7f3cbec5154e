/*
 * Merges the current child's happenings and announcements, fetched from two endpoints, into one
 * list sorted newest first, and opens a detail or web screen for a tapped row. requestType picks
 * the kind of round: a full load, newer items past the newest ids, or older items past the oldest
 * ids. loadByRequestType starts one or two requests, and each callback counts its answer.
 * onRequestFinished sorts and redraws only once every request of the round has answered. A swipe
 * refresh starts a full load, scrolling past the last row starts an older-items round, and an
 * announcement opened in the web screen is marked read when an AnnounceChangedEvent arrives.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.adapter.CommonAdapter;
import com.zenvetia.diibear.module.message.AnnouncementDetailActivity;
import com.zenvetia.diibear.module.message.HappeningDetailActivity;
import com.zenvetia.diibear.module.message.MainWebActivity;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseHappingsFragment extends BaseFragment implements OnItemClickListener {
    /**
     * 本地缓存的当前页面要显示的所有的数据项.
     */
    private ArrayList<Common> items = new ArrayList<>();
    /**
     * Created in initList; the request callbacks and click handlers rely on it, so initList must
     * run before any load starts.
     */
    private CommonAdapter commonAdapter;
    private RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.swf_refresh)
    SwipeRefreshLayout swf_refresh;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.text_no_data)
    TextView noDataText;

    private Comparator<Common> timeComparator = new Comparator<Common>() {

        // Compares timestamps only. For example, timestamps 200 and 100 return -1, so the 200 row
        // comes first. Collections.sort is stable, so rows with equal timestamps keep their order.
        @Override
        public int compare(Common arg0, Common arg1) {
            // 按时间戳倒序排列（最新的在前）
            long time0 = 0, time1 = 0;
            if (0 != arg0.getTimestamp()) {
                time0 = arg0.getTimestamp();
            }
            if (0 != arg1.getTimestamp()) {
                time1 = arg1.getTimestamp();
            }
            if (time0 > time1) {
                return -1;
            } else if (time0 < time1) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * 本次请求的参数 (getNewData获取最新的数据  getOldData获取旧的数据  getData初次加载或刷新加载 除了要设置currentId为当前用户的状态).
     */
    private String requestType = "getData";

    /**
     *当前列表中最后一个（最老）happeningId(作为下一次获取旧数据的起始点).
     */
    private long oldestHappeningId = -1;

    /**
     * 当前列表中第一个（最新）的happeningId（作为下一次获取新数据的rangePivot）.
     */
    private long newestHappeningId = -1;

    /**
     * 当前列表中最后一个（最老）AnnounceId(作为下一次获取旧数据的起始点).
     */
    private long oldestAnnounceId = -1;

    /**
     * 当前列表中第一个（最新）的AnnounceId（作为下一次获取新数据的rangePivot）.
     */
    private long newestAnnounceId = -1;
    /**
     * 每次向服务器请求的Happening条数.
     */
    private int happeningPageSize = 3;

    /**
     * 每次向服务器请求的Announcement条数.
     */
    private int announcePageSize = 5;

    /**
     * Number of requests started in the current round and number of them answered, whether by
     * success or failure. Both are reset to 0 by loadByRequestType, and the round is complete when
     * they are equal.
     */
    private int requestCount = 0;
    private int responseCount = 0;

    /**
     * True while a round is in progress; the scroll listener will not start an older-items round
     * while it is set.
     */
    private boolean loading = false;
    /**
     * Set by a swipe refresh and cleared by the first successful response of that round.
     */
    private boolean refreshing = false;
    /**
     * Set when a downward scroll reaches the last row, and consumed when scrolling goes idle.
     */
    private boolean loadMore = false;

    private Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1011) {
                if (items.size() == 0 ) {
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    noDataText.setVisibility(View.GONE);
                    // The list view is made visible again here in case it was hidden elsewhere.
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    };



    private void loadAnnouncements(String announceType,int number,long currentId) {
        // Counted before the request is sent, so this request is already part of requestCount when
        // its callback arrives.
        requestCount++;

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("number", "" + number);

        // Example: "getOldAnnouncement" with currentId 42 and number 5 sends number=5,
        // currentid=42 and order=-1. "getAnnouncement", or any type with currentId -1, sends only
        // number.
        if("getOldAnnouncement".equals(announceType) && currentId != -1){
            params.put("currentid", "" +currentId);
            params.put("order", "-1");
        }else if("getNewAnnouncement".equals(announceType) && currentId != -1){
            params.put("currentid", "" +currentId);
        }
        String url = String.format("/api/parentcommunication/%1$d/announcement/", GlobalState.currentChild.getId());
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetAnnouncementRsp>() {

            @Override
            public void onFinish() {
                // Runs for each request, so the spinner and loading indicator are cleared by
                // whichever request ends first.
                swf_refresh.setRefreshing(false);
                hideLoading();
            }

            @Override
            public void onFailure(IOException e, String response) {
                super.onFailure(e, response);
                swf_refresh.setRefreshing(false);
                // Counting the failed answer lets the round complete, so a failed announcement
                // request does not block the sort and redraw after the happenings answer.
                responseCount++;
                onRequestFinished();
            }

            @Override
            public void onServerError(int status, String detail, String response) {
                super.onServerError(status, detail, response);
                swf_refresh.setRefreshing(false);
                responseCount++;
                onRequestFinished();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.GetAnnouncementRsp parseResponse(String response) {
                LogUtil.debug("announcement:" + response);
                return JsonUtils.fromJson(response, NetworkBean.GetAnnouncementRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetAnnouncementRsp response) {
                // The second argument is true only for a full load.
                dbManager.saveAnnouncement(response, requestType.equals("getData"));
                if (refreshing) {
                    refreshing = false;
                    swf_refresh.setRefreshing(false);
                }
                handleAnnouncements(response);
                // responseCount also grows on a failure, so the round still sorts, redraws and
                // clears loading.
                responseCount++;
                onRequestFinished();
            }
        });
    }

    /**
     * 判断是否有网络，若有则加载数据.
     */
    private void loadIfOnline() {
        if(DateAppUtils.isNetworkAvailable()) {
            loadByRequestType();
        }
    }

    /**
     * 根据请求类型（getNewData获取最新的数据  getOldData获取旧的数据  getData初次加载或刷新加载 除了要设置currentId为当前用户的状态），确定从服务器获取的数据.
     */
    private void loadByRequestType(){
        // Resets the counters before any request starts, so answers from this round are not
        // matched against counts left over from an earlier one.
        responseCount = 0;
        requestCount = 0;
        loading = true;
        switch (requestType) {
            case "getData":
                loadHappenings(-1, happeningPageSize, 1);
                // Announcements are requested only when GlobalState.pendingPhotoPaths contains
                // "announcement"; otherwise the round holds just the happenings request.
                if(GlobalState.pendingPhotoPaths.contains("announcement")) {

                    loadAnnouncements("getAnnouncement",announcePageSize,-1);
                }
                break;
            case "getNewData":
                // Newer items are asked for past the newest ids with order 1, and older items past
                // the oldest ids with order -1. A cursor still at -1 is left out of the request,
                // which then behaves like a first page.
                loadHappenings(newestHappeningId, happeningPageSize, 1);
                if(GlobalState.pendingPhotoPaths.contains("announcement")) {

                    loadAnnouncements("getNewAnnouncement",announcePageSize,newestAnnounceId);
                }
                break;
            case "getOldData":
                loadHappenings(oldestHappeningId, happeningPageSize, -1);
                if(GlobalState.pendingPhotoPaths.contains("announcement")) {
                    loadAnnouncements("getOldAnnouncement",announcePageSize,oldestAnnounceId);
                }
                break;
        }
    }
    /**
     * 从服务器获取Happening数据.
     * @param currentId 当前用户的状态（是当前列表的中第一条数据的id或是最后一天数据的id）
     * @param count 每次向服务器请求的Happening条数
     * @param order 排序方向，为-1时请求更早的数据
     */
    private void loadHappenings(long currentId, int count, final int order) {
        // Counted before sending, for the same reason as in loadAnnouncements.
        requestCount++;

        String url = String.format("/api/student/%1$d/happenings/", GlobalState.currentChild.getId());
        ArrayMap<String, String> params = new ArrayMap<>();
        if (currentId != -1) {
            params.put("currentid", "" + currentId);

        }

        params.put("number", "" + count);
        // Only order -1 is sent. For any other value the parameter is left out, so currentId -1,
        // count 3 and order 1 send just number=3.
        if (order==-1) {
            params.put("order", "" + order);
        }

        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetHappeningsRsp>() {

            @Override
            public void onFinish() {
                swf_refresh.setRefreshing(false);
                hideLoading();
            }

            @Override
            public void onFailure(IOException e, String response) {
                super.onFailure(e, response);
                swf_refresh.setRefreshing(false);
                responseCount++;
                onRequestFinished();
            }

            @Override
            public void onServerError(int status, String detail, String response) {
                super.onServerError(status, detail, response);
                swf_refresh.setRefreshing(false);
                responseCount++;
                onRequestFinished();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.GetHappeningsRsp parseResponse(String response) {
                LogUtil.debug(response);

                return JsonUtils.fromJson(response, NetworkBean.GetHappeningsRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetHappeningsRsp response) {
                // Saves the response the same way as announcements, passing true only for a full
                // load.
                dbManager.saveHappening(response, requestType.equals("getData"));
                if (refreshing) {
                    refreshing = false;
                    swf_refresh.setRefreshing(false);
                }
                handleHappenings(response);
                responseCount++;
                onRequestFinished();
            }
        });
    }

    private void handleAnnouncements(NetworkBean.GetAnnouncementRsp response) {
        // Responses whose status is not 1 add nothing and leave the cursors unchanged.
        if (response.status == 1) {
            ArrayList<Common> tmp = new ArrayList<>();
            NetworkBean.Announcement[] announcements = response.results;

            for (int i = 0; i < announcements.length; i++) {
                NetworkBean.Announcement a = announcements[i];
                Common c = new Common();

                // Attachments are copied only when the array is present and non-empty; otherwise
                // the Common keeps whatever attachments it started with.
                if(a.attachments != null){
                    if(a.attachments.length > 0){
                        ArrayList<Common.AnnAttachment> attachments = new ArrayList<>();
                        for(int j = 0; j < a.attachments.length; j++){
                            Common.AnnAttachment attachment = new Common.AnnAttachment();
                            attachment.setName(a.attachments[j].name);
                            attachment.setUrl(a.attachments[j].url);
                            attachments.add(attachment);
                        }

                        c.setAttachments(attachments);
                    }
                }


                c.setPdf(a.pdf);
                c.setContent(a.content);
                c.setDateTime(a.send_date);
                c.setId(a.id);
                c.setSubmitByUrl(a.published_by_url);
                c.setTimestamp(a.timestamp);
                c.setTitle(a.title);
                c.setType("announcement");
                c.setSubmitBy(a.published_by_name);
                c.setH5_url(a.h5_url);
                c.setCenter_logo(a.center_logo);
                c.setText(a.text);
                c.setRead(a.isread);
                c.setKind(a.kind);
                c.setRead_ornot(a.read_ornot);
                tmp.add(c);
            }
            // The first element is treated as the newest and the last as the oldest. Newer items
            // are placed at the front and older ones at the end, but onRequestFinished re-sorts by
            // timestamp, so the final order depends on timestamps only.
            if (announcements.length > 0) {

                switch (requestType) {
                    case "getNewData":{
                        newestAnnounceId = announcements[0].id;
                        items.addAll(0, tmp);
                    }
                    break;
                    case "getOldData": {
                        oldestAnnounceId = announcements[announcements.length - 1].id;
                        items.addAll(tmp);
                    }
                    break;
                    case "getData": {
                        newestAnnounceId = announcements[0].id;
                        oldestAnnounceId = announcements[announcements.length - 1].id;

                        items.addAll(tmp);
                    }
                    break;
                }
            }
        }
    }
    private void handleHappenings(NetworkBean.GetHappeningsRsp response) {
        if (response.status == 1) {
            ArrayList<Common> tmp = new ArrayList<>();
            NetworkBean.Happening[] happenings = response.results;

            for (int i = 0; i < happenings.length; i++) {
                NetworkBean.Happening h = happenings[i];

                // Happenings without images are left out of the list. The cursor ids below are
                // still taken from the full results array, so a skipped happening at either end
                // still moves the cursor.
                if (h.images.length != 0) {
                    Common c = new Common();

                    c.setPdf(h.pdf);
                    c.setDateTime(h.send_date);
                    c.setFirstUrl(h.images[0]);
                    c.setId(h.id);
                    c.setImageUrls(h.images);
                    c.setSubmitBy(h.published_by_name);
                    c.setSubmitByUrl(h.published_by_url);
                    c.setTimestamp(h.timestamp);
                    c.setTitle(h.title);
                    c.setType("happenings");
                    c.setRead(h.isread);
                    tmp.add(c);
                }
            }
            if (happenings.length > 0) {

                switch (requestType) {
                    case "getNewData":{
                        newestHappeningId = happenings[0].id;
                        items.addAll(0, tmp);
                    }
                    break;
                    case "getOldData": {
                        items.addAll(tmp);
                        oldestHappeningId = happenings[happenings.length - 1].id;
                    }
                    break;
                    case "getData": {
                        newestHappeningId = happenings[0].id;
                        oldestHappeningId = happenings[happenings.length - 1].id;

                        items.addAll(tmp);
                    }
                    break;
                }
            }
        }
    }
    /**
     * net thread的请求结束后的工作.
     * 给handler发一个消息，更新UI
     */
    private void onRequestFinished() {
        // Example: a full load with announcements has requestCount 2. The first answer brings
        // responseCount to 1 and nothing happens; the second brings it to 2 and the list is sorted
        // and redrawn.
        if (responseCount == requestCount) {

            loading = false;


            // The message is sent for any full load or a non-empty list; the handler then shows
            // or hides the label.
            if (null == items || items.size() > 0 || requestType.equals("getData")) {

                emptyHandler.sendEmptyMessage(1011);
            }
            // The sort runs after both result sets are in the list, which merges happenings and
            // announcements by timestamp no matter which request answered first.
            Collections.sort(items,timeComparator);
            commonAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 初始化列表.
     */
    protected void initList() {
        /**
         * 初始化刷新UI
         */
        swf_refresh.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        swf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the refresh is refused and the spinner stopped. Online, the rows are
                // cleared and redrawn at once so old rows do not stay visible while the full load
                // runs.
                if(DateAppUtils.isNetworkAvailable()){
                    refreshing = true;
                    requestType = "getData";
                    items.clear();
                    commonAdapter.notifyDataSetChanged();
                    loadByRequestType();
                }else{
                    ToastUtils2.show(R.string.open_network);
                    swf_refresh.setRefreshing(false);
                }
            }
        });
        /**
         * 初始化recyclerview组件
         */
        mRecyclerView.setHasFixedSize(true);
        commonAdapter = new CommonAdapter(activity, items, null,false);
        commonAdapter.setItemClickListener(this);

        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(
                activity, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(commonAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 如果是自动加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMore) {
                    // requestType is switched to older-items mode even when the load is skipped
                    // because the device is offline or a round is running. The flag is cleared
                    // either way, so another downward scroll to the end is needed to try again.
                    requestType = "getOldData";
                    if (DateAppUtils.isNetworkAvailable() && !loading) {
                        loadByRequestType();
                    }

                    loadMore = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll (dy greater than 0) that leaves the last row visible arms
                // loadMore; an upward scroll at the bottom does not.
                if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager
                        .getItemCount() - 1) {
                    if (dy > 0) {
                        loadMore = true;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // initList must come before loadIfOnline, because the request callbacks use commonAdapter
        // and swf_refresh.
        AppUtils.prepare();
        initList();
        loadIfOnline();
    }

    @Override
    public void onChildChanged() {
        // Switches to a full load for the newly chosen child. The cursors are not reset here; a
        // full load replaces them only when the new child's results are non-empty.
        requestType = "getData";
        items.clear();
        loading = false;
        items.clear();
        loadIfOnline();
    }

    /**
     * Position of the announcement opened in the web page. When an AnnounceChangedEvent comes
     * back, that row is marked read.
     */
    private int clickedPosition = -1;
    /**
     * The announcement opened in the web screen. onAnnounceChanged looks it up again with indexOf,
     * which uses Common's equals.
     */
    private Common clickedItem;
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onAnnounceChanged(AnnounceChangedEvent uploadPlaceholder) {
        if(clickedPosition != -1) {
            // The clicked item is looked up again, since the list may have been reloaded or
            // re-sorted in the meantime.
            int position = items.indexOf(clickedItem);
            if (position != -1) {
                // read_ornot is set to 1 only on the matching row; if the item is no longer in the
                // list, nothing is marked.
                items.get(position).setRead_ornot(1);
            }

            clickedPosition = -1;
            clickedItem = null;
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        items.clear();
        requestType = "getData";
        loadIfOnline();
    }
    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        Common common =   items.get(position);
        // A happening is copied into a Happening object and sent under the key "hanppeningvo". An
        // announcement with no h5 url sends the Common itself under the same key. Rows of any
        // other type do nothing.
        if ("happenings".equals(common.getType())) {
            Happening happening = new Happening();

            happening.setFirstImageUrl(common.getFirstUrl());
            happening.setId(common.getId());
            happening.setImages(common.getImageUrls());
            happening.setPublished_by_url(common.getSubmitByUrl());
            happening.setSchoolName(common.getSubmitBy());
            happening.setSend_date(common.getDateTime());
            happening.setTitle(common.getTitle());
            happening.setRead(common.isRead());
            happening.setPdf(common.getPdf());
            bundle.putSerializable("hanppeningvo", happening);
            Intent intent = new Intent(activity, HappeningDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if ("announcement".equals(common.getType())) {
            if(StringUtils2.isEmpty(common.getH5_url())) {

                bundle.putSerializable("hanppeningvo", common);
                Intent intent = new Intent(activity, AnnouncementDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                // Only the web-page path remembers the clicked row, since only that screen leads
                // to the read-marking in onAnnounceChanged.
                clickedPosition = position;
                clickedItem = common;
                Bundle args = new Bundle();
                args.putString("url", common.getH5_url());
                args.putString("url_image", common.getCenter_logo());
                args.putString("title", common.getTitle());
                args.putString("content", common.getText());
                args.putParcelableArrayList("list", common.getAttachments());
                args.putSerializable("data", common);

                openActivity(MainWebActivity.class, args);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_happening;
    }
}
