/*
 * Screen that searches a child's happenings and announcements and shows the matches in a paged
 * pull-to-refresh list. Every reload path (search key, pull-down, child change) clears items, sets
 * page to 1 and mode "getData" before calling loadCurrentPage. Reaching the last row and stopping
 * advances page under "getOldData". requestAnnouncements sends page size, page number and the
 * trimmed query; on success showAnnouncements turns each result into a Common row merged into
 * items, and updateEmptyState redraws. The flags loading, refreshing and pendingLoadMore are
 * shared between the scroll listener and the request callbacks, and a tapped row's index waits in
 * selectedPosition until onAnnounceChanged marks it read.
 */
package com.zenvetia.diibear.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.model.HappeningAndAnnouncement;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.home.adapter.CommonAdapter;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnItemClickListener so that row taps from the adapter reach onItemClick.
 */
public class HappeningSearchActivity extends BaseActivity
        implements OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_happening)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;
    @BindView(R.id.feedback_content)
    TextView feedback_content;

    /**
     * Kept as a field because onScrolled casts it back to LinearLayoutManager to find the last
     * visible row.
     */
    private RecyclerView.LayoutManager layoutManager;
    private CommonAdapter adapter;
    /**
     * The adapter holds this same list, so each clear or addAll here must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private ArrayList<Common> items = new ArrayList<Common>();
    /**
     * Index into items of the last opened entry, or -1 before any click and once its read state
     * has been applied.
     */
    private int selectedPosition = -1;
    /**
     * Chooses how showAnnouncements merges a page into items: "getData" and "getOldData" append
     * and "getNewData" prepends.
     */
    private String fetchMode = "getData";
    private boolean courseMode;

    /**
     * Sent as the "number" parameter, the count asked for per page.
     */
    private int pageSize = 10;
    /**
     * Set in loadCurrentPage and cleared in onFinish and updateEmptyState; while set, the scroll
     * listener asks for no further page.
     */
    private boolean loading = false;
    /**
     * Set by reload paths so that the first of onSuccess or onFinish to run closes the pull-down
     * header.
     */
    private boolean refreshing = false;
    /**
     * Set in onScrolled when the last row is shown during a downward scroll; read and cleared once
     * scrolling goes idle.
     */
    private boolean pendingLoadMore = false;
    /**
     * Filled only in course mode, from the students of a selected course.
     */
    private ArrayList<ChildBean> children = new ArrayList<>();
    /**
     * Public and static, filled from CourseHomeActivity.courseList in course mode.
     */
    public static ArrayList<CourseStuInfo> courseStudents = new ArrayList<>();
    /**
     * One-based page number sent as "number_page".
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_happening_search_list;
    }

    @Override
    protected void initData() {
        AppUtils.initScreen();
        titleBar.setTitle(R.string.title_happenings);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The "course" extra selects whether the title bar's child list is built from course
        // students or taken from the current user.
        courseMode = getIntent().getBooleanExtra("course", false);
        if (courseMode) {
            courseStudents.addAll(CourseHomeActivity.courseList);
            if (courseStudents != null && courseStudents.size() > 0) {
                // Each selected course clears children before adding its students, so with several
                // selected only the last one's students remain.
                for (CourseStuInfo courseStuInfo : courseStudents) {
                    if (courseStuInfo.isSelected()) {
                        if (children.size() > 0) {
                            children.clear();
                        }
                        List<CourseStuInfo.StudentsBean> studentsBeans = courseStuInfo.getStudents();
                        for (CourseStuInfo.StudentsBean studentsBean : studentsBeans) {
                            ChildBean childBean = new ChildBean();
                            childBean.setAvatar(studentsBean.getAvatar());
                            childBean.setId(studentsBean.getId());
                            childBean.setFullname(studentsBean.getName());
                            // The course's enrichment id is carried in the ChildBean's schoolCount
                            // field.
                            childBean.setSchoolCount(courseStuInfo.getEnrichment_id());
                            children.add(childBean);
                        }

                        courseStuInfo.getEnrichment_name();
                    }
                }
            }
            titleBar.setCanSelectChild(true);
            titleBar.setCourseChildren(children);
            titleBar.setChildName(GlobalState.currentChild.getFullname());
        }else{
            titleBar.setChildName(GlobalState.currentChild.getFullname());
            titleBar.setCanSelectChild(true);
            titleBar.setChildren(GlobalState.currentUser.getChildren());
        }

        initPullRefreshAndList();
        // Only this search key starts a query; typing alone sends nothing.
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty or blank query is swallowed: true is still returned, but no request
                    // is made and the list stays as it is.
                    if (!TextUtils.isEmpty(search_et.getText().toString().trim())) {
                        // Reset order: mark refreshing, empty the list and redraw, go back to page
                        // 1, then fetch.
                        refreshing = true;
                        fetchMode = "getData";
                        items.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadCurrentPage();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Same reset as a search but keeping the typed query; the request goes out only when the
     * network is up.
     */
    @Override
    public void onChildChanged() {
        refreshing = true;
        fetchMode = "getData";
        items.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        refreshIfConnected();
    }

    /**
     * Clears the query and resets the list and page without requesting; refreshing stays set until
     * the next request finishes.
     */
    @OnClick
    void click(View view) {
        if (view.getId() == R.id.ic_clear) {
            search_et.setText("");
            refreshing = true;
            fetchMode = "getData";
            items.clear();
            adapter.notifyDataSetChanged();
            page = 1;
        }
    }

    /**
     * Creates the adapter that every reset path notifies, so this has to run before any of them.
     */
    protected void initPullRefreshAndList() {
        // init pull refresh view
        final MaterialHeader mHeader = new MaterialHeader(activity);
        mHeader.setPadding(0, 20, 0, 20);
        mHeader.setPtrFrameLayout(mPullToRefreshFrame);

        // The header stays at least 1000 ms during a refresh and takes 300 ms to close.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(mHeader);
        mPullToRefreshFrame.addPtrUIHandler(mHeader);

        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When offline, a toast is shown and refreshComplete is called at once so the
                // header does not stay open.
                if (DateAppUtils.isNetworkAvailable()) {
                    refreshing = true;
                    fetchMode = "getData";
                    // The adapter is notified at once so the list never binds rows that were
                    // cleared; updateEmptyState redraws it again when the response arrives.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    loadCurrentPage();
                } else {
                    ToastUtils2.showToast(R.string.open_network);
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows pulling only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // init list view
        mRecyclerView.setHasFixedSize(true);
        // The adapter is given items itself, not a copy, as its backing list.
        adapter = new CommonAdapter(activity, items,null,false);
        adapter.setItemClickListener(this);
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(activity, 1));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        // Loading waits for the idle state instead of running on every scroll
                        // frame. The pending flag is dropped even when no request is made (offline
                        // or already loading), so the user must scroll again.
                        if (pendingLoadMore) {
                            fetchMode = "getOldData";
                            // The page is advanced only when a request is made, so no page
                            // number is skipped.
                            if (DateAppUtils.isNetworkAvailable() && !loading) {
                                page ++;
                                loadCurrentPage();
                            }
                            pendingLoadMore = false;
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This cast is valid because layoutManager is always the LinearLayoutManager
                // created above.
                LinearLayoutManager layoutManager2 = (LinearLayoutManager) layoutManager;
                int lastVisibleItemPosition = layoutManager2.findLastVisibleItemPosition();
                // Example: with 10 rows, the last visible index 9 equals 10 - 1, and dy > 0 means
                // moving toward the end, so the next page is marked pending.
                if (lastVisibleItemPosition == layoutManager.getItemCount() - 1 && dy > 0) {
                    pendingLoadMore = true;
                }
            }
        });
    }

    /**
     * When the selected child changes, reload from the first page
     */
    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        // Same reset and conditional fetch as onChildChanged.
        refreshing = true;
        fetchMode = "getData";
        items.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        refreshIfConnected();
    }

    // Marks the last opened item as read
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnounceChanged(AnnounceChangedEvent event) {
        // The bounds check covers an index left over from before a reload shrank items. All three
        // read markers are set, then the index is reset so that a repeated event changes nothing.
        if (selectedPosition != -1 && selectedPosition < items.size()) {
            items.get(selectedPosition).setRead_ornot(1);
            items.get(selectedPosition).setSignature("hasread");
            items.get(selectedPosition).setRead(true);
            selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When offline nothing is sent, so the list stays empty and refreshing stays set.
     */
    private void refreshIfConnected() {
        if (DateAppUtils.isNetworkAvailable()) {
            loadCurrentPage();
        }
    }

    private void loadCurrentPage() {
        // Cleared once the request finishes, whether it succeeded or failed.
        loading = true;
        // Every mode sends the same request; the mode only matters later, when showAnnouncements
        // merges the results.
        switch (fetchMode) {
            case "getOldData": // get old data
                requestAnnouncements(pageSize, page);
                break;
            case "getNewData": // get new data
                requestAnnouncements(pageSize, page);
                break;
            case "getData":
                requestAnnouncements(pageSize, page);
                break;
        }
    }

    private void requestAnnouncements(int limit, int page) {

        // The current child's id fills the path, e.g. id 42 gives
        // "/api/happenings/42/announcements/".
        String url = String.format("/api/happenings/%1$d/announcements/",
                GlobalState.currentChild.getId());

        ArrayMap<String, String> params = new ArrayMap<String, String>();
        // Example: third page with the default size sends number=10, number_page=3 and the trimmed
        // query as search.
        params.put("number", "" + limit);
        params.put("number_page", "" + page);
        params.put("search",search_et.getText().toString().trim());

        HttpClient.request(url, params, this, new HttpClient.ResponseCallback<HappeningAndAnnouncement>() {
            @Override
            public HappeningAndAnnouncement parse(String content) {
                return JsonUtils.fromJson(content, HappeningAndAnnouncement.class);
            }

            @Override
            public void onStart() {
                showLoadDialog();
            }

            // The page parameter hides the field. Example: page 3 fails while the field is still
            // 3, so the field goes back to 2 and the next load asks for 3 again. Page 1 is never
            // lowered.
            @Override
            public void onFailure(int code, String message, String body) {
                // The failed page is asked for again by the next scroll, unless a reload has
                // reset the page number meanwhile.
                if (page > 1 && HappeningSearchActivity.this.page == page) {
                    HappeningSearchActivity.this.page--;
                }
            }

            @Override
            public void onFinish() {

                // Clears loading on both success and failure and closes the header if onSuccess
                // has not already done so.
                loading = false;
                if (refreshing) {
                    refreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                }
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(HappeningAndAnnouncement announcements) {
                // The header is closed before rendering so it does not cover the new rows.
                if (refreshing) {
                    refreshing = false;
                    mPullToRefreshFrame.refreshComplete();
                }
                // Merges the results first so that updateEmptyState sees the new size; it still
                // runs when the status check in showAnnouncements drops the response.
                showAnnouncements(announcements);
                updateEmptyState();
            }
        });
    }

    /**
     * Clears loading as well, shows or hides the no-results text for the current query and redraws
     * the whole list.
     */
    private void updateEmptyState() {
        loading = false;
        if (items.isEmpty()) {
            feedback_content.setVisibility(View.VISIBLE);
            // The trimmed query is formatted into the happen_search_empty resource string.
            feedback_content.setText(String.format(activity.getString(R.string.happen_search_empty),search_et.getText().toString().trim()));
        } else {
            feedback_content.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless the status is 1, and adds nothing when the results are empty, so such
     * responses leave items unchanged.
     */
    private void showAnnouncements(HappeningAndAnnouncement result) {
        if (result.getStatus() != 1) {
            return;
        }

        List<Common> newItems = new ArrayList();
        List<HappeningAndAnnouncement.ResultsBean> list = new ArrayList<>();
        list.addAll(result.getResults());
        for (HappeningAndAnnouncement.ResultsBean bean : list) {
            Common item = new Common();
            item.setPdf(bean.getPdf());
            item.setDateTime(bean.getSend_date());
            // The first image becomes the cover; with no images firstUrl stays unset. getImages()
            // is assumed non-null.
            if (bean.getImages().size() > 0) {
                item.setFirstUrl(bean.getImages().get(0));
            }
            item.setId(bean.getId());
            item.setImageUrls(bean.getImages().toArray(new String[bean.getImages().size()]));
            item.setNeed_signature(bean.isNeed_signature());
            item.setSignature(bean.getSignature());
            // The publisher's nickname is shown when present, otherwise the publisher's name.
            if (!StringUtils2.isEmpty(bean.getPublished_by_nickname())) {
                item.setSubmitBy(bean.getPublished_by_nickname());
            }else{
                item.setSubmitBy(bean.getPublished_by_name());
            }
            item.setSubmitByUrl(bean.getPublished_by_url());
            item.setTimestamp(bean.getTimestamp());
            item.setTitle(bean.getTitle());
            item.setContent(bean.getContent());
            item.setH5_url(bean.h5_url);
            item.setText(bean.text);
            item.setCenter_logo(bean.center_logo);
            item.setKind(bean.getKind());
            item.setRead_ornot(bean.getRead_ornot());
            // Type 0 becomes "happenings" and any other value becomes "announcement"; onItemClick
            // branches on these exact strings.
            if (bean.getType() == 0) {
                item.setType("happenings");
            } else {
                item.setType("announcement");
            }
            item.setIsview(bean.isIsview());
            // Attachments are set only when the bean has at least one.
            if (bean.getAttachments() != null && bean.getAttachments().size() > 0) {
                ArrayList<Common.AnnAttachment> attachments = new ArrayList<Common.AnnAttachment>();
                for (int i = 0; i < bean.getAttachments().size(); i++) {
                    Common.AnnAttachment attachment = new Common.AnnAttachment();
                    attachment.setName(bean.getAttachments().get(i).getName());
                    attachment.setUrl(bean.getAttachments().get(i).getUrl());
                    attachments.add(attachment);
                }
                item.setAttachments(attachments);
            }
            item.setRead(bean.isIsread());
            newItems.add(item);
        }

        // "getOldData" adds the page at the end, "getNewData" at the front, and "getData" at the
        // end of a list that its reset already emptied.
        if (list.size() > 0) {
            switch (fetchMode) {
                case "getOldData":
                    items.addAll(newItems);
                    list.get(list.size() - 1).getId();

                    break;
                case "getNewData":
                    items.addAll(0, newItems);
                    list.get(0).getId();

                    break;
                case "getData":
                    list.get(list.size() - 1).getId();
                    list.get(0).getId();

                    items.addAll(newItems);
                    break;
            }
        }
    }

    /**
     * Each of the three destinations records the tapped index, so the row can be marked read when
     * AnnounceChangedEvent arrives.
     */
    @Override
    public void onItemClick(View view, int position) {
        Bundle bhanppeningvo = new Bundle();
        Common item = items.get(position);

        // A Happening is built from a subset of the row's fields, and the submitter's name goes
        // into schoolName.
        if ("happenings".equals(item.getType())) {// 跳转到Happening详情

            selectedPosition = position;
            Happening hanppeningvo = new Happening();
            hanppeningvo.setFirstImageUrl(item.getFirstUrl());
            hanppeningvo.setId(item.getId());
            hanppeningvo.setImages(item.getImageUrls());
            hanppeningvo.setPublished_by_url(item.getSubmitByUrl());
            hanppeningvo.setSchoolName(item.getSubmitBy());
            hanppeningvo.setSend_date(item.getDateTime());
            hanppeningvo.setTitle(item.getTitle());
            hanppeningvo.setRead(item.isRead());
            hanppeningvo.setPdf(item.getPdf());
            hanppeningvo.setIsview(item.isIsview());
            bhanppeningvo.putSerializable("hanppeningvo", hanppeningvo);
            Intent intent2 = new Intent(activity, HappeningDetailActivity.class);
            intent2.putExtras(bhanppeningvo);
            // The signature flag is passed as its own extra, outside the bundle.
            intent2.putExtra("needSingture", item.isNeed_signature());
            startActivity(intent2);
        } else if ("announcement".equals(item.getType())) {// 跳转到公告详情
            // An announcement with no H5 URL opens the native detail screen with the whole Common
            // row; one with a URL opens the web screen.
            if (StringUtils2.isEmpty(item.getH5_url())) {
                bhanppeningvo.putSerializable("hanppeningvo", item);
                selectedPosition = position;
                // 进入公告详情
                Intent intent2 = new Intent(activity, AnnouncementDetailActivity.class);
                intent2.putExtra("needSingture", item.isNeed_signature());
                intent2.putExtras(bhanppeningvo);
                startActivity(intent2);
            } else {
                selectedPosition = position;
                // 跳转到网页详情
                Bundle bundle = new Bundle();
                // The web screen gets the URL, logo, title, text, attachments, the full row, the
                // signature and view flags, and the id.
                bundle.putString("url", item.getH5_url());
                bundle.putString("url_image", item.getCenter_logo());
                bundle.putString("title", item.getTitle());
                bundle.putString("content", item.getText());
                bundle.putParcelableArrayList("list", item.getAttachments());
                bundle.putSerializable("data", item);
                bundle.putBoolean("needSingture", item.isNeed_signature());
                bundle.putBoolean("isview", item.isIsview());
                bundle.putLong("id", item.getId());
                openActivity(MainWebActivity.class, bundle);
            }
        }
    }


}
