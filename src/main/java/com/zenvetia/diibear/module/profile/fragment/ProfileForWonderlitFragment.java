/*
 * Runs a profile menu screen for the current child: it shows or hides menu rows based on a stored
 * menu string, badges some rows from a dashboard request, and opens other screens or downloaded
 * PDF documents on tap. initData sets up rows once, and onResume refreshes the badges each time
 * the fragment returns to the foreground. Taps on the two document rows start a background
 * download whose outcome is posted to a Handler, which opens the local file. The pdfType,
 * policyPath and termsPath fields are shared between the click path and the Handler and tell it
 * which file to open.
 */
package com.zenvetia.diibear.module.profile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.CourseParentingActivity;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.module.home.AboutActivity;
import com.zenvetia.diibear.module.home.WonderlitMainWebActivity;
import com.zenvetia.diibear.module.home.WonderlitResourcesPdfActivity;
import com.zenvetia.diibear.module.homework.HomeWorkListActivity;
import com.zenvetia.diibear.module.mycalendar.MyCalendarActivity;
import com.zenvetia.diibear.module.newsurvey.NewSurveyListActivity;
import com.zenvetia.diibear.module.profile.EditProfileActivity;
import com.zenvetia.diibear.module.profile.SettingActivity;
import com.zenvetia.diibear.util.AppUtil;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row views and badge icons are injected by ButterKnife from the layout given by getLayoutId. The
 * badge booleans filled by the dashboard request keep their last values across resumes.
 */
