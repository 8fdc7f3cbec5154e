/*
 * Builds a course home screen for the selected child: a paged grid of menu shortcuts, an
 * advertisement banner and one feed list mixing moments, happenings, weekly updates,
 * announcements, portfolios, attendance, payment reminders, remaining lessons and overdue
 * homework. loadAll starts one HTTP loader per source according to loadMode. Each loader raises
 * pendingRequests, its bind method appends Common rows to the shared items list, and its
 * onComplete calls checkLoadComplete, which sorts and shows the list once every counted request
 * has reported. Per-source oldest and newest id cursors let refresh, bottom-of-scroll and top
 * loads fetch full, older or newer pages.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.AdvertisementModel;
import com.zenvetia.diibear.model.AttendanceCorse;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.CourseLeftRsp;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.model.HomeItem;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.model.WeeklyUpdate;
import com.zenvetia.diibear.model.homework.HomeworkInfoRsp;
import com.zenvetia.diibear.module.assessment.AssessmentActivity;
import com.zenvetia.diibear.module.assessment_report.AssessmentReportActivity;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.CourseParentingActivity;
import com.zenvetia.diibear.module.course.HistorySignedActivity;
import com.zenvetia.diibear.module.course.adapter.CommonCourseAdapter;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.module.finance.OutstandingBalanceActivity;
import com.zenvetia.diibear.module.home.AttendanceActivity;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.home.ResourcesPdfActivity;
import com.zenvetia.diibear.module.home.WonderlitResourcesPdfActivity;
import com.zenvetia.diibear.module.home.adapter.HomeMenuAdapter;
import com.zenvetia.diibear.module.home.adapter.ViewPagerAdapter;
import com.zenvetia.diibear.module.homework.HomeWorkListActivity;
import com.zenvetia.diibear.module.message.AnnouncementDetailActivity;
import com.zenvetia.diibear.module.message.HappeningActivity;
import com.zenvetia.diibear.module.message.HappeningDetailActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateDetailActivity;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.module.moments.MomentCommentsActivity;
import com.zenvetia.diibear.module.mycalendar.MyCalendarActivity;
import com.zenvetia.diibear.module.newassessment.AssessmentListActivity;
import com.zenvetia.diibear.module.newsurvey.NewSurveyListActivity;
import com.zenvetia.diibear.module.portfolio.Portfolio3Activity;
import com.zenvetia.diibear.module.portfolio.PortfolioDetailActivity;
import com.zenvetia.diibear.module.record.ValidatedActivity;
import com.zenvetia.diibear.module.timetree.PhotoListActivity;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.GlideImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.RecyclerItemClickListener;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.event.CourseSelectEvent;
import com.zenvetia.diibear.event.TabSelectEvent;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feed row taps reach this fragment through onItemClick, with the position indexing directly into
 * items. Moment actions arrive separately as messages on MessageHandler.
 */
public class HomeCourseFragment2 extends BaseFragment implements OnItemClickListener {
    /**
     * Pull-to-refresh container. Its spinner is stopped in checkLoadComplete only for LOAD_REFRESH
     * rounds, or at once in onRefresh when there is no network.
     */
    @BindView(R.id.ptr_frame)
    SwipeRefreshLayout ptrEvent;
    /**
     * Holds the page indicator dots for menu_viewPager. buildMenuPoints fills it, and buildMenu
     * hides it when the menu fits on one page.
     */
    @BindView(R.id.radio_point)
    RadioGroup radioPoint;
    /**
     * Feed list. Nested scrolling is turned off in initViews, so the outer NestedScrollView does
     * the scrolling and detects the bottom for LOAD_MORE.
     */
    @BindView(R.id.rv_home)
    RecyclerView rvEvent;

