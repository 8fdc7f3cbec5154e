/*
 * Signs a user in, sends them to the right home screen, and also downloads and shows the privacy
 * and terms PDFs. Tapping login posts the DES-encrypted credentials for a JWT and a profile.
 * Parsing that reply writes the user and children to the database and fills GlobalState and
 * PrefsUtil flags. A good reply then starts two requests that carry the token: one stores the
 * upload type, and the other fetches and saves the menu for the children's centers, records the
 * local login and picks the next screen from the current child's center type. An EventBus event
 * can feed an already fetched token and profile into the same two requests, skipping the login
 * post.
 */
package com.zenvetia.diibear.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.collection.ArrayMap;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.home.WonderlitMainWebActivity;
import com.zenvetia.diibear.module.home.auth.TokenProfileProvider;
import com.zenvetia.diibear.module.login.findpass.NewFindPasswordActivity;
import com.zenvetia.diibear.module.profile.ProfilePicUpActivity;
import com.zenvetia.diibear.util.ActivityStack;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DesUtils;
import com.zenvetia.diibear.util.EncryptedPreferences;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerEditText;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.edit_username)
    CustomerEditText editUsername;
    @BindView(R.id.edit_password)
    CustomerEditText editPassword;
    @BindView(R.id.text_common_problem)
    TextView textCommonProblem;
    @BindView(R.id.tb1)
    ToggleButton tb1;
    @BindDimen(R.dimen.dp240)
    int dialogWidth;
    @BindString(R.string.cannot_login)
    String noAccount;
    /**
     * Course records fetched for guardian students. The list is only ever appended to and never
     * cleared here, so a second fetch in the same activity adds to the earlier entries before the
     * list is handed to CourseHomeActivity.
     */
    private ArrayList<CourseStuInfo> courseStuInfos = new ArrayList<>();

    /**
     * The trimmed credentials captured on the login tap; the menu callback later passes them to
     * saveLocalLogin, so they need to be set before a menu reply arrives.
     */
    private String username;
    private String password;

    //用户申请返回的token
    private String token;

    /**
     * Despite the names, these hold local file paths (the download folder plus the file name) of
     * the downloaded PDFs, which the handler passes on as the "url" extra.
     */
    private String privacyUrl, termsUrl;
    private String downloadDir = AppDirs.pdfDir;
    /**
     * 1 means the privacy policy and 2 the terms. It is read only when the download-finished
     * message arrives, so the latest tap decides which file is opened.
     */
    private int linkType;
    /**
     * Created on the activity's main thread, so messages sent from the download thread are handled
     * there: 1 opens the downloaded PDF in a web screen, and 2 shows an error toast.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    Bundle bundle = new Bundle();
                    if (linkType == 1) {
                        bundle.putString("url", privacyUrl);
                    } else {
                        bundle.putString("url", termsUrl);
                    }
                    openActivity(WonderlitMainWebActivity.class, bundle);
                }
                break;
                case 2: {
                    showToast("error");
                }
                break;
            }

        }
    };
    /**
     * 1 sends a finished login to the child home screens and any other value to
     * ProfilePicUpActivity; nothing in this class reassigns it.
     */
    private int loginRole = 1;

    /**
     * 下载文件
     */

    private void downloadAndOpenPdf(String url, int type) {
        // The substring keeps the leading slash, so for a URL ending in "/files/a.pdf" fileName is
        // "/a.pdf" and the stored path is downloadDir followed by "/a.pdf". A URL with no slash
        // gives index -1 and throws.
        String fileName = url.substring(url.lastIndexOf("/"), url.length());
        if (type == 1) {
            privacyUrl = downloadDir + fileName;
        } else {
            termsUrl = downloadDir + fileName;
        }
        downloadFile(url, fileName);
    }

    /**
     * Joins the ids of every center of every child, in order, with commas. Children without
     * centers are skipped, and a null response or no children gives an empty string. Example:
     * children with centers 3 and 5, 7 give "3,5,7".
     */
    private String collectCenterIds(NetworkBean.PostToGetTokenAndProfileRsp rsp) {
        StringBuilder idsBuilder = new StringBuilder();

        if (rsp != null && rsp.user != null && rsp.user.children != null) {
            for (NetworkBean.Child child : rsp.user.children) {
                if (child.centers == null) continue;
                for (NetworkBean.School school : child.centers) {
                    idsBuilder.append(school.id).append(",");
                }
            }
        }

        // Drops the trailing comma left by the loop; when nothing was appended the empty builder
        // is returned as is.
        if (idsBuilder.length() != 0) {
            return idsBuilder.substring(0, idsBuilder.length() - 1);
        }
        return idsBuilder.toString();

    }

    /**
     * Fetches the guardian's enrichment students and opens CourseHomeActivity with them. The
     * screen is started from onFinish, so it opens even when the request fails, carrying whatever
     * the list already holds.
     */
    private void loadGuardianStudents() {
        HttpClient.get("/api/enrichment/get_guardian_students", this, new HttpClient.ResponseCallback<List<CourseStuInfo>>() {

            @Override
            public List<CourseStuInfo> parse(final String body) {
                LogUtil.debug("dev body");
                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(body).getAsJsonArray();
                return Arrays.asList(JsonUtils.fromJsonArray(array, CourseStuInfo[].class));
            }

            @Override
            public void onSuccess(List<CourseStuInfo> stuinfo) {
                if (stuinfo != null && stuinfo.size() > 0)
                    courseStuInfos.addAll(stuinfo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (courseStuInfos != null && courseStuInfos.size() > 0) {
                    for (CourseStuInfo courseinfo : courseStuInfos) {
                        // GlobalState.lastSyncTime was set to the user's center id while the login
                        // reply was parsed, so the record whose enrichment id matches it starts
                        // out selected.
                        if (courseinfo.getEnrichment_id() == GlobalState.lastSyncTime) {
                            courseinfo.setSelected(true);
                        }
                    }
                }

                Intent intent = new Intent(LoginActivity.this, CourseHomeActivity.class);
                intent.putParcelableArrayListExtra("course_data", courseStuInfos);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads and stores the menu for all of the user's centers, then completes the login. The
     * comma-joined ids are written to prefs even when empty; in that case a failure toast is shown
     * and no request is made.
     */
    private void loadMenu(final NetworkBean.PostToGetTokenAndProfileRsp resp) {
        final String centerIds = collectCenterIds(resp);
        PrefsUtil.putString("centerId", centerIds);
        if (TextUtils.isEmpty(centerIds)) {
            showToast(R.string.failed_to_login);
            return;
        }

        // The ids go straight into the path, for example "/api/menu/3,5,7/", and the token from
        // the profile reply goes in a JWT Authorization header.
        final String url = String.format("/api/menu/%1$s/", centerIds);
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Authorization", "JWT " + resp.token);
        HttpClient.getWithHeaders(url, headers, null, this, new HttpClient.ResponseCallback<NetworkBean.GetMenuRsp>() {
            @Override
            public NetworkBean.GetMenuRsp parse(String body) {
                NetworkBean.GetMenuRsp menuRsp = JsonUtils.fromJson(body, NetworkBean.GetMenuRsp.class);

                // Menus are saved to the database during parsing, before onSuccess runs.
                dbManager.saveMenus(menuRsp);

                return menuRsp;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            // Navigation happens only if success is still set after onSuccess, which requires
            // saveLocalLogin to have found the user and a first child. That child's center type
            // then picks the course flow (type 2) or the main home. Integer.parseInt throws if the
            // center type is not numeric.
            @Override
            public void onFinish() {
                hideLoading();
                if (isSuccess()) {
                    // autoLogin is set only after a menu has been saved and the local login
                    // recorded.
                    PrefsUtil.putBoolean("autoLogin", true);
                    if (loginRole == 1) {
                        if (Integer.parseInt(GlobalState.currentChild.getCentertype()) == 2) {
                            loadGuardianStudents();
                        } else {
                            startActivity(new Intent(context, NewHomeActivity.class));
                        }
                    } else {
                        startActivity(new Intent(context, ProfilePicUpActivity.class));
                    }
                    finish();
                }
            }

            // A null menu or a failed local login clears success, which stops navigation in
            // onFinish.
            @Override
            public void onSuccess(NetworkBean.GetMenuRsp menuRsp) {
                if (menuRsp == null) {
                    setSuccess(false);
                    return;
                }
                boolean result = saveLocalLogin(username.trim(), password, token);
                if (!result) {
                    setSuccess(false);
                }
            }
        });
    }

    /**
     * 向服务器请求登录数据
     */
    private void requestLogin() {
        // Each credential is DES-encrypted on its own, and is_encrypted=1 flags this in the
        // payload.
        AppUtils.prepareLogin();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", DesUtils.encryptDes(username));
        jsonObject.addProperty("password", DesUtils.encryptDes(password));
        jsonObject.addProperty("is_encrypted", 1);

        HttpClient.postJson("/jwt-token-auth/", null, jsonObject, this,
                new HttpClient.ResponseCallback<NetworkBean.PostToGetTokenAndProfileRsp>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    // Every unsuccessful outcome ends here with the generic failure toast,
                    // including a null parse result.
                    @Override
                    public void onFinish() {
                        hideLoading();
                        if (!isSuccess()) {
                            showToast(R.string.failed_to_login);
                        }
                    }

                    // Maps the HTTP status to a message: 400 is shown as a wrong username or
                    // password, 401 as a withdrawn child, and anything else as a generic failure.
                    @Override
                    public void onFailure(int code, String body, String errorMessage) {
                        if (code == 400) {
                            showToast(R.string.username_password_error);
                        } else if (code == 401) {
                            showToast(R.string.child_is_withdrawn);
                        } else {
                            showToast(R.string.failed_to_login);
                        }
                    }

                    // Holds most of the login's side effects. A reply without a user, username or
                    // token returns null, which onSuccess turns into a failure. Otherwise it
                    // records permissions, center flags, the currency symbol, the token and the
                    // children into GlobalState, prefs and the database.
                    @Override
                    public NetworkBean.PostToGetTokenAndProfileRsp parse(final String body) {
                        NetworkBean.PostToGetTokenAndProfileRsp resp =
                                JsonUtils.fromJson(body, NetworkBean.PostToGetTokenAndProfileRsp.class);

                        if (resp == null || resp.user == null || TextUtils.isEmpty(resp.user.username)
                                || TextUtils.isEmpty(resp.token)) {
                            return null;
                        }
                        if (resp.user.app_permissions != null && resp.user.app_permissions.length > 0) {
                            // Permissions are added to whatever the GlobalState list already
                            // holds, not swapped in for it.
                            GlobalState.recentSearches.addAll(Arrays.asList(resp.user.app_permissions));
                        }
                        if (resp.user.center != null) {
                            // The center id is kept in GlobalState.lastSyncTime, and
                            // loadGuardianStudents compares enrichment ids against it.
                            GlobalState.lastSyncTime = resp.user.center.id;
                            PrefsUtil.putBoolean("canEiro", resp.user.center.egiro);
                            PrefsUtil.putBoolean("canEiroCDA", resp.user.center.has_cda);
                            PrefsUtil.putBoolean("can_upload_feedback", resp.user.center.can_upload_feedback);
                        }
                        try{
                            String symbol = "";
                            if (resp.user!=null && !StringUtils2.isEmpty(resp.user.currency_symbol)) {
                                symbol = resp.user.currency_symbol;
                            }else{
                                // "$" is the default when the user has no currency symbol. Any
                                // exception here is only logged, so the login continues.
                                symbol = "$";
                            }
                            PrefsUtil.putString("currency_symbol", symbol);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                            // The token is kept for saveLocalLogin. The username is trimmed before
                            // saving so that the later lookup by the trimmed typed name can match.
                            token = resp.token;
                            resp.user.username = resp.user.username.trim();
                        try {
                                // A database failure returns null and fails the login, but the
                                // GlobalState and prefs changes made above stay in place.
                                dbManager.saveUserAndChildren(resp);
                        } catch (SQLException e) {
                            return null;
                        }
                        if (resp!=null && resp.user!=null && resp.user.children != null && resp.user.children.length > 0) {
                            GlobalState.currentChildren = resp.user.children;
                            // Builds two maps keyed by child id: is_infant goes into
                            // readStatusByChild and is_withdrawn into seenStatusByChild. A
                            // repeated id keeps the last child's value.
                            ArrayMap<Long, Boolean> allStudent = new ArrayMap<>();
                            for (NetworkBean.Child child : resp.user.children) {
                                allStudent.put(child.id, child.is_infant);
                            }
                            GlobalState.readStatusByChild = allStudent;

                            ArrayMap<Long, Boolean> statusByChild = new ArrayMap<>();
                            for (NetworkBean.Child child : resp.user.children) {
                                statusByChild.put(child.id, child.is_withdrawn);
                            }

                            GlobalState.seenStatusByChild = statusByChild;

                            // The sharing, attendance, info-editing and food-hiding permissions
                            // come only from the first center of the first child.
                            if (resp.user.children[0].centers != null && resp.user.children[0].centers.length > 0) {
                                if (resp.user.children[0].centers[0].miscConfig != null) {
                                    GlobalState.isUploading = resp.user.children[0].centers[0].miscConfig.canShare;
                                    GlobalState.isRefreshing = resp.user.children[0].centers[0].miscConfig.allow_parent_attendance;
                                    PrefsUtil.putBoolean("canSafeEntry", GlobalState.isRefreshing);
                                    PrefsUtil.putBoolean("canEditInfo", resp.user.children[0].centers[0].miscConfig.allow_parent_update_info);
                                    PrefsUtil.putBoolean("canhidefood",resp.user.children[0].centers[0].miscConfig.hide_food_for_infant);
                                }
                            }
                        }
                        return resp;
                    }

                    // A null profile means parse rejected the reply.
                    @Override
                    public void onSuccess(NetworkBean.PostToGetTokenAndProfileRsp profile) {
                        if (profile == null) {
                            LogUtil.debug("dev return false");
                            setSuccess(false);
                            return;
                        }
                        // The first child's school name and infant and withdrawn flags are stored
                        // only when that child has a center.
                        if (profile != null && profile.user != null && profile.user.children != null
                                && profile.user.children.length > 0) {
                            if (profile.user.children[0].centers != null && profile.user.children[0].centers.length > 0) {
                                PrefsUtil.putString("schoolName", profile.user.children[0].centers[0].name);
                                PrefsUtil.putBoolean("isInfant", profile.user.children[0].is_infant);
                                PrefsUtil.putBoolean("is_withdrawn", profile.user.children[0].is_withdrawn);
                            }
                        }
                        // Both requests start together, and only the menu request decides whether
                        // the login completes.
                        loadUploadVersion(profile);
                        loadMenu(profile);
                    }
                });
    }

    /**
     * Stores the photo upload type, or -1 when the reply has no "type", and also the medication
     * type when present; none of this affects the login outcome. getAsJsonObject throws if the
     * body is not a JSON object.
     */
    private void loadUploadVersion(NetworkBean.PostToGetTokenAndProfileRsp resp) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("Authorization", "JWT " + resp.token);
        HttpClient.getWithHeaders("/api/photo/get_upload_version/", header, null, this,
                new HttpClient.ResponseCallback<Integer>() {
                    // Prefs are written during parsing, so medication_type is stored even if
                    // onSuccess is never reached.
                    @Override
                    public Integer parse(String body) {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(body).getAsJsonObject();
                        if (jsonObject.has("medication_type")) {
                            PrefsUtil.putInt("medication_type", jsonObject.get("medication_type").getAsInt());
                        }
                        if (jsonObject.has("type"))
                            return jsonObject.get("type").getAsInt();
                        else return -1;
                    }

                    @Override
                    public void onSuccess(Integer uploadType) {
                        PrefsUtil.putInt("uploadType", uploadType);
                    }
                });
    }

    /**
     * Downloads on a worker thread and reports back through messageHandler so that the follow-up
     * runs on the main thread. The loading indicator is shown here and hidden in finally once the
     * download returns or throws.
     */
    private void downloadFile(final String url, final String fileName) {
        showLoading();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(url, downloadDir, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            messageHandler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    messageHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    messageHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    hideLoading();
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // Clears every entry in the encrypted "Diibear_Properties" store each time this screen is
        // set up, so values kept there do not survive a return to login.
        EncryptedPreferences preferences = EncryptedPreferences.open(App.getInstance(), "Diibear_Properties", Context.MODE_PRIVATE);
        if (preferences != null) {
            EncryptedPreferences.EncryptedEditor encryptedEditor = preferences.edit();
            encryptedEditor.clear();
            encryptedEditor.commit();
        }
        AppUtils.resetLoginState();

        // GlobalState.userEmail and GlobalState.userName hold the last username and password as
        // saved by saveLocalLogin, so the fields are prefilled with them.
        editUsername.setText(GlobalState.userEmail);
        editPassword.setText(GlobalState.userName);
        editUsername.setSelection(editUsername.getText().toString().length());
        // Checked shows the password as plain text and unchecked masks it. Changing the
        // transformation moves the cursor, so it is put back at the end.
        tb1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            editPassword.setSelection(editPassword.getText().toString().trim().length());
        });
    }

    

    /**
     * Opens a fixed contact page in MainWebActivity.
     */
    public void mindspaceFun(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.partner-school.example/contact-us/");
        openActivity(MainWebActivity.class, bundle);
    }


    /**
     * The times of the last two back presses, oldest first. Both start at 0, so the first press
     * always sees a large gap.
     */
    private long[] tapTimestamps = new long[2];

    @Override
    public void onBackPressed() {
        //判断双击退出
        long[] atmp = tapTimestamps;
        // Shifts the older time left, then records now. Example: presses at 10000 and 11200 ms
        // leave {10000, 11200}, a 1200 ms gap, so the app exits; a gap over 2500 ms only shows the
        // hint.
        System.arraycopy(atmp, 1, atmp, 0, atmp.length - 1);

        atmp[1] = System.currentTimeMillis();

        if (tapTimestamps[1] - tapTimestamps[0] > 2500) {
            showToast(R.string.click_twice_exit);
        } else {
            super.onBackPressed();
            // This closes the whole activity stack, not just this screen.
            ActivityStack.getInstance().exitApp();
        }
    }

    @OnClick({R.id.text_login, R.id.text_common_problem, R.id.tv_privacy_policy, R.id.tv_terms})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_login: {
                // Both values are trimmed, so a password with leading or trailing spaces is sent
                // without them. An empty value or no network stops before any request.
                username = editUsername.getText().toString().trim();
                password = editPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    if (!DateAppUtils.isNetworkAvailable()) {
                        ToastUtils2.show(R.string.open_network);
                        return;
                    }
                    requestLogin();
                } else {
                    ToastUtils2.show(R.string.none_username_or_password);
                }
            }
            break;
            case R.id.text_common_problem: {
                Intent intent = new Intent(LoginActivity.this, NewFindPasswordActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_privacy_policy: {
                // linkType is set before the download so the handler opens the matching file when
                // the download finishes.
                linkType = 1;
                String pdfUrl = "https://media.vendor.example/wl/policy.pdf";
                downloadAndOpenPdf(pdfUrl, 1);
            }
            break;
            case R.id.tv_terms: {
                linkType = 2;
                String pdfUrl = "https://media.vendor.example/wl/term_and_condition.pdf";
                downloadAndOpenPdf(pdfUrl, 2);
            }
            break;
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so nothing is done for it here.
     */
    @OnLongClick(R.id.text_login)
    boolean onLongClick(View view) {
        return false;
    }

    /**
     * Runs on the main thread with an already fetched token and profile. It skips the login post
     * and its parse side effects and goes straight to the upload-version and menu requests.
     * fetchTokenAndProfile is called twice: once to check for null and once to use the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchPeople(TokenProfileProvider provider) {
        if (provider == null || provider.fetchTokenAndProfile() == null) {
            return;
        }

        try {
            NetworkBean.PostToGetTokenAndProfileRsp resp = provider.fetchTokenAndProfile();
            token = resp.token;
            loadUploadVersion(resp);
            loadMenu(resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the saved user by the typed name; a missing user or a database error returns false
     * and changes nothing. When the user is found, the token and credentials go to prefs and
     * GlobalState even if the result is false. True requires at least one child, and the first
     * child becomes GlobalState.currentChild.
     */
    boolean saveLocalLogin(String username, String password, String token) {
        UserBean userBean = null;
        try {
            userBean = dbManager.queryUserByNameOrEmail(username);
        } catch (SQLException ignore) {
        }
        boolean flag = false;
        if (userBean != null) {
            //设置登录token

            PrefsUtil.putString("Properties_token", token);
            PrefsUtil.putString("Properties_Username", username);
            PrefsUtil.putString("Properties_password", password);

            GlobalState.sessionToken = token;
            GlobalState.currentUser = userBean;
            GlobalState.userEmail = username;
            GlobalState.userName = password;

            ForeignCollection<ChildBean> childBeans = userBean.getChildren();
            if (childBeans != null && childBeans.size() > 0) {
                // The iterator holds a database cursor, so it is closed in finally whether or not
                // reading the first child throws.
                CloseableIterator<ChildBean> childBeanIterator = childBeans.closeableIterator();
                try {
                    ChildBean currentChild = childBeanIterator.first();
                    if (currentChild != null) {
                        GlobalState.currentChild = currentChild;
                    }
                    // flag is set even if first returned null; in that case the previous
                    // currentChild stays.
                    flag = true;
                } catch (SQLException e) {
                } finally {
                    try {
                        childBeanIterator.close();
                    } catch (IOException ignore) {

                    }
                }
            }
        }
        return flag;
    }
}
