/*
 * Builds the home feed for the current child by merging four server feeds (photo moments,
 * happenings, today's attendance and remaining lessons) into one list of Common items shown in a
 * RecyclerView. loadData starts a batch of requests, and its mode decides which feeds and which
 * paging cursors are used. Each request raises pendingRequests, and each completion calls
 * onRequestFinished, which sorts by date-time and refreshes the adapter once the last one arrives.
 * A generation counter drops callbacks from an earlier batch. Pull-to-refresh, scrolling to the
 * end and onChildChanged start new batches, while item clicks open detail, comment and praise
 * flows whose results are written back into the list.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.event.TabSelectEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.AttendanceCorse;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.CourseLeftRsp;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.HistorySignedActivity;
import com.zenvetia.diibear.module.course.adapter.CommonHomeAdapter;
import com.zenvetia.diibear.module.finance.OutstandingBalanceActivity;
import com.zenvetia.diibear.module.message.HappeningDetailActivity;
import com.zenvetia.diibear.module.moments.MomentCommentsActivity;
import com.zenvetia.diibear.module.timetree.PhotoListActivity;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements OnItemClickListener so the adapter's item clicks come back to onItemClick, where a
 * negative position opens the photo list.
 */
public class HomeCourseFragment extends BaseFragment implements OnItemClickListener {


    /**
     * Injected by ButterKnife from R.id views. ptrEvent is the pull-to-refresh container whose
     * refreshComplete closes the header, and noDataText is shown only when a finished batch leaves
     * items empty.
     */
    @BindView(R.id.rv_event)
    RecyclerView rvEvent;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout ptrEvent;
    @BindView(R.id.text_no_data)
    TextView noDataText;

    /**
     * Backing list handed to CommonHomeAdapter. Every feed handler appends to it, and only
     * pull-to-refresh and onChildChanged clear it, so load-more and incremental loads add to what
     * is already there.
     */
    private ArrayList<Common> items = new ArrayList<>();
    /**
     * Orders items by their date-time strings after turning every 'T' and 'Z' into a space, so
     * server timestamps and the space-joined strings built for attendance reach DateUtils2.compare
     * in a similar shape; the direction of the order is whatever that method returns.
     */
    private Comparator<Common> dateTimeComparator = new Comparator<Common>() {
        @Override
        public int compare(Common lhs, Common rhs) {
            return DateUtils2.compare(lhs.getDateTime().replace("T", " ").replace("Z", " "), rhs.getDateTime().replace("T", " ").replace("Z", " "));

        }
    };

    private CommonHomeAdapter adapter;



    private LinearLayoutManager layoutManager;
    /**
     * Set when a downward scroll shows the last row, and consumed on the next idle scroll state,
     * which starts a load-more batch if none is running.
     */
    private boolean hasMoreItems = false;

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * True from loadData until onRequestFinished sees the whole batch done; the scroll listener
     * checks it so load-more does not start on top of another batch.
     */
    private boolean isLoading = false;

    /**
     * Paging cursors per feed: the oldest id is sent as currentid for load-more and the newest for
     * an incremental load. A value of -1 means no cursor, and currentid is then left out of the
     * request.
     */
    private long oldestMomentId = -1;
    private long newestMomentId = -1;
    private long oldestHappeningId = -1;
    private long newestHappeningId = -1;
    /**
     * Counters for the current batch: loadData zeroes both, each request method adds one to
     * pendingRequests, and each finished request adds one to finishedRequests. A full refresh
     * issues four requests, so its batch closes on the fourth completion; load-more and
     * incremental loads issue two.
     */
    private int pendingRequests = 0;
    private volatile int finishedRequests = 0;
    /**
     * Incremented by every load. Callbacks of an earlier load see a different value and are
     * ignored.
     */
    private int loadGeneration = 0;
    private int loadMode = 1;//1-刷新 2-加载更多 3-增量刷新


    @Override protected int getLayoutId() {
        return R.layout.fragment_course_home;
    }


    /**
     * Hides the empty-state text before the first load, so it only appears once a batch has
     * finished with no items.
     */
    @Override protected void initData() {

        AppUtils.initTracking();
        noDataText.setVisibility(View.GONE);
        setupViews();
        loadData();
    }


