/*
 * Shows a group's picture and video messages as a list grouped by calendar day, and lets the user
 * select items and download them in a batch into a local cache folder, which is then registered
 * with the device's media store. Messages come from one endpoint in three load modes: the whole
 * list on open, older messages on pull-to-refresh keyed by the first message id, and newer
 * messages when a scroll stops at the bottom keyed by the last id. After each successful load the
 * day groups are rebuilt from the id-sorted message list that the adapter reads. Selection,
 * download progress and the cancel and exit dialogs all share the download list, the done counter
 * and the selection and downloading flags. A main-thread handler moves between these states
 * through message codes 1 to 4.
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
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.GroupMessage;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Screen that ties the pull-to-refresh list, the day-grouped adapter and the batch downloader
 * together; layout views are bound through ButterKnife, so they may only be touched after the base
 * activity has bound them.
 */
public class GroupDPVActivity extends BaseActivity {
    @BindView(R.id.noDataText)
    TextView noDataText;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPullToRefreshFrame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.t_func)
    CustomerTextView t_func;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.rl_rooter)
    RelativeLayout rl_rooter;
    @BindView(R.id.rl_title_main)
    RelativeLayout rl_title_main;
    /**
     * Read from the "currentChildId" intent extra, defaulting to 0, and sent as group_info_id in
     * every message request.
     */
    private long currentChildId;
    /**
     * Read from the "klass_schedule" parcelable extra in initData.
     */
    private CourseStuInfo.StudentsBean.ClassBean classBean;
    /**
     * The same list instance is handed to the adapter, so every load clears and refills it in
     * place instead of replacing it; a new list would leave the adapter showing stale groups.
     */
    private ArrayList<MomentsByDateAdapter.DateGroup> dateGroups = new ArrayList<>();
    /**
     * Cleared when a pull-to-refresh begins.
     */
    private ArrayList<NetworkBean.MomentPhoto> photos = new ArrayList<>();
    private MomentsByDateAdapter adapter;
    /**
     * Set in each request's onStart and cleared in its onFinish; loadData, the refresh gesture and
     * the bottom-scroll trigger all check it, so at most one message request runs at a time.
     */
    private boolean isLoading = false;
    private RecyclerView.LayoutManager layoutManager;
    // 用来表示滚动列表状态 是否在下拉刷新的标识
    // 0代表待命状态，1 代表下拉刷新状态
    private int pullRefreshState ;
    /**
     * True while the list shows selection controls; switched by the t_func button and reset after
     * a batch finishes or is cancelled.
     */
    private boolean isSelectMode ;
    /**
     * Set by onScrolled when the last item is visible during a downward scroll, and consumed
     * (reset) the next time scrolling goes idle.
     */
    private boolean reachedBottom = false;
    /**
     * Stays false until the first full load succeeds, so newer-message loads by scrolling cannot
     * start before a last id is known.
     */
    private boolean hasMore = false;
    /**
     * URLs of the selected photos, kept free of duplicates; its size is the total in every
     * "done/total" text and the count a batch must reach to be treated as finished.
     */
    private List<String> downloadList = new ArrayList<>();
    private Dialog progressDialog;
    /**
     * Number of downloads in the current batch that have ended, whether they succeeded or failed;
     * worker threads raise it while holding the activity's monitor.
     */
    private int downloadedCount = 0;
    private AlertDialog cancelDialog;
    private AlertDialog exitDialog;
    /**
     * 1 loads the whole list, 2 loads older messages, 3 loads newer ones; loadData picks the
     * request from it, and the whole-list load also reads it to decide whether to scroll.
     */
    private int loadMode = 1;//1:默认获取所有

    /**
     * Ids of the first and last message after sorting by ascending id; both stay -1 until a load
     * leaves at least one message, and they are the chat_id anchors for history and newer loads.
     */
    private long firstChatId = -1;
    private long lastChatId = -1;
    /**
     * Message view of whichever cancel or exit dialog was inflated most recently; download
     * callbacks rewrite its progress text while that dialog is showing.
     */
    private TextView dialogText;
    /**
     * Set to 1 when a load brings messages and reset to 0 in each onFinish.
     */
    private int loadStatus;
    private ArrayList<GroupMessage> messages = new ArrayList<>();
    /**
     * True from the start of a batch until it completes or is cancelled; callbacks check it before
     * updating the button text or showing failure toasts.
     */
    private boolean isDownloading;


    /**
     * Handler created without an explicit looper, so it runs on the thread that builds the
     * activity; background download callbacks send it codes so UI changes happen there.
     */
    private Handler  messageHandler= new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1: //激活adapter点击事件
                    adapter.setItemClickEnabled(true);
                    break;
                case 2:// 弹出取消下载的dialog
                    showCancelDialog();
                    break;
                // Hands each selected URL to downloadMedia at once; this loop does not wait, and
                // completion is detected later when the shared counter reaches the list size.
                case 3:
                    isDownloading = true;
                    // 批量下载
                    for (String url: downloadList) {
                        downloadMedia(url);
                    }
                    break;
                // Sent exactly once per batch by whichever download callback brings the counter up
                // to the list size; it clears the selection, hides the download button, leaves
                // selection mode and shows the finish panel.
                case 4:
                    adapter.setItemClickEnabled(true);
                    LogUtil.debug("xyz MSG_DOWNLOAD_SUCCESS");
                    downloadList.clear();
                    tv_download.setClickable(true);
                    showDownloadProgress();

                    // The finish panel stays up for 1500 ms before it is dismissed, so the user
                    // sees the batch end.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    },1500);
                    t_func.setText(getString(R.string.batch_download));
                    isSelectMode = false;
                    isDownloading = false;
                    tv_download.setClickable(true);
                    t_func.setText(getString(R.string.batch_download));
                    isSelectMode = false;
                    tv_download.setTextColor(Color.parseColor("#cccccc"));
                    tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tv_download.setText(getString(R.string.txt_download));
                    tv_download.setVisibility(View.GONE);
                    tv_download.setVisibility(View.GONE);
                    adapter.setSelectionMode(isSelectMode);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Views and the adapter must exist before loadData, because the request callbacks touch the
     * adapter, the refresh frame and the empty-state text.
     */
    @Override
    protected void initData() {
        t_func.setVisibility(View.VISIBLE);
        t_func.setText(getString(R.string.batch_download));
        classBean = getIntent().getParcelableExtra("klass_schedule");
        currentChildId = getIntent().getLongExtra("currentChildId", 0);
        initViews();
        loadMode = 1;
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_by_date;
    }

    /**
     * Configures the pull-down header, the list with its bottom-scroll trigger, and the selection
     * listener that fills downloadList.
     */
    private void initViews() {
        tService.setText("");
        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPullToRefreshFrame);
        // A refresh shows its spinner for at least 1000 ms and the header takes 300 ms to close.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                if (!isLoading) {
                    if (DateAppUtils.isNetworkAvailable()) {
                        pullRefreshState = 1;
                        photos.clear();

                        // During a running batch the cancel dialog asks the user first, so a
                        // refresh never silently drops a live download; otherwise the selection is
                        // reset. In both cases older messages are then requested.
                        if (downloadList.size()>0&&isDownloading){
                            messageHandler.sendEmptyMessage(2);
                        }else {
                            downloadList.clear();


                            tv_download.setTextColor(Color.parseColor("#cccccc"));
                            tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                            tv_download.setText(getString(R.string.txt_download));
                            t_func.setText(getString(R.string.batch_download));
                            isSelectMode = false;
                            tv_download.setVisibility(View.GONE);
                            adapter.setSelectionMode(isSelectMode);
                            adapter.notifyDataSetChanged();

                        }
                        // Pull-down fetches messages older than firstChatId and merges them into
                        // the list.
                        loadMode = 2;
                        loadData();
                    } else {
                        ToastUtils2.show(R.string.open_network);
                        frame.refreshComplete();
                    }
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

        });
        mRecyclerView.setHasFixedSize(true);
        // The adapter keeps a reference to dateGroups; later loads change that list and then call
        // notifyDataSetChanged.
        adapter = new MomentsByDateAdapter(mContext, dateGroups);
        layoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager linearLayoutManager= (LinearLayoutManager) layoutManager;
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Newer messages are requested only once scrolling has fully stopped at the
                // bottom; the flag is cleared even if no load starts, so a later stop must reach
                // the bottom again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && reachedBottom) {
                    if (!isLoading && hasMore) {
                        loadMode = 3;
                        loadData();
                    }
                    reachedBottom = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                int lastPosition = layoutManager1.findLastVisibleItemPosition();
                int itemCount = layoutManager1.getItemCount();
                if (lastPosition == itemCount - 1 && dy > 0) {
                    reachedBottom = true;
                }
            }
        });
        // collect the selected items for batch download
        adapter.setSelectListener(new OnItemActionListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onAction(View view, int position, String action, int parentPosition) {
                LogUtil.debug("xyz " + action + "position:" + position + " parentPosition：" + parentPosition);
                LogUtil.debug("xyz data url :"+dateGroups.get(parentPosition).photos.get(position).getPhoto());
                if (action.equals("add")) {
                    downloadList.add(dateGroups.get(parentPosition).photos.get(position).getPhoto());

                } else {
                    downloadList.remove(dateGroups.get(parentPosition).photos.get(position).getPhoto());
                }
                LogUtil.debug("xyz download size:" + downloadList.size());
                // Two messages can carry the same content URL; deduplication keeps a single entry,
                // so one removal fully deselects it and the total used for completion counts each
                // URL once.
                removeDuplicates(downloadList);
                if (downloadList.size() > 0) {
                    tv_download.setTextColor(getResources().getColor(R.color.white));
                    tv_download.setBackgroundColor(getResources().getColor(R.color.main_green_color));
                    // With three URLs selected, the download_count string is formatted with "3".
                    tv_download.setText(String.format(getString(R.string.download_count), String.valueOf(downloadList.size())));

                }else {
                    tv_download.setTextColor(Color.parseColor("#cccccc"));
                    tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tv_download.setText(getString(R.string.txt_download));
                }
            }
        });
    }

    /**
     * Keeps the first occurrence of each element in original order, e.g. [a, b, a, c] becomes [a,
     * b, c], and rewrites the list in place so callers holding the same list see the result.
     */
    private void removeDuplicates(List list) {
        // 创建一个Set来跟踪唯一的元素
        Set set = new HashSet();
        // 创建一个新的列表来存储不重复的元素
        List uniqueList = new ArrayList();
        // 遍历原始列表
        for (Object item : list) {
            // 将每个元素添加到Set中，如果返回true则表示元素是新的
            if (set.add(item)) {
                uniqueList.add(item);
            }
        }
        // Refilling the same list instead of returning a new one keeps downloadList the instance
        // that the download callbacks read.
        list.clear();
        list.addAll(uniqueList);
    }

    /**
     * 显示取消或者继续对话框
     *
     */
    private void showCancelDialog() {
        // Shows how far the batch has got, e.g. 2 of 5 finished is formatted as "2/5"; the dialog
        // cannot be dismissed by back, so the user must choose to continue or to cancel.
        LogUtil.debug("xyz showCancelDialog");
        final View contentView = View.inflate(getApplicationContext(), R.layout.layout_download_disminss, null);

        dialogText = contentView.findViewById(R.id.tv_dialog);
        dialogText.setText(String.format(getString(R.string.dialog_cancel_hint),downloadedCount+"/"+downloadList.size()));
        cancelDialog = new AlertDialog.Builder(mContext).setCancelable(false).setView(contentView).setNegativeButton(getResources().getString(R.string.string_continue), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Continuing keeps item clicks disabled so the selection cannot change while files
                // are still arriving.
                adapter.setItemClickEnabled(false);
                dialogInterface.dismiss();
            }
        })
                .setPositiveButton(getResources().getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onClick(DialogInterface dialogInterface, int i) {
                        adapter.setItemClickEnabled(true);
                        // An empty list means the batch already completed while the dialog was
                        // open, so there is nothing to stop.
                        if (downloadList.size() == 0) {
                            dialogInterface.dismiss();
                        } else {
                            // The flag is cleared before cancelAll so callbacks still in flight
                            // stop updating the button text and showing failure toasts.
                            isDownloading = false;
                            downloadList.clear();
                            // Stops the queued and running download tasks, then restores the idle
                            // selection UI just as leaving selection mode does.
                            ThreadUtils.cancelAll();
                            tv_download.setClickable(true);
                            t_func.setText(getString(R.string.batch_download));
                            isSelectMode = false;
                            tv_download.setTextColor(Color.parseColor("#cccccc"));
                            tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                            tv_download.setText(getString(R.string.txt_download));
                            tv_download.setVisibility(View.GONE);
                            adapter.setSelectionMode(isSelectMode);
                            adapter.notifyDataSetChanged();
                            dialogInterface.dismiss();
                        }
                    }
                }).
                create();
        cancelDialog.show();
    }
    /**
     * Built once and reused across batches; it shows the finished layout with the progress bar
     * hidden and can't be closed by back or an outside touch, which is why the handler dismisses
     * it after a delay.
     */
    private void showDownloadProgress() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.LoadingDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_download_progress, null);
            BGAProgressBar progressBar = view.findViewById(R.id.pb);
            LinearLayout lvFinish = view.findViewById(R.id.linear_finish);
            lvFinish.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressDialog.setContentView(view);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

        }
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
    /**
     * Same layout as the cancel dialog but with exit wording; "back" finishes the activity, first
     * clearing the list and calling ThreadUtils.cancelAll when downloads remain.
     */
    private void showExitDialog() {
        final View contentView = View.inflate(getApplicationContext(), R.layout.layout_download_disminss, null);
        dialogText = contentView.findViewById(R.id.tv_dialog);
        dialogText.setText(String.format(getString(R.string.dialog_exit_hint),downloadedCount+"/"+downloadList.size()));
        exitDialog = new AlertDialog.Builder(mContext).setCancelable(false).setView(contentView).setNegativeButton(getResources().getString(R.string.string_continue), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        })
                .setPositiveButton(getResources().getString(R.string.string_back), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (downloadList.size() == 0) {
                            finish();
                        } else {
                            downloadList.clear();
                            ThreadUtils.cancelAll();
                            finish();
                        }
                    }
                }).
                create();
        exitDialog.show();
    }
    /**
     * Handles the back, selection-toggle and download buttons; back and the toggle consult the
     * cancel or exit dialogs only when a batch is actually running.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @OnClick({R.id.b_back,R.id.t_func,R.id.tv_download})
    void click(View view){
        switch (view.getId()){
            case R.id.b_back:
                LogUtil.debug("xyz batchDownload:" + isSelectMode+ " downloadList.size():" + downloadList.size());
                // Exit is confirmed only when a batch with selected items is running; in any other
                // state the screen closes at once.
                if (isSelectMode&& downloadList.size() > 0&&isDownloading) {
                    showExitDialog();
                }else {
                    finish();
                }
                break;

            case R.id.t_func:
                // Entering selection mode shows the download button and lets the adapter show
                // selection controls; leaving it resets the list and button unless a batch is
                // running.
                if (!isSelectMode) {
                    t_func.setText(getString(R.string.cancel)); // 批量下载状态
                    isSelectMode = true;
                    tv_download.setVisibility(View.VISIBLE);
                    adapter.setSelectionMode(isSelectMode);
                    adapter.notifyDataSetChanged();
                } else {
                    if (downloadList.size() > 0&&isDownloading) {
                        messageHandler.sendEmptyMessage(2);
                    }else {
                        downloadList.clear();
                        tv_download.setTextColor(Color.parseColor("#cccccc"));
                        tv_download.setBackgroundColor(Color.parseColor("#ebebeb"));
                        tv_download.setText(getString(R.string.txt_download));
                        t_func.setText(getString(R.string.batch_download));
                        isSelectMode = false;
                        tv_download.setVisibility(View.GONE);
                        adapter.setSelectionMode(isSelectMode);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_download:
                // An empty selection is ignored; the button is made unclickable so a second tap
                // cannot start another batch, and the counter restarts at 0, so for 4 items the
                // text reads "0/4".
                if (downloadList.size() == 0) return;
                tv_download.setClickable(false);
                downloadedCount = 0;
                tv_download.setText(String.format(getString(R.string.download_start),downloadedCount+"/"+downloadList.size()));
                LogUtil.debug("xyz click v");
                messageHandler.sendEmptyMessage(3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * The extension is the text from the last dot, e.g. ".mp4" for a URL ending "clip.mp4"; a URL
     * without any dot makes lastIndexOf return -1 and substring throw on the calling thread before
     * any task is queued.
     */
    private void downloadMedia(final String url) {
        adapter.setItemClickEnabled(false);
                String mediaExt = url.substring(url.lastIndexOf("."));
                final String downloadRelativePath = AppDirs.downloadCacheDir;

                // A timestamp plus a random UUID gives each file in a parallel batch its own name,
                // so downloads started in the same millisecond still do not overwrite each other.
                final String fileName = System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + mediaExt;

                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Per the call's contract, the callback receives a finished file and a
                            // null return marks a non-200 answer; both outcomes raise the shared
                            // counter exactly once.
                            File saved = FileDownloader.download(url, downloadRelativePath, fileName, new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(File downloadedTempFile) {

                                    // Several worker threads can finish together, so the increment
                                    // happens under the activity's monitor and the incremented
                                    // value is kept locally; with 3 files the callbacks see 1, 2
                                    // and 3, and only the one seeing 3 ends the batch.
                                    final int doneCount;
                                    synchronized (GroupDPVActivity.this) {
                                        doneCount = ++downloadedCount;
                                    }
                                    // View changes are posted to the view's thread because this
                                    // callback runs on a worker thread.
                                    tv_download.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isDownloading) {
                                                tv_download.setText(String.format(getString(R.string.download_start), downloadedCount + "/" + downloadList.size()));
                                            }
                                        }
                                    });
                                    // Whichever dialog is open gets its "done/total" text
                                    // refreshed too, so it matches the button while the user
                                    // decides.
                                    if (cancelDialog != null && cancelDialog.isShowing() && dialogText != null) {
                                        dialogText.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialogText.setText(String.format(getString(R.string.dialog_cancel_hint), downloadedCount + "/" + downloadList.size()));
                                            }
                                        });

                                    }
                                    if (exitDialog != null && exitDialog.isShowing() && dialogText != null) {
                                        dialogText.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialogText.setText(String.format(getString(R.string.dialog_exit_hint), downloadedCount + "/" + downloadList.size()));
                                            }
                                        });

                                    }

                                    // Successes and failures both count, so a batch with failed
                                    // files still completes; open dialogs are closed first because
                                    // code 4 resets the state they describe.
                                    if (doneCount == downloadList.size()) {
                                        if (exitDialog != null && exitDialog.isShowing()) {
                                            exitDialog.dismiss();
                                        }
                                        if (cancelDialog != null && cancelDialog.isShowing()) {
                                            cancelDialog.dismiss();
                                        }
                                        messageHandler.sendEmptyMessage(4);
                                    }
                                    // The path is plain string concatenation, so the existence
                                    // check finds the file only when the directory string ends
                                    // with a separator.
                                    File newFile = new File(downloadRelativePath+fileName);

                                    if (newFile.exists()){
                                        // Videos are added as a new row in the external video
                                        // table built by buildVideoValues; other files go through
                                        // insertImage, which adds the image to the gallery; then a
                                        // scan broadcast asks the media scanner to index the file
                                        // path.
                                        if (FileUtils.isVideo(newFile.getAbsolutePath())) {
                                            ContentResolver resolver = getContentResolver();
                                            ContentValues values = buildVideoValues(mContext,newFile, System.currentTimeMillis());
                                            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                        } else {
                                            try {
                                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(),newFile.getAbsolutePath(),fileName,null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFile.getAbsolutePath())));
                                    }
                                }
                            });
                            // An answer other than 200 saves nothing; it counts as a failed file.
                            if (saved == null) {
                                // Turning a null result into an exception sends failed files
                                // through the same counting path as any other error.
                                throw new IOException("HTTP error: " + url);
                            }
                        } catch (Exception e) {
                            // A failure also counts towards completion so the batch can still end;
                            // the toast is shown only while downloading, so a cancelled batch
                            // stays quiet.
                            e.printStackTrace();
                            final int doneCount;
                            synchronized (GroupDPVActivity.this) {
                                doneCount = ++downloadedCount;
                            }
                            rl_rooter.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDownloading) {
                                        ToastUtils2.show(R.string.toast_download_fail);
                                    }
                                    if (doneCount == downloadList.size()) {
                                        if (exitDialog != null && exitDialog.isShowing()) {
                                            exitDialog.dismiss();
                                        }
                                        if (cancelDialog != null && cancelDialog.isShowing()) {
                                            cancelDialog.dismiss();
                                        }
                                        messageHandler.sendEmptyMessage(4);
                                    }
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Title and display name are the file name, the MIME type is fixed as "video/3gp", the taken,
     * modified and added columns all get the same timestamp, and size is the file length in bytes.
     */
    public static ContentValues buildVideoValues(Context context, File tempFile, long timeInMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, tempFile.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, tempFile.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, timeInMillis);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, timeInMillis);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, timeInMillis);
        values.put(MediaStore.Video.VideoColumns.SIZE, tempFile.length());
        return values;
    }

    /**
     * Skips the call while a request is running or when the network is down; otherwise loadMode
     * picks the full, older or newer request.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        if (!DateAppUtils.isNetworkAvailable()) {
            return;
        }
        if (loadMode == 1) {
            loadGroupMessages(currentChildId);
        } else if (loadMode == 2) {
            loadHistoryMessages(currentChildId, firstChatId);
        } else if (loadMode == 3) {
            loadNewMessages(currentChildId, lastChatId);
        }
    }
    /**
     * Requests the whole picture and video list for the group and replaces the local message list
     * with it.
     */
    private synchronized void loadGroupMessages(final long id) {
        ArrayMap<String, String> tempMap = new ArrayMap<>();
        tempMap.put("group_info_id", "" + id);
        tempMap.put("version", "2");
        tempMap.put("pictures_videos", "1");

        // onStart and onFinish surround the request; the adapter is notified only in onFinish, so
        // the groups rebuilt in onSuccess appear once it runs.
        HttpClient.request("/api/group_messages/", tempMap, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public void onFinish() {
                hideLoading();
                // After sorting, index 0 holds the smallest id and the last index the largest;
                // these become the anchors for later history and newer loads.
                if (!messages.isEmpty()) {
                    firstChatId = messages.get(0).getId();
                    lastChatId = messages.get(messages.size() - 1).getId();
                }
                isLoading = false;
                if (mPullToRefreshFrame.isRefreshing()) {
                    mPullToRefreshFrame.refreshComplete();
                }
                adapter.notifyDataSetChanged();
                if (dateGroups != null && dateGroups.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }

                // Only the first full load scrolls toward the end of the day groups, so the newest
                // items come into view.
                if (loadMode == 1 && !dateGroups.isEmpty()) {
                    mRecyclerView.smoothScrollToPosition(dateGroups.size());
                }

                loadStatus = 0;
            }

            @Override
            public void onStart() {
                showLoading();
                isLoading = true;
            }

            @Override
            public List<GroupMessage> parseResponse(String response) {
                // Gson turns the response's top-level JSON array into GroupMessage objects, and
                // Arrays.asList wraps them in a fixed-size list.
                return Arrays.asList(JsonUtils.fromJson(new JsonParser().parse(response).getAsJsonArray(),GroupMessage[].class));

            }

            @Override
            public void onSuccess(List<GroupMessage> entity) {
                loadStatus = 1;
                // Once the list is in, scrolling down to its end may fetch newer messages.
                hasMore = true;
                // The old list is dropped before the new entries are copied in; an empty or null
                // result leaves no messages and therefore no groups.
                messages.clear();
                if (entity != null && entity.size() > 0) {
                    messages.addAll(entity);
                }
                sortMessagesById();
                dateGroups.clear();
                // Messages are grouped by the year and "MMM dd" of the first 10 characters of
                // created_time; two messages from one day and one from the next give two groups,
                // the first holding two photos, in ascending id order.
                for (int i = 0; i < messages.size(); i++) {
                    GroupMessage message = messages.get(i);
                    MomentPhotos photo = new MomentPhotos();
                    photo.setPhoto(message.getContent());
                    // A created_time shorter than 10 characters or one that can't be parsed throws
                    // here, and that message is left out of every group while the others are still
                    // grouped.
                    try {
                        photo.setTakendate(message.getCreated_time().substring(0, 10));
                        photo.setThumb(message.getContent());
                        MomentsByDateAdapter.DateGroup currentMonth = null;
                        boolean exists = false;


                        String dateKey = DateUtils2.formatDate(DateUtils2.parseDate(message.getCreated_time().substring(0, 10)), "yyyy");
                        String dateDetail = DateUtils2.formatDate(DateUtils2.parseDate(message.getCreated_time().substring(0, 10)), "MMM dd");


                        // The loop has no break, but at most one group can match, because a new
                        // group is only added when none already has the same year and day.
                        for (MomentsByDateAdapter.DateGroup month : dateGroups) {
                            if (dateDetail.equals(month.day)&&dateKey.equals(month.year)) {
                                currentMonth = month;
                                currentMonth.photos.add(photo);
                                exists = true;
                            }
                        }
                        if (!exists) {
                            currentMonth = new MomentsByDateAdapter.DateGroup();
                            currentMonth.year = dateKey;
                            currentMonth.day = dateDetail;
                            ArrayList tmpPhotoList = new ArrayList();
                            tmpPhotoList.add(photo);
                            currentMonth.photos = tmpPhotoList;
                            dateGroups.add(currentMonth);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Fetches messages relative to firstChatId (chat_id) for pull-to-refresh and merges them with
     * the ones already held.
     */
    private void loadHistoryMessages(long groupId, final  long chatId ) {
        ArrayMap<String, String> tempMap = new ArrayMap<>();
        tempMap.put("group_info_id", "" + groupId);
        tempMap.put("chat_id", "" + chatId);
        tempMap.put("version", "2");
        tempMap.put("pictures_videos", "1");
        HttpClient.request("/api/group_messages/", tempMap, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public void onStart() {
                showLoading();
                isLoading = true;
            }

            @Override
            public List<GroupMessage> parseResponse(String response) {
                return Arrays.asList(JsonUtils.fromJson(new JsonParser().parse(response).getAsJsonArray(),GroupMessage[].class));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();

                if (!messages.isEmpty()) {
                    firstChatId = messages.get(0).getId();
                    lastChatId = messages.get(messages.size() - 1).getId();
                }
                isLoading = false;
                if (mPullToRefreshFrame.isRefreshing()) {
                    mPullToRefreshFrame.refreshComplete();
                }
                adapter.notifyDataSetChanged();
                if (dateGroups != null && dateGroups.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
                loadStatus = 0;
            }

            @Override
            public void onSuccess(List<GroupMessage> entity) {
                // An empty answer shows a "no more history" toast, but the groups are still
                // rebuilt from the current messages, so the list remains as it was.
                if (entity.isEmpty()) {
                    showToast(R.string.toast_no_more_history);
                } else {
                    addMessages(entity);
                }
                sortMessagesById();
                dateGroups.clear();
                for (int i = 0; i < messages.size(); i++) {
                    GroupMessage message = messages.get(i);
                    MomentPhotos photo = new MomentPhotos();
                    photo.setPhoto(message.getContent());
                    try {
                        photo.setTakendate(message.getCreated_time().substring(0, 10));
                        photo.setThumb(message.getContent());
                        MomentsByDateAdapter.DateGroup currentMonth = null;
                        boolean exists = false;
                        String dateKey = DateUtils2.formatDate(DateUtils2.parseDate(message.getCreated_time().substring(0, 10)), "yyyy");
                        String dateDetail = DateUtils2.formatDate(DateUtils2.parseDate(message.getCreated_time().substring(0, 10)), "MMM dd");

                        for (MomentsByDateAdapter.DateGroup month : dateGroups) {
                            if (dateDetail.equals(month.day)&&dateKey.equals(month.year)) {
                                currentMonth = month;
                                currentMonth.photos.add(photo);
                                exists = true;
                            }
                        }
                        if (!exists) {
                            currentMonth = new MomentsByDateAdapter.DateGroup();
                            currentMonth.year = dateKey;
                            currentMonth.day = dateDetail;
                            ArrayList tmpPhotoList = new ArrayList();
                            tmpPhotoList.add(photo);
                            currentMonth.photos = tmpPhotoList;
                            dateGroups.add(currentMonth);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Sends lastChatId with only_new set to "True" so the server returns messages after the newest
     * one held; these are merged and the day groups are rebuilt.
     */
    private void loadNewMessages(long groupId, final  long chatId ) {
        ArrayMap<String, String> tempMap = new ArrayMap<>();
        tempMap.put("group_info_id", "" + groupId);
        tempMap.put("chat_id", "" + chatId);
        tempMap.put("version", "2");
        tempMap.put("only_new", "True");
        tempMap.put("pictures_videos", "1");
        HttpClient.request("/api/group_messages/", tempMap, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public void onStart() {
                showLoading();
                isLoading = true;
            }

            @Override
            public List<GroupMessage> parseResponse(String response) {
                return Arrays.asList(JsonUtils.fromJson(new JsonParser().parse(response).getAsJsonArray(),GroupMessage[].class));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();

                if (!messages.isEmpty()) {
                    firstChatId = messages.get(0).getId();
                    lastChatId = messages.get(messages.size() - 1).getId();
                }
                isLoading = false;
                if (mPullToRefreshFrame.isRefreshing()) {
                    mPullToRefreshFrame.refreshComplete();
                }
                adapter.notifyDataSetChanged();
                if (dateGroups != null && dateGroups.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
                loadStatus = 0;
            }

            @Override
            public void onSuccess(List<GroupMessage> entity) {

                // Merging skips messages already held, so overlapping pages do not create repeated
                // photos in the groups.
                addMessages(entity);
                if (!entity.isEmpty()) {
                    loadStatus = 1;
                }

                sortMessagesById();
                dateGroups.clear();
                for (int i = 0; i < messages.size(); i++) {
                    GroupMessage message = messages.get(i);
                    MomentPhotos photo = new MomentPhotos();
                    photo.setPhoto(message.getContent());
                    try {
                        photo.setTakendate(message.getCreated_time().substring(0, 10));
                        photo.setThumb(message.getContent());
                        MomentsByDateAdapter.DateGroup currentMonth = null;
                        boolean exists = false;
                        String dateKey = DateUtils2.formatDate(DateUtils2.parseDate(message.getCreated_time().substring(0, 10)), "yyyy");
                        String dateDetail = DateUtils2.formatDate(DateUtils2.parseDate(message.getCreated_time().substring(0, 10)), "MMM dd");
                        for (MomentsByDateAdapter.DateGroup month : dateGroups) {
                            if (dateDetail.equals(month.day)&&dateKey.equals(month.year)) {
                                currentMonth = month;
                                currentMonth.photos.add(photo);
                                exists = true;
                            }
                        }
                        if (!exists) {
                            currentMonth = new MomentsByDateAdapter.DateGroup();
                            currentMonth.year = dateKey;
                            currentMonth.day = dateDetail;
                            ArrayList tmpPhotoList = new ArrayList();
                            tmpPhotoList.add(photo);
                            currentMonth.photos = tmpPhotoList;
                            dateGroups.add(currentMonth);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    /**
     * A message is appended only if it is not already held, as GroupMessage.equals decides; each
     * contains call scans the whole list, so a merge costs the held count times the new count.
     */
    private void addMessages(List<GroupMessage> result) {
        for (GroupMessage m : result) {
            if (!messages.contains(m)) {
                messages.add(m);
            }
        }
    }
    /**
     * Sorts messages by ascending id in place; Collections.sort is stable, and the grouping and
     * first/last anchors both rely on this order.
     */
    private void sortMessagesById() {
        Collections.sort(messages, new Comparator<GroupMessage>() {
            @Override
            public int compare(GroupMessage tempMessage, GroupMessage t1) {
                if (tempMessage.getId() >= t1.getId()) {
                    return 1;
                }
                if (tempMessage.getId() == t1.getId()) {
                    return 0;
                }
                return -1;
            }
        });
    }

}
