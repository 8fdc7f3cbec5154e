/*
 * Shows a user's interactions in two lists: a current list fetched in one request and a paged
 * history list fetched from a second endpoint. initData builds both adapters through initViews and
 * then calls loadInteractions, whose success callback calls loadHistory, so history is requested
 * only after the current list has loaded. The adapters render the fields items and historyItems in
 * place, so every load mutates those lists and then notifies its adapter. Load-more gestures
 * advance page and append the next history page, while tv_tips gathers the empty-state messages
 * from both loads.
 */
package com.zenvetia.diibear.module.record.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.InterationsModel;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.record.InterationDetailActivity;
import com.zenvetia.diibear.module.record.adapter.InteractionListAdapter;
import com.zenvetia.diibear.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterationsFragment extends BaseFragment {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ref_refresh)
    com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refRefresh;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rv_history)
    RecyclerView rv_history;

    private InteractionListAdapter adapter;
    /**
     * This list is replaced in initViews before the adapter is built, so the adapter and the
     * success callbacks share one instance; assigning a new list anywhere else would leave the
     * adapter showing the old one.
     */
    private ArrayList<InterationsModel> items = new ArrayList<>();
    private ArrayList<InterationsModel> historyItems = new ArrayList<>();
    /**
     * One-based history page number, sent as "page"; load-more raises it before each request.
     */
    private int page = 1;
    /**
     * Sent as "page_size", so each history request asks for at most this many entries.
     */
    private int pageSize = 10;
    private InteractionListAdapter historyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interations;
    }

    @Override
    protected void initData() {
        super.initData();
        // initViews must run first because the request callbacks use adapter, historyAdapter,
        // refRefresh and tv_tips.
        initViews();
        loadInteractions(true);
    }

    private void loadInteractions(final boolean refresh) {
        if (refresh) {
            prepareRefresh();
        }
        // No paging parameters are sent here, so the whole current list arrives in one response.
        String url = ApiConfig.baseUrl + "/api/gallery/interactions/";
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // If the cookie lookup throws, the error is printed and the request goes out without a
            // Cookie header.
            headers.put("Cookie", HttpClient.getCookie(context, url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.get(url, headers, params, context, new HttpClient.ResponseCallback<List<InterationsModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh flag picks which indicator to stop; it is stopped as soon as the
                // request starts and again on error or success.
                if (refresh)
                    refRefresh.finishRefreshing();
                else
                    refRefresh.finishLoadmore();
            }

            @Override
            public void onError(int errorCode, String msg, String response) {
                super.onError(errorCode, msg, response);
                if (refresh)
                    refRefresh.finishRefreshing();
                else
                    refRefresh.finishLoadmore();
            }

            @Override
            public List<InterationsModel> parse(String json) {
                // Expects a JSON object whose "data" member is an array; without "data" this
                // returns null, which onSuccess treats like an empty result.
                JsonObject obj = (new JsonParser()).parse(json).getAsJsonObject();
                if (obj.has("data")) {
                    InterationsModel[] data = JsonUtils.parseArray(obj.get("data").getAsJsonArray(), InterationsModel[].class);
                    return Arrays.asList(data);
                }
                return null;
            }

            @Override
            public void onSuccess(List<InterationsModel> interationsModels) {
                if (interationsModels != null) {
                    // A refresh replaces the list, e.g. three returned entries leave items holding
                    // exactly three; a non-refresh call appends instead.
                    if (refresh) {
                        refRefresh.finishRefreshing();
                        items.clear();
                        items.addAll(interationsModels);
                        if (items.size() <= 0) {
                            tv_tips.setText(getResources().getString(R.string.moment_interations_nonew));
                        }
                    } else {
                        if (interationsModels != null)
                            items.addAll(interationsModels);
                        refRefresh.finishLoadmore();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A null parse result clears the list and shows the same "no new" tip as an
                    // empty one.
                    items.clear();
                    tv_tips.setText(getResources().getString(R.string.moment_interations_nonew));
                    adapter.notifyDataSetChanged();
                }
                // history is loaded once the current interactions are in
                loadHistory(true);
            }
        });
    }

    private void loadHistory(final boolean refresh) {
        if (refresh) {
            prepareRefresh();
        }
        String url = ApiConfig.baseUrl + "/api/gallery/history/interactions/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            headers.put("Cookie", HttpClient.getCookie(context, url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.get(url, headers, params, context, new HttpClient.ResponseCallback<List<InterationsModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                if (refresh)
                    refRefresh.finishRefreshing();
                else
                    refRefresh.finishLoadmore();
            }

            @Override
            public void onError(int errorCode, String msg, String response) {
                super.onError(errorCode, msg, response);
                if (refresh)
                    refRefresh.finishRefreshing();
                else
                    refRefresh.finishLoadmore();
            }

            @Override
            public List<InterationsModel> parse(String json) {
                // The history response nests the list under data.results; if either key is missing
                // the result is null.
                JsonObject obj = (new JsonParser()).parse(json).getAsJsonObject();
                if (obj.has("data")) {
                    JsonObject dataObj = obj.get("data").getAsJsonObject();
                    if (dataObj.has("results")) {
                        InterationsModel[] data = JsonUtils.parseArray(dataObj.get("results").getAsJsonArray(), InterationsModel[].class);
                        return Arrays.asList(data);
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(List<InterationsModel> interationsModels) {
                if (interationsModels != null) {
                    if (refresh) {
                        refRefresh.finishRefreshing();
                        // A refresh replaces historyItems, while load-more appends, e.g. page 2
                        // with ten entries on top of ten gives twenty rows.
                        historyItems.clear();
                        historyItems.addAll(interationsModels);
                        if (historyItems.size() <= 0) {
                            // Adds the no-history message on a new line after the existing tip
                            // text, so both empty messages can show together; trim drops trailing
                            // whitespace from the earlier text first.
                            tv_tips.setText(tv_tips.getText().toString().trim() + "\n" + getResources().getString(R.string.moment_interations_nohistory));
                        }
                    } else {
                        if (interationsModels != null)
                            historyItems.addAll(interationsModels);
                        refRefresh.finishLoadmore();
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    // A null history result leaves historyItems untouched and only redraws.
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initViews() {
        items = new ArrayList<>();
        adapter = new InteractionListAdapter(R.layout.item_interactions, items, context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvData.setLayoutManager(layoutManager);
        rvData.setNestedScrollingEnabled(false);
        rvData.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, InterationDetailActivity.class);
            // The click position indexes items directly, so items must match what the adapter
            // shows; the photo batch id goes to the detail screen under "batch_id".
            intent.putExtra("batch_id", items.get(position).getPhoto_batch());
            startActivity(intent);
        });

        historyAdapter = new InteractionListAdapter(R.layout.item_interactions, historyItems, context);
        rv_history.setLayoutManager(new LinearLayoutManager(context));
        rv_history.setNestedScrollingEnabled(false);
        rv_history.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, InterationDetailActivity.class);
            // Same as the current list, but indexed into historyItems.
            intent.putExtra("batch_id", historyItems.get(position).getPhoto_batch());
            startActivity(intent);
        });

        // Pull-to-refresh is off; only the load-more callback onLoadMore() fires from user gestures, moving
        // history forward one page.
        refRefresh.setEnableRefresh(false);
        refRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                    // The page is raised before the request, e.g. the first load-more asks for
                    // page 2 with page_size 10 and appends the result.
                    page++;
                    loadHistory(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resets paging to the first page and reloads history only, replacing its
                // contents; this runs only if refresh is enabled on the layout.
                page = 1;
                loadHistory(true);
            }
        });
    }

    private void prepareRefresh() {

    }
}
