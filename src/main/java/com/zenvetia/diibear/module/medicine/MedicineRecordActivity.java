/*
 * Shows a paged list of the current child's medication requests. initData sets up the list,
 * pull-to-refresh and scroll paging, then loads page one. loadRecords fetches the page named by
 * the shared page counter, and its showProgress flag decides whether the result replaces the list
 * (first load and refresh) or is appended to it (scroll paging). The scroll listener reads the
 * activity's page and previousTotal directly, and the refresh path resets both, so these fields
 * are the state that ties refresh, paging and loading together. Tapping a row opens the detail
 * screen with that record's id.
 */
package com.zenvetia.diibear.module.medicine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MedicineRecord;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.medicine.adapter.MedicineRecordAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MedicineRecordActivity extends BaseActivity {

    @BindView(R.id.rv_record)
    RecyclerView rv_record;
    @BindView(R.id.ref_swiperefreshlayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Filled in place by loadRecords after being handed to the adapter once; row taps read from it
     * by position.
     */
    private List<MedicineRecord.DataListBean> records = new ArrayList<>();
    private MedicineRecordAdapter adapter = new MedicineRecordAdapter(records);
    private int pageSize = 20;
    /**
     * One-based page requested next; refresh sets it back to 1, and loadMoreData raises it before
     * each append.
     */
    private int page = 1;
    /*The total number of items in the dataset after the last load*/
    private int previousTotal = 0;


    private void loadRecords(boolean showProgress) {
        // With child id 7, page 2 and a page size of 20, the path is
        // /api/medication/medication_request/7/parent_show_requests/?page=2&limit=20.
        HttpClient.get(String.format("/api/medication/medication_request/%1$d/parent_show_requests/", GlobalState.currentChild.getId())+"?page="+page+"&limit="+pageSize, this, new HttpClient.ResponseCallback<List<MedicineRecord.DataListBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Only replacing loads drive the spinner; paging requests run without it.
                if(showProgress) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if(showProgress) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public List<MedicineRecord.DataListBean> parseResponse(String data) {
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                // A missing status or any value other than 1 yields null, which onSuccess ignores,
                // so the current list stays unchanged.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return Arrays.asList(JsonUtils.fromJson(jsonObject.get("data_list").getAsJsonArray(), MedicineRecord.DataListBean[].class));
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(List<MedicineRecord.DataListBean> dataBean) {
                if (dataBean != null) {
                    // showProgress also acts as the replace flag: a refresh drops the old rows and
                    // resets previousTotal, so the scroll listener measures growth from zero
                    // again.
                    if(showProgress) {
                        records.clear();
                        previousTotal = 0;
                    }
                    // Paging loads append, so page 2's rows land after page 1's.
                    records.addAll(dataBean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        titleBar.setTitle(R.string.txt_medicine_record);
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setCanSelectChild(true);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_record.setLayoutManager(layoutManager);
        rv_record.setAdapter(adapter);
        rv_record.addItemDecoration(new DividerItemDecoration2(context, 1, 30));
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(MedicineRecordActivity.this.context, MedicineDetailActivity.class);
                // The record id is passed under the extra key "id" for the detail screen to read.
                i.putExtra("id", records.get(position).getId());
                startActivity(i);
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page before reloading, so later scroll paging
                // continues from page 2.
                page = 1;
                loadRecords(true);
            }
        });



        // This is the LinearLayoutManager set above; the cast only restores its type for the
        // listener.
        LinearLayoutManager scrollDataLayoutManager = (LinearLayoutManager) rv_record.getLayoutManager();

        rv_record.addOnScrollListener(new ScrollLoadListener(this, scrollDataLayoutManager));

    }

    final void loadMoreData() {
        // The counter is raised before the request, so the appended rows come from the page after
        // the last one loaded.
        page++;
        loadRecords(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // initView runs first so that the adapter and the refresh layout are set up before the
        // first load's callbacks use them.
        initView();
        loadRecords(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_list;
    }



    /**
     * As an inner class, it needs an enclosing activity and reads that activity's previousTotal
     * and page fields, which the refresh path also resets.
     */
    public abstract class EndlessScrollListener extends  RecyclerView.OnScrollListener {
        private LinearLayoutManager layoutManager;
        // true while waiting for the item count to grow after a load request
        private boolean loading = true;
        private int visibleItemCount, totalItemCount, firstVisibleItem;

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            visibleItemCount = rv.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (loading) {
                // The flag clears only when the item count grows past the last recorded total, for
                // example from 20 to 40 after a page arrives. An empty or failed page leaves the
                // flag set, so no further page is requested.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // This fires once the end of the list is in view. With 20 items, 8 attached children
            // and the first visible item at position 12, 20 - 8 = 12 <= 12 triggers a load.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                onLoadMore(page);
                // Setting the flag right after the request blocks repeat requests during further
                // scrolling until the item count grows.
                loading = true;
            }
        }

        /**
         * Receives the page value current when the load is triggered, before any increment made by
         * the implementation.
         */
        public abstract void onLoadMore(int page);

    }
}
