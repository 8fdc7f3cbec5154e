package com.zenvetia.diibear.module.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentTabHost;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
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
import com.zenvetia.diibear.event.CourseSelectEvent;
import com.zenvetia.diibear.event.MessageRefreshEvent;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.event.TabSelectEvent;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.DailyReportItemModel;
import com.zenvetia.diibear.model.EvaluationResponse;
import com.zenvetia.diibear.model.ModifyPasswordResponse;
import com.zenvetia.diibear.model.PushModel;
import com.zenvetia.diibear.model.ResourceBean;
import com.zenvetia.diibear.model.Survey;
import com.zenvetia.diibear.model.SurveyResponse;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.fragment.CourseFragment;
import com.zenvetia.diibear.module.course.fragment.CourseMessageFragment;
import com.zenvetia.diibear.module.course.fragment.CourseMomentFragment;
import com.zenvetia.diibear.module.course.fragment.HomeCourseFragment2;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.module.home.AttendanceActivity;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.home.ResourcesPdfActivity;
import com.zenvetia.diibear.module.home.ScanQRCodeActivity;
import com.zenvetia.diibear.module.medicine.MedicineRecordActivity;
import com.zenvetia.diibear.module.message.CommBookGroupActivity;
import com.zenvetia.diibear.module.message.CommBookPersonalActivity;
import com.zenvetia.diibear.module.message.HappeningActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateActivity;
import com.zenvetia.diibear.module.moments.MomentsByDateActivity;
import com.zenvetia.diibear.module.mycalendar.EventPointmentActivity;
import com.zenvetia.diibear.module.newsurvey.NewSurveyListActivity;
import com.zenvetia.diibear.module.portfolio.Portfolio3Activity;
import com.zenvetia.diibear.module.profile.ChangePasswordActivity;
import com.zenvetia.diibear.module.profile.fragment.ProfileFragment;
import com.zenvetia.diibear.module.survey.SurveyDetailActivity;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PermissionUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.Dialog.SignModifyPasswordDialog;
import com.zenvetia.diibear.view.TabItemView;
import com.zenvetia.diibear.view.TitleBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseHomeActivity extends BaseActivity {
    @BindView(R.id.tabhost_main_menu)
    FragmentTabHost tabhostMainMenu;

    private TabItemView newsTabIndicator;
    private ArrayMap<Long, Integer> unreadCounts = new ArrayMap<>();
    public static ArrayList<CourseStuInfo> courseList = new ArrayList<>();

    private AlertDialog surveyDialog, resourceDialog;
    private Window statusBarWindow;

    private List<SurveyResponse.SurveysBean> surveyResponses = new ArrayList<>();

    private List<ResourceBean.ResultsBean> guardianResources = new ArrayList<>();

    private ArrayList<String> enabledMenus;


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.frame_home_content)
    FrameLayout framHomeContent;
    @BindView(R.id.iv_parent)
    ImageView iv_parent;


    @BindString(R.string.menu_side_home)
    String menuHome;
    @BindString(R.string.menu_side_course)
    String menuCourse;
    @BindString(R.string.menu_side_message)
    String menuMessage;
    @BindString(R.string.menu_title_weekly_update)
    String menuWeeklyUpdate;
    @BindString(R.string.menu_school_portfolio)
    String menuSchoolPortfolio;
    @BindString(R.string.menu_school_new_portfolio)
    String menuSchoolNewPortfolio;
    @BindString(R.string.moments_for_menu)
    String momentForMenu;

    @BindString(R.string.menu_school_attendance)
    String menuSchoolAttendance;
    @BindString(R.string.menu_school_finance)
    String menuSchoolFinance;
    @BindString(R.string.menu_school_assessment)
    String menuSchoolAssessment;
    @BindString(R.string.menu_school_about)
    String menuSchoolAbout;
    @BindString(R.string.menu_school_moments)
    String menuSchoolMoments;
    @BindString(R.string.tree_of_time)
    String treeOfTime;
    @BindString(R.string.feedBack)
    String feedBack;


    int surveyStudentId;
    Survey currentSurvey;

    private final static int MESSAGE_GET_SURVEY = 1011;

    private PushModel pushModel;
    AlertDialog appUpdateDialog;

    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    @Override
    protected void initData() {
        super.initData();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarWindow = getWindow();
            statusBarWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //设置状态栏颜色
            statusBarWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        loadActivityTemplate();

        iv_parent.setVisibility(View.GONE);
        courseList = getIntent().getParcelableArrayListExtra("course_data");
        // 默认选中第一个
        if (courseList != null && courseList.size() > 0) {
            CourseStuInfo courseStuInfo = courseList.get(0);
            courseStuInfo.setSelected(true);
        }

        /**
         * load custom menu permissions
         */
        loadMenuPermissions();

        registerFcmToken();
        if (Integer.parseInt(GlobalState.currentChild.getCentertype()) == 2) {
            loadSelectedCourseChildren();
            initMainMenu();
        }

        // 记录屏幕宽度
        if (PrefsUtil.getInt("screenWidth", -1) < 0) {
            PrefsUtil.putInt("screenWidth", getWindowManager().getDefaultDisplay().getWidth());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasPermissions(permissions, this)) {
            PermissionUtils.requestPermissions(permissions, this);
        }


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // 点击 push 跳转
            courseList = extras.getParcelableArrayList("course_data");
            if (courseList != null && courseList.size() > 0) {
                CourseStuInfo courseStuInfo = courseList.get(0);
                courseStuInfo.setSelected(true);
            }
            pushModel = extras.getParcelable("pushModel");
            if (pushModel != null && !"null".equals(pushModel)) {
                handlePushModel(pushModel);
            }
        }

        // 检查是否需要修改密码
        checkPasswordPopup();
    }

    /**
     * 加载自定义 activity
     */
    private void loadActivityTemplate() {
        HttpClient.getRequest("/api/infanttracking/custom/activity/template/view/", context, new HttpClient.ResponseCallback<DailyReportItemModel>() {
            @Override
            public DailyReportItemModel parseResponse(String responseBody) {
                return JsonUtils.fromJson(responseBody, DailyReportItemModel.class);
            }

            @Override
            public void onSuccess(DailyReportItemModel resultObject) {
                if (resultObject != null) {
                    if (resultObject.getStatus() == 1) {
                        GlobalState.lastError = resultObject.getResult().getTitle();
                    }
                }
            }
        });
    }

    @Override
    protected void onChildChanged() {
        titlebar.setChildName(GlobalState.currentChild.getFullname());
        sendBroadcast(new Intent("chang_child"));
    }

    /**
     * 加载当前 child enabled 的 menu
     */
    private void loadMenuPermissions() {
        String menus = "";
        try {
            if (String.valueOf(GlobalState.currentChild.getId()) != null) {
                menus = dbManager.queryMenuByChildId(GlobalState.currentChild.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        enabledMenus = new ArrayList<>();
        if (!TextUtils.isEmpty(menus)) {
            String[] menusArr = menus.split(",");
            if (menusArr != null) {
                for (String menuItem : menusArr) {
                    enabledMenus.add(menuItem);
                }
            }
        }

        if (!enabledMenus.contains("announcement")) {
            GlobalState.pendingPhotoPaths.add("announcement");
        }

        if (!enabledMenus.contains("attendance")) {
            GlobalState.pendingPhotoPaths.add("attendance");
        }
        if (!enabledMenus.contains("happenings")) {
            GlobalState.pendingPhotoPaths.add("happenings");
        }
        if (!enabledMenus.contains("weeklyupdate")) {
            GlobalState.pendingPhotoPaths.add("weeklyupdate");
        }
        if (!enabledMenus.contains("portfolio")) {
            GlobalState.pendingPhotoPaths.add("portfolio");
        }
        if (!enabledMenus.contains("moments")) {
            GlobalState.pendingPhotoPaths.add("moments");
        }
        if (!enabledMenus.contains("finance")) {
            GlobalState.pendingPhotoPaths.add("finance");
        }
        enabledMenus.contains("assessment");
        if (!enabledMenus.contains("aboutus")) {
            GlobalState.pendingPhotoPaths.add("aboutus");
        }
    }

    private void handlePushModel(PushModel model) {
        if (GlobalState.currentUser == null || GlobalState.currentUser.getChildren() == null) {
            return;
        }
        loadChildren(GlobalState.currentUser.getChildren());
        int childItemPosition = -1;
        // 将推送对应的学生移到第一位并设为当前 child
        ChildBean currentChild = null;
        if (sortedChildren == null) return;
        for (int i = 0; i < sortedChildren.size(); i++) {
            ChildBean childBean = sortedChildren.get(i);
            if (model.getStudent() != null && !"null".equals(model.getStudent()) && childBean.getId() == Long.parseLong(model.getStudent())) {
                childItemPosition = i;
                currentChild = sortedChildren.remove(childItemPosition);
                sortedChildren.add(0, currentChild);
                DAOManager dao = DAOManager.getInstance(this);
                JsonObject indexJson = new JsonObject();
                for (int j = 0; j < sortedChildren.size(); j++) {
                    ChildBean child = sortedChildren.get(j);
                    child.setLocalIndex(j);
                    dao.updateChild(child);
                    indexJson.addProperty(String.valueOf(child.getId()), String.valueOf(j));
                }
                PrefsUtil.putString("childLocalIndex", indexJson.toString());
                GlobalState.currentChild = currentChild;
                EventBus.getDefault().post(new ChildChangedEvent());
                AppUtils.refresh();
            }
            if (model.getStudent_id() != null && !"null".equals(model.getStudent_id()) && childBean.getId() == Long.parseLong(model.getStudent_id())) {
                childItemPosition = i;
                currentChild = sortedChildren.remove(childItemPosition);
                sortedChildren.add(0, currentChild);
                DAOManager dao = DAOManager.getInstance(this);
                JsonObject indexJson = new JsonObject();
                for (int j = 0; j < sortedChildren.size(); j++) {
                    ChildBean child = sortedChildren.get(j);
                    child.setLocalIndex(j);
                    dao.updateChild(child);
                    indexJson.addProperty(String.valueOf(child.getId()), String.valueOf(j));
                }
                PrefsUtil.putString("childLocalIndex", indexJson.toString());
                GlobalState.currentChild = currentChild;
                EventBus.getDefault().post(new ChildChangedEvent());
                AppUtils.refresh();
            }
        }
        int pushTypeIndex = -1;
        switch (model.getFr()) {
            case "commbookv2":
                pushTypeIndex = 0;
                break;
            case "medication":
                pushTypeIndex = 1;
                break;
            case "finance":
                pushTypeIndex = 2;
                break;
            case "portfolio":
                pushTypeIndex = 3;
                break;
            case "survey":
                pushTypeIndex = 4;
                break;
            case "weeklyupdate":
                pushTypeIndex = 5;
                break;
            case "happenings":
                pushTypeIndex = 6;
                break;
            case "announcement":
                pushTypeIndex = 7;
                break;
            case "attendance":
                pushTypeIndex = 8;
                break;
            case "groupchat":
                pushTypeIndex = 9;
                break;
            case "booking_event":
                pushTypeIndex = 10;
                break;
        }
        switch (pushTypeIndex) {
            case 0:
                Log.e("mcl", "commbookv2");
                Intent intent;
                if (currentChild != null) {
                    CourseStuInfo.StudentsBean.ClassBean klass_schedule = null;
                    if (!StringUtils2.isEmpty(model.getKlass_schedule())) {
                        klass_schedule = new CourseStuInfo.StudentsBean.ClassBean();
                        klass_schedule.setId(Integer.parseInt(model.getKlass_schedule()));
                    }
                    intent = new Intent(this, CommBookPersonalActivity.class);
                    intent.putExtra("currentChildId", currentChild.getId());
                    intent.putExtra("currentChildName", currentChild.getFullname());
                    if (klass_schedule != null) {
                        intent.putExtra("klass_schedule", klass_schedule);
                    }
                } else {
                    intent = new Intent(this, NewHomeActivity.class);
                }
                startActivity(intent);
                pushModel = null;
                break;
            case 1:
                Log.e("mcl", "medication");
                startActivity(new Intent(this, MedicineRecordActivity.class));
                pushModel = null;
                break;
            case 2:
                Log.e("mcl", "finance");
                startActivity(new Intent(this, NewFinanceActivity.class));
                pushModel = null;
                break;
            case 3:
                Log.e("mcl", "portfolio");
                startActivity(new Intent(this, Portfolio3Activity.class));
                pushModel = null;
                break;
            case 4:
                Log.e("mcl", "survey");
                startActivity(new Intent(this, NewSurveyListActivity.class));
                pushModel = null;
                break;
            case 5:
                Log.e("mcl", "weeklyupdate");
                startActivity(new Intent(this, WeeklyUpdateActivity.class));
                pushModel = null;
                break;
            case 6:
            case 7:
                Log.e("mcl", "happenings");
                startActivity(new Intent(this, HappeningActivity.class));
                pushModel = null;
                break;
            case 8:
                Log.e("mcl", "attendance");
                startActivity(new Intent(this, AttendanceActivity.class));
                pushModel = null;
                break;
            case 9:
                Log.e("mcl", "groupchat");
                intent = new Intent(this, CommBookGroupActivity.class);
                intent.putExtra("currentChildId", Long.parseLong(model.getGroup_info()));
                intent.putExtra("currentChildName", model.getGroup_title());
                startActivity(intent);
                pushModel = null;
                break;
            case 10:
                startActivity(new Intent(this,EventPointmentActivity.class));
                pushModel = null;
                break;
            default:
                startActivity(new Intent(this, NewHomeActivity.class));
                pushModel = null;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseActivityEvent event) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jg_home;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushModel = intent.getParcelableExtra("pushModel");
        courseList = intent.getParcelableArrayListExtra("course_data");
        if (pushModel != null && !"null".equals(pushModel)) {
            handlePushModel(pushModel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        event.refreshProgress();
        event.notifyFinished();
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCounts();
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_GET_SURVEY:
                    for (SurveyResponse.SurveysBean surveysBean : surveyResponses) {
                        for (final Survey survey : surveysBean.getSurvey_data()) {
                            if (surveysBean.getStudent_id() == GlobalState.currentChild.getId()) {
                                LogUtil.debug("zkf survey show   id:" + survey.getId());
                                surveyDialog = new AlertDialog.Builder(context)
                                        .setMessage(R.string.txt_survery_desc)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_sure, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                long surveyStudentId = surveysBean.getStudent_id();
                                                ActivityNavigator.Builder navBuilder = new ActivityNavigator.Builder(context);
                                                navBuilder.setTargetActivity(SurveyDetailActivity.class);
                                                navBuilder.putLong("survey_student_id", surveyStudentId);
                                                navBuilder.putBoolean("survey_is_mandatory", true);
                                                navBuilder.putInt("surveyId", survey.getId());
                                                navBuilder.putString("surveyTitle", survey.getTitle());
                                                navBuilder.putString("surveyDescription", survey.getDescription());
                                                navBuilder.putBoolean("surveyFill", survey.isFilled());
                                                navBuilder.setRequestCode(1);
                                                navBuilder.build().start();

                                            }
                                        })
                                        .create();
                                surveyDialog.show();
                            }
                        }
                    }

                    break;
                case 1033:
                    if (guardianResources != null && guardianResources.size() > 0) {
                        resourceDialog = new AlertDialog.Builder(context)
                                .setMessage(R.string.resource_message_home)
                                .setCancelable(false)
                                .setPositiveButton(R.string.txt_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ResourcesPdfActivity.class);
                                        context.startActivity(intent);
                                    }
                                })
                                .create();
                        resourceDialog.show();
                    }
                    break;

            }
        }
    };


    @Override
    protected void afterInit() {
        loadMandatorySurveys();
    }

    /**
     * 加载必填问卷，没有时加载家长资源
     */
    private void loadMandatorySurveys() {
        HttpClient.getRequest("/api/survey/mandatory/", this, new HttpClient.ResponseCallback<ArrayList<SurveyResponse.SurveysBean>>() {
            @Override
            public void onError(int statusCode, String message, String rawResponse) {
                super.onError(statusCode, message, rawResponse);
                loadGuardianResources();
            }

            @Override
            public ArrayList<SurveyResponse.SurveysBean> parseResponse(String responseBody) {
                JsonObject object = new JsonParser().parse(responseBody).getAsJsonObject();
                if (object.has("surveys")) {
                    List<SurveyResponse.SurveysBean> temps = Arrays.asList(JsonUtils.fromJson(object.get("surveys").getAsJsonArray(), SurveyResponse.SurveysBean[].class));
                    return new ArrayList<SurveyResponse.SurveysBean>(temps);
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<SurveyResponse.SurveysBean> resultObject) {
                if (resultObject != null && resultObject.size() != 0 && resultObject.get(0).getSurvey_data() != null
                        && resultObject.get(0).getSurvey_data().size() > 0) {
                    surveyResponses.clear();
                    surveyResponses.addAll(resultObject);
                    messageHandler.sendEmptyMessage(MESSAGE_GET_SURVEY);
                } else {
                    loadGuardianResources();
                }
            }
        });
    }


    private void loadGuardianResources() {
        ArrayMap<String, String> params = new ArrayMap<>();
        HttpClient.getRequestWithParams("/api/resources/hqresource/hqresource_guardian/", params, context, new HttpClient.ResponseCallback<ArrayList<ResourceBean.ResultsBean>>() {


            @Override
            public ArrayList<ResourceBean.ResultsBean> parseResponse(String responseBody) {
                JsonObject object = new JsonParser().parse(responseBody).getAsJsonObject();
                if (object.has("data")) {
                    List<ResourceBean.ResultsBean> temps = Arrays.asList(JsonUtils.fromJson(object.get("data").getAsJsonArray(), ResourceBean.ResultsBean[].class));
                    return new ArrayList<ResourceBean.ResultsBean>(temps);
                }
                return null;
            }

            @Override

            public void onSuccess(ArrayList<ResourceBean.ResultsBean> resultObject) {
                guardianResources.clear();


                if (resultObject != null && resultObject.size() > 0) {
                    guardianResources.addAll(resultObject);
                    messageHandler.sendEmptyMessage(1033);
                }
            }
        });
    }

    /**
     * 检查是否弹出修改密码的弹窗
     */
    private void checkPasswordPopup() {
        ArrayMap<String, String> params = new ArrayMap<>();
        HttpClient.getRequestWithParams("/api/accounts/login_info/", params, this, new HttpClient.ResponseCallback<ModifyPasswordResponse>() {

            @Override
            public void onError(int statusCode, String message, String rawResponse) {
                super.onError(statusCode, message, rawResponse);
            }

            @Override
            public ModifyPasswordResponse parseResponse(String responseBody) {
                JsonObject rootJson = new JsonParser().parse(responseBody).getAsJsonObject();
                ModifyPasswordResponse response = JsonUtils.fromJson(rootJson, ModifyPasswordResponse.class);
                return response;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(ModifyPasswordResponse resultObject) {
                if (resultObject != null && resultObject.getStatus() == 1) {
                    if (resultObject.getData() != null && resultObject.getData().isPopup_change_password()) {
                        showModifyPasswordDialog();
                    }
                }
            }
        });
    }

    /**
     * 显示修改密码的弹窗
     */
    private void showModifyPasswordDialog() {
        final SignModifyPasswordDialog dialog = new SignModifyPasswordDialog(context);
        dialog.setMessage(getResources().getString(R.string.sign_modifypassword_msg));
        dialog.setTitleText(getResources().getString(R.string.sign_modifypassword_tips));
        dialog.setListener(new SignModifyPasswordDialog.SignModifyListener() {
            @Override
            public void onButtonSelected(int option) {
                if (option == 3) {
                    // 跳转修改密码页面
                    startActivity(new Intent(context, ChangePasswordActivity.class));
                }
                // Report user choice.

                reportOperationLog();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    ArrayList<ChildBean> sortedChildren;

    public void loadChildren(ForeignCollection<ChildBean> childBeanCollection) {
        if (childBeanCollection != null && childBeanCollection.size() > 0) {
            if (sortedChildren == null) {
                sortedChildren = new ArrayList<>();
            }
            sortedChildren.clear();
            String indexString = PrefsUtil.getString("childLocalIndex", "");
            JsonObject indexJson = null;
            if (!TextUtils.isEmpty(indexString)) {
                indexJson = new JsonParser().parse(indexString).getAsJsonObject();
            }
            for (ChildBean child : childBeanCollection) {
                if(child.getSchoolCount()<=0){
                    continue;
                }
                long childId = child.getId();
                if (indexJson != null && indexJson.has(String.valueOf(childId))) {
                    child.setLocalIndex(indexJson.get(String.valueOf(childId)).getAsInt());
                } else {
                    child.setLocalIndex(Integer.MAX_VALUE / 2);
                }
                sortedChildren.add(child);
            }
            sortChildrenByIndex();
        }
    }

    /**
     * 根据排序值排列 children
     */
    private void sortChildrenByIndex() {
        if (sortedChildren.size() <=0 ){
            return;
        }
        Collections.sort(sortedChildren, new Comparator<ChildBean>() {
            @Override
            public int compare(ChildBean o1, ChildBean o2) {
                if (o1.getLocalIndex() > o2.getLocalIndex()) {
                    return 1;
                } else if (o1.getLocalIndex() < o2.getLocalIndex()) {
                    return -1;
                }
                return 0;
            }
        });
        GlobalState.currentChild = sortedChildren.get(0);
    }

    private void reportOperationLog() {
        JsonObject ops = new JsonObject();
        ops.addProperty("operation_type", 0);
        HttpClient.postRequest("/api/accounts/operation_log/", ops, this, new HttpClient.ResponseCallback<EvaluationResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public EvaluationResponse parseResponse(String responseBody) {
                return null;
            }

            @Override
            public void onSuccess(EvaluationResponse uploadResponse) {
            }

            @Override
            public void onError(int statusCode, String message, String rawResponse) {
            }
        });
    }

    /**
     * 顶层菜单 Item（含 tab 名、图标、选中后外围框等）
     */
    private void initMainMenu() {
        setupTabHost();
    }

    private void updateMessageCount(int count) {
        newsTabIndicator.setMsgCount(count);
        postEvent(new CheckNumEvent(unreadCounts));
        // update global unread counts
        GlobalState.unreadCountByChild = unreadCounts;
    }

    private ArrayList<ChildBean> selectedChildren = new ArrayList<>();

    // 加载當前選中課程中的學生 (主要是切換 title bar children 用)
    private void loadSelectedCourseChildren() {
        if (courseList != null && courseList.size() > 0) {
            for (CourseStuInfo c : courseList) {
                if (c.isSelected()) {
                    List<CourseStuInfo.StudentsBean> students = c.getStudents();
                    if (selectedChildren.size() > 0) {
                        selectedChildren.clear();
                    }
                    for (CourseStuInfo.StudentsBean st : students) {
                        ChildBean studentBean = new ChildBean();
                        studentBean.setAvatar(st.getAvatar());
                        studentBean.setId(st.getId());
                        studentBean.setFullname(st.getName());
                        studentBean.setSchoolCount(c.getEnrichment_id());
                        selectedChildren.add(studentBean);
                    }

                    c.getEnrichment_name();
                }
            }

        }
        titlebar.setCanCourseSelectChild(true);
        titlebar.applyChildren(selectedChildren, true);
    }

    private void setupTabHost() {
        tabhostMainMenu.setup(this, getSupportFragmentManager(), R.id.frame_home_content);

        tabhostMainMenu.getTabWidget().setShowDividers(0);
        tabhostMainMenu.getTabWidget().setDividerDrawable(null);

        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("home").setIndicator(new TabItemView(this, R.drawable.tab_item_new_home, R.string.menu_home, 0)), HomeCourseFragment2.class, null);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("course").setIndicator(new TabItemView(this, R.drawable.tab_item_new_class, R.string.menu_course,0)), CourseFragment.class, null);
        newsTabIndicator = new TabItemView(this, R.drawable.tab_item_new_message, R.string.menu_news, 0);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("news").setIndicator(newsTabIndicator), CourseMessageFragment.class, null);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("moments").setIndicator(new TabItemView(this, R.drawable.tab_new_item_moment, R.string.menu_school_moments,0)), CourseMomentFragment.class, null);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("profile").setIndicator(new TabItemView(this, R.drawable.tab_item_new_profile, R.string.menu_profile,0)), ProfileFragment.class, null);

        titlebar.setTitle(R.string.menu_home);
        titlebar.setChildName(GlobalState.currentChild.getFullname());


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
        tabhostMainMenu.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                titlebar.setCanCourseSelectChild(true);
                titlebar.applyChildren(selectedChildren, false);

                refreshUnreadCounts();
                switch (tabId) {
                    case "home":  // 首页
                        titlebar.setTitle(R.string.menu_home);
                        LogUtil.debug("zkf set menu");
                        if (courseList != null && courseList.size() > 1) {
                            //  设置 title bar menu 图标
                            titlebar.setLeftActionImage(R.drawable.ic_title_bar_menu, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtil.debug("zkf click menu");
                                    Intent intent = new Intent(CourseHomeActivity.this, ChangeOrgActivity.class);
                                    intent.putParcelableArrayListExtra("course_data", courseList);
                                    startActivity(intent);
                                }
                            });
                        }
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
                    case "course":  // 課程
                        titlebar.setTitle(R.string.menu_course);
                        titlebar.setLeftActionImage(0, null);
                        titlebar.setRightActionIconOrText(0, 0, null);
                        break;
                    case "news":  // 信息
                        titlebar.setTitle(R.string.menu_news);
                        titlebar.setLeftActionImage(0, null);
                        titlebar.setCanCourseSelectChild(false);
                        titlebar.setRightActionIconOrText(0, 0, null);
                        break;
                    case "moments":  // 動態
                        titlebar.setTitle(R.string.menu_school_moments);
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
                        titlebar.setLeftActionImage(0, null);
                        titlebar.setCanCourseSelectChild(false);
                        titlebar.setRightActionIconOrText(0, 0, null);
                        break;
                }
            }
        });

        if (courseList != null && courseList.size() > 1) {
            //  设置 title bar menu 图标
            titlebar.setLeftActionImage(R.drawable.ic_title_bar_menu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.debug("zkf click menu");
                    Intent intent = new Intent(CourseHomeActivity.this, ChangeOrgActivity.class);
                    intent.putParcelableArrayListExtra("course_data", courseList);
                    startActivity(intent);
                }
            });
        }
    }

    private void refreshUnreadCounts() {

        final int[] unReadCount = {0};
        final int[] unReadGroupCount = {0};

        HttpClient.getRequest("/api/enrichment/guardian_students_commbooks", this, new HttpClient.ResponseCallback<List<CourseStuInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public List<CourseStuInfo> parseResponse(String responseBody) {
                LogUtil.debug("zkf body");
                JsonArray rootObj = new JsonParser().parse(responseBody).getAsJsonArray();
                List<CourseStuInfo> temps = Arrays.asList(JsonUtils.fromJson(rootObj, CourseStuInfo[].class));
                return temps;
            }

            @Override
            public void onSuccess(List<CourseStuInfo> list) {
                if (list != null && list.size() > 0) {
                    for (CourseStuInfo ds : list) {
                        List<CourseStuInfo.StudentsBean> students = ds.getStudents();
                        for (CourseStuInfo.StudentsBean stu : students) {
                            unReadCount[0] += stu.getCount();
                        }
                    }

                }
                LogUtil.debug("zkf unReadCount:" + unReadCount[0]);
                updateMessageCount(unReadCount[0] + unReadGroupCount[0]);
            }
        });


        HttpClient.getRequestFullUrl(ApiConfig.baseUrl + "/api/groupchat/total_unread/", this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parseResponse(String responseBody) {
                JsonObject object = new JsonParser().parse(responseBody).getAsJsonObject();
                if (object.has("unread_count")) {
                    return object.get("unread_count").getAsInt();
                } else {
                    return 0;
                }

            }

            @Override
            public void onSuccess(Integer resultObject) {
                unReadGroupCount[0] = resultObject;
                newsTabIndicator.setMsgCount(unReadCount[0] + unReadGroupCount[0]);

            }

            @Override
            public void onError(int statusCode, String message, String rawResponse) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHwPushToken(String deviceToken) {
        JsonObject params = new JsonObject();
        params.addProperty("app_name", "agape");
        params.addProperty("app_type", 0);
        params.addProperty("device_id", deviceToken);
        params.addProperty("language", 1);
        params.addProperty(" version_name", 1);
        params.addProperty(" version_code", 4.7);
        params.addProperty("push_service", "HWPS");
        LogUtil.debug("zkf   params" + params.toString());
        HttpClient.postRequest("/api/android/register/", params, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String responseBody) {
                return null;
            }

            @Override
            public void onSuccess(Object resultObject) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessageTab(MessageRefreshEvent event) {
        boolean shouldRefresh = event.shouldRefresh();
        if (shouldRefresh) {
            refreshUnreadCounts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitleStu(CourseSelectEvent event) {
        for (CourseStuInfo courseStuInfo : courseList) {
            int courseId = event.getCourseId();
            if (courseStuInfo.getEnrichment_id() == event.getCourseId()) {
                courseStuInfo.getEnrichment_name();
                titlebar.setTitle(R.string.menu_home);
                courseStuInfo.setSelected(true);
                PrefsUtil.putInt("course_id",courseId);
                List<CourseStuInfo.StudentsBean> students = courseStuInfo.getStudents();

                // 需要清理，否则会越点越多
                if (selectedChildren.size() > 0) {
                    selectedChildren.clear();
                }
                for (CourseStuInfo.StudentsBean st : students) {
                    ChildBean studentBean = new ChildBean();
                    studentBean.setAvatar(st.getAvatar());
                    studentBean.setId(st.getId());
                    studentBean.setFullname(st.getName());
                    studentBean.setSchoolCount(event.getCourseId());
                    selectedChildren.add(studentBean);
                }

                titlebar.applyChildren(selectedChildren, true);
            } else {
                courseStuInfo.setSelected(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTabHost(TabSelectEvent event) {
        int tabId = event.getTabIndex();
        tabhostMainMenu.setCurrentTab(tabId);
    }


    public static void openAppStore(Context context, String appId) {
        try {
            // First attempt to open in Google Play app
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appId));
            intent.setPackage("com.android.vending");

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // If Google Play app isn't installed, open in browser
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));

                if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(browserIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            // Ignored: no activity can handle the intent
        }
    }

    private void registerFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                JsonObject params = new JsonObject();
                params.addProperty("app_name", "agape");
                params.addProperty("app_type", 0);
                params.addProperty("device_id", token);
                params.addProperty("language", 1);
                params.addProperty(" version_name", 1);
                params.addProperty(" version_code", 4.7);
                LogUtil.debug("zkf   params" + params.toString());
                HttpClient.postRequest("/api/android/register/", params, this, new HttpClient.ResponseCallback<Object>() {
                    @Override
                    public Object parseResponse(String responseBody) {
                        return null;
                    }

                    @Override
                    public void onSuccess(Object resultObject) {
                    }
                });
            }
        });

    }
}
