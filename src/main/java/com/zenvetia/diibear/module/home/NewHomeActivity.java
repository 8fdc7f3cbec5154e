/*
 * Home screen with four bottom tabs (home, news, moments, profile) built on a FragmentTabHost. At
 * start-up it reads the current child's enabled menus from the local database, requests an FCM
 * token and registers it with the server, builds the tabs, and then acts on any pushModel extra.
 * The push handler can reorder the children so the pushed one becomes current, then opens the
 * screen named by its fr value. The news tab's unread badge is refetched on resume, on each tab
 * change and on a MessageRefreshEvent, and the title bar is reshaped for whichever tab is shown.
 */
package com.zenvetia.diibear.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTabHost;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.ForeignCollection;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.CheckNumEvent;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.event.CloseActivityEvent;
import com.zenvetia.diibear.event.MessageRefreshEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.PushModel;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.module.home.fragments.HomeFragment2;
import com.zenvetia.diibear.module.medicine.MedicineRecordActivity;
import com.zenvetia.diibear.module.message.CommBookGroupActivity;
import com.zenvetia.diibear.module.message.CommBookPersonalActivity;
import com.zenvetia.diibear.module.message.HappeningActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateActivity;
import com.zenvetia.diibear.module.message.fragment.Message2Fragment;
import com.zenvetia.diibear.module.moments.MomentsByDateActivity;
import com.zenvetia.diibear.module.mycalendar.EventPointmentActivity;
import com.zenvetia.diibear.module.newsurvey.NewSurveyListActivity;
import com.zenvetia.diibear.module.portfolio.Portfolio3Activity;
import com.zenvetia.diibear.module.profile.fragment.NewPersonFragment;
import com.zenvetia.diibear.module.record.fragment.NewMomentFragment;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.TabItemView;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通学校（centertype != 2）的主页：底部四个 tab（首页、信息、动态、个人中心），
 * 处理推送跳转（pushModel）并向服务器登记 FCM token。课程中心用 CourseHomeActivity。
 */
public class NewHomeActivity extends BaseActivity {

    @BindView(R.id.title_bar_main)
    TitleBar titlebar;
    @BindView(R.id.tab_host_main_menu)
    FragmentTabHost tabhostMainMenu;
    @BindView(R.id.frame_home_content)
    FrameLayout framHomeContent;

    @BindString(R.string.menu_home)
    String menuHome;
    @BindString(R.string.menu_school_attendance)
    String menuSchoolAttendance;
    @BindString(R.string.menu_course)
    String menuCourse;
    @BindString(R.string.menu_news)
    String menuMessage;
    @BindString(R.string.menu_school_portfolio)
    String menuSchoolPortfolio;
    @BindString(R.string.menu_school_new_portfolio)
    String menuSchoolNewPortfolio;
    @BindString(R.string.menu_school_moments)
    String menuSchoolMoments;
    @BindString(R.string.menu_school_finance)
    String menuSchoolFinance;
    @BindString(R.string.menu_school_assessment)
    String menuSchoolAssessment;
    @BindString(R.string.menu_school_about)
    String menuSchoolAbout;
    @BindString(R.string.menu_school_weekly_update)
    String menuWeeklyUpdate;
    @BindString(R.string.feedback)
    String feedBack;
    @BindString(R.string.tree_of_time)
    String treeOfTime;
    @BindString(R.string.menu_school_moments)
    String momentForMenu;

