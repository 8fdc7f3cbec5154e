/*
 * Shows the current child's photos grouped by calendar day, on two pages fed by different
 * endpoints. showPage and reload reset the paging cursors and call loadData, which picks
 * loadMomentPhotos or loadAttendancePhotos. Each of these turns its response into MomentPhotos,
 * files them into dateGroups through addToGroup, and ends in loadFinished, which redraws the
 * adapter that shares dateGroups. isLoading, hasMore and requestSeq keep one page load in flight
 * and drop answers that belong to an earlier page switch. In select mode the adapter reports
 * picked photos into downloadList; startDownload fetches each one on a background thread, and
 * onOneDownloaded counts completions on the main thread until all are done.
 */
package com.zenvetia.diibear.module.moments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.AttendancePhotoBean;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.GroupDPVActivity;
import com.zenvetia.diibear.module.moments.adapter.MomentsByDateAdapter;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemActionListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 按日期查看照片：两个页签，「活动」是当前孩子动态里的照片，「考勤」是考勤时拍的照片，都按日期分组。
 * Opened from the moments tab title (activity page) and from the attendance confirmation
 * (extra "isAttendance" true: opens on the attendance page). t_func switches batch download on and
 * off, as in the group chat's photo list.
 */
public class MomentsByDateActivity extends BaseActivity {
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.rv_moments)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.text_no_data)
    TextView noDataText;
    @BindView(R.id.title_bar)
    RelativeLayout rl_title_main;
    @BindView(R.id.t_func)
    CustomerTextView t_func;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.rl_rooter)
    RelativeLayout rl_rooter;
    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;
    @BindView(R.id.ll_attendance)
    LinearLayout ll_attendance;

    /**
     * 每页动态条数
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One entry per calendar day, in the order days first appear in responses; the adapter holds
     * this same list, so changes show only after notifyDataSetChanged.
     */
    private final ArrayList<MomentsByDateAdapter.DateGroup> dateGroups = new ArrayList<>();
    private MomentsByDateAdapter adapter;
    private LinearLayoutManager layoutManager;

    // false: 活动照片, true: 考勤照片
    private boolean isAttendance;
    /**
     * Set in a request's onStart and cleared in loadFinished or by showPage; while it is true,
     * loadData and pull-to-refresh start nothing new.
     */
    private boolean isLoading;
    /**
     * Whether a further page is expected: a moments page counts as full at PAGE_SIZE moments, and
     * an attendance page when the response carries a next link.
     */
    private boolean hasMore;
    /**
     * Set by onScrolled when the last row is visible during a downward scroll, and consumed when
     * scrolling stops.
     */
    private boolean reachedBottom;
    // 每次切换页签加一，之前页签的请求返回时不再处理
    private int requestSeq;

    // 活动照片的翻页游标（最后一条动态的 batch id），-1 表示从头开始
    private long lastBatchId = -1;
    // 考勤照片的页码
    private int attendancePage = 1;

    /**
     * Select mode lets the adapter report picked photos; while isDownloading is true, tab
     * switches, refresh and the select toggle are ignored.
     */
    private boolean isSelectMode;
    private boolean isDownloading;
    /**
     * Urls of picked photos, without duplicates; downloadedCount counts finished tasks, whether
     * they succeeded or not, against the size captured when the download starts.
     */
    private final List<String> downloadList = new ArrayList<>();
    private int downloadedCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moments_by_date;
    }

    @Override
    protected void initData() {
        isAttendance = getIntent().getBooleanExtra("isAttendance", false);
        tService.setText(R.string.menu_school_moments);
        t_func.setVisibility(View.VISIBLE);
        t_func.setText(getString(R.string.batch_download));
        tv_download.setVisibility(View.GONE);
        initViews();
        showPage(isAttendance);
    }

    private void initViews() {
        MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPullToRefreshFrame);
        // Keeps the refresh header up for at least 1000 ms and takes 300 ms to close it.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A load already in flight completes the refresh itself, because loadFinished
                // closes any refresh still showing.
                if (isLoading) {
                    return;
                }
                if (!DateAppUtils.isNetworkAvailable()) {
                    ToastUtils2.show(R.string.open_network);
                    frame.refreshComplete();
                    return;
                }
                // 下载进行中不清空列表，只刷新结束
                if (isDownloading) {
                    frame.refreshComplete();
                    return;
                }
                // Selections refer to photos in the list about to be replaced, so select mode is
                // dropped before reloading.
                resetSelectMode();
                reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        adapter = new MomentsByDateAdapter(mContext, dateGroups);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 滚到底部停下后再加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && reachedBottom) {
                    // A bottom reached while a load runs, or after the last page, is simply
                    // discarded.
                    if (!isLoading && hasMore) {
                        loadData(false);
                    }
                    // Cleared either way, so a later stop needs a fresh downward scroll to the end
                    // before it loads again.
                    reachedBottom = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps an upward scroll that merely ends on the last row from counting.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && dy > 0) {
                    reachedBottom = true;
                }
            }
        });
        // 批量下载：按 url 记录选中的照片
        adapter.setSelectListener(new OnItemActionListener() {
            @Override
            public void onAction(View view, int position, String action, int parentPosition) {
                // parentPosition picks the day group and position picks the photo in it; keying by
                // url means the same url picked twice counts once.
                String url = dateGroups.get(parentPosition).photos.get(position).getPhoto();
                if ("add".equals(action)) {
                    if (!downloadList.contains(url)) {
                        downloadList.add(url);
                    }
                } else {
                    downloadList.remove(url);
                }
                showDownloadButton();
            }
        });
    }

    /**
     * 切换页签并从第一页重新加载
     */
    private void showPage(boolean attendance) {
        // Bumping the sequence makes every callback of an older request return early, and
        // isLoading is cleared so the new page can start while that request is still out. For
        // example, a moments request made at seq 3 that answers after a switch to attendance at
        // seq 4 has its onSuccess and onFinish return without touching the list.
        requestSeq++;
        isLoading = false;
        isAttendance = attendance;
        ll_activity.setSelected(!attendance);
        ll_attendance.setSelected(attendance);
        reload();
    }

    private void reload() {
        // Both cursors are reset whichever page is shown, and hasMore stays false until the first
        // page's answer sets it.
        lastBatchId = -1;
        attendancePage = 1;
        hasMore = false;
        loadData(true);
    }

    private void loadData(boolean firstPage) {
        if (isLoading) {
            return;
        }
        // Without a network or a current child no request is made, so loadFinished does not run
        // and the list keeps what it had.
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        if (GlobalState.currentChild == null) {
            return;
        }
        if (isAttendance) {
            loadAttendancePhotos(firstPage);
        } else {
            loadMomentPhotos(firstPage);
        }
    }

    /**
     * 动态里的照片，每页 PAGE_SIZE 条动态，翻页时从最后一条动态的 batch id 往前取（order -1）。
     */
    private void loadMomentPhotos(final boolean firstPage) {
        // The sequence at call time is captured so the callbacks can tell whether a tab switch
        // happened in the meantime.
        final int seq = requestSeq;
        ArrayMap<String, String> params = new ArrayMap<>();
        // Without a cursor (on a first page, or when none has been recorded yet), currentid and
        // order are left out.
        if (!firstPage && lastBatchId != -1) {
            params.put("currentid", lastBatchId + "");
            params.put("order", "-1");
        }
        params.put("number", PAGE_SIZE + "");
        HttpClient.get(String.format("/api/student/%1$d/moments_video/", GlobalState.currentChild.getId()), params, this,
                new HttpClient.ResponseCallback<NetworkBean.GetMomentRsp>() {
                    @Override
                    public void onStart() {
                        // Only a first page shows the full loading indicator; later pages load
                        // behind the list.
                        isLoading = true;
                        if (firstPage) {
                            showLoading();
                        }
                    }

                    @Override
                    public NetworkBean.GetMomentRsp parse(String response) {
                        return JsonUtils.fromJson(response, NetworkBean.GetMomentRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetMomentRsp result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The old groups are cleared only when the first page answers, so they
                        // stay on screen during the request.
                        if (firstPage) {
                            dateGroups.clear();
                        }
                        // A missing body, a status other than 1 or no photos array ends paging; on
                        // a first page the list stays empty.
                        if (result == null || result.status != 1 || result.photos == null) {
                            hasMore = false;
                            return;
                        }
                        for (NetworkBean.Moment moment : result.photos) {
                            // The cursor advances for every moment, including ones without photos,
                            // so the next page starts after the last moment of this one.
                            lastBatchId = moment.batch_id;
                            if (moment.uploaded_photos == null) {
                                continue;
                            }
                            for (NetworkBean.MomentPhoto p : moment.uploaded_photos) {
                                // 拍摄日期为空时按动态的日期归组
                                String date = !TextUtils.isEmpty(p.takendate) ? p.takendate
                                        : !TextUtils.isEmpty(moment.back_date) ? moment.back_date : moment.publish_at;
                                // The date falls back to back_date and then to publish_at, and the
                                // chosen value is also stored as takendate, so each photo carries
                                // the date it was grouped under.
                                MomentPhotos photo = new MomentPhotos();
                                photo.setId(p.id);
                                photo.setPhoto(p.photo);
                                photo.setThumb(p.thumb);
                                photo.setCaption(p.caption);
                                photo.setLocation(p.location);
                                photo.setTakendate(date);
                                addToGroup(date, photo);
                            }
                        }
                        // Counts moments, not photos: 10 moments with any number of photos means
                        // another page may follow, while 9 means this was the last.
                        hasMore = result.photos.length >= PAGE_SIZE;
                    }

                    @Override
                    public void onFinish() {
                        // A stale onFinish must not run loadFinished, which would clear isLoading
                        // and hide the loading indicator of the newer request.
                        if (seq != requestSeq) {
                            return;
                        }
                        loadFinished();
                    }
                });
    }

    /**
     * 考勤照片，按页取，每组是一天（overview_date）的考勤记录。
     */
    private void loadAttendancePhotos(final boolean firstPage) {
        final int seq = requestSeq;
        // The page number sits in the query string; it only moves forward after an answer that
        // reports a next page.
        String url = String.format("/api/student/%1$d/attendance_photos/?page=%2$d",
                GlobalState.currentChild.getId(), attendancePage);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<AttendancePhotoBean>() {
            @Override
            public void onStart() {
                isLoading = true;
                if (firstPage) {
                    showLoading();
                }
            }

            @Override
            public AttendancePhotoBean parse(String response) {
                return JsonUtils.fromJson(response, AttendancePhotoBean.class);
            }

            @Override
            public void onSuccess(AttendancePhotoBean result) {
                if (seq != requestSeq) {
                    return;
                }
                // As with moments, the old groups stay until this first-page answer arrives.
                if (firstPage) {
                    dateGroups.clear();
                }
                // A missing body, data object or results list ends paging without adding anything.
                if (result == null || result.getData() == null || result.getData().getResults() == null) {
                    hasMore = false;
                    return;
                }
                for (AttendancePhotoBean.DataBean.ResultsBean day : result.getData().getResults()) {
                    if (day.getAttendances() == null) {
                        continue;
                    }
                    for (AttendancePhotoBean.DataBean.ResultsBean.AttendancesBean attendance : day.getAttendances()) {
                        // 没有拍照的考勤记录不显示
                        if (TextUtils.isEmpty(attendance.getPhoto())) {
                            continue;
                        }
                        MomentPhotos photo = new MomentPhotos();
                        // A null id is skipped, leaving whatever id a new MomentPhotos starts
                        // with.
                        if (attendance.getId() != null) {
                            photo.setId(attendance.getId());
                        }
                        photo.setPhoto(attendance.getPhoto());
                        // An attendance record has only one image, so it serves as both thumbnail
                        // and full photo, and the recorded_on value goes into the caption.
                        photo.setThumb(attendance.getPhoto());
                        photo.setCaption(attendance.getRecorded_on());
                        photo.setTakendate(day.getOverview_date());
                        addToGroup(day.getOverview_date(), photo);
                    }
                }
                // A non-empty next link means more pages: after page 1 reports one, attendancePage
                // becomes 2 and the next scroll to the bottom asks for page=2.
                hasMore = !TextUtils.isEmpty(result.getData().getNext());
                if (hasMore) {
                    attendancePage++;
                }
            }

            @Override
            public void onFinish() {
                if (seq != requestSeq) {
                    return;
                }
                loadFinished();
            }
        });
    }

    /**
     * 按「年 + MMM dd」归组，同一天的照片放进同一组；日期不是 yyyy-MM-dd 开头的照片跳过。
     */
    private void addToGroup(String date, MomentPhotos photo) {
        // Only the first ten characters, the yyyy-MM-dd part, are parsed, so a value with a time
        // suffix is grouped by its day; shorter or null values drop the photo.
        if (date == null || date.length() < 10) {
            return;
        }
        try {
            Date parsed = DateUtils2.parseDate(date.substring(0, 10));
            String year = DateUtils2.formatDate(parsed, "yyyy");
            String day = DateUtils2.formatDate(parsed, "MMM dd");
            // Groups are matched on both year and month-day, so the same day in different years
            // gets separate groups; the search is linear and new groups go to the end, so their
            // order follows arrival, not date.
            for (MomentsByDateAdapter.DateGroup group : dateGroups) {
                if (day.equals(group.day) && year.equals(group.year)) {
                    group.photos.add(photo);
                    return;
                }
            }
            MomentsByDateAdapter.DateGroup group = new MomentsByDateAdapter.DateGroup();
            group.year = year;
            group.day = day;
            group.photos = new ArrayList<>();
            group.photos.add(photo);
            dateGroups.add(group);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFinished() {
        hideLoading();
        isLoading = false;
        // The header is closed only when this load came from a pull.
        if (mPullToRefreshFrame.isRefreshing()) {
            mPullToRefreshFrame.refreshComplete();
        }
        // Reapplies the current select mode to the new rows before redrawing, and shows the empty
        // text when no day group is left.
        adapter.setSelectionMode(isSelectMode);
        adapter.notifyDataSetChanged();
        noDataText.setVisibility(dateGroups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.b_back, R.id.t_func, R.id.tv_download, R.id.ll_activity, R.id.ll_attendance})
    void click(View view) {
        switch (view.getId()) {
            // Back cancels pending tasks only while a download runs, and finishes the screen in
            // either case.
            case R.id.b_back:
                if (isDownloading) {
                    // 退出时不再保存还没下载完的照片
                    ThreadUtils.cancelAll();
                }
                finish();
                break;
            case R.id.t_func:
                // The select toggle does nothing during a download, so the selection in use cannot
                // be cleared partway through.
                if (isDownloading) {
                    return;
                }
                if (!isSelectMode) {
                    isSelectMode = true;
                    t_func.setText(getString(R.string.cancel));
                    tv_download.setVisibility(View.VISIBLE);
                    showDownloadButton();
                    adapter.setSelectionMode(true);
                    adapter.notifyDataSetChanged();
                } else {
                    resetSelectMode();
                }
                break;
            case R.id.tv_download:
                // Nothing starts with an empty selection or while a download is running.
                if (downloadList.isEmpty() || isDownloading) {
                    return;
                }
                startDownload();
                break;
            case R.id.ll_activity:
                // A tab switch happens only to the other tab and never during a download; select
                // mode is dropped first because its picks belong to the old page.
                if (isAttendance && !isDownloading) {
                    resetSelectMode();
                    showPage(false);
                }
                break;
            case R.id.ll_attendance:
                if (!isAttendance && !isDownloading) {
                    resetSelectMode();
                    showPage(true);
                }
                break;
        }
    }

    /**
     * Besides leaving select mode, this makes the download button clickable again after
     * startDownload disabled it, and greys the button out through showDownloadButton.
     */
    private void resetSelectMode() {
        isSelectMode = false;
        downloadList.clear();
        t_func.setText(getString(R.string.batch_download));
        tv_download.setVisibility(View.GONE);
        tv_download.setClickable(true);
        showDownloadButton();
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * 有选中照片时按钮变绿并显示数量，否则置灰
     */
    private void showDownloadButton() {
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

    private void startDownload() {
        // The flags are set before any task is queued, so clicks, tab switches and refresh are
        // blocked from the start.
        isDownloading = true;
        downloadedCount = 0;
        tv_download.setClickable(false);
        adapter.setItemClickEnabled(false);
        tv_download.setText(String.format(getString(R.string.download_start), downloadedCount + "/" + downloadList.size()));
        // total is fixed here and handed to every task, so progress is measured against the
        // selection size at the start even though resetSelectMode later clears downloadList.
        final int total = downloadList.size();
        // Each url gets its own task on ThreadUtils; the loop walks a copy of the list.
        for (String url : new ArrayList<>(downloadList)) {
            downloadMedia(url, total);
        }
    }

    private void downloadMedia(final String url, final int total) {
        int dot = url.lastIndexOf(".");
        // The extension is everything from the last dot, e.g. photo.jpg gives .jpg; a url without
        // a dot gives no extension.
        final String mediaExt = dot >= 0 ? url.substring(dot) : "";
        final String dir = AppDirs.downloadCacheDir;
        // The time plus a random UUID keeps file names distinct even when several tasks start in
        // the same millisecond.
        final String fileName = System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + mediaExt;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(url, dir, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            saveToGallery(file, fileName);
                        }
                    });
                } catch (Exception e) {
                    // A failure is only logged; the task still reports completion below, so the
                    // count reaches total and the finished toast appears even when some files
                    // failed.
                    LogUtil.debug("download failed: " + url);
                }
                // Progress is posted to the main thread, where the counter and the button text are
                // changed, so all increments happen on one thread.
                tv_download.post(new Runnable() {
                    @Override
                    public void run() {
                        onOneDownloaded(total);
                    }
                });
            }
        });
    }

    /**
     * 下载好的文件登记到系统相册
     */
    private void saveToGallery(File newFile, String fileName) {
        if (!newFile.exists()) {
            return;
        }
        // Videos are inserted into the video collection with values built by GroupDPVActivity;
        // everything else goes through insertImage with fileName as the title.
        if (FileUtils.isVideo(newFile.getAbsolutePath())) {
            ContentResolver resolver = getContentResolver();
            ContentValues values = GroupDPVActivity.buildVideoValues(mContext, newFile, System.currentTimeMillis());
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), newFile.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFile.getAbsolutePath())));
    }

    private void onOneDownloaded(int total) {
        // Completions that arrive late are ignored once no download is marked as running.
        if (!isDownloading) {
            return;
        }
        downloadedCount++;
        tv_download.setText(String.format(getString(R.string.download_start), downloadedCount + "/" + total));
        // With total 3 the button reads 1/3, 2/3 and 3/3; at the third completion the download
        // state is cleared, items become clickable again and select mode ends.
        if (downloadedCount >= total) {
            isDownloading = false;
            adapter.setItemClickEnabled(true);
            showToast(R.string.download_finish);
            resetSelectMode();
        }
    }
}
