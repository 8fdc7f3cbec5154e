/*
 * Builds the home feed for the current child by sending several requests in parallel: moments,
 * happenings, weekly updates, announcements, portfolios, attendance and a payment reminder. Each
 * reply is turned into Common items that are appended to one shared list. The load generation and
 * the pending/completed counters make sure that onRequestFinished sorts the list newest first and
 * refreshes the adapter only when the last request of the current load has returned.
 * Pull-to-refresh and a child change reset everything (mode 1), while scrolling to the bottom
 * loads older items (mode 2) using per-source cursors. Item clicks open detail screens, and praise
 * toggles or returned comment lists patch items in place.
 */
package com.zenvetia.diibear.module.home.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.model.WeeklyUpdate;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.finance.OutstandingBalanceActivity;
import com.zenvetia.diibear.module.home.AttendanceActivity;
import com.zenvetia.diibear.module.home.adapter.CommonAdapter;
import com.zenvetia.diibear.module.message.AnnouncementDetailActivity;
import com.zenvetia.diibear.module.message.HappeningDetailActivity;
import com.zenvetia.diibear.module.message.MainWebActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateDetailActivity;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.module.moments.MomentCommentsActivity;
import com.zenvetia.diibear.module.portfolio.PortfolioDetailActivity;
import com.zenvetia.diibear.module.timetree.PhotoListActivity;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that owns the feed list, its adapter and all request callbacks that fill it; it also
 * receives item clicks from the adapter.
 */
public class HomeFragment extends BaseFragment implements OnItemClickListener{
    @BindView(R.id.ptr_event)
    PtrFrameLayout ptrEvent;
    @BindView(R.id.rv_event)
    RecyclerView rvEvent;
    /**
     * Shown while the first visible item is past position 0; tapping it opens the photo list
     * through click().
     */
    @BindView(R.id.img_float)
    ImageView imgFloat;
    /**
     * Made visible only when a completed load leaves the list empty; hidden again after any load
     * that yields items.
     */
    @BindView(R.id.no_data)
    TextView noDataText;

    /**
     * Request code for the happening detail screen; onActivityResult uses it to copy the read
     * state back into the item.
     */
    private static final int REQ_HAPPENING_DETAIL = 1;
    /**
     * Request code for the comments screen; onActivityResult uses it to replace the moment's
     * comment list and count.
     */
    private static final int REQ_MOMENT_COMMENT = 4;

    // All feed items; new loads are appended and the list is re-sorted by time
    private ArrayList<Common> items = new ArrayList<>();
    /**
     * Created in setupViews over the same items list, so notifying it shows whatever the list
     * holds at that moment.
     */
    private CommonAdapter commonAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Orders items by timestamp, descending. Example: 2000 against 1000 returns -1, so 2000 comes
     * first. Items whose timestamp is 0 sort after every item with a positive timestamp.
     */
    private Comparator<Common> timeComparator = new Comparator<Common>() {
        @Override
        public int compare(Common common, Common t1) {
            long variable_time = 0l;
            long fixed_time = 0l;
            if (common.getTimestamp() != 0) {
                variable_time = common.getTimestamp();
            }
            if (t1.getTimestamp() != 0) {
                fixed_time = t1.getTimestamp();
            }
            if (variable_time > fixed_time) {
                return -1;
            } else if (variable_time < fixed_time) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Set by onScrolled when the last item is visible during a downward scroll. It is consumed and
     * cleared when scrolling stops.
     */
    private boolean scrolledToEnd = false;
    /**
     * True from loadFeed until onRequestFinished has counted every pending request; while true,
     * reaching the bottom starts no further load.
     */
    private boolean isLoading = false;

    // Keep a cursor to Find out which batch we should load next
    private long oldestMomentBatchId = -1;
    private long newestMomentBatchId = -1;

    private long oldestWeeklyUpdateId = -1;
    private long newestWeeklyUpdateId = -1;

    private long oldestAnnouncementId = -1;
    private long newestAnnouncementId = -1;

    /**
     * Page number for portfolios. It starts at 1 and addPortfolios advances it only on a non-empty
     * reply. Page 1 makes the DB save replace stored portfolios.
     */
    private int portfolioPage = 1;

    private long oldestHappeningId = -1;
    private long newestHappeningId = -1;


    // pendingRequest: how many outstanding requests we'll have for the feed for this page
    private int pendingRequests = 0;
    //
    // completedRequests: how many of these requests have finished
    private volatile int completedRequests = 0;
    // loadGeneration: raised for each load; callbacks from an earlier load are ignored
    private int loadGeneration = 0;
    /*
        1: reset, fetching all items
        2: load old items
        3: load new items
    */
    private int loadMode = 1;

    /**
     * Position of an announcement opened in the web screen, or -1 for none. onAnnounceChanged
     * marks that item read and resets the value.
     */
    private int readAnnouncementIndex = -1;

    /**
     * Parses attendance times built from a date part and an HH:mm time joined by a space.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Position of the happening whose detail screen is open; onActivityResult writes the returned
     * read flag into that item.
     */
    private int selectedHappeningIndex = -1;

    /**
     * Format strings with a placeholder for the child's full name. The sign-out string also takes
     * the pick-up value.
     */
    @BindString(R.string.home_msg_sign_in)
    String home_msg_sign_in;
    @BindString(R.string.home_msg_sign_in_maplebear)
    String home_msg_sign_in_maplebear;
    @BindString(R.string.home_msg_sign_out)
    String home_msg_sign_out;

    /**
     * Written by togglePraise, even before its network check, and read in the praise callbacks to
     * find the item to update.
     */
    private int praisePosition;

    /**
     * Configures the pull-to-refresh header, the adapter, the divider and the scroll listener. It
     * must run before loadFeed, because request callbacks notify commonAdapter.
     */
    protected void setupViews() {
        MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(new int[]{getResources().getColor(R.color.main_green_color)});
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(ptrEvent);

        // The header stays open for at least 1000 ms and then closes over 300 ms.
        ptrEvent.setLoadingMinTime(1000);
        ptrEvent.setDurationToCloseHeader(300);
        ptrEvent.setHeaderView(header);
        ptrEvent.addPtrUIHandler(header);
        ptrEvent.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (DateAppUtils.isNetworkAvailable()) {
                    loadMode = 1;
                    items.clear();
                    commonAdapter.notifyDataSetChanged();
                    loadFeed();
                } else {
                    showToast(R.string.open_network);
                    frame.refreshComplete();
                }

            }
        });

