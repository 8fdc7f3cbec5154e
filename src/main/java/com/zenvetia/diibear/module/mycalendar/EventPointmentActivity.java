/*
 * Loads the current child's booking events from the dashboard booking endpoint one page at a time
 * and shows them in a RecyclerView. loadBookings sends the shared page and pageSize fields along
 * with a cookie header. parseResponse keeps only replies whose status is 1, and onSuccess hands
 * the parsed bean to showBookings, which merges the results into bookingList. The page field is
 * state shared by all callers: onResume and pull-down set it to 1, load-more raises it and onError
 * lowers it. Tapping a row opens EventDetailActivity with that row's fields.
 */
package com.zenvetia.diibear.module.mycalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.CalendarAppointmentBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.mycalendar.adapter.CalendarAppointmentAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of booking events for the current child; reloads from the first page on pull-down
 * and on every resume.
 */
public class EventPointmentActivity extends BaseActivity {

  @BindView(R.id.title_bar) TitleBar titleBar;
  @BindView(R.id.rv_data) RecyclerView mRecyclerView;
  @BindView(R.id.refresh_layout) TwinklingRefreshLayout refreshLayout;
  private CalendarAppointmentAdapter adapter;
  private List<CalendarAppointmentBean> items = new ArrayList<>();
  /**
   * One-based page number sent with each request; showBookings also reads it to decide whether
   * results replace the list or extend it.
   */
  private int page = 1;
  private int pageSize = 10;

  private void loadBookings() {
    ArrayMap<String, String> params = new ArrayMap<>();
    // Assumes GlobalState.currentChild is set; a null child makes this line throw before any
    // request is sent.
    params.put("student_id", GlobalState.currentChild.getId() + "");
    params.put("page", page + "");
    params.put("page_size", pageSize + "");
    ArrayMap headers = new ArrayMap();
    try {
      // The cookie is read for the same path that is requested below.
      headers.put("Cookie",
          HttpClient.getCookie(context, ApiConfig.baseUrl + "/api/dashboard/parent/booking_event/"));
    } catch (Exception e) {
      // If the cookie lookup throws, only the stack trace is printed and the request still goes
      // out without a Cookie header.
      e.printStackTrace();
    }
    HttpClient.requestWithHeaders("/api/dashboard/parent/booking_event/",
        headers, params, context,
        new HttpClient.ResponseCallback<CalendarAppointmentBean>() {
          // One callback serves resume, pull-down and load-more, so both the refresh and the
          // load-more indicators are closed whichever one started the request.
          @Override public void onFinish() {
            super.onFinish();
            dismissLoadDialog();
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
          }

          @Override public void onError(int code, String errorDescription, String serverErrorCode) {
            super.onError(code, errorDescription, serverErrorCode);
            dismissLoadDialog();
            // The guard keeps page at 1 or above, so a failed first-page load leaves page at 1.
            if (page > 1) {
              page -= 1;
            }
          }

          @Override public void onStart() {
            super.onStart();
            showLoadDialog();
          }

          @Override public CalendarAppointmentBean parseResponse(String response) {
            JsonObject jsonElement = new JsonParser().parse(response).getAsJsonObject();
            // A reply without status, or with any other status, yields null; onSuccess then
            // returns early and the shown list stays as it was.
            if (jsonElement.has("status") && jsonElement.get("status").getAsInt() == 1) {

              CalendarAppointmentBean bean =
                  JsonUtils.fromJson(jsonElement.get("data"), CalendarAppointmentBean.class);
              return bean;
            }

            return null;
          }

          @Override public void onSuccess(CalendarAppointmentBean bean) {
            if (bean == null) return;
            showBookings(bean);
          }
        });
  }

  private View createEmptyView() {
    View v = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
    TextView name = v.findViewById(R.id.name);
    name.setVisibility(View.VISIBLE);
    return v;
  }

  /**
   * Backing list for the adapter, owned by this activity; it is cleared only when page is 1.
   */
  private ArrayList<CalendarAppointmentBean.ResultsBean> bookingList = new ArrayList<>();

  private void showBookings(CalendarAppointmentBean bookings) {
    // Page 1 replaces the list and later pages append to it. For example, a 10-row first page
    // followed by an 8-row second page leaves 18 rows.
    if (page == 1) {
      bookingList.clear();
    }

    List<CalendarAppointmentBean.ResultsBean> list = bookings.getResults();
    // A null results field adds nothing, but the adapter is still refreshed below.
    if (list != null) {
      bookingList.addAll(list);
    }

    // The adapter is built once and wraps bookingList itself; later calls hand it the same list
    // again and redraw.
    if (adapter == null) {
      adapter = new CalendarAppointmentAdapter(bookingList);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
        @Override
        public boolean canScrollVertically() {
          return true;
        }
      });
      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // Stores the tapped position in the clickedPosition field.
          clickedPosition = position;
          CalendarAppointmentBean.ResultsBean item =
              (CalendarAppointmentBean.ResultsBean) adapter.getItem(position);
          Intent intent = new Intent(EventPointmentActivity.this, EventDetailActivity.class);
          intent.putExtra("title", item.getName());
          intent.putExtra("date_range", item.getDate_range());
          intent.putExtra("appointment", item.getMy_appointment());
          intent.putExtra("status", item.getStatus());
          intent.putExtra("id", item.getId());
          intent.putExtra("description", item.getDescription());
          // The whole item is passed as an extra, so ResultsBean must match a putExtra overload
          // such as Serializable or Parcelable.
          intent.putExtra("attchments", item);
          intent.putExtra("open_date_range", item.getOpen_date_range());
          startActivity(intent);
        }
      });

      mRecyclerView.setNestedScrollingEnabled(false);
      mRecyclerView.setFocusable(false);
      mRecyclerView.setAdapter(adapter);
    } else {
      adapter.setNewData(bookingList);
      adapter.notifyDataSetChanged();
    }

    // The empty-state view is installed only when the first page comes back with no rows. An empty
    // later page leaves the rows already loaded on screen.
    if (page == 1 && bookingList != null && bookingList.isEmpty()) {
      adapter.setEmptyView(createEmptyView());
      adapter.notifyDataSetChanged();
    }
  }

  @Override protected void initData() {
    super.initData();
    titleBar.setTitle(getResources().getString(R.string.event_mission));
    initListeners();
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Load-more advances page before the request; a failed load steps page back in onError.
        page += 1;
        loadBookings();
      }

      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Resets to the first page so that showBookings clears the old rows before adding new
        // ones.
        page = 1;
        loadBookings();
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every return to the screen, resetting page to 1 so the list is rebuilt.
    page = 1;
    loadBookings();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_pointment;
  }

  private void initListeners() {

  }

  private int clickedPosition;
}
