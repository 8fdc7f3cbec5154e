/*
 * Shows one child's sleep records as a paged, newest-first list with sticky day headers, loaded
 * from the infant-tracking activity endpoint with activity_type 1. initData wires the views
 * through initViews and then calls loadActivities, whose callback appends each page to the shared
 * activities list, re-sorts it and posts message 1011 so the handler toggles the empty-state text.
 * A "chang_child" broadcast, registered in onAttach and unregistered in onDetach, goes through the
 * handler to clear the list, reset paging and reload. Pull-to-refresh resets paging and sets
 * refreshing so the next successful response replaces the list instead of extending it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 睡眠记录
 */

public class SleepFragment
    extends BaseFragment

{


  private StickyRecyclerHeadersDecoration headerDecoration;
  @BindView(R.id.rv_moment)
  RecyclerView rvActivityList;
  @BindView(R.id.ref_swiperefreshlayout)
  SwipeRefreshLayout refreshLayout;
  @BindView(R.id.text_no_data)
  TextView noDataText;
  /**
   * Id of the last item in the most recent non-empty page; -1 means none yet, and any value above
   * zero is sent as current_id on the next request.
   */
  private long lastItemId = -1;
  /**
   * Total from the response's count field; stays -1 until a response carries one and is set back
   * to -1 by resetPaging.
   */
  int totalCount = -1;
  /**
   * Page number placed in the query string; loadNextPage only ever moves it from 1 to 2, and
   * resetPaging returns it to 1.
   */
  private int page = 1;
  /**
   * Set by pull-to-refresh; while true the loading overlay is skipped and the next successful page
   * replaces the list contents.
   */
  private boolean refreshing = false;
  private ActivityListAdapter adapter;
  /**
   * Item count at which the scroll listener last armed itself; it lives on the fragment, so every
   * EndlessScrollListener instance reads and writes the same value.
   */
  private int loadedCount = 0;
  /**
   * Passed to the adapter in the constructor; the handler, the request callback and both click
   * listeners read and change this one list.
   */
  private ArrayList<ActivityItem> activities;
  private static SleepFragment instance;

  /**
   * Reacts only to the "chang_child" action and hands the work to the handler as message 101
   * rather than reloading inside onReceive.
   */
  private BroadcastReceiver childChangedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("chang_child".equals(action)) {
        handler.sendEmptyMessage(101);
      }
    }
  };
  /**
   * Message 101 clears the list, resets paging and reloads for a newly selected child; 1011 runs
   * after each load and shows the no-data text when the list is empty, otherwise the list.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);

      switch (msg.what) {
        case 101:
          activities.clear();
          resetPaging();
          loadActivities();
          break;
        case 1011:
          if (activities.size()==0){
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

  /**
   * Lazily creates one shared instance, checking for null both outside and inside the class lock
   * so only the first caller constructs it.
   */
  public static SleepFragment getInstance() {
    if (instance == null) {
      synchronized (SleepFragment.class) {
        if (instance == null) {
          instance = new SleepFragment();

        }
      }
    }
    return instance;
  }

  /**
   * Parses both "yyyy-MM-dd HH:mm" strings and subtracts them, for example 21:30 to 23:45 on the
   * same day gives 8,100,000 ms; a parse failure on either string returns 0, so that record adds
   * nothing to a total.
   */
  private long getDurationMillis(String beginTime, String endTime) {
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    Date begin = null;
    Date end = null;
    try {
      begin = df.parse(beginTime);
      end = df.parse(endTime);

    } catch (ParseException e) {
      e.printStackTrace();
      return 0;
    }

    long between = (end.getTime() - begin.getTime());

    return between;
  }

  /**
   * Builds the request: page and a fixed page size of 50 go in the URL, while activity type, the
   * current child's id and an optional current_id cursor go in the JSON body.
   */
  private void loadActivities() {
    StringBuffer requestUrl = new StringBuffer().append("/api/infanttracking/activity/listactivity/")
        .append("?page=")
        .append(page)
        .append("&page_size=")
        .append(50);
    JsonObject requestJson = new JsonObject();
    // After the first page the cursor is the id of the last item now in the list, which assumes
    // the list is not empty at that point.
    if (1 != page) {
      requestJson.addProperty("current_id", String.valueOf(activities.get(activities.size() - 1).getId()));
    }
    requestJson.addProperty("activity_type", String.valueOf(1));
    JsonArray studentids = new JsonArray();
    studentids.add(GlobalState.currentChild.getId());
    requestJson.add("studentid", studentids);
    // A later addProperty with the same key replaces the earlier value, so a known lastItemId
    // overrides the list-based cursor.
    if (lastItemId > 0) {
      requestJson.addProperty("current_id", String.valueOf(lastItemId));
    }
    HttpClient.request(requestUrl.toString(), requestJson, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
      @Override
      public void onComplete() {
        hideLoading();
        if (refreshing) {
          refreshLayout.setRefreshing(false);
          refreshing = false;
        }
      }

      @Override
      public void onStart() {
        if (!refreshing) {
          showLoading();
        }
      }

      @Override
      public ArrayList<ActivityItem> parseResponse(String result) {
        // Returns null when there is no results array, which makes onSuccess skip the list update;
        // count, when present, is stored regardless.
        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
        if (jsonObject.has("count")) {
          totalCount = jsonObject.get("count").getAsInt();
        }
        if (jsonObject.has("results")) {
          ActivityItem[] items = JsonUtils.fromJson(jsonObject.get("results").getAsJsonArray(), ActivityItem[].class);
          List<ActivityItem> list = Arrays.asList(items);
          return new ArrayList<>(list);
        }
        return null;
      }

      @Override
      public void onSuccess(ArrayList<ActivityItem> items) {
        if (items != null) {
          // On a refresh the old rows are cleared before the new page is added, so the list shows
          // only fresh data.
          if (refreshing) {
            activities.clear();
            refreshing = false;
            refreshLayout.setRefreshing(false);
          }
          activities.addAll(items);
          if (items.size() > 0) {
            // The cursor is taken before sorting, so it is the last id in server order, not in the
            // re-sorted list.
            lastItemId = items.get(items.size() - 1).getId();
          }
          // Re-sorting can move old rows, so the whole data set is reported as changed.
          sortActivities();
          adapter.notifyDataSetChanged();

        }
        // Posted even when items is null, so the empty-state view is always brought up to date
        // after a response.
        handler.sendEmptyMessage(1011);

      }
    });
  }

  /**
   * Bumps page only from 1 to 2; every later call reuses page 2 and relies on the current_id
   * cursor to advance.
   */
  final void loadNextPage() {
    if (page == 1) {
      page++;
    }
    loadActivities();
  }

  /**
   * Arms when the adapter holds more items than loadedCount, then fires onLoadMore once the last
   * item is on screen and re-arms.
   */
  public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {


    private boolean ready = true;
    private int visibleCount;
    private int itemCount;
    private LinearLayoutManager layoutManager;
    private int firstVisiblePosition;

    public EndlessScrollListener(LinearLayoutManager manager) {
      layoutManager = manager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      visibleCount = recyclerView.getChildCount();
      itemCount = layoutManager.getItemCount();
      firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
      // Arming records the new count, so the same number of items cannot arm it again until more
      // rows arrive.
      if (ready && itemCount > loadedCount) {
        ready = false;
        loadedCount = itemCount;
      }

      // reached the end of the list
      if (!ready && itemCount - visibleCount <= firstVisiblePosition) {
        onLoadMore(page);
        ready = true;
      }
    }

    public abstract void onLoadMore(int page);
  }

  /**
   * Clears the cursor and page state but not the list; callers either clear it first (message 101)
   * or rely on refreshing to replace it on success.
   */
  private void resetPaging() {
    totalCount = -1;
    lastItemId = -1;
    page = 1;
    adapter.notifyDataSetChanged();
  }

  /**
   * Sorts in place, newest first, by turning each active time into a number.
   */
  private synchronized void sortActivities() {
    // newest first
    Collections.sort(activities, new Comparator<ActivityItem>() {
      @Override
      public int compare(final ActivityItem object1, final ActivityItem object2) {
        // Stripping '-', ':', 'T' and 'Z' turns a "yyyy-MM-ddTHH:mm:ss..." timestamp into digits
        // whose first 14 form yyyyMMddHHmmss, so numeric order equals time order; a shorter string
        // makes substring throw.
        long obj1Time = Long.parseLong(object1.getActiveTime().replace("-", "").replace(":", "").replace("T", "").replace("Z", "").substring(0, 14));
        long obj2Time = Long.parseLong(object2.getActiveTime().replace("-", "").replace(":", "").replace("T", "").replace("Z", "").substring(0, 14));
        if (obj1Time > obj2Time) {
          return -1;
        } else if (obj1Time < obj2Time) {
          return 1;
        } else
          return 0;
      }
    });
  }

  protected void initViews() {
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Paging is reset before refreshing is set, and the request is sent last so the callback
        // sees the refresh flag.
        resetPaging();
        refreshing = true;
        loadActivities();
      }
    });
    rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    rvActivityList.setAdapter(adapter);
    headerDecoration = new StickyRecyclerHeadersDecoration(adapter);

    rvActivityList.addItemDecoration(headerDecoration);
    LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
    rvActivityList.addOnScrollListener(new LoadMoreListener(this, layoutManager));

    StickyRecyclerHeadersTouchListener headerTouchListener = new StickyRecyclerHeadersTouchListener(rvActivityList, headerDecoration);
    // Any full data-set change invalidates cached sticky headers so day groupings follow the
    // re-sorted list.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        headerDecoration.invalidateHeaders();
      }
    });
    adapter.setItemClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The adapter tags each photo view with its row position and its index within that row's
        // photo batch; both must be Integers and in range before anything opens.
        Object positionObject = v.getTag(R.id.tag_position);
        Object indexObject = v.getTag(R.id.tag_index);

        if (positionObject != null && indexObject != null && positionObject instanceof Integer && indexObject instanceof Integer) {
          int val = (int) positionObject;
          int subViewIndex = (int) indexObject;
          if (val > activities.size() - 1 || val <= -1) {
            return;
          }
          ActivityItem item = activities.get(val);
          if (item == null) {
            return;
          }
          ActivityItem.PhotoBatch batch = item.getPhotoBatch();
          if (batch == null) {
            return;
          }
          List<ActivityItem.UploadedPhoto> uploadedPhotos = batch.getUploadedPhotos();
          if (uploadedPhotos == null) {
            return;
          }
          if (subViewIndex > uploadedPhotos.size() - 1 || subViewIndex <= -1) {
            return;
          }
          // Three parallel lists built in the same order, so index i of each describes the same
          // photo and extraSelectPosition points into all of them.
          ArrayList<String> photoList = new ArrayList<String>();
          ArrayList<String> uploadDesc = new ArrayList<String>();
          ArrayList<String> uploadTime = new ArrayList<String>();
          for (ActivityItem.UploadedPhoto uploadedPhoto : uploadedPhotos) {

            photoList.add(uploadedPhoto.getPhotoUrl());
            uploadTime.add(uploadedPhoto.getUploadDate());
            uploadDesc.add(uploadedPhoto.getCommentList());
          }
          Intent intent = new Intent(context, PreviewPhotoActivity.class);
          intent.putStringArrayListExtra("extraPhotoList", photoList);
          intent.putExtra("extraSelectPosition", subViewIndex);
          intent.putStringArrayListExtra("extraParamsDate", uploadTime);
          intent.putStringArrayListExtra("extraParamsDesc", uploadDesc);
          startActivity(intent);
        }


      }
    });

    headerTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
      @Override
      public void onHeaderClick(View header, int position, long headerId) {

        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
        // The first 10 characters of the tapped row's active time (the yyyy-MM-dd part) select
        // which day to total.
        String date = activities.get(position).getActiveTime().substring(0, 10);
        StringBuffer content = new StringBuffer();
        String last_wake = null;
        boolean isLastwakeup = true;
        long time = 0;
        for (ActivityItem item : activities) {
          // Counts only rows of activity type 1 whose active time contains that day string.
          if (item.getActiveTime().contains(date) && item.getActivityType() == 1) {
            String start_time = item.getActivity().getStart_time();
            String end_time = item.getActivity().getEnd_time();
            // Because the list is sorted newest first, the first qualifying end time is the latest
            // wake-up; characters 11 to 16 give its HH:mm, and if none qualifies the text shows
            // String.valueOf(null).
            if (isLastwakeup && end_time != null && end_time.length() >= 16) {
              last_wake = end_time.substring(11, 16);
              isLastwakeup = false;
            }
            if (start_time != null && end_time != null && end_time.length() >= 16) {
              // 'T' is replaced by a space and the string cut to 16 characters to match
              // getDurationMillis's pattern.
              time += getDurationMillis(start_time.replace("T", " ").substring(0, 16), end_time.replace("T", " ").substring(0, 16));

            }
          }


        }
        // With 8,100,000 ms: hour = 2, and minute = 135 total minutes minus 120 = 15.
        long hour = time / (1000 * 60 * 60);
        long minute = time / (1000 * 60) - 60 * hour;
        builder.setSleepText(content.append(getString(R.string.txt_infant_total)).
            append(String.valueOf(hour)).append(getResources().getString(R.string.txt_infant_report_hour)).append(String.valueOf(minute)).
            append(getResources().getString(R.string.txt_infant_report_min)).append("\n").append(getResources().getString(R.string.txt_infant_report_lastwakeup)).
            append(String.valueOf(last_wake)).toString());
        builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        builder.create().show();
      }
    });


    rvActivityList.addOnItemTouchListener(headerTouchListener);
  }
  /**
   * Creates the list and adapter up front so loadActivities and the handler always have a list to
   * read, even before the views exist.
   */
  public SleepFragment() {
    activities = new ArrayList<>();
    adapter = new ActivityListAdapter(activities, context);
  }
  /**
   * Views and adapter wiring must be in place before the first request, because its callback
   * notifies the adapter and toggles bound views.
   */
  @Override
  protected void initData() {
    initViews();
    loadActivities();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    IntentFilter filter = new IntentFilter();
    filter.addAction("chang_child");
    // From API 33 a receiver for non-system broadcasts must be registered with an explicit
    // exported flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      getActivity().registerReceiver(childChangedReceiver, filter, Context.RECEIVER_EXPORTED);
    } else {
      getActivity().registerReceiver(childChangedReceiver, filter);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_refreash;
  }

  @Override
  public void onDestroy() {

    super.onDestroy();
  }

  @Override
  public void onDetach() {

    super.onDetach();
    // Pairs with the registration in onAttach; both use the hosting activity, so the same context
    // registers and unregisters.
    getActivity().unregisterReceiver(childChangedReceiver);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }
}
