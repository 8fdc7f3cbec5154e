/*
 * Keeps three lists: children, guardians and pick-up persons. Each list is shared by reference
 * with its adapter, so a reload clears and refills it in place and then notifies the adapter.
 * initData starts two independent requests keyed by the current child: loadAudit fills auditData
 * and the reminder, and loadMembers fills the lists. onChildChanged reruns both requests, while a
 * PlaceholderHolder event reruns only loadMembers. Item clicks look up the row by position in the
 * same list the adapter shows and pass its fields as extras to the matching detail screen.
 */
package com.zenvetia.diibear.module.profile.receive;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.InviteChild;
import com.zenvetia.diibear.model.InviteParent;
import com.zenvetia.diibear.model.InviteReceive;
import com.zenvetia.diibear.model.NewInviteAuditBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.profile.event.PlaceholderHolder;
import com.zenvetia.diibear.module.profile.invite.InviteChildAdapter;
import com.zenvetia.diibear.module.profile.invite.InviteParentAdapter;
import com.zenvetia.diibear.module.profile.invite.InviteReceiveAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "Child and parent" screen of the profile tab: the current child's children, guardians and
 * pick-up persons. A child opens ChildDetailActivity (kind, id), a guardian ParentDetailActivity
 * (id), a pick-up person ReceiveDetailModifyActivity (its fields, its attachments and the centre's
 * upload rules). The lists load again when a detail screen reports a change (PlaceholderHolder).
 */
public class NewChildAndParentReceiveActivity extends BaseActivity {

    CustomerTextView tService;
    RecyclerView rvChild;
    RecyclerView rvParent;
    RecyclerView rvReceive;
    TextView tvRemind;

