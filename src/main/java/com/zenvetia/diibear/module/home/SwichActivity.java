/*
 * Lists the accounts linked to the signed-in parent and switches the app to the one picked.
 * Picking one starts a chain of requests. switch_account returns a token and profile, which
 * parseResponse stores in the local database. useAccount then reloads that user from the database
 * and makes it and its first child current. loadMenus fetches and stores menus for all the new
 * account's centres, and openHome then posts CloseActivityEvent and starts the matching home
 * screen.
 */
package com.zenvetia.diibear.module.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.event.CloseActivityEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.SwitchBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.home.adapter.SwitchAccountAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.TitleBar;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 切换账号：列出与当前账号关联的家长账号（每个学校 / 孩子一个），选中后换成该账号的 token 和资料，
 * 重新加载菜单并打开对应的主页；“添加账号”打开 NewAccountLogActivity 关联新账号。
 */
public class SwichActivity extends BaseActivity {

    private SwitchAccountAdapter adapter;
    /**
     * Backs the adapter directly; loadAccounts refills it in place so the adapter keeps the same
     * list object.
     */
    private List<SwitchBean.AccountListBean> accounts = new ArrayList<>();
    /**
     * Filled by the enrichment student request in openHome and handed to the course home as a
     * parcelable list.
     */
    private ArrayList<CourseStuInfo> courseStudents = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_swich;
    }

    @Override
    protected void initData() {
        super.initData();
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.switch_account);

        RecyclerView rvAccounts = findViewById(R.id.rv_switch_account);
        rvAccounts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SwitchAccountAdapter(R.layout.item_switch_account, accounts, this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes accounts, the same list the adapter shows.
                switchAccount(accounts.get(position));
            }
        });
        rvAccounts.setAdapter(adapter);

        findViewById(R.id.ll_add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SwichActivity.this, NewAccountLogActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 添加账号返回后刷新列表
        loadAccounts();
    }

    private void loadAccounts() {
        HttpClient.get("/api/multi_account/account_list/", this, new HttpClient.ResponseCallback<SwitchBean>() {
            @Override
            public SwitchBean parseResponse(String responseBody) {
                return JsonUtils.fromJson(responseBody, SwitchBean.class);
            }

            @Override
            public void onSuccess(SwitchBean bean) {
                // Cleared before refilling so each resume replaces the rows rather than adding to
                // them; a null result or a missing account_list leaves the list empty.
                accounts.clear();
                if (bean != null && bean.getAccount_list() != null) {
                    accounts.addAll(bean.getAccount_list());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 选中当前账号时直接返回；否则向服务器换取该账号的 token 和资料（与 /jwt-token-auth/ 的返回相同）。
     */
    private void switchAccount(SwitchBean.AccountListBean account) {
        if (GlobalState.currentUser != null && GlobalState.currentUser.getUserId() == account.getUser_id()) {
            finish();
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("user_id", account.getUser_id());
        HttpClient.postJson("/api/multi_account/switch_account/", params, this, new HttpClient.ResponseCallback<NetworkBean.PostToGetTokenAndProfileRsp>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.PostToGetTokenAndProfileRsp parseResponse(String body) {
                NetworkBean.PostToGetTokenAndProfileRsp rsp = JsonUtils.fromJson(body, NetworkBean.PostToGetTokenAndProfileRsp.class);
                // A reply without a username or a token counts as failure: returning null makes
                // onSuccess show the login-failed toast.
                if (rsp == null || rsp.user == null || TextUtils.isEmpty(rsp.user.username) || TextUtils.isEmpty(rsp.token)) {
                    return null;
                }
                // Trimmed before saving, so the stored name matches the one useAccount later
                // queries with rsp.user.username.
                rsp.user.username = rsp.user.username.trim();
                try {
                    // Saving here, in parseResponse, puts the user and children in the database
                    // before onSuccess calls useAccount; a save error becomes null and so a failed
                    // switch.
                    dbManager.saveUserAndChildren(rsp);
                } catch (SQLException e) {
                    return null;
                }
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.PostToGetTokenAndProfileRsp rsp) {
                if (rsp == null || !useAccount(rsp)) {
                    showToast(R.string.failed_to_login);
                    return;
                }
                // The two requests are independent: loadUploadVersion only writes preferences,
                // while loadMenus leads on to the new home screen.
                loadUploadVersion();
                loadMenus(rsp);
            }
        });
    }

    /**
     * 新账号的上传方式和用药记录类型（与登录时相同）
     */
    private void loadUploadVersion() {
        HttpClient.get("/api/photo/get_upload_version/", this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String body) {
                // The body must be a JSON object; medication_type is stored only when the key is
                // present.
                JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();
                if (jsonObject.has("medication_type")) {
                    PrefsUtil.putInt("medication_type", jsonObject.get("medication_type").getAsInt());
                }
                if (jsonObject.has("type")) {
                    return jsonObject.get("type").getAsInt();
                }
                // -1 marks a reply with no type; onSuccess stores it as uploadType as it is.
                return -1;
            }

            @Override
            public void onSuccess(Integer uploadType) {
                PrefsUtil.putInt("uploadType", uploadType);
            }
        });
    }

    /**
     * 把换来的账号设为当前登录账号，第一个孩子设为当前 child。
     */
    private boolean useAccount(NetworkBean.PostToGetTokenAndProfileRsp rsp) {
        UserBean userBean = null;
        try {
            // Reads back the user that parseResponse saved; a query error is treated the same as a
            // missing user.
            userBean = dbManager.queryUserByNameOrEmail(rsp.user.username);
        } catch (SQLException ignore) {
        }
        if (userBean == null) {
            return false;
        }
        ForeignCollection<ChildBean> childBeans = userBean.getChildren();
        // openHome reads the current child's centre type, so an account with no children is
        // rejected here.
        if (childBeans == null || childBeans.size() <= 0) {
            return false;
        }
        // The finally block closes the iterator on every path, early returns included, which
        // releases the underlying database results.
        CloseableIterator<ChildBean> iterator = childBeans.closeableIterator();
        try {
            ChildBean child = iterator.first();
            if (child == null) {
                return false;
            }
            GlobalState.currentChild = child;
        } catch (SQLException e) {
            return false;
        } finally {
            try {
                iterator.close();
            } catch (IOException ignore) {
            }
        }
        // The token and user change only after a child was found, so every false return above
        // leaves the previous token and user in place.
        PrefsUtil.putString("Properties_token", rsp.token);
        // Reset to empty so no child index from the previous account carries over.
        PrefsUtil.putString("childLocalIndex", "");
        GlobalState.sessionToken = rsp.token;
        GlobalState.currentUser = userBean;
        return true;
    }

    private void loadMenus(NetworkBean.PostToGetTokenAndProfileRsp rsp) {
        // Joins the id of every centre of every child with commas, e.g. ids 3 and 7 give "3,7,",
        // and the cut below yields "3,7"; a centre shared by two children appears twice.
        StringBuilder idsBuilder = new StringBuilder();
        if (rsp.user.children != null) {
            for (NetworkBean.Child child : rsp.user.children) {
                if (child.centers == null) continue;
                for (NetworkBean.School school : child.centers) {
                    idsBuilder.append(school.id).append(",");
                }
            }
        }
        // No centre ids means there is no menu to request, so the failure toast is shown and no
        // home screen opens.
        if (idsBuilder.length() == 0) {
            showToast(R.string.failed_to_login);
            return;
        }
        String centerIds = idsBuilder.substring(0, idsBuilder.length() - 1);
        PrefsUtil.putString("centerId", centerIds);

        // %1$s puts the whole id list in one path segment, e.g. /api/menu/3,7/.
        HttpClient.get(String.format("/api/menu/%1$s/", centerIds), this, new HttpClient.ResponseCallback<NetworkBean.GetMenuRsp>() {
            @Override
            public NetworkBean.GetMenuRsp parseResponse(String body) {
                NetworkBean.GetMenuRsp menuRsp = JsonUtils.fromJson(body, NetworkBean.GetMenuRsp.class);
                // Menus are stored before onSuccess opens the home screen that reads them.
                dbManager.saveMenus(menuRsp);
                return menuRsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetMenuRsp menuRsp) {
                openHome();
            }
        });
    }

    /**
     * 关掉旧账号的主页，按当前 child 的学校类型打开新主页（与登录后相同）。
     */
    private void openHome() {
        // Posted before the new home starts, so the old account's home screens finish.
        postEvent(new CloseActivityEvent());
        // The centre type is a numeric string: 2 first fetches the guardian's enrichment students,
        // and any other number opens NewHomeActivity at once; a non-numeric value throws
        // NumberFormatException.
        if (Integer.parseInt(GlobalState.currentChild.getCentertype()) != 2) {
            startActivity(new Intent(this, NewHomeActivity.class));
            finish();
            return;
        }
        HttpClient.get("/api/enrichment/get_guardian_students", this, new HttpClient.ResponseCallback<List<CourseStuInfo>>() {
            @Override
            public List<CourseStuInfo> parseResponse(String body) {
                JsonArray array = new JsonParser().parse(body).getAsJsonArray();
                return Arrays.asList(JsonUtils.fromJsonArray(array, CourseStuInfo[].class));
            }

            @Override
            public void onSuccess(List<CourseStuInfo> list) {
                if (list != null) {
                    courseStudents.addAll(list);
                }
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(SwichActivity.this, CourseHomeActivity.class);
                intent.putParcelableArrayListExtra("course_data", courseStudents);
                startActivity(intent);
                finish();
            }
        });
    }
}
