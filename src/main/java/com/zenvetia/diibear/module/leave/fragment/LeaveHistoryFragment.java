/*
 * Fetches the current child's leave applications and shows them in a list, refilling one list that
 * both the adapter and the row click read. initData wires the views and the adapter and then makes
 * the first request. onChildChanged and the two EventBus handlers, which run on the main thread,
 * repeat that same request. Each response replaces the whole list and shows or hides the no-data
 * text.
 */
package com.zenvetia.diibear.module.leave.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.leave.LeaveListData;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.leave.LeaveContentActivity;
import com.zenvetia.diibear.module.leave.adapter.LeaveAnnouncementAdapter;
import com.zenvetia.diibear.module.leave.event.LeaveCountEvent;
import com.zenvetia.diibear.module.leave.event.LeaveDeleteEvent;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假历史 tab of LeaveHistoryActivity: every leave application of the current child. A row opens
 * LeaveContentActivity with its "leave_id"; the list loads again after a leave was changed,
 * deleted or revoked, and when another child is chosen.
 */
public class LeaveHistoryFragment extends BaseFragment {

    RecyclerView rv_leave;
    CustomerTextView tv_no_data;

    private List<LeaveListData.DataBean> leaveList = new ArrayList<>();
    private LeaveAnnouncementAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leave_list;
    }

    /**
     * The list request of this tab, for the current child.
     */
    protected String getListUrl() {
        // The URL is built on every call, so a reload after a child switch asks for the new
        // child's id.
        return "/api/student_leave/?student=" + GlobalState.currentChild.getId();
    }

    @Override
    protected void initData() {
        super.initData();
        rv_leave = rootView.findViewById(R.id.rv_leave);
        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        rv_leave.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LeaveAnnouncementAdapter(leaveList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(context, LeaveContentActivity.class);
                // position indexes leaveList, the same list the adapter shows, so the id matches
                // the tapped row.
                intent.putExtra("leave_id", leaveList.get(position).getId());
                startActivity(intent);
            }
        });
        rv_leave.setAdapter(adapter);
        // The first load comes after the adapter is attached, because onSuccess notifies it.
        loadLeaves();
    }

    private void loadLeaves() {
        // With no child chosen, no request is sent and the list keeps whatever it already showed.
        if (GlobalState.currentChild == null) {
            return;
        }
        HttpClient.get(getListUrl(), this, new HttpClient.ResponseCallback<List<LeaveListData.DataBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public List<LeaveListData.DataBean> parse(String body) {
                JsonObject bodyJson = new JsonParser().parse(body).getAsJsonObject();
                // Any body whose status is not 1 yields null, which onSuccess treats as an empty
                // list.
                if (bodyJson.has("status") && bodyJson.get("status").getAsInt() == 1) {
                    LeaveListData data = JsonUtils.fromJson(bodyJson, LeaveListData.class);
                    return data.getData();
                }
                return null;
            }

            @Override
            public void onSuccess(List<LeaveListData.DataBean> result) {
                // The list is cleared before adding, so a reload replaces rather than appends. For
                // example, a body with status 0 gives null, which leaves the list empty and shows
                // tv_no_data.
                leaveList.clear();
                if (result != null) {
                    leaveList.addAll(result);
                }
                adapter.notifyDataSetChanged();
                tv_no_data.setVisibility(leaveList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onChildChanged() {
        loadLeaves();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveDeleted(LeaveDeleteEvent event) {
        // Any deletion reloads the whole list; the event's content is not read.
        loadLeaves();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveChanged(LeaveCountEvent event) {
        // A change event with reload false is ignored.
        if (event.isReload()) {
            loadLeaves();
        }
    }
}
