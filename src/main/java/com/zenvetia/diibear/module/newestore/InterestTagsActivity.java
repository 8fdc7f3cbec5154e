/*
 * Shows a three-column grid of interest tags fetched from the server, lets the user mark tags as
 * liked, and posts the liked tag ids when the finish button is pressed. The field list tags is
 * shared with the adapter, so the load callback and the click handler change it in place and then
 * call notifyDataSetChanged instead of giving the adapter a new list. initData builds the adapter
 * before loadTags starts, because the success callback refreshes that adapter. After every load
 * and every toggle, updateFinishButton recomputes the finish button's state.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.InterestTagbean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.adapter.InterestTagAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterestTagsActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /**
     * Backing list handed to the adapter. It is cleared and refilled rather than replaced, so the
     * adapter always sees the same instance. A like value of exactly 1 marks a tag as selected.
     */
    ArrayList<InterestTagbean> tags = new ArrayList<>();
    ArrayList<InterestTagbean> seltags = new ArrayList<>();

    InterestTagAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interest_tags;
    }

    @Override
    protected void initData() {
        super.initData();
        initView();
        setupRecyclerView();
        loadTags();
    }

    private void initView() {
        titleBar.setTitle(R.string.string_parent_center_guest_like);
    }

    private void loadTags() {
        showLoading();
        HttpClient.get("/api/courseact/diibear_act/tags/", this, new HttpClient.ResponseCallback<List<InterestTagbean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public List<InterestTagbean> parseResponse(String response) {
                // A response without a data key gives an empty list rather than null, so onSuccess
                // then leaves the grid empty.
                List<InterestTagbean> tags = new ArrayList<>();
                JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                if (obj.has("data")) {
                    InterestTagbean[] list = JsonUtils.fromJsonArray(obj.get("data").getAsJsonArray(), InterestTagbean[].class);
                    tags.addAll(Arrays.asList(list));
                }
                return tags;
            }

            @Override
            public void onSuccess(List<InterestTagbean> result) {
                // Clearing first makes a reload replace the old entries. With a null or empty
                // result the grid ends up empty and the finish button is disabled.
                tags.clear();
                if (result != null && result.size() > 0) {
                    tags.addAll(result);
                }
                updateFinishButton();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new InterestTagAdapter(R.layout.item_activity_tag, tags, context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rvTags.setLayoutManager(layoutManager);
        rvTags.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a liked tag always unlikes it. Otherwise the liked count is recomputed
                // over the whole list on each tap. With five liked, num is 5 and the tapped tag
                // becomes the sixth. With six liked, the toast shows and the early return skips
                // the refresh because nothing changed.
                if (tags.get(position).getLike() == 1) {
                    tags.get(position).setLike(0);
                    updateFinishButton();
                } else {
                    int num = 0;
                    for (InterestTagbean t : tags) {
                        if (t.getLike() == 1) {
                            num++;
                        }
                    }
                    // at most six tags can be liked at once
                    if (num < 6) {
                        tags.get(position).setLike(1);
                        updateFinishButton();
                    } else {
                        showToast(R.string.hint_interest_limit);
                        return;
                    }
                }
                InterestTagsActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The button's state depends only on whether any tags are loaded, not on how many are liked. A
     * non-empty list enables it with the clickable background and white text, and an empty list
     * greys it out and disables it.
     */
    private void updateFinishButton() {
        if (tags == null || tags.size() == 0) {
            tvFinish.setBackground(getResources().getDrawable(R.drawable.back_interest_notclick));
            tvFinish.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            tvFinish.setEnabled(false);
        } else {
            tvFinish.setBackground(getResources().getDrawable(R.drawable.back_interest_canclick));
            tvFinish.setTextColor(getResources().getColor(R.color.white));
            tvFinish.setEnabled(true);
        }

    }

    private void submitTags() {
        // Collects the ids of liked tags in list order. If none are liked, an empty like_tags
        // array is still posted.
        JsonArray array = new JsonArray();
        for (InterestTagbean tag : tags) {
            if (tag.getLike() == 1) {
                array.add(tag.getId());
            }
        }
        JsonObject params = new JsonObject();
        params.add("like_tags", array);
        showLoading();
        // On success the screen closes. On error the loading indicator is hidden and the screen
        // stays open with the selection unchanged.
        HttpClient.post("/api/courseact/diibear_act/like_tags/", params, context, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                finish();
            }

            @Override
            public void onError(int code, String msg, String errorData) {
                super.onError(code, msg, errorData);
                hideLoading();
            }

            // The response body is ignored; only success or failure decides which callback runs.
            @Override
            public Object parseResponse(String response) {
                return null;
            }
        });
    }

    @OnClick({R.id.tv_finish})
    public void onViewClicked(View view) {
        // Only the finish button is routed here, through the binding's click listener.
        switch (view.getId()) {
            case R.id.tv_finish:
                submitTags();
                break;
        }
    }

}