        rvEvent.setHasFixedSize(true);
        // The ActionHandler receives comment and praise actions from the adapter as Messages
        // carrying the item position.
        commonAdapter = new CommonAdapter(context, items, new ActionHandler(this), true);
        commonAdapter.setItemClickListener(this);
        commonAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view carries its item position in the tag_int tag. A missing tag or
                // an out-of-range position is ignored.
                Object tag1 = view.getTag(R.id.tag_int);
                if (tag1 == null) {
                    return;
                }
                int index = (int) tag1;
                if (index < 0 || index > items.size() - 1) {
                    return;
                }

                Common model = items.get(index);
                // Payment reminder items open the outstanding balance screen; other types are
                // handled by onItemClick.
                if (model.getType() == "payment") {
                    Intent intent = new Intent(context, OutstandingBalanceActivity.class);
                    startActivity(intent);
                }
            }
        });
        layoutManager = new LinearLayoutManager(context);
        rvEvent.addItemDecoration(new DividerItemDecoration2(context, 1));
        rvEvent.setLayoutManager(layoutManager);
        rvEvent.setAdapter(commonAdapter);
        rvEvent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On returning to the idle state (0) after reaching the end, an older-items load
                // starts unless one is running or the network is off. The flag is cleared either
                // way, so one scroll gesture starts at most one load.
                if (newState == 0 & scrolledToEnd) {
                    if (!isLoading && DateAppUtils.isNetworkAvailable()) {
                        loadMode = 2;
                        loadFeed();
                    }
                    scrolledToEnd = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The floating image is shown once the top item has scrolled out of view.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    imgFloat.setVisibility(View.VISIBLE);
                } else {
                    imgFloat.setVisibility(View.GONE);
                }
                int lastVisibilePostion = layoutManager.findLastVisibleItemPosition();
                int size = layoutManager.getItemCount();
                // Requiring dy > 0 means only a downward scroll that shows the last item marks the
                // end.
                if (lastVisibilePostion == size - 1 && dy > 0) {
                    scrolledToEnd = true;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_old_home;
    }

    @Override
    protected void initData() {
        AppUtils.onFeedInit();
        setupViews();
        loadFeed();
    }

    /**
     * this the top level function to selectively load a feed. Deferring all networking calls to
     * sub methods
     */
    private void loadFeed() {
        // Without a network this returns before any counter or the isLoading flag changes.
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        // Both counters restart for each load; callbacks still arriving from an earlier load
        // carry an older generation and are ignored.
        loadGeneration++;
        completedRequests = 0;
        pendingRequests = 0;
        isLoading = true;

        // Mode 1 starts six counted requests plus the payment reminder. Modes 2 and 3 start five,
        // leaving out attendance and the reminder.
        switch (loadMode) {
            case 1:
                // Reset all cursors and load everything from the start
                AppUtils.onFeedReset();
                // Besides clearing every cursor, the portfolio page goes back to 1, so the DB
                // saves in this load replace stored data.
                portfolioPage = 1;
                oldestMomentBatchId = -1;
                newestMomentBatchId = -1;
                oldestWeeklyUpdateId = -1;
                newestWeeklyUpdateId = -1;
                oldestAnnouncementId = -1;
                newestAnnouncementId = -1;
                portfolioPage = 1;
                oldestHappeningId = -1;
                newestHappeningId = -1;
                // A cursor of -1 and order 0 send only number=3, which asks for the latest batch.
                loadMoments(-1, 0);
                loadHappenings(-1, 0);
                loadWeeklyUpdates("getWeeklyUpdate", -1);
                loadAnnouncements("getAnnouncement", -1);
                loadPortfolios();
                loadAttendance();
                loadPaymentReminder();
                break;
            case 2:
                // Older items use the oldest cursor with order -1. If the cursor is still -1,
                // currentid is omitted.
                loadMoments(oldestMomentBatchId, -1);
                loadHappenings(oldestHappeningId, -1);
                loadWeeklyUpdates("getOldWeeklyUpdate", oldestWeeklyUpdateId);
                loadAnnouncements("getOldAnnouncement", oldestAnnouncementId);
                // Portfolios page by number instead of by cursor; addPortfolios has already
                // advanced the page after the last non-empty reply.
                loadPortfolios();
                break;
            case 3:
                AppUtils.onFeedLoadNew();
                loadMoments(newestMomentBatchId, 0);
                loadHappenings(newestHappeningId, 0);
                loadWeeklyUpdates("getNewWeeklyUpdate", newestWeeklyUpdateId);
                loadAnnouncements("getNewAnnouncement", newestAnnouncementId);
                loadPortfolios();
                break;
        }
    }

    /**
     * Load the current page of portfolios and store it in the DB.
     */
    private void loadPortfolios() {
        pendingRequests += 1;
        showLoading();
        long studentId = GlobalState.currentChild.getId();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", portfolioPage + "");

        // The student id fills the %1$d slot, e.g. id 42 gives /api/student/42/portfoliov2new/.
        String url = String.format("/api/student/%1$d/portfoliov2new/", studentId);
        final int generation = loadGeneration;
        HttpClient.getWithParams(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetPortfolioRsp>() {
            @Override
            public void onComplete() {
                // A current load counts the request through onRequestFinished, which also hides
                // the spinner. A stale load only hides the spinner, so every showLoading still
                // gets a matching hide.
                if (generation == loadGeneration) {
                    onRequestFinished();
                } else {
                    hideLoading();
                }
            }

            @Override
            public NetworkBean.GetPortfolioRsp parse(String resStr) {
                NetworkBean.GetPortfolioRsp response = JsonUtils.fromJson(resStr, NetworkBean.GetPortfolioRsp.class);
                if (generation == loadGeneration) {
                    // The reply is saved only for the current generation; page 1 passes true to
                    // the save, otherwise the page is added to stored data.
                    dbManager.savePortfolio(response, portfolioPage == 1);
                }
                return response;
            }

            @Override
            public void onSuccess(final NetworkBean.GetPortfolioRsp rsp) {
                if (generation != loadGeneration) {
                    return;
                }
                // Converts the portfolios to feed items and advances the page counter.
                addPortfolios(rsp);
            }

            @Override
            public void onError(int error_code, String msg, String s) {

            }
        });

    }


    /**
     * Load weekly updates and store them in the DB when the request succeeds.
     *
     * @param type: type of event. Possible values are:
     *              1. getOldWeeklyUpdate: fetch the items older than currentid
     *              2. getNewWeeklyUpdate: fetch the items newer than currentid
     *              3. getWeeklyUpdate: fetch the latest items
     * @param currentid: the cursor id, or -1 for none
     */

    private void loadWeeklyUpdates(String type, final long currentid) {
        // Counts the request and shows the spinner before building the query.
        pendingRequests += 1;
        showLoading();

        long student_id = GlobalState.currentChild.getId();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("number", "3");
        // A cursor is sent only for the new/old variants when one exists. Example:
        // getOldWeeklyUpdate with 57 gives number=3, currentid=57, order=-1, while getWeeklyUpdate
        // sends only number=3.
        if (type.equals("getNewWeeklyUpdate") && currentid != -1) {
            params.put("currentid", currentid + "");
        } else if (type.equals("getOldWeeklyUpdate") && currentid != -1) {
            params.put("currentid", currentid + "");
            params.put("order", "-1");
        }
        String url = String.format(Locale.getDefault(), "/api/student/%1$d/weeklyupdate/", student_id);

        final int generation = loadGeneration;
        HttpClient.getWithParams(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetWeeklyUpdateRsp>() {
            @Override
            public void onComplete() {
                if (generation == loadGeneration) {
                    onRequestFinished();
                } else {
                    hideLoading();
                }
            }

            @Override
            public NetworkBean.GetWeeklyUpdateRsp parse(String resStr) {
                NetworkBean.GetWeeklyUpdateRsp response = JsonUtils.fromJson(resStr, NetworkBean.GetWeeklyUpdateRsp.class);
                // Only status 1 replies are stored. During a full reload (mode 1) the save is told
                // to replace existing rows.
                if (response.status == 1) {
                    dbManager.saveWeeklyUpdate(response, loadMode == 1);
                }
                return response;
            }

            @Override
            public void onSuccess(final NetworkBean.GetWeeklyUpdateRsp rsp) {
                // Items are added only for the current load and a successful status.
                if (generation == loadGeneration && rsp.status == 1) {
                    addWeeklyUpdates(rsp);
                }
            }

            @Override
            public void onError(int error_code, String msg, String s) {

            }
        });
    }

    /**
     * Load announcements and store them in the DB when the request succeeds.
     *
     * @param type: type of event. Possible values are:
     *              1. getOldAnnouncement: fetch the items older than currentid
     *              2. getNewAnnouncement: fetch the items newer than currentid
     *              3. getAnnouncement: fetch the latest items
     * @param currentid: the cursor id, or -1 for none
     */
    private void loadAnnouncements(String type, final long currentid) {
        // Counts the request and shows the spinner, like the other loaders.
        pendingRequests += 1;
        showLoading();

        long studentId = GlobalState.currentChild.getId();
        String url = String.format("/api/parentcommunication/%1$d/announcement/", studentId);

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("number", "3");
        // The older variant adds order=-1 next to the cursor; the newer variant sends only the
        // cursor; the plain variant sends neither.
        if (type.equals("getOldAnnouncement") && currentid != -1) {
            params.put("currentid", currentid + "");
            params.put("order", "-1");
        } else if (type.equals("getNewAnnouncement") && currentid != -1) {
            params.put("currentid", currentid + "");
        }

        final int generation = loadGeneration;
        HttpClient.getWithParams(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetAnnouncementRsp>() {
            @Override
            public void onComplete() {
                if (generation == loadGeneration) {
                    onRequestFinished();
                } else {
                    hideLoading();
                }
            }

            @Override
            public NetworkBean.GetAnnouncementRsp parse(String resStr) {
                NetworkBean.GetAnnouncementRsp response = JsonUtils.fromJson(resStr, NetworkBean.GetAnnouncementRsp.class);
                // Stores status 1 replies, replacing existing rows during a full reload.
                if (response.status == 1) {
                    dbManager.saveAnnouncement(response, loadMode == 1);
                }

                return response;
            }

            @Override
            public void onSuccess(final NetworkBean.GetAnnouncementRsp rsp) {
                // Adds the announcements to the list only for the current load and a status of 1.
                if (generation == loadGeneration && rsp.status == 1) {
                    addAnnouncements(rsp);
                }
            }

            @Override
            public void onError(int error_code, String msg, String s) {

            }
        });
    }

    /**
     * Load happenings and store them in the DB when the request succeeds.
     *
     * @param batchId: the cursor id, or -1 to fetch the latest 3
     * @param order:   -1 to fetch the items older than batchId
     */
    private void loadHappenings(long batchId, int order) {
        // Counts the request and shows the spinner before building the query.
        pendingRequests += 1;
        showLoading();

        long studentId = GlobalState.currentChild.getId();
        String url = String.format("/api/student/%1$d/happenings/", studentId);

        ArrayMap<String, String> params = new ArrayMap<>();
        // Example: batchId 120 with order -1 gives currentid=120, number=3, order=-1; batchId -1
        // with order 0 gives only number=3.
        if (batchId != -1) {
            params.put("currentid", batchId + "");
        }
        params.put("number", "3"); // Only three at a time
        if (order == -1) {
            params.put("order", Integer.toString(order));
        }

        final int generation = loadGeneration;
        HttpClient.getWithParams(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetHappeningsRsp>() {
            @Override
            public void onComplete() {
                if (generation == loadGeneration) {
                    onRequestFinished();
                } else {
                    hideLoading();
                }
            }

            @Override
            public NetworkBean.GetHappeningsRsp parse(String resStr) {
                NetworkBean.GetHappeningsRsp response = JsonUtils.fromJson(resStr, NetworkBean.GetHappeningsRsp.class);
                // Stores status 1 replies, replacing stored happenings during a full reload.
                if (response.status == 1) {
                    dbManager.saveHappening(response, loadMode == 1);
                }

                return response;
            }

            @Override
            public void onSuccess(final NetworkBean.GetHappeningsRsp rsp) {
                if (generation != loadGeneration) {
                    return;
                }
                // addHappenings checks the status itself, so it is called for any
                // current-generation reply.
                addHappenings(rsp);
            }

            @Override
            public void onError(int error_code, String msg, String s) {
            }
        });
    }

    /**
     * Load moments (a.k.a the photos). On success they are stored in the DB and the
     * reply/share/download permissions are saved to the preferences.
     *
     * @param currentid: the cursor batch id, or -1 to fetch the latest 3 photos
     * @param order:     -1 to fetch the items older than currentid
     */
    private void loadMoments(final long currentid, final int order) {
        // Unlike the other loaders, moments are stored in the DB from onSuccess, after the
        // generation check, instead of from parse.
        pendingRequests += 1;
        showLoading();

        long studentId = GlobalState.currentChild.getId();
        String url = String.format("/api/student/%1$d/moments_video/", studentId);

        ArrayMap<String, String> params = new ArrayMap<>();
        // The cursor is omitted while -1, and order is sent only when it is -1, as in
        // loadHappenings.
        if (currentid != -1) {
            params.put("currentid", "" + currentid);
        }
        params.put("number", "3"); // Only three at a time
        if (order == -1) {
            params.put("order", order + "");
        }

        final int generation = loadGeneration;
        HttpClient.getWithParams(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetMomentRsp>() {
            @Override
            public void onComplete() {
                if (generation == loadGeneration) {
                    onRequestFinished();
                } else {
                    hideLoading();
                }
            }

            @Override
            public NetworkBean.GetMomentRsp parse(String resStr) {
                return JsonUtils.fromJson(resStr, NetworkBean.GetMomentRsp.class);
            }

            @Override
            public void onSuccess(final NetworkBean.GetMomentRsp rsp) {
                if (generation != loadGeneration) {
                    return;
                }
                if (rsp != null && rsp.status == 1) {
                    dbManager.saveMoments(rsp, loadMode == 1);
                    // Each permission is stored as true only when its reply field equals 1. The
                    // GlobalState fields are then read back from the stored preference values.
                    PrefsUtil.putBoolean("Properties_Canreply", rsp.canReply == 1);
                    PrefsUtil.putBoolean("Properties_Canshare", rsp.canShare == 1);
                    GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply", false);
                    GlobalState.isOffline = PrefsUtil.getFlag("Properties_Canshare");
                    PrefsUtil.putBoolean("Properties_allowDownload", rsp.allowDownload == 1);
                    GlobalState.isSyncing = PrefsUtil.getFlag("Properties_allowDownload");
                }
                // Called even when the status is not 1; addMoments checks the status again and
                // then adds nothing.
                addMoments(rsp);
            }

            @Override
            public void onError(int error_code, String msg, String s) {
            }
        });
    }

    /**
     * Returns before any request or counting when no child is selected.
     */
    private void loadPaymentReminder() {
        ChildBean currentStudent = GlobalState.currentChild;
        if (currentStudent == null) {
            return;
        }
        long studentId = currentStudent.getId();
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("studentid", studentId + "");

        final int generation = loadGeneration;
        HttpClient.getWithParams("/api/invoice/homereminder/", params, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onComplete() {
                if (generation == loadGeneration) {
                    onRequestFinished();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onStart() {
                // The spinner and the pending count are raised when the request starts, not when
                // it is sent. The generation check keeps a stale start from raising the counter of
                // a newer load.
                showLoading();

                // counted here so that onRequestFinished waits for this request too
                if (generation == loadGeneration) {
                    pendingRequests++;
                }
            }

            @Override
            public JsonObject parse(String resStr) {
                // Parsed as a generic JSON tree, because only the status, data and date fields are
                // read.
                JsonParser parser = new JsonParser();
                return parser.parse(resStr).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject rsp) {
                // The item is added only for the current load, a status of 1 and a present data
                // field.
                if (generation != loadGeneration || rsp == null || !rsp.has("status") || rsp.get("status").getAsInt() != 1) {
                    return;
                }
                if (!rsp.has("data")) {
                    return;
                }

                String content = rsp.get("data").getAsString();
                Common common = new Common();
                common.setType("payment");
                common.setTitle("payment");

                String dateTime = "";
                if (rsp.has("date")) {
                    dateTime = rsp.get("date").getAsString();
                    // The date is cut to 19 characters to match yyyy-MM-dd'T'HH:mm:ss, dropping
                    // anything after the seconds, such as fractions or a zone.
                    if (dateTime.length() > 19) {
                        dateTime = dateTime.substring(0, 19);
                    }
                }
                common.setDateTime(dateTime);

                common.setDesc(content);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                try {
                    Date datetime = formatter.parse(dateTime);
                    common.setTimestamp(datetime.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Added unsorted; onRequestFinished sorts the whole list once every request has
                // finished.
                items.add(common);
            }

            @Override
            public void onError(int error_code, String msg, String s) {
            }
        });
    }
    /**
     * Adds the loaded moments to the feed and moves the moment cursors
     * according to the load mode.
     */
    private void addMoments(final NetworkBean.GetMomentRsp rsp) {
        // Takes the first photo batch as the newest and the last as the oldest. Example: batch ids
        // [90, 85, 80] in mode 1 set newest 90 and oldest 80; mode 2 moves only oldest to 80; mode
        // 3 moves only newest to 90.
        if (rsp == null) {
            return;
        }

        if (rsp.status == 1 && rsp.photos != null && rsp.photos.length != 0) {
            if (loadMode == 1) {
                oldestMomentBatchId = rsp.photos[rsp.photos.length - 1].batch_id;
                newestMomentBatchId = rsp.photos[0].batch_id;
            } else if (loadMode == 3) {
                newestMomentBatchId = rsp.photos[0].batch_id;
            } else if (loadMode == 2) {
                oldestMomentBatchId = rsp.photos[rsp.photos.length - 1].batch_id;
            }

            Common model;
            for (final NetworkBean.Moment mm : rsp.photos) {
                model = new Common();
                model.setDateTime(mm.publish_at);
                model.setSubmitByUrl(mm.avatar);
                model.setId(mm.batch_id);
                model.setTimestamp(mm.timestamp);
                model.setType("moment");
                model.setComAndObse(mm.comments_and_observations);
                model.setHumanizeZh(mm.publish_at_humanize_zh);
                model.setHumanizeEn(mm.publish_at_humanize_en);

                ArrayList<MomentPhotos> mmList = new ArrayList<>();
                // Each uploaded photo is copied into a MomentPhotos entry for the adapter.
                for (NetworkBean.MomentPhoto photo : mm.uploaded_photos) {
                    MomentPhotos p = new MomentPhotos();
                    p.setCaption(photo.caption);
                    p.setComments(photo.comments);
                    p.setLocation(photo.location);
                    p.setPhoto(photo.photo);
                    p.setTakendate(photo.takendate);
                    p.setThumb(photo.thumb);
                    mmList.add(p);
                }
                model.setpList(mmList);
                model.setSubmitBy(mm.owner_name);
                model.setCommentsCount(mm.comments_count);
                // The server sends is_praised as a number; 1 means the parent has praised the
                // batch.
                model.setPraised(mm.is_praised == 1);
                model.setPraisesCount(mm.praise_count);
                items.add(model);
            }
        }
    }

    /**
     * Cursor logic is similar with Moments
     */
    private void addWeeklyUpdates(final NetworkBean.GetWeeklyUpdateRsp rsp) {
        if (rsp == null) {
            return;
        }

        // The cursors are computed from the whole reply before filtering. An entry without images
        // still moves a cursor even though it is not shown.
        if (rsp.status == 1 && rsp.results != null && rsp.results.length != 0) {
            if (loadMode == 1) {
                oldestWeeklyUpdateId = rsp.results[rsp.results.length - 1].id;
                newestWeeklyUpdateId = rsp.results[0].id;
            } else if (loadMode == 3) {
                newestWeeklyUpdateId = rsp.results[0].id;
            } else if (loadMode == 2) {
                oldestWeeklyUpdateId = rsp.results[rsp.results.length - 1].id;
            }

            Common model;
            for (final NetworkBean.WeeklyUpdate mm : rsp.results) {
                // Weekly updates with no images are left out, because the item needs image_urls[0]
                // as its first URL.
                if (mm.image_urls.length != 0) {
                    model = new Common();
                    model.setDateTime(mm.share_date);
                    model.setSubmitByUrl(mm.submit_by_url);
                    model.setId(mm.id);
                    model.setTimestamp(mm.timestamp);
                    model.setFirstUrl(mm.image_urls[0]);
                    model.setImageUrls(mm.image_urls);
                    model.setTitle(mm.title);
                    model.setWeek(mm.week);
                    model.setType("weeklyupdate");
                    model.setSubmitBy(mm.submit_by_name);
                    items.add(model);
                }

            }
        }
    }

    /**
     * Cursor logic is similar with Moments
     */
    private void addHappenings(final NetworkBean.GetHappeningsRsp rsp) {
        if (rsp == null) {
            return;
        }

        // As with weekly updates, cursors come from the full results before entries without images
        // are skipped.
        if (rsp.status == 1 && rsp.results != null && rsp.results.length != 0) {
            if (loadMode == 1) {
                oldestHappeningId = rsp.results[rsp.results.length - 1].id;
                newestHappeningId = rsp.results[0].id;
            } else if (loadMode == 3) {
                newestHappeningId = rsp.results[0].id;
            } else if (loadMode == 2) {
                oldestHappeningId = rsp.results[rsp.results.length - 1].id;
            }

            Common model;
            for (final NetworkBean.Happening mm : rsp.results) {
                // Happenings with no images are skipped, because images[0] becomes the first URL.
                if (mm.images.length != 0) {
                    model = new Common();
                    model.setDateTime(mm.send_date);
                    model.setFirstUrl(mm.images[0]);
                    model.setId(mm.id);
                    model.setImageUrls(mm.images);
                    model.setSubmitBy(mm.published_by_name);
                    model.setSubmitByUrl(mm.published_by_url);
                    model.setTimestamp(mm.timestamp);
                    model.setTitle(mm.title);
                    model.setType("happenings");
                    model.setRead(mm.isread);
                    model.setPdf(mm.pdf);
                    items.add(model);
                }
            }
        }
    }

    /**
     * Cursor logic is similar with Moments
     */
    private void addAnnouncements(final NetworkBean.GetAnnouncementRsp rsp) {
        if (rsp == null) {
            return;
        }

        // Unlike weekly updates and happenings, every announcement becomes an item, whether or not
        // it has images.
        if (rsp.status == 1 && rsp.results != null && rsp.results.length != 0) {
            if (loadMode == 1) {
                oldestAnnouncementId = rsp.results[rsp.results.length - 1].id;
                newestAnnouncementId = rsp.results[0].id;
            } else if (loadMode == 3) {
                newestAnnouncementId = rsp.results[0].id;
            } else if (loadMode == 2) {
                oldestAnnouncementId = rsp.results[rsp.results.length - 1].id;
            }

            Common model;
            for (final NetworkBean.Announcement mm : rsp.results) {
                model = new Common();
                model.setDateTime(mm.send_date);
                model.setSubmitByUrl(mm.published_by_url);
                model.setId(mm.id);
                model.setTimestamp(mm.timestamp);
                model.setTitle(mm.title);
                model.setContent(mm.content);
                model.setType("announcement");
                model.setSubmitBy(mm.published_by_name);
                model.setH5_url(mm.h5_url);
                model.setCenter_logo(mm.center_logo);
                model.setText(mm.text);
                model.setKind(mm.kind);
                model.setRead_ornot(mm.read_ornot);

                // A null attachment array yields an empty list, so each announcement item carries
                // a non-null list for the web screen bundle.
                ArrayList<Common.AnnAttachment> attachments = new ArrayList<>();
                if (mm.attachments != null) {
                    for (NetworkBean.Attachment attachObj : mm.attachments) {
                        Common.AnnAttachment attachment = new Common.AnnAttachment();
                        attachment.setName(attachObj.name);
                        attachment.setUrl(attachObj.url);
                        attachments.add(attachment);
                    }
                }
                model.setAttachments(attachments);

                items.add(model);
            }
        }
    }

    /**
     * Adds the loaded portfolios to the feed and advances the page on success
     */
    private void addPortfolios(final NetworkBean.GetPortfolioRsp rsp) {
        if (rsp == null) {
            return;
        }

        // Portfolios have no cursors. The page advances only after a non-empty reply, so an empty
        // page is requested again on the next scroll load.
        if (rsp.status == 1 && rsp.portfolios != null && rsp.portfolios.length != 0) {
            Common model;
            for (final NetworkBean.PortfolioDetail mm : rsp.portfolios) {
                // Entries with no portfolio images are skipped, because portfolio[0] becomes the
                // first URL.
                if (mm.portfolio.length != 0) {
                    model = new Common();
                    model.setFirstUrl(mm.portfolio[0]);
                    model.setId(mm.id);
                    model.setImageUrls(mm.portfolio);
                    model.setTerm(mm.term);
                    model.setYear(mm.year);
                    model.setDateTime(mm.last_update);
                    model.setSubmitBy(mm.author_name);
                    model.setSubmitByUrl(mm.author_url);
                    model.setType("portfolio");
                    model.setTimestamp(mm.timestamp);
                    model.setContent(mm.content);
                    items.add(model);
                }
            }
            portfolioPage += 1;
        }
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it alive. what 1
     * opens comments and what 2 toggles praise for the position in obj.
     */
    private class ActionHandler extends Handler {
        private WeakReference<HomeFragment> fragmentRef;

        public ActionHandler(HomeFragment feedFragment) {
            fragmentRef = new WeakReference<HomeFragment>(feedFragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            final HomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            int action = msg.what;
            // obj is expected to hold an Integer item position.
            int position = (Integer) msg.obj;

            switch (action) {
                case 1:
                    fragment.openMomentComments(position);
                    break;
                case 2:
                    fragment.togglePraise(position);
                    break;
            }
        }
    }

    // Called when one feed request finishes; once all have, the feed is sorted and shown
    private void onRequestFinished() {
        // Every finished request hides one spinner. Only the request that brings completedRequests
        // up to pendingRequests runs the final sort and refresh.
        completedRequests += 1;
        hideLoading();
        if (completedRequests == pendingRequests) {
            isLoading = false; // reset the loading flag so scrolling can load more again
            // Processed all queued calls
            Collections.sort(items, timeComparator);
            if (loadMode == 1) {
                // Closes the pull-to-refresh header only for full reloads, the only mode started
                // from the header.
                ptrEvent.refreshComplete();
            }
            commonAdapter.notifyDataSetChanged();
            if (items.size() <= 0) {
                showToast(R.string.no_data);
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the moment's fields into a Moments object for the comments screen. The updated
     * comment list comes back through onActivityResult with REQ_MOMENT_COMMENT.
     */
    public void openMomentComments(int position) {
        Common item = items.get(position);
        Bundle bundle = new Bundle();
        Moments moment = new Moments();

        moment.setPublishAt(item.getDateTime());
        moment.setAvatar(item.getSubmitByUrl());
        moment.setcList(item.getcList());
        moment.setOwnerName(item.getSubmitBy());
        moment.setBatchId(item.getId());
        moment.setHumanizeZh(item.getHumanizeZh());
        moment.setHumanizeEn(item.getHumanizeEn());
        bundle.putSerializable("moment_comment", moment);
        bundle.putString("fromPage", getString(R.string.title_feed));
        Intent i = new Intent(context, MomentCommentsActivity.class);
        i.putExtras(bundle);
        startActivityForResult(i, REQ_MOMENT_COMMENT);
    }

    @OnClick
    void click(View view){
        // Only the floating image is handled; it opens the photo list.
        int id = view.getId();
        if (id == R.id.img_float) {
            Intent intent = new Intent(context, PhotoListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onChildChanged() {
        loadMode = 1;
        items.clear();
        commonAdapter.notifyDataSetChanged();
        loadFeed();
    }

    /**
     * Chooses the unpraise or praise endpoint from the item's current praised state. On a status 1
     * reply, the item at praisePosition takes the new state and the count from the server.
     */
    public void togglePraise(final int position) {
        praisePosition = position;
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();
        Common childCommon = items.get(position);
        if (childCommon.isPraised()) {
            String url = String.format("/api/photobatch/%1$d/unpraise/", childCommon.getId());
            HttpClient.post(url, this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onComplete() {
                    hideLoading();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parse(String resStr) {
                    return JsonUtils.fromJson(resStr, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(final NetworkBean.PostToPraiseRsp response) {
                    if (response.status == 1) {
                        items.get(praisePosition).setPraised(false);
                        items.get(praisePosition).setPraisesCount(response.praise_count);
                        // Adapter positions are one ahead of list indices here, so index position
                        // maps to adapter row position + 1.
                        commonAdapter.notifyItemChanged(position + 1);
                    }
                }
            });

        } else {
            String url = String.format("/api/photobatch/%1$d/praise/", childCommon.getId());
            HttpClient.post(url, this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onComplete() {
                    hideLoading();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parse(String resStr) {
                    return JsonUtils.fromJson(resStr, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(final NetworkBean.PostToPraiseRsp response) {
                    if (response.status == 1) {
                        items.get(praisePosition).setPraised(true);
                        items.get(praisePosition).setPraisesCount(response.praise_count);
                        commonAdapter.notifyItemChanged(position + 1);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Copies the detail screen's hasMarkRead flag into the happening remembered by
            // onItemClick, then forgets the index.
            if (requestCode == REQ_HAPPENING_DETAIL) {

                boolean hasMarkRead = data.getBooleanExtra("hasMarkRead", false);
                items.get(selectedHappeningIndex).setRead(hasMarkRead);
                selectedHappeningIndex = -1;
            } else if (requestCode == REQ_MOMENT_COMMENT) {
                if (data == null || data.getExtras() == null) return;
                Bundle backBundle = data.getExtras();
                if (backBundle == null) return;
                // The batch id arrives as a long and is cast to int before it is compared with the
                // item ids.
                int batchId = (int) backBundle.getLong("moment_id");
                ArrayList list = (ArrayList) backBundle.getSerializable("comments_list");
                // Only the first moment item with that batch id gets the returned list and its
                // size as the new comment count.
                for (Common instance: items) {
                    if (instance.getId() == batchId && "moment".equals(instance.getType())) {
                        instance.setcList(list);
                        instance.setCommentsCount(list.size());
                        commonAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnounceChanged(AnnounceChangedEvent message) {
        if (readAnnouncementIndex != -1) {
            items.get(readAnnouncementIndex).setRead_ornot(1);
            readAnnouncementIndex = -1;
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A negative position comes from the row before the items and opens the photo list.
        if (position < 0) {
            ActivityNavigator.open(context, PhotoListActivity.class);
            return;
        }
        Common common = items.get(position);
        String fromPage = getString(R.string.title_feed);
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", fromPage);

        // Announcements without an H5 URL open the native detail screen with the Common item
        // itself. Announcements with an H5 URL open the web screen with the URL, logo, text and
        // attachments.
        if ("announcement".equals(common.getType())) {
            if (StringUtils2.isEmpty(common.getH5_url())) {
                bundle.putSerializable("hanppeningvo", items.get(position));
                ActivityNavigator.Builder builder = new ActivityNavigator.Builder(HomeFragment.this);
                builder.target(AnnouncementDetailActivity.class);
                builder.extras(bundle);
                builder.build().start();
            } else {
                // remembered so the read state can be updated when the announcement is read
                readAnnouncementIndex = position;
                Bundle ebundle = new Bundle();
                ebundle.putString("url", common.getH5_url());
                ebundle.putString("url_image", common.getCenter_logo());
                ebundle.putString("title", common.getTitle());
                ebundle.putString("content", common.getText());
                ebundle.putParcelableArrayList("list", common.getAttachments());
                ebundle.putSerializable("data", common);
                openActivity(MainWebActivity.class, ebundle);
            }
        } else if ("happenings".equals(common.getType())) {
            Happening vo = new Happening();
            vo.setId(common.getId());
            vo.setImages(common.getImageUrls());
            vo.setPublished_by_url(common.getSubmitByUrl());
            vo.setPublished_by(common.getSubmitBy());
            vo.setSend_date(common.getDateTime());
            vo.setTitle(common.getTitle());
            vo.setRead(common.isRead());
            vo.setPdf(common.getPdf());
            bundle.putSerializable("hanppeningvo", vo);
            selectedHappeningIndex = position;
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(
                HomeFragment.this);
            builder.target(HappeningDetailActivity.class);
            builder.requestCode(REQ_HAPPENING_DETAIL);
            builder.extras(bundle);
            builder.build().start();
        } else if ("portfolio".equals(common.getType())) {
            Portfolio portfolio = new Portfolio();
            portfolio.setImages(common.getImageUrls());
            portfolio.setPublishedBy(common.getSubmitBy());
            portfolio.setPublishTime(common.getDateTime());
            portfolio.setAvatarUrl(common.getSubmitByUrl());
            portfolio.setTerm(common.getTerm());
            portfolio.setYear(common.getYear());
            bundle.putSerializable("portfolio", portfolio);
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(
                HomeFragment.this);
            builder.target(PortfolioDetailActivity.class);
            builder.extras(bundle);
            builder.build().start();
        } else if ("weeklyupdate".equals(common.getType())) {
            WeeklyUpdate weeklyUpdate = new WeeklyUpdate();
            weeklyUpdate.setImage_urls(common.getImageUrls());
            weeklyUpdate.setShare_date(common.getDateTime());
            weeklyUpdate.setSubmit_by(common.getSubmitBy());
            weeklyUpdate.setSubmit_by_url(common.getSubmitByUrl());
            weeklyUpdate.setTitle(common.getTitle());
            weeklyUpdate.setWeek(common.getWeek());
            bundle.putSerializable("weeklyUpdate", weeklyUpdate);
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(
                HomeFragment.this);
            builder.target(WeeklyUpdateDetailActivity.class);
            builder.extras(bundle);
            builder.build().start();
        } else if ("attendance".equals(common.getType())) {
            LogUtil.debug("dev TYPE_ATTENDANCE");
            ActivityNavigator.Builder
                builder = new ActivityNavigator.Builder(HomeFragment.this);
            builder.target(AttendanceActivity.class);
            builder.build().start();
        }
    }

    /**
     * Counts the request at once, while the spinner appears in onStart. The date parameter is
     * today's date in yyyy-MM-dd, appended directly to the URI.
     */
    private void loadAttendance() {
        pendingRequests += 1;
        final String today = DateUtils2.format(new Date(), "yyyy-MM-dd");
        long studentId = GlobalState.currentChild.getId();

        String uri = String.format("/api/student/%1$s/attendance_day/", studentId);
        uri += "?date=" + today;
        final int generation = loadGeneration;
        HttpClient.get(uri, this, new HttpClient.ResponseCallback<NetworkBean.GetAttendanceRsp>() {
            @Override
            public void onComplete() {
                if (generation == loadGeneration) {
                    onRequestFinished();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.GetAttendanceRsp parse(String resStr) {
                return JsonUtils.fromJson(resStr, NetworkBean.GetAttendanceRsp.class);
            }

            @Override
            public void onSuccess(final NetworkBean.GetAttendanceRsp rsp) {
                // Only the first overview is read, and nothing is added unless it has records.
                if (generation != loadGeneration || rsp.status != 1 || rsp.overviews == null || rsp.overviews.length <= 0) {
                    return;
                }
                NetworkBean.Overviews overviews = rsp.overviews[0];
                if (overviews.records == null || overviews.records.length <= 0) {
                    return;
                }
                for (NetworkBean.Records record : overviews.records) {
                    if (!TextUtils.isEmpty(record.attendance_type)) {
                        Common common = new Common();
                        common.setType("attendance");
                        common.setTitle("attendance");
                        // Spaces are removed and case is ignored, so "Sign In" matches SignIn.
                        // Other attendance types get an item with no description.
                        if (record.attendance_type.replace(" ", "").equalsIgnoreCase("SignIn")) {
                            common.setDesc(String.format(home_msg_sign_in, GlobalState.currentChild.getFullname()));
                        } else if (record.attendance_type.replace(" ", "").equalsIgnoreCase("SignOut")) {
                            common.setDesc(String.format(home_msg_sign_out, GlobalState.currentChild.getFullname(), record.pick_up));
                        }
                        // Joins the overview date with the record's time to match dateTimeFormat.
                        String dateTime = rsp.overviews[0].date + " " + record.recorded_on;

                        // If the time cannot be parsed, the timestamp stays 0 and the comparator
                        // puts the item after all timed items.
                        long timestamp = 0;
                        try {
                            Date datetime = dateTimeFormat.parse(dateTime);
                            timestamp = datetime.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        common.setTimestamp(timestamp);
                        // The record image, when present, becomes the item's only image URL.
                        if (!TextUtils.isEmpty(record.imageurl)) {
                            common.setImageUrls(new String[]{record.imageurl});
                        }
                        common.setDateTime(dateTime);
                        items.add(common);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg, String s) {
            }
        });
    }
}