public class ProfileForWonderlitFragment extends BaseFragment {
    @BindView(R.id.ll_online)
    LinearLayout llOnline;
    @BindView(R.id.ll_survey)
    LinearLayout llSurvey;
    @BindView(R.id.ll_parenting)
    LinearLayout llParenting;
    @BindView(R.id.ll_assignment)
    LinearLayout llAssignment;
    @BindView(R.id.ll_learning)
    LinearLayout llLearning;
    @BindView(R.id.ll_finance)
    LinearLayout llFinance;
    @BindView(R.id.ll_finance_main)
    LinearLayout llFinanceMain;
    @BindView(R.id.ll_my)
    LinearLayout llMy;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_about_policy)
    LinearLayout ll_about_policy;
    @BindView(R.id.ll_admin)
    LinearLayout llAdmin;
    @BindView(R.id.tv_code)
    TextView tvCode;

    @BindView(R.id.iv_progress_report)
    ImageView ivProgressReport;
    @BindView(R.id.iv_assessment)
    ImageView ivAssessment;
    @BindView(R.id.iv_survey)
    ImageView ivSurvey;
    @BindView(R.id.iv_finance)
    ImageView ivFinance;
    /**
     * Local paths of the last downloaded documents, built by downloadPdf before the download
     * starts, so the Handler can read them when the download finishes.
     */
    private String policyPath;
    private String termsPath;
    private String downloadDir = AppDirs.pdfDir;
    /**
     * Set by the click handler before a download and read later by the Handler, so a second
     * document tap before the first download ends changes which path is opened.
     */
    private int pdfType;

    /**
     * Works out the local path for a document URL, stores it in the field for its type (1 for the
     * policy path, anything else for the terms path), then starts the download.
     */
    private void downloadPdf(String url, int type) {
        // Keeps everything from the last slash onward, slash included, so a URL ending in
        // "/docs/a.pdf" gives "/a.pdf" and the path becomes downloadDir + "/a.pdf".
        String filename = url.substring(url.lastIndexOf("/"), url.length());
        if (type == 1) {
            policyPath = downloadDir + filename;
        } else {
            termsPath = downloadDir + filename;
        }
        // The first argument is the URL and the second the file name, which downloadFile passes on
        // to FileDownloader in that order.
        downloadFile(url, filename);
    }

    // 1: download finished, open the file; 2: download failed
    private Handler handler = new Handler() {
        // Runs on the thread the Handler was bound to, so screen navigation and toasts happen
        // there, not on the download thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = new Bundle();
                    // Uses pdfType as it is when the message arrives, not as it was when the
                    // download began.
                    if (pdfType == 1) {
                        bundle.putString("url", policyPath);
                    } else {
                        bundle.putString("url", termsPath);
                    }
                    // Passes the local file path, not the remote URL, under the "url" key.
                    openActivity(WonderlitMainWebActivity.class, bundle);
                    break;
                case 2:
                    showToast("error");
                    break;

            }
        }
    };

    /**
     * Supplies the layout that BaseFragment inflates and ButterKnife binds the fields against.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_wonderlit;
    }

    /**
     * Filled from the dashboard response in onResult; only the finance, survey and the two
     * learning flags declared at the end of the class drive any icon here.
     */
    private boolean hasAssessmentNews;
    private boolean hasPortfolioMsg;
    private boolean hasPhysicaltestMsg;
    private boolean hasHappeningsMsg;
    private boolean hasAnnouncementMsg;
    private boolean hasSurveyMsg;

    /**
     * Posts to the dashboard endpoint for the current child and turns the JSON into a map of flag
     * names to booleans, then updates the badge icons from that map.
     */
    private void loadDashboardMessages() {
        // GlobalState.currentChild must be set before this runs; its id is formatted into the
        // query string as a decimal.
        String url = String.format("/api/parentdashboard/?student_id=%1$d",
                GlobalState.currentChild.getId());
        HttpClient.post(url, null, this, new HttpClient.ResponseCallback<HashMap<String, Boolean>>() {
            @Override
            public HashMap<String, Boolean> parseResponse(String responseBody) {
                HashMap<String, Boolean> map = new HashMap<>();
                JsonElement jsonElement = new JsonParser().parse(responseBody);
                JsonObject json = jsonElement.getAsJsonObject();
                // Only a response with status 1 and a result object yields entries; any other
                // response produces an empty map, which onResult ignores.
                if (json.has("status") && json.get("status").getAsInt() == 1) {
                    if (json.has("result")) {
                        JsonObject result = json.get("result").getAsJsonObject();
                        // Each section object adds its has_message flag under a map key; the first
                        // three use keys prefixed with "has", the rest use the section name
                        // itself, and onResult matches these exact strings.
                        if (result.has("assessmentsv2")) {
                            JsonObject dashboardobject = result.get("assessmentsv2").getAsJsonObject();
                            if (dashboardobject.has("has_message")) {
                                map.put("hasAssessmentNews", dashboardobject.get("has_message").getAsBoolean());
                            }
                        }
                        if (result.has("portfoliov4")) {
                            JsonObject dashboardobject = result.get("portfoliov4").getAsJsonObject();
                            if (dashboardobject.has("has_message")) {
                                map.put("hasPortfolioMsg", dashboardobject.get("has_message").getAsBoolean());
                            }
                        }
                        if (result.has("physicaltest")) {
                            JsonObject dashboardobject = result.get("physicaltest").getAsJsonObject();
                            if (dashboardobject.has("has_message")) {
                                map.put("hasPhysicaltestMsg", dashboardobject.get("has_message").getAsBoolean());
                            }
                        }
                        if (result.has("finance")) {
                            JsonObject dashboardobject = result.get("finance").getAsJsonObject();
                            if (dashboardobject.has("has_message")) {
                                map.put("finance", dashboardobject.get("has_message").getAsBoolean());
                            }
                        }
                        if (result.has("happenings")) {
                            JsonObject dashboardobject = result.get("happenings").getAsJsonObject();
                            if (dashboardobject.has("has_message")) {
                                map.put("happenings", dashboardobject.get("has_message").getAsBoolean());
                            }
                        }

                        if (result.has("announcement")) {
                            JsonObject dashboardobject = result.get("announcement").getAsJsonObject();
                            if (dashboardobject.has("has_message")) {
                                map.put("announcement", dashboardobject.get("has_message").getAsBoolean());
                            }
                        }

                        if (result.has("survey")) {
                            JsonObject dashboardobject = result.get("survey").getAsJsonObject();
                            if (dashboardobject.has("has_message")) {
                                map.put("survey", dashboardobject.get("has_message").getAsBoolean());
                            }
                        }
                        // The learning section is an array of objects told apart by their type
                        // field rather than a single object.
                        if (result.has("learning")) {
                            JsonArray dashboardobjarray = result.get("learning").getAsJsonArray();
                            for (int i = 0; i < dashboardobjarray.size(); i++) {
                                JsonObject dashboardobject = dashboardobjarray.get(i).getAsJsonObject();
                                if (dashboardobject.has("type") && dashboardobject.get("type").getAsInt() == 1) {
                                    // For type 1 the last matching entry wins, since each one
                                    // overwrites learning1.
                                    map.put("learning1", dashboardobject.get("has_message").getAsBoolean());
                                } else if (dashboardobject.has("type") && dashboardobject.get("type").getAsInt() == 2) {
                                    // For type 2 the result is true if any entry has a true
                                    // has_message: given entries false then true, the second sets
                                    // true; given true then false, the second finds learning2
                                    // already set and leaves it true.
                                    if (dashboardobject.has("has_message") && dashboardobject.get("has_message").getAsBoolean()) {
                                        map.put("learning2", true);
                                    } else if (map.get("learning2") == null) {
                                        map.put("learning2", false);
                                    }
                                }
                            }
                        }
                    }
                }
                // Keys are present only for sections the response actually contained, so missing
                // sections leave the matching fields unchanged in onResult.
                return map;
            }

            @Override
            public void onResult(HashMap<String, Boolean> dashboardobject) {
                // An empty or null map changes nothing, so icons keep whatever state they had
                // before.
                if (dashboardobject != null && dashboardobject.size() > 0) {
                    // Copies each present flag into its field; values are unboxed from Boolean
                    // when assigned.
                    for (Map.Entry<?, ?> entry : dashboardobject.entrySet()) {
                        Object key = entry.getKey();
                        if (String.valueOf(key).equals("hasAssessmentNews")) {
                            hasAssessmentNews = dashboardobject.get("hasAssessmentNews");
                        } else if (String.valueOf(key).equals("hasPortfolioMsg")) {
                            hasPortfolioMsg = dashboardobject.get("hasPortfolioMsg");
                        } else if (String.valueOf(key).equals("hasPhysicaltestMsg")) {
                            hasPhysicaltestMsg = dashboardobject.get("hasPhysicaltestMsg");
                        } else if (String.valueOf(key).equals("finance")) {
                            hasFinanceMsg = dashboardobject.get("finance");
                        } else if (String.valueOf(key).equals("happenings")) {
                            hasHappeningsMsg = dashboardobject.get("happenings");
                        } else if (String.valueOf(key).equals("announcement")) {
                            hasAnnouncementMsg = dashboardobject.get("announcement");
                        } else if (String.valueOf(key).equals("survey")) {
                            hasSurveyMsg = dashboardobject.get("survey");
                        } else if (String.valueOf(key).equals("learning1")) {
                            hasLearning1Msg = dashboardobject.get("learning1");
                        } else if (String.valueOf(key).equals("learning2")) {
                            hasLearning2Msg = dashboardobject.get("learning2");
                        }
                    }
                    // Icon visibility follows the fields rather than the map, so a flag missing
                    // from this response keeps the icon as set by an earlier response.
                    if (hasFinanceMsg) {
                        ivFinance.setVisibility(View.VISIBLE);
                    } else {
                        ivFinance.setVisibility(View.GONE);
                    }
                    if (hasSurveyMsg) {
                        ivSurvey.setVisibility(View.VISIBLE);
                    } else {
                        ivSurvey.setVisibility(View.GONE);
                    }
                    if (hasLearning1Msg) {
                        ivProgressReport.setVisibility(View.VISIBLE);
                    } else {
                        ivProgressReport.setVisibility(View.GONE);
                    }
                    if (hasLearning2Msg) {
                        ivAssessment.setVisibility(View.VISIBLE);
                    } else {
                        ivAssessment.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    @Override
    public void onResume() {
        // Refreshing here rather than in initData updates the badges every time the user returns
        // to this screen.
        super.onResume();
        // 仪表盘标签的回复
        loadDashboardMessages();
    }

    @Override
    protected void initData() {
        super.initData();
        // Fills the version label by formatting the app's version name into the string_version
        // resource.
        tvCode.setText(String.format(getResources().getString(R.string.string_version), AppUtil.getVersionName(mContext)));
        String menu = "";
        // Any failure reading the stored menu is printed and leaves menu empty, so no rows are
        // switched on below.
        try {
            if (String.valueOf(GlobalState.currentChild.getId()) != null) {
                menu = DAOManager.getInstance(mContext).queryMenuByChildId(GlobalState.currentChild.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The menu string is split on commas and each part lowercased without trimming, so
        // "Finance,Course Act" gives "finance" and "course act", but " finance" with a leading
        // space would not match.
        List<String> menuList = new ArrayList<>();
        if (!TextUtils.isEmpty(menu)) {
            String[] menus = menu.split(",");
            if (menus != null) {
                for (String s : menus) {
                    menuList.add(s.toLowerCase());
                }
            }
        }
        // The online row is always hidden; the others are only ever made visible here and never
        // hidden, so their starting state comes from the layout.
        llOnline.setVisibility(View.GONE);
        // A row is shown when its name is absent from the menu list: with menu "finance" the
        // parenting and assignment rows are shown and the finance row keeps its layout state.
        if (!menuList.contains("course act")) {
            llParenting.setVisibility(View.VISIBLE);
        }
        if (!menuList.contains("enrichmentassignment")) {
            llAssignment.setVisibility(View.VISIBLE);
        }
        if (!menuList.contains("finance")) {
            llFinanceMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for all clickable rows; it routes by view id to either a document download or a
     * new screen.
     */
    @OnClick({R.id.ll_my, R.id.ll_about, R.id.ll_about_policy, R.id.ll_about_terms, R.id.ll_setting, R.id.ll_calendar, R.id.ll_survey, R.id.ll_online,
            R.id.ll_parenting, R.id.ll_assignment, R.id.ll_finance, R.id.ll_progress_report, R.id.ll_assessment})
    public void onViewClicked(View view) {
        // This empty Intent is used only by the branches that call setClass on it; the others
        // replace it or build their own.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_my:
                startActivity(new Intent(mContext, EditProfileActivity.class));
                break;
            // Setting pdfType before downloadPdf matters because the Handler reads it when the
            // download completes.
            case R.id.ll_about_policy:
                pdfType = 1;
                downloadPdf("https://media.school-portal.example/docs/policy.pdf", pdfType);
                break;
            case R.id.ll_about_terms:
                pdfType = 2;
                downloadPdf("https://media.school-portal.example/docs/term_and_condition.pdf", pdfType);
                break;
            case R.id.ll_about:
                intent = new Intent(mContext, AboutActivity.class);
                intent.putExtra("isFromWonderlit", true);
                this.startActivity(intent);
                break;
            case R.id.ll_setting:
                intent = new Intent(mContext, SettingActivity.class);
                intent.putExtra("isFromWonderlit", true);
                this.startActivity(intent);
                break;
            // These screens receive a "course" extra set to true and are started through mContext
            // rather than the fragment.
            case R.id.ll_survey:
                intent.setClass(mContext, NewSurveyListActivity.class);
                intent.putExtra("course", true);
                mContext.startActivity(intent);
                break;
            case R.id.ll_parenting:
                intent.setClass(mContext, CourseParentingActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.ll_assignment:
                intent.setClass(mContext, HomeWorkListActivity.class);
                intent.putExtra("course", true);
                mContext.startActivity(intent);
                break;
            case R.id.ll_finance:
                intent.setClass(mContext, NewFinanceActivity.class);
                intent.putExtra("course", true);
                mContext.startActivity(intent);
                break;
            case R.id.ll_calendar:
                startActivity(new Intent(mContext, MyCalendarActivity.class));
                break;
            // The progress report and assessment rows open the same screen, told apart by the
            // "first" extra being true or false.
            case R.id.ll_progress_report:
                intent = new Intent(mContext, WonderlitResourcesPdfActivity.class);
                intent.putExtra("first", true);
                intent.putExtra("course", true);
                startActivity(intent);
                break;
            case R.id.ll_assessment:
                intent = new Intent(mContext, WonderlitResourcesPdfActivity.class);
                intent.putExtra("first", false);
                intent.putExtra("course", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * 下载PDF文件
     */
    private void downloadFile(String filename, String format) {
        // Shows a loading indicator, then runs the download on a worker thread from ThreadUtils;
        // the result reaches the screen only through Handler messages 1 and 2.
        showLoading();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // FileDownloader receives the URL, the target directory and the file name;
                    // success is reported through the onDownloaded callback.
                    FileDownloader.download(filename, downloadDir, format, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            // Only the message code is sent; the Handler works out which file to
                            // open from pdfType and the stored paths.
                            handler.sendEmptyMessage(1);
                        }

                    });
                } catch (IOException ex) {
                    // Both exception branches send message 2, so any failure leads to the same
                    // "error" toast.
                    handler.sendEmptyMessage(2);
                    ex.printStackTrace();
                } catch (Exception ex) {
                    handler.sendEmptyMessage(2);
                    ex.printStackTrace();
                } finally {
                    // Runs after either outcome, so the loading indicator is hidden whether the
                    // download succeeded or threw.
                    hideLoading();
                }
            }
        });
    }

    /**
     * These three flags start as false, so their icons stay hidden until a dashboard response sets
     * them to true.
     */
    private boolean hasFinanceMsg = false;
    private boolean hasLearning1Msg = false;
    private boolean hasLearning2Msg = false;
}