    /**
     * Starts one batch of requests for the current loadMode. When the network is down nothing is
     * requested and no counter or flag changes, so isLoading keeps its old value.
     */
    private void loadData() {
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        // Bumping the generation first makes every callback still in flight from an earlier batch
        // ignore itself, so it cannot touch the counters reset below or add stale items.
        ++loadGeneration;
        finishedRequests = 0;
        pendingRequests = 0;
        isLoading = true;

        switch (loadMode) {
            // Full refresh: the cursors go back to -1 so both paged feeds start from the top, and
            // attendance and left lessons are requested too, making four requests.
            case 1: {
                AppUtils.resetPaging();
                oldestMomentId = -1;
                newestMomentId = -1;
                oldestHappeningId = -1;
                newestHappeningId = -1;
                requestMoments(oldestMomentId, 0);
                requestHappenings(oldestHappeningId, 0);
                requestAttendance();
                requestLeftLessons();
                break;
            }
            // Load more: asks both paged feeds for entries past the oldest cursors, with order -1.
            case 2: {
                requestMoments(oldestMomentId, -1);
                requestHappenings(oldestHappeningId, -1);
                break;
            }
            // Incremental refresh: asks from the newest cursors with order 0 and leaves attendance
            // and left lessons out.
            case 3: {
                AppUtils.startPaging();
                requestMoments(newestMomentId, 0);
                requestHappenings(newestHappeningId, 0);
                break;
            }
        }
    }

