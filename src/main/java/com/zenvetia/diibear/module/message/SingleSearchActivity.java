/*
 * Lets the user search one child's communication-book messages and shows the matches in a list
 * that grows as the user scrolls. A keyboard search, a pull-to-refresh, or a scroll that stops at
 * the last row sets requestType and refreshType. loadMessages or requestMessages then sends a GET
 * with the search text and class filter. The callback turns each result into a Message, drops
 * recalled ones, and merges the rest into the shared messages list according to refreshType.
 * onFinish records the first and last message ids, so the next older page can be requested before
 * lastMsgId, while the loading and hasMore flags keep the scroll listener from starting
 * overlapping loads.
 */
package com.zenvetia.diibear.module.message;

import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.adapter.MessageAdapter2;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SingleSearchActivity extends BaseActivity {

    private List<Message> tempList = new ArrayList<>();

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_happening)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    private MessageAdapter2 adapter;
    /**
     * Backing list handed to MessageAdapter2 in initList, so it is changed in place and every
     * change is followed by notifyDataSetChanged; replacing the object would detach it from the
     * adapter.
     */
    private ArrayList<Message> messages = new ArrayList<>();

    private RecyclerView.LayoutManager layoutManager;

    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;
    @BindView(R.id.feedback_content)
    TextView feedback_content;


    /**
     * Taken from the intent in initData, 0 when the extra is missing, and formatted into the
     * request path.
     */
    private long currentChildId;

    /**
     * "getData" reloads from the start and "getOldData" pages backward; loadMessages also accepts
     * "getNewData".
     */
    private String requestType = "getData";
    private boolean loading = false;
    /**
     * Set by onScrolled when the last row shows during a downward scroll and consumed when
     * scrolling goes idle.
     */
    private boolean hasMore = false;
    private long firstMsgId;
    /**
     * -1 means no message has been loaded yet; requestMessages then omits the before parameter.
     */
    private long lastMsgId = -1;
    // 1 = refresh, 2 = load more, 3 = new messages
    private int refreshType = 1;
    /**
     * May be null if the intent has no such extra, in which case only the isInterest path adds a
     * class filter.
     */
    private CourseStuInfo.StudentsBean.ClassBean classBean;
    private int page = 1;


    @OnClick({ R.id.ic_clear })
    void click(View view) {


        // Clearing empties the field and the list and returns to first-page mode, but sends no
        // request, so the list stays empty until the next search.
        switch (view.getId()) {
            case R.id.ic_clear:
                search_et.setText("");
                requestType = "getData";
                messages.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        AppUtils.onSingleSearchOpen();
        titleBar.setTitle(R.string.hint_search);

        currentChildId = getIntent().getLongExtra("currentChildId", 0);
        classBean = getIntent().getParcelableExtra("klass_schedule");

        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initList();


        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is consumed; other actions return false so the editor
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Searches need at least two characters
                    if (!TextUtils.isEmpty(search_et.getText().toString().trim()) && search_et.getText().toString().trim().length() >= 2) {
                        requestType = "getData";
                        refreshType = 1;

                        // Clearing first makes the new results replace those of the previous
                        // search instead of mixing with them.
                        messages.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadMessages();
                    }
                    // Returns true even when the text is too short, so typing "a" and pressing
                    // search consumes the key without sending a request.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_search_list;
    }


    /**
     * Must run before any request, because the response callbacks use adapter and refreshLayout.
     */
    protected void initList() {

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // Calls requestMessages directly, so loading is not set. Before the first result
                // lastMsgId is -1, the before parameter is left out and the first page comes back;
                // addMessages then skips rows already in the list.
                refreshType = 2;
                requestMessages(lastMsgId, -1);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                requestType = "getData";
                refreshType = 1;

                messages.clear();
                adapter.notifyDataSetChanged();
                // Also bypasses loadMessages; the list is emptied first and the response with
                // refreshType 1 rebuilds it.
                requestMessages(-1, -1);
            }
        });
        mRecyclerView.setHasFixedSize(true);


        adapter = new MessageAdapter2(messages);


        // Must stay a LinearLayoutManager, because onScrolled casts it to one.
        layoutManager = new LinearLayoutManager(context);



        mRecyclerView.addItemDecoration(new DividerItemDecoration2(context, 1));

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes messages directly, which matches the rows because the adapter
                // holds that same list.
                Intent intent = new Intent(context, CommBookPersonalTextSearchActivity.class);
                intent.putExtra("currentChildId", currentChildId);
                intent.putExtra("klass_schedule", classBean);
                intent.putExtra("msgId", messages.get(position).getMsgId());
                intent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
                // classId is forwarded only for interest classes, mirroring the filter used in
                // requestMessages.
                if (getIntent().getBooleanExtra("isInterest", false)) {
                    intent.putExtra("classId", getIntent().getIntExtra("classId", -1));
                }
                context.startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // hasMore is cleared even when the network is down or a load is running, so the
                // user must scroll to the bottom again to retry.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (hasMore) {
                        requestType = "getOldData";
                        // The page counter is advanced but is not part of the request; older
                        // results are fetched before lastMsgId.
                        page = page + 1;
                        if (DateAppUtils.isNetworkAvailable()) {
                            if (!loading) {
                                loadMessages();
                            }
                        }

                        hasMore = false;

                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // With 20 rows, last visible index 19 and dy > 0 sets hasMore; an upward scroll
                // (dy < 0) at the same spot does not.
                if (lastVisibleItem == (totalItemCount - 1) && dy > 0) {

                    hasMore = true;

                }
            }
        });
    }

    private void loadMessages() {
        // loading is set here and cleared in onFinish, so the scroll listener does not start a
        // second load while one is running.
        loading = true;

        // getOldData appends older results; the other request types reload from the start
        switch (requestType) {

            case "getData":

                // "getData" and "getNewData" both ask for the newest page without a before bound.
                requestMessages(-1, -1);

                break;

            case "getNewData":

                requestMessages(-1, -1);

                break;

            case "getOldData":

                // Forces append mode, so the older page is added after the current rows instead of
                // replacing them.
                refreshType = 2;
                requestMessages(lastMsgId, -1);

                break;
            default:
                break;
        }
    }

    /**
     * A value of -1 for either bound means leave that parameter out; other values are sent as
     * decimal strings.
     */
    private void requestMessages(final long beforeMsgId, final long afterDateStr) {

        final ArrayMap<String, String> params = new ArrayMap<>();

        if (beforeMsgId != -1) {
            params.put("before", "" + beforeMsgId);
        }

        if (afterDateStr != -1) {
            params.put("afterDateStr", "" + afterDateStr);
        }

        if (classBean != null) {
            params.put("klass_schedule", "" + classBean.getId());
        }

        if (getIntent().getBooleanExtra("isInterest", false)) {
            // For interest classes this put replaces any klass_schedule from classBean, because
            // ArrayMap keeps one value per key.
            params.put("klass_schedule", "" + getIntent().getIntExtra("classId", -1));
        }

        params.put("version", "2");

        params.put("new", "1");

        params.put("view_share", "1");

        // The field is read at request time, so a load-more uses whatever text the field holds
        // now.
        params.put("search", search_et.getText().toString().trim());

        // With a child id of 42 the path becomes /api/student/42/commbookv2/.
        String url = String.format("/api/student/%1$d/commbookv2/", currentChildId);

        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetCommBookRsp>() {

            @Override
            public NetworkBean.GetCommBookRsp parse(String serverData) {

                // The object returned here is what onSuccess later receives.
                NetworkBean.GetCommBookRsp rsp
                        = JsonUtils.fromJson(serverData, NetworkBean.GetCommBookRsp.class);

                LogUtil.log(serverData);

                return rsp;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, String errorDetail) {

                // 403 errors are not reported
                if (errorCode != 403) {
                    super.onFailure(errorCode, errorMessage, errorDetail);
                }
            }

            @Override
            public void onStart() {

                showLoadDialog();
            }

            @Override
            public void onSuccess(NetworkBean.GetCommBookRsp rsp) {

                if (rsp != null && rsp.results != null) {
                    // This local list shadows the field of the same name; only the local one is
                    // filled.
                    List<Message> tempList = new ArrayList<>();

                    for (NetworkBean.CommBookMessage m : rsp.results) {

                        final Message msg = Message.rspToBean(m);

                        // Recalled messages never reach the list.
                        if (!msg.isRecall()) {

                            tempList.add(msg);
                        }
                    }


                    // Mode 1 rebuilds the list and then scrolls toward its end, given that it
                    // holds at least one row.
                    if (refreshType == 1) {
                        messages.clear();
                        addMessages(tempList);
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        adapter.notifyDataSetChanged();
                        if (messages.size() > 0) {
                            mRecyclerView.smoothScrollToPosition(messages.size());
                        }

                    } else if (refreshType == 2) {
                        // An empty older page shows a toast and stops both indicators, leaving the
                        // list and the adapter as they were.
                        if (tempList.isEmpty()) {
                            showToast(R.string.toast_no_more_history);
                            refreshLayout.finishRefreshing();
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        addMessages(tempList);
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        adapter.notifyDataSetChanged();
                    } else if (refreshType == 3) {
                        // Mode 3 appends and scrolls to the end only when this response added
                        // something.
                        addMessages(tempList);
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        adapter.notifyDataSetChanged();
                        if (!tempList.isEmpty()) {
                            mRecyclerView.smoothScrollToPosition(messages.size());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

                dismissLoadDialog();
                // Clearing loading here lets the next scroll-to-bottom start another page.
                loading = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

                // With ids [90, 85, 80] in the list, firstMsgId becomes 90 and lastMsgId 80, so
                // the next older request sends before=80; an empty list keeps the previous values.
                if (!messages.isEmpty()) {
                    firstMsgId = messages.get(0).getMsgId();
                    lastMsgId = messages.get(messages.size() - 1).getMsgId();
                }
            }
        });
    }

    /**
     * Appends in arrival order and skips any message the list already contains by equals, which
     * keeps repeated pages from duplicating rows.
     */
    private void addMessages(List<Message> tempList) {
        for (Message m : tempList) {
            if (!messages.contains(m)) {
                messages.add(m);
            }
        }
    }
}
