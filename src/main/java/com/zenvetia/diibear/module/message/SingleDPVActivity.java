/*
 * Shows the pictures and videos from a child's class message book, grouped by day, and lets the
 * user pick items and save them to the device media library. initData reads the class and child
 * from the intent, initViews wires pull-to-refresh, paging on scroll and item selection, then
 * loadCurrentPage calls fetchCommBook with a cursor chosen by loadType. fetchCommBook merges
 * replies into messages, sorts them by id and rebuilds momentGroups, which the adapter renders.
 * Downloads go from the picked URLs in downloadList through handler message 3 into one
 * downloadPhoto task per URL. Each finished or failed file bumps downloadedCount, and when the
 * count reaches the list size, message 4 resets the selection UI.
 */
package com.zenvetia.diibear.module.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.moments.adapter.MomentsByDateAdapter;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemActionListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SingleDPVActivity extends BaseActivity {
    @BindView(R.id.noDataText)
    TextView noDataText;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.t_func)
    CustomerTextView t_func;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.rl_title_main)
    RelativeLayout rl_title_main;
    @BindView(R.id.rl_rooter)
    RelativeLayout rl_rooter;


    /**
     * Completion dialog, built once by showDownloadProgress and reused; it is dismissed 1.5 s
     * after each batch ends and again in onDestroy.
     */
    private Dialog downloadDialog;
    private MomentsByDateAdapter momentsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter in initViews, so clearing and refilling it
     * in onSuccess changes what is shown once notifyDataSetChanged runs.
     */
    private ArrayList<MomentsByDateAdapter.DateGroup> momentGroups = new ArrayList<>();
    private ArrayList<NetworkBean.MomentPhoto> momentPhotos = new ArrayList<>();
    /**
     * True from a request's onStart to its onFinish; loadCurrentPage, the pull handler and the
     * scroll pager all check it so only one request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Parcelable extra from the intent; its id is sent as the klass_schedule query parameter
     * unless the isInterest extra overrides it.
     */
    private CourseStuInfo.StudentsBean.ClassBean klassSchedule;
    /**
     * Falls back to 0 when the extra is missing, and is formatted into the request path.
     */
    private long childId;
    /**
     * Set by onScrolled when the last item is visible during a downward scroll, and consumed and
     * reset when scrolling goes idle.
     */
    private boolean reachedBottom = false;
    /**
     * False until the first page arrives; from then on, reaching the bottom of the list may fetch
     * newer messages.
     */
    private boolean hasMore = false;
    private int pageStage;
    @BindView(R.id.tv_download)
    TextView tv_download;
    /**
     * Whether batch selection is on; every change is copied into the adapter with setSelectionMode
     * followed by notifyDataSetChanged.
     */
    private boolean selectMode;


    /**
     * Only one of these dialogs is expected to be open at a time; dialogHint points at the hint
     * text of whichever was inflated last, and download callbacks write progress into it.
     */
    private AlertDialog exitDialog;
    private AlertDialog cancelDialog;
    private TextView dialogHint;

    /**
     * URLs the user picked, kept free of duplicates after every toggle; its size is the total that
     * progress text shows and that the finish check compares against.
     */
    private List<String> downloadList = new ArrayList<>();

    /**
     * Reset to 0 when a batch starts and raised only through countDownloaded, from worker threads
     * and from the UI thread.
     */
    private int downloadedCount = 0;


    /**
     * Set true by handler message 3 and false on completion or cancel; while true, back and the
     * cancel action ask for confirmation, and progress text and failure toasts are shown.
     */
    private boolean downloadStarted; // 标识下载是否已开始

    /**
     * Reads the class and child, then builds the views before the first load, because the request
     * callbacks use momentsAdapter, mPullToRefreshFrame and mRecyclerView.
     */
    @Override
    protected void initData() {
        t_func.setVisibility(View.VISIBLE);
        t_func.setText(getString(R.string.batch_download));

        // Retrieve the intent data
        klassSchedule = getIntent().getParcelableExtra("klass_schedule");
        // With no extra the request goes to student id 0.
        childId = getIntent().getLongExtra("currentChildId", 0L);

        // Initialize views and load current page
        initViews();
        // Type 1 fetches the first page with no cursor and replaces any loaded messages.
        loadType = 1;
        loadCurrentPage(); // Method to load current page
    }

    /**
     * Handles back, the select/cancel toggle and the download button; all three read selectMode,
     * downloadList and downloadStarted to decide between resetting at once and asking through a
     * dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @OnClick({R.id.b_back, R.id.t_func, R.id.tv_download})
    void click(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                LogUtil.d("dbg batchDownload:" + selectMode + " downloadList.size():" + downloadList.size());
                // The exit dialog appears only while selecting with items queued and a batch
                // running; otherwise the screen closes at once, even if items are picked.
                if (selectMode && downloadList.size() > 0 && downloadStarted) {
                    // 弹出显示仍在下载中的对话框
                    showExitDialog();
                } else {
                    // 如果未开始下载或者下载队列为空，则直接退出
                    finish();
                }
                break;

            // The first tap enters selection mode and shows the download button; the next tap
            // either leaves it or, while a batch is running, asks through message 2 whether to
            // stop.
            case R.id.t_func:
                if (!selectMode) {
                    t_func.setText(getString(R.string.cancel));
                    selectMode = true;
                    tv_download.setVisibility(View.VISIBLE);
                    momentsAdapter.setSelectionMode(selectMode);
                    momentsAdapter.notifyDataSetChanged();
                } else {
                    if (downloadList.size() > 0 && downloadStarted) {
                        handler.sendEmptyMessage(2);
                    } else {
                        // Leaving selection drops every pick and restores the idle, greyed look of
                        // the download button.
                        downloadList.clear();
                        tv_download.setTextColor(Color.parseColor("#cccccc"));
                        tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                        tv_download.setText(getString(R.string.txt_download));

                        t_func.setText(getString(R.string.batch_download));
                        selectMode = false;
                        tv_download.setVisibility(View.GONE);
                        momentsAdapter.setSelectionMode(selectMode);
                        momentsAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.tv_download:
                // Nothing picked means nothing to start.
                if (downloadList.size()==0){
                    return;
                }
                // The button is disabled so a second tap cannot start the batch twice; message 4
                // or a confirmed cancel enables it again.
                tv_download.setClickable(false);
                downloadedCount = 0;

                // With three picks the progress text is formatted from "0/3".
                tv_download.setText(String.format(getString(R.string.download_start), downloadedCount + "/" + downloadList.size()));


                LogUtil.d("dbg click v");
                // The batch itself starts on the handler, which sets downloadStarted before
                // launching the tasks.
                handler.sendEmptyMessage(3);
                break;

            default:
                break;
        }
    }


    /**
     * Starts one background download of url into the download cache, then registers the file with
     * the media library and updates progress. Success counts in the callback and failure counts in
     * the error path, so whichever call brings the count up to the list size ends the batch with
     * message 4.
     */
    private void downloadPhoto(final String url) {


        //点击事件关闭
        momentsAdapter.setItemClickEnabled(false);

        // Keeps the dot, so a URL ending in "b.jpg" gives ".jpg".
        final String extension = url.substring(url.lastIndexOf("."));
        final String cacheDir = AppDirs.downloadCacheDir;
        // The time and a random UUID in the name keep two downloads of the same URL from landing
        // in the same file.
        final String fileName = System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + extension;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File saved = FileDownloader.download(url, cacheDir, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            // Several worker tasks can finish together, so the increment goes
                            // through the synchronized counter; done is this file's place in the
                            // finish order.
                            final int done = SingleDPVActivity.this.countDownloaded();

                            // View changes go through post so they run on the UI thread. At run
                            // time the text reads downloadedCount rather than done, so it shows
                            // the latest total, and nothing is shown once a cancel has cleared
                            // downloadStarted.
                            tv_download.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadStarted) {
                                        tv_download.setText(String.format(
                                                getString(R.string.download_start), downloadedCount + "/" + downloadList.size()));
                                    }
                                }
                            });


                            // Whichever confirmation dialog is open gets its hint refreshed with
                            // the same count.
                            if (cancelDialog != null && cancelDialog.isShowing()) {
                                if (dialogHint != null) {
                                    dialogHint.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogHint.setText(String.format(getString(R.string.dialog_cancel_hint), downloadedCount + "/" + downloadList.size()));
                                        }
                                    });
                                }
                            }


                            if (exitDialog != null && exitDialog.isShowing()) {
                                if (dialogHint != null) {
                                    dialogHint.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogHint.setText(String.format(getString(R.string.dialog_exit_hint), downloadedCount + "/" + downloadList.size()));
                                        }
                                    });
                                }
                            }

                            //全部下载完成，关闭对话框
                            if (done == downloadList.size()) {

                                if (exitDialog != null && exitDialog.isShowing()) {
                                    exitDialog.dismiss();
                                }
                                if (cancelDialog != null && cancelDialog.isShowing()) {
                                    cancelDialog.dismiss();
                                }

                                handler.sendEmptyMessage(4);


                            }


                            // This path only matches the saved file when AppDirs.downloadCacheDir
                            // ends with a separator, because the two strings are joined directly.
                            File localFile = new File(cacheDir + fileName);


                            if (localFile.exists()) {
                                // Videos get a MediaStore video row built by
                                // buildVideoContentValues; every other file is added to the image
                                // library through insertImage.
                                if (FileUtils.isVideoFile(localFile.getAbsolutePath())) {
                                    ContentResolver contentResolver = getContentResolver();
                                    ContentValues values = buildVideoContentValues(context, localFile, System.currentTimeMillis());

                                    contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                } else {
                                    // 扫描文件并通知媒体库
                                    try {
                                        MediaStore.Images.Media.insertImage(context.getContentResolver(), localFile.getAbsolutePath(), fileName, null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // 通知图库更新
                                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localFile.getAbsolutePath()));
                                sendBroadcast(scanIntent);
                            }
                        }
                    });
                    // An answer other than 200 saves nothing; it counts as a failed file.
                    if (saved == null) {
                        throw new IOException("HTTP error: " + url);
                    }
                } catch (Exception e) {


                    // Failure handling runs on the UI thread. The toast shows only while the batch
                    // is still active, and the failure still counts so the batch can finish.
                    rl_rooter.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("dbg download failed:" + url);
                            if (downloadStarted) {
                                ToastUtils2.show(R.string.toast_download_fail);
                            }
                            // The same finish check as the success path, so a batch whose last
                            // file fails still resets the UI.
                            if (countDownloaded() == downloadList.size()) {
                                if (exitDialog != null && exitDialog.isShowing()) {
                                    exitDialog.dismiss();
                                }
                                if (cancelDialog != null && cancelDialog.isShowing()) {
                                    cancelDialog.dismiss();
                                }
                                handler.sendEmptyMessage(4);
                            }
                        }
                    });


                }
            }


        });

    }

    /**
     * initData sets 1, pull-to-refresh sets 2 and reaching the bottom sets 3; onSuccess and
     * onFinish read it again to choose how to merge and whether to scroll.
     */
    private int loadType = 1;//1-load first page, 2-load older messages, 3-load newer messages

    /**
     * Does nothing while a request is running or the network is down, so a skipped call leaves
     * loadType set but sends no request.
     */
    private void loadCurrentPage() {

        if (isLoading || !DateAppUtils.isNetworkAvailable()) {
            return;
        }
        if (loadType == 1) {
            fetchCommBook(-1, -1);
        } else if (loadType == 2) {
            // Older messages use the smallest loaded id as the before cursor.
            fetchCommBook(firstMsgId, -1);
        } else if (loadType == 3) {
            // Newer messages send the largest loaded id, under the afterDateStr key.
            fetchCommBook(-1, lastMsgId);
        }
    }

    /**
     * Ids of the first and last entries of the sorted messages list, updated in onFinish; -1 means
     * nothing is loaded yet, and fetchCommBook then leaves the parameter out.
     */
    private long firstMsgId = -1;
    private long lastMsgId = -1;
    /**
     * All loaded messages, without repeats (by Message.equals) and sorted by ascending id;
     * momentGroups is always rebuilt from this list.
     */
    private ArrayList<Message> messages = new ArrayList<>();


    /**
     * Builds the query for one page of picture and video messages; a cursor of -1 is left out of
     * the query.
     */
    private void fetchCommBook(long before, long after) {
        ArrayMap<String, String> params = new ArrayMap<>();
        if (before != -1) {
            params.put("before", "" + before);
        }
        if (after != -1) {
            params.put("afterDateStr", "" + after);
        }

        if (klassSchedule != null) {
            params.put("klass_schedule", "" + klassSchedule.getId());
        }

        // ArrayMap.put replaces the key, so for interest classes the classId extra (default -1)
        // takes the place of the schedule id.
        if (getIntent().getBooleanExtra("isInterest", false)) {
            params.put("klass_schedule", getIntent().getIntExtra("classId", -1) + "");

        }

        params.put("version", "2");
        params.put("new", "1");
        params.put("pictures_videos", "1");
        // childId fills the path, so 42 requests /api/student/42/commbookv2/.
        HttpClient.get(String.format("/api/student/%1$d/commbookv2/", childId),
                params, SingleDPVActivity.this, new HttpClient.ResponseCallback<NetworkBean.GetCommBookRsp>() {
                    @Override
                    public NetworkBean.GetCommBookRsp parse(String body) {
                        // Turns the raw JSON body into the response bean and logs the body.
                        NetworkBean.GetCommBookRsp getCMRsp = JsonUtils.fromJson(body, NetworkBean.GetCommBookRsp.class);
                        LogUtil.d(body);
                        return getCMRsp;
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetCommBookRsp response) {
                        // A null response or result array leaves messages and groups as they were.
                        if (response != null && response.results != null) {
                            // This local list hides the field, which is why the merge steps below
                            // name SingleDPVActivity.this.messages.
                            List<Message> messages = new ArrayList<>();

                            NetworkBean.CommBookMessage[] results = response.results;
                            int count = results.length;

                            for (int index = 0; index < count; ++index) {
                                NetworkBean.CommBookMessage cm = results[index];
                                Message m = Message.rspToBean(cm);
                                // Recalled messages are dropped before merging.
                                if (!m.isRecall()) {
                                    messages.add(m);
                                }
                            }

                            // Type 1 replaces the whole list, type 2 appends older messages and
                            // type 3 appends newer ones; addUniqueMessages skips any already
                            // present.
                            if (loadType == 1) {
                                // Once the list is in, scrolling down to its end may fetch newer
                                // messages.
                                hasMore = true;
                                SingleDPVActivity.this.messages.clear();
                                SingleDPVActivity.this.addUniqueMessages(messages);
                            } else if (loadType == 2) {
                                // An empty older page shows a toast and returns before sorting and
                                // grouping, so the groups stay as they were.
                                if (messages.isEmpty()) {
                                    SingleDPVActivity.this.showToast(R.string.toast_no_more_history);
                                    return;
                                }
                                SingleDPVActivity.this.addUniqueMessages(messages);
                            } else if (loadType == 3) {
                                SingleDPVActivity.this.addUniqueMessages(messages);
                            }


                            // Ascending id order puts the oldest message first, which is what
                            // firstMsgId and lastMsgId rely on.
                            sortMessagesById();

                            // Groups are rebuilt from scratch over the whole merged list on every
                            // successful load.
                            momentGroups.clear();

                            for (int i = 0; i < SingleDPVActivity.this.messages.size(); i++) {
                                Message m = SingleDPVActivity.this.messages.get(i);
                                MomentPhotos p = new MomentPhotos();
                                p.setPhoto(m.getUrl());
                                try {


                                    // The first ten characters of the send time are used as the
                                    // date part; a shorter string throws here, and the catch below
                                    // skips that message.
                                    p.setTakendate(m.getSendTime().substring(0, 10));


                                    p.setThumb(m.getThumbnail_img());


                                    // Year and "MMM dd" label together form the group key, so the
                                    // same day in two years gives two groups; the search is linear
                                    // over the existing groups.
                                    String Year = DateUtils2.format(DateUtils2.parse(m.getSendTime().substring(0, 10)), "yyyy");
                                    String day = DateUtils2.format(DateUtils2.parse(m.getSendTime().substring(0, 10)), "MMM dd");


                                    boolean issame = false;
                                    for (MomentsByDateAdapter.DateGroup dateGroup : momentGroups) {
                                        if (day.equals(dateGroup.day) && Year.equals(dateGroup.year)) {
                                            issame = true;
                                            dateGroup.photos.add(p);
                                            break;
                                        }
                                    }
                                    if (!issame) {
                                        MomentsByDateAdapter.DateGroup dateGroup = new MomentsByDateAdapter.DateGroup();
                                        dateGroup.year = Year;
                                        dateGroup.day = day;
                                        ArrayList<MomentPhotos> photos = new ArrayList<>();
                                        photos.add(p);
                                        dateGroup.photos = photos;
                                        momentGroups.add(dateGroup);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    }

                    // Shows the loading indicator and blocks further loads until onFinish.
                    @Override
                    public void onStart() {
                        showLoading();
                        isLoading = true;
                    }

                    // Here messages is the activity's field, so the cursors come from the whole
                    // sorted list; the pull header is closed, and the empty text shows when no
                    // group was built.
                    @Override
                    public void onFinish() {
                        hideLoading();
                        if (!messages.isEmpty()) {
                            firstMsgId = messages.get(0).getMsgId();
                            Message message = messages.get(messages.size() - 1);
                            lastMsgId = message.getMsgId();
                        }
                        isLoading = false;
                        if (mPullToRefreshFrame.isRefreshing()) {
                            mPullToRefreshFrame.refreshComplete();
                        }

                        momentsAdapter.notifyDataSetChanged();

                        if (momentGroups != null && momentGroups.size() > 0) {
                            noDataText.setVisibility(View.GONE);

                        } else noDataText.setVisibility(View.VISIBLE);


                        // Only the first load scrolls, heading to the end where the newest day
                        // sits.
                        if (loadType == 1) {
                            if (!momentGroups.isEmpty()) {
                                mRecyclerView.smoothScrollToPosition(momentGroups.size());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String errorMessage, String path) {
                        // 403 时不做处理
                        if (statusCode == 403) {
                        } else {
                            super.onFailed(statusCode, errorMessage, path);
                        }
                    }
                });
    }


    /**
     * Appends only messages that contains does not find, using Message.equals; this costs one list
     * scan per new message.
     */
    private void addUniqueMessages(List<Message> newMessages) {
        for (Message message : newMessages) {
            if (!messages.contains(message)) {
                messages.add(message);
            }
        }
    }


    /**
     * Synchronized on the activity so concurrent workers never read the same value; the
     * pre-increment returns the new count, so a count of 2 returns 3.
     */
    private synchronized int countDownloaded() {
        return ++downloadedCount;
    }


    /**
     * Sets up the pull header, the list with its bottom-paging listener, and the item selection
     * handler that fills downloadList.
     */
    private void initViews() {
        tService.setText("");

        // PTR Frame 设置
        MaterialHeader header = new MaterialHeader(context);
        // The header stays visible for at least 1000 ms and closes over 300 ms.
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPullToRefreshFrame);
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the content is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While a request is running the header stays open; that request's onFinish closes
                // it.
                if (isLoading) {
                    return;
                }
                if (DateAppUtils.isNetworkAvailable()) {
                    pageStage = 1;
                    momentPhotos.clear();
                    // During a running batch, a pull asks whether to stop instead of resetting the
                    // selection; the older-page load goes ahead either way.
                    if (downloadList.size() > 0 && downloadStarted) {
                        handler.sendEmptyMessage(2);
                    } else {
                        downloadList.clear();
                        tv_download.setTextColor(Color.parseColor("#cccccc"));
                        tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                        tv_download.setText(getString(R.string.txt_download));

                        t_func.setText(getString(R.string.batch_download));
                        selectMode = false;
                        tv_download.setVisibility(View.GONE);
                        momentsAdapter.setSelectionMode(selectMode);
                        momentsAdapter.notifyDataSetChanged();
                    }


                    // Pulling down fetches messages older than firstMsgId.
                    loadType = 2;
                    loadCurrentPage();
                } else {
                    ToastUtils2.show(R.string.open_network);
                    // Without a network the header is closed at once.
                    frame.refreshComplete();
                }
            }
        });

        // RecyclerView 设置
        mRecyclerView.setHasFixedSize(true);

        // The adapter holds the same momentGroups list that onSuccess refills.
        momentsAdapter = new MomentsByDateAdapter(context, momentGroups);
        layoutManager = new LinearLayoutManager(context);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(momentsAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Newer messages are requested only after a scroll that reached the bottom comes
                // to rest; the flag is cleared whether or not a load starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (reachedBottom) {
                        if (!isLoading && hasMore) {
                            loadType = 3;
                            loadCurrentPage();
                        }
                        reachedBottom = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                // The last item must be visible while the list moves down (dy > 0); scrolling up
                // leaves the flag unchanged.
                if (lastVisibleItemPosition == totalItemCount - 1) {
                    if (dy > 0) {
                        reachedBottom = true;
                    }
                }
            }
        });
        momentsAdapter.setSelectListener(new OnItemActionListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onAction(View view, int position, String type, int parentPosition) {
                // parentPosition indexes the date group and position indexes the photo inside it.
                LogUtil.d("dbg " + type + "position:" + position + " parentPosition：" + parentPosition);
                LogUtil.d("dbg data url :" + momentGroups.get(parentPosition).photos.get(position).getPhoto());


                // The type "add" queues the URL; any other type removes the first matching entry.
                if (type.equals("add")) {
                    downloadList.add(momentGroups.get(parentPosition).photos.get(position).getPhoto());
                } else {
                    downloadList.remove(momentGroups.get(parentPosition).photos.get(position).getPhoto());
                }


                LogUtil.d("dbg download size:" + downloadList.size());
                // Two messages with the same URL count as one pick, so removing either one removes
                // the only copy.
                removeDuplicates(downloadList);

                // The button looks enabled and shows the count while anything is picked, and turns
                // grey again at zero.
                if (downloadList.size() > 0) {
                    tv_download.setTextColor(getResources().getColor(R.color.white));
                    tv_download.setBackgroundColor(getResources().getColor(R.color.main_green_color));
                    tv_download.setText(String.format(getString(R.string.download_count), String.valueOf(downloadList.size())));
                } else {
                    tv_download.setTextColor(Color.parseColor("#cccccc"));
                    tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tv_download.setText(getString(R.string.txt_download));
                }


            }


        });

    }


    /**
     * Removes duplicates in place while keeping the first of each and the order, so [a, b, a]
     * becomes [a, b]; callers keep using the same list object.
     */
    private void removeDuplicates(List<String> list) {
        Set<String> seen = new HashSet<>();
        List<String> uniqueList = new ArrayList<>();

        for (String url : list) {
            if (seen.add(url)) { // .add() 方法如果元素已存在则返回 false
                uniqueList.add(url);
            }
        }

        list.clear();
        list.addAll(uniqueList);
    }


    /**
     * 弹出是否终止下载的对话框
     **/
    private void showCancelDialog() {

        // A new view is inflated on every call, which points dialogHint at this dialog's text.
        LogUtil.d("dbg showCancelDialog");
        final View view = View.inflate(getApplicationContext(), R.layout.layout_download_disminss, null);

        dialogHint = view.findViewById(R.id.tv_dialog);

        dialogHint.setText(String.format(getString(R.string.dialog_cancel_hint), downloadedCount + "/" + downloadList.size()));
        // The dialog cannot be dismissed from outside. Continue keeps item clicks off while the
        // batch runs, and cancel stops the batch.
        cancelDialog = new AlertDialog.Builder(context).setCancelable(false).setView(view).setNegativeButton(getResources().getString(R.string.string_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //继续下载，点击事件保持关闭
                        momentsAdapter.setItemClickEnabled(false);
                        dialogInterface.dismiss();
                    }
                })



                .setPositiveButton(getResources().getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        //点击事件开启
                        momentsAdapter.setItemClickEnabled(true);

                        // Cancel with nothing queued only closes the dialog.
                        if (downloadList.size()==0){
                            dialog.dismiss();
                        }else {
                            // Clearing the list drops its size to 0, so no later download callback
                            // can send message 4; ThreadUtils.cancelAll then stops the queued
                            // tasks and the selection UI is reset by hand.
                            downloadStarted = false;
                            downloadList.clear();
                            // 终止正在下载的线程队列
                            ThreadUtils.cancelAll();
                            tv_download.setClickable(true);
                            t_func.setText(getString(R.string.batch_download));
                            selectMode = false;
                            tv_download.setTextColor(Color.parseColor("#cccccc"));
                            tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                            tv_download.setText(getString(R.string.txt_download));

                            tv_download.setVisibility(View.GONE);
                            momentsAdapter.setSelectionMode(selectMode);
                            momentsAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }



                    }
                })
                .create();
        cancelDialog.show();

    }


    /**
     * All three date columns get the same timestamp, the MIME type is always video/3gp whatever
     * the file's extension, and the size is the file length at call time.
     */
    static public ContentValues buildVideoContentValues(Context context, File videoFile, long timestamp) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());

        return values;
    }

    /**
     * Created with no Looper argument while the activity is built, so messages run on the UI
     * thread; 2 opens the cancel dialog, 3 starts a batch, 4 ends it, and 1 turns item clicks back
     * on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //点击事件开启
                    momentsAdapter.setItemClickEnabled(true);
                    break;
                case 2://终止下载
                    SingleDPVActivity.this.showCancelDialog();
                    break;
                case 3:
                    // The flag is set before any task starts, so the first callbacks already
                    // update the progress text.
                    downloadStarted = true;


                    // One background task per picked URL, all started at once.
                    for (String url : downloadList) {
                        SingleDPVActivity.this.downloadPhoto(url);
                    }

                    break;
                case 4:
                    //对话框显示完成
                    momentsAdapter.setItemClickEnabled(true);

                    LogUtil.d("dbg MSG_DOWNLOAD_SUCCESS");

                    // Ends the batch: clears the picks, enables the button, shows the completion
                    // dialog for 1.5 s and returns the screen to normal browsing.
                    downloadList.clear();
                    tv_download.setClickable(true);
                    SingleDPVActivity.this.showDownloadProgress();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                        }
                    }, 1500);


                    t_func.setText(getString(R.string.batch_download));

                    selectMode = false;
                    downloadStarted = false;
                    tv_download.setClickable(true);
                    t_func.setText(getString(R.string.batch_download));

                    selectMode = false;
                    tv_download.setTextColor(Color.parseColor("#cccccc"));
                    tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tv_download.setText(getString(R.string.txt_download));


                    tv_download.setVisibility(View.GONE);

                    tv_download.setVisibility(View.GONE);
                    momentsAdapter.setSelectionMode(selectMode);
                    momentsAdapter.notifyDataSetChanged();


                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Built only on the first call, with the finished panel shown and the progress bar hidden;
     * shown only when not already on screen.
     */
    private void showDownloadProgress() {
        if (downloadDialog == null) {
            downloadDialog = new Dialog(this, R.style.LoadingDialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_download_progress, null);
            final BGAProgressBar pb = view.findViewById(R.id.pb);
            final LinearLayout linear_finish = view.findViewById(R.id.linear_finish);
            linear_finish.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            downloadDialog.setContentView(view);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        if (downloadDialog != null && !downloadDialog.isShowing()) {
            downloadDialog.show();
        }

    }


    /**
     * Same layout as the cancel dialog. Continue only closes it, while back drops the queue, calls
     * ThreadUtils.cancelAll when items remain and finishes the activity either way.
     */
    private void showExitDialog() {
        final View view = View.inflate(getApplicationContext(), R.layout.layout_download_disminss, null);

        dialogHint = view.findViewById(R.id.tv_dialog);

        dialogHint.setText(String.format(getString(R.string.dialog_exit_hint), downloadedCount + "/" + downloadList.size()));
        exitDialog = new AlertDialog.Builder(context).setCancelable(false).setView(view).setNegativeButton(getResources().getString(R.string.string_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.string_back), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 当点击确定后，返回到上一页面
                        // 终止正在下载的线程队列
                        if (downloadList.size() == 0) {

                            finish();
                        } else {
                            downloadList.clear();
                            ThreadUtils.cancelAll();
                            finish();
                        }

                    }
                })
                .create();
        exitDialog.show();
    }


    /**
     * Orders messages by ascending message id in place.
     */
    private void sortMessagesById() {
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message t0, Message t1) {
                if (t0.getMsgId() >= t1.getMsgId()) {
                    return 1;
                }
                if (t0.getMsgId() == t1.getMsgId()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout that holds every view bound by the annotated fields above.
        return R.layout.activity_moment_by_date;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the completion dialog so it does not stay attached to the finished activity.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }
}
