/*
 * Drives the home screen: a paged grid of feature menus filtered per child, an advertisement
 * banner, and a feed merged from several server endpoints and sorted newest first. loadData starts
 * a round of requests chosen by loadMode. Each feed request appends Common items to the shared
 * items list and calls finishLoading from onFinish. When completedRequests reaches
 * pendingRequests, finishLoading sorts the list and refreshes the adapter. loadGeneration is
 * raised per round and captured by each counted request so its isValid can compare rounds. Menus
 * flow from loadMenuItems through buildMenuPages into per-page lists, which refreshMenuPages
 * refills in place when badge flags change.
 */
package com.zenvetia.diibear.module.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.AdvertisementModel;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.EvaluationResponse;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.model.HomeItem;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.model.Portfolio3;
import com.zenvetia.diibear.model.WeeklyUpdate;
import com.zenvetia.diibear.model.leave.LeaveRemind;
import com.zenvetia.diibear.model.model.CalendarNumBean;
import com.zenvetia.diibear.module.assessment.AssessmentActivity;
import com.zenvetia.diibear.module.assessment_report.AssessmentReportActivity;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.CommonCourseHomeActivity;
import com.zenvetia.diibear.module.epidemic_clock.CommitDailyInfoActivity;
import com.zenvetia.diibear.module.epidemic_clock.DailyEpidemicActivity;
import com.zenvetia.diibear.module.family_task.FamilyTaskListActivity;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.module.finance.OutstandingBalanceActivity;
import com.zenvetia.diibear.module.home.AttendanceActivity;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.home.ResourcesPdfActivity;
import com.zenvetia.diibear.module.home.adapter.CommonAdapter2;
import com.zenvetia.diibear.module.home.adapter.HomeMenuAdapter;
import com.zenvetia.diibear.module.home.adapter.ViewPagerAdapter;
import com.zenvetia.diibear.module.homework.HomeWorkListActivity;
import com.zenvetia.diibear.module.homework_tg.HomeWorkDetailActivity;
import com.zenvetia.diibear.module.leave.ApplyLeaveActivity;
import com.zenvetia.diibear.module.leave.LeaveContentActivity;
import com.zenvetia.diibear.module.medicine.NewMedicineRequestActivity;
import com.zenvetia.diibear.module.message.AnnouncementDetailActivity;
import com.zenvetia.diibear.module.message.HappeningActivity;
import com.zenvetia.diibear.module.message.HappeningDetailActivity;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateDetailActivity;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.module.moments.HomeMomentCommentsActivity;
import com.zenvetia.diibear.module.mycalendar.MyCalendarActivity;
import com.zenvetia.diibear.module.newassessment.AssessmentListActivity;
import com.zenvetia.diibear.module.newsurvey.NewSurveyListActivity;
import com.zenvetia.diibear.module.offline.OffLineActivity;
import com.zenvetia.diibear.module.portfolio.Portfolio3Activity;
import com.zenvetia.diibear.module.portfolio.PortfolioDetailActivity;
import com.zenvetia.diibear.module.study_tour.StudyTourListActivity;
import com.zenvetia.diibear.module.timetree.PhotoListActivity;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.GlideImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.RecyclerItemClickListener;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.Dialog.SentimentDialog;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home Page fragment
 */

public class HomeFragment2 extends BaseFragment implements OnItemClickListener {
    /**
     * Hosts one inflated grid page per eight menu items; its adapter is set once in buildMenuPages
     * from menuPageViews and is not replaced afterwards.
     */
    @BindView(R.id.menu_viewPager)
    ViewPager menu_viewPager;
    /**
     * Page indicator dots. addPageIndicators adds one child per page, and onPageSelected clicks
     * the matching child so the group checks it. loadMenuItems hides the whole row when fewer than
     * nine items were counted.
     */
    @BindView(R.id.radio_point)
    RadioGroup radioPoint;
    /**
     * Each page adapter keeps the very list object it was built with, which is why
     * refreshMenuPages clears and refills menuPage1Items and the others in place rather than
     * assigning new lists.
     */
    private HomeMenuAdapter menuAdapterPage1; // adapter of the first menu page
    private HomeMenuAdapter menuAdapterPage2; // adapter of the second menu page
    private HomeMenuAdapter menuAdapterPage3; // adapter of the third menu page
    /**
     * Owns the scrolling of the whole screen; initList watches its scroll position to detect the
     * bottom and start a load-more round.
     */
    @BindView(R.id.nested_scroll)
    NestedScrollView nestedScroll;
    /**
     * Displays bannerImageUrls. Click positions index advertisements directly, so
     * loadAdvertisements fills both lists in the same order.
     */
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Pull-to-refresh wrapper. finishLoading stops its spinner only in refresh mode (loadMode 1);
     * the refresh listener stops it at once when the network is down.
     */
    @BindView(R.id.ptr_event)
    SwipeRefreshLayout ptrEvent;
    /**
     * Feed list backed by commonAdapter over items; initList turns its nested scrolling off so it
     * lays out fully inside nestedScroll.
     */
    @BindView(R.id.rv_event)
    RecyclerView rvEvent;
    /**
     * Made visible by finishLoading when a finished round leaves items empty, and hidden again
     * when any item exists.
     */
    @BindView(R.id.no_data_text)
    TextView noDataText;
    @BindString(R.string.menu_school_attendance)
    String menuSchoolAttendance;
    @BindString(R.string.menu_school_portfolio)
    String menuSchoolPortfolio;
    @BindString(R.string.menu_school_new_portfolio)
    String menuSchoolNewPortfolio;
    @BindString(R.string.menu_school_moments)
    String menuSchoolMoments;
    @BindString(R.string.menu_school_weekly_update)
    String menuWeeklyUpdate;
    @BindString(R.string.menu_school_assessment)
    String menuSchoolAssessment;
    @BindString(R.string.menu_message)
    String menuMessage;
    @BindString(R.string.menu_about_dii_bear)
    String menuSchoolAbout;
    @BindString(R.string.menu_school_finance)
    String menuSchoolFinance;
    /**
     * loadAttendance formats sign-in records with this string and sign-out records with
     * home_msg_sign_out, passing the child's full name and then the pick_up value.
     */
    @BindString(R.string.home_msg_sign_in_maplebear)
    String home_msg_sign_in_maplebear;
    @BindString(R.string.home_msg_sign_in)
    String home_msg_sign_in;
    @BindString(R.string.home_msg_sign_out)
    String home_msg_sign_out;
    @BindString(R.string.menu_home)
    String menuHome;
    @BindString(R.string.moment_for_menu)
    String momentForMenu;
    @BindString(R.string.tree_of_time)
    String treeOfTime;
    @BindString(R.string.feedback)
    String feedBack;
    /**
     * Created fresh in showSentimentDialog. submitSentiment's success callback reads this field to
     * dismiss it, so the dialog shown last is the one that gets closed.
     */
    private SentimentDialog sentimentDialog;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Built in initList around the items list itself, so appends by the loaders and the in-place
     * sort in finishLoading reach the adapter after a notify. It also receives menuItems through
     * setHomeItems whenever the feed is redrawn in bulk.
     */
    private CommonAdapter2 commonAdapter;
    private String downloadDir = AppDirs.pdfDir;
    /**
     * Read by messageHandler when message 1 arrives; contains is called on it, so it has to be
     * non-null before that message is sent.
     */
    private String pdfPath;

    /**
     * Set true in onResume and false in onPause; onChildChanged schedules the weekly evaluation
     * check only while it is true.
     */
    private boolean isVisible = false;

