/*
 * Shows credits and deposits for the current child in one list, fetching both endpoints for the
 * same page in parallel. The results are appended to a shared list that the adapter reads. Each
 * request captures a generation number when it starts, and callbacks from an older generation are
 * ignored. A counter waits for both halves to finish. The merged list is then sorted by type, and
 * whether another page exists is decided from whether either half came back full.
 */
package com.zenvetia.diibear.module.finance.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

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
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.finance.CreditsDetailActivity;
import com.zenvetia.diibear.module.finance.adapter.CourseICreditsAdapter;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.recyclerview.EndlessScrollListener;
import com.zenvetia.diibear.view.recyclerview.LoadMoreWrapper;
import com.zenvetia.diibear.view.recyclerview.LoadingFooter;
import com.zenvetia.diibear.view.recyclerview.LoadingFooterUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreditsFragment extends BaseFragment {
    @BindView(R.id.lv_invoice)
    RecyclerView ptrInvoice;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.text_no_data)
    TextView textNoData;

    /**
     * Built on the credits list itself, so the adapter and this fragment share one list object.
     */
    private CourseICreditsAdapter adapter;
    /**
     * Counts finished requests in the current generation; it reaches 2 once both the credit and
     * the deposit halves are done.
     */
    private int loadCount;
    /**
     * One-based page number, sent to both endpoints with a page size of 10.
     */
    private int page = 1;
    private boolean hasMore = true;
    /**
     * Incremented by each reload; callbacks compare it with the value they captured and do nothing
     * when they differ.
     */
    private int loadGeneration;
    /**
     * Set if either half returns 10 or more rows. For example, 10 credits and 3 deposits still
     * count as a full page.
     */
    private boolean pageFull;
    private List<CreditRsp.ResultsBean> credits = new ArrayList<>();
    private StickyRecyclerHeadersDecoration stickyDecoration;
    /**
     * Totals are overwritten from each response that carries them, and keep their old value when
     * the key is absent.
     */
    private double totalCredit = 0.0;
    private double totalDeposit = 0.0;

    private void loadCredits() {
        final int generation = loadGeneration;

        // GlobalState.currentChild must be set before this runs, because getId is called on it
        // without a check.
        String url = String.format("/api/credit/?student=%1$d&page=%2$d&size=%3$d",
                GlobalState.currentChild.getId(),  page, 10);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<CreditRsp.ResultsBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // A late finish from a superseded reload is not counted toward the new pair.
                if(generation == loadGeneration) onPartLoaded();
            }

            @Override
            public List<CreditRsp.ResultsBean> parseResponse(String response) {
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                // Returns null when the response has no results array, which onSuccess treats as
                // an empty page.
                List<CreditRsp.ResultsBean> deposits = null;
                if(json.has("total_credit_and_advance_payments")) {
                    totalCredit = json.get("total_credit_and_advance_payments").getAsDouble();
                }
                if(json.has("results")) {
                    JsonArray jsonArray = json.get("results").getAsJsonArray();
                    // Arrays.asList gives a fixed-size view; it is only read here and copied into
                    // credits by addAll.
                    deposits = Arrays.asList(JsonUtils.fromJson(jsonArray, CreditRsp.ResultsBean[].class));
                }

                return deposits;
            }

            @Override
            public void onSuccess(List<CreditRsp.ResultsBean> ch) {
                if(generation != loadGeneration) return;
                // 10 matches the size parameter, so a full page means another page may exist.
                if(ch != null && ch.size() >= 10) pageFull = true;
                if(ch != null && ch.size()>0) {
                    for(CreditRsp.ResultsBean bean: ch) {
                        // Type 1 marks a credit row. The head type is the credit total truncated
                        // to a long, so 123.75 becomes 123.
                        bean.setType(1);
                        bean.setHeadType((long) totalCredit);
                    }
                    credits.addAll(ch);
                }
            }
        });
    }

    /**
     * The generation is bumped before either request starts, so both capture the new value. Rows
     * are not cleared here: callers clear for page 1, and load-more keeps rows so the next page is
     * appended.
     */
    private void reloadData() {
        loadGeneration++;
        loadCount = 0;
        pageFull = false;
        loadCredits();
        loadDeposits();
    }

    /**
     * Mirrors loadCredits but reads total_deposit and tags rows as type 0.
     */
    private void loadDeposits() {
        final int generation = loadGeneration;
        String url = String.format("/api/deposit/?student=%1$d&page=%2$d&size=%3$d",
                GlobalState.currentChild.getId(),  page, 10);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<CreditRsp.ResultsBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if(generation == loadGeneration) onPartLoaded();
            }

            @Override
            public List<CreditRsp.ResultsBean> parseResponse(String response) {
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                List<CreditRsp.ResultsBean> deposits = null;
                if(json.has("total_deposit")) {
                    totalDeposit = json.get("total_deposit").getAsDouble();
                }
                if(json.has("results")) {
                    JsonArray jsonArray = json.get("results").getAsJsonArray();
                    deposits = Arrays.asList(JsonUtils.fromJson(jsonArray, CreditRsp.ResultsBean[].class));
                }

                return deposits;
            }

            @Override
            public void onSuccess(List<CreditRsp.ResultsBean> ch) {
                if(generation != loadGeneration) return;
                if(ch != null && ch.size() >= 10) pageFull = true;
                if(ch != null && ch.size()>0) {
                    for(CreditRsp.ResultsBean bean: ch) {
                        // Type 0 marks a deposit, which the sort in onPartLoaded places before
                        // credits.
                        bean.setType(0);
                        bean.setHeadType((long) totalDeposit);
                    }
                    credits.addAll(ch);
                }
            }
        });
    }

    // Runs once both the credit and the deposit requests have finished
    private void onPartLoaded() {
        // Only the second finish in a generation does the merge work.
        loadCount ++;
        if(loadCount == 2) {
            // Sorts the whole list, not just the new page, so deposits from a later page move
            // ahead of credits from earlier pages. Collections.sort is stable, so rows of the same
            // type keep their arrival order.
            Collections.sort(credits, new Comparator<CreditRsp.ResultsBean>() {
                @Override
                public int compare(CreditRsp.ResultsBean cInvoice, CreditRsp.ResultsBean t1) {
                    if(cInvoice.getType()>t1.getType()) return 1;
                    if(cInvoice.getType()< t1.getType()) return -1;
                    return 0;
                }
            });

            refresh.setRefreshing(false);
            // hasMore comes from whether either half was full; when neither was, the footer shows
            // the end state.
            hasMore = pageFull;
            if(!hasMore) {
                LoadingFooterUtils.setState(activity, ptrInvoice, 10, LoadingFooter.LoadingState.TheEnd, null);
            }
            // Passes the latest totals from both responses to the adapter.
            adapter.setTotals(totalDeposit, totalCredit);
        }
    }

    /**
     * Sets up the list with a sticky-header decoration driven by the adapter, a divider, item
     * clicks, load-more scrolling and pull-to-refresh.
     */
    protected void setupRecyclerView() {
        refresh.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        ptrInvoice.setLayoutManager(layoutManager);
        adapter = new CourseICreditsAdapter(credits);
        stickyDecoration = new StickyRecyclerHeadersDecoration(adapter);
        ptrInvoice.addItemDecoration(stickyDecoration);
        ptrInvoice.setAdapter(adapter);

        ptrInvoice.addItemDecoration(new DividerItemDecoration2(activity, LinearLayoutManager.VERTICAL));
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, CreditsDetailActivity.class);
                // The position indexes credits directly, and the row must be Parcelable for the
                // cast to succeed.
                intent.putExtra("invoiceVo", (Parcelable) credits.get(position));
                startActivity(intent);
            }
        });

        LoadMoreWrapper wrapper = new LoadMoreWrapper(adapter);
        ptrInvoice.addOnScrollListener(loadMoreListener);


        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter notified before reloading, so old rows
                // disappear at once.
                page = 1;
                credits.clear();
                adapter.notifyDataSetChanged();
                reloadData();
            }
        });
    }

    /**
     * Triggered on scrolling to the list's end; it ignores calls while the footer already shows
     * loading.
     */
    private EndlessScrollListener loadMoreListener =new EndlessScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if(LoadingFooterUtils.getState(ptrInvoice) == LoadingFooter.LoadingState.Loading) {
                return;
            }
            LogUtil.print("zkf onLoadNextPage");

            if(hasMore){
                LoadingFooterUtils.setState(activity, ptrInvoice, 10, LoadingFooter.LoadingState.Loading, null);

                // Moves to the next page and reloads both halves without clearing, so the new rows
                // are appended and the whole list re-sorted.
                page++;
                reloadData();

            } else {
                LoadingFooterUtils.setState(activity, ptrInvoice, 10, LoadingFooter.LoadingState.TheEnd, null);

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.layout_credits;
    }

    @Override
    protected void initData() {
        // Only the list is set up here; data loading starts from onResume.
        setupRecyclerView();
    }

    @Override
    public void onChildChanged() {
        // Starts over at page 1 for the newly selected child, dropping the previous child's rows.
        page = 1;
        credits.clear();
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.syncData();
        // Clears and reloads on every resume, starting over from the first page.
        page = 1;
        credits.clear();
        reloadData();
    }

}
