/*
 * Pages through keyword search results for one group chat. initData wires the views. The keyboard
 * search action and a pull-down both call search(-1), which replaces the list, while a pull-up
 * calls search(firstMsgId) to append older hits. Each response is merged into messages without
 * duplicates, firstMsgId is recomputed as the smallest id held, and the adapter, which shares the
 * messages list, is told to redraw. The clear button empties both the keyword and the list and
 * resets the cursor.
 */
package com.zenvetia.diibear.module.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.GroupMessage;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.adapter.GroupMessageAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keyword search in one class group chat, opened from GroupPersonActivity with the group id as
 * "currentChildId". Results come from /api/group_messages/ filtered by the text in search_et; a
 * tap opens the chat around that message in CommBookGroupTextSearchActivity.
 */
public class GroupSearchActivity extends BaseActivity {

    private TitleBar titleBar;
    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private EditText search_et;
    private GroupMessageAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<GroupMessage> messages = new ArrayList<>();
    private long groupId;
    /**
     * Smallest id shown so far; a pull-up asks for the results older than it.
     */
    private long firstMsgId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_search_list;
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the extra is missing; the value is sent as group_info_id on every
        // search.
        groupId = getIntent().getLongExtra("currentChildId", 0);
        titleBar = findViewById(R.id.title_bar);
        mRecyclerView = findViewById(R.id.rv_happening);
        refreshLayout = findViewById(R.id.refresh_layout);
        search_et = findViewById(R.id.search_et);
        titleBar.setTitle(R.string.hint_search);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ic_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_et.setText("");
                messages.clear();
                adapter.notifyDataSetChanged();
                // With the cursor back at -1, a following pull-up starts over instead of asking
                // for messages older than a result that is no longer shown.
                firstMsgId = -1;
            }
        });

        adapter = new GroupMessageAdapter(messages);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(context, 1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes messages directly, which holds because the adapter was built on
                // the same list.
                Intent intent = new Intent(context, CommBookGroupTextSearchActivity.class);
                intent.putExtra("currentChildId", groupId);
                // CommBookGroupTextSearchActivity reads msgId as an int.
                intent.putExtra("msgId", (int) messages.get(position).getId());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                search(-1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // While the list is empty firstMsgId is -1, so a pull-up behaves like a fresh
                // search.
                search(firstMsgId);
            }
        });

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The two-character minimum applies only to this action; pull-down and pull-up
                // search with any non-empty keyword. True is returned even when the keyword is too
                // short, so the search key is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Searches need at least two characters, as in the comm book search.
                    if (search_et.getText().toString().trim().length() >= 2) {
                        search(-1);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Searches the group; -1 starts over, another id appends the results older than it.
     */
    private void search(final long beforeMsgId) {
        String keyword = search_et.getText().toString().trim();
        // Either pull may have started this call, so both animations are ended before returning
        // without a request.
        if (TextUtils.isEmpty(keyword)) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("group_info_id", "" + groupId);
        params.put("version", "2");
        params.put("search", keyword);
        // Only paging requests send chat_id; a fresh search omits it.
        if (beforeMsgId != -1) {
            params.put("chat_id", "" + beforeMsgId);
        }
        HttpClient.get("/api/group_messages/", params, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public List<GroupMessage> parse(String body) {
                // The body must be a JSON array; anything else makes getAsJsonArray throw.
                return Arrays.asList(JsonUtils.fromJsonArray(new JsonParser().parse(body).getAsJsonArray(), GroupMessage[].class));
            }

            @Override
            public void onSuccess(List<GroupMessage> result) {
                // A fresh search replaces the list only once its results arrive, so the old hits
                // stay visible in the meantime; an empty page while paging means there is nothing
                // older.
                if (beforeMsgId == -1) {
                    messages.clear();
                } else if (result.isEmpty()) {
                    showToast(R.string.toast_no_more_history);
                }
                // contains relies on GroupMessage.equals to skip a message already in the list.
                for (GroupMessage message : result) {
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                }
                // The cursor is recomputed as the minimum id over the whole list, not just this
                // page; with ids 50, 42 and 47 it becomes 42, and the next pull-up sends chat_id
                // 42.
                firstMsgId = -1;
                for (GroupMessage message : messages) {
                    if (firstMsgId == -1 || message.getId() < firstMsgId) {
                        firstMsgId = message.getId();
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Both animations are ended here because the callback does not know which pull
                // started the request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
