/*
 * Shows a paged list of happenings and announcements for the current child, with pull-to-refresh.
 * Each server page is converted into Common items and merged into commons, which CommonAdapter
 * displays. The page number, requestType and the loading and refreshing flags are shared by the
 * refresh handler, the scroll listener, the reload handlers and the HTTP callback. A reload sets
 * "getData" and page 1 and clears the list; stopping at the bottom asks for the next page when no
 * request is in flight. Clicks open a detail screen or a web page, and AnnounceChangedEvent marks
 * the opened web announcement read.
 */
package com.zenvetia.diibear.module.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.model.HappeningAndAnnouncement;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.adapter.CommonAdapter;
import com.zenvetia.diibear.module.message.AnnouncementDetailActivity;
import com.zenvetia.diibear.module.message.HappeningDetailActivity;
import com.zenvetia.diibear.module.message.MainWebActivity;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HappeningFragment extends BaseFragment implements OnItemClickListener{

    /**
     * Filled by HappeningFragment_ViewBinding from the inflated layout and set back to null on
     * unbind.
     */
    @BindView(R.id.rv_happening)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;

    private CommonAdapter adapter;
    /**
     * The list the adapter shows, shared by reference with CommonAdapter, so every change here
     * needs a notifyDataSetChanged call to appear.
     */
    private ArrayList<Common> commons = new ArrayList<>();
    /**
     * Holds only the raw results of the latest successful response; it is cleared on each one.
     */
    private ArrayList<HappeningAndAnnouncement.ResultsBean> results = new ArrayList<>();
    /**
     * Chooses how a successful page is merged: "getData" and "getOldData" append to commons, while
     * "getNewData" inserts at the front.
     */
    private String requestType = "getData";
    private int pageSize = 10;
    /**
     * True from requestData until the response succeeds or fails; while it is set, the scroll
     * listener requests no further page.
     */
    private boolean loading = false;
    /**
     * Set only by a pull-to-refresh, so the header is closed only when a pull started the request.
     */
    private boolean refreshing = false;
    /**
     * The 1-based page number sent as number_page; the scroll listener raises it, and a failed
     * request for that page lowers it again.
     */
    private int page = 1;
    /**
     * Set when a downward scroll reaches the last item; it is acted on once scrolling stops.
     */
    private boolean loadingMore = false;
    private RecyclerView.LayoutManager layoutManager;
    private int selectedPosition = -1;       //Position of the web announcement opened from this list, -1 if none

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_happening_wonderlit;
    }

    @Override
    protected void initData() {
        AppUtils.checkUnreadCount();
        // The views must exist before the first request, because the callbacks notify the adapter
        // created there.
        initViews();
        loadIfNetworkAvailable();
    }

    /**
     * Load new data if network IS available
     */
    private void loadIfNetworkAvailable() {
        // Without a network nothing is requested, and the list stays as it is.
        if (DateAppUtils.isNetworkAvailable()) {
            requestData();
        }
    }

    @Override
    public void onChildChanged() {
        // Reload starts again from the first request type and the first page.
        requestType = "getData";
        page = 1;
        commons.clear();
        // Clearing the flag lets a later scroll request again even if an earlier request has not
        // yet answered.
        loading = false;
        commons.clear();
        loadIfNetworkAvailable();
    }

    /**
     * Load data for first view or scrolling.
     */
    private void requestData() {
        // Set before the request so that the scroll listener cannot start a second one.
        loading = true;
        // All three request types fetch the same way with the current page; they differ only in
        // how handleResults merges the page.
        switch (requestType) {
            case "getData":
            case "getNewData":
            case "getOldData":
                fetchAnnouncements(pageSize, page);
                break;
        }
    }

    /**
     * Fetch one page of happenings and announcements for the current child.
     *
     * @param number     Number of items per page
     * @param numberPage Page number, starting at 1
     */
    private void fetchAnnouncements(int number, int numberPage) {
        // The current child's id goes into the path, for example id 42 gives
        // /api/happenings/42/announcements/, so GlobalState.currentChild must be set before
        // loading.
        String url = String.format("/api/happenings/%1$d/announcements/", GlobalState.currentChild.getId());
        ArrayMap<String, String> params = new ArrayMap<>();
        // Both values are sent as strings, for example number=10 and number_page=3 for the third
        // page.
        params.put("number", "" + number);
        params.put("number_page", "" + numberPage);
        HttpClient.get(url, params, HappeningFragment.this, new HttpClient.ResponseCallback<HappeningAndAnnouncement>() {

            @Override
            public void onStart() {
                // The indicator shown here is hidden again in onFinish.
                showLoading();
            }
            @Override
            public HappeningAndAnnouncement parseResponse(String body) {
                return JsonUtils.fromJson(body, HappeningAndAnnouncement.class);
            }

            @Override
            public void onSuccess(HappeningAndAnnouncement response) {
                // The pull-to-refresh header is closed when the request succeeds or fails.
                if (refreshing) {
                    refreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                }
                // Merging happens first; finishLoading then clears the loading flag and redraws
                // the list.
                handleResults(response);
                finishLoading();
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);
                // The failed page is asked for again by the next scroll, unless a reload has
                // reset the page number meanwhile.
                if (numberPage > 1 && page == numberPage) {
                    // For example, if page 3 fails while page is still 3, page drops to 2, and the
                    // next scroll asks for page 3 again; page 1 is never lowered.
                    page--;
                }
                // Clearing the flag lets the next scroll to the bottom retry.
                loading = false;
                if (refreshing) {
                    refreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Post-process the query results.
     */
    private void handleResults(HappeningAndAnnouncement response) {
        // Only status 1 is merged; any other status leaves commons unchanged, though finishLoading
        // still runs.
        if (response.getStatus() == 1) {
            ArrayList<Common> items = new ArrayList<Common>();
            results.clear();
            results.addAll(response.getResults());
            for (int i = 0; i < results.size(); i++) {
                Common common = new Common();
                common.setPdf(results.get(i).getPdf());
                common.setDateTime(results.get(i).getSend_date());
                // The first image becomes the cover URL only when the list has images; otherwise
                // no cover URL is set here.
                if (results.get(i).getImages().size() > 0) {
                    common.setFirstUrl(results.get(i).getImages().get(0));
                }
                common.setId(results.get(i).getId());
                common.setImageUrls(results.get(i).getImages().toArray(new String[results.get(i).getImages().size()]));
                // A non-empty publisher nickname is preferred over the publisher name.
                if(!StringUtils2.isEmpty(results.get(i).getPublished_by_nickname())) {
                    common.setSubmitBy(results.get(i).getPublished_by_nickname());
                }else{
                    common.setSubmitBy(results.get(i).getPublished_by_name());
                }
                common.setSubmitByUrl(results.get(i).getPublished_by_url());
                common.setTimestamp(results.get(i).getTimestamp());
                common.setTitle(results.get(i).getTitle());
                common.setContent(results.get(i).getContent());
                common.setH5_url(results.get(i).h5_url);
                common.setText(results.get(i).text);
                common.setCenter_logo(results.get(i).center_logo);
                common.setKind(results.get(i).getKind());
                common.setRead_ornot(results.get(i).getRead_ornot());
                // A type of 0 marks a happening and any other value an announcement; onItemClick
                // chooses the screen by these two strings.
                if (results.get(i).getType() == 0) {
                    common.setType("happenings");
                } else {
                    common.setType("announcement");
                }
                // Attachments are copied only when the result has some; otherwise none are set
                // here, and this is what is passed on to MainWebActivity.
                if (results.get(i).getAttachments() != null && results.get(i).getAttachments().size() > 0) {
                    ArrayList<Common.AnnAttachment> attachments = new ArrayList<>();
                    for (int j = 0; j < results.get(i).getAttachments().size(); j++) {
                        Common.AnnAttachment attachment = new Common.AnnAttachment();
                        attachment.setName(results.get(i).getAttachments().get(j).getName());
                        attachment.setUrl(results.get(i).getAttachments().get(j).getUrl());
                        attachments.add(attachment);
                    }
                    common.setAttachments(attachments);
                }
                common.setRead(results.get(i).isIsread());
                items.add(common);
            }
            // An empty page leaves commons unchanged.
            if (results.size() > 0) {
                switch (requestType) {
                    case "getData":
                        results.get(results.size() - 1).getId();
                        results.get(0).getId();
                        // A fresh load appends to commons, which every reload clears first.
                        commons.addAll(items);
                        break;
                    case "getNewData":
                        // Newer items go to the front of the list.
                        commons.addAll(0, items);
                        results.get(0).getId();
                        break;
                    case "getOldData":
                        commons.addAll(items);
                        results.get(results.size() - 1).getId();
                        break;
                }
            }
        }
    }

    private void finishLoading() {
        loading = false;
        // The toast depends on the whole list, not on this page, so an empty later page shows no
        // toast when earlier pages exist.
        if (commons == null || commons.size() <= 0) {
            ToastUtils2.show(R.string.no_data);
        }
        // A full redraw is used because commons may have grown at either end.
        adapter.notifyDataSetChanged();
    }

    /**
     * Initialize the variables and UI components
     */
    protected void initViews() {
        final MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0,  20, 0, 20);
        header.setPtrFrameLayout(mPullToRefreshFrame);
        // The header stays visible for at least one second and closes over 300 ms.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        // Registering the header as a UI handler lets it animate with the pull.
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Without a network the header is closed at once, because no HTTP callback will
                // close it.
                if (DateAppUtils.isNetworkAvailable()) {
                    refreshing = true;
                    requestType = "getData";
                    // The list is cleared and redrawn before the request, so old items disappear
                    // while the first page loads.
                    commons.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    requestData();
                } else {
                    ToastUtils2.show(R.string.open_network);
                    ptrFrameLayout.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the content cannot scroll further up.
                return  PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mRecyclerView.setHasFixedSize(true);
        // The adapter shares the commons list, so the fragment changes that list in place and then
        // notifies.
        adapter = new CommonAdapter(mContext, commons, null, false);
        adapter.setItemClickListener(this);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext, 1));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because a LinearLayoutManager is set as the layout manager above.
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Reaching the last item while moving down marks that more is wanted: with 10
                // items, last visible position 9 equals 10 - 1, and dy > 0 excludes upward scrolls
                // at the end.
                if (lastVisibleItemPosition == layoutManager.getItemCount() - 1 && dy > 0) {
                    loadingMore = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the next page is asked for once
                // the scroll comes to rest, not on every scroll event.
                if (newState == 0 && loadingMore) {
                    requestType = "getOldData";
                    // The page number goes up only when a request is made, so no page is skipped.
                    if (DateAppUtils.isNetworkAvailable() && !loading) {
                        page++;
                        requestData();
                    }
                    // The mark is cleared even when no request is made, so another scroll to the
                    // bottom is needed to try again.
                    loadingMore = false;
                }
            }
        });
    }

    /**
     * Marks the announcement opened from this list as read when returning from its detail page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnounceChanged(AnnounceChangedEvent event){
        // The bounds check keeps a remembered position from failing after a reload has shortened
        // commons.
        if (selectedPosition != -1 && selectedPosition < commons.size()) {
            commons.get(selectedPosition).setRead_ornot(1);    //read
            selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        // Switching child drops the current items and reloads the first page for the new child.
        commons.clear();
        requestType = "getData";
        page = 1;
        loadIfNetworkAvailable();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The position indexes commons directly, as the adapter shows that same list.
        Common common = commons.get(position);
        // The type strings set in handleResults choose the screen; an item of any other type does
        // nothing.
        if ("happenings".equals(common.getType())) {
            // Switch to Happening Detail View
            Happening vo = new Happening();
            vo.setFirstImageUrl(common.getFirstUrl());
            vo.setId(common.getId());
            vo.setImages(common.getImageUrls());
            vo.setPublished_by_url(common.getSubmitByUrl());
            // The publisher name is stored in the Happening's school name field.
            vo.setSchoolName(common.getSubmitBy());
            vo.setSend_date(common.getDateTime());
            vo.setTitle(common.getTitle());
            vo.setRead(common.isRead());
            vo.setPdf(common.getPdf());

            // Both detail screens receive their item under the same "hanppeningvo" key, a
            // Happening here and the Common item below.
            bundle.putSerializable("hanppeningvo", vo);
            Intent intent = new Intent(mContext, HappeningDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if ("announcement".equals(common.getType())) {
            // Announcements without an H5 URL open the native detail screen; those with one open
            // MainWebActivity with the URL, logo, title, text, attachments and the item itself.
            if (StringUtils2.isEmpty(common.getH5_url())) {
                bundle.putSerializable("hanppeningvo", common);
                Intent intent = new Intent(mContext, AnnouncementDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Remember the position so the item can be marked read on return.
                selectedPosition = position;
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", common.getH5_url());
                bundle1.putString("url_image", common.getCenter_logo());
                bundle1.putString("title", common.getTitle());
                bundle1.putString("content", common.getText());
                bundle1.putParcelableArrayList("list", common.getAttachments());
                bundle1.putSerializable("data", common);
                openActivity(MainWebActivity.class, bundle1);
            }
        }
    }
}
