/*
 * Shows the current child's portfolios as a paged list, loaded from the server when the network is
 * up and from the local database otherwise. loadPortfolios picks the source; fetchPortfolios
 * requests the page held in page, saves the parsed response through dbManager, and
 * appendPortfolios turns each entry into a Portfolio, adds it to the portfolios list the adapter
 * reads, and advances page. Pull-to-refresh and scrolling to the bottom call fetchPortfolios
 * directly, and a child change goes through loadPortfolios. fetchGeneration lets only the newest
 * request touch the database, the list and the loading state, and its onFinish redraws the list
 * and the empty-text view.
 */
package com.zenvetia.diibear.module.portfolio;

import android.os.Bundle;
import android.view.View;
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
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.portfolio.adapter.PortfolioAdapter;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.ArrayList;

public class PortfolioActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.rv_portfolio)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.text_no_data)
    TextView noDataText;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Kept as a field so onScrolled can read the last visible position; it is always a
     * LinearLayoutManager, which the cast there relies on.
     */
    private RecyclerView.LayoutManager layoutManager;
    private PortfolioAdapter adapter;

    /**
     * The same instance is handed to the adapter in initRecyclerView and is only cleared and
     * refilled in place, so adapter.notifyDataSetChanged sees every change.
     */
    private ArrayList<Portfolio> portfolios = new ArrayList<>();
    /**
     * One-based page number sent with the next request. It is reset to 1 on refresh and child
     * change, and advanced only after appendPortfolios accepts a response.
     */
    private int page = 1;
    /**
     * Set only by pull-to-refresh, so that onFinish knows it must call refreshComplete on the
     * header.
     */
    private boolean refreshing = false;
    /**
     * Set in onScrolled when the last item shows while scrolling down, and consumed when scrolling
     * goes idle.
     */
    private boolean loadingMore = false;
    /**
     * True while a page request is pending; fetchGeneration identifies the latest request.
     */
    private boolean fetching = false;
    /**
     * Volatile, so a read on any thread sees the latest increment made by fetchPortfolios.
     */
    private volatile int fetchGeneration = 0;

    /**
     * Requests the page in page for the current child and routes the response through parse,
     * onSuccess and onFinish.
     */
    private void fetchPortfolios() {
        long childId = GlobalState.currentChild.getId();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" + page);
        // Each call takes a new generation number. For example, if generation 3 is still pending
        // when a refresh issues 4, the callbacks of 3 compare 3 with 4 and return without touching
        // anything.
        final int generation = ++fetchGeneration;
        fetching = true;

        HttpClient.request(
                String.format("/api/student/%1$d/portfoliov2new/", childId),
                params,
                this,
                new HttpClient.ResponseCallback<NetworkBean.GetPortfolioRsp>() {
                    @Override
                    public NetworkBean.GetPortfolioRsp parse(String responseText) {
                        NetworkBean.GetPortfolioRsp response = JsonUtils.fromJson(responseText,
                                NetworkBean.GetPortfolioRsp.class);
                        // Only the newest request writes to the database, passing whether page is
                        // currently 1 as the second argument.
                        if (generation == fetchGeneration) {
                            dbManager.savePortfolio(response, page == 1);
                        }
                        return response;
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetPortfolioRsp response) {
                        // A stale response is dropped, so an older page is never appended onto a
                        // list that a refresh or child change has already cleared.
                        if (generation != fetchGeneration) {
                            return;
                        }
                        appendPortfolios(response);
                    }

                    @Override
                    public void onFinish() {
                        // A stale request's finish leaves fetching, the refresh header and the
                        // loading view alone, because the newer request still owns them.
                        if (generation != fetchGeneration) {
                            return;
                        }
                        fetching = false;
                        // Only the pull-to-refresh path has a header to close. hideLoading below
                        // covers the path that called showLoading.
                        if(refreshing) {
                            refreshing = false;
                            mPullToRefreshFrame.refreshComplete();
                        }
                        hideLoading();
                        // Runs after success and failure alike, so the list and the empty text
                        // always match the current contents of portfolios.
                        refreshEmptyView();
                    }
                });
    }

    /**
     * Offline path: replaces the whole list with the rows stored for the current child. A
     * SQLException is thrown by the query before clear runs, so the list stays as it was and only
     * the trace is printed.
     */
    private void loadLocalPortfolios() {
        try {
            ArrayList<Portfolio> localPortfolios = dbManager.queryPortFolioByChildId(GlobalState.currentChild.getId());
            portfolios.clear();
            portfolios.addAll(localPortfolios);
            if (portfolios == null || portfolios.size() <= 0) {
                ToastUtils2.show(R.string.no_data);
            }
            refreshEmptyView();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A response with status 0 is ignored. Nothing is appended and page is not advanced, so the
     * next fetch asks for the same page again.
     */
    private void appendPortfolios(NetworkBean.GetPortfolioRsp response) {
        if(response.status == 0) {
            return;
        }

        ArrayList<Portfolio> newPortfolios = new ArrayList<>();
        for (NetworkBean.PortfolioDetail portfolio : response.portfolios) {
            // Entries without images are skipped because portfolio[0] below, used as the cover
            // image, would throw on an empty array.
            if (portfolio.portfolio.length == 0) {
                continue;
            }

            Portfolio p = new Portfolio();
            p.setFirstImgUrl(portfolio.portfolio[0]);
            p.setId(portfolio.id);
            p.setImages(portfolio.portfolio);
            p.setTerm(portfolio.term);
            p.setYear(portfolio.year);
            p.setPublishTime(portfolio.last_update);
            p.setSchoolName(portfolio.center_name);
            p.setAvatarUrl(portfolio.author_url);
            p.setPublishedBy(portfolio.author_name);
            p.setContent(portfolio.content);

            newPortfolios.add(p);
        }

        portfolios.addAll(newPortfolios);
        // The toast fires when the list is still empty after appending, for example on page 1 when
        // every entry had no images.
        if (portfolios == null || portfolios.size() <= 0) {
            ToastUtils2.show(R.string.no_data);
        }
        // Page advances even when every entry on this page was skipped.
        page++;
    }

    private void refreshEmptyView() {
        adapter.notifyDataSetChanged();
        if (portfolios == null || portfolios.size() <= 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.title_portfolio);
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setCanSelectChild(true);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setChildren(GlobalState.currentUser.getChildren());

        AppUtils.onPortfolioListOpened();
        initRecyclerView();
        loadPortfolios();
    }


    @Override
    public void onChildChanged() {
        // The list is reset to page 1 and emptied before loading, so the new child's portfolios do
        // not mix with the previous child's.
        page = 1;
        portfolios.clear();
        adapter.notifyDataSetChanged();
        loadPortfolios();
    }

    /**
     * With a network, the loading view is shown and page page is fetched; without one, the stored
     * rows for the child replace the list.
     */
    public void loadPortfolios() {
        if (DateAppUtils.isNetworkAvailable()) {
            showLoading();
            fetchPortfolios();
        } else {
            loadLocalPortfolios();
        }
    }

    protected void initRecyclerView() {
        final MaterialHeader materialHeader = new MaterialHeader(context);
        materialHeader.setPadding(0, 20, 0, 20);
        materialHeader.setPtrFrameLayout(mPullToRefreshFrame);
        // The header stays at least 1000 ms while loading and takes 300 ms to close.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(materialHeader);
        mPullToRefreshFrame.addPtrUIHandler(materialHeader);

        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout mPtrFrame) {
                // Offline, the pull ends at once and the current list is kept unchanged.
                if (DateAppUtils.isNetworkAvailable()) {
                    refreshing = true;
                    page = 1;
                    portfolios.clear();
                    adapter.notifyDataSetChanged();
                    fetchPortfolios();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts only when the content is scrolled to its top, as
                // PtrDefaultHandler checks.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mRecyclerView.setHasFixedSize(true);

        // The adapter shows portfolios itself, and onItemClick indexes the same list with the
        // adapter position.
        adapter = new PortfolioAdapter(context, portfolios);
        adapter.setListener(this);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(context, 1));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stopped at the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadingMore) {
                    // Only one page request runs at a time. When offline or while a fetch is
                    // pending, loadingMore is still cleared, so the user has to scroll again to
                    // load more.
                    if (DateAppUtils.isNetworkAvailable() && !fetching) {
                        fetchPortfolios();
                    }
                    loadingMore = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition also counts a partly visible item as visible.
                int lastCompletelyVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                // With 10 items, item 9 coming into view during a downward scroll (dy > 0) sets
                // the flag. Upward scrolls never set it.
                if (lastCompletelyVisibleItemPosition == layoutManager.getItemCount()-1 && dy > 0) {
                    loadingMore = true;
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int pos) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("portfolio", portfolios.get(pos));
        ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
        builder.to(PortfolioDetailActivity.class);
        builder.withExtras(arguments);
        builder.build().start();
    }
}
