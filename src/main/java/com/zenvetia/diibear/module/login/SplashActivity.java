/*
 * Runs the launch screen: it registers a notification channel, captures push extras into a
 * PushModel, shows a policy popup until it is accepted, and then picks the next screen.
 * checkLoginState either routes by delay to the guide or login screen, or posts the saved
 * credentials. Its callback fills GlobalState and preferences, stores the user and children
 * through dbManager, and calls loadLocalUser. loadMenus then builds a center id list and fetches
 * menus. Success sends message 3 to splashHandler, which opens the course screen or the home
 * screen depending on the current child's centertype. Every failure path sends message 2, which
 * opens LoginActivity.
 */
package com.zenvetia.diibear.module.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean.Child;
import com.zenvetia.diibear.http.NetworkBean.GetMenuRsp;
import com.zenvetia.diibear.http.NetworkBean.MiscConfig;
import com.zenvetia.diibear.http.NetworkBean.PostToGetTokenAndProfileRsp;
import com.zenvetia.diibear.http.NetworkBean.School;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.PushModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用程序欢迎界面
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {


    private int launchState = 1;
    /**
     * Built in initData only when the launch intent carries an "fr" extra, otherwise null; it is
     * forwarded to every screen this activity opens.
     */
    private PushModel pushModel;
    /**
     * Created by showPolicyPopup, which initData calls first, so it is non-null before
     * policyHandler can ever receive message 0.
     */
    private PopupWindow policyPopup;
    /**
     * Filled by the student request's onSuccess and read by its onFinish; it is never cleared, so
     * it only holds data from that single request.
     */
    private ArrayList<CourseStuInfo> courseStudents = new ArrayList<>();


    //展示政策弹窗
    private Handler policyHandler = new Handler() {
        // Message 0 is the only case handled; initData sends it when the "showXieyi" preference is
        // still true.
        @Override
        public void handleMessage(Message msg) {
            // Posting through the handler runs showAtLocation on a later turn of the main looper,
            // after initData has returned, rather than inside it.
            switch (msg.what) {
                case 0:
                    policyPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    policyPopup.update();
                    break;
            }
        }
    };

    /**
     * Routes the launch by message code: 1 opens the guide, 2 opens login and 3 opens the main
     * area; each path finishes this activity.
     */
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // checkLoginState sends codes 1 and 2 with a 1500 ms delay; the login and menu
            // callbacks send 2 and 3 immediately.
            switch (msg.what) {
                case 1:
                    startActivityAndFinish(GuideFirstActivity.class);
                    break;
                case 2:// 登陆页面
                    startActivityAndFinish(LoginActivity.class);
                    break;
                case 3:// 主页
                    // Needs GlobalState.currentChild to have been set by loadLocalUser and to hold
                    // a numeric centertype; only the value 2 leads to the course screen.
                    if (Integer.parseInt(GlobalState.currentChild.getCentertype()) == 2) {//课表
                        loadCourseStudentsAndOpen();
                    } else {//普通
                        startActivityAndFinish(NewHomeActivity.class);
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the guardian's students and always leads to CourseHomeActivity from onFinish,
     * passing whatever onSuccess collected.
     */
    private void loadCourseStudentsAndOpen() {
        // The body is expected to be a JSON array; parseResponse turns it into a List that
        // onSuccess copies into courseStudents.
        HttpClient.get("/api/enrichment/get_guardian_students", this, new HttpClient.ResponseCallback<List<CourseStuInfo>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                //设置是否选中
                if (courseStudents != null && courseStudents.size() > 0) {
                    // Marks as selected every student whose enrichment id equals
                    // GlobalState.lastSyncTime, which the login response set to
                    // rsp.user.center.id. For example, a center id of 12 selects each entry with
                    // enrichment id 12, and there may be more than one.
                    for (CourseStuInfo c : courseStudents) {
                        if (c.getEnrichment_id() == GlobalState.lastSyncTime) {
                            c.setSelected(true);
                        }
                    }
                }
                // This intent is built here rather than by startActivityAndFinish because it must
                // also carry the student list under "course_data".
                Intent intent = new Intent(SplashActivity.this, CourseHomeActivity.class);
                intent.putParcelableArrayListExtra("course_data", courseStudents);
                intent.putExtra("pushModel", SplashActivity.this.pushModel);
                startActivity(intent);
                finish();
            }

            @Override
            public List<CourseStuInfo> parseResponse(String body) {
                LogUtil.debug("abc body");
                // getAsJsonArray throws if the body is a JSON object rather than an array, so this
                // parser accepts only a top-level array.
                JsonParser parser = new JsonParser();
                JsonArray json = parser.parse(body).getAsJsonArray();
                CourseStuInfo[] courseInfo = JsonUtils.fromJsonArray(json, CourseStuInfo[].class);
                return Arrays.asList(courseInfo);
            }

            @Override
            public void onSuccess(List<CourseStuInfo> data) {
                // An empty or null result adds nothing, so CourseHomeActivity then receives an
                // empty list.
                if (data != null && data.size() > 0) {
                    courseStudents.addAll(data);
                }
            }
        });
    }

    /**
     * Runs after a successful login; with no center ids it goes straight to login, otherwise it
     * requests the menu for those ids.
     */
    private void loadMenus(PostToGetTokenAndProfileRsp rsp) {
        // The preference is written before the emptiness check, so an empty string is also saved
        // when no child has a center.
        String centerId = buildCenterIds(rsp);
        PrefsUtil.putString("centerId", centerId);

        if (TextUtils.isEmpty(centerId)) {
            splashHandler.sendEmptyMessage(2);
            return;
        }

        // The ids are placed into the path as the joined comma list, for example "/api/menu/5,7/".
        HttpClient.get(String.format("/api/menu/%1$s/", centerId), this, new HttpClient.ResponseCallback<GetMenuRsp>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public GetMenuRsp parseResponse(String body) {
                GetMenuRsp rsp = JsonUtils.fromJson(body, GetMenuRsp.class);
                // Menus are saved to the database while the response is parsed, before onSuccess
                // runs; a failed request leaves the saved menus unchanged.
                dbManager.saveMenus(rsp);
                return rsp;
            }

            @Override
            public void onSuccess(GetMenuRsp rsp) {
                // Message 3 sends the user on to the course or home screen, depending on the
                // current child's centertype.
                splashHandler.sendEmptyMessage(3);
            }


            @Override
            public void onError(int code, String error, String s1) {
                // A failed menu request ends at the login screen, even though the login request
                // itself succeeded.
                splashHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Fire-and-forget request that only updates preferences; nothing waits for it before the next
     * screen opens.
     */
    private void loadUploadType() {
        HttpClient.get("/api/photo/get_upload_version/", this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String body) {
                JsonObject response = (new JsonParser()).parse(body).getAsJsonObject();

                // "medication_type" is written only when the key is present, so an older stored
                // value survives a response that omits it.
                if (response.has("medication_type")){
                    PrefsUtil.putInt("medication_type",response.get("medication_type").getAsInt());
                }

                if (response.has("type")) {
                    return response.get("type").getAsInt();
                }
                // -1 stands for a response without "type" and is then stored as "uploadType" like
                // any other value.
                return -1;
            }

            @Override
            public void onSuccess(Integer body) {
                PrefsUtil.putInt("uploadType", body);
            }
        });
    }

    /**
     * Joins the ids of every center of every child with commas; a null response, user or children
     * list, or no centers at all, yields "".
     */
    private String buildCenterIds(PostToGetTokenAndProfileRsp rsp) {
        StringBuilder sb = new StringBuilder();
        if (rsp == null || rsp.user == null || rsp.user.children == null) {
            return sb.toString();
        }

        // Duplicates are kept. For example, children with centers [5, 7] and [7] give "5,7,7,",
        // and the final step trims that to "5,7,7".
        for (Child c : rsp.user.children) {
            // Children with a null centers array are skipped, so they add nothing to the list.
            if (c.centers == null) {
                continue;
            }

            for (School s : c.centers) {
                sb.append(s.id).append(",");
            }
        }

        if (sb.length() == 0) {
            return sb.toString();
        } else {
            // Drops the trailing comma that the loop leaves after the last id.
            return sb.substring(0, sb.length() - 1);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_diibear;
    }


    @Override
    protected void initData() {
        // The popup is built on every launch, even when it will not be shown, so that policyPopup
        // is never null when policyHandler runs.
        showPolicyPopup();
        // Notification channels exist only from API 26; creating a channel with the same id again
        // is allowed and keeps the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel("fcm_default_channel",
                    "News",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // The "fr" key marks a launch from a push notification; every extra is then scanned and
        // copied into the PushModel.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("fr")) {
            pushModel = new PushModel();
            for (String k : getIntent().getExtras().keySet()) {
                Object v = getIntent().getExtras().get(k);
                Log.e("xyz", "Key: " + k + " Value: " + v);
                // "student" and "student_id" both go to setStudent, so when both are present the
                // one iterated last wins.
                if ("student".equals(k)) {
                    pushModel.setStudent((String) v);
                }
                if ("student_id".equals(k)) {
                    pushModel.setStudent((String) v);
                }
                // Only these three keys are guarded: a value that is not a String is printed and
                // skipped instead of ending initData.
                try {
                    if ("identify_id".equals(k)) {
                        pushModel.setIdentify_id((String) v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if ("batch_id".equals(k)) {
                        pushModel.setBatch_id((String) v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if ("resource_id".equals(k)) {
                        pushModel.setResource_id((String) v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("fr".equals(k)) {
                    pushModel.setFr((String) v);
                }
                if ("group_info".equals(k)) {
                    pushModel.setGroup_info((String) v);
                }
                if ("group_title".equals(k)) {
                    pushModel.setGroup_title((String) v);
                }
                if ("assignment".equals(k)) {
                    pushModel.setAssignment((String) v);
                }
                if ("klass_schedule".equals(k)) {
                    pushModel.setKlass_schedule((String) v);
                }
            }
        } else {
            pushModel = null;
        }
        c.g.a.b.d(false);
        c.g.a.b.c(false);
        // The popup is shown while the preference is still true; its agree button sets it to false
        // and calls checkLoginState itself, so only one of the two paths starts the login check.
        if (PrefsUtil.getBoolean("showXieyi", true)) {
            policyHandler.sendEmptyMessage(0);
        } else {
            checkLoginState();
        }
    }

    /**
     * Builds the policy popup: a message with two clickable link spans, and buttons that either
     * show a toast or accept and continue.
     */
    private void showPolicyPopup() {

        View contentView = View.inflate(this, R.layout.layout_pop_xieyi1, null);
        TextView refuse = contentView.findViewById(R.id.btn_refuse);
        TextView agree = contentView.findViewById(R.id.btn_agree);
        TextView content = contentView.findViewById(R.id.tv_xieyi);
        String text1 = getResources().getString(R.string.txt_xieyi_content);
        String text2 = getResources().getString(R.string.txt_xieyi_name2);
        String text3 = getResources().getString(R.string.txt_xieyi_name3);
        // The two link names are joined by the single character "、", which is why the second span
        // starts one position after the first span ends.
        String text = text1+text2+"、"+text3;
        SpannableString spannableString = new SpannableString(text);
        // The first span covers text2. For example, if text1 has length 10 and text2 has length 4,
        // the span is [10, 14) and the separator sits at index 14.
        spannableString.setSpan(new NoLineColorSpan(){
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url","https://www.kidsapp.example/privacy-policy.html");
                openActivity(MainWebActivity.class,bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_bg));
                ds.setUnderlineText(false);
            }
        },text1.length(),
                text1.length()+text2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span covers text3. Continuing the example, a text3 of length 6 gives [15,
        // 21), which ends exactly at the end of the string.
        spannableString.setSpan(new NoLineColorSpan(){
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url","http://www.mob.com/about/policy");
                openActivity(MainWebActivity.class,bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_bg));
                ds.setUnderlineText(false);
            }
        },text1.length()+text2.length()+1,
                text1.length()+text2.length()+1+text3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the background flash that LinkMovementMethod draws when a
        // span is tapped.
        content.setHighlightColor(Color.TRANSPARENT);
        content.setText(spannableString);
        //使链接可点击
        content.setMovementMethod(LinkMovementMethod.getInstance());
        //获取屏幕宽
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        //设置PopupWindow弹出窗体的宽
        policyPopup = new PopupWindow(contentView, screenWidth-200,ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置PopupWindow外部区域可触摸
        policyPopup.setOutsideTouchable(true);
        // Outside touches are consumed only while the popup is not focusable, so taps behind the
        // window do not reach the activity.
        policyPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //不可获取焦点时拦截外部区域的触摸
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !policyPopup.isFocusable()) {
                    return true;
                }
                return false;
            }
        });

        // With a null background the popup draws only its content view; the width set above is the
        // screen width minus 200 px, for example 1080 gives 880.
        policyPopup.setBackgroundDrawable(null);

        // The refuse and agree buttons share the same switch, so each one acts by its own id:
        // refuse only shows a toast and leaves the popup open.
        refuse.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                switch (v.getId()) {
                    case R.id.btn_refuse:
                        Toast.makeText(activity,getResources().getString(R.string.string_policy_agree),Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.btn_agree:
                        PrefsUtil.putBoolean("showXieyi", false); //不展示
                        checkLoginState();
                        policyPopup.dismiss();
                        break;
                }
            }
        });

        // Agreeing stores the choice first, then starts checkLoginState, and only then dismisses
        // the popup.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btn_refuse:
                        Toast.makeText(activity,getResources().getString(R.string.string_policy_agree),Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.btn_agree:
                        PrefsUtil.putBoolean("showXieyi", false); //不展示
                        checkLoginState();
                        policyPopup.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Chooses between the guide, the login screen and an automatic login with the saved
     * credentials.
     */
    private void checkLoginState() {

        boolean autoLogin = PrefsUtil.getBoolean("autoLogin", false);

        // The guide branch needs both DateAppUtils.isDebugEnabled() and the "showGuide"
        // preference, which defaults to true; it is checked before autoLogin.
        if (DateAppUtils.isDebugEnabled() && PrefsUtil.getBoolean("showGuide", true)) {
            splashHandler.sendEmptyMessageDelayed(1, 1500);
        } else if (!autoLogin) {
            splashHandler.sendEmptyMessageDelayed(2, 1500);
        } else {
            // GlobalState.userName receives the saved "Properties_password" value, and it is
            // posted below as "password".
            GlobalState.userEmail = PrefsUtil.getString("Properties_Username");
            GlobalState.userName = PrefsUtil.getString("Properties_password");

            if (TextUtils.isEmpty(GlobalState.userEmail) || TextUtils.isEmpty(GlobalState.userName)) {
                splashHandler.sendEmptyMessageDelayed(2, 1500);
                return;
            }

            // Without a network the launch falls back to the login screen rather than trying the
            // request.
            if (!DateAppUtils.isNetworkAvailable()) {
                splashHandler.sendEmptyMessageDelayed(2, 1500);
                return;
            }

            JsonObject postObj = new JsonObject();
            postObj.addProperty("username", GlobalState.userEmail);
            postObj.addProperty("password", GlobalState.userName);
            // Posts the credentials and expects a token and profile back. The whole GlobalState
            // setup happens in parseResponse, and onSuccess continues with the menu and
            // upload-type requests.
            HttpClient.post("/jwt-token-auth/", postObj, this, new HttpClient.ResponseCallback<PostToGetTokenAndProfileRsp>() {

                @Override
                public void onStart() {
                    SplashActivity.this.showLoading();
                }

                @Override
                public void onFinish() {
                    SplashActivity.this.hideLoading();
                    // When isHandled() reports false after the request finishes, the login screen
                    // is opened as a fallback.
                    if (!isHandled()) {
                        splashHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public PostToGetTokenAndProfileRsp parseResponse(String body) {
                    PostToGetTokenAndProfileRsp rsp = JsonUtils.fromJson(body, PostToGetTokenAndProfileRsp.class);
                    // A missing user, username or token makes the parse return null, which
                    // onSuccess then treats as a failure.
                    if (rsp == null || rsp.user == null || TextUtils.isEmpty(rsp.user.username) || TextUtils.isEmpty(rsp.token)) {
                        return null;
                    }

                    // GlobalState.lastSyncTime receives the user's center id, which
                    // loadCourseStudentsAndOpen later compares against the enrichment ids.
                    if (rsp.user.center != null) {
                        GlobalState.lastSyncTime = rsp.user.center.id;
                        PrefsUtil.putBoolean("canEiro", rsp.user.center.egiro);

                        PrefsUtil.putBoolean("canEiroCDA", rsp.user.center.has_cda);

                        PrefsUtil.putBoolean("can_upload_feedback", rsp.user.center.can_upload_feedback);
                    }

                    try {
                        if (rsp.user != null) {
                            PrefsUtil.putString("currency_symbol",StringUtils2.isEmpty(rsp.user.currency_symbol)?"$":rsp.user.currency_symbol);
                        }
                    } catch (Exception e){

                        e.printStackTrace();
                    }

                    // Permissions are appended with addAll, so each successful login adds them
                    // again to whatever GlobalState.recentSearches already holds.
                    if (rsp.user.app_permissions != null && rsp.user.app_permissions.length > 0) {
                        GlobalState.recentSearches.addAll(Arrays.asList(rsp.user.app_permissions));
                    }
                    // The trimmed username is what dbManager.saveUserAndChildren receives on the
                    // next step.
                    rsp.user.username = rsp.user.username.trim();
                    GlobalState.sessionToken = rsp.token;

                    // The user and children must be stored before loadLocalUser, because that
                    // method reads them back from the database.
                    try {
                        dbManager.saveUserAndChildren(rsp);
                    } catch (SQLException e) {
                        return null;
                    }

                    // Fails when the stored user cannot be found by the posted email or has no
                    // children; null then reaches onSuccess as a failure.
                    if (!loadLocalUser(GlobalState.userEmail, GlobalState.userName, rsp.token)) {
                        return null;
                    }

                    // Both maps are keyed by child id, one holding is_infant and the other
                    // is_withdrawn; they replace the previous GlobalState maps instead of merging
                    // into them.
                    if (rsp != null
                            && rsp.user != null
                            && rsp.user.children != null && rsp.user.children.length > 0) {
                        GlobalState.currentChildren = rsp.user.children;

                        ArrayMap<Long, Boolean> map = new ArrayMap<>();
                        for (Child c : rsp.user.children) {
                            map.put(c.id, c.is_infant);
                        }
                        GlobalState.readStatusByChild = map;

                        ArrayMap<Long, Boolean> status = new ArrayMap<>();
                        for (Child c : rsp.user.children) {
                            status.put(c.id, c.is_withdrawn);
                        }
                        GlobalState.seenStatusByChild = status;

                        // Sharing and edit settings come only from the first center of the first
                        // child.
                        School[] centers = rsp.user.children[0].centers;
                        if (centers != null && centers.length > 0) {
                            MiscConfig config = centers[0].miscConfig;
                            if (config != null) {
                                GlobalState.isUploading = config.canShare;
                                PrefsUtil.putBoolean("canEditInfo", config.allow_parent_update_info);
                                PrefsUtil.putBoolean("canhidefood", config.hide_food_for_infant);
                            }
                        }
                    }

                    return rsp;
                }

                @Override
                public void onSuccess(PostToGetTokenAndProfileRsp rsp) {
                    // A null result, from any early return in parseResponse, goes to
                    // handleFailure(false) instead of loading the menus.
                    if (rsp == null) {
                        handleFailure(false);
                        return;
                    }

                    // The infant and withdrawn flags saved to preferences describe only the first
                    // child in the response.
                    if (rsp != null
                            && rsp.user != null
                            && rsp.user.children != null && rsp.user.children.length > 0) {
                        PrefsUtil.putBoolean("isInfant", rsp.user.children[0].is_infant);
                        PrefsUtil.putBoolean("is_withdrawn", rsp.user.children[0].is_withdrawn);
                    }

                    // Both requests start together; only loadMenus decides the next screen, while
                    // loadUploadType just writes preferences.
                    loadMenus(rsp);

                    //获取上传类型
                    loadUploadType();
                }

                @Override
                public void onError(int code, String message, String error) {
                    // Only a 401 shows the withdrawn message; other error codes show nothing here.
                    if (code == 401) {
                        showToast(R.string.child_is_withdrawn);
                    }
                }
            });
        }
    }

    /**
     * 开启一个Activity,并finish当前Activity
     *
     * @param target target
     */

    private void startActivityAndFinish(Class<? extends Activity> target) {
        // The pushModel extra is null for launches that did not come from a notification.
        Bundle bundle = new Bundle();
        bundle.putParcelable("pushModel", pushModel);
        Intent intent = new Intent(activity, target);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Reloads the user saved by the login step and makes it the session user; it returns true only
     * when that user has at least one child that could be read.
     */
    boolean loadLocalUser(String username, String password, String token) {

        UserBean userBean = null;

        // A database error is swallowed and treated the same way as a user that was not found.
        try {
            userBean = dbManager.queryUserByNameOrEmail(username);
        } catch (SQLException ignored) {
        }
        if (userBean == null) {
            return false;
        }

        // The token and credentials are saved and GlobalState is set before the children are
        // checked, so they stay in place even when this method returns false.
        PrefsUtil.putString("Properties_token", token);
        PrefsUtil.putString("Properties_Username", username);
        PrefsUtil.putString("Properties_password", password);

        GlobalState.sessionToken = token;
        GlobalState.currentUser = userBean;
        GlobalState.userEmail = username;
        GlobalState.userName = password;

        ForeignCollection<ChildBean> childBeans = userBean.getChildren();

        boolean success = false;
        // A user with no children leaves success false, which makes the login parse return null.
        if (childBeans != null && childBeans.size() > 0) {
            CloseableIterator<ChildBean> it = childBeans.closeableIterator();
            try {
                // Only the first child becomes GlobalState.currentChild; a null first child still
                // counts as success and keeps the previous currentChild.
                ChildBean child = it.first();
                if (child != null) {
                    GlobalState.currentChild = child;
                }
                success = true;
            } catch (SQLException ignored) {
            } finally {
                // The ORMLite iterator holds a database cursor, so it is closed in finally even
                // when first() throws.
                try {
                    it.close();
                } catch (IOException ignored) {
                }
            }
        }

        return success;
    }

    @Override
    protected void onDestroy() {
        // Clears pending splash messages, including the 1500 ms delayed ones, so no navigation
        // runs after this activity is destroyed.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