    /*
 最新的一个id值 和 获取选项
  */
    private void requestHappenings(long currentId, final int orderBy) {
        // Counted before the request is sent, so onRequestFinished can match it once onComplete
        // runs for this generation.
        ++pendingRequests;
        showLoading();
        long childId = GlobalState.currentChild.getId();
        String url = String.format("/api/student/%1$d/happenings/", childId);
        ArrayMap<String, String> params = new ArrayMap<>();
        if (currentId != -1) {
            params.put("currentid", "" + currentId);
        }
        // Asks for three entries per page. order is only sent when it is -1, so a value of 0
        // leaves the server's default order.
        params.put("number", "3");
        if (orderBy == -1) {
            params.put("order", "" + orderBy);
        }

        // Captured so the callbacks below can tell whether a newer loadData has started since this
        // request was sent.
        final int generation = loadGeneration;
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetHappeningsRsp>() {
            @Override public void onComplete() {
                if (generation == loadGeneration)
                    onRequestFinished();
            }

            // Saves a status-1 response through dbManager during parsing, passing refresh as true
            // only in loadMode 1.
            @Override public NetworkBean.GetHappeningsRsp parse(String text) {
                NetworkBean.GetHappeningsRsp rsp = JsonUtils.fromJson(text, NetworkBean.GetHappeningsRsp.class);
                if (rsp.status == 1) {
                    boolean refresh = loadMode == 1;
                    dbManager.saveHappening(rsp, refresh);
                }
                return rsp;
            }

            @Override public void onSuccess(NetworkBean.GetHappeningsRsp rsp) {
                if (generation != loadGeneration)
                    return;
                handleHappenings(rsp);
            }

            @Override public void onFailure(int code, String msg, String error) {

            }

        });
    }

    /**
     * Index of the happening opened for detail with request code 1, so the read state returned in
     * onActivityResult lands on the same item; -1 when none is open.
     */
    private int pendingReadPosition = -1;

    /**
     * Unlike the paged feeds, this request has no onComplete hook. Its count is closed from
     * handleLeftLessons on success and from onFailure otherwise.
     */
    private void requestLeftLessons() {
        ++pendingRequests;
        final int generation = loadGeneration;

        // Always fetches page 0 with ten entries; this feed is not paged by the cursors.
        int page = 0;
        String url = String.format("/api/student/%1$d/left_lessons/?page=%2$d&number=%3$d", GlobalState.currentChild.getId(), page, 10);
        HttpClient.get(url, null, this, new HttpClient.ResponseCallback<List<CourseLeftRsp>>() {
            @Override public List<CourseLeftRsp> parse(String text) {
                // The body is a JSON array, turned into a fixed-size list.
                return Arrays.asList(JsonUtils.fromJson(text, CourseLeftRsp[].class));
            }
            @Override
            public void onSuccess(List<CourseLeftRsp> rsp) {
                if (generation != loadGeneration)
                    return;
                handleLeftLessons(rsp);
            }

            @Override public void onFailure(int code, String msg, String error) {
                if (generation == loadGeneration)
                    onRequestFinished();
            }
        });
    }

    private void requestMoments(long currentId, final int orderBy) {
        ++pendingRequests;
        showLoading();
        String url = String.format("/api/student/%1$d/moments_video/", GlobalState.currentChild.getId());
        ArrayMap<String, String> params = new ArrayMap<>();
        if (currentId != -1) {
            params.put("currentid", "" + currentId);
        }
        params.put("number", "3");
        if (orderBy == -1) {
            params.put("order", "" + orderBy);
        }

        final int generation = loadGeneration;
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetMomentRsp>() {
            @Override public void onComplete() {
                if (generation == loadGeneration)
                    onRequestFinished();
            }

            @Override public NetworkBean.GetMomentRsp parse(String text) {
                return JsonUtils.fromJson(text, NetworkBean.GetMomentRsp.class);
            }

            @Override public void onSuccess(NetworkBean.GetMomentRsp rsp) {
                if (generation != loadGeneration)
                    return;
                // Reply, share and download permissions are saved to preferences, then read back
                // into GlobalState.isLoggedIn, isOffline and isSyncing. handleMoments gets the
                // response even when it is null or failed, and returns early in that case.
                if (rsp != null && rsp.status == 1) {
                    boolean refresh = loadMode == 1;
                    dbManager.saveMoments(rsp, refresh);
                    PrefsUtil.putBoolean("Properties_Canreply", rsp.canReply == 1);
                    PrefsUtil.putBoolean("Properties_Canshare", rsp.canShare == 1);
                    GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply", false);
                    GlobalState.isOffline = PrefsUtil.getFlag("Properties_Canshare");
                    PrefsUtil.putBoolean("Properties_allowDownload", rsp.allowDownload == 1);
                    GlobalState.isSyncing = PrefsUtil.getFlag("Properties_allowDownload");
                }
                handleMoments(rsp);
            }

            @Override public void onFailure(int code, String msg, String error) {

            }


        });
    }


    /**
     * Today's attendance entries. As with left lessons, completion is counted inside
     * handleAttendance after a successful response, and in onFailure otherwise.
     */
    private void requestAttendance() {
        pendingRequests++;
        final int generation = loadGeneration;
        String url = String.format("/api/student/%1$d/enrichment_attendance_day/", GlobalState.currentChild.getId());
        ArrayMap params = new ArrayMap<String, String>();
        // Attendance is asked only for the date returned by DateUtils2.today().
        params.put("date", String.format(DateUtils2.today()));
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<AttendanceCorse>() {

            @Override public AttendanceCorse parse(String text) {
                return JsonUtils.fromJson(text, AttendanceCorse.class);
            }

            @Override
            public void onSuccess(AttendanceCorse rsp) {
                if (generation != loadGeneration)
                    return;
                handleAttendance(rsp);
            }

            @Override public void onFailure(int code, String msg, String error) {
                if (generation == loadGeneration)
                    onRequestFinished();
            }
        });
    }


    /**
     * Turns a happenings page into feed items and moves the cursors. A null, failed or empty page
     * returns before the cursors change, so the next load-more or incremental load reuses the same
     * ones.
     */
    private void handleHappenings(NetworkBean.GetHappeningsRsp rsp) {
        if (null == rsp) {
            return;
        }
        if (rsp.status != 1 || rsp.results == null || rsp.results.length == 0) {
            return;
        }

        // The first result becomes the newest cursor and the last the oldest. For results with ids
        // 42, 40 and 37, a refresh sets newest 42 and oldest 37, an incremental load sets only 42,
        // and load-more only 37.
        if (loadMode == 1) {
            oldestHappeningId = rsp.results[rsp.results.length - 1].id;
            newestHappeningId = rsp.results[0].id;
        } else if (loadMode == 3) {
            newestHappeningId = rsp.results[0].id;
        } else if (loadMode == 2) {
            oldestHappeningId = rsp.results[rsp.results.length - 1].id;
        }
        for (NetworkBean.Happening h : rsp.results) {

            // The cursors were moved above before this filter, so a page whose entries all lack
            // images still advances paging while adding nothing to the list.
            if (h.images.length == 0)//hide the message that has no photos
                continue;
            Common common = new Common();
            common.setDateTime(h.send_date);
            common.setFirstUrl(h.images[0]);
            common.setId(h.id);
            common.setImageUrls(h.images);
            common.setSubmitBy(h.published_by_name);
            common.setSubmitByUrl(h.published_by_url);
            common.setTimestamp(h.timestamp);
            common.setTitle(h.title);
            common.setType("happenings");
            common.setRead(h.isread);
            common.setPdf(h.pdf);

            items.add(common);
        }
    }

    /**
     * Adds one item per attendance of the day, dated by joining its date and time with a space.
     * onRequestFinished runs even for a null or non-1 status response, since this is where the
     * attendance request's count is closed on success.
     */
    private void handleAttendance(AttendanceCorse attendance) {
        if (attendance != null && attendance.getStatus() == 1) {
            for (AttendanceCorse.AttendancesBean h : attendance.getAttendances()) {
                Common common = new Common();
                StringBuffer sb = new StringBuffer();
                common.setType("attend_course");
                common.setDateTime(sb.append(h.getDate()).append(" ").append(h.getAttendance_time()).toString());
                common.setContent(String.format(getResources().getString(R.string.txt_course_signin_success), h.getKlassname()));

                items.add(common);
            }
        }
        onRequestFinished();

    }

    /**
     * Each item is dated with the current time, so where it lands after sorting depends on when
     * the load ran, not on server data. As with attendance, the count is closed here whether or
     * not the list is empty.
     */
    private void handleLeftLessons(List<CourseLeftRsp> leftLesson) {
        if (leftLesson != null && leftLesson.size() > 0) {
            for (CourseLeftRsp data : leftLesson) {
                Common common = new Common();
                common.setContent(String.format(getResources().getString(R.string.txt_course_left_time), data.getKlassname(), data.getLeft_lessons()));
                common.setType("course_left");
                common.setDateTime(DateUtils2.nowDateTime());

                items.add(common);
            }
        }

        onRequestFinished();
    }

    /**
     * Uses the same cursor rules as handleHappenings, keyed by batch_id, but keeps every moment,
     * copying its uploaded photos into MomentPhotos objects stored on the item.
     */
    private void handleMoments(NetworkBean.GetMomentRsp rsp) {
        if (rsp == null) {
            return;
        }
        if (rsp.status != 1 || rsp.photos == null || rsp.photos.length == 0) {
            return;
        }
        if (loadMode == 1) {
            oldestMomentId = rsp.photos[rsp.photos.length - 1].batch_id;
            newestMomentId = rsp.photos[0].batch_id;
        } else if (loadMode == 3) {
            newestMomentId = rsp.photos[0].batch_id;
        } else if (loadMode == 2) {
            oldestMomentId = rsp.photos[rsp.photos.length - 1].batch_id;
        }
        for (NetworkBean.Moment m : rsp.photos) {
            Common common = new Common();
            common.setDateTime(m.publish_at);
            common.setSubmitByUrl(m.avatar);
            common.setId(m.batch_id);
            common.setTimestamp(m.timestamp);
            common.setType("moment");
            common.setComAndObse(m.comments_and_observations);
            common.setHumanizeZh(m.publish_at_humanize_zh);
            common.setHumanizeEn(m.publish_at_humanize_en);

            ArrayList<MomentPhotos> pList = new ArrayList<>();
            for (NetworkBean.MomentPhoto p : m.uploaded_photos) {
                MomentPhotos photo = new MomentPhotos();
                photo.setCaption(p.caption);
                photo.setComments(p.comments);
                photo.setLocation(p.location);
                photo.setPhoto(p.photo);
                photo.setTakendate(p.takendate);
                photo.setThumb(p.thumb);
                pList.add(photo);
            }
            common.setpList(pList);
            common.setSubmitBy(m.owner_name);
            common.setCommentsCount(m.comments_count);
            common.setPraised(m.is_praised == 1);
            common.setPraisesCount(m.praise_count);
            items.add(common);
        }
    }

    /**
     * hideLoading runs for every finished request, but sorting, the adapter notify and the
     * empty-state switch wait until finishedRequests equals pendingRequests. Only a full refresh
     * closes the pull-to-refresh header here.
     */
    private void onRequestFinished() {
        ++finishedRequests;
        hideLoading();
        if (finishedRequests == pendingRequests) {
            isLoading = false;
            Collections.sort(items, dateTimeComparator);
            if (loadMode == 1)
                ptrEvent.refreshComplete();
            adapter.notifyDataSetChanged();

            if (items.size() <= 0) {
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Rebuilds a Moments object from the feed item and opens comments with request code 4;
     * onActivityResult matches the result back by batch id, not by position.
     */
    public void openComments(int position) {
        Common common = items.get(position);
        Bundle bundle = new Bundle();
        Moments m = new Moments();
        m.setPublishAt(common.getDateTime());
        m.setAvatar(common.getSubmitByUrl());
        m.setcList(common.getcList());
        m.setOwnerName(common.getSubmitBy());
        m.setBatchId(common.getId());
        m.setHumanizeZh(common.getHumanizeZh());
        m.setHumanizeEn(common.getHumanizeEn());
        bundle.putSerializable("moment_comment", m);
        bundle.putString("fromPage", getString(R.string.title_feed));
        Intent intent = new Intent(context, MomentCommentsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    protected void setupViews() {
        // The header is both the frame's header view and one of its UI handlers, so it follows the
        // pull. Refreshes stay visible for at least 1000 ms, and the header closes in 300 ms.
        MaterialHeader ptrHeader = new MaterialHeader(context);
        ptrHeader.setColorSchemeColors(new int[] {getResources().getColor(R.color.main_green_color)});
        ptrHeader.setPadding(0, 20, 0, 20);
        ptrHeader.setPtrFrameLayout(ptrEvent);
        ptrEvent.setLoadingMinTime(1 * 1000);
        ptrEvent.setDurationToCloseHeader(300);
        ptrEvent.setHeaderView(ptrHeader);
        ptrEvent.addPtrUIHandler(ptrHeader);

        ptrEvent.setPtrHandler(new PtrDefaultHandler() {
            // items are cleared before loadData so a full refresh starts from an empty list. When
            // offline, refreshComplete closes the header at once, since no batch would end it.
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                if (DateAppUtils.isNetworkAvailable()) {
                    loadMode = 1;
                    items.clear();
                    loadData();
                } else {
                    showToast(R.string.open_network);
                    frame.refreshComplete();
                }
            }
        });

        rvEvent.setHasFixedSize(true);

        // Messages sent to FragmentHandler with what 1 or 2 are routed back to openComments and
        // togglePraise on this fragment.
        adapter = new CommonHomeAdapter(context, items, new FragmentHandler(this));


        adapter.setItemClickListener(this);

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The clicked view carries its item position in the tag_int tag; a missing tag or
                // a position outside items is ignored.
                Object tag = v.getTag(R.id.tag_int);
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (position < 0 || position > items.size() - 1)
                    return;
                Common preItem = items.get(position);
                if (preItem.getType() != "payment")
                    return;

                Intent oustandBalanceIntent = new Intent(context, OutstandingBalanceActivity.class);
                startActivity(oustandBalanceIntent);
            }
        });


        layoutManager = new LinearLayoutManager(context);
        rvEvent.addItemDecoration(new DividerItemDecoration2(context, 1));
        rvEvent.setLayoutManager(layoutManager);
        rvEvent.setAdapter(adapter);
        // Load-more has two steps: onScrolled marks hasMoreItems when the last row is visible
        // during a downward scroll, and the idle state then starts the load. The flag is cleared
        // either way, so a skipped attempt needs another scroll to the end.
        rvEvent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (hasMoreItems) {
                        if (!isLoading && DateAppUtils.isNetworkAvailable()) {
                            loadMode = 2;
                            loadData();
                        }
                        hasMoreItems = false;
                    }
                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                if (lastItem == layoutManager.getItemCount() - 1) {
                    if (dy > 0) {
                        hasMoreItems = true;
                    }
                }
            }
        });
    }


    /**
     * Position of the last praise tap; the praise callbacks update the item at this index.
     */
    private int selectedIndex;

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep it reachable
     * and is dropped once it is collected. msg.obj must be the Integer position; what 1 opens
     * comments and 2 toggles praise.
     */
    private class FragmentHandler extends Handler {
        private WeakReference<HomeCourseFragment> fragmentRef;

        public FragmentHandler(HomeCourseFragment fragment) {
            fragmentRef = new WeakReference<HomeCourseFragment>(fragment);
        }

        @Override public void handleMessage(Message msg) {

            HomeCourseFragment fragment = fragmentRef.get();

            if (fragment == null) {
                return;
            }
            final int position = (int) msg.obj;
            switch (msg.what) {
                case 1: {
                    fragment.openComments(position);
                    break;
                }
                case 2: {
                    fragment.togglePraise(position);
                    break;
                }
            }
        }
    }

    /**
     * Sends praise or unpraise for the item's batch id, depending on its current state, then
     * stores the new state and the server's praise_count. The callbacks read selectedIndex, which
     * a later tap overwrites, while the row they refresh is position+1, one past the item index.
     */
    public void togglePraise(int position) {
        selectedIndex = position;
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();
        Common common = items.get(position);
        if (common.isPraised()) {
            String url = String.format("/api/photobatch/%1$d/unpraise/", common.getId());
            HttpClient.post(url,  this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override public void onComplete() {
                    hideLoading();
                }

                @Override public NetworkBean.PostToPraiseRsp parse(String text) {
                    return JsonUtils.fromJson(text, NetworkBean.PostToPraiseRsp.class);
                }

                @Override public void onSuccess(NetworkBean.PostToPraiseRsp rsp) {
                    if (rsp.status == 1) {
                        items.get(selectedIndex).setPraised(false);
                        items.get(selectedIndex).setPraisesCount(rsp.praise_count);
                        adapter.notifyItemChanged(position+1);
                    }
                }
            });

        } else {
            String url = String.format("/api/photobatch/%1$d/praise/", common.getId());
            HttpClient.post(url,  this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override public void onComplete() {
                    hideLoading();
                }

                @Override public NetworkBean.PostToPraiseRsp parse(String text) {
                    return JsonUtils.fromJson(text, NetworkBean.PostToPraiseRsp.class);
                }

                @Override public void onSuccess(NetworkBean.PostToPraiseRsp rsp) {
                    if (rsp.status == 1) {
                        items.get(selectedIndex).setPraised(true);
                        items.get(selectedIndex).setPraisesCount(rsp.praise_count);
                        adapter.notifyItemChanged(position+1);
                    }
                }
            });
        }
    }

    /**
     * The floating img_float button opens the photo list.
     */
    @OnClick(R.id.img_float) void click(View view){

        switch (view.getId()){
            case R.id.img_float:
                Intent intent = new Intent(context, PhotoListActivity.class);
                startActivity(intent);
                break;
                default:
        }
    }

    /**
     * Clears the list and notifies the adapter before reloading, so the previous child's items
     * disappear at once instead of after the new batch.
     */
    @Override public void onChildChanged() {
        loadMode = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Only RESULT_OK results are used. Request code 1 comes from happening detail and sets the
     * read flag on pendingReadPosition; code 4 comes from the comments screen.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1: {
                boolean hasMarkRead = data.getBooleanExtra("hasMarkRead", false);
                items.get(pendingReadPosition).setRead(hasMarkRead);
                pendingReadPosition = -1;
                break;
            }
            case 4: {
                if (data == null || data.getExtras() == null)
                    return;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The variable named position holds the returned moment id; the first moment
                    // item with that id gets the new comment list and count.
                    int position = (int) bundle.getLong("moment_id");
                    ArrayList cList = (ArrayList) bundle.getSerializable("comments_list");
                    for (Common common : items) {
                        if (common.getId() == position && "moment".equals(common.getType())) {
                            common.setcList(cList);
                            common.setCommentsCount(cList.size());
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Negative positions open the photo list. Otherwise the item type picks the target: happenings
     * open detail with request code 1, attend_course opens the sign-in history, and course_left
     * posts TabSelectEvent(1).
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position < 0) {
            ActivityNavigator.start(context, PhotoListActivity.class);
        } else {
            Common common = items.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("fromPage", getString(R.string.title_feed));
            if ("happenings".equals(common.getType())) {
                Happening h = new Happening();
                h.setId(common.getId());
                h.setImages(common.getImageUrls());
                h.setPublished_by_url(common.getSubmitByUrl());
                h.setPublished_by(common.getSubmitBy());
                h.setSend_date(common.getDateTime());
                h.setTitle(common.getTitle());
                h.setRead(common.isRead());
                h.setPdf(common.getPdf());

                bundle.putSerializable("hanppeningvo", h);
                pendingReadPosition = position;
                ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
                builder.to(HappeningDetailActivity.class);
                builder.requestCode(1);
                builder.withExtras(bundle);
                builder.build().start();
            } else if ("attend_course".equalsIgnoreCase(common.getType())) {
                ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
                builder.to(HistorySignedActivity.class);
                builder.build().start();

            } else if ("course_left".equalsIgnoreCase(common.getType())) {
                    postEvent(new TabSelectEvent(1));
            }


        }
    }


}