    /**
     * Built in initViews. checkLoadComplete and the click paths use it, so initViews must run
     * before the first loadAll.
     */
    private CommonCourseAdapter commonAdapter;
    /**
     * Feed rows shared with commonAdapter, which receives this same list in initViews. During a
     * round the bind methods append to it unsorted, and checkLoadComplete sorts it at the end.
     * Positions in it are also used by MessageHandler, onActivityResult and the pending index
     * fields.
     */
    private ArrayList<Common> items = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    /**
     * Orders rows newest first by timestamp. For example, timestamps 500 and 300 give -1, so the
     * row with 500 comes first. Equal timestamps compare as 0, and Collections.sort is stable, so
     * ties keep their append order.
     */
    private Comparator<Common> timeComparator = new Comparator<Common>() {

        @Override
        public int compare(Common o1, Common o2) {
            long t1 = o1.getTimestamp() == 0 ? 0 : o1.getTimestamp();
            long t2 = o2.getTimestamp() == 0 ? 0 : o2.getTimestamp();
            if (t1 > t2) {
                return -1;
            } else if (t1 < t2) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Set true by loadAll and false once checkLoadComplete sees every counted request report. The
     * scroll listener reads it so that reaching the bottom does not start a second LOAD_MORE while
     * one is still running.
     */
    private boolean loading = false;

    /**
     * Paging cursors for moments, by batch id. -1 means no cursor: the loader then omits
     * currentid, and the server decides which page comes first.
     */
    private long momentOldestId = -1;
    private long momentNewestId = -1;
    /**
     * Weekly update cursors. The oldest id drives getOldWeeklyUpdate on LOAD_MORE, and the newest
     * id drives getNewWeeklyUpdate on LOAD_AT_TOP.
     */
    private long weeklyOldestId = -1;
    private long weeklyNewestId = -1;
    /**
     * Announcement cursors, moved by bindAnnouncements according to loadMode and reset to -1 on
     * each LOAD_REFRESH.
     */
    private long announceOldestId = -1;
    private long announceNewestId = -1;
    /**
     * Next portfolio page to request. It starts at 1 and is advanced by bindPortfolios only after
     * a non-empty successful page.
     */
    private int portfolioPage = 1;
    /**
     * Happening cursors, handled the same way as the moment cursors.
     */
    private long happeningOldestId = -1;
    private long happeningNewestId = -1;
    /**
     * Number of requests the current round expects to report. Each counted loader raises it, and
     * loadAll resets it to zero.
     */
    private int pendingRequests = 0;
    /**
     * Number of reports received in the current round. checkLoadComplete raises it, and it is
     * compared against pendingRequests.
     */
    private volatile int completedRequests = 0;
    /**
     * Incremented by every loadAll. Callbacks of an earlier load see a different value and are
     * ignored (see LoadCallback).
     */
    private int loadGeneration = 0;
    /**
     * Holds 1, 2 or 3, matching LOAD_REFRESH, LOAD_MORE and LOAD_AT_TOP below. The bind methods
     * read it to decide which paging cursors to move.
     */
    private int loadMode = LOAD_REFRESH;
    /**
     * Unread-news flags from loadDashboardNews. The finance, happening, announcement, survey and
     * learning flags are passed into HomeItem badges by buildMenu.
     */
    private boolean hasPortfolioNews = false;
    private boolean hasPhysicalTestNews = false;
    private boolean hasFinanceNews = false;
    private boolean hasHappeningNews = false;
    private boolean hasAnnouncementNews = false;
    private boolean hasLearningNews = false;
    private boolean hasAssessmentNews;
    private boolean hasSurveyNews = false;

    @BindString(R.string.home_msg_sign_in)
    String home_msg_sign_in;
    @BindString(R.string.home_msg_sign_out)
    String home_msg_sign_out;
    @BindString(R.string.feedback)
    String feedBack;
    @BindString(R.string.menu_news)
    String menuMessage;
    @BindString(R.string.menu_home)
    String menuHome;
    @BindString(R.string.menu_school_weekly_update)
    String menuWeeklyUpdate;
    @BindString(R.string.menu_school_moments)
    String momentForMenu;
    @BindString(R.string.tree_of_time)
    String treeOfTime;
    @BindString(R.string.menu_school_attendance) String menuSchoolAttendance;
    @BindString(R.string.menu_school_moments) String menuSchoolMoments;
    @BindString(R.string.menu_school_assessment) String menuSchoolAssessment;
    @BindString(R.string.menu_school_portfolio) String menuSchoolPortfolio;
    @BindString(R.string.menu_school_finance) String menuSchoolFinance;
    @BindString(R.string.menu_school_new_portfolio) String menuSchoolNewPortfolio;

    @BindString(R.string.menu_school_about) String menuSchoolAbout;
    @BindView(R.id.menu_viewPager)
    ViewPager menu_viewPager;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;
    @BindView(R.id.text_no_data)
    TextView noDataText;

    /**
     * Adapters over topMenuItems and bottomMenuItems. refreshMenuAdapters refills those lists in
     * place and notifies these adapters, so it does not need to rebuild the pages.
     */
    private HomeMenuAdapter topMenuAdapter;
    private HomeMenuAdapter bottomMenuAdapter;
    /**
     * Advertisements from the last load, indexed by banner position in OnBannerClick. adImageUrls
     * holds their upload_file values in the same order.
     */
    private ArrayList<AdvertisementModel> advertisements = new ArrayList<>();
    private ArrayList<String> adImageUrls = new ArrayList<>();
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Feed position of an announcement opened in the web page view. onAnnounceChanged marks that
     * row read and resets this to -1. The value -1 means none is pending.
     */
    private int pendingAnnouncementIndex = -1;
    /**
     * Parses attendance date and time strings such as "yyyy-MM-dd HH:mm" into a timestamp, using
     * the device's default locale.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Feed position of the happening opened with request code 1. onActivityResult writes the
     * returned read flag to it.
     */
    private int pendingHappeningIndex = -1;
    /**
     * Values stored in loadMode. LOAD_REFRESH reloads everything, LOAD_MORE pages older items when
     * the list bottom is reached, and LOAD_AT_TOP pulls items newer than the newest cursors.
     */
    private static final int LOAD_AT_TOP = 3;
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Row index of the last praise toggle. The praise callbacks read it to find the row they
     * update.
     */
    private int praisePosition;

    /**
     * menuItems is the full menu built by buildMenu. topMenuItems holds the first page's slice of
     * eight, and bottomMenuItems holds every later slice. menuPages holds the inflated page views
     * given to the ViewPager.
     */
    private List<HomeItem> menuItems=new ArrayList<>();
    private List<View> menuPages=new ArrayList<>();
    private List<HomeItem> topMenuItems=new ArrayList<>();
    private List<HomeItem> bottomMenuItems=new ArrayList<>();

    /**
     * Completion is reported from onComplete.
     */
    private void loadAttendanceDay(){
        // Counted as soon as it is called, but it does not show the loading indicator, unlike the
        // feed loaders.
        pendingRequests++;
        // The child id fills the %1$d slot of the path. The date query parameter comes from
        // DateUtils2.getTodayDate().
        String url = String.format("/api/student/%1$d/enrichment_attendance_day/", GlobalState.currentChild.getId());
        ArrayMap<String,String> map=new ArrayMap<>();
        String currentDate = String.format(DateUtils2.getTodayDate());
        map.put("date",currentDate);

        // Successful responses become attend_course rows through bindAttendanceCourse. onComplete
        // reports to the round counter.
        HttpClient.get(url, map, this, new LoadCallback<AttendanceCorse>() {
            @Override
            public AttendanceCorse parseResponse(String json) {
                return JsonUtils.fromJson(json, AttendanceCorse.class);
            }

            @Override
            public void onSuccess(AttendanceCorse rsp) {
                bindAttendanceCourse(rsp);
            }

            @Override
            public void onComplete() {
                checkLoadComplete();
            }
        });

    }

    /**
     * The second argument is whichever cursor loadAll passes: the oldest id for
     * getOldWeeklyUpdate, the newest id for getNewWeeklyUpdate, or -1 for a plain load. The server
     * returns up to three entries per request.
     */
    private void loadWeeklyUpdates(String fn, long oldestId) {
        pendingRequests++;
        showLoading();

        long id = GlobalState.currentChild.getId();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("number", "3");

        // A cursor of -1 or the plain getWeeklyUpdate name sends no currentid. getNewWeeklyUpdate
        // sends only currentid, and getOldWeeklyUpdate adds order=-1 to ask for entries before it.
        if(fn.equals("getNewWeeklyUpdate") && (oldestId !=-1)) {
            params.put("currentid", oldestId+"");
        }else if(fn.equals("getOldWeeklyUpdate") && (oldestId !=-1)) {
            params.put("currentid", oldestId+"");
            params.put("order", "-1");
        }
        String url = String.format(Locale.getDefault(), "/api/student/%1$d/weeklyupdate/", id);
        HttpClient.get(url, params, this, new LoadCallback<NetworkBean.GetWeeklyUpdateRsp>() {
            @Override
            public NetworkBean.GetWeeklyUpdateRsp parseResponse(String json) {
                NetworkBean.GetWeeklyUpdateRsp rsp = JsonUtils.fromJson(json, NetworkBean.GetWeeklyUpdateRsp.class);
                // Good responses are written to the database while still in parseResponse. The
                // flag is true only for LOAD_REFRESH, so the stored copy is replaced on refresh
                // and extended on other modes.
                if (rsp.status == 1) {
                    dbManager.saveWeeklyUpdate(rsp, loadMode == LOAD_REFRESH);
                }
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetWeeklyUpdateRsp rsp) {
                if (rsp.status == 1) {
                    bindWeeklyUpdates(rsp);
                }
            }

            @Override
            public void onFailure(int code, String error, String errDetail) {
            }

            @Override
            public void onComplete() {
                checkLoadComplete();
            }
        });
    }

    /**
     * Turns a portfolio page into rows. Unlike the other sources, it pages by number rather than
     * by id cursor.
     */
    private void bindPortfolios(NetworkBean.GetPortfolioRsp rsp) {
        if (rsp == null) return;

        if (rsp.status == 1 && rsp.portfolios != null && rsp.portfolios.length != 0) {
            for (NetworkBean.PortfolioDetail p : rsp.portfolios) {
                // Portfolios with no image URLs are dropped, since the row uses the first image as
                // its cover.
                if (p.portfolio.length != 0) {
                    Common common = new Common();


                    common.setFirstUrl(p.portfolio[0]);
                    common.setId(p.id);
                    common.setImageUrls(p.portfolio);
                    common.setTerm(p.term);
                    common.setYear(p.year);
                    common.setDateTime(p.last_update);
                    common.setSubmitBy(p.author_name);
                    common.setSubmitByUrl(p.author_url);
                    common.setType("portfolio");
                    common.setTimestamp(p.timestamp);
                    common.setContent(p.content);


                    items.add(common);
                }
            }

            // Advances once per non-empty page, not once per row. The next LOAD_MORE therefore
            // asks for the following page, and a LOAD_REFRESH resets it to 1.
            portfolioPage++;
        }

    }

    /**
     * Maps announcements to rows of type announcement and moves the announcement cursors.
     */
    private void bindAnnouncements(NetworkBean.GetAnnouncementRsp rsp) {
        if (rsp == null) return;

        if (rsp.status == 1 && rsp.results != null && rsp.results.length != 0) {
            // Results arrive newest first. Refresh sets both ends, LOAD_AT_TOP moves only the
            // newest end and LOAD_MORE moves only the oldest end. For example, ids [42, 40, 37] on
            // refresh give newest 42 and oldest 37, so the next LOAD_MORE sends currentid=37 with
            // order=-1.
            if (loadMode == LOAD_REFRESH) {
                announceOldestId = rsp.results[rsp.results.length - 1].id;
                announceNewestId = rsp.results[0].id;
            } else if (loadMode == LOAD_AT_TOP) {
                announceNewestId = rsp.results[0].id;
            } else if (loadMode == LOAD_MORE) {
                // scrolling
                announceOldestId = rsp.results[rsp.results.length - 1].id;
            }
            for (NetworkBean.Announcement a : rsp.results) {
                Common vo = new Common();
                vo.setDateTime(a.send_date);
                vo.setSubmitByUrl(a.published_by_url);
                vo.setId(a.id);
                vo.setTimestamp(a.timestamp);
                vo.setTitle(a.title);
                vo.setContent(a.content);
                vo.setType("announcement");
                vo.setSubmitBy(a.published_by_name);
                // h5_url decides in onItemClick whether the row opens the native detail screen or
                // a web page. center_logo, text and the attachments are passed to the web page.
                vo.setH5_url(a.h5_url);
                vo.setText(a.text);
                vo.setCenter_logo(a.center_logo);
                vo.setKind(a.kind);
                vo.setRead_ornot(a.read_ornot);
                // Each row gets an attachment list, empty when the response has none. onItemClick
                // puts it into a bundle as a parcelable list.
                ArrayList<Common.AnnAttachment> attachments=new ArrayList<>();
                if(a.attachments!=null){
                    for(NetworkBean.Attachment att:a.attachments){
                        Common.AnnAttachment annAttachment=new Common.AnnAttachment();
                        annAttachment.setName(att.name);
                        annAttachment.setUrl(att.url);
                        attachments.add(annAttachment);
                    }
                }
                vo.setAttachments(attachments);
                items.add(vo);
            }
        }
    }

    /**
     * Maps happenings to rows and moves the happening cursors in the same way as
     * bindAnnouncements.
     */
    private void bindHappenings(NetworkBean.GetHappeningsRsp rsp) {
        if (rsp == null) return;
        if (rsp.status == 1 && rsp.results != null && rsp.results.length != 0) {
            if (loadMode == LOAD_REFRESH) {
                happeningOldestId = rsp.results[rsp.results.length - 1].id;
                happeningNewestId = rsp.results[0].id;
            } else if (loadMode == LOAD_AT_TOP) {
                happeningNewestId = rsp.results[0].id;
            } else if (loadMode == LOAD_MORE) {
                happeningOldestId = rsp.results[rsp.results.length - 1].id;
            }
            for (NetworkBean.Happening h : rsp.results) {
                // Happenings without images are left out of the feed. The cursors above were
                // already set from the full result array, so paging still moves past them.
                if (h.images.length != 0) {
                    Common vo = new Common();
                    vo.setDateTime(h.send_date);
                    vo.setFirstUrl(h.images[0]);
                    vo.setId(h.id);
                    vo.setImageUrls(h.images);
                    vo.setSubmitBy(h.published_by_name);
                    vo.setSubmitByUrl(h.published_by_url);
                    vo.setTimestamp(h.timestamp);
                    vo.setTitle(h.title);
                    vo.setType("happenings");
                    vo.setRead(h.isread);
                    vo.setPdf(h.pdf);
                    items.add(vo);
                }
            }
        }
    }
    /**
     * Adds one row per overdue homework entry. Each row is stamped with the current time, so it
     * sorts among the newest rows.
     */
    private void bindHomework(List<HomeworkInfoRsp> homeworks) {
        if(homeworks != null && homeworks.size() > 0) {
            for(HomeworkInfoRsp h : homeworks) {
                Common common = new Common();
                // The entry's count fills the localized text_homework_info_number pattern.
                common.setContent(String.format(getResources().getString(R.string.text_homework_info_number), h.getNumber()));
                common.setType("homework");
                common.setDateTime(DateUtils2.getNowDateTime());
                common.setTimestamp(System.currentTimeMillis());
                items.add(common);
            }
        }
    }

    /**
     * Adds one course_left row per class, reporting the lessons left, and stamps it with the
     * current time. Tapping one posts a tab selection event.
     */
    private void bindCourseLeft(List<CourseLeftRsp> leftRsps) {
        if (leftRsps != null && leftRsps.size() > 0) {
            for (CourseLeftRsp l : leftRsps) {
                Common vo = new Common();
                vo.setContent(String.format(getResources().getString(R.string.txt_course_left_time), l.getKlassname(), l.getLeft_lessons()));
                vo.setType("course_left");
                vo.setTimestamp(System.currentTimeMillis());
                vo.setDateTime(DateUtils2.getNowDateTime());
                items.add(vo);
            }
        }
    }

    /**
     * Maps moments to rows keyed by batch id and moves the moment cursors by batch_id, in the same
     * pattern as the other cursor sources.
     */
    private void bindMoments(NetworkBean.GetMomentRsp rsp) {
        if (rsp == null) return;
        if (rsp.status == 1 && rsp.photos != null && rsp.photos.length != 0) {
            if (loadMode == LOAD_REFRESH) {
                momentOldestId = rsp.photos[rsp.photos.length - 1].batch_id;
                momentNewestId = rsp.photos[0].batch_id;
            } else if (loadMode == LOAD_AT_TOP) {
                momentNewestId = rsp.photos[0].batch_id;
            } else if (loadMode == LOAD_MORE) {
                momentOldestId = rsp.photos[rsp.photos.length - 1].batch_id;
            }
            for (NetworkBean.Moment m : rsp.photos) {
                // Moments whose version equals 3 are not listed.
                if(m.version!=3) {
                    Common vo = new Common();
                    vo.setDateTime(m.publish_at);
                    vo.setSubmitByUrl(m.avatar);
                    vo.setId(m.batch_id);
                    vo.setTimestamp(m.timestamp);
                    vo.setType("moment");

                    vo.setComAndObse(m.comments_and_observations);
                    vo.setHumanizeZh(m.publish_at_humanize_zh);
                    vo.setHumanizeEn(m.publish_at_humanize_en);

                    ArrayList<MomentPhotos> pList = new ArrayList<>();
                    ArrayList<Integer> ids=new ArrayList<>();
                    // Each uploaded photo becomes a MomentPhotos entry. The photo ids are also
                    // collected and stored on the row through setStudents.
                    for (NetworkBean.MomentPhoto p : m.uploaded_photos) {
                        MomentPhotos momentP = new MomentPhotos();
                        momentP.setCaption(p.caption);
                        momentP.setComments(p.comments);
                        momentP.setLocation(p.location);
                        momentP.setPhoto(p.photo);
                        momentP.setTakendate(p.takendate);
                        momentP.setThumb(p.thumb);
                        momentP.setId(p.id);
                        pList.add(momentP);
                        ids.add(p.id);
                    }
                    vo.setStudents(ids);
                    vo.setBatch_id(m.batch_id);
                    vo.setValidated_by_parent(m.validated_by_parent);
                    vo.setBatch_number(m.batch_number);
                    vo.setpList(pList);
                    // The owner's nickname is shown when present, otherwise the owner name.
                    if (!StringUtils2.isEmpty(m.owner_nickname)) {
                        vo.setSubmitBy(m.owner_nickname);
                    } else {
                        vo.setSubmitBy(m.owner_name);
                    }
                    vo.setCommentsCount(m.comments_count);
                    vo.setPraised(m.is_praised == 1);
                    vo.setPraisesCount(m.praise_count);
                    // When the stored uploadType preference is 2, only moments with
                    // validated_by_parent equal to 0 are listed. Otherwise every moment that
                    // passed the version check is added.
                    if(PrefsUtil.getInt("uploadType")==2){
                        if(m.validated_by_parent==0){
                            items.add(vo);
                        }
                    }else {
                        items.add(vo);
                    }

                }
            }

        }


    }

    //课程签到
    private void bindAttendanceCourse(AttendanceCorse rsp){
        // Adds one attend_course row per attendance entry in a successful response. These rows are
        // given no timestamp here.
        if(rsp != null && rsp.getStatus() == 1){
            for(AttendanceCorse.AttendancesBean  attendancesBean :rsp.getAttendances()){
                Common vo = new Common();
                StringBuffer stringBuffer=new StringBuffer();
                vo.setType("attend_course");
                // Shown date and time is the entry's date and its attendance time joined by a
                // space.
                vo.setDateTime(stringBuffer.append(attendancesBean.getDate()).append(" ").append(attendancesBean.getAttendance_time()).toString());
                vo.setContent(String.format(getResources().getString(R.string.txt_course_signin_success), attendancesBean.getKlassname()));
                items.add(vo);
            }
        }
    }
    /**
     * Maps weekly updates to rows and moves the weekly cursors in the same way as
     * bindAnnouncements.
     */
    private void bindWeeklyUpdates(NetworkBean.GetWeeklyUpdateRsp rsp) {
      if (rsp == null) return;
        if (rsp.status == 1 && rsp.results != null && rsp.results.length != 0) {
            if (loadMode == LOAD_REFRESH) {
                weeklyOldestId = rsp.results[rsp.results.length - 1].id;
                weeklyNewestId = rsp.results[0].id;
            } else if (loadMode == LOAD_AT_TOP) {
                weeklyNewestId = rsp.results[0].id;
            } else if (loadMode == LOAD_MORE) {
                weeklyOldestId = rsp.results[rsp.results.length - 1].id;
            }
            for (NetworkBean.WeeklyUpdate w : rsp.results) {
                // Updates without images are skipped, because the row uses image_urls[0] as its
                // picture.
                if (w.image_urls.length != 0) {
                    Common vo = new Common();
                    vo.setDateTime(w.share_date);
                    vo.setSubmitByUrl(w.submit_by_url);
                    vo.setId(w.id);
                    vo.setTimestamp(w.timestamp);
                    vo.setFirstUrl(w.image_urls[0]);
                    vo.setImageUrls(w.image_urls);
                    vo.setTitle(w.title);
                    vo.setWeek(w.week);
                    vo.setType("weeklyupdate");
                    vo.setSubmitBy(w.submit_by_name);
                    items.add(vo);
                }
            }
        }
    }

    /**
     * Rebuilds menuItems from scratch for the current child, reading the news flags as they stand
     * at the time of the call.
     */
    private void buildMenu() {
        if (menuItems.size() > 0) {
            menuItems.clear();
        }

        // Comma-separated names of menu entries to hide, stored per child. If the query throws,
        // the string stays empty and no entry is hidden.
        String menus="";
        try {
            if(String.valueOf(GlobalState.currentChild.getId())!=null){
                menus = DAOManager.getInstance(activity).queryMenuByChildId(GlobalState.currentChild.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> menuList=new ArrayList<>();
        // Names are lowercased before matching, so stored values such as Finance or FINANCE both
        // hide the finance entry.
        if(!TextUtils.isEmpty(menus)){
            String[] split = menus.split(",");
            if(split!=null){
                for(String val:split){
                    menuList.add(val.toLowerCase());
                }
            }
        }
        LogUtil.debug("dev BuildConfig.APPLICATION_ID:com.zenvetia.diibear.agape");

        // Each entry is added only when its lowercase name is absent from the stored list. Survey
        // and assessment report have no such check and are added every time.
        if(!menuList.contains("finance")){
            menuItems.add(new HomeItem(R.drawable.home_menu_finance, R.string.title_finance, hasFinanceNews));
        }
        if(!menuList.contains("happenings")){
            // The happenings entry shows a badge when either happenings or announcements report
            // news.
            menuItems.add(new HomeItem(R.drawable.home_menu_announce, R.string.menu_school_happenings, hasHappeningNews||hasAnnouncementNews));
        }
        menuItems.add(new HomeItem(R.drawable.home_menu_survey, R.string.title_survey, hasSurveyNews));
        if(!menuList.contains("course act")){
            menuItems.add(new HomeItem(R.drawable.icon_course_parenting, R.string.string_estore_first, false));
        }
        if(!menuList.contains("enrichmentassignment")){
            menuItems.add(new HomeItem(R.drawable.icon_assignment_new, R.string.string_title_homework, false));
        }
        menuItems.add(new HomeItem(R.drawable.home_menu_assessment_report, R.string.home_menu_assessment_report, false));

        if(!menuList.contains("resources")){
            menuItems.add(new HomeItem(R.drawable.home_menu_center, R.string.home_menu_center_text, false));
        }
        if(!menuList.contains("learning")){
            menuItems.add(new HomeItem(R.drawable.learning_logo, R.string.string_learning, hasLearningNews));
        }


        // Dots show only when the menu needs more than one page of eight.
        if(menuItems.size()<9){
            radioPoint.setVisibility(View.GONE);
        }else {
            radioPoint.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Splits menuItems into pages of up to eight and inflates one grid page each. It replaces the
     * ViewPager adapter, so buildMenu must run first.
     */
    private void buildMenuPages(){
        menuPages.clear();
        topMenuItems.clear();
        bottomMenuItems.clear();
        // Page count is the menu size divided by eight, rounded up. For example, 8 items give 1
        // page, and 10 items give 2 pages, with 8 in topMenuItems and 2 in bottomMenuItems.
        int size= (int) Math.ceil(menuItems.size()/8.0f);
        if(size >1){
            // Dots are built only when there is more than one page.
            buildMenuPoints(activity);
        }
        for(int i=0;i<size;i++){
            View view= LayoutInflater.from(activity)
                    .inflate(R.layout.layout_menu_home,null);
            RecyclerView rvHomeMenu = (RecyclerView) view.findViewById(R.id.rv_home_menu);
            // A four-column grid with scrolling turned off in both directions, so eight items show
            // as two rows of four and swipes go to the ViewPager.
            rvHomeMenu.setLayoutManager(new GridLayoutManager(activity, 4){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            // Page i covers menu indices i*8 up to but not including (i+1)*8. Indices past the end
            // of menuItems are skipped, so the last page may hold fewer than eight.
            int endIndex=(i+1)*8;//每页最大8
            int itemCount=i*8;
            for(int j=itemCount;j<endIndex;j++){
                if(j<menuItems.size()){
                    if(i==0){
                        topMenuItems.add(menuItems.get(j));
                    }else {
                        bottomMenuItems.add(menuItems.get(j));
                    }
                }
            }
            if(i==0){
                topMenuAdapter=new HomeMenuAdapter(topMenuItems);
                rvHomeMenu.setAdapter(topMenuAdapter);
                // Taps are resolved through topMenuItems by position and then switched on the
                // item's title resource id.
                rvHomeMenu.addOnItemTouchListener(new RecyclerItemClickListener(rvHomeMenu, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        HomeItem homeItem = topMenuItems.get(position);
                        Intent intent = new Intent();
                        switch (homeItem.getNameId()) {
                            case R.string.menu_school_attendance:
                                intent.setClass(activity, AttendanceActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_school_assessment:
                                // The stored uploadType preference chooses between the two
                                // assessment screens. A value of 2 opens the list screen.
                                if(PrefsUtil.getInt("uploadType")==2){
                                    intent.setClass(activity, AssessmentListActivity.class);
                                }else {
                                    intent.setClass(activity, AssessmentActivity.class);
                                }
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_school_portfolio:
                                intent.setClass(activity, Portfolio3Activity.class);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_school_happenings:
                                intent.setClass(activity, HappeningActivity.class);
                                LogUtil.debug("dev HappeningActivity");
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_school_weekly_update:
                                intent.setClass(activity, WeeklyUpdateActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.title_survey:
                                intent.setClass(activity, NewSurveyListActivity.class);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.title_finance:
                                intent.setClass(activity, NewFinanceActivity.class);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_clindar:
                                intent.setClass(activity, MyCalendarActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.string_learning:
                                intent.setClass(activity, WonderlitResourcesPdfActivity.class);
                                intent.putExtra("isOther",true);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.string_estore_first:
                                intent.setClass(activity, CourseParentingActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.string_title_homework:
                                intent.setClass(activity, HomeWorkListActivity.class);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.home_menu_assessment_report:
                                intent.setClass(activity, AssessmentReportActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.home_menu_center_text:
                                intent.setClass(activity, ResourcesPdfActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.tree_of_time:
                                intent.setClass(activity, PhotoListActivity.class);
                                activity.startActivity(intent);
                                break;
                        }
                    }
                }));
            }else {
                // Every page after the first reads from bottomMenuItems, with the same tap
                // handling as the first page.
                bottomMenuAdapter=new HomeMenuAdapter(bottomMenuItems);
                rvHomeMenu.setAdapter(bottomMenuAdapter);
                rvHomeMenu.addOnItemTouchListener(new RecyclerItemClickListener(rvHomeMenu, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        HomeItem homeItem = bottomMenuItems.get(position);
                        Intent intent = new Intent();
                        switch (homeItem.getNameId()) {
                            case R.string.menu_school_attendance:
                                intent.setClass(activity, AttendanceActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_school_assessment:
                                if(PrefsUtil.getInt("uploadType")==2){
                                    intent.setClass(activity, AssessmentListActivity.class);
                                }else {
                                    intent.setClass(activity, AssessmentActivity.class);
                                }
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_school_portfolio:
                                intent.setClass(activity, Portfolio3Activity.class);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_school_happenings:
                                intent.setClass(activity, HappeningActivity.class);
                                LogUtil.debug("dev HappeningActivity");
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_school_weekly_update:
                                intent.setClass(activity, WeeklyUpdateActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.title_survey:
                                intent.setClass(activity, NewSurveyListActivity.class);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.title_finance:
                                intent.setClass(activity, NewFinanceActivity.class);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.menu_clindar:
                                intent.setClass(activity, MyCalendarActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.string_learning:
                                intent.setClass(activity, WonderlitResourcesPdfActivity.class);
                                intent.putExtra("isOther",true);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.string_estore_first:
                                intent.setClass(activity, CourseParentingActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.string_title_homework:
                                intent.setClass(activity, HomeWorkListActivity.class);
                                intent.putExtra("course",true);
                                activity.startActivity(intent);
                                break;
                            case R.string.home_menu_assessment_report:
                                intent.setClass(activity, AssessmentReportActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.home_menu_center_text:
                                intent.setClass(activity, ResourcesPdfActivity.class);
                                activity.startActivity(intent);
                                break;
                            case R.string.tree_of_time:
                                intent.setClass(activity, PhotoListActivity.class);
                                activity.startActivity(intent);
                                break;
                        }
                    }
                }));
            }

            menuPages.add(view);
        }
        // The page listener keeps the dots in step with swipes.
        menu_viewPager.setAdapter(new ViewPagerAdapter(menuPages));
        menu_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Clicks the dot at the selected page's index, guarded so that a page without a
                // matching dot is ignored.
                if (i >= 0 && i <= radioPoint.getChildCount() - 1) {
                    radioPoint.getChildAt(i).performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Adds one dot per entry in the imgs array and wires a click on the whole group to switch the
     * ViewPager between pages 0 and 1.
     */
    private void buildMenuPoints(Context context) {
        radioPoint.removeAllViews();
        int[] imgs={R.drawable.bg_guide_1,R.drawable.bg_guide_2};
        List<View> imgPageList=new ArrayList<>();
        for (int resId:imgs) {
            ImageView imgPage = (ImageView) LayoutInflater.from(context)
                    .inflate(R.layout.layout_page_img,null);
            imgPage.setImageResource(resId);
            View view= LayoutInflater.from(context)
                    .inflate(R.layout.radio_item_point,radioPoint,false);
            radioPoint.addView(view);

            RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_item_point, radioPoint, false);
            // Clicking the group flips pages: from page 0 to 1, and from page 1 to 0.
            radioPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(menu_viewPager.getCurrentItem() == 0) {
                        menu_viewPager.setCurrentItem(1);
                    }else if(menu_viewPager.getCurrentItem() == 1) {
                        menu_viewPager.setCurrentItem(0);
                    }
                }
            });

            imgPageList.add(imgPage);
        }
        // Clicking the first dot marks the first page as current once the dots are added.
        if (radioPoint.getChildCount() > 0) {
            radioPoint.getChildAt(0).performClick();
        }
    }
    /**
     * Loads published advertisements into the banner. It uses a plain ResponseCallback, so it is
     * not counted toward the feed round and is not dropped when a newer round starts.
     */
    private void loadAdvertisements() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("condition", "publish");
        HttpClient.get("/api/advertisement/", params, this, new HttpClient.ResponseCallback<List<AdvertisementModel>>() {
            @Override
            public List<AdvertisementModel> parseResponse(String json) {
                List<AdvertisementModel> advertisementList = new ArrayList<>();
                // Expects a data object holding a results array. If either is missing, the list
                // comes back empty and the banner is hidden.
                JsonObject obj =new JsonParser().parse(json).getAsJsonObject();
                if(obj.has("data")){
                    JsonObject data=obj.get("data").getAsJsonObject();
                    if(data.has("results")){
                        JsonArray results=data.get("results").getAsJsonArray();
                        advertisementList.addAll(Arrays.asList(JsonUtils.fromJsonArray(results,AdvertisementModel[].class)));
                    }
                }
                return advertisementList;
            }

            @Override
            public void onSuccess(List<AdvertisementModel> advertisementModels) {
                // The URL list is filled in the same order as advertisements, so a banner position
                // maps back to the matching advertisement in OnBannerClick.
                advertisements.clear();
                advertisements.addAll(advertisementModels);
                if(advertisements != null && advertisements.size() !=0) {
                    banner.setVisibility(View.VISIBLE);
                    for (AdvertisementModel advertisement : advertisements) {
                        adImageUrls.add(advertisement.getUpload_file());
                    }
                    banner.setImages(adImageUrls);
                    banner.start();
                }else {
                    banner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the menu with fresh news flags and refills the existing page lists in place, so the
     * current adapters show the new badges without new pages. The page count and the set of page
     * views do not change here.
     */
    private void refreshMenuAdapters() {
        // 1.重构menu数组
        buildMenu();
        // 2.重构Page
        // 2.1清空
        if (topMenuItems.size()>0){
            topMenuItems.clear();
        }
        if (bottomMenuItems.size()>0){
            bottomMenuItems.clear();
        }
        // 2.2获取
        int size= (int) Math.ceil(menuItems.size()/8.0f);
        for (int i = 0; i < size; i++) {
            int endIndex=(i+1)*8;//每页最大8
            int itemCount=i*8;
            for(int j=itemCount;j<endIndex;j++){
                if(j<menuItems.size()){
                    if(i==0){
                        topMenuItems.add(menuItems.get(j));
                    }else {
                        bottomMenuItems.add(menuItems.get(j));
                    }
                }
            }
        }
        // Either adapter is still null until buildMenuPages has created it. A single-page menu
        // never creates the bottom adapter.
        if (topMenuAdapter!=null){
            topMenuAdapter.notifyDataSetChanged();
        }
        if (bottomMenuAdapter!=null){
            bottomMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs once per finished counted request. The loading indicator is hidden on each report,
     * while sorting and showing the list wait for the last one.
     */
    private void checkLoadComplete() {
        completedRequests++;
        hideLoading();
        // The check is for equality, not "at least". A report of an earlier round, which arrives
        // after loadAll has reset both counters to zero, is dropped by LoadCallback.
        if (completedRequests == pendingRequests) {
            loading = false;
            // Rows were appended in the order responses arrived, so the full list is sorted newest
            // first only after every source has added its rows.
            Collections.sort(items, timeComparator);
            if (loadMode == LOAD_REFRESH) {
                ptrEvent.setRefreshing(false);
            }
            // Hands the current menu to the adapter along with the data refresh.
            commonAdapter.setHomeItems(menuItems);
            commonAdapter.notifyDataSetChanged();
            // An empty feed shows the no-data view and a toast instead of the list.
            if (items.size() > 0) {
                rvEvent.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
            } else {
                showToast(R.string.no_data);
                rvEvent.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                // With the app language set to en, the no-data view also gets the English
                // background image.
                if (LanguageUtil.getLanguage().equals("en")) {
                    noDataText.setBackgroundResource(R.drawable.ic_no_data_en);
                }
            }
        }
    }

    /**
     * Same cursor and three-per-request scheme as loadWeeklyUpdates: getOldAnnouncement adds
     * order=-1, getNewAnnouncement sends only currentid, and any other name or a -1 cursor sends
     * neither.
     */
    private void loadAnnouncements(String fn, long oldestId) {
        pendingRequests++;
        showLoading();
        String url = String.format("/api/parentcommunication/%1$d/announcement/", GlobalState.currentChild.getId());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("number", "3");

        if("getOldAnnouncement".equals(fn) && (oldestId !=-1)) {
            params.put("currentid", oldestId+"");
            params.put("order", "-1");
        }else if("getNewAnnouncement".equals(fn) && (oldestId !=-1)) {
            params.put("currentid", oldestId+"");
        }

        HttpClient.get(url, params, this, new LoadCallback<NetworkBean.GetAnnouncementRsp>() {
            @Override
            public NetworkBean.GetAnnouncementRsp parseResponse(String json) {
                NetworkBean.GetAnnouncementRsp rsp = JsonUtils.fromJson(json, NetworkBean.GetAnnouncementRsp.class);
                if (rsp.status == 1) {
                    // Announcements are saved to the database during parsing. Old stored entries
                    // are replaced only on LOAD_REFRESH.
                    dbManager.saveAnnouncement(rsp, loadMode == LOAD_REFRESH);
                }
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetAnnouncementRsp rsp) {
                if (rsp.status == 1) {
                    bindAnnouncements(rsp);
                }
            }

            @Override
            public void onFailure(int code, String error, String errDetail) {
            }

            @Override
            public void onComplete() {
                checkLoadComplete();
            }
        });
    }

    /**
     * Adds today's sign-in and sign-out records as attendance rows. It runs only on LOAD_REFRESH
     * and shows the loading indicator in onStart.
     */
    private void loadAttendanceToday() {
        pendingRequests++;

        // Uses %1$s, so the id is formatted as a string. The date is appended to the path by hand
        // because getRaw takes no parameter map.
        String url = String.format("/api/student/%1$s/attendance_day/", GlobalState.currentChild.getId());

        String currentDate = DateUtils2.formatDate(new Date(), "yyyy-MM-dd");

        url += ("?date=" + currentDate);

        HttpClient.getRaw(url, this, new LoadCallback<NetworkBean.GetAttendanceRsp>() {
            @Override
            public NetworkBean.GetAttendanceRsp parseResponse(String json) {
                NetworkBean.GetAttendanceRsp rsp = JsonUtils.fromJson(json, NetworkBean.GetAttendanceRsp.class);
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetAttendanceRsp rsp) {
                if (rsp.status == 1) {
                    // Only the first overview day is read, and a missing or empty overview list
                    // adds nothing.
                    if (rsp.overviews == null || rsp.overviews.length <= 0) {
                        return;
                    }

                    // Ignore more than one records per day
                    NetworkBean.Records[] recs = rsp.overviews[0].records;

                    if (recs != null && recs.length > 0) {
                        for (NetworkBean.Records r : recs) {
                            // Records without an attendance type are skipped entirely.
                            if (TextUtils.isEmpty(r.attendance_type)) {
                                continue;
                            }
                            Common vo = new Common();
                            vo.setType("attendance");
                            vo.setTitle("attendance");

                            // Spaces are removed and case is ignored, so "Sign In", "signin" and
                            // "SIGNIN" all match. Any other type still gets a row, but with no
                            // description.
                            if (r.attendance_type.replace(" ", "").equalsIgnoreCase("SignIn")) {
                                vo.setDesc(String.format(home_msg_sign_in,
                                        GlobalState.currentChild.getFullname(),
                                        r.pick_up));
                            } else if (r.attendance_type.replace(" ", "").equalsIgnoreCase("SignOut")) {
                                vo.setDesc(String.format(home_msg_sign_out,
                                        GlobalState.currentChild.getFullname(),
                                        r.pick_up));
                            }

                            // The overview date and the record's time are joined with a space,
                            // matching the "yyyy-MM-dd HH:mm" pattern of dateTimeFormat.
                            String fullDateTime = rsp.overviews[0].date + " " + r.recorded_on;

                            long timestamp = 0;

                            try {
                                // The parsed milliseconds are divided by 1000, so these rows hold
                                // seconds. If parsing fails, the timestamp stays 0 and the row
                                // sorts last.
                                timestamp = dateTimeFormat.parse(fullDateTime).getTime() / 1000;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            vo.setTimestamp(timestamp);

                            // The record's single image, if any, becomes a one-element image
                            // array.
                            if (!TextUtils.isEmpty(r.imageurl)) {
                                vo.setImageUrls(new String[]{r.imageurl});
                            }

                            vo.setDateTime(fullDateTime);

                            items.add(vo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String error, String errDetails) {
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onComplete() {
                checkLoadComplete();
            }
        });
    }

    /**
     * Runs the loaders that match loadMode. Mode 1 (LOAD_REFRESH) clears all paging cursors and
     * loads everything. Mode 2 (LOAD_MORE) loads items older than the stored oldest ids. Mode 3
     * (LOAD_AT_TOP) loads items newer than the stored newest ids. With no network nothing is reset
     * and loading stays as it was.
     */
    private void loadAll() {
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        // The generation is raised before any loader runs, because each LoadCallback takes its
        // snapshot of loadGeneration when it is constructed inside the loaders below.
        ++loadGeneration;
        completedRequests = 0;
        pendingRequests = 0;
        // Cleared again in checkLoadComplete once all counted requests have reported.
        loading = true;
        // A refresh clears every cursor and runs every counted loader, including the ones that
        // only make sense for today: attendance, invoice reminder, lessons left, overdue homework
        // and course attendance.
        if (loadMode == LOAD_REFRESH) {
            AppUtils.onFullRefresh();
            portfolioPage = 1;
            momentOldestId = -1;
            momentNewestId = -1;
            weeklyOldestId = -1;
            weeklyNewestId = -1;
            announceOldestId = -1;
            announceNewestId = -1;
            portfolioPage = 1;
            happeningOldestId = -1;
            happeningNewestId = -1;
            loadMoments(-1, 0);
            loadHappenings(-1, 0);
            loadWeeklyUpdates("getWeeklyUpdate", -1);
            loadAnnouncements("getAnnouncement", -1);
            loadPortfolios();
            loadAttendanceToday();
            loadInvoiceReminder();
            loadLeftLessons();
            loadOverdueHomework();
            loadAttendanceDay();
        } else if (loadMode == LOAD_MORE) { // scrolling
            loadMoments(momentOldestId, -1);
            loadHappenings(happeningOldestId, -1);
            loadWeeklyUpdates("getOldWeeklyUpdate", weeklyOldestId);
            loadAnnouncements("getOldAnnouncement", announceOldestId);
            loadPortfolios();
        } else if (loadMode == LOAD_AT_TOP) {
            AppUtils.onLoadNewer();
            loadMoments(momentNewestId, 0);
            loadHappenings(happeningNewestId, 0);
            loadWeeklyUpdates("getNewWeeklyUpdate", weeklyNewestId);
            loadAnnouncements("getNewAnnouncement", announceNewestId);
            loadPortfolios();
            loadLeftLessons();
            loadOverdueHomework();
            loadAttendanceDay();
        }

    }

    /**
     * Callback of the loaders run by loadAll. Once a newer loadAll has started, its answers are
     * dropped, so they neither add to the cleared list nor count toward the new total.
     */
    private abstract class LoadCallback<T> extends HttpClient.ResponseCallback<T> {
        /**
         * Captured when the anonymous callback is created. A loader called before loadAll has
         * raised loadGeneration would carry the previous round's value.
         */
        private final int generation = loadGeneration;

        @Override
        public boolean isEnabled() {
            return generation == loadGeneration;
        }
    }

    /**
     * Despite the parameter name, loadAll passes the newest cursor here for LOAD_AT_TOP. An order
     * of -1 asks for items before the cursor, and any other order omits the parameter.
     */
    private void loadHappenings(long oldestId, int order) {
        pendingRequests++;
        showLoading();

        long id = GlobalState.currentChild.getId();
        ArrayMap<String, String> params = new ArrayMap<>();
        if (oldestId != -1) {
            params.put("currentid", oldestId + "");
        }

        params.put("number", "3");
        if(order==-1){
            params.put("order", order + "");
        }

        String url = String.format("/api/student/%1$d/happenings/", id);

        HttpClient.get(url, params, this, new LoadCallback<NetworkBean.GetHappeningsRsp>() {
            @Override
            public NetworkBean.GetHappeningsRsp parseResponse(String json) {
                NetworkBean.GetHappeningsRsp rsp = JsonUtils.fromJson(json, NetworkBean.GetHappeningsRsp.class);
                if (rsp.status == 1) {
                    // Saved during parsing on a good status. The replace flag is true only for
                    // LOAD_REFRESH.
                    dbManager.saveHappening(rsp, loadMode == LOAD_REFRESH);
                }
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetHappeningsRsp rsp) {
                // Passed to bindHappenings even on a bad status, since that method checks the
                // status and a null response itself.
                bindHappenings(rsp);
            }

            @Override
            public void onFailure(int code, String error, String errDetail) {
            }

            @Override
            public void onComplete() {
                checkLoadComplete();
            }
        });
    }

    /**
     * Completion is reported from onComplete.
     */
    private void loadOverdueHomework() {
        // Lists the child's overdue homework. The response is a bare JSON array turned into a
        // list.
        pendingRequests++;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student", GlobalState.currentChild.getId() + "");

        HttpClient.get("/api/homework/view/overdue/", params, this, new LoadCallback<List<HomeworkInfoRsp>>() {
            @Override
            public List<HomeworkInfoRsp> parseResponse(String json) {
                // A JSON null body would leave rsp null, and Arrays.asList would then throw.
                HomeworkInfoRsp[] rsp = JsonUtils.fromJson(json, HomeworkInfoRsp[].class);
                return Arrays.asList(rsp);
            }

            @Override
            public void onSuccess(List<HomeworkInfoRsp> rsp) {
                bindHomework(rsp);
            }

            @Override
            public void onComplete() {
                checkLoadComplete();
            }
        });
    }

    /**
     * Completion is reported from onComplete.
     */
    private void loadLeftLessons() {
        pendingRequests++;
        // Page 0 and size 10 are fixed in the URL. For example, child id 7 gives
        // /api/student/7/left_lessons/?page=0&number=10, with no extra parameter map.
        String url = String.format("/api/student/%1$d/left_lessons/?page=%2$d&number=%3$d", GlobalState.currentChild.getId(), 0, 10);

        HttpClient.get(url, null, this, new LoadCallback<List<CourseLeftRsp>>() {
            @Override
            public List<CourseLeftRsp> parseResponse(String json) {
                CourseLeftRsp[] rsps = JsonUtils.fromJson(json, CourseLeftRsp[].class);
                return Arrays.asList(rsps);
            }

            @Override
            public void onSuccess(List<CourseLeftRsp> leftRsps) {
                bindCourseLeft(leftRsps);
            }

            @Override
            public void onComplete() {
                checkLoadComplete();
            }
        });
    }

    /**
     * Fetches three moments per request. An order of -1 asks for batches before the cursor, and a
     * cursor of -1 omits currentid.
     */
    private void loadMoments(long oldestId, int order) {
        pendingRequests++;
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        if (oldestId != -1) {
            params.put("currentid", oldestId + "");
        }
        params.put("number", "3");
        if(order==-1){
            params.put("order", order + "");
        }
        String url = String.format("/api/student/%1$d/moments_video_v2/", GlobalState.currentChild.getId());

        HttpClient.get(url, params, this, new LoadCallback<NetworkBean.GetMomentRsp>() {
            @Override
            public NetworkBean.GetMomentRsp parseResponse(String json) {
                return JsonUtils.fromJson(json, NetworkBean.GetMomentRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetMomentRsp rsp) {
                // Unlike the other sources, moments are saved in onSuccess rather than in
                // parseResponse. The response's permission flags are stored in preferences and
                // then read back into GlobalState fields.
                if(rsp != null && rsp.status == 1) {
                    dbManager.saveMoments(rsp, loadMode == LOAD_REFRESH);
                    // save can reply flag
                    PrefsUtil.putBoolean("Properties_Canreply", rsp.canReply == 1);
                    // save can share flag
                    PrefsUtil.putBoolean("Properties_Canshare", rsp.canShare == 1);

                    GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply", false);
                    GlobalState.isOffline  = PrefsUtil.getFlag("Properties_Canshare");
                    // save allow download flag
                    PrefsUtil.putBoolean("Properties_allowDownload", rsp.allowDownload == 1);
                    GlobalState.isSyncing  = PrefsUtil.getFlag("Properties_allowDownload");
                }
                // Binding runs even when the status check failed, because bindMoments repeats the
                // null and status checks.
                bindMoments(rsp);
            }

            @Override
            public void onFailure(int code, String error, String errDetail) {
            }

            @Override
            public void onComplete() {
                checkLoadComplete();
            }
        });
    }

    /**
     * Fetches unread-news flags for the menu badges. It is not tied to a feed round, so it runs on
     * resume, on refresh and on child change, and it is never dropped by loadGeneration.
     */
    private void loadDashboardNews() {
        String url = String.format("/api/parentdashboard/?student_id=%1$d", GlobalState.currentChild.getId());
        HttpClient.get(url, null, this, new HttpClient.ResponseCallback<HashMap<String, Boolean>>() {
            @Override
            public HashMap<String, Boolean> parseResponse(String json) {
                HashMap<String, Boolean> newsList = new HashMap<>();
                JsonObject obj=new JsonParser().parse(json).getAsJsonObject();
                // Flags are read only from a status of 1 with a result object. Each section with a
                // has_message field adds one map entry, and absent sections add nothing.
                if(obj.has("status")){
                    if(obj.get("status").getAsInt()==1){
                        if(obj.has("result")){
                            JsonObject result=obj.get("result").getAsJsonObject();
                            // assessment
                            if(result.has("assessmentsv2")) {
                                JsonObject assessment = result.get("assessmentsv2").getAsJsonObject();
                                if(assessment.has("has_message")) {
                                    newsList.put("hasAssessmentNews", assessment.get("has_message").getAsBoolean());
                                }
                            }
                            // portfolio
                            if(result.has("portfoliov4")) {
                                JsonObject portfolio = result.get("portfoliov4").getAsJsonObject();
                                if(portfolio.has("has_message")) {
                                    newsList.put("hasPortfolioMsg", portfolio.get("has_message").getAsBoolean());
                                }
                            }
                            // physicaltest
                            if(result.has("physicaltest")) {
                                JsonObject physicaltest = result.get("physicaltest").getAsJsonObject();
                                if(physicaltest.has("has_message")) {
                                    newsList.put("hasPhysicaltestMsg", physicaltest.get("has_message").getAsBoolean());
                                }
                            }
                            // finance
                            if(result.has("finance")) {
                                JsonObject finance = result.get("finance").getAsJsonObject();
                                if(finance.has("has_message")) {
                                    newsList.put("finance", finance.get("has_message").getAsBoolean());
                                }
                            }
                            // happenings
                            if(result.has("happenings")) {
                                JsonObject happenings = result.get("happenings").getAsJsonObject();
                                if(happenings.has("has_message")) {
                                    newsList.put("happenings", happenings.get("has_message").getAsBoolean());
                                }
                            }
                            // announcement
                            if(result.has("announcement")) {
                                JsonObject announcement = result.get("announcement").getAsJsonObject();
                                if(announcement.has("has_message")) {
                                    newsList.put("announcement", announcement.get("has_message").getAsBoolean());
                                }
                            }
                            // survey
                            if(result.has("survey")) {
                                JsonObject survey = result.get("survey").getAsJsonObject();
                                if(survey.has("has_message")) {
                                    newsList.put("survey", survey.get("has_message").getAsBoolean());
                                }
                            }

                            // learning
                            if(result.has("learning")) {
                                // The learning flag is true if any entry has has_message true,
                                // stopping at the first one. For example, [false, true] stores
                                // false, then true. An empty array adds no learning entry.
                                JsonArray learning = result.get("learning").getAsJsonArray();
                                for(int i=0;i<learning.size();i++){
                                    JsonObject object = learning.get(i).getAsJsonObject();
                                    if(object.has("has_message")&&object.get("has_message").getAsBoolean()){
                                        newsList.put("learning",true);
                                        break;
                                    }else {
                                        newsList.put("learning",false);
                                    }
                                }

                            }
                        }
                    }
                }
                return newsList;
            }

            @Override
            public void onSuccess(HashMap<String, Boolean> newsList) {
                // Only keys present in the map overwrite their fields, so a section missing from
                // the response keeps its previous flag. Unboxing newsList.get is valid because
                // each key is read only while iterating its own entry.
                if (newsList != null && newsList.size() > 0) {
                    Iterator iter = newsList.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        Object key = entry.getKey();
                        if(String.valueOf(key).equals("hasAssessmentNews")) {
                            hasAssessmentNews = newsList.get("hasAssessmentNews");
                        }else if(String.valueOf(key).equals("hasPortfolioMsg")) {
                            hasPortfolioNews = newsList.get("hasPortfolioMsg");
                        }else if(String.valueOf(key).equals("hasPhysicaltestMsg")) {
                            hasPhysicalTestNews = newsList.get("hasPhysicaltestMsg");
                        }else if(String.valueOf(key).equals("finance")) {
                            hasFinanceNews = newsList.get("finance");
                        }else if(String.valueOf(key).equals("happenings")) {
                            hasHappeningNews = newsList.get("happenings");
                        }else if(String.valueOf(key).equals("announcement")) {
                            hasAnnouncementNews = newsList.get("announcement");
                        }else if(String.valueOf(key).equals("survey")) {
                            hasSurveyNews = newsList.get("survey");
                        }else if (String.valueOf(key).equals("learning")){
                            hasLearningNews=newsList.get("learning");
                        }
                    }
                    // Rebuilds the menu so the new badges show.
                    refreshMenuAdapters();
                }
            }
        });
    }

    /**
     * Adds a payment row when the server returns reminder text. With no current child it returns
     * before anything is counted.
     */
    private void loadInvoiceReminder() {
        if (GlobalState.currentChild == null) return;

        long studentId = GlobalState.currentChild.getId();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("studentid", String.valueOf(studentId));

        HttpClient.get("/api/invoice/homereminder/", params, this,
                new LoadCallback<JsonObject>() {
                    @Override
                    public void onStart() {
                        showLoading();
                        pendingRequests++;
                    }

                    @Override
                    public void onComplete() {
                        checkLoadComplete();
                    }

                    @Override
                    public JsonObject parseResponse(String json) {
                        return new JsonParser().parse(json).getAsJsonObject();
                    }

                    @Override
                    public void onSuccess(JsonObject obj) {
                        if (obj == null) {
                            return;
                        }

                        if (obj.has("status") && obj.get("status").getAsInt() == 1) {
                            // A good status without data adds no row, but still rebuilds the menu.
                            if (!obj.has("data")) {
                                refreshMenuAdapters();
                                return;
                            }

                            String content = obj.get("data").getAsString();

                            Common vo = new Common();
                            vo.setType("payment");
                            vo.setTitle("payment");
                            String newDate = "";
                            if (obj.has("date")) {
                                newDate = obj.get("date").getAsString();
                                // The pattern yyyy-MM-dd'T'HH:mm:ss spans 19 characters, so
                                // anything after the seconds, such as a fraction or a zone, is cut
                                // off before parsing.
                                if (newDate.length() > 19) {
                                    newDate = newDate.substring(0, 19);
                                }
                            }
                            vo.setDateTime(newDate);
                            vo.setDesc(content);
                            // The parsed milliseconds are stored as they are, not divided as the
                            // attendance rows are. If the date is empty or malformed, the
                            // ParseException is caught and no timestamp is set.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            try {
                                Date date = formatter.parse(newDate);
                                vo.setTimestamp(date.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            refreshMenuAdapters();
                            items.add(vo);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error, String errDetail) {
                    }
                });
    }

    /**
     * Requests the page held in portfolioPage. bindPortfolios advances it after a non-empty page.
     */
    private void loadPortfolios() {
        pendingRequests++;
        showLoading();
        long id = GlobalState.currentChild.getId();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", portfolioPage + "");
        String url = String.format("/api/student/%1$d/portfoliov2new/", id);
        HttpClient.get(url, params, this, new LoadCallback<NetworkBean.GetPortfolioRsp>() {
            @Override
            public NetworkBean.GetPortfolioRsp parseResponse(String json) {
                NetworkBean.GetPortfolioRsp rsp = JsonUtils.fromJson(json, NetworkBean.GetPortfolioRsp.class);
                // Saves only while this round is still current. The replace flag is true when the
                // requested page is the first.
                if (isEnabled()) {
                    dbManager.savePortfolio(rsp, portfolioPage == 1);
                }
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetPortfolioRsp rsp) {
                bindPortfolios(rsp);
            }

            @Override
            public void onFailure(int code, String error, String errDetail) {
            }

            @Override
            public void onComplete() {
                checkLoadComplete();
            }
        });
    }

    /**
     * Opens the comment screen for the moment at this feed index, copying its author, time,
     * comments and batch id into a Moments object. The result comes back with request code 4.
     */
    public void openMomentComments(int index) {
        Common newItem = items.get(index);
        Bundle bundle = new Bundle();
        Moments moment = new Moments();
        moment.setPublishAt(newItem.getDateTime());
        moment.setAvatar(newItem.getSubmitByUrl());
        moment.setcList(newItem.getcList());
        moment.setOwnerName(newItem.getSubmitBy());
        moment.setBatchId(newItem.getId());

        moment.setHumanizeZh(newItem.getHumanizeZh());
        moment.setHumanizeEn(newItem.getHumanizeEn());

        bundle.putSerializable("moment_comment", moment);
        bundle.putString("fromPage", getString(R.string.title_feed));

        Intent intent = new Intent(activity, MomentCommentsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home2;
    }

    /**
     * Wires pull-to-refresh, creates the adapter over items and sets up the bottom-of-scroll
     * trigger for LOAD_MORE.
     */
    protected void initViews() {
        ptrEvent.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        ptrEvent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh clears the list and shows the empty list before reloading. The
                        // dashboard flags are fetched alongside the feed.
                        if (DateAppUtils.isNetworkAvailable()) {
                            loadMode = LOAD_REFRESH;
                            items.clear();
                            commonAdapter.notifyDataSetChanged();
                            loadAll();
                            loadDashboardNews();
                        } else {
                            showToast(R.string.open_network);
                            ptrEvent.setRefreshing(false);
                        }
                    }
                });

        rvEvent.setHasFixedSize(true);
        // The adapter posts moment actions to MessageHandler, which holds this fragment through a
        // weak reference.
        commonAdapter = new CommonCourseAdapter(activity, items, new MessageHandler(this));
        commonAdapter.setItemClickListener(this);
        // payment 跳转
        commonAdapter.setClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The adapter stores the row position under tag_int. Views without that tag are
                // ignored.
                Object tag = v.getTag(R.id.tag_int);

                if (tag == null)
                {
                    return;
                }

                int pos = (int)tag;

                // The position is checked against the current list size before use.
                if(pos >= 0 && pos <= items.size() -1) {
                    Common vo = items.get(pos);
                    if(vo.getType() == "payment") {
                        Intent intent = new Intent(activity, OutstandingBalanceActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(activity);
        rvEvent.addItemDecoration(new DividerItemDecoration2(
                activity, LinearLayoutManager.VERTICAL,20, R.color.edit_bg_color));
        rvEvent.setLayoutManager(layoutManager);
        rvEvent.setNestedScrollingEnabled(false);
        rvEvent.setAdapter(commonAdapter);
        // i1 is the new vertical scroll offset of the NestedScrollView.
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // The bottom is reached when the offset equals the content height minus the
                // viewport height, the largest offset the view can scroll to.
                if (i1 == (nestedScrollView.getChildAt(0).getMeasuredHeight()- nestedScrollView.getMeasuredHeight())) {
                    if (!loading) { // 防抖
                        if (DateAppUtils.isNetworkAvailable()) {
                            loadMode = LOAD_MORE;
                            loadAll();
                        }
                    }
                }
            }
        });
    }

    /**
     * Flips the praise state of the moment at index, based on its current isPraised value. It does
     * nothing but show a toast when there is no network.
     */
    public void togglePraise(final int index) { // praise/unpraise

        praisePosition = index;

        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        showLoading();

        Common vo = items.get(index);

        // Already praised sends unpraise, otherwise praise. On status 1 the row takes the count
        // returned by the server, not a local increment.
        if (vo.isPraised()) {
            String url = String.format("/api/photobatch/%1$d/unpraise/", vo.getId());

            HttpClient.post(url, this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public NetworkBean.PostToPraiseRsp parseResponse(String json) {
                    NetworkBean.PostToPraiseRsp rsp = JsonUtils.fromJson(json, NetworkBean.PostToPraiseRsp.class);
                    return rsp;
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp rsp) {
                    if (rsp.status == 1) {
                        items.get(praisePosition).setPraised(false);
                        items.get(praisePosition).setPraisesCount(rsp.praise_count);
                        commonAdapter.notifyItemChanged(index);
                    }
                }

                @Override
                public void onComplete() {
                    hideLoading();
                }
            });
        } else {
            String url = String.format("/api/photobatch/%1$d/praise/", vo.getId());

            HttpClient.post(url, this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public NetworkBean.PostToPraiseRsp parseResponse(String json) {
                    NetworkBean.PostToPraiseRsp rsp = JsonUtils.fromJson(json, NetworkBean.PostToPraiseRsp.class);
                    return rsp;
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp rsp) {
                    if (rsp.status == 1) {
                        items.get(praisePosition).setPraised(true);
                        items.get(praisePosition).setPraisesCount(rsp.praise_count);
                        commonAdapter.notifyItemChanged(index);
                    }
                }

                @Override
                public void onComplete() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Only the floating image button is handled here, and it opens the photo list.
     */
    @OnClick
    void click(View view) {
        switch(view.getId()) {
            case R.id.img_float:
                Intent intent = new Intent(activity, PhotoListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets up the screen once: the menu and its pages first, then the views and adapter, then the
     * first feed round (loadMode starts as LOAD_REFRESH), then the banner.
     */
    @Override
    protected void initData() {
        AppUtils.onHomeInit();
        // buildMenuPages slices menuItems, so buildMenu has to fill it first.
        buildMenu();
        buildMenuPages();
        // initViews creates commonAdapter before loadAll starts requests whose completion uses it.
        initViews();
        loadAll();

        // Banner
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(1500);
        banner.setIndicatorGravity(6);
        // 点击事件
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A jump_to of 0 opens the advertisement's url with showbrowser set. Any other
                // value opens its rich_text_url.
                if(advertisements.get(position).getJump_to() == 0) {
                    Intent intent = new Intent(activity, MainWebActivity.class);
                    intent.putExtra("url",advertisements.get(position).getUrl());
                    intent.putExtra("showbrowser", true);
                    activity.startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, MainWebActivity.class);
                    intent.putExtra("url",advertisements.get(position).getRich_text_url());
                    activity.startActivity(intent);
                }
            }
        });
        loadAdvertisements();
    }

    /**
     * On a child switch, the feed is cleared and fully reloaded, and the news flags are fetched
     * again for the new child.
     */
    @Override
    public void onChildChanged() {
        loadMode = LOAD_REFRESH;
        items.clear();
        commonAdapter.setHomeItems(menuItems);
        commonAdapter.notifyDataSetChanged();
        loadAll();
        loadDashboardNews();
    }

    /**
     * Writes the results of detail screens back into the matching feed rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Request code 1 comes from opening a happening in onItemClick. The returned read
                // flag is applied to the row remembered in pendingHappeningIndex.
                boolean hasMarkRead = data.getBooleanExtra("hasMarkRead", false);
                items.get(pendingHappeningIndex).setRead(hasMarkRead);
                pendingHappeningIndex = -1;
                break;
            case 103: // ValidatedActivity
                if (data != null) {
                    // Request code 103 comes from MessageHandler case 3, which passed the row
                    // position. The screen returns that position, and the row is removed.
                    int position = data.getIntExtra("position", -1);
                    if (position >= 0) {
                        items.remove(position);

                        commonAdapter.notifyItemRemoved(position);
                        // Rows after the removed one shift down by one, so their bound positions
                        // are refreshed as well.
                        commonAdapter.notifyItemRangeChanged(position, items.size());
                    }
                }
                break;
            case 4:
                if(data == null || data.getExtras() == null) return;

                Bundle bundle = data.getExtras();
                if(bundle != null){
                    // Request code 4 comes from openMomentComments. The returned long moment id is
                    // narrowed to int and matched against moment rows only, and the first match
                    // gets the new comment list and count.
                    int moment_id = (int) bundle.getLong("moment_id");
                    ArrayList post_comments = (ArrayList) bundle.getSerializable("comments_list");

                    for(Common item : items){
                        if(item.getId() == moment_id &&"moment".equals(item.getType())){
                            item.setcList(post_comments);
                            item.setCommentsCount(post_comments.size());
                            commonAdapter.setHomeItems(menuItems);
                            commonAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posted when an announcement is read. Only an announcement opened through the web page branch
     * of onItemClick is marked read, and the pending index is then cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnounceChanged(AnnounceChangedEvent e) {
        if (pendingAnnouncementIndex != -1) {
            items.get(pendingAnnouncementIndex).setRead_ornot(1);
            pendingAnnouncementIndex = -1;
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the detail view that matches the row's type string, as set by the bind methods. Types
     * with no branch here, such as moment and payment, do nothing on a row tap.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position < 0)
            return;

        Common vo = items.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("fromPage", getString(R.string.title_feed));

        if ("announcement".equals(vo.getType())) {
            // Announcements without an H5 URL open the native detail screen. Those with one open
            // the message module's web page, carrying the logo, text, attachments and the row
            // itself.
            if(StringUtils2.isEmpty(vo.getH5_url())){
                bundle.putSerializable("hanppeningvo",  items.get(position));
                ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
                builder.setTarget(AnnouncementDetailActivity.class);
                builder.setBundle(bundle);
                builder.build().start();
            }else {
                // Remembered so that onAnnounceChanged can mark this row read.
                pendingAnnouncementIndex=position;

                Bundle bundle1=new Bundle();
                bundle1.putString("url",vo.getH5_url());
                bundle1.putString("url_image",vo.getCenter_logo());
                bundle1.putString("title",vo.getTitle());
                bundle1.putString("content",vo.getText());
                bundle1.putParcelableArrayList("list",vo.getAttachments());
                bundle1.putSerializable("data",vo);
                openActivity(com.zenvetia.diibear.module.message.MainWebActivity.class,bundle1);
            }
        } else if ("happenings".equals(vo.getType())) {
            // Copies the row into a Happening for the detail screen, which is opened with request
            // code 1 so that the read state can come back.
            Happening hvo=new Happening();
            hvo.setId(vo.getId());
            hvo.setImages(vo.getImageUrls());
            hvo.setPublished_by_url(vo.getSubmitByUrl());
            hvo.setPublished_by(vo.getSubmitBy());
            hvo.setSend_date(vo.getDateTime());
            hvo.setTitle(vo.getTitle());
            hvo.setRead(vo.isRead());
            hvo.setPdf(vo.getPdf());
            bundle.putSerializable("hanppeningvo", hvo);
            pendingHappeningIndex = position;
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
            builder.setTarget(HappeningDetailActivity.class);
            builder.setRequestCode(1);
            builder.setBundle(bundle);
            builder.build().start();
        } else if ("portfolio".equals(vo.getType())) {
            Portfolio n = new Portfolio();
            n.setImages(vo.getImageUrls());
            n.setPublishedBy(vo.getSubmitBy());
            n.setPublishTime(vo.getDateTime());
            n.setAvatarUrl(vo.getSubmitByUrl());
            n.setTerm(vo.getTerm());
            n.setYear(vo.getYear());
            bundle.putSerializable("portfolio", n);
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
            builder.setTarget(PortfolioDetailActivity.class);
            builder.setBundle(bundle);
            builder.build().start();
        } else if ("weeklyupdate".equals(vo.getType())) {
            WeeklyUpdate w = new WeeklyUpdate();
            w.setImage_urls(vo.getImageUrls());
            w.setShare_date(vo.getDateTime());
            w.setSubmit_by(vo.getSubmitBy());
            w.setSubmit_by_url(vo.getSubmitByUrl());
            w.setTitle(vo.getTitle());
            w.setWeek(vo.getWeek());
            bundle.putSerializable("weeklyUpdate", w);
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
            builder.setTarget(WeeklyUpdateDetailActivity.class);
            builder.setBundle(bundle);
            builder.build().start();
        } else if ("attendance".equals(vo.getType())) {
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
            builder.setTarget(AttendanceActivity.class);
            builder.build().start();
        } else if ("attend_course".equalsIgnoreCase(vo.getType())) {
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
            builder.setTarget(HistorySignedActivity.class);
            builder.build().start();
        }
        else if ("course_left".equalsIgnoreCase(vo.getType()))
        {
            // Lesson balance rows switch tabs through an event instead of opening a screen.
            postEvent(new TabSelectEvent(1));
        }
        else if("homework".equalsIgnoreCase(vo.getType())){
            Intent intent = new Intent();
            intent.setClass(activity, HomeWorkListActivity.class);
            intent.putExtra("course", true);
            activity.startActivity(intent);
        }
    }
    /**
     * Refreshes the menu badges every time the fragment becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDashboardNews();
    }

    /**
     * A course selection change rebuilds the menu and replaces the ViewPager pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitleStu(CourseSelectEvent e) {
        buildMenu();
        buildMenuPages();
    }

    /**
     * Receives moment actions from the adapter. msg.obj holds the feed position, and msg.what
     * selects the action.
     */
    private class MessageHandler extends Handler {
        private WeakReference<HomeCourseFragment2> weakReference;

        public MessageHandler(HomeCourseFragment2 fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected, messages are dropped.
            HomeCourseFragment2 fragment = weakReference.get();
            if (fragment == null)
                return;
            int position = (int) msg.obj;
            switch (msg.what) {
                // 1 opens comments, 2 toggles praise, and 3 opens ValidatedActivity with the row
                // and its position, whose result comes back with request code 103.
                case 1:
                    openMomentComments(position);
                    break;
                case 2:
                    togglePraise(position);
                    break;
                case 3:
                    Common common = items.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("moment_data", (Serializable) common);
                    Intent intent = new Intent();
                    intent.setClass(activity, ValidatedActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("home_page", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 103);
                    break;
                default:
                    break;
            }
        }
    }
}
