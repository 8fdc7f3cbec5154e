/*
 * Shows the current child's medication records as a paged list that reloads on pull-down and
 * appends on pull-up. The first load in initData, the refresh gesture and the load-more gesture
 * all go through loadRecords. loadRecords fetches one page from the child's batch endpoint, parses
 * it in parseResponse and merges it into records in onSuccess before notifying the adapter. page,
 * records and the adapter are shared by those callbacks, and tapping a request inside a record
 * opens NewMedicineDetailActivity. GlobalState.currentChild must be set before any load, because
 * both the URL and the title bar read it.
 */
package com.zenvetia.diibear.module.medicine;

import android.content.Intent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.NewMedicineRecord;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.medicine.adapter.NewMedicineRecordAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewMedicineRecordActivity extends BaseActivity {
    @BindView(R.id.rv_record)
    RecyclerView rv_record;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Handed to the adapter at construction. onSuccess changes this list in place and then calls
     * notifyDataSetChanged, and the click listener indexes into it by group position.
     */
    private ArrayList<NewMedicineRecord.DataListBean> records = new ArrayList<>();
    private NewMedicineRecordAdapter adapter = new NewMedicineRecordAdapter(records);
    /**
     * 1-based page number of the last loaded page. A pull-to-refresh resets it to 1 and each
     * load-more increments it once its page has loaded.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_list_new;
    }

    private void loadRecords(final boolean refresh) {
        // The URL embeds the id of whichever child GlobalState holds when the request starts.
        String url = String.format(
                "/api/medication/medication_request/%1$d/parent_batch_show_requests/",
                GlobalState.currentChild.getId()
        );

        ArrayMap<String, String> params = new ArrayMap<>();
        // A refresh requests page itself, which is 1 after onRefresh. A load-more asks for the
        // next page without changing page yet: with page at 3, load-more sends page=4.
        final int requestPage = refresh ? page : page + 1;
        params.put("page", requestPage + "");

        HttpClient.get(url, params, this,
                new HttpClient.ResponseCallback<List<NewMedicineRecord.DataListBean>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops both indicators because the same callback serves refresh and
                        // load-more, and only one of them is running.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public List<NewMedicineRecord.DataListBean> parseResponse(String data) {
                        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                        List<NewMedicineRecord.DataListBean> result = null;
                        // Only a body with status 1 yields a list. Any other status, or a missing
                        // status field, returns null, which onSuccess treats as no data, so
                        // records and page stay as they were.
                        if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                            result = Arrays.asList(
                                    JsonUtils.fromJson(jsonObject.get("data_list").getAsJsonArray(),
                                            NewMedicineRecord.DataListBean[].class));
                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(List<NewMedicineRecord.DataListBean> dataListBeans) {
                        // A null result leaves page untouched, so after a failed load-more from
                        // page 3 the next attempt asks for page 4 again instead of skipping it.
                        if (dataListBeans != null) {
                            if (refresh) {
                                // A refresh replaces the list and a load-more appends to it. An
                                // empty page on load-more still advances page.
                                records.clear();
                            }
                            records.addAll(dataListBeans);
                            if (!refresh) {
                                page = requestPage;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initView() {
        titleBar.setTitle(R.string.txt_medicine_record);
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setCanSelectChild(true);
        titleBar.setLeftActionImage(R.drawable.ic_action_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_record.setLayoutManager(manager);
        rv_record.setAdapter(adapter);
        // groupPosition picks the record and childPosition picks one of its requests. The detail
        // screen receives that request's id and the whole record as extras.
        adapter.setListener((v, groupPosition, childPosition) -> {
            Intent intent = new Intent(context, NewMedicineDetailActivity.class);
            intent.putExtra("id", records.get(groupPosition).getRequests().get(childPosition).getId());
            intent.putExtra("data", records.get(groupPosition));
            startActivity(intent);
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout twinklingRefreshLayout) {
                super.onLoadMore(twinklingRefreshLayout);
                loadMoreData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {
                super.onRefresh(twinklingRefreshLayout);
                // Resetting page before loadRecords(true) makes the refresh request page 1 and
                // restarts load-more counting from there.
                page = 1;
                loadRecords(true);
            }
        });
    }

    /**
     * The page counter moves forward only after the requested page has loaded.
     */
    private void loadMoreData() {
        loadRecords(false);
    }


    @Override
    protected void initData() {
        super.initData();
        initView();
        // The first page is fetched here, before afterInit starts the refresh animation.
        loadRecords(true);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        refreshLayout.startRefresh();
    }
}