    /**
     * The single feed list. Every add mapper and the attendance, payment and leave loaders append
     * here, finishLoading sorts it, and click handlers look entries up by adapter position. Stored
     * indices therefore only hold until the next clear or sort.
     */
    private ArrayList<Common> items = new ArrayList<>();
    /**
     * Orders newest first: the larger timestamp compares as smaller. For timestamps 300, 100 and
     * 200 the sorted order is 300, 200, 100. An item whose timestamp stayed 0, such as an
     * attendance row whose time did not parse, falls below every positive timestamp.
     * Collections.sort is stable, so items with equal timestamps keep their insertion order.
     */
    private Comparator<Common> timeComparator = new Comparator<Common>() {
        @Override
        public int compare(Common t1, Common t2) {
            long first = t1.getTimestamp() == 0 ? 0 : t1.getTimestamp();
            long second = t2.getTimestamp() == 0 ? 0 : t2.getTimestamp();
            // Sort descending by timestamp
            if (first > second) {
                return -1;
            } else if (first < second) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Set true at the start of loadData and back to false only when finishLoading sees all counted
     * requests done. The scroll listener starts no load-more while it is true.
     */
    private boolean isLoading = false; // whether the feed is loading
    /**
     * Both counters are reset to 1 on refresh and raised by one for each portfolio item actually
     * added. For example, after a page that adds three v3 portfolios to a fresh refresh,
     * portfolioV3Page is 4.
     */
    private int portfolioV2Page = 1;
    private int portfolioV3Page = 1;
    /**
     * Number of requests counted toward the current round. loadAttendance, loadPaymentReminder and
     * loadDashboard raise it when called, and loadLeaveReminders raises it in onStart. A refresh
     * can reach four, and load-more counts one.
     */
    private int pendingRequests = 0;
    /**
     * Raised once per call to finishLoading; loadData resets this and pendingRequests to 0 before
     * each round so the equality test starts clean.
     */
    private volatile int completedRequests = 0;
    // raised for each round; replies of an earlier round are dropped (isValid)
    private int loadGeneration = 0;
    private int loadMode = 1; // load mode
    // 1: refresh 2: load more 3: reload
    private int pendingUpdateIndex = -1; // index of the item replaced by a returned result

    /**
     * These flags are passed as the third HomeItem argument when loadMenuItems builds the
     * assessment, portfolio and finance items. loadPaymentReminder sets hasPayment and then
     * rebuilds the menus so the finance item picks it up.
     */
    private boolean hasAssessment = false;
    private boolean hasPortfolio = false;
    private boolean hasPayment = false;
    /**
     * Set by loadNeedSignNum from the need-sign count: any count above 0 turns it on, and 0 or
     * less turns it off. It is read only when loadMenuItems creates the calendar item.
     */
    private boolean calendarBadge = false; // 是否有新日历

    /**
     * Rebuilt from scratch by every loadMenuItems call; its order decides on which page and in
     * which cell each item lands.
     */
    private List<HomeItem> menuItems = new ArrayList<>(); // all menu items
    /**
     * One inflated view per page, filled only by buildMenuPages and handed to the ViewPager
     * adapter there.
     */
    private List<View> menuPageViews = new ArrayList<>(); // views of the menu pages
    private List<HomeItem> menuPage1Items = new ArrayList<>(); // items of the first menu page
    private List<HomeItem> menuPage2Items = new ArrayList<>(); // items of the second menu page
    private List<HomeItem> menuPage3Items = new ArrayList<>(); // items of the third menu page
    /**
     * Computed as ceil(menuItems.size() / 8): 8 items give 1 page, 9 give 2, and 17 give 3.
     */
    private int menuPageCount; // number of menu pages
    private ArrayList<AdvertisementModel> advertisements = new ArrayList<>();//后台banner数据
    /**
     * Upload file URLs taken from advertisements in the same order, so banner position n shows the
     * image of advertisements.get(n).
     */
    private ArrayList<String> bannerImageUrls = new ArrayList<>();

    /**
     * Paging cursor for loadDashboard. An empty value asks for the first page and is not sent. The
     * last_object_id from each reply is sent with the next request. A value of "-1" makes
     * load-more stop with a load_end toast instead of a request.
     */
    private String lastObjectId = ""; // id of the last item of the previous page
    /**
     * Parses attendance times built from the overview date, a space and recorded_on, to minute
     * precision.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Written by togglePraise and read inside its reply callbacks to pick the item whose praise
     * flag and count are updated.
     */
    private int selectedPosition;
    /**
     * Feed position of the last opened happening, or -1 for none. onItemClick sets it, and
     * onAnnounceChanged and onActivityResult use it to mark that item read before resetting it to
     * -1. announcementIndex works the same way for announcements.
     */
    private int happeningIndex = -1;
    private int announcementIndex = -1;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that creates the
     * fragment. Message 1 opens PdfActivity with pdfPath when the path contains pdf, and message 2
     * shows an error toast.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (pdfPath.contains("pdf")) {
                        showToast(R.string.pdf_download);
                        Intent intent = new Intent(activity, PdfActivity.class);
                        intent.putExtra("pdf_string_path", pdfPath);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    showToast("error");
                    break;
            }
        }

    };

    /**
     * Handed to CommonAdapter2 so that feed rows can ask for the comment screen or a praise
     * toggle. It reaches the fragment only through a WeakReference and ignores messages once that
     * reference has been cleared.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<HomeFragment2> fragmentRef;

        public FragmentHandler(HomeFragment2 fragment) {
            fragmentRef = new WeakReference<HomeFragment2>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment2 fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // msg.obj must carry a boxed Integer feed position. A non-Integer value throws
            // ClassCastException when it is cast, and a null value throws NullPointerException
            // when it is unboxed.
            int position = (int) msg.obj;
            switch (msg.what) {
                case 1: // Open moment comments
                    fragment.openMomentComments(position);
                    break;
                case 2: // Toggle praise
                    fragment.togglePraise(position);
                    break;
            }
        }
    }

    /**
     * Maps a portfolio v2 record to a feed item.
     */
    private void addPortfolioV2(NetworkBean.PortfolioDetail portfolio) {
        // A null record, or one with an empty portfolio image array, adds nothing. Otherwise the
        // first image becomes the cover and the whole array the gallery. The page counter is
        // raised after the add, so it counts only items that were actually added.
        if (portfolio == null) {
            return;
        }
        if (portfolio.portfolio.length == 0) {
            return;
        }
        Common common = new Common();
        common.setFirstUrl(portfolio.portfolio[0]);
        common.setId(portfolio.id);
        common.setImageUrls(portfolio.portfolio);
        common.setTerm(portfolio.term);
        common.setYear(portfolio.year);
        common.setDateTime(portfolio.last_update);
        common.setSubmitBy(portfolio.author_name);
        common.setSubmitByUrl(portfolio.author_url);
        common.setType("portfolio");
        common.setTimestamp(portfolio.timestamp);
        common.setContent(portfolio.content);
        items.add(common);
        portfolioV2Page++;
    }

    /**
     * Maps a portfolio v3 record to a feed item.
     */
    private void addPortfolioV3(Portfolio3.DataBean portfolio) {
        // A portfolio with no page covers is skipped, because the first cover is used as the cover.
        if (portfolio.getPage_covers().isEmpty()) {
            return;
        }
        // getPage_covers is read several times. toArray with a right-sized array copies the covers
        // into the String[] that Common expects.
        Common common = new Common();
        common.setFirstUrl(portfolio.getPage_covers().get(0));
        common.setId(portfolio.getId());
        common.setImageUrls(portfolio.getPage_covers()
                .toArray(new String[portfolio.getPage_covers().size()]));
        common.setTerm(portfolio.getSession_name());
        common.setYear(portfolio.getSession_year());
        common.setDateTime(portfolio.getLast_update());
        common.setSubmitBy(portfolio.getCreated_by_name());
        common.setSubmitByUrl(portfolio.getAuthor_avatar());
        common.setType("portfolio");
        common.setTimestamp(portfolio.getTimestamp());
        common.setContent(portfolio.getName());
        items.add(common);
        portfolioV3Page++;
    }

    /**
     * Maps an announcement to a feed item.
     */

    private void addAnnouncement(NetworkBean.Announcement ann) {
        // Only a null announcement is skipped. Unlike the image-based types, an announcement with
        // no images is still added.
        if (ann == null) {
            return;
        }
        Common common = new Common();
        common.setDateTime(ann.send_date);
        common.setSubmitByUrl(ann.published_by_url);
        common.setId(ann.id);
        common.setTimestamp(ann.timestamp);
        common.setTitle(ann.title);
        common.setContent(ann.content);
        common.setType("announcement");
        common.setSubmitBy(ann.published_by_name);
        common.setH5_url(ann.h5_url);
        common.setCenter_logo(ann.center_logo);
        common.setText(ann.text);
        common.setKind(ann.kind);
        common.setRead_ornot(ann.read_ornot);
        // Attachments are copied into Common's own type. When ann.attachments is null the loop is
        // skipped and an empty list is stored, so readers of getAttachments always get a list from
        // this mapper.
        ArrayList<Common.AnnAttachment> annAttachments = new ArrayList<>();
        if (ann.attachments != null) {
            for (NetworkBean.Attachment at : ann.attachments) {
                Common.AnnAttachment attachment = new Common.AnnAttachment();
                attachment.setName(at.name);
                attachment.setUrl(at.url);
                annAttachments.add(attachment);
            }
        }
        common.setAttachments(annAttachments);
        common.setSignature(ann.signature);
        common.setNeed_signature(ann.need_signature);
        common.setIsview(ann.isview);
        items.add(common);
    }

    /**
     * Maps a happening to a feed item.
     */
    private void addHappening(NetworkBean.Happening happening) {
        if (happening == null) {
            return;
        }
        // The first image becomes the cover, so a happening with an empty images array is skipped
        // instead of being shown without one.
        if (happening.images.length == 0) {
            return;
        }
        Common common = new Common();
        common.setDateTime(happening.send_date);
        common.setFirstUrl(happening.images[0]);
        common.setId(happening.id);
        common.setImageUrls(happening.images);
        common.setSubmitBy(happening.published_by_name);
        common.setSubmitByUrl(happening.published_by_url);
        common.setTimestamp(happening.timestamp);
        common.setTitle(happening.title);
        common.setType("happenings");
        common.setRead(happening.isread);
        common.setPdf(happening.pdf);
        common.setSignature(happening.signature);
        common.setNeed_signature(happening.need_signature);
        common.setIsview(happening.isview);
        items.add(common);
    }

