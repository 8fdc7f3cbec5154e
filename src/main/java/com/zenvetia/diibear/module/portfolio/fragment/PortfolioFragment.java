/*
 * Lists the current child's portfolios page by page in a pull-to-refresh RecyclerView. With
 * network, loadData shows a loading indicator and requests a page; without it, loadData reads
 * cached portfolios from the database. Each server response is saved to the database in parse and
 * appended to portfolioList in onSuccess, and onFinish ends any refresh and updates the
 * empty-state text. Pulling down restarts from page 1, stopping a downward scroll at the last item
 * fetches the next page, and a child switch clears the list and reloads. requestSeq numbers every
 * request, so callbacks of a request superseded by a newer one or by a child switch are ignored.
 */
package com.zenvetia.diibear.module.portfolio.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.portfolio.PortfolioDetailActivity;
import com.zenvetia.diibear.module.portfolio.adapter.PortfolioAdapter;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.ArrayList;

public class PortfolioFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.rv_portfolio)
    RecyclerView mRecyclerView;

    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;

    @BindView(R.id.text_no_data)
    TextView noDataText;

    private PortfolioAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing the same object.
     */
    private ArrayList<Portfolio> portfolioList = new ArrayList<Portfolio>();

    /**
     * Next page to request; it starts at 1, returns to 1 on refresh and child change, and rises by
     * one after each response with a nonzero status.
     */
    private int currentPage = 1;
    private boolean isRefreshing = false;
    /**
     * Set by onScrolled when the last item is visible during a downward scroll, and consumed at
     * the next idle scroll state.
     */
    private boolean isLoadingMore = false;
    /**
     * True from the start of a request until its onFinish runs; the scroll listener checks it so
     * that only one next-page request is in flight.
     */
    private boolean isRequesting = false;
    private volatile int requestSeq = 0;

    private void requestPortfolios() {
        long studentId = GlobalState.currentChild.getId();
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("page", "" + currentPage);
        // The page is captured now because currentPage moves on once onSuccess appends.
        final int page = currentPage;
        // A later request or onChildChanged raises requestSeq, so this request's callbacks then
        // see seq != requestSeq and return. For example, if page 2 goes out as seq 3 and the user
        // then pulls to refresh (seq 4), the page 2 reply is neither cached nor appended.
        final int seq = ++requestSeq;
        isRequesting = true;

        HttpClient.get(String.format("/api/student/%1$d/portfoliov2new/", studentId), params, this, new HttpClient.ResponseCallback<NetworkBean.GetPortfolioRsp>() {
            @Override
            public void onFinish() {
                // A superseded request leaves isRequesting, the refresh header and the loading
                // indicator to the request that replaced it.
                if (seq != requestSeq)
                    return;
                isRequesting = false;
                if (isRefreshing) {
                    isRefreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                }

                hideLoading();
                refreshEmptyState();
            }

            @Override
            public NetworkBean.GetPortfolioRsp parse(String json) {
                NetworkBean.GetPortfolioRsp rsp = JsonUtils.fromJson(json, NetworkBean.GetPortfolioRsp.class);
                // The cache is written only for the current request, with a flag telling whether
                // this response is the first page.
                if (seq == requestSeq)
                    dbManager.savePortfolio(rsp, page == 1);
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetPortfolioRsp rsp) {
                if (seq != requestSeq)
                    return;
                appendPortfolios(rsp);
            }
        });

    }

    private void loadPortfoliosFromDb() {
        try {
            ArrayList<Portfolio> list = dbManager.queryPortFolioByChildId(GlobalState.currentChild.getId());
            // Replaces the list contents with the cached rows for the current child; on
            // SQLException the list stays as it was and only a stack trace is printed.
            portfolioList.clear();
            portfolioList.addAll(list);
            if (portfolioList == null || portfolioList.size() <= 0)
                ToastUtils2.show(R.string.no_data);
            refreshEmptyState();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 将rsp合并到portfolioList
    private void appendPortfolios(NetworkBean.GetPortfolioRsp rsp) {
        // A zero status adds nothing and leaves currentPage unchanged, so the next load-more asks
        // for the same page again.
        if (rsp.status == 0)
            return;

        ArrayList<Portfolio> toList = new ArrayList<Portfolio>();
        for (int i = 0; i < rsp.portfolios.length; i++) {
            NetworkBean.PortfolioDetail childPortFolio = rsp.portfolios[i];
            // Entries with no images are skipped because the first image is read from index 0.
            if (childPortFolio.portfolio.length == 0)
                continue;

            Portfolio portfolio = new Portfolio();
            portfolio.setFirstImgUrl(childPortFolio.portfolio[0]);
            portfolio.setId(childPortFolio.id);
            portfolio.setImages(childPortFolio.portfolio);
            portfolio.setTerm(childPortFolio.term);
            portfolio.setYear(childPortFolio.year);
            portfolio.setPublishTime(childPortFolio.last_update);
            portfolio.setSchoolName(childPortFolio.center_name);
            portfolio.setAvatarUrl(childPortFolio.author_url);
            portfolio.setPublishedBy(childPortFolio.author_name);
            toList.add(portfolio);
        }

        portfolioList.addAll(toList);
        if (portfolioList == null || portfolioList.size() <= 0)
            ToastUtils2.show(R.string.no_data);
        // The page advances even when every entry was skipped, so an all-empty page is not
        // requested twice.
        currentPage += 1;
    }

    private void refreshEmptyState() {
        // Runs after each load so the adapter redraws before the empty-state text is shown or
        // hidden.
        adapter.notifyDataSetChanged();
        if (portfolioList != null && portfolioList.size() > 0) {
            noDataText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    public void loadData() {
        if (DateAppUtils.isNetworkAvailable()) {
            showLoading();
            requestPortfolios();
        } else {
            loadPortfoliosFromDb();
        }
    }

    protected void initRecyclerView() {
        final MaterialHeader header = new MaterialHeader(context);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPullToRefreshFrame);

        // The refresh header stays at least 1000 ms and takes 300 ms to close.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing the list before the request leaves an empty list on screen until page 1
                // arrives; offline, the pull just ends and the list is untouched.
                if (DateAppUtils.isNetworkAvailable()) {
                    isRefreshing = true;
                    currentPage = 1;
                    portfolioList.clear();
                    adapter.notifyDataSetChanged();
                    requestPortfolios();
                } else {
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mRecyclerView.setHasFixedSize(true);

        adapter = new PortfolioAdapter(context, portfolioList);
        adapter.setListener(this);

        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(context, LinearLayout.VERTICAL));

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(adapter);

        // loads the next page once scrolling stops after reaching the last item
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is fetched only once scrolling has stopped and no request is
                // running; isLoadingMore is cleared either way, so a blocked attempt needs another
                // downward scroll to the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isLoadingMore) {
                        if (DateAppUtils.isNetworkAvailable() && !isRequesting) {
                            requestPortfolios();
                        }
                        isLoadingMore = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because layoutManager is the LinearLayoutManager created in this
                // method.
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // With 10 items the last position is 9, which matches 10 - 1; the flag is set only
                // for a positive dy, so reaching the end while scrolling up does not load.
                if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                    if (dy > 0)
                        isLoadingMore = true;
                }
            }
        });

    }

    @Override
    protected void initData() {
        AppUtils.prepare();
        this.initRecyclerView();
        this.loadData();
    }

    @Override
    public void onChildChanged() {
        // Raising requestSeq makes callbacks still in flight return early, so their onFinish will
        // not clear isRequesting, and it is cleared here instead.
        requestSeq++;
        isRequesting = false;
        currentPage = 1;
        portfolioList.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The position indexes portfolioList directly, the same list the adapter shows, and the
        // Portfolio reaches the detail screen as a Serializable extra.
        bundle.putSerializable("portfolio", portfolioList.get(position));
        ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
        builder.setTarget(PortfolioDetailActivity.class);
        builder.setExtras(bundle);
        builder.build().start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio;
    }

}