    /**
     * These three lists are handed to the adapters by reference. loadMembers clears and refills
     * them rather than assigning new lists, so the adapters keep showing the current content.
     */
    private List<InviteChild> children = new ArrayList<>();
    private List<InviteParent> parents = new ArrayList<>();
    private List<InviteReceive> receivers = new ArrayList<>();
    private InviteChildAdapter childAdapter;
    private InviteParentAdapter parentAdapter;
    private InviteReceiveAdapter receiveAdapter;
    /**
     * The centre's invite rules; null until /api/guardians/invite_audit/ answered.
     */
    private NewInviteAuditBean.DataBean auditData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_child_and_parent_receive;
    }

    @Override
    protected void initData() {
        super.initData();
        tService = findViewById(R.id.t_service);
        rvChild = findViewById(R.id.rv_child);
        rvParent = findViewById(R.id.rv_parent);
        rvReceive = findViewById(R.id.rv_receive);
        tvRemind = findViewById(R.id.tv_remind);
        tService.setText(R.string.txt_child_and_parent);
        findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each adapter gets its row layout, the list it displays, and this activity as context.
        childAdapter = new InviteChildAdapter(R.layout.item_invite_child, children, this);
        parentAdapter = new InviteParentAdapter(R.layout.item_invite_parent, parents, this);
        receiveAdapter = new InviteReceiveAdapter(R.layout.item_invite_receive, receivers, this);
        rvChild.setLayoutManager(new LinearLayoutManager(this));
        rvParent.setLayoutManager(new LinearLayoutManager(this));
        rvReceive.setLayoutManager(new LinearLayoutManager(this));
        rvChild.setAdapter(childAdapter);
        rvParent.setAdapter(parentAdapter);
        rvReceive.setAdapter(receiveAdapter);

        // The row's kind and id go to ChildDetailActivity as extras; the row is looked up by the
        // clicked position in children.
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InviteChild child = children.get(position);
                Intent intent = new Intent(context, ChildDetailActivity.class);
                intent.putExtra("kind", child.getKind());
                intent.putExtra("id", child.getId());
                startActivity(intent);
            }
        });
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ParentDetailActivity.class);
                intent.putExtra("id", parents.get(position).getId());
                startActivity(intent);
            }
        });
        receiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openReceive(receivers.get(position));
            }
        });

        // The two requests do not wait for each other. If a pick-up row is clicked before
        // loadAudit has answered, the detail screen opens without the upload-rule extras.
        loadAudit();
        loadMembers();
    }

    /**
     * Copies each field of the pick-up person into its own extra. It also puts the whole
     * InviteReceive under "attachments", which needs InviteReceive to be Serializable or
     * Parcelable.
     */
    private void openReceive(InviteReceive receive) {
        Intent intent = new Intent(context, ReceiveDetailModifyActivity.class);
        intent.putExtra("id", receive.getId());
        intent.putExtra("status", receive.getStatus());
        intent.putExtra("name", receive.getName());
        intent.putExtra("phone", receive.getPhone());
        intent.putExtra("gender", receive.getGender());
        intent.putExtra("ic", receive.getIc());
        intent.putExtra("relationship", receive.getRelationship());
        intent.putExtra("image", receive.getAvatar_thumbnail_url());
        intent.putExtra("deny_reason", receive.getDeny_reason());
        intent.putExtra("attachments", receive);
        // The upload rules are sent only once auditData has loaded; otherwise both extras are
        // absent.
        if (auditData != null) {
            intent.putExtra("mandatory_upload_avatar", auditData.isMandatory_upload_avatar());
            intent.putExtra("mandatory_upload_attachment", auditData.isMandatory_upload_attachment());
        }
        startActivity(intent);
    }

    /**
     * Returns 0 when no child is selected, so both requests then ask for student=0.
     */
    private long studentId() {
        return GlobalState.currentChild == null ? 0 : GlobalState.currentChild.getId();
    }

    /**
     * The centre's invite rules: whether a pick-up person needs an avatar / attachments, and a
     * reminder text shown above the lists.
     */
    private void loadAudit() {
        HttpClient.get("/api/guardians/invite_audit/?student=" + studentId(), this, new HttpClient.ResponseCallback<NewInviteAuditBean>() {
            @Override
            public NewInviteAuditBean parse(String body) {
                return JsonUtils.fromJson(body, NewInviteAuditBean.class);
            }

            @Override
            public void onSuccess(NewInviteAuditBean result) {
                // A reply with a status other than 1, or with no data, leaves auditData and the
                // reminder as they were.
                if (result == null || result.getStatus() != 1 || result.getData() == null) {
                    return;
                }
                auditData = result.getData();
                // An empty reminder in a new reply hides the view, so a reminder from an earlier
                // child does not stay on screen.
                if (!TextUtils.isEmpty(auditData.getRemind())) {
                    tvRemind.setText(auditData.getRemind());
                    tvRemind.setVisibility(View.VISIBLE);
                } else {
                    tvRemind.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * data: {"students": [InviteChild], "guardians": [InviteParent], "pickups": [InviteReceive]}.
     */
    private void loadMembers() {
        HttpClient.get("/api/guardians/family_members/?student=" + studentId(), this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public JsonObject parse(String body) {
                // The status check happens here so that onSuccess receives only the data object. A
                // reply with a status other than 1 or without data becomes null.
                JsonObject bodyJson = new JsonParser().parse(body).getAsJsonObject();
                if (bodyJson.has("status") && bodyJson.get("status").getAsInt() == 1 && bodyJson.has("data")) {
                    return bodyJson.get("data").getAsJsonObject();
                }
                return null;
            }

            @Override
            public void onSuccess(JsonObject data) {
                // A null data leaves the lists untouched, so a failed reload keeps the members
                // last shown.
                if (data == null) {
                    return;
                }
                // All three lists are cleared together before refilling. A section missing from
                // the reply therefore shows empty rather than stale.
                children.clear();
                parents.clear();
                receivers.clear();
                if (data.has("students")) {
                    // The JSON array is converted to a typed array and then appended. For example,
                    // two objects under "students" give two InviteChild rows.
                    children.addAll(Arrays.asList(JsonUtils.fromJsonTree(data.get("students").getAsJsonArray(), InviteChild[].class)));
                }
                if (data.has("guardians")) {
                    parents.addAll(Arrays.asList(JsonUtils.fromJsonTree(data.get("guardians").getAsJsonArray(), InviteParent[].class)));
                }
                if (data.has("pickups")) {
                    receivers.addAll(Arrays.asList(JsonUtils.fromJsonTree(data.get("pickups").getAsJsonArray(), InviteReceive[].class)));
                }
                childAdapter.notifyDataSetChanged();
                parentAdapter.notifyDataSetChanged();
                receiveAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reruns both requests, each of which reads the current child's id through studentId.
     */
    @Override
    protected void onChildChanged() {
        loadAudit();
        loadMembers();
    }

    /**
     * Delivered on the main thread because the handler touches the adapters. Only the members
     * reload; the audit rules stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMembersChanged(PlaceholderHolder event) {
        loadMembers();
    }
}