    /**
     * Maps a moment to a feed item; version 3 moments are skipped.
     */
    private void addMoment(NetworkBean.MomentNew moment) {
        if (moment == null) {
            return;
        }
        // Version 3 moments are dropped before any mapping, so they never reach the feed.
        if (moment.version == 3) {
            return;
        }
        Common common = new Common();
        common.setDateTime(moment.publish_at);
        common.setSubmitByUrl(moment.avatar);
        common.setId(moment.batch_id);
        common.setTimestamp(moment.timestamp);
        common.setType("moment");
        common.setComAndObse(moment.comments_and_observations);
        common.setStudent_description(moment.student_description);
        common.setHumanizeZh(moment.publish_at_humanize_zh);
        common.setHumanizeEn(moment.publish_at_humanize_en);
        // Each uploaded photo becomes a MomentPhotos entry, and its id is also collected into the
        // list passed to setStudents, so both lists have one entry per photo in the same order.
        ArrayList<MomentPhotos> pList = new ArrayList<>();
        ArrayList<Integer> students = new ArrayList<>();
        for (NetworkBean.MomentPhoto mp : moment.uploaded_photos) {
            MomentPhotos momentPhotos = new MomentPhotos();
            momentPhotos.setCaption(mp.caption);
            momentPhotos.setComments(mp.comments);
            momentPhotos.setLocation(mp.location);
            momentPhotos.setPhoto(mp.photo);
            momentPhotos.setTakendate(mp.takendate);
            momentPhotos.setThumb(mp.thumb);
            momentPhotos.setId(mp.id);
            pList.add(momentPhotos);
            students.add(mp.id);
        }
        common.setStudents(students);
        common.setBatch_id(moment.batch_id);
        common.setValidated_by_parent(moment.validated_by_parent);
        common.setBatch_number(moment.batch_number);
        common.setpList(pList);
        // The nickname is shown as the submitter when it is non-empty; otherwise the owner's name
        // is used.
        if (!StringUtils2.isEmpty(moment.owner_nickname)) {
            common.setSubmitBy(moment.owner_nickname);
        } else {
            common.setSubmitBy(moment.owner_name);
        }
        common.setCommentsCount(moment.comments_count);
        common.setPraised(moment.is_praised);
        common.setPraisesCount(moment.praise_count);
        items.add(common);
    }

    /**
     * Maps a weekly update to a feed item.
     */
    private void addWeeklyUpdate(NetworkBean.WeeklyUpdate update) {
        if (update == null) {
            return;
        }
        // A weekly update with no image URLs is skipped, because image_urls[0] becomes the cover.
        if (update.image_urls.length == 0) {
            return;
        }
        Common common = new Common();
        common.setDateTime(update.share_date);
        common.setSubmitByUrl(update.submit_by_url);
        common.setId(update.id);
        common.setTimestamp(update.timestamp);
        common.setFirstUrl(update.image_urls[0]);
        common.setImageUrls(update.image_urls);
        common.setTitle(update.title);
        common.setWeek(update.week);
        common.setType("weeklyupdate");
        common.setSubmitBy(update.submit_by_name);
        common.setPdf(update.pdf);

        items.add(common);
    }