    /**
     * Kept so the unread-count callback can set the badge on the news tab after setup.
     */
    private TabItemView newsTabIndicator;
    /**
     * Menu names for the current child, filled once in initData; only applyTitle reads it,
     * checking for safe entry.
     */
    private ArrayList<String> enabledMenus = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_home;
    }

    @Override
    protected void initData() {
        super.initData();

        // Menus load before the tabs because setupTabHost ends with applyTitle for home, which
        // checks them to decide on the scan action.
        loadMenuPermissions();
        // The token arrives asynchronously and is registered in its callback, independent of the
        // rest of start-up.
        registerFcmToken();
        setupTabHost();

        // Push extras are handled last so the tabs already exist beneath any screen the push
        // opens.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // 点击 push 跳转
            PushModel pushModel = extras.getParcelable("pushModel");
            if (pushModel != null) {
                handlePushModel(pushModel);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume so counts read on another screen show up when the user
        // returns.
        refreshUnreadCounts();
    }

    @Override
    protected void onChildChanged() {
        // The title bar shows the new child's name, and a broadcast with action chang_child goes
        // out to any receivers registered for it.
        titlebar.setChildName(GlobalState.currentChild.getFullname());
        sendBroadcast(new Intent("chang_child"));
    }

    /**
     * 加载当前 child enabled 的 menu（数据库中以逗号分隔）
     */
    private void loadMenuPermissions() {
        // Starts empty, so a failed or empty lookup leaves enabledMenus empty, which keeps the
        // scan action on the home title.
        String menus = "";
        try {
            menus = dbManager.queryMenuByChildId(GlobalState.currentChild.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(menus)) {
            // Entries are split on commas without trimming; for example, notes,safe entry gives
            // notes and safe entry.
            for (String menuItem : menus.split(",")) {
                enabledMenus.add(menuItem);
            }
        }
    }

    private void setupTabHost() {
        // The support fragment manager places the tab fragments into frame_home_content.
        tabhostMainMenu.setup(this, getSupportFragmentManager(), R.id.frame_home_content);

        // 0 means no dividers between tab indicators, and the divider drawable is cleared as well.
        tabhostMainMenu.getTabWidget().setShowDividers(0);
        tabhostMainMenu.getTabWidget().setDividerDrawable(null);

        // The tab ids home, news, moments and profile are the keys that applyTitle switches on.
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("home").setIndicator(new TabItemView(this, R.drawable.tab_item_new_home, R.string.menu_home, 0)), HomeFragment2.class, null);
        newsTabIndicator = new TabItemView(this, R.drawable.tab_item_new_message, R.string.menu_news, 0);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("news").setIndicator(newsTabIndicator), Message2Fragment.class, null);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("moments").setIndicator(new TabItemView(this, R.drawable.tab_new_item_moment, R.string.menu_school_moments, 0)), NewMomentFragment.class, null);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("profile").setIndicator(new TabItemView(this, R.drawable.tab_item_new_profile, R.string.menu_profile, 0)), NewPersonFragment.class, null);

        // Each tab change rebuilds the title bar and refetches the unread count.
        tabhostMainMenu.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                applyTitle(tabId);
                refreshUnreadCounts();
            }
        });
        // The first tab was selected before the listener was set, so its title is applied here
        // directly.
        applyTitle("home");
    }

    /**
     * 按 tab 设置标题栏：首页和动态可切换孩子，信息和个人中心不可切换。
     */
    private void applyTitle(String tabId) {
        switch (tabId) {
            case "home":  // 首页
                titlebar.setTitle(R.string.menu_home);
                titlebar.setCanSelectChild(true);
                titlebar.setLeftActionImage(0, null);
                // The scan icon shows only when safe entry is not among the enabled menus; it
                // opens ScanQRCodeActivity with isAtt true.
                if (!enabledMenus.contains("safe entry")) {
                    titlebar.setRightActionIconOrText(R.drawable.ic_home_scan, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent scanIntent = new Intent();
                            scanIntent.setClass(context, ScanQRCodeActivity.class);
                            scanIntent.putExtra("isAtt", true);
                            startActivity(scanIntent);
                        }
                    });
                } else {
                    titlebar.setRightActionIconOrText(0, 0, null);
                }
                break;
            case "news":  // 信息
                titlebar.setTitle(R.string.menu_news);
                titlebar.setCanSelectChild(false);
                titlebar.setLeftActionImage(0, null);
                titlebar.setRightActionIconOrText(0, 0, null);
                break;
            case "moments":  // 動態
                titlebar.setTitle(R.string.menu_school_moments);
                titlebar.setCanSelectChild(true);
                // Moments gets a left icon that opens MomentsByDateActivity, and the other tabs
                // clear it with 0 and null.
                titlebar.setLeftActionImage(R.drawable.icon_moment_by_date, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(MomentsByDateActivity.class);
                    }
                });
                titlebar.setRightActionIconOrText(0, 0, null);
                break;
            case "profile":  // 個人中心
                titlebar.setTitle(R.string.menu_profile);
                titlebar.setCanSelectChild(false);
                titlebar.setLeftActionImage(0, null);
                titlebar.setRightActionIconOrText(0, 0, null);
                break;
        }
    }

    /**
     * 信息 tab 的未读数：群聊未读总数显示在 tab 上，并把各孩子的未读数发给信息页。
     */
    private void refreshUnreadCounts() {
        HttpClient.get("/api/groupchat/total_unread/", this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String responseBody) {
                // A body without unread_count counts as 0 unread.
                JsonObject object = new JsonParser().parse(responseBody).getAsJsonObject();
                if (object.has("unread_count")) {
                    return object.get("unread_count").getAsInt();
                }
                return 0;
            }

            @Override
            public void onSuccess(Integer unreadCount) {
                newsTabIndicator.setMsgCount(unreadCount);
                // The per-child map is posted as GlobalState holds it; this request does not
                // change it.
                postEvent(new CheckNumEvent(GlobalState.unreadCountByChild));
            }

            // Errors are ignored, so the badge keeps its last count.
            @Override
            public void onError(int statusCode, String message, String rawResponse) {
            }
        });
    }

    /**
     * 推送对应的孩子设为当前 child 并排到第一位，再按 fr 打开对应页面。
     */
    private void handlePushModel(PushModel model) {
        ChildBean pushedChild = null;
        // student takes precedence over student_id; empty values and the literal text null count
        // as absent, and student_id is tried only when student matched no child.
        if (!StringUtils2.isEmpty(model.getStudent()) && !"null".equals(model.getStudent())) {
            pushedChild = moveChildToFront(Long.parseLong(model.getStudent()));
        }
        if (pushedChild == null && !StringUtils2.isEmpty(model.getStudent_id()) && !"null".equals(model.getStudent_id())) {
            pushedChild = moveChildToFront(Long.parseLong(model.getStudent_id()));
        }

        // A missing fr is treated as empty, which matches no case and leaves the user on the home
        // screen.
        String pushType = model.getFr() == null ? "" : model.getFr();
        Intent intent = null;
        switch (pushType) {
            case "commbookv2":
                // The personal comm book needs the pushed child; without one, nothing opens.
                if (pushedChild != null) {
                    intent = new Intent(this, CommBookPersonalActivity.class);
                    intent.putExtra("currentChildId", pushedChild.getId());
                    intent.putExtra("currentChildName", pushedChild.getFullname());
                    // A klass_schedule value becomes a ClassBean that carries only its id.
                    if (!StringUtils2.isEmpty(model.getKlass_schedule())) {
                        CourseStuInfo.StudentsBean.ClassBean klass_schedule = new CourseStuInfo.StudentsBean.ClassBean();
                        klass_schedule.setId(Integer.parseInt(model.getKlass_schedule()));
                        intent.putExtra("klass_schedule", klass_schedule);
                    }
                }
                break;
            case "medication":
                intent = new Intent(this, MedicineRecordActivity.class);
                break;
            case "finance":
                intent = new Intent(this, NewFinanceActivity.class);
                break;
            case "portfolio":
                intent = new Intent(this, Portfolio3Activity.class);
                break;
            case "survey":
                intent = new Intent(this, NewSurveyListActivity.class);
                break;
            case "weeklyupdate":
                intent = new Intent(this, WeeklyUpdateActivity.class);
                break;
            case "happenings":
            case "announcement":
                intent = new Intent(this, HappeningActivity.class);
                break;
            case "attendance":
                intent = new Intent(this, AttendanceActivity.class);
                break;
            case "groupchat":
                intent = new Intent(this, CommBookGroupActivity.class);
                // For group chats, the currentChildId extra carries the group id parsed from
                // group_info, and the name is the group title.
                intent.putExtra("currentChildId", Long.parseLong(model.getGroup_info()));
                intent.putExtra("currentChildName", model.getGroup_title());
                break;
            case "booking_event":
                intent = new Intent(this, EventPointmentActivity.class);
                break;
        }
        // 其他推送停留在主页
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 把 id 对应的孩子排到第一位并设为当前 child；没有这个孩子时返回 null。
     */
    private ChildBean moveChildToFront(long childId) {
        // With no user or no children, the push cannot pick a child.
        if (GlobalState.currentUser == null || GlobalState.currentUser.getChildren() == null) {
            return null;
        }
        ForeignCollection<ChildBean> children = GlobalState.currentUser.getChildren();
        ArrayList<ChildBean> sortedChildren = new ArrayList<>();
        ChildBean pushedChild = null;
        // A single pass separates the pushed child from the rest and keeps the others in iteration
        // order.
        for (ChildBean child : children) {
            if (child.getId() == childId) {
                pushedChild = child;
            } else {
                sortedChildren.add(child);
            }
        }
        if (pushedChild == null) {
            return null;
        }
        // Example: children 5, 9 and 12 with a push for 12 give the order 12, 5, 9, saved as local
        // indexes 0, 1, 2 and as childLocalIndex {"12":"0","5":"1","9":"2"}.
        sortedChildren.add(0, pushedChild);
        DAOManager dao = DAOManager.getInstance(this);
        JsonObject indexJson = new JsonObject();
        for (int j = 0; j < sortedChildren.size(); j++) {
            ChildBean child = sortedChildren.get(j);
            child.setLocalIndex(j);
            dao.updateChild(child);
            indexJson.addProperty(String.valueOf(child.getId()), String.valueOf(j));
        }
        PrefsUtil.putString("childLocalIndex", indexJson.toString());
        // Only after the new order is saved does the child become current; the change is then
        // announced and AppUtils.refresh runs.
        GlobalState.currentChild = pushedChild;
        postEvent(new ChildChangedEvent());
        AppUtils.refresh();
        return pushedChild;
    }

    private void registerFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // A failed token fetch is only logged, and no registration is sent.
                if (!task.isSuccessful()) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                registerPushToken(task.getResult());
            }
        });
    }

    /**
     * 与退出登录时 /api/android/unregister/ 注销的参数相同
     */
    private void registerPushToken(String deviceToken) {
        // The device token is sent as device_id together with fixed service, app and language
        // fields.
        JsonObject params = new JsonObject();
        params.addProperty("push_service", "GFCM");
        params.addProperty("app_name", "diibear");
        params.addProperty("app_type", 1);
        params.addProperty("device_id", deviceToken);
        params.addProperty("language", 1);
        params.addProperty(" version_name", 1);
        params.addProperty(" version_code", 4.7);
        LogUtil.debug("register push params" + params.toString());
        HttpClient.post("/api/android/register/", params, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String responseBody) {
                // The response body is not used; nothing happens after the post whatever it
                // returns.
                return null;
            }

            @Override
            public void onSuccess(Object resultObject) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessageTab(MessageRefreshEvent event) {
        // Only events that ask for a refresh trigger a refetch.
        if (event.shouldRefresh()) {
            refreshUnreadCounts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseActivityEvent event) {
        // Any CloseActivityEvent finishes this home screen.
        finish();
    }
}
