/*
 * Shows one child's timeline, built from two sources that are fetched in parallel for
 * GlobalState.currentChild: a POSTed page of tracked activities and a GET page of photo moments.
 * Each callback increments responseCount. Only when it reaches 2 does the handler's message 107
 * turn both buffered batches into MonentItem rows, append them to items, sort them newest first
 * and refresh the sticky-header RecyclerView. Pull-to-refresh, the child-change broadcast and the
 * teacher broadcasts reset the paging cursors and load again from the first page. Scrolling near
 * the end requests the next page, using the last activity id and last batch id as cursors. Tapping
 * a day header builds a food, sleep and potty summary for that date from items, while the praise
 * button and the comments screen update single rows in place.
 */
package com.zenvetia.diibear.module.infant.fragment;

import android.app.Activity;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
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
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.infant.adapter.ActivityItemListAdapter;
import com.zenvetia.diibear.module.moments.MomentCommentsActivity;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.Dialog.CustomDialog;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 婴儿首页全部消息Fragment
 *
 */
public class AllFragment extends BaseFragment {


    /**
     * Its spinner is stopped at the end of every merge in message 107, and also when a
     * pull-to-refresh merge starts.
     */
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_activity_list)
    RecyclerView rvActivityList;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    /**
     * Holds the one lazily created instance handed out by getInstance(); being static, it outlives
     * any single caller.
     */
    private static AllFragment instance;
    /**
     * Id of the last activity in the latest activity page, sent as current_id to fetch the
     * following page. The value -1 means no cursor, and resetState() puts it back to -1.
     */
    private long lastActivityId = -1;
    /**
     * Starts at 1. loadNextPage() raises it to 2 only once and then leaves it there, so every
     * later activity request sends page 2 and relies on current_id to move forward.
     */
    private int page =1;
    /**
     * Counts finished requests in the current activities-plus-moments pair. Successes, activity
     * errors and the offline moment path all add one. Reaching 2 posts 107 and 1002, and 107 sets
     * it back to 0.
     */
    private int responseCount = 0;
    /**
     * Rows shown by the list; holds moment rows (type 5) and activity rows together after sorting.
     * It is handed to the adapter at construction, and the code here changes it and then notifies
     * the adapter.
     */
    private ArrayList<MonentItem> items = new ArrayList();
    //每日总活动条目信息
    private ArrayList<ActivityItem> activities = new ArrayList<>();
    /**
     * Receives items at construction, so the same list that handleMessage, sortAndShow and the
     * click handlers edit is what the adapter is given.
     */
    private ActivityItemListAdapter adapter = new ActivityItemListAdapter(items, context);
    /**
     * Kept so that the data observer in initViews can invalidate its cached headers and the header
     * touch listener can find header views.
     */
    private StickyRecyclerHeadersDecoration stickyHeaderDecoration;
    /**
     * Set by pull-to-refresh. Message 107 then clears the old rows just before merging the fresh
     * batches, so the previous list stays visible while the reload runs.
     */
    private boolean refreshPending;

    /**
     * Set by the send_student_id broadcast. sortAndShow then re-attaches the adapter instead of
     * notifying changes, and clears the flag.
     */
    private boolean studentIdPending = false;

    /**
     * Both teacher actions post 1007, which clears the rows and reloads; only send_student_id also
     * sets studentIdPending. An intent with no action is ignored before any comparison.
     */
    private BroadcastReceiver teacherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) return;
            String action = intent.getAction();
            if (action.equals("com.diibear.teacher.send_student_id")) {
                studentIdPending = true;
                handler.sendEmptyMessage(1007);
            }
            if (action.equals("com.diibear.teacher.refresh")) {
                handler.sendEmptyMessage(1007);
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that builds
     * the fragment. Request callbacks and receivers post codes here, and the merging, sorting and
     * view updates then run inside handleMessage.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Posted by the child-change broadcast: drop every row, reset cursors and page,
                // then fetch the first page of both sources.
                case 101:
                    items.clear();
                    resetState();
                    requestActivities();
                    requestMoments();
                    break;
                case 1001:
                    // run() is called directly rather than start(), so RefreshThread's body, which
                    // shows the loading indicator, executes right here on the handler's thread.
                    RefreshThread thread = new RefreshThread();
                    thread.run();
                    break;
                case 1011:
                    // Posted at the end of sortAndShow. With no rows the empty-state text appears;
                    // with rows it is hidden and the list made visible.
                    if (items.size() == 0)
                        noDataText.setVisibility(View.VISIBLE);
                    else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
                // Merge step, posted only when responseCount has reached 2. It converts the
                // buffered moments and activities into rows appended to items.
                case 107:
                    // During pull-to-refresh the old rows are removed only here, once both new
                    // batches have arrived.
                    if (refreshPending) {
                        items.clear();
                        refreshPending = false;
                        refreshLayout.setRefreshing(false);
                    }
                    ArrayList<MonentItem> m = new ArrayList<>();
                    // Each moment becomes a type 5 row; the item click listener opens comments
                    // only for type 5.
                    for (Moments moments : moments) {
                        MonentItem momentItem = new MonentItem();
                        momentItem.setType(5);
                        momentItem.setDate(moments.getPublishAt());
                        momentItem.setAvator(moments.getAvatar());
                        momentItem.setTeachername(moments.getOwnerName());
                        momentItem.setcList(moments.getcList());
                        momentItem.setCommentsCount(moments.getCommentsCount());
                        momentItem.setPraisesCount(moments.getPraisesCount());
                        momentItem.setPraised(moments.isPraised());
                        momentItem.setHumanizeEn(moments.getHumanizeEn());
                        momentItem.setHumanizeZh(moments.getHumanizeZh());
                        List<MomentPhotos> photos = new ArrayList<>();
                        // Photos are copied into new MomentPhotos objects. A null or empty pList
                        // leaves the row with an empty photo list rather than null.
                        if (moments.getpList() != null && moments.getpList().size() > 0) {
                            for (MomentPhotos p : moments.getpList()) {
                                MomentPhotos photo = new MomentPhotos();
                                photo.setThumb(p.getThumb());
                                photo.setPhoto(p.getPhoto());
                                photo.setComments(p.getComments());
                                photo.setCaption(p.getCaption());
                                photos.add(photo);
                            }
                        }
                        // The batch id is the key later used by togglePraise and by
                        // onActivityResult to find this row.
                        momentItem.setBanchid(moments.getBatchId());
                        momentItem.setMonentPhotos(photos);
                        items.add(momentItem);
                    }
                    // Activity rows keep the server's activity type: 0 copies meal fields, 1
                    // copies the end time, and 2 copies potty fields.
                    for (ActivityItem activity : activities) {
                        //虚拟一个item对象
                        MonentItem item = new MonentItem();
                        item.setType(activity.getActivityType());
                        // can_update must be a numeric string. Integer.parseInt throws on null or
                        // other text, and this line sits outside the try below.
                        item.setCan_update(Integer.parseInt(activity.getCan_update()));
                        item.setActivityid(activity.getId());
                        item.setAvator(activity.getCreated_by());
                        // The creator's nickname is shown when non-empty; otherwise the plain name
                        // is used.
                        if (!StringUtils2.isEmpty(activity.getCreate_by_nickname())) {
                            item.setTeachername(activity.getCreate_by_nickname());
                        } else {
                            item.setTeachername(activity.getCreate_by_name());
                        }
                        //判断item对应的类型
                        if (activity.getActivityType() == 0) {
                            item.setAmountType(activity.getActivity().getAmountType());
                            item.setMealType(activity.getActivity().getMealType());
                            item.setBottleAmount(activity.getActivity().getBottleAmount());
                            item.setMealTypeDisplay(activity.getActivity().getMealTypeDisplay());
                            item.setAmountTypeDisplay(activity.getActivity().getAmountTypeDisplay());
                            item.setFoodAmount(activity.getActivity().getFoodAmount());
                            item.setMealItemList(activity.getActivity().getMealItemList());
                        }
                        if (1 == activity.getActivityType()) {
                            // Sleep rows without an end time leave endTime unset. The header
                            // report skips them when taking the wake time and summing durations.
                            if (activity.getActivity().getEnd_time() != null)
                                item.setEndTime(activity.getActivity().getEnd_time());//记录结束时间
                        }
                        if (2 == activity.getActivityType()) {
                            item.setPottyType(activity.getActivity().getPottyType());
                            item.setPottyDisplay(activity.getActivity().getPottyDisplay());
                            item.setPottyStubList(activity.getActivity().getPottyStubList());
                            item.setPottyTypeDisplay(activity.getActivity().getPottyTypeDisplay());
                        }
                        // This date string drives the sort in sortAndShow and the per-day matching
                        // in the header report, so its format matters there.
                        item.setDate(activity.getActiveTime());
                        item.setNots(activity.getNote());
                        List<MomentPhotos> momentPhotos = new ArrayList<>();
                        List<MonentItem.StudentInfo> stubentInfo = new ArrayList<MonentItem.StudentInfo>();
                        try {
                            if (activity.getStudentList() != null && activity.getStudentList().size() > 0) {
                                for (ActivityItem.Student student : activity.getStudentList()) {
                                    MonentItem.StudentInfo studentInfo = new MonentItem.StudentInfo();
                                    studentInfo.setAvatar_url(student.getAvatar_url());
                                    studentInfo.setId(student.getId());
                                    stubentInfo.add(studentInfo);
                                }
                            }
                            if (activity.getPhotoBatch() != null) {
                                item.setBanchid(activity.getPhotoBatch().getIdX());
                            }
                            if (activity.getPhotoBatch().getUploadedPhotos() != null && activity.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                for (ActivityItem.UploadedPhoto uploadedPhoto : activity.getPhotoBatch().getUploadedPhotos()) {
                                    MomentPhotos momentPhoto = new MomentPhotos();
                                    momentPhoto.setThumb(uploadedPhoto.getThumb());
                                    momentPhoto.setPhoto(uploadedPhoto.getPhoto());
                                    momentPhotos.add(momentPhoto);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        item.setStudentInfo(stubentInfo);
                        item.setMonentPhotos(momentPhotos);
                        items.add(item);
                    }
                    // Passes the new total row count and the number of records merged in this
                    // round.
                    sortAndShow(items.size(), moments.size() + activities.size());
                    // Resetting here lets the next pair of requests, from paging or refresh,
                    // trigger another merge.
                    responseCount = 0;
                    // Recorded before the batch lists are cleared on the next lines, which would
                    // otherwise make the sum zero.
                    itemCount = activities.size() + moments.size();
                    // Clearing the batch buffers makes the next merge append only the next page's
                    // records; earlier rows stay in items.
                    activities.clear();//及时清空批次数据
                    moments.clear();
                    // Stops the pull-to-refresh spinner even when the merge was triggered by
                    // paging or a broadcast.
                    refreshLayout.setRefreshing(false);

                    break;

                case 1002:
                    // Posted together with 107 whenever the pair completes, so the loading
                    // indicator is hidden after the merge is queued.
                    hideLoading();
                    break;
                case 1006:
                    showLoading();
                    break;
                case 1007:
                    // Posted by the teacher receiver; does the same full reload as 101.
                    items.clear();
                    resetState();
                    requestActivities();
                    requestMoments();
            }
        }
    };
    /**
     * Adapter item count last seen by EndlessScrollListener; new data is recognised when the count
     * grows beyond it. resetState() sets it back to 0.
     */
    private int lastMomentCount = 0;
    private int itemCount;
    /**
     * Batch id of the last moment received, sent as currentid on the next moments request. The
     * value -1 leaves the parameter out.
     */
    private long lastBatchId = -1;
    /**
     * Sent as the order parameter of every moments request.
     */
    private int sortOrder = -1;
    private BroadcastReceiver childChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared with the constant first, so an intent with no action does not
            // throw and is ignored.
            if ("chang_child".equals(intent.getAction())) {
                handler.sendEmptyMessage(101);
            }
        }
    };
    /**
     * Its run() only shows the loading indicator, swallowing any exception. Message 1001 calls
     * run() directly, so no separate thread is started.
     */
    private class RefreshThread extends Thread {

        @Override
        public void run() {
            try {
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 计算两个时间字符串相差的毫秒数，解析失败时返回0
     *
     * @param startTimeStr 开始时间（yyyy-MM-dd HH:mm）
     * @param endTimeStr 结束时间（yyyy-MM-dd HH:mm）
     */
    private long timeDiffMillis(String startTimeStr , String endTimeStr){
        // Returns end minus start in milliseconds, so an end before the start gives a negative
        // value. For example, 12:30 to 14:15 on the same day gives 105 minutes, which is 6300000.
        long diff;
        // A new formatter is built on every call, and parsing uses the device's default time zone
        // for both values.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date startDate = dfs.parse(startTimeStr);
            Date endDate = dfs.parse(endTimeStr);

            diff = endDate.getTime() - startDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            diff = 0;
        }

        return diff;
    }

    /**
     * Posts a JSON body with a one-element studentid array, page, page_size 30 and, when a cursor
     * exists, current_id. The same page and size also travel in the query string. The result is
     * buffered in activities until message 107 merges it.
     */
    private void requestActivities(){
        StringBuffer sb = new StringBuffer();
        sb.append("/api/infanttracking/activity/listactivity/").append("?page=").append(page)
                .append("&page_size=").append(30);
            //筛选参数
        Map<String, String> maps = new ArrayMap<String, String>();//创建map
        JsonObject jsonObject = new JsonObject(); //创建对象
        // Pages after the first carry the last seen activity id, so the server can continue after
        // it.
        if (!(1 == page)) {//不是第一页时,加当前的活动id
            jsonObject.addProperty("current_id", String.valueOf(lastActivityId));
        }

        JsonArray childIdJsonArray = new JsonArray(); //孩子id数组
        // GlobalState.currentChild must already be set; its id is the only student sent.
        childIdJsonArray.add(GlobalState.currentChild.getId());
        jsonObject.add("studentid", childIdJsonArray);
        jsonObject.addProperty("page", String.valueOf(page));
        jsonObject.addProperty("page_size", String.valueOf(30));

        // addProperty replaces an existing key, so on later pages this writes the same value
        // again. On page 1 it adds the cursor whenever one is already known.
        if (lastActivityId > 0){
            jsonObject.addProperty("current_id", String.valueOf(lastActivityId));

        }
        HttpClient.postJson(sb.toString(), jsonObject, AllFragment.this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
            @Override
            public void onFinish() {
                // Runs after success and after error, so the loading indicator is hidden even when
                // the pair is still incomplete.
                hideLoading();
            }

            @Override
            public void onError(int code, String msg, String url) {
                // An error still counts toward the pair, so the merge runs with whatever moments
                // arrived; activities simply gains nothing for this round.
                responseCount++;
                if (responseCount == 2) {
                    handler.sendEmptyMessage(107);
                    handler.sendEmptyMessage(1002);
                }
                hideLoading();
            }

            @Override
            public ArrayList<ActivityItem> parseResponse(String url) {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(url).getAsJsonObject();

                if (object.has("count")) totalCount = object.get("count").getAsInt();

                try {
                    if (object.has("results")) {
                        List<ActivityItem> list = Arrays.asList(JsonUtils.fromJson(
                                object.get("results").getAsJsonArray(),
                                ActivityItem[].class));
                        return new ArrayList<>(list);
                    }
                }catch (Exception e){
                    // A mapping failure is swallowed here and falls through to return null,
                    // exactly as when results is absent.
                    e.getStackTrace();
                }


                return null;
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> activityItems) {
                // This page is added to the buffer that message 107 drains.
                activities.addAll(activityItems);//将当前批次加入总活动列表

                // The last element of the page becomes the next cursor; an empty page keeps the
                // previous cursor.
                if (activityItems.size() > 0) {
                    ActivityItem last = activityItems.get(activityItems.size() - 1);
                    lastActivityId = last.getId();//记录最后活动
                }
                responseCount++;
                if (responseCount == 2) {
                    handler.sendEmptyMessage(107);
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Holds count from the last activity response. EndlessScrollListener declares its own
     * totalCount, which hides this one inside that class.
     */
    private int totalCount;
    /**
     * Fetches up to 30 moments for the current child, ordered by sortOrder and continuing from
     * lastBatchId. The parsed result goes to handleMomentsResponse, which counts toward the shared
     * pair like the activity request.
     */
    private void requestMoments()


    {
        // With no network the moment request is not sent, but it still counts toward the two
        // expected responses, so the activity response alone can trigger the merge.
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.showToast(R.string.open_network);
            responseCount++;
            if (responseCount == 2) {
                handler.sendEmptyMessage(107);
                handler.sendEmptyMessage(1002);
            }
        } else {
            Map<String, String> params = new ArrayMap<String, String>();
            // Omitting currentid on the first page lets the server start from its default
            // position; later pages pass the last batch id as the cursor.
            if (lastBatchId !=-1)
                params.put("currentid", lastBatchId + "");

            params.put("number","30");
            params.put("order", sortOrder +"");

            HttpClient.getList(String.format("/api/student/%1$d/moments_video/", GlobalState.currentChild.getId()), params, AllFragment.this, new HttpClient.ResponseCallback<NetworkBean.GetMomentRsp>() {
                @Override
                public void onFinish() {
                    // loadingMore is cleared whenever a moments request finishes, successfully or
                    // not.
                    hideLoading();
                    loadingMore = false;
                }


                @Override
                public NetworkBean.GetMomentRsp parseResponse(String url) {
                    NetworkBean.GetMomentRsp getMomentRsp = JsonUtils.fromJson(url, NetworkBean.GetMomentRsp.class);

                    if (getMomentRsp != null && getMomentRsp.status == 1) {
                        PrefsUtil.putBoolean("Properties_Canreply", getMomentRsp.canReply == 1);
                        PrefsUtil.putBoolean("Properties_Canshare", getMomentRsp.canShare == 1);
                        GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply");
                        GlobalState.isOffline = PrefsUtil.getBoolean("Properties_Canshare");
                        PrefsUtil.putBoolean("Properties_allowDownload", getMomentRsp.allowDownload == 1);
                        GlobalState.isSyncing = PrefsUtil.getBoolean("Properties_allowDownload");
                    }

                    return getMomentRsp;
                }

                @Override
                public void onSuccess(NetworkBean.GetMomentRsp getMomentRsp) {
                    // Moments conversion and pair counting both happen in handleMomentsResponse,
                    // so a null parse result is still counted there.
                    handleMomentsResponse(getMomentRsp);
                }

            });
        }
    }
    /**
     * Double-checked lazy creation: the null test outside the lock avoids locking once the
     * instance exists, and the test inside stops two racing callers from creating two fragments.
     */
    public static AllFragment getInstance() {
        if (instance == null) {
            synchronized (AllFragment.class) {
                if (instance == null) {
                    instance = new AllFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Buffer of converted moments for the current round. It is filled by handleMomentsResponse,
     * drained and cleared in message 107, and also cleared by resetState().
     */
    private ArrayList<Moments> moments = new ArrayList<>();
    /**
     * 处理请求到的朋友圈数据
     *
     * @param mom 朋友圈的数据集
     */
    private void handleMomentsResponse(NetworkBean.GetMomentRsp mom) {
        // A null response is not parsed but still counts, so that pair of requests still triggers
        // message 107.
        if (mom != null && mom.status == 1) {
            // Only a non-empty photos array is converted. Each element's uploaded_photos array is
            // iterated directly, so it must not be null.
            if (mom.photos != null && mom.photos.length != 0) {
                ArrayList<Moments> mList = new ArrayList<>();
                for (NetworkBean.Moment moment : mom.photos) {
                    Moments m = new Moments();
                    m.setApproved_date(moment.approved_date);
                    m.setAvatar(moment.avatar);
                    m.setBack_date(moment.back_date);
                    m.setBatchId(moment.batch_id);
                    ArrayList<MomentPhotos> photosList = new ArrayList<>();

                    for (NetworkBean.MomentPhoto photo : moment.uploaded_photos) {
                        MomentPhotos mPhotos = new MomentPhotos();
                        mPhotos.setCaption(photo.caption);
                        mPhotos.setComments(photo.comments);
                        mPhotos.setLocation(photo.location);
                        mPhotos.setPhoto(photo.photo);
                        mPhotos.setTakendate(photo.takendate);
                        mPhotos.setThumb(photo.thumb);
                        photosList.add(mPhotos);
                    }
                    m.setpList(photosList);
                    m.setComAndObse(moment.comments_and_observations);
                    m.setOwnerName(moment.owner_name);
                    m.setPublishAt(moment.publish_at);
                    m.setCommentsCount(moment.comments_count);
                    m.setTimestamp(moment.timestamp);
                    m.setPraised(moment.is_praised == 1);
                    m.setPraisesCount(moment.praise_count);
                    m.setHumanizeEn(moment.publish_at_humanize_en);
                    m.setHumanizeZh(moment.publish_at_humanize_zh);
                    mList.add(m);
                }
                // moments is a buffer, so after this addAll its last element is the last moment of
                // this page, the new paging cursor.
                moments.addAll(mList);
                lastBatchId = moments.get(moments.size() - 1).getBatchId();
                LogUtil.debug("mCurrentId:"+lastBatchId);

            }
        }
        // Reached for every response, including a null one or one with a status other than 1, so
        // the pair can always complete.
        responseCount++;
        if (responseCount == 2) {
            handler.sendEmptyMessage(107);
            handler.sendEmptyMessage(1002);
        }
    }

    /**
     *  自动加载更多
     */
    final void loadNextPage() {
            // From page 1 it moves to 2; from 2 it stays 2, so later pages depend on the id
            // cursors, not on the page number. Both requests share responseCount, so nothing is
            // shown until both have answered.
            page = page == 1 ?  page + 1: page;//第一次不重复请求
            requestMoments();
            requestActivities();
    }

    /**
     * 单项刷新
     * @param pos
     */
    private void refreshItem(int pos){
        // A negative position redraws every row; any other value redraws just that row and must be
        // within range.
        if (pos < 0) {
            adapter.notifyDataSetChanged();
        }
        else
            adapter.notifyItemChanged(pos);
        if (items != null)
            moments.size();
    }
    /**
     * 重置状态
     */
    private void resetState() {
        // Only cursors, the moments buffer and page are reset here. items, activities and
        // responseCount are left to the callers and to message 107.
        lastActivityId = -1;
        lastMomentCount = 0;
        lastBatchId = -1;
        moments.clear();
        // Called before the pull-to-refresh path clears items, so the old rows are still shown at
        // this point.
        adapter.notifyDataSetChanged();
        page=1;
    }
    /**
     * Cleared when a moments request finishes.
     */
    private boolean loadingMore;
    /**
     * Sorts every row newest first and then notifies the adapter. It runs from the handler after
     * each merge.
     */
    private synchronized void sortAndShow(final int startPoz, final int itemCount) {
        Collections.sort(items, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem o1, MonentItem o2) {
                long d1 = 0l, d2 = 0l;
                // Separators, T, Z and spaces are stripped, and the first 12 digits are read as a
                // number of the form yyyyMMddHHmm, so a 09:30 time ends in 0930. A date yielding
                // fewer than 12 characters makes substring throw.
                d1 = Long.parseLong(o1.getDate().replace("-", "").replace(":", "").replace("T", "").replace("Z", "").replace(" ", "").substring(0,12));
                d2 = Long.parseLong(o2.getDate().replace("-", "").replace(" ", "").replace(":", "").replace("T", "").replace("Z", "").substring(0,12));
                // Descending order. Rows in the same minute compare equal, and Collections.sort is
                // stable, so they keep their merge order: moments before activities.
                if (d1 > d2)
                    return -1;
                else if (d1 < d2)
                    return 1;
                else
                    return 0;
            }
        });
        // After a student id broadcast the field adapter is detached and attached again so all
        // rows rebind; it keeps its listeners and header decoration.
        if (studentIdPending) {
            rvActivityList.setAdapter(null);
            rvActivityList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            studentIdPending = false;
        } else {
            // A full notifyDataSetChanged follows, so every row is rebound and the data observer
            // refreshes the sticky headers.
            adapter.notifyItemRangeInserted(startPoz - 1 - itemCount, itemCount);
            adapter.notifyDataSetChanged();
        }
        // Queued rather than done inline, so the empty-state text is updated after this method
        // returns.
        handler.sendEmptyMessage(1011);
    }
    @Override
    protected void initData() {
        // Views must be wired before the requests start, because the merge in message 107 touches
        // the list, the spinner and the empty text.
        initViews();
        // Shows the loading indicator before the first pair of requests starts.
        handler.sendEmptyMessage(1001);
        requestActivities();
        requestMoments();

    }

    public void openComments(int position) {

        Bundle bundle = new Bundle();
        // The row travels as a Serializable under moment_comment. Request code 4 is the one
        // onActivityResult matches to write the updated comments back.
        bundle.putSerializable("moment_comment", items.get(position));

        Intent intent = new Intent(context, MomentCommentsActivity.class);
        intent.putExtra("monent_common_all",true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }


    protected void initViews() {
        // 刷新时，指示器旋转后变化的颜色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike messages 101 and 1007, items is not cleared here; refreshPending defers
                // that to message 107, so the old list stays visible.
                refreshPending = true;
                resetState();
                requestActivities();
                requestMoments();
            }
        });
        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvActivityList.setAdapter(adapter);
        // The decoration draws day headers from the adapter. It caches header views, hence the
        // invalidate on every change below.
        stickyHeaderDecoration = new StickyRecyclerHeadersDecoration(adapter);
        rvActivityList.addItemDecoration(stickyHeaderDecoration);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Full data changes can move rows between days, so cached headers are discarded
                // and rebuilt.
                stickyHeaderDecoration.invalidateHeaders();
            }
        });
        final LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
        // Drives paging: when the end of the list comes into view it posts 1001 and calls
        // loadNextPage().
        rvActivityList.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v , int pos) {
                // Only moment rows, type 5, have a comments screen; tapping an activity row does
                // nothing.
                if (5 == items.get(pos).getType()) {
                    openComments(pos);
                }
            }
        });
        adapter.setPraiseClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The row position comes from the tag_prise tag. The click is handled only when it
                // comes from the image_parise view.
                int pos = (int) view.getTag(R.id.tag_prise);
                if (view.getId() == R.id.image_parise) {
                    togglePraise(pos);
                }
            }
        });
        adapter.setPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object pos = view.getTag(R.id.tag_position);
                Object poz = view.getTag(R.id.tag_index);
                // Both tags must be present and Integer, and both indexes are then bounds-checked
                // before the photo preview opens at the tapped photo.
                if (pos == null || poz == null || !(pos instanceof Integer) || !(poz instanceof Integer)) {
                    return;
                }
                int position = (int) pos;
                int index = (int) poz;

                if (position <= items.size() - 1&&position>-1) {

                    MonentItem m = items.get(position);
                    if (m == null) return;

                    List<MomentPhotos> pList = m.getMonentPhotos();
                    if (pList == null) return;

                    if (index <= pList.size() - 1&&index>-1) {
                        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", index);
                        // The whole photo list of the row is passed, with position selecting which
                        // one is shown first.
                        bundle.putParcelableArrayList("photos", (ArrayList)items.get(position).getMonentPhotos());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }

            }
        });


        // Tapping a day header opens a dialog summarising that day's food, sleep and potty records
        // from the loaded rows.
        final StickyRecyclerHeadersTouchListener touchListener1 = new StickyRecyclerHeadersTouchListener(rvActivityList, stickyHeaderDecoration);
        touchListener1.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                        LinearLayoutManager layout = ((LinearLayoutManager)rvActivityList.getLayoutManager());
                        int pos1 = layout.findFirstVisibleItemPosition();
                        // For header position 0 the first visible row is used; any other position
                        // selects that row directly.
                        if(position != 0)
                        {
                            pos1 = position;
                        }
                        final CustomDialog.Builder b = new CustomDialog.Builder(context);
                        b.setTitle(getResources().getString(R.string.txt_infant_report));
                        // The first 10 characters, the yyyy-MM-dd part, identify the day. Every
                        // row whose date contains them is included below.
                        String compare=items.get(pos1).getDate().substring(0, 10);
                        StringBuffer report=new StringBuffer();
                        StringBuffer food=new StringBuffer();
                        StringBuffer potty=new StringBuffer();
                        long sleepmillism=0l;
                        String lastWakeTime=null;
                        StringBuffer reportLast=new StringBuffer();
                        boolean foodExist=false;
                        boolean sleepExist=false;
                        boolean first = true;
                        boolean from =true;
                        boolean pottyExist=false;
                        int diaper=0;
                        int diaperBm=0;
                        int potty1=0;
                        int accident=0;
                        int diaperWet=0;
                        int diaperPee=0;
                        int pottyPee=0;
                        int potty1Bm=0;
                        int accidentPee=0;
                        int accidentBm=0;
                        // A single pass over all loaded rows. Because items is sorted newest
                        // first, the first matching sleep or potty row is the latest of the day.
                        for(MonentItem item : items){

                            if(item.getDate().contains(compare)) {
                                LogUtil.debug("compare:"+item.getDate()+"。。。"+compare);
                                switch (item.getType()){
                                    case 0:
                                        // amountType 0 is a food entry: the HH:mm part of the date
                                        // is followed by an amount label for codes 0 to 3. Any
                                        // other code appends nothing after the colon and no
                                        // newline.
                                        if(item.getAmountType() ==0){
                                            food.append(item.getDate().substring(11, 16));
                                            food.append( getString(R.string.txt_infant_food_single_choice_food)+":");

                                            switch (item.getFoodAmount()){
                                                case 0:
                                                    food.append(getString(R.string.txt_infant_food_choice_all));
                                                    food.append("\n");
                                                    break;
                                                case 1:
                                                    food.append(getString(R.string.txt_infant_food_choice_most));
                                                    food.append("\n");
                                                    break;
                                                case 2:
                                                    food.append(getString(R.string.txt_infant_food_choice_some));
                                                    food.append("\n");
                                                    break;
                                                case 3:
                                                    food.append(getString(R.string.txt_infant_food_choice_none));
                                                    food.append("\n");
                                                    break;
                                            }

                                        }else {
                                            food.append(item.getDate().substring(11, 16));
                                            food.append(getString(R.string.txt_infant_food_single_choice_bottle)+":");
                                            // The integer part before the first '.' is shown in
                                            // ml, so "120.00" gives "120ml"; an amount with no
                                            // '.' is used whole.
                                            String bottleAmount = item.getBottleAmount();
                                            int dotIndex = bottleAmount.indexOf(".");
                                            food.append((dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount)+"ml");
                                            food.append("\n");
                                        }
                                        foodExist=true;
                                        break;
                                    case 1:
                                        // Sleep entry. The first one met is the latest that day,
                                        // so its end time becomes the last wake time.
                                        String start=item.getDate();
                                        String end=item.getEndTime();
                                        if(first&&end!=null&&end.length()>=16){//判断记录时候不为空
                                            lastWakeTime=end.substring(11, 16);//只获取小时分钟
                                            first=false;
                                        }
                                        if(start!=null&&end!=null&&end.length()>=16){
                                            // T becomes a space and each value is cut to 16
                                            // characters to match the yyyy-MM-dd HH:mm formatter.
                                            // Durations are summed, and a start shorter than 16
                                            // characters makes substring throw.
                                            sleepmillism+=timeDiffMillis(start.replace("T"," ").substring(0,16),end.replace("T"," ").substring(0,16));
                                        }
                                        sleepExist=true;
                                        break;
                                    case 2:
                                        // potty is only written after the loop, so rebuilding it
                                        // here leaves it empty for the summary built below.
                                        potty = new StringBuffer();
                                        pottyExist=true;
                                        b.setTitle(getResources().getString(R.string.txt_infant_list_header_item));

                                        // Only the first potty row, the latest of the day, builds
                                        // the last-change line. from is then cleared so later rows
                                        // only add to the counters.
                                        if(from){
                                            StringBuffer pottyReport=new StringBuffer();
                                            // All three potty types build the line the same way.
                                            // Stub codes 0 to 4 map to labels, and any other code
                                            // is skipped.
                                            switch (item.getPottyType()) {
                                                case 0:
                                                    for (Integer stub : item.getPottyStubList()) {
                                                        if (stub == 0) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                            pottyReport.append(",");

                                                        } else if (stub == 1) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                            pottyReport.append(",");
                                                        } else if (stub == 2) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                            pottyReport.append(",");
                                                        } else if (stub == 3) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                            pottyReport.append(",");
                                                        } else if (stub == 4) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                            pottyReport.append(",");
                                                        }
                                                    }
                                                    if((pottyReport.toString()!=null)&&!pottyReport.toString().equals("")) {
                                                        reportLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                        reportLast.append("'");
                                                        // The trailing comma is cut. For example, stubs
                                                        // [0,1] give wet,bm, and the line reads report_last,
                                                        // 'wet,bm', then HH:mm.
                                                        reportLast.append(pottyReport.toString().substring(0, pottyReport.lastIndexOf(",")));
                                                        reportLast.append("'");
                                                        reportLast.append(item.getDate().substring(11, 16));
                                                    }else{
                                                        // When no stub code produced a label, the plain
                                                        // diaper label is quoted instead.
                                                        reportLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                        reportLast.append("'");
                                                        reportLast.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                        reportLast.append("'");
                                                        reportLast.append(item.getDate().substring(11, 16));
                                                    }
                                                    break;
                                                case 1:
                                                    for (Integer stub : item.getPottyStubList()) {
                                                        if (stub == 0) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                            pottyReport.append(",");

                                                        } else if (stub == 1) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                            pottyReport.append(",");
                                                        } else if (stub == 2) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                            pottyReport.append(",");
                                                        } else if (stub == 3) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                            pottyReport.append(",");
                                                        } else if (stub == 4) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                            pottyReport.append(",");
                                                        }
                                                    }
                                                    if((pottyReport.toString()!=null)&&!pottyReport.toString().equals("")) {
                                                        reportLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                        reportLast.append("'");
                                                        reportLast.append(pottyReport.toString().substring(0, pottyReport.lastIndexOf(",")));
                                                        reportLast.append("'");
                                                        reportLast.append(item.getDate().substring(11, 16));
                                                    }else{
                                                        reportLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                        reportLast.append("'");
                                                        reportLast.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                        reportLast.append("'");
                                                        reportLast.append(item.getDate().substring(11, 16));
                                                    }
                                                    break;
                                                case 2:
                                                    for (Integer stub : item.getPottyStubList()) {
                                                        if (stub == 0) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                            pottyReport.append(",");
                                                        } else if (stub == 1) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                            pottyReport.append(",");
                                                        } else if (stub == 2) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                            pottyReport.append(",");
                                                        } else if (stub == 3) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                            pottyReport.append(",");
                                                        } else if (stub == 4) {
                                                            pottyReport.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                            pottyReport.append(",");
                                                        }
                                                    }
                                                    if((pottyReport.toString()!=null)&&!pottyReport.toString().equals("")) {
                                                        reportLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                        reportLast.append("'");
                                                        reportLast.append(pottyReport.toString().substring(0, pottyReport.lastIndexOf(",")));
                                                        reportLast.append("'");
                                                        reportLast.append(item.getDate().substring(11, 16));
                                                    }else{
                                                        reportLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                        reportLast.append("'");
                                                        reportLast.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                        reportLast.append("'");
                                                        reportLast.append(item.getDate().substring(11, 16));
                                                    }
                                                    break;
                                            }
                                            from=false;
                                        }
                                        // Counts every potty row of the day by kind. Diapers count
                                        // codes 0, 1 and 3; potty and accident rows count codes 3
                                        // and 1.
                                        switch (item.getPottyType()) {
                                            case 0:
                                                diaper++;
                                                for (Integer stubs : item.getPottyStubList()) {
                                                    if (stubs == 0) {
                                                        diaperWet++;
                                                    }if(1==stubs){
                                                        diaperBm++;
                                                    }if(3==stubs){
                                                        diaperPee++;
                                                    }
                                                }
                                                break;
                                            case 1:
                                                potty1++;
                                                for (Integer stub : item.getPottyStubList()) {
                                                    if (3 == stub) {
                                                        pottyPee++;
                                                    }if(1==stub){
                                                        potty1Bm++;
                                                    }
                                                }
                                                break;
                                            case 2:
                                                accident++;
                                                for (Integer stub : item.getPottyStubList()) {
                                                    if (3==stub) {
                                                        accidentPee++;
                                                    }if(1==stub){
                                                        accidentBm++;
                                                    }
                                                }
                                                break;
                                        }
                                        break;
                                }
                            }
                        }
                        // Whole hours, then leftover minutes. For example, 6300000 ms gives hour 1
                        // and min 45.
                        long hour = sleepmillism / (1000 * 60 * 60);
                        long min = sleepmillism / (1000 * 60) - hour * 60;
                        if(foodExist)
                            b.setFoodText(food.toString());
                        // A sleep line appears only when some sleep row had a usable end time,
                        // even if sleep rows exist.
                        if(sleepExist&&lastWakeTime!=null)
                            b.setSleepText(report.append(getString(R.string.txt_infant_total)).append(String.valueOf(hour)).append(getResources().getString(R.string.txt_infant_report_hour)).append(String.valueOf(min)).append(getResources().getString(R.string.txt_infant_report_min)).append("\n").append(getResources().getString(R.string.txt_infant_report_lastwakeup)).append(String.valueOf(lastWakeTime)).toString());
                        if(pottyExist){
                            // Example: diaperWet 2 and diaperBm 1 produce the diaper label, 2 with
                            // the total word and the wet label, a comma, then 1 with the total
                            // word and the bm label.
                            if(diaper>0&&(diaperBm>0||diaperWet>0)){
                                potty.append(getResources().getString(R.string.txt_infant_toilet_diaper)+":");
                                if(diaperWet>0) {
                                    potty.append(String.valueOf(diaperWet));
                                    potty.append(getResources().getString(R.string.txt_infant_total));
                                    potty.append(" ");
                                    potty.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                    if(diaperBm>0){
                                        potty.append(",");
                                    }
                                }if(diaperBm>0) {
                                    potty.append(String.valueOf(diaperBm));
                                    potty.append(getResources().getString(R.string.txt_infant_total));
                                    potty.append(" ");
                                    potty.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                                    potty.append("\n");
                                }else{
                                    potty.append("\n");
                                }
                            }else if(diaper>0&&diaperBm<=0&&diaperWet<=0){
                                potty.append(getResources().getString(R.string.txt_infant_toilet_diaper)+":");
                                if(diaperPee>0) {
                                    potty.append(String.valueOf(diaperPee));
                                    potty.append(getResources().getString(R.string.txt_infant_total));
                                    potty.append(" ");
                                    potty.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                    if(diaperWet>0){
                                        potty.append(",");
                                    }
                                }if(diaperWet>0) {
                                    potty.append(String.valueOf(diaperWet));
                                    potty.append(getResources().getString(R.string.txt_infant_total));
                                    potty.append("   ");
                                    potty.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                    potty.append("\n");
                                }else{
                                    potty.append("\n");
                                }
                            }
                            // Potty rows appear only when pee or bm was recorded, with pee first
                            // and a comma when both are present.
                            if(potty1>0&&(pottyPee>0||potty1Bm>0)){
                                potty.append(getResources().getString(R.string.txt_infant_toilet_potty)+":");
                                if(pottyPee>0) {
                                    potty.append(String.valueOf(pottyPee));
                                    potty.append(getResources().getString(R.string.txt_infant_total));
                                    potty.append(" ");
                                    potty.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                    if(potty1Bm>0){
                                        potty.append(",");
                                    }
                                }if(potty1Bm>0) {
                                    potty.append(String.valueOf(potty1Bm));
                                    potty.append(getResources().getString(R.string.txt_infant_total));
                                    potty.append(" ");
                                    potty.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                                    potty.append("\n");
                                }else{
                                    potty.append("\n");
                                }
                            }
                            // Accident rows follow the same pattern as potty rows.
                            if(accident>0&&(accidentPee>0||accidentBm>0)){
                                potty.append(getResources().getString(R.string.txt_infant_toilet_accident)+":");
                                if(accidentPee>0) {
                                    potty.append(String.valueOf(accidentPee));
                                    potty.append(getResources().getString(R.string.txt_infant_total));
                                    potty.append(" ");
                                    potty.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                    if(accidentBm>0){
                                        potty.append(",");
                                    }
                                }if(accidentBm>0) {
                                    potty.append(String.valueOf(accidentBm));
                                    potty.append(getResources().getString(R.string.txt_infant_total));
                                    potty.append(" ");
                                    potty.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                                    potty.append("\n");
                                }else{
                                    potty.append("\n");
                                }
                            }
                            // The last-change line goes after all the counts.
                            b.setPottyText(potty.append(reportLast).toString());
                        }
                        b.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The dialog is built and shown on every header tap, even for a day with
                        // no food, sleep or potty rows.
                        CustomDialog dialog1 = b.create();
                        dialog1.show();
                        switch (header.getId()) {
                            case R.id.child_report:
                                Toast.makeText(context, "click,"+pos1, Toast.LENGTH_SHORT);
                                break;
                            case R.id.textview_report:
                                Toast.makeText(context, "click1"+pos1, Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                });

        rvActivityList.addOnItemTouchListener(touchListener1);
    }

    /**
     * Row of the most recent praise tap. The callbacks update the row at this index.
     */
    private int selectedPosition;
    /**
     * Without network it only shows a toast. Otherwise, it unpraises or praises the row's batch
     * depending on its current state. On status 1 it applies the server's praise_count and redraws
     * the row.
     */
    public void togglePraise(final int position) {
        selectedPosition = position;
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.showToast(R.string.open_network);
        } else {
            showLoading();

            // Reads the row before the request, so the praised state at tap time chooses which
            // endpoint is called.
            final MonentItem m = items.get(position);
            // 取消点赞
            if (m.isPraised()) {
                HttpClient.postRequest(String.format("/api/photobatch/%1$d/unpraise/", m.getBanchid()), AllFragment.this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.PostToPraiseRsp parseResponse(String url) {
                        NetworkBean.PostToPraiseRsp rsp = JsonUtils.fromJson(url, NetworkBean.PostToPraiseRsp.class);
                        return rsp;
                    }

                    @Override
                    public void onSuccess(NetworkBean.PostToPraiseRsp rsp) {
                        if (rsp.status == 1) {
                            items.get(selectedPosition).setPraised(false);
                            items.get(selectedPosition).setPraisesCount(rsp.praise_count);
                            refreshItem(position);
                        }
                    }
                });
            } else {
                // The feedback trigger runs only when praising, not when removing a praise.
                AppUtils.triggerFeedback();
                HttpClient.postRequest(String.format("/api/photobatch/%1$d/praise/", m.getBanchid()), AllFragment.this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.PostToPraiseRsp parseResponse(String url) {
                        NetworkBean.PostToPraiseRsp rsp = JsonUtils.fromJson(url, NetworkBean.PostToPraiseRsp.class);
                        return rsp;
                    }

                    @Override
                    public void onSuccess(NetworkBean.PostToPraiseRsp rsp) {
                        if (rsp.status == 1) {

                            items.get(selectedPosition).setPraised(true);
                            items.get(selectedPosition).setPraisesCount(rsp.praise_count);
                            refreshItem(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 comes from openComments; other results and cancelled screens are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;

            // The long id is narrowed to int and compared with each row's batch id. Only the first
            // matching row is updated.
            int momentId = (int) bundle.getLong("moment_id");
            ArrayList cList = (ArrayList) bundle.getSerializable("comments_list");
            for (int i = 0; i < items.size(); i++) {
                MonentItem m = items.get(i);
                if (m.getBanchid() == momentId) {
                    m.setcList(cList);
                    // comments_list must be present; its size becomes the new comment count.
                    m.setCommentsCount(cList.size());
                    refreshItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        IntentFilter childFilter = new IntentFilter();
        childFilter.addAction("chang_child");
        // On Android 13 and later a receiver-export flag is required when registering.
        // RECEIVER_EXPORTED also accepts these actions from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(childChangeReceiver, childFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(childChangeReceiver, childFilter);
        }
    }

    /**
     * Called to do initial creation of a fragment.
     *
     * Teacher端需新增的广播接收事件
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers the teacher receiver after the base setup; onDestroy unregisters it, so
        // registration happens once per create.
        super.onCreate(savedInstanceState);
        IntentFilter teacherFilter = new IntentFilter();
        teacherFilter.addAction("com.diibear.teacher.send_student_id");
        teacherFilter.addAction("com.diibear.teacher.refresh");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(teacherReceiver, teacherFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(teacherReceiver, teacherFilter);
        }
    }

    /**
     * 注销广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver stops posting reload messages
        // after destruction.
        getActivity().unregisterReceiver(teacherReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the registration in onAttach.
        getActivity().unregisterReceiver(childChangeReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refreash;
    }

    /**
     * 上拉刷新
     */
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private int visibleCount;
        private int firstVisible;
        /**
         * Hides the fragment's own totalCount; here it holds the adapter's item count.
         */
        private int totalCount;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        private LinearLayoutManager layoutManager;

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Counts the child views currently laid out, which approximates the rows on screen.
            visibleCount = recyclerView.getChildCount();
            totalCount = layoutManager.getItemCount();
            firstVisible = layoutManager.findFirstVisibleItemPosition();

            if (loading) {
                // Example: after the first merge the count grows from 0 to 30, so loading clears
                // and 30 becomes the new baseline. A page that adds no rows leaves loading set,
                // and no further load fires.
                if (totalCount > lastMomentCount) {//总数增加说明新数据已加载
                    loading = false;
                    lastMomentCount = totalCount;
                }
            }

            if (!loading) { //当前位置后的item太少时进行加载
                // Fires once the rows after the first visible one fit on screen. For example, 30
                // rows with 6 visible load when the first visible position reaches 24.
                if ((totalCount - visibleCount) <= firstVisible) {
                    onLoadMore(page);//执行加载更多
                    // Set again right away, so only one load is requested until the item count
                    // grows.
                    loading = true;
                }
            }
        }

        public abstract void onLoadMore(int page);
    }

}