    /**
     * Builds the menu items, leaving out the menus hidden for the current child.
     */
    private void loadMenuItems() {
        // Clears the previous menu so that repeated calls from refreshMenuPages do not append
        // duplicates.
        if (menuItems.size() > 0) {
            menuItems.clear();
        }
        List<String> menuList = null;
        String menus = "";
        // The hidden-menu string comes from the local database, keyed by the current child's id.
        // Any exception is printed and leaves menus empty, so every hideable menu is then shown.
        try {
            if (GlobalState.currentChild.getId() + "" != null) {
                menus = DAOManager.getInstance(activity)
                        .queryMenuByChildId(GlobalState.currentChild.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuList = new ArrayList<>();

        // Splits the comma-separated list and lowercases each entry. For "Attendance,Survey" the
        // list becomes attendance and survey, and those two menus are hidden. Entries are not
        // trimmed, so a name that follows ", " keeps its leading space and matches nothing.
        if (!TextUtils.isEmpty(menus)) {
            String[] menuArr = menus.split(",");
            if (menuArr != null) {
                for (String menuString : menuArr) {
                    menuString = menuString.toLowerCase();
                    menuList.add(menuString);
                }
            }
        }

        // The calendar item is added unconditionally and first, so it is always cell 0 of page
        // one. Its flag comes from calendarBadge as it stands at this call.
        menuItems.add(new HomeItem(R.drawable.my_calendar_logo, R.string.menu_clindar, calendarBadge));
        if (!menuList.contains("attendance"))
            menuItems.add(new HomeItem(R.drawable.home_menu_attendance,
                    R.string.menu_school_attendance, false));

        if (!menuList.contains("happenings"))
            menuItems.add(new HomeItem(R.drawable.home_menu_announce,
                    R.string.menu_school_happenings, false)); // 公告

        if (!menuList.contains("weekly update")) {
            menuItems.add(new HomeItem(R.drawable.home_menu_weeklyupdate, R.string.menu_school_weekly_update,
                    false));
        }

        if (!menuList.contains("survey")) {
            menuItems.add(new HomeItem(R.drawable.home_menu_survey, R.string.title_survey, false));
        }

        if (!menuList.contains("portfolio"))
            menuItems.add(new HomeItem(R.drawable.home_menu_portfoli,
                    R.string.menu_school_portfolio, hasPortfolio)); // 成绩单

        if (!menuList.contains("finance")) {
            menuItems.add(new HomeItem(R.drawable.home_menu_finance, R.string.title_finance, hasPayment));
        }

        if (!menuList.contains("assessment"))
            menuItems.add(new HomeItem(R.drawable.home_menu_assessment,
                    R.string.menu_school_assessment, hasAssessment));
        // The medicine item follows a preference rather than the hidden list: it appears only when
        // medication_type is 1.
        if (PrefsUtil.getInt("medication_type", 0) == 1) {
            menuItems.add(new HomeItem(R.drawable.ic_menu_medicine, R.string.home_menu_medicine, false));
        }
        if (!menuList.contains("time tree")) {
            menuItems.add(new HomeItem(R.drawable.home_menu_timetree, R.string.tree_of_time, false));
        }
        if (!menuList.contains("resources")) {
            menuItems.add(new HomeItem(R.drawable.home_menu_center, R.string.home_menu_center_text, false));
        }
        if (!menuList.contains("parent_familytasks")) {
            menuItems.add(new HomeItem(R.drawable.home_menu_son, R.string.home_menu_son_text, false));
        }
        if (!menuList.contains("healthupdate")) {
            menuItems.add(new HomeItem(R.drawable.home_menu_health_card, R.string.string_yiqing_title, false));
        }
        if (!menuList.contains("leave")) {
            menuItems.add(new HomeItem(R.drawable.ic_menu_leave, R.string.tab_leave, false));
        }
        // The count is taken before the remaining optional items are appended. The indicator row
        // is hidden when at most eight items exist at this point, even if later items push the
        // menu onto a second page.
        if (menuItems.size() < 9) {
            radioPoint.setVisibility(View.GONE);
        }
        // The offline course item depends on GlobalState.recentSearches holding enrichment, not on
        // the hidden-menu list.
        if (GlobalState.recentSearches.contains("enrichment") || GlobalState.recentSearches.contains("enrichment")) {
            menuItems.add(new HomeItem(R.drawable.home_menu_offline, R.string.title_course, false)); // 离线
        }

        if (!menuList.contains("enrichment-class"))
            menuItems.add(new HomeItem(R.drawable.home_new_course, R.string.new_course, false)); // 新加课程

        // Besides adding the study tour item, this records in preferences whether
        // observatinorecord was absent from the hidden list: true when absent, false when present.
        if (!menuList.contains("observatinorecord")) {
            PrefsUtil.putBoolean("showdiibearhideobser", true);
            menuItems.add(
                    new HomeItem(R.drawable.home_menu_study_tour, R.string.home_menu_center_study_tour, false));
        } else {
            PrefsUtil.putBoolean("showdiibearhideobser", false);
        }
    }

    /**
     * Builds the menu pages, eight items per page.
     */
    private void buildMenuPages() {
        // Float division before ceil counts a partial page: 13 items give ceil(1.625) = 2 pages.
        menuPageCount = (int) Math.ceil((float) menuItems.size() / 8);
        // show page indicators when there is more than one page
        if (menuPageCount > 1) {
            addPageIndicators(activity, menuPageCount);
        }

        // Each page inflates its own layout with a four-column grid whose scrolling is turned off.
        // Eight items therefore fill two rows, and the ViewPager handles the swipe between pages.
        for (int page = 0; page < menuPageCount; page++) {
            View pageView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_menu_home, null);
            RecyclerView rvHomeMenu = (RecyclerView) pageView
                    .findViewById(R.id.rv_home_menu);
            rvHomeMenu.setLayoutManager(new GridLayoutManager(activity, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });

            // Copies this page's slice of menuItems. Page 0 fills menuPage1Items, page 1
            // menuPage2Items and page 2 menuPage3Items.
            for (int i = page * 8; i < (page + 1) * 8; i++) {
                // The bound check trims the last page. For page 1 of 13 items, i runs from 8 to 15
                // and only indices 8 to 12 are copied.
                if (i < menuItems.size()) {
                    if (page == 0) {
                        menuPage1Items.add(menuItems.get(i));
                    } else if (page == 1) {
                        menuPage2Items.add(menuItems.get(i));
                    } else {
                        menuPage3Items.add(menuItems.get(i));
                    }
                }
            }

            // adapter and click handling of the page
            if (page == 0) {
                // Each page gets its own adapter and click listener reading its own list. The
                // touch listener's position therefore indexes that page's list, not menuItems.
                menuAdapterPage1 = new HomeMenuAdapter(menuPage1Items);
                rvHomeMenu.setAdapter(menuAdapterPage1);
                rvHomeMenu.addOnItemTouchListener(new RecyclerItemClickListener(rvHomeMenu,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                super.onItemClick(view, position);

                                HomeItem item = menuPage1Items.get(position);
                                Intent intent = new Intent();
                                // Dispatch is on the item's string resource id rather than its
                                // position, so each entry opens the same screen on whichever page
                                // and cell it landed after hidden menus were removed.
                                switch (item.getNameId()) {
                                    case R.string.menu_clindar:
                                        intent.setClass(activity, MyCalendarActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_attendance:
                                        intent.setClass(activity, AttendanceActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_happenings: // 公告
                                        intent.setClass(activity, HappeningActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_portfolio: // 小孩成绩单
                                        intent.setClass(activity, Portfolio3Activity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_weekly_update:
                                        intent.setClass(activity, WeeklyUpdateActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_assessment:
                                        // The uploadType preference chooses the assessment screen:
                                        // 2 opens AssessmentListActivity, and any other value
                                        // opens AssessmentActivity.
                                        if (PrefsUtil.readInt("uploadType") == 2) {
                                            intent.setClass(activity, AssessmentListActivity.class);
                                        } else {
                                            intent.setClass(activity, AssessmentActivity.class);
                                        }
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.title_finance:
                                        intent.setClass(activity, NewFinanceActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.tree_of_time://time tree
                                        intent.setClass(activity, PhotoListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.string_title_homework:
                                        intent.setClass(activity, HomeWorkListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.title_survey:
                                        intent.setClass(activity, NewSurveyListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_medicine:
                                        intent.setClass(activity, NewMedicineRequestActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.string_yiqing_title:
                                        // The health menu opens no screen directly;
                                        // checkEpidemicRegistration asks the server first and
                                        // picks the screen from its reply.
                                        checkEpidemicRegistration();
                                        break;
                                    case R.string.title_course: // 离线
                                        intent.setClass(activity, OffLineActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_center_text:
                                        intent.setClass(activity, ResourcesPdfActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_center_study_tour:
                                        intent.setClass(activity, StudyTourListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.new_course: // 新加课程
                                        intent.setClass(activity, CommonCourseHomeActivity.class);
                                        // New course opens the common course home with isNewCourse
                                        // set, and sets GlobalState.isNotificationsEnabled to true
                                        // before launching.
                                        intent.putExtra("isNewCourse", true);
                                        GlobalState.isNotificationsEnabled = true;
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_son_text:
                                        intent.setClass(activity, FamilyTaskListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.tab_leave: // 请假
                                        intent.setClass(activity, ApplyLeaveActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_assessment_report:
                                        intent.setClass(activity, AssessmentReportActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                }
                            }
                        }));
            } else if (page == 1) {
                // Page two repeats page one's dispatch, but reads menuPage2Items for the tapped
                // position.
                menuAdapterPage2 = new HomeMenuAdapter(menuPage2Items);
                rvHomeMenu.setAdapter(menuAdapterPage2);
                rvHomeMenu.addOnItemTouchListener(new RecyclerItemClickListener(rvHomeMenu,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                super.onItemClick(view, position);
                                Intent intent = new Intent();
                                HomeItem item = menuPage2Items.get(position);
                                switch (item.getNameId()) {
                                    case R.string.menu_clindar:
                                        intent.setClass(activity, MyCalendarActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_attendance:
                                        intent.setClass(activity, AttendanceActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_happenings:
                                        intent.setClass(activity, HappeningActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_portfolio:
                                        intent.setClass(activity, Portfolio3Activity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.tree_of_time:
                                        intent.setClass(activity, PhotoListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_weekly_update:
                                        intent.setClass(activity, WeeklyUpdateActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.string_yiqing_title:
                                        checkEpidemicRegistration();
                                        break;
                                    case R.string.title_course: // 离线
                                        intent.setClass(activity, OffLineActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.title_survey:
                                        intent.setClass(activity, NewSurveyListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_medicine:
                                        intent.setClass(activity, NewMedicineRequestActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.title_finance:
                                        intent.setClass(activity, NewFinanceActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_assessment:
                                        if (PrefsUtil.readInt("uploadType") == 2) {
                                            intent.setClass(activity, AssessmentListActivity.class);
                                        } else {
                                            intent.setClass(activity, AssessmentActivity.class);
                                        }
                                        activity.startActivity(intent);
                                        break;

                                    case R.string.home_menu_center_text:
                                        intent.setClass(activity, ResourcesPdfActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_center_study_tour:
                                        intent.setClass(activity, StudyTourListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_son_text:
                                        intent.setClass(activity, FamilyTaskListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.new_course:
                                        intent.setClass(activity, CommonCourseHomeActivity.class);
                                        intent.putExtra("isNewCourse", true);
                                        GlobalState.isNotificationsEnabled = true;
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.tab_leave: // 请假
                                        intent.setClass(activity, ApplyLeaveActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.string_title_homework:
                                        intent.setClass(activity, HomeWorkListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_assessment_report:
                                        intent.setClass(activity, AssessmentReportActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                }
                            }
                        }));
            } else {
                // Every page after the second shares menuPage3Items and this adapter field. With
                // exactly three pages, this holds the third page's data.
                menuAdapterPage3 = new HomeMenuAdapter(menuPage3Items);
                rvHomeMenu.setAdapter(menuAdapterPage3);
                rvHomeMenu.addOnItemTouchListener(new RecyclerItemClickListener(rvHomeMenu,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                super.onItemClick(view, position);
                                Intent intent = new Intent();
                                HomeItem item = menuPage3Items.get(position);
                                switch (item.getNameId()) {
                                    case R.string.tree_of_time:
                                        intent.setClass(activity, PhotoListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.string_yiqing_title:
                                        checkEpidemicRegistration();
                                        break;
                                    case R.string.home_menu_medicine:
                                        intent.setClass(activity, NewMedicineRequestActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.title_survey:
                                        intent.setClass(activity, NewSurveyListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_clindar:
                                        intent.setClass(activity, MyCalendarActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_attendance:
                                        intent.setClass(activity, AttendanceActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_happenings:
                                        intent.setClass(activity, HappeningActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_portfolio:
                                        intent.setClass(activity, Portfolio3Activity.class);
                                        activity.startActivity(intent);
                                        break;

                                    case R.string.menu_school_weekly_update:
                                        intent.setClass(activity, WeeklyUpdateActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.tab_leave: // 请假
                                        intent.setClass(activity, ApplyLeaveActivity.class);
                                        activity.startActivity(intent);
                                        break;

                                    case R.string.title_course: // 离线
                                        intent.setClass(activity, OffLineActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_center_text:
                                        intent.setClass(activity, ResourcesPdfActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_center_study_tour:
                                        intent.setClass(activity, StudyTourListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.home_menu_son_text:
                                        intent.setClass(activity, FamilyTaskListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.new_course:
                                        intent.setClass(activity, CommonCourseHomeActivity.class);
                                        intent.putExtra("isNewCourse", true);
                                        GlobalState.isNotificationsEnabled = true;
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.string_title_homework:
                                        intent.setClass(activity, HomeWorkListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.menu_school_assessment:
                                        if (PrefsUtil.readInt("uploadType") == 2) {
                                            intent.setClass(activity, AssessmentListActivity.class);
                                        } else {
                                            intent.setClass(activity, AssessmentActivity.class);
                                        }
                                        activity.startActivity(intent);
                                        break;
                                    case R.string.title_finance:
                                        intent.setClass(activity, NewFinanceActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                }
                            }
                        }));
            }

            // Page views are collected in page order, and that order is the order in which the
            // ViewPager shows them.
            menuPageViews.add(pageView);
        }

        menu_viewPager.setAdapter(new ViewPagerAdapter(menuPageViews));
        // Keeps the indicator in step with swipes. The bounds check covers the single-page case,
        // where no indicators were added and the group has no children.
        menu_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && position <= radioPoint.getChildCount() - 1) {
                    radioPoint.getChildAt(position).performClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Inflates one indicator per page, using radioPoint only for layout params and attaching each
     * view with addView. It then clicks the first indicator so page one starts checked. Each call
     * appends more children, so the group holds one dot per page only when this runs once.
     */
    private void addPageIndicators(Context context, int totalPage) {
        for (int i = 0; i < totalPage; i++) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.radio_item_point, radioPoint, false);
            radioPoint.addView(v);
        }
        if (radioPoint.getChildCount() > 0) {
            radioPoint.getChildAt(0).performClick();
        }
    }

    /**
     * Fetches published advertisements. parse drills into data.results, and a body without either
     * key yields an empty list, which hides the banner. On success both lists are cleared before
     * refilling, so repeated refreshes do not add duplicate slides.
     */
    private void loadAdvertisements() {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("condition", "publish");
        HttpClient.getWithParams("/api/advertisement/",
                param, this, new HttpClient.ResponseCallback<List<AdvertisementModel>>() {
                    @Override
                    public List<AdvertisementModel> parse(String text) {
                        List<AdvertisementModel> rsp = new ArrayList<>();
                        JsonObject jo = new JsonParser().parse(text).getAsJsonObject();
                        if (jo.has("data")) {
                            jo = jo.get("data").getAsJsonObject();
                            if (jo.has("results")) {
                                AdvertisementModel[] advertisements = JsonUtils.fromJsonTree(
                                        jo.get("results").getAsJsonArray(), AdvertisementModel[].class);
                                rsp.addAll(Arrays.asList(advertisements));
                            }
                        }
                        return rsp;
                    }

                    @Override
                    public void onSuccess(List<AdvertisementModel> result) {
                        advertisements.clear();
                        bannerImageUrls.clear();
                        advertisements.addAll(result);
                        if (advertisements == null || advertisements.size() == 0) {
                            banner.setVisibility(View.GONE);
                        } else {
                            banner.setVisibility(View.VISIBLE);
                            for (AdvertisementModel advertisement : advertisements) {
                                bannerImageUrls.add(advertisement.getUpload_file());
                            }
                            banner.setImages(bannerImageUrls);
                            banner.start();
                        }
                    }
                });
    }

    /**
     * Recomputes menus after a badge flag changes, refills the three page lists in place and
     * notifies whichever adapters exist. The page views and the ViewPager are left as
     * buildMenuPages made them.
     */
    private void refreshMenuPages() {
        loadMenuItems();
        if (menuPage1Items.size() > 0) {
            menuPage1Items.clear();
        }
        if (menuPage2Items.size() > 0) {
            menuPage2Items.clear();
        }
        menuPage3Items.clear();
        // Uses the same slicing as buildMenuPages. With 10 items, indices 0 to 7 go to page one
        // and 8 to 9 go to page two.
        int usedPage = (int) Math.ceil(menuItems.size() / 8.0f);
        for (int i = 0; i < usedPage; i++) {
            for (int j = i * 8; j < (i + 1) * 8; j++) {
                if (j < menuItems.size()) {
                    if (i == 0) {
                        menuPage1Items.add(menuItems.get(j));
                    } else if (i == 1) {
                        menuPage2Items.add(menuItems.get(j));
                    } else {
                        menuPage3Items.add(menuItems.get(j));
                    }
                }
            }
        }

        if (menuAdapterPage1 != null) {
            menuAdapterPage1.notifyDataSetChanged();
        }
        if (menuAdapterPage2 != null) {
            menuAdapterPage2.notifyDataSetChanged();
        }
        if (menuAdapterPage3 != null) {
            menuAdapterPage3.notifyDataSetChanged();
        }
    }

    /**
     * Called when a request finishes; updates the list once all pending requests are done.
     */
    private void finishLoading() {
        // Called from onFinish of each counted request. When the count reaches pendingRequests the
        // round is done: items is sorted newest first, the refresh spinner stops in refresh mode,
        // and the adapter is redrawn. For example, in a refresh with four counted requests, only
        // the fourth call sorts and notifies.
        completedRequests++;
        // hideLoading runs on every completion. showLoading was called by loadDashboard directly
        // and by the onStart callbacks of the attendance and payment requests.
        hideLoading();
        if (completedRequests == pendingRequests) {
            isLoading = false;
            Collections.sort(items, timeComparator);
            if (loadMode == 1) {
                ptrEvent.setRefreshing(false);
            }
            // Passes the current menu list so the adapter draws with the menus built by the last
            // loadMenuItems call.
            commonAdapter.setHomeItems(menuItems);
            commonAdapter.notifyDataSetChanged();
            // An empty result both shows a toast and reveals noDataText. In load-more mode, items
            // still holds earlier pages, so this happens only when nothing at all has been loaded.
            if (items.size() <= 0) {
                showToast(R.string.no_data);
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the dialog, inserting the school name from preferences into the message format. The
     * chosen option goes through submitSentiment, whose success callback closes this dialog.
     */
    private void showSentimentDialog() {
        sentimentDialog = new SentimentDialog(activity);
        sentimentDialog.setMessage(String.format(getResources()
                .getString(R.string.sentiment_msg), PrefsUtil
                .getString("schoolName")));
        sentimentDialog.setTitleText(getResources()
                .getString(R.string.sentiment_title));

        sentimentDialog.setListener(new SentimentDialog.SentimentListener() {
            @Override
            public void onOptionSelected(int sentiment) {
                submitSentiment(sentiment);
            }
        });
        sentimentDialog.show();
    }

    /**
     * Posts the current child's id and the chosen result. showLoading and hideLoading bracket the
     * request. When the call did not succeed, onFinish shows a failure toast, and the dialog stays
     * open because only onSuccess dismisses it.
     */
    private void submitSentiment(int result) {
        JsonObject requestData = new JsonObject();
        requestData.addProperty("student_id", GlobalState.currentChild.getId());
        requestData.addProperty("result", result);
        HttpClient.postJson("/api/weekly_evaluation/save_evaluation/",
                requestData, HomeFragment2.this,
                new HttpClient.ResponseCallback<EvaluationResponse>() {
                    @Override
                    public EvaluationResponse parse(String text) {
                        return JsonUtils.fromJson(text,
                                EvaluationResponse.class);
                    }

                    @Override
                    public void onStart() {
                        HomeFragment2.this.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        HomeFragment2.this.hideLoading();
                        if (!isSuccessful()) {
                            HomeFragment2.this.showToast(R.string.failed_to_login);
                        }
                    }

                    @Override
                    public void onSuccess(EvaluationResponse result) {
                        sentimentDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg, String errorKey) {
                    }
                });
    }

    /**
     * Requests five dashboard entries after lastObjectId for the current child and maps each entry
     * by its data_type; entry types not handled below are ignored. The request is counted in
     * pendingRequests and reports back through finishLoading.
     */
    private void loadDashboard() {
        pendingRequests++;
        showLoading();
        String url = "/api/student/%1$d/dashboard/";

        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("page_size", "5");
        // An empty cursor is left out of the parameters, which asks for the first page.
        if (!StringUtils2.isEmpty(lastObjectId)) {
            param.put("last_object_id", lastObjectId);
        }

        String serviceUrl = String.format(url, GlobalState.currentChild.getId());
        // Captures the round number so that isValid can tell a reply belonging to an earlier round
        // from one of the current round.
        final int generation = loadGeneration;
        HttpClient.getWithParams(serviceUrl, param, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public boolean isValid() {
                return generation == loadGeneration;
            }

            @Override
            public String parse(String body) {
                return body;
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JsonObject jo = new JsonParser().parse(result).getAsJsonObject();

                    // The cursor is stored before mapping, so the next load-more continues after
                    // this page even if mapping an entry fails.
                    if (jo.has("last_object_id")) {
                        lastObjectId = jo.get("last_object_id").getAsString();
                    }
                    if (jo.has("datas")) {
                        JsonArray jactivities = jo.get("datas").getAsJsonArray();
                        for (int j = 0; j < jactivities.size(); ++j) {
                            JsonObject jactivity = jactivities.get(j)
                                    .getAsJsonObject();
                            // data_type selects the mapper: gallery maps to a moment, and
                            // portfolio_v3, happening, announcement, weekly_updatev2 and
                            // portfolio_v2 map to their own add methods. Every entry must carry
                            // data_type, since getAsString is called on it directly.
                            if ("gallery".equals(jactivity.get("data_type").getAsString())) {
                                NetworkBean.MomentNew moment = JsonUtils.fromJsonTree(
                                        jactivity, NetworkBean.MomentNew.class);
                                addMoment(moment);
                            } else if ("portfolio_v3".equals(jactivity.get("data_type")
                                    .getAsString())) {
                                Portfolio3.DataBean model = JsonUtils.fromJsonTree(jactivity, Portfolio3.DataBean.class);
                                if (model != null)
                                    addPortfolioV3(model);
                            } else if ("happening".equals(jactivity.get("data_type").getAsString())) {
                                NetworkBean.Happening happening = JsonUtils.fromJsonTree(jactivity,
                                        NetworkBean.Happening.class);
                                addHappening(happening);
                            } else if ("announcement".equals(jactivity.get("data_type").getAsString())) {
                                NetworkBean.Announcement ann = JsonUtils.fromJsonTree(jactivity,
                                        NetworkBean.Announcement.class);
                                addAnnouncement(ann);
                            } else if ("weekly_updatev2".equals(jactivity.get("data_type").getAsString())) {
                                NetworkBean.WeeklyUpdate weekly = JsonUtils.fromJsonTree(jactivity,
                                        NetworkBean.WeeklyUpdate.class);
                                addWeeklyUpdate(weekly);
                            } else if ("portfolio_v2".equals(jactivity.get("data_type").getAsString())) {
                                NetworkBean.PortfolioDetail portfolio = JsonUtils.fromJsonTree(jactivity,
                                        NetworkBean.PortfolioDetail.class);
                                addPortfolioV2(portfolio);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                finishLoading();
            }

            @Override
            public void onFailure(int errorType, String errorMsg, String errorKey) {
            }
        });
    }

    /**
     * Counts a request and asks for today's attendance, with today formatted as yyyy-MM-dd in the
     * date query parameter. Only the first overview's records become feed items, one item per
     * record with a non-empty attendance_type.
     */
    private void loadAttendance() {
        pendingRequests++;
        Date today = new Date();
        String dateStr = DateUtils2.format(today,
                "yyyy-MM-dd");
        String URI = String.format("/api/student/%1$s/attendance_day/",
                GlobalState.currentChild.getId());

        URI = URI + "?date="
                + dateStr;

        final int generation = loadGeneration;
        HttpClient.get(URI, this, new HttpClient.ResponseCallback<NetworkBean.GetAttendanceRsp>() {
            @Override
            public boolean isValid() {
                return generation == loadGeneration;
            }

            @Override
            public NetworkBean.GetAttendanceRsp parse(String text) {
                return JsonUtils.fromJson(text, NetworkBean.GetAttendanceRsp.class);
            }

            @Override
            public void onStart() {
                HomeFragment2.this.showLoading();
            }

            @Override
            public void onSuccess(NetworkBean.GetAttendanceRsp rsp) {
                // Status 1 carries data. A missing or empty overviews array ends mapping without
                // adding items.
                if (rsp.status == 1) {
                    if (rsp.overviews == null) {
                        return;
                    }

                    if (rsp.overviews.length <= 0) {
                        return;
                    }
                    NetworkBean.Records[] records = rsp.overviews[0].records;
                    if (records != null && records.length > 0) {
                        for (NetworkBean.Records r : records) {
                            if (!TextUtils
                                    .isEmpty(r.attendance_type)) {
                                Common common = new Common();
                                common.setType("attendance");
                                common.setTitle("attendance");
                                // Spaces are removed and case is ignored, so "Sign In", "SIGNIN"
                                // and "signin" all count as sign-in. A record of any other
                                // non-empty type keeps no description but is still added with its
                                // time and photo.
                                if (r.attendance_type.replace(" ", "")
                                        .equalsIgnoreCase("SignIn")) {
                                    // With a pick-up person, the full format is used. Without one,
                                    // every "by" and every period is removed from the formatted
                                    // text and the result is trimmed.
                                    if (!TextUtils.isEmpty(r.pick_up)) {
                                        common.setDesc(String.format(
                                                home_msg_sign_in_maplebear,
                                                GlobalState.currentChild
                                                        .getFullname(),
                                                r.pick_up));
                                    } else {
                                        common.setDesc(String.format(home_msg_sign_in_maplebear,
                                                GlobalState.currentChild.getFullname(),
                                                r.pick_up).replace("by", "").replace(".", "").trim());
                                    }

                                } else if (r.attendance_type.replace(
                                        " ", "").equalsIgnoreCase(
                                        "SignOut")) {
                                    if (!TextUtils.isEmpty(r.pick_up)) {
                                        common.setDesc(String.format(
                                                home_msg_sign_out,
                                                GlobalState.currentChild
                                                        .getFullname(),
                                                r.pick_up));
                                    } else {
                                        common.setDesc(String.format(home_msg_sign_out,
                                                GlobalState.currentChild.getFullname(),
                                                r.pick_up).replace("by", "").replace(".", "").trim());
                                    }
                                }
                                // The timestamp stays 0 when the combined date and time do not
                                // parse, which sorts the row below every dated item.
                                long timestamp = 0;
                                String dateTimeStr = rsp.overviews[0].date
                                        + " " + r.recorded_on;
                                try {
                                    Date dateTime = dateTimeFormat
                                            .parse(dateTimeStr);
                                    timestamp = dateTime.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                common.setTimestamp(timestamp);
                                // The optional record photo becomes a one-element image array;
                                // without it no image array is set.
                                if (!TextUtils.isEmpty(r.imageurl)) {
                                    common.setImageUrls(new String[]{r.imageurl});
                                }
                                common.setDateTime(dateTimeStr);
                                items.add(common);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                finishLoading();
            }

            @Override
            public void onFailure(int errorType, String errorMsg, String errorKey) {
            }
        });
    }

    /**
     * Updates the calendar badge from the need-sign count of the booking event endpoint. This
     * request is not counted in pendingRequests and has no generation check. A positive count
     * turns calendarBadge on, and refreshMenuPages rebuilds the menus so the calendar item
     * reflects it.
     */
    private void loadNeedSignNum() {
        if (GlobalState.currentChild == null) {
            return;
        } // no child selected yet
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("student_id", "" + GlobalState.currentChild.getId());
        HttpClient.getWithParams("/api/dashboard/parent/booking_event/need_sign_num/", param, this,
                new HttpClient.ResponseCallback<CalendarNumBean>() {
                    @Override
                    public CalendarNumBean parse(String text) {
                        return JsonUtils.fromJson(text, CalendarNumBean.class);
                    }

                    @Override
                    public void onSuccess(CalendarNumBean result) {
                        if (result != null) {
                            if (result.getStatus() == 1) {
                                if (result.getData() > 0) {
                                    calendarBadge = true;
                                } else {
                                    calendarBadge = false;
                                }
                                refreshMenuPages();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg, String errorKey) {
                        super.onFailure(errorType, errorMsg, errorKey);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * Loads the feed according to the current load mode.
     */
    private void loadData() {
        // Without a network the round never starts: the counters, the generation and isLoading all
        // keep their earlier values.
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        // Both counters are reset and the generation advanced before any request is sent, so
        // replies from the previous round get false from isValid.
        completedRequests = 0;
        pendingRequests = 0;
        loadGeneration++;
        isLoading = true;

        switch (loadMode) {
            case 1: // refresh
                // Refresh resets the portfolio counters and starts five loaders. Up to four of
                // them are counted toward finishLoading: payment is counted only when a child is
                // selected, and the need-sign loader updates the menus on its own.
                AppUtils.prepareRefresh();
                portfolioV2Page = 1;
                portfolioV2Page = 1;
                portfolioV3Page = 1;
                loadAttendance();
                loadPaymentReminder();
                loadNeedSignNum();
                loadLeaveReminders();//展示在首页的请假记录，和公告一起排序
                loadDashboard();
                break;
            case 2: // load more
                // Load-more asks only the dashboard for the next page; a cursor of "-1" shows
                // load_end instead of sending a request.
                if (!"-1".equals(lastObjectId)) {
                    loadDashboard();
                } else {
                    showToast(R.string.load_end);
                }
                break;
            case 3: // reload
                // Reload fetches leave reminders and the dashboard again with the current cursor;
                // attendance and payment are not requested.
                AppUtils.prepareReload();
                loadLeaveReminders();
                loadDashboard();
                break;
        }
    }

    /**
     * Asks whether this is the first health registration. is_first true opens
     * DailyEpidemicActivity with isAdd set, and false opens CommitDailyInfoActivity. A reply
     * without is_first but with error_msg is shown as a toast.
     */
    private void checkEpidemicRegistration() {
        HttpClient.get("/api/healthupdate/app/is_first_register/", this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parse(String text) {
                return new JsonParser().parse(text).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject result) {
                if (result != null && result.has("is_first")) {
                    boolean isFirst = result.get("is_first").getAsBoolean();
                    if (isFirst) {
                        Intent intent = new Intent(activity, DailyEpidemicActivity.class);
                        intent.putExtra("isAdd", true);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, CommitDailyInfoActivity.class);
                        activity.startActivity(intent);
                    }
                } else if (result != null && result.has("error_msg")) {
                    String message = result.get("error_msg").getAsString();
                    HomeFragment2.this.showToast(message);
                }

            }

            @Override
            public void onFailure(int errorType, String errorMsg, String errorKey) {
            }
        });
    }

    /**
     * Fetches leave reminders for the current child. parse returns null unless status is 1, and a
     * null result adds nothing. The request is counted in onStart rather than at call time, and it
     * is captured by generation like the other counted loaders.
     */
    private void loadLeaveReminders() {
        final int generation = loadGeneration;
        HttpClient.get("/api/student_leave/home_reminder/?student=" + GlobalState.currentChild.getId(), this, new HttpClient.ResponseCallback<List<LeaveRemind.DataBean>>() {
            @Override
            public boolean isValid() {
                return generation == loadGeneration;
            }

            @Override
            public List<LeaveRemind.DataBean> parse(String text) {

                JsonObject object = new JsonParser().parse(text).getAsJsonObject();
                if (object.has("status") && object.get("status").getAsInt() == 1) {
                    LeaveRemind.DataBean[] data = JsonUtils.fromJsonTree(object.get("data").getAsJsonArray(), LeaveRemind.DataBean[].class);
                    return Arrays.asList(data);
                }
                return null;
            }

            @Override
            public void onStart() {
                super.onStart();
                pendingRequests++;
            }

            @Override
            public void onFinish() {
                finishLoading();
            }

            @Override
            public void onSuccess(List<LeaveRemind.DataBean> result) {
                if (result != null) {
                    for (LeaveRemind.DataBean leaveRemind : result) {
                        Common common = new Common();
                        common.setType("leave");
                        common.setTitle(leaveRemind.getPublisher());
                        common.setFirstUrl(leaveRemind.getAvatar());
                        // Adds 28800 to the server timestamp before storing it; a reminder with
                        // timestamp 1000 therefore sorts as 29800 against the other feed items.
                        common.setTimestamp(leaveRemind.getTimestamp() + 28800);
                        common.setId(leaveRemind.getId());
                        String desc = "";
                        // The Chinese text is chosen only when LanguageUtil reports exactly zh;
                        // every other language gets content.
                        if (LanguageUtil.getLanguage().equals("zh")) {
                            desc = leaveRemind.getContent_cn();
                        } else {
                            desc = leaveRemind.getContent();
                        }
                        common.setDesc(desc);

                        items.add(common);
                    }
                }
            }
        });
    }

    /**
     * Returns early without counting when no child is selected. With status 1 and no data, the
     * finance flag is cleared; with data, one payment item is added and the flag is set. Both
     * paths rebuild the menus.
     */
    private void loadPaymentReminder() {
        ChildBean child = GlobalState.currentChild;
        if (child == null) {
            return;
        }
        long studentId = child.getId();
        pendingRequests++;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("studentid", String.valueOf(studentId));
        final int generation = loadGeneration;
        HttpClient.getWithParams("/api/invoice/homereminder/", params,
                this, new HttpClient.ResponseCallback<JsonObject>() {
                    @Override
                    public boolean isValid() {
                        return generation == loadGeneration;
                    }

                    @Override
                    public JsonObject parse(String text) {
                        return new JsonParser().parse(text).getAsJsonObject();
                    }

                    @Override
                    public void onFinish() {
                        finishLoading();
                    }

                    @Override
                    public void onStart() {
                        HomeFragment2.this.showLoading();
                    }

                    @Override
                    public void onSuccess(JsonObject result) {
                        if (result == null) {
                            return;
                        }
                        if (result.has("status")) {
                            int status = result.get("status")
                                    .getAsInt();
                            if (status == 1) {
                                if (!result.has("data")) {
                                    hasPayment = false;
                                    refreshMenuPages();
                                    return;
                                }
                                String content = result.get("data").getAsString();
                                Common common = new Common();
                                common.setType("payment");
                                common.setTitle("payment");
                                String dateTime = "";
                                if (result.has("date")) {
                                    dateTime = result.get("date").getAsString();
                                    // The date is cut to 19 characters so it fits
                                    // yyyy-MM-dd'T'HH:mm:ss; a longer value with fractional
                                    // seconds or a zone suffix keeps only that prefix.
                                    if (dateTime.length() > 19) {
                                        dateTime = dateTime.substring(0, 19);
                                    }
                                }
                                common.setDateTime(dateTime);
                                common.setDesc(content);
                                // An empty or malformed date throws ParseException, which is
                                // printed, and the item keeps whatever timestamp it had before
                                // this call.
                                try {
                                    common.setTimestamp((new SimpleDateFormat(
                                            "yyyy-MM-dd'T'HH:mm:ss"))
                                            .parse(dateTime).getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                hasPayment = true;
                                refreshMenuPages();
                                items.add(common);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg, String errorKey) {
                    }
                });
    }

    /**
     * Checks whether the weekly evaluation dialog should be shown.
     */
    private void checkWeeklyEvaluation() {

        // Asks whether the weekly evaluation should be shown for the current child; is_show 1
        // opens the sentiment dialog. onStart and onFinish are empty, so no loading indicator
        // appears. It is called only from the delayed runnable in onChildChanged.
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("student_id", String.valueOf(GlobalState.currentChild.getId()));
        HttpClient.getWithParams("/api/weekly_evaluation/is_show_weekly_evaluation/", param, this,
                new HttpClient.ResponseCallback<EvaluationResponse>() {
                    @Override
                    public void onFailure(int errorType, String errorMsg, String errorKey) {
                        super.onFailure(errorType, errorMsg, errorKey);
                    }

                    @Override
                    public EvaluationResponse parse(String text) {
                        return JsonUtils.fromJsonTree(new JsonParser().parse(text).getAsJsonObject(),
                                EvaluationResponse.class);
                    }

                    @Override
                    public void onSuccess(EvaluationResponse result) {
                        if (result.getIs_show() == 1) {
                            showSentimentDialog();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * Copies the moment fields of the tapped feed item into a Moments object and opens the comment
     * screen with request code 4. onActivityResult case 4 then writes the returned comments back
     * onto the matching item.
     */
    public void openMomentComments(int position) {
        Common common = items.get(position);
        Bundle bundle = new Bundle();
        Moments moments = new Moments();
        moments.setPublishAt(common.getDateTime());
        moments.setAvatar(common.getSubmitByUrl());
        moments.setcList(common.getcList());
        moments.setOwnerName(common.getSubmitBy());
        moments.setBatchId(common.getId());
        moments.setHumanizeZh(common.getHumanizeZh());
        moments.setHumanizeEn(common.getHumanizeEn());
        moments.setpList(common.getpList());
        moments.setStudent_description(common.getStudent_description());
        bundle.putSerializable("moment_comment", moments);
        bundle.putString("fromPage", getString(R.string.title_feed));
        Intent intent = new Intent(activity, HomeMomentCommentsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    /**
     * Wires the feed: pull-to-refresh, the adapter over items, row clicks and load-more on scroll.
     * It must run before loadData, since finishLoading uses commonAdapter and ptrEvent.
     */
    protected void initList() {
        ptrEvent.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        ptrEvent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the cursor and mode and empties the list before loading, so the
                // new round starts from page one; the banner is reloaded alongside.
                if (DateAppUtils.isNetworkAvailable()) {
                    lastObjectId = "";
                    loadMode = 1;
                    items.clear();
                    // Notifying right after the clear keeps the list from showing rows for items
                    // that are gone while the round is still in flight.
                    commonAdapter.notifyDataSetChanged();
                    loadData();
                    loadAdvertisements();
                } else {
                    showToast(R.string.open_network);
                    ptrEvent.setRefreshing(false);
                }
            }
        });
        rvEvent.setHasFixedSize(true);
        commonAdapter = new CommonAdapter2(activity, items, new FragmentHandler(this));
        commonAdapter.setOnItemClickListener(this);
        commonAdapter.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows tag clickable views with their feed index under R.id.tag_int; a missing tag
                // or an index outside items is ignored.
                Object tag = v.getTag(R.id.tag_int);
                if (tag == null) {
                    return;
                }
                int index = (int) tag;
                if (index >= 0 && index <= items.size() - 1) {
                    Common common = items.get(index);
                    if ("payment".equals(common.getType())) {
                        Intent intent = new Intent(activity, OutstandingBalanceActivity.class);
                        startActivity(intent);
                    }
                    if ("homeworktg".equals(common.getType())) {
                        Intent intent = new Intent(getActivity(), HomeWorkDetailActivity.class);
                        intent.putExtra("id", common.getId());
                        startActivity(intent);
                    }
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(activity);
        rvEvent.addItemDecoration(new DividerItemDecoration2(activity, 1));
        rvEvent.setLayoutManager(linearLayoutManager);
        rvEvent.setNestedScrollingEnabled(false);
        rvEvent.setAdapter(commonAdapter);

        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load more when scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The bottom is reached when scrollY equals the child height minus the
                    // viewport height: content 3000 px tall in a 1200 px view triggers at scrollY
                    // 1800. The isLoading check stops repeated scroll events from starting
                    // overlapping rounds.
                    if (!isLoading && DateAppUtils.isNetworkAvailable()) {
                        loadMode = 2;
                        loadData();
                    }
                }
            }

        });
    }

    /**
     * Praises or unpraises the moment at position, depending on its current flag. On a status 1
     * reply the flag flips, the count is taken from the server rather than adjusted locally, and
     * only that row is redrawn.
     */
    public void togglePraise(final int position) {
        selectedPosition = position;
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        showLoading();

        Common common = items.get(position);
        if (common.isPraised()) // already praised
        {
            HttpClient.post(String.format("/api/photobatch/%1$d/unpraise/",
                    common.getId()), this,
                    new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                        @Override
                        public NetworkBean.PostToPraiseRsp parse(String text) {
                            return JsonUtils.fromJson(text, NetworkBean.PostToPraiseRsp.class);
                        }

                        @Override
                        public void onFinish() {
                            HomeFragment2.this.hideLoading();
                        }

                        @Override
                        public void onSuccess(NetworkBean.PostToPraiseRsp result) {
                            if (result.status == 1) {
                                items.get(selectedPosition).setPraised(false);
                                items.get(selectedPosition).setPraisesCount(result.praise_count);
                                commonAdapter.notifyItemChanged(position);
                            }
                        }
                    });
        } else {
            HttpClient.post(
                    String.format("/api/photobatch/%1$d/praise/", common.getId()),
                    this,
                    new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                        @Override
                        public NetworkBean.PostToPraiseRsp parse(String text) {
                            return JsonUtils.fromJson(text, NetworkBean.PostToPraiseRsp.class);
                        }

                        @Override
                        public void onFinish() {
                            HomeFragment2.this.hideLoading();
                        }

                        @Override
                        public void onSuccess(NetworkBean.PostToPraiseRsp result) {
                            if (result.status == 1) {
                                items.get(selectedPosition).setPraised(true);
                                items.get(selectedPosition).setPraisesCount(result.praise_count);
                                commonAdapter.notifyItemChanged(position);
                            }
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @OnClick({R.id.img_float})
    void click(View v) {
        int id = v.getId();
        if (id == R.id.img_float) {
            // The floating button opens the photo list screen.
            startActivity(new Intent(activity, PhotoListActivity.class));
        }
    }

    /**
     * Order matters here. Menus are computed before buildMenuPages slices them, and initList
     * creates the adapter and refresh listener before loadData's callbacks reach finishLoading.
     * The banner is configured before loadAdvertisements, so its success callback starts it with
     * the image loader already set.
     */
    @Override
    protected void initData() {
        AppUtils.prepareHome();
        loadMenuItems();
        buildMenuPages();
        initList();
        loadData();

        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        banner.isAutoPlay(true);
        // auto play interval in ms
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        // banner click: open the advertisement link or its rich text page
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // jump_to 0 opens the advertisement url with showbrowser set; any other value
                // opens its rich text page without that extra.
                if (advertisements.get(position).getJump_to() == 0) {
                    Intent intent = new Intent(activity, MainWebActivity.class);
                    intent.putExtra("url", advertisements.get(position).getUrl());
                    intent.putExtra("showbrowser", true);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MainWebActivity.class);
                    intent.putExtra("url", advertisements.get(position).getRich_text_url());
                    activity.startActivity(intent);
                }
            }
        });

        loadAdvertisements();
    }

    @Override
    public void onChildChanged() {
        // Switching child starts a fresh refresh round from page one with an empty list. When the
        // screen is showing, the weekly evaluation check follows after 500 ms on a new Handler.
        lastObjectId = "";
        loadMode = 1;
        items.clear();
        commonAdapter.setHomeItems(menuItems);
        commonAdapter.notifyDataSetChanged();
        loadData();
        if (isVisible) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkWeeklyEvaluation();
                }
            }, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a child screen closed with any other result code
        // changes nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4: {
                    if (data == null || data.getExtras() == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The id arrives as a long and is narrowed to int before it is compared
                        // with item ids. The first moment with that id gets the returned comment
                        // list and its size as the count, and then the loop stops.
                        int momentBatchId = (int) bundle.getLong("moment_id");
                        ArrayList cList = (ArrayList) bundle
                                .getSerializable("comments_list");
                        for (Common entity : items) { // update the comments of the matching moment
                            if (entity.getId() == momentBatchId
                                    && "moment".equals(entity.getType())) {
                                entity.setcList(cList);
                                entity.setCommentsCount(cList.size());
                                commonAdapter.setHomeItems(menuItems);
                                commonAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
                case 103: {
                    Common common = (Common) data.getSerializableExtra("data");
                    // The returned item replaces the remembered row only when both an index and an
                    // item are present, and only that row is redrawn.
                    if (pendingUpdateIndex > -1 && common != null) {
                        items.set(pendingUpdateIndex, common);
                        commonAdapter.notifyItemChanged(pendingUpdateIndex);
                    }
                }
                break;

                case 1: {
                    // Marks the happening at happeningIndex with the returned read flag, which
                    // defaults to unread when the extra is absent, and then clears the index.
                    boolean hasMarkRead = data.getBooleanExtra("hasMarkRead", false);
                    items.get(happeningIndex).setRead(hasMarkRead);
                    happeningIndex = -1;
                }
                break;
            }
        }
    }

    /**
     * Runs on the main thread for each announcement change event. It marks the remembered
     * announcement and happening read and resets each index to -1, so a later event leaves them
     * alone. A stale index, for example after a refresh cleared items, throws inside the try and
     * is only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnounceChanged(AnnounceChangedEvent slot) {
        if (announcementIndex != -1) {
            try {
                Common common = items.get(announcementIndex);
                common.setRead_ornot(1);
                announcementIndex = -1;
                commonAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (happeningIndex != -1) {
            try {
                Common common = items.get(happeningIndex);
                common.setRead(true);
                happeningIndex = -1;
                commonAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored before items is indexed.
        if (position < 0) {
            return;
        }
        Common common = items.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", getString(R.string.title_feed));

        // An announcement without an H5 url opens the native detail screen. One with an H5 url
        // opens the web screen with its url, logo, title, text, attachments and signature flags in
        // a fresh bundle, which leaves out the fromPage entry.
        if ("announcement".equals(common.getType())) {
            if (StringUtils2.isEmpty(common.getH5_url())) {
                announcementIndex = position;
                bundle.putSerializable("hanppeningvo", items.get(position));
                Intent intent = new Intent(activity, AnnouncementDetailActivity.class);
                intent.putExtra("needSingture", common.isNeed_signature());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // 跳转至H5页面
                announcementIndex = position;
                bundle = new Bundle();
                bundle.putString("url", common.getH5_url());
                bundle.putString("url_image", common.getCenter_logo());
                bundle.putString("title", common.getTitle());
                bundle.putString("content", common.getText());
                bundle.putString("kind", common.getText());
                bundle.putString("content", common.getText());
                bundle.putParcelableArrayList("list", common.getAttachments());
                bundle.putBoolean("needSingture", common.isNeed_signature());
                bundle.putBoolean("isview", common.isIsview());
                bundle.putLong("id", common.getId());
                bundle.putSerializable("data", common);
                openActivity(com.zenvetia.diibear.module.message.MainWebActivity.class, bundle);
            }
        } else if ("happenings".equals(common.getType())) {
            Happening happening = new Happening();
            happening.setId(common.getId());
            happening.setImages(common.getImageUrls());
            happening.setPublished_by_url(common.getSubmitByUrl());
            happening.setPublished_by(common.getSubmitBy());
            happening.setSend_date(common.getDateTime());
            happening.setTitle(common.getTitle());
            happening.setRead(common.isRead());
            happening.setPdf(common.getPdf());
            happening.setIsview(common.isIsview());
            bundle.putSerializable("hanppeningvo", happening);
            happeningIndex = position;
            Intent intent = new Intent(activity, HappeningDetailActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("needSingture", common.isNeed_signature());
            activity.startActivityForResult(intent, 1);
        } else if ("portfolio".equals(common.getType())) {
            Portfolio portfolio = new Portfolio();
            portfolio.setImages(common.getImageUrls());
            portfolio.setPublishedBy(common.getSubmitBy());
            portfolio.setPublishTime(common.getDateTime());
            portfolio.setAvatarUrl(common.getSubmitByUrl());
            portfolio.setTerm(common.getTerm());
            portfolio.setYear(common.getYear());
            bundle.putSerializable("portfolio", portfolio);
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
            builder.target(PortfolioDetailActivity.class);
            builder.extras(bundle);
            builder.build().start();
        } else if ("weeklyupdate".equals(common.getType())) {
            WeeklyUpdate weeklyUpdate = new WeeklyUpdate();
            weeklyUpdate.setImage_urls(common.getImageUrls());
            weeklyUpdate.setShare_date(common.getDateTime());
            weeklyUpdate.setSubmit_by(common.getSubmitBy());
            weeklyUpdate.setSubmit_by_url(common.getSubmitByUrl());
            weeklyUpdate.setTitle(common.getTitle());
            weeklyUpdate.setWeek(common.getWeek());
            weeklyUpdate.setPdf(common.getPdf());
            bundle.putSerializable("weeklyUpdate", weeklyUpdate);

            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
            builder.target(WeeklyUpdateDetailActivity.class);
            builder.extras(bundle);
            builder.build().start();

        } else if ("attendance".equals(common.getType())) {
            // Attendance rows open the attendance screen with no extras, and leave rows pass their
            // id narrowed to int.
            ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
            builder.target(AttendanceActivity.class);
            builder.build().start();
        } else if ("leave".equals(common.getType())) {
            Intent intent = new Intent(activity, LeaveContentActivity.class);
            intent.putExtra("leave_id", (int) common.getId());
            startActivity(intent);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }
}
