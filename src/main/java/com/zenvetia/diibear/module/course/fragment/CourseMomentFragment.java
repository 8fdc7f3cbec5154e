/*
 * Shows one child's timeline in a sticky-header RecyclerView by merging up to three server feeds:
 * photo and video moments, tracked activities (optionally limited to one type) and medication
 * records. Each loader puts its results in a staging list and adds one to pendingResponses. Once
 * the answers the current filter expects are in (three for all, two for medication, one for the
 * others), it posts message 107 or 108. messageHandler then turns the staged data into MonentItem
 * rows, sorts them newest first and appends them to the list the adapter reads. Pull-to-refresh,
 * the type spinner, child changes, finished uploads and scrolling near the end all reset or
 * advance the shared paging cursors and rerun the same loaders. The fragment also hands locally
 * queued photos to RecordUploadService, shows a rotating progress banner driven by upload events,
 * and builds a per-day food, sleep and potty summary when a date header is tapped.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.DailyReportItemModel;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.model.NewMedicineAct;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.infant.adapter.ActivityTypeAdapter;
import com.zenvetia.diibear.module.medicine.MedicineDetailActivity;
import com.zenvetia.diibear.module.moments.MomentCommentsActivity;
import com.zenvetia.diibear.module.newassessment.adapter.MomentAdapter;
import com.zenvetia.diibear.module.record.VideoPlayActivity;
import com.zenvetia.diibear.module.record.service.RecordUploadService;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.Dialog.CustomDialog;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精彩时刻
 */
public class CourseMomentFragment extends BaseFragment {

    /**
     * Upload banner. Every upload progress event makes it visible. It is hidden when
     * checkPhotoUploadQueue finds nothing to send or when the last queued photo reports
     * completion.
     */
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;

    /**
     * Shows uploadPhotoDone, the number of completion events received so far.
     */
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;

    /**
     * Shows "/" followed by uploadPhotoTotal, the queue size recorded at the most recent queue
     * check.
     */
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;

    /**
     * Turned in 45-degree steps by animationHandler for as long as its tick loop runs.
     */
    @BindView(R.id.img_photo_list_upload_anim)
    ImageView imgPhotoListUploadAnim;

    /**
     * Displays monentItems through adapter; initViews gives it its layout manager, sticky headers,
     * scroll listener and click handlers.
     */
    @BindView(R.id.rv_activity_list)
    RecyclerView rvActivityList;

    /**
     * Message 1011 toggles it after each sort: visible when monentItems is empty, gone otherwise.
     * loadActivities also hides it as soon as a non-empty activity page arrives.
     */
    @BindView(R.id.noDataText)
    TextView noDataText;

    /**
     * Started by filter changes, child changes and upload completion; the 107 and 108 merge cases
     * stop it.
     */
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Container of the type spinner; initData hides it before anything else runs.
     */
    @BindView(R.id.ll_select)
    LinearLayout llSelect;

    /**
     * Type filter. Each entry is a string resource id from typeLabelIds, and selections are
     * dispatched on that id rather than on position.
     */
    @BindView(R.id.sp_activity_type)
    AppCompatSpinner spActivityType;
    /**
     * Set by the posted measurement runnable, so the pre-draw listener stops posting further
     * measurements once the spinner height is known.
     */
    private boolean spinnerHeightMeasured;

    /**
     * Id of the last activity in the most recent non-empty activity page. It is sent as current_id
     * so the server continues after it, and it is -1 after resetPaging.
     */
    private long lastItemId = -1;
    /**
     * 1-based page number shared by the activity and medication requests. loadNextPage increments
     * it and resetPaging puts it back to 1; the moments feed pages by nextBatchCursor instead.
     */
    private int pageNumber = 1;
    /**
     * Latest "count" value from an activity response, written during parsing.
     */
    private int totalCount;
    /**
     * 多个请求异步执行时，用于收集总数目，以决定最终 adapter 刷新时机
     */
    private int pendingResponses = 0;

    /**
     * Item count the scroll listener last saw the list grow to; the listener re-arms only when the
     * list becomes longer than this. resetPaging zeroes it, so the first page after a refresh
     * re-arms the listener.
     */
    private int lastListSize = 0;
    /**
     * Batch id of the last moment in the latest non-empty moments response, sent as currentid on
     * the next moments request. -1 leaves the parameter out, so the first batch is fetched.
     */
    private long nextBatchCursor = -1;
    /**
     * Sent as the order parameter of every moments request; nothing in this class changes it from
     * -1.
     */
    private int sortOrder = -1;
    /**
     * Row index of the most recent praise toggle. Both praise callbacks change the row at this
     * index, not at their own captured position, and then redraw the captured position.
     */
    private int pendingPraisePosition;
    /**
     * Number of raw moments plus activities in the last 107 or 108 merge, taken before the staging
     * lists are cleared; medication records are not included.
     */
    private int totalMomentCount;
    /**
     * Moments staged from the latest moments response. handleMomentsResponse replaces its
     * contents, and message 107 and resetPaging empty it.
     */
    private ArrayList<Moments> momentList = new ArrayList<>();
    /**
     * Rows on screen. This same list instance is given to MomentAdapter, and all row lookups by
     * position read it. It grows page by page and is emptied only by a merge that runs while
     * needsRefresh is set.
     */
    private ArrayList<MonentItem> monentItems = new ArrayList<>();
    /**
     * Rows built during one merge. They are sorted by sortAndNotifyInserted, appended to
     * monentItems and then cleared in the same handler case.
     */
    private ArrayList<MonentItem> pendingItems = new ArrayList<>();
    /**
     * Activity results staged until the next merge. Each successful non-empty page is appended
     * here, and the 107 and 108 cases clear it.
     */
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();
    private MomentAdapter adapter = new MomentAdapter(monentItems, activity);
    /**
     * Sticky date headers. Its header cache is invalidated whenever the adapter reports a full
     * data change.
     */
    private StickyRecyclerHeadersDecoration stickyDecoration;
    /**
     * Current type filter: -100 means all feeds, 5 means moments only, 3 means medication (type-3
     * activities plus medication records), and any other value is sent as activity_type. It
     * decides which loaders run and how many answers a round waits for before merging.
     */
    private int activityTypeFilter = -100;
    /**
     * String resource ids shown by the spinner, filled once in initActivityTypeFilter.
     */
    private ArrayList<Integer> typeLabelIds = new ArrayList<>();
    /**
     * Medication records staged until the next merge turns them into type-6 rows.
     */
    private ArrayList<NewMedicineAct.DataBean> medicineRecords = new ArrayList<>();
    private ActivityTypeAdapter typeAdapter = new ActivityTypeAdapter(typeLabelIds);
    /**
     * Marks a reload. The next 107 or 108 merge clears monentItems before appending and resets the
     * flag, and a medication response clears pendingItems first while it is set. Pull-to-refresh,
     * filter changes, child changes and finished uploads set it.
     */
    private boolean needsRefresh;
    /**
     * Vertical offset for the spinner drop-down, cached across runs under the preference key
     * common_span_height; 0 means no height has been measured yet.
     */
    private int spinnerDropDownHeight;
    /**
     * Assigned in initViews; checkPhotoUploadQueue reads the pending upload records through it.
     */
    protected DAOManager daoManager;
    /**
     * Central dispatcher for this fragment. Network callbacks post integer codes here, and the
     * staging lists, monentItems and the adapter are updated inside these cases. It is built with
     * the no-argument constructor, so it uses the looper of the thread that creates the fragment.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 107 merges every staged feed and 108 merges medication and activities. 101
            // and 1007 reset paging and reload for the current filter. 1001 and 1006 show the
            // loading indicator and 1002 hides it. 1011 updates the empty-state text, and any
            // other code returns without doing anything.
            switch (msg.what) {
                default:
                    return;
                // Runs once per round, after the last expected answer. Rows are built from
                // moments, then medication records, then activities; the sort below puts all new
                // rows in date order regardless of that sequence.
                case 107://UPDATE_UI_LIST
                    hideLoading();
                    LogUtil.debug("zkf UPDATE_UI_LIST");
                    // Only moments whose validated_by_parent is non-zero become rows; the rest are
                    // dropped from this round.
                    for (Moments moments : momentList) {
                        if (moments.getValidated_by_parent() != 0) {
                            MonentItem monentItem = new MonentItem();
                            // Type 5 marks a moment row. Clicking it opens comments, and the
                            // header summary skips it.
                            monentItem.setType(5);
                            monentItem.setDate(moments.getPublishAt());
                            monentItem.setAvator(moments.getAvatar());
                            monentItem.setTeachername(moments.getOwnerName());
                            monentItem.setcList(moments.getcList());
                            monentItem.setCommentsCount(moments.getCommentsCount());
                            monentItem.setPraisesCount(moments.getPraisesCount());
                            monentItem.setPraised(moments.isPraised());
                            monentItem.setHumanizeEn(moments.getHumanizeEn());
                            monentItem.setHumanizeZh(moments.getHumanizeZh());
                            monentItem.setVersion(moments.getVersion());

                            ArrayList<MomentPhotos> arrayList = new ArrayList<>();
                            // Photos are copied field by field. name_en and name_other are
                            // overwritten for each photo, so the row keeps the values of the last
                            // photo in the list.
                            if (moments.getpList() != null && moments.getpList().size() > 0) {

                                for (MomentPhotos momentPhotos : moments.getpList()) {
                                    MomentPhotos momentPhotos1 = new MomentPhotos();
                                    momentPhotos1.setThumb(momentPhotos.getThumb());
                                    momentPhotos1.setPhoto(momentPhotos.getPhoto());
                                    momentPhotos1.setComments(momentPhotos.getComments());
                                    momentPhotos1.setCaption(momentPhotos.getCaption());
                                    arrayList.add(momentPhotos1);
                                    monentItem.setName_en(momentPhotos.getName_en());
                                    monentItem.setName_other(momentPhotos.getName_other());
                                }
                            }
                            // The batch id ties the row to the praise endpoints and to the comment
                            // results matched in onActivityResult.
                            monentItem.setBanchid(moments.getBatchId());
                            monentItem.setMonentPhotos(arrayList);
                            pendingItems.add(monentItem);
                        }
                    }

                    // Type 6 marks a medication row. Its date is record_time with "T" turned into
                    // a space and "Z" removed before LanguageUtil.formatDate, so a value shaped
                    // yyyy-MM-ddTHH:mm:ssZ is passed as yyyy-MM-dd HH:mm:ss.
                    for (NewMedicineAct.DataBean dataBean : medicineRecords) {
                        MonentItem monentItem = new MonentItem();
                        monentItem.setType(6);
                        monentItem.setDate(LanguageUtil.formatDate(dataBean.getRecord_time().replace("T", " ").replace("Z", "")));
                        monentItem.setAdministered_teacher_avatar(dataBean.getAdministered_teacher_avatar());
                        monentItem.setRecord_time(dataBean.getRecord_time());
                        monentItem.setTeacher_note(dataBean.getTeacher_note());
                        monentItem.setVerified_medication_record(dataBean.getVerified_medication_record());
                        monentItem.setAdministered_teacher(dataBean.getAdministered_teacher());
                        monentItem.setMedication_request_id(dataBean.getMedication_request_id());
                        ArrayList<MomentPhotos> arrayList = new ArrayList<>();
                        if (dataBean.getRecord_image_list() != null && dataBean.getRecord_image_list().size() > 0) {
                            for (NewMedicineAct.DataBean.RecordImageListBean bean : dataBean.getRecord_image_list()) {
                                MomentPhotos momentPhotos1 = new MomentPhotos();
                                // For medication photos the web image URL serves as the thumbnail
                                // and image_url as the full photo.
                                momentPhotos1.setThumb(bean.getWeb_image_url());
                                momentPhotos1.setPhoto(bean.getImage_url());
                                LogUtil.debug("zkf sssss222 :" + bean.getImage_url());
                                arrayList.add(momentPhotos1);
                            }
                        }
                        monentItem.setBanchid(dataBean.getPhotobatch());
                        monentItem.setMonentPhotos(arrayList);
                        pendingItems.add(monentItem);
                    }

                    // Activity rows take their type from the activity. The ids match the spinner
                    // mapping: 0 food, 1 nap, 2 potty, 3 medication and 4 daily report.
                    for (ActivityItem activityItem1 : activityItems) {
                        MonentItem momentItem = new MonentItem();
                        momentItem.setType(activityItem1.getActivityType());
                        // can_update arrives as a string and must be numeric. Integer.parseInt
                        // throws NumberFormatException on anything else, and this call is outside
                        // the try block below.
                        momentItem.setCan_update(Integer.parseInt(activityItem1.getCan_update()));
                        momentItem.setActivityid(activityItem1.getId());
                        momentItem.setAvator(activityItem1.getCreated_by());

                        // The nickname is shown when present; the full name is used when the
                        // nickname is empty.
                        if (!StringUtils2.isEmpty(activityItem1.getCreate_by_nickname()))
                            momentItem.setTeachername(activityItem1.getCreate_by_nickname());
                        else
                            momentItem.setTeachername(activityItem1.getCreate_by_name());

                        // Food rows carry the meal and amount fields; the header summary later
                        // reads amountType, foodAmount and bottleAmount from them.
                        if (activityItem1.getActivityType() == 0) {
                            momentItem.setAmountType(activityItem1.getActivity().getAmountType());
                            momentItem.setMealType(activityItem1.getActivity().getMealType());
                            momentItem.setBottleAmount(activityItem1.getActivity().getBottleAmount());
                            momentItem.setMealTypeDisplay(activityItem1.getActivity().getMealTypeDisplay());
                            momentItem.setAmountTypeDisplay(activityItem1.getActivity().getAmountTypeDisplay());
                            momentItem.setFoodAmount(activityItem1.getActivity().getFoodAmount());
                            momentItem.setMealItemList(activityItem1.getActivity().getMealItemList());
                        }
                        if (1 == activityItem1.getActivityType() && activityItem1.getActivity().getEnd_time() != null) {
                            momentItem.setEndTime(activityItem1.getActivity().getEnd_time());
                        }
                        if (2 == activityItem1.getActivityType()) {
                            momentItem.setPottyType(activityItem1.getActivity().getPottyType());
                            momentItem.setPottyDisplay(activityItem1.getActivity().getPottyDisplay());
                            momentItem.setPottyStubList(activityItem1.getActivity().getPottyStubList());
                            momentItem.setPottyTypeDisplay(activityItem1.getActivity().getPottyTypeDisplay());
                        }
                        // Nap rows get their end time (when present) and tag; the header summary
                        // uses date and end time to total sleep and find the last wake-up.
                        if (1 == activityItem1.getActivityType()) {
                            if (activityItem1.getActivity().getEnd_time() != null) {
                                momentItem.setEndTime(activityItem1.getActivity().getEnd_time());
                            }
                            momentItem.setTag(activityItem1.getActivity().getTag());
                        }
                        // Daily report rows get their own copy of the report entries, or an empty
                        // list when the activity has none.
                        if (4 == activityItem1.getActivityType()) {
                            ArrayList<DailyReportItemModel.ResultBean.DailyReportModel> dailyReports = new ArrayList<>();
                            if (activityItem1.getActivity().getJsonDatas() != null) {
                                dailyReports.addAll(activityItem1.getActivity().getJsonDatas());
                            }
                            momentItem.setJsonDatas(dailyReports);
                        }
                        momentItem.setDate(activityItem1.getActiveTime());
                        momentItem.setNots(activityItem1.getNote());
                        List<MomentPhotos> MonentPhotos = new ArrayList<>();
                        List<MonentItem.StudentInfo> StudentInfos = new ArrayList<>();
                        // If the activity has no photo batch, getPhotoBatch().getUploadedPhotos()
                        // throws inside this block. The catch then keeps the row with the students
                        // gathered so far, no batch id and an empty photo list.
                        try {
                            if (activityItem1.getStudentList() != null && activityItem1.getStudentList().size() > 0) {
                                for (int i = 0; i < activityItem1.getStudentList().size(); i++) {
                                    MonentItem.StudentInfo StudentInfo = new MonentItem.StudentInfo();
                                    StudentInfo.setAvatar_url(activityItem1.getStudentList().get(i).getAvatar_url());
                                    StudentInfo.setId(activityItem1.getStudentList().get(i).getId());
                                    StudentInfos.add(StudentInfo);
                                }
                            }
                            if (activityItem1.getPhotoBatch() != null) {
                                momentItem.setBanchid(activityItem1.getPhotoBatch().getIdX());
                            }
                            if (activityItem1.getPhotoBatch().getUploadedPhotos() != null && activityItem1.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                for (ActivityItem.UploadedPhoto uploadedPhoto : activityItem1.getPhotoBatch().getUploadedPhotos()) {
                                    MomentPhotos monentPhotos = new MomentPhotos();
                                    monentPhotos.setThumb(uploadedPhoto.getThumb());
                                    monentPhotos.setPhoto(uploadedPhoto.getPhotoUrl());
                                    MonentPhotos.add(monentPhotos);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Both lists are set even when the try block stopped early, so every
                        // activity row ends up with non-null student and photo lists.
                        momentItem.setStudentInfo(StudentInfos);
                        momentItem.setMonentPhotos(MonentPhotos);

                        pendingItems.add(momentItem);
                    }

                    // The list is cleared only now, when the new data is ready, so old rows stay
                    // on screen while a refresh is in flight.
                    if (needsRefresh) {
                        // 如果是刷新，清空缓存
                        monentItems.clear();
                        needsRefresh = false;
                    }

                    // Only the new rows are sorted. Earlier pages keep their place, and each page
                    // is appended after them.
                    sortAndNotifyInserted(pendingItems.size(), momentList.size() + activityItems.size());
                    // Resetting the counter here lets the threshold checks count from zero in the
                    // next round.
                    pendingResponses = 0;
                    monentItems.addAll(pendingItems);

                    // The counts are taken before the staging lists are cleared just below.
                    totalMomentCount = activityItems.size() + momentList.size();

                    // Emptying every staging list keeps the next round from converting the same
                    // records a second time.
                    activityItems.clear();
                    pendingItems.clear();
                    momentList.clear();
                    medicineRecords.clear();
                    // Ends the pull-to-refresh indicator that filter changes, child changes and
                    // reloads turned on.
                    refreshLayout.setRefreshing(false);
                    break;
                // Merge for the medication filter, posted after its activity and medication
                // answers are both in. Unlike 107 it converts no moments, and medication rows keep
                // the raw record_time as their date.
                case 108:
                    hideLoading();
                    for (NewMedicineAct.DataBean dataBean : medicineRecords) {
                        MonentItem monentItem = new MonentItem();
                        monentItem.setType(6);
                        monentItem.setDate(dataBean.getRecord_time());
                        monentItem.setAdministered_teacher_avatar(dataBean.getAdministered_teacher_avatar());
                        monentItem.setRecord_time(dataBean.getRecord_time());
                        monentItem.setTeacher_note(dataBean.getTeacher_note());
                        monentItem.setVerified_medication_record(dataBean.getVerified_medication_record());
                        monentItem.setAdministered_teacher(dataBean.getAdministered_teacher());
                        monentItem.setMedication_request_id(dataBean.getMedication_request_id());
                        ArrayList<MomentPhotos> arrayList = new ArrayList<>();
                        if (dataBean.getRecord_image_list() != null && dataBean.getRecord_image_list().size() > 0) {
                            for (NewMedicineAct.DataBean.RecordImageListBean bean : dataBean.getRecord_image_list()) {
                                MomentPhotos momentPhotos1 = new MomentPhotos();
                                momentPhotos1.setThumb(bean.getWeb_image_url());
                                momentPhotos1.setPhoto(bean.getImage_url());
                                LogUtil.debug("zkf sssss22221113 :" + bean.getImage_url());
                                arrayList.add(momentPhotos1);
                            }
                        }
                        monentItem.setBanchid(dataBean.getPhotobatch());
                        monentItem.setMonentPhotos(arrayList);
                        pendingItems.add(monentItem);
                    }

                    // Same activity conversion as in 107, without the daily report branch.
                    for (ActivityItem activityItem : activityItems) {
                        MonentItem momentItem = new MonentItem();
                        momentItem.setType(activityItem.getActivityType());
                        momentItem.setCan_update(Integer.parseInt(activityItem.getCan_update()));
                        momentItem.setActivityid(activityItem.getId());
                        momentItem.setAvator(activityItem.getCreated_by());

                        if (!StringUtils2.isEmpty(activityItem.getCreate_by_nickname()))
                            momentItem.setTeachername(activityItem.getCreate_by_nickname());
                        else
                            momentItem.setTeachername(activityItem.getCreate_by_name());

                        if (activityItem.getActivityType() == 0) {
                            momentItem.setAmountType(activityItem.getActivity().getAmountType());
                            momentItem.setMealType(activityItem.getActivity().getMealType());
                            momentItem.setBottleAmount(activityItem.getActivity().getBottleAmount());
                            momentItem.setMealTypeDisplay(activityItem.getActivity().getMealTypeDisplay());
                            momentItem.setAmountTypeDisplay(activityItem.getActivity().getAmountTypeDisplay());
                            momentItem.setFoodAmount(activityItem.getActivity().getFoodAmount());
                            momentItem.setMealItemList(activityItem.getActivity().getMealItemList());
                        }
                        if (1 == activityItem.getActivityType() && activityItem.getActivity().getEnd_time() != null) {
                            momentItem.setEndTime(activityItem.getActivity().getEnd_time());
                        }
                        if (2 == activityItem.getActivityType()) {
                            momentItem.setPottyType(activityItem.getActivity().getPottyType());
                            momentItem.setPottyDisplay(activityItem.getActivity().getPottyDisplay());
                            momentItem.setPottyStubList(activityItem.getActivity().getPottyStubList());
                            momentItem.setPottyTypeDisplay(activityItem.getActivity().getPottyTypeDisplay());
                        }
                        if (1 == activityItem.getActivityType()) {
                            if (activityItem.getActivity().getEnd_time() != null) {
                                momentItem.setEndTime(activityItem.getActivity().getEnd_time());
                            }
                            momentItem.setTag(activityItem.getActivity().getTag());
                        }
                        momentItem.setDate(activityItem.getActiveTime());
                        momentItem.setNots(activityItem.getNote());
                        List<MomentPhotos> MonentPhotos = new ArrayList<>();
                        List<MonentItem.StudentInfo> StudentInfos = new ArrayList<>();
                        try {
                            if (activityItem.getStudentList() != null && activityItem.getStudentList().size() > 0) {
                                for (int i = 0; i < activityItem.getStudentList().size(); i++) {
                                    MonentItem.StudentInfo StudentInfo = new MonentItem.StudentInfo();
                                    StudentInfo.setAvatar_url(activityItem.getStudentList().get(i).getAvatar_url());
                                    StudentInfo.setId(activityItem.getStudentList().get(i).getId());
                                    StudentInfos.add(StudentInfo);
                                }
                            }
                            if (activityItem.getPhotoBatch() != null) {
                                momentItem.setBanchid(activityItem.getPhotoBatch().getIdX());
                            }
                            if (activityItem.getPhotoBatch().getUploadedPhotos() != null && activityItem.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                for (ActivityItem.UploadedPhoto uploadedPhoto : activityItem.getPhotoBatch().getUploadedPhotos()) {
                                    MomentPhotos monentPhotos = new MomentPhotos();
                                    monentPhotos.setThumb(uploadedPhoto.getThumb());
                                    monentPhotos.setPhoto(uploadedPhoto.getPhotoUrl());
                                    MonentPhotos.add(monentPhotos);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        momentItem.setStudentInfo(StudentInfos);
                        momentItem.setMonentPhotos(MonentPhotos);

                        pendingItems.add(momentItem);
                    }

                    if (needsRefresh) {
                        // 如果是刷新，清空缓存
                        monentItems.clear();
                        needsRefresh = false;
                    }
                    sortAndNotifyInserted(pendingItems.size(), momentList.size() + activityItems.size());
                    pendingResponses = 0;
                    monentItems.addAll(pendingItems);
                    totalMomentCount = activityItems.size() + momentList.size();
                    activityItems.clear();
                    pendingItems.clear();
                    // momentList is not cleared here, since no path taken under filter 3 loads
                    // moments.
                    medicineRecords.clear();
                    refreshLayout.setRefreshing(false);
                    LogUtil.debug("zkf monmentListsize:" + pendingItems.size());
                    break;
                // run() is called directly, so RefreshThread's body executes on this handler's
                // thread and simply shows the loading indicator; no new thread starts.
                case 1001:
                    new RefreshThread().run();
                    break;
                case 1002:
                    hideLoading();
                    break;
                // Resets paging, then reloads for the current filter: all three feeds for -100,
                // moments only for 5, and activities with the filter value for anything else.
                case 101:
                    resetPaging();
                    if (activityTypeFilter == -100) {
                        loadMoments();
                        loadActivities(activityTypeFilter);
                        loadMedicineRecords();
                    } else if (activityTypeFilter == 5) {
                        loadMoments();
                    } else {
                        loadActivities(activityTypeFilter);
                    }
                    break;
                case 1006:
                    showLoading();
                    break;
                // Same reload as 101. Child changes and finished uploads post it after setting
                // needsRefresh, so the resulting merge replaces the list instead of appending to
                // it.
                case 1007:
                    resetPaging();
                    if (activityTypeFilter == -100) {
                        loadMoments();
                        loadActivities(activityTypeFilter);
                        loadMedicineRecords();
                    } else if (activityTypeFilter == 5) {
                        loadMoments();
                    } else {
                        loadActivities(activityTypeFilter);
                    }
                    break;
                // Posted at the end of every sort, so the empty-state text always matches
                // monentItems after a merge.
                case 1011:
                    if (monentItems.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monents_new;
    }

    /**
     * 设置列表滑动事件回调，加载更多
     */
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private int visibleItemCount;
        private int totalItemCount;
        private int firstVisibleItem;
        /**
         * Starts true, so nothing loads until the list first grows past lastListSize. It is set
         * true again after each onLoadMore and cleared when the next page makes the list longer.
         */
        private boolean loading = true;
        private LinearLayoutManager layoutManager;

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            visibleItemCount = view.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            if (loading) {
                // lastListSize belongs to the fragment, so resetPaging, which zeroes it, re-arms
                // this listener for the first page after a refresh.
                if (totalItemCount > lastListSize) {
                    loading = false;
                    lastListSize = totalItemCount;
                }
            }
            // Near-end test. With 30 items, 8 attached child views and first visible index 22, 30
            // - 8 = 22 <= 22, so the next page is requested. loading then stays true until the
            // list grows again, which blocks repeat requests while that page is pending.
            if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                // End has been reached
                onLoadMore(pageNumber);
                loading = true;
            }
        }

        /**
         * Receives the fragment's current pageNumber; MomentScrollListener ignores it and lets
         * loadNextPage increment the page itself.
         */
        public abstract void onLoadMore(int page);
    }

    /**
     * Its run() only shows the loading indicator; message 1001 calls it on the handler's thread.
     */
    private class RefreshThread extends Thread {
        @Override
        public void run() {
            try {
                showLoading();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered for the chang_child action in onAttach and unregistered in onDetach; the child
     * switch that reloads this list arrives through onChildChangedEvent.
     */
    private BroadcastReceiver childChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            "chang_child".equals(intent.getAction());
        }
    };
    /**
     * 正在上传队列的文件
     */
    private ArrayList<RecordUploadPhoto> uploadingPhotos = new ArrayList<>();
    /**
     * -1 until the first queue check. After that it holds the queue size at the most recent check,
     * shown as the banner's denominator.
     */
    private int uploadPhotoTotal = -1;
    /**
     * Number of completion events received; no method in this class resets it.
     */
    private int uploadPhotoDone = 0;

    /**
     * 设置上传动画
     */
    private Handler animationHandler = new Handler() {
        // Each tick rotates the upload icon another 45 degrees and schedules the next tick 300 ms
        // later. The loop runs until the fragment is destroyed.
        private int angle = 45;

        @Override
        public void handleMessage(android.os.Message msg) {
            // angle grows by 45 on every tick. Rotation values past 360 draw like their remainder,
            // so the icon keeps turning the same way.
            angle += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            // A 1 ms animator to the new angle makes each tick an instant 45-degree jump rather
            // than a smooth turn.
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            animator.setDuration(1);
            animator.start();
            // Rescheduling with what = 1 keeps the loop going every 300 ms. checkPhotoUploadQueue
            // removes pending 1 messages before sending its own so only one loop runs, and
            // onDestroy clears them all.
            sendEmptyMessageDelayed(1, 300);
        }
    };

    @Override
    protected void initData() {
        // Setup order: the filter list and spinner first, then initViews wires the list, adapter,
        // listeners and daoManager, and only then do the first loaders run. At this point
        // activityTypeFilter still holds its initial -100, so all three feeds are requested. If
        // the spinner reports an initial selection of position 0, that handler returns early for
        // the same reason.
        llSelect.setVisibility(View.GONE);
        initActivityTypeFilter();
        initViews();
        messageHandler.sendEmptyMessage(1001);
        if (activityTypeFilter == -100) {
            loadMoments();
            loadActivities(activityTypeFilter);
            loadMedicineRecords();
        } else if (activityTypeFilter == 5) {
            loadMoments();
        } else {
            loadActivities(activityTypeFilter);
        }
    }


    /**
     * Returns end minus start in milliseconds for two "yyyy-MM-dd HH:mm" strings; 12:30 and 14:15
     * on the same day give 6,300,000. If either string fails to parse it returns 0, and an end
     * before the start gives a negative value.
     */
    private long getTimeDifference(String start_time, String end_time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = simpleDateFormat.parse(start_time);
            endDate = simpleDateFormat.parse(end_time);
            return endDate.getTime() - startDate.getTime(); // 相差毫秒数
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 加载已有数据
     *
     * @param activityType 活动类别，为-100时，忽略此参数
     */
    private void loadActivities(final int activityType) {
        // Page number and a page size of 30 go both in the query string and in the JSON body. The
        // body also lists the current child's id in a one-element studentid array and adds
        // activity_type only when a single type is wanted.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("/api/infanttracking/activity/listactivity/")
                .append("?page=")
                .append(pageNumber)
                .append("&page_size=")
                .append(30);
        Map<String, String> params = new ArrayMap<>();
        JsonObject json = new JsonObject();
        // From page 2 on, current_id is sent even when lastItemId is still -1 because no activity
        // has been seen yet. When lastItemId is positive, the later put writes the same value
        // again.
        if (1 != pageNumber) {
            json.addProperty("current_id", String.valueOf(lastItemId));
        }
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(GlobalState.currentChild.getId());
        json.add("studentid", jsonArray);
        if (activityType != -100) {
            json.addProperty("activity_type", String.valueOf(activityType));
        }
        json.addProperty("page", String.valueOf(pageNumber));
        json.addProperty("page_size", String.valueOf(30));
        if (lastItemId > 0) {
            json.addProperty("current_id", String.valueOf(lastItemId));
        }
        // Results are only staged here; messageHandler builds the rows once the round is complete.
        HttpClient.postJson(stringBuffer.toString(), json, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
            @Override
            public void onFailure(int code, String msg, String responseBody) {
                // A failure still counts as an answer for the all (-100) and medication (3)
                // filters, so their round can still merge; for other filters nothing is posted.
                if (activityTypeFilter == -100) {
                    pendingResponses++;
                    if (pendingResponses == 3) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (activityTypeFilter == 3) {
                    pendingResponses++;
                    if (pendingResponses == 2) {
                        messageHandler.sendEmptyMessage(108);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

            @Override
            public ArrayList<ActivityItem> parseResponse(String responseBody) {
                // Records "count" and maps "results" to ActivityItem objects. A missing results
                // field or a parse error returns null, and onSuccess handles a null list the same
                // way as an empty one.
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(responseBody).getAsJsonObject();
                if (obj.has("count")) {
                    totalCount = obj.get("count").getAsInt();
                }
                ArrayList units = null;
                try {
                    if (obj.has("results")) {
                        List<ActivityItem> categorys = Arrays.asList(JsonUtils.fromJsonArray(obj.get("results").getAsJsonArray(), ActivityItem[].class));
                        units = new ArrayList<>(categorys);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                return units;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> response) {
                // An empty page still counts toward the round. For single-type filters other than
                // 3 and 5, it posts the merge at once, which also stops the refresh indicator.
                if (response == null || response.size() == 0) {//设置no data的情况
                    if (activityTypeFilter == -100) {
                        pendingResponses++;
                        if (pendingResponses == 3) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (activityTypeFilter == 3) {
                        pendingResponses++;
                        if (pendingResponses == 2) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (activityTypeFilter == 3 || activityTypeFilter == 5 || activityTypeFilter == -100) {

                    } else {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else {
                    noDataText.setVisibility(View.GONE);
                    // Pages accumulate in activityItems until the merge, and the last item's id
                    // becomes the cursor for the next activity page.
                    activityItems.addAll(response);
                    if (response.size() > 0) {
                        lastItemId = response.get(response.size() - 1).getId();
                    }
                    if (activityTypeFilter == -100) {
                        pendingResponses++;
                        if (pendingResponses == 3) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (activityTypeFilter == 3) {
                        pendingResponses++;
                        if (pendingResponses == 2) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (activityTypeFilter == 3 || activityTypeFilter == 5 || activityTypeFilter == -100) {

                    } else {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }

            }
        });
    }

    /**
     * Requests the next 30 moments for the current child, continuing after nextBatchCursor, and
     * passes the parsed response to handleMomentsResponse, which stages it and counts the answer.
     */
    private void loadMoments() {

        // With no network this returns after counting a response in "all" mode, so the merge
        // threshold of 3 can still be reached for this round.
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            if (activityTypeFilter == -100 && ++pendingResponses == 3) {
                messageHandler.sendEmptyMessage(107);
                messageHandler.sendEmptyMessage(1002);
            }
            return;
        }

        // Query keys: currentid only once a first batch has set the cursor (not -1), number fixed
        // at 30, and order from sortOrder.
        Map<String, String> params = new ArrayMap<String, String>();

        // set which cursor
        if (nextBatchCursor != -1)
            params.put("currentid", "" + nextBatchCursor);
        params.put("number", "30");
        params.put("order", "" + sortOrder);

        HttpClient.getWithParams(String.format("/api/student/%1$d/moments_video_v2/", GlobalState.currentChild.getId()), params, this,
                new HttpClient.ResponseCallback<NetworkBean.GetMomentRsp>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, String serverMessage) {
                        // 请求出现错误
                        pendingResponses++;
                        // Failures are counted whatever the filter. The round merges on the third
                        // answer, or at once when only moments are shown (filter 5).
                        if (pendingResponses == 3 || activityTypeFilter == 5) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    }

                    @Override
                    public NetworkBean.GetMomentRsp parseResponse(String responseBody) {
                        // 数据解析
                        NetworkBean.GetMomentRsp rsp = JsonUtils.fromJson(responseBody, NetworkBean.GetMomentRsp.class);
                        // With status 1, the three permission values are saved as booleans (true
                        // when the value is 1) and mirrored into GlobalState.isLoggedIn, isOffline
                        // and isSyncing. Any other status leaves the earlier values in place.
                        if (rsp != null && rsp.status == 1) {
                            PrefsUtil.putBoolean("Properties_Canreply", rsp.canReply == 1);
                            PrefsUtil.putBoolean("Properties_Canshare", rsp.canShare == 1);
                            GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply");
                            GlobalState.isOffline = PrefsUtil.getBoolean("Properties_Canshare");

                            PrefsUtil.putBoolean("Properties_allowDownload", rsp.allowDownload == 1);
                            GlobalState.isSyncing = PrefsUtil.getBoolean("Properties_allowDownload");
                        }
                        return rsp;
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetMomentRsp response) {
                        // A null response makes handleMomentsResponse return before counting, so
                        // such an answer adds nothing to pendingResponses.
                        handleMomentsResponse(response);
                    }
                });
    }


    /**
     * 获取喂药记录
     */
    private void loadMedicineRecords() {
        // Fetches page pageNumber of this child's medication records, 30 per page. They take part
        // only in the all (-100) and medication (3) rounds.
        HttpClient.get("/api/medication/medication_request/" + GlobalState.currentChild.getId() + "/show_record_for_activity/?\"page\"=" + pageNumber + "&\"limit\"=" + 30, this, new HttpClient.ResponseCallback<List<NewMedicineAct.DataBean>>() {
            @Override
            public void onFailure(int statusCode, String errorMessage, String serverMessage) {
                if (activityTypeFilter == -100) {
                    pendingResponses++;
                    if (pendingResponses == 3) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (activityTypeFilter == 3) {
                    pendingResponses++;
                    if (pendingResponses == 2) {
                        messageHandler.sendEmptyMessage(108);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

            @Override
            public List<NewMedicineAct.DataBean> parseResponse(String responseBody) {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(responseBody).getAsJsonObject();
                // Returns the data array only when status is 1. Any other status gives null, which
                // onSuccess handles like an empty list.
                if (obj.has("status") && obj.get("status").getAsInt() == 1) {
                    List<NewMedicineAct.DataBean> categorys = Arrays.asList(JsonUtils.fromJsonArray(obj.get("data").getAsJsonArray(), NewMedicineAct.DataBean[].class));
                    return categorys;
                }
                return null;
            }

            @Override
            public void onSuccess(List<NewMedicineAct.DataBean> response) {

                // While a reload is pending, rows left in pendingItems are dropped before this
                // answer is counted.
                if (needsRefresh) {
                    // 如果是刷新，清空缓存
                    pendingItems.clear();
                }
                // An empty or null list still counts as an answer, so the round can complete even
                // without medication data.
                if (response == null || response.size() == 0) {//设置no data的情况

                    if (activityTypeFilter == -100) {
                        pendingResponses++;
                        if (pendingResponses == 3) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (activityTypeFilter == 3) {
                        pendingResponses++;
                        if (pendingResponses == 2) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (activityTypeFilter == 3 || activityTypeFilter == 5 || activityTypeFilter == -100) {

                    } else {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }

                } else {
                    if (response != null) {
                        // Records accumulate in medicineRecords until the merge turns them into
                        // type-6 rows.
                        medicineRecords.addAll(response);
                        if (activityTypeFilter == -100) {
                            pendingResponses++;
                            if (pendingResponses == 3) {
                                messageHandler.sendEmptyMessage(107);
                                messageHandler.sendEmptyMessage(1002);
                            }
                        } else if (activityTypeFilter == 3) {
                            pendingResponses++;
                            if (pendingResponses == 2) {
                                messageHandler.sendEmptyMessage(108);
                                messageHandler.sendEmptyMessage(1002);
                            }
                        } else if (activityTypeFilter == 3 || activityTypeFilter == 5 || activityTypeFilter == -100) {

                        } else {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    }
                }
            }
        });

    }

    /**
     * 显示活动动态
     *
     * @param response
     */
    private void handleMomentsResponse(NetworkBean.GetMomentRsp response) {
        if (response == null) {
            return;
        }
        // The staging list is replaced, not appended to, so only the latest moments response waits
        // for the merge.
        if (momentList.size() > 0) {
            momentList.clear();
        }
        if (response.status == 1) {
            // A non-1 status or an empty photo array stages nothing and keeps the cursor, but the
            // answer is still counted below.
            if (response.photos != null && response.photos.length != 0) {

                ArrayList<Moments> arrayList = new ArrayList<>();
                for (NetworkBean.Moment moment : response.photos) {
                    Moments moments = new Moments();
                    moments.setApproved_date(moment.approved_date);
                    moments.setAvatar(moment.avatar);
                    moments.setBack_date(moment.back_date);
                    moments.setBatchId(moment.batch_id);

                    ArrayList<MomentPhotos> templst = new ArrayList<MomentPhotos>();
                    ArrayList<Integer> students = new ArrayList<Integer>();
                    // uploaded_photos must be non-null, and every photo needs a center_tag, whose
                    // name fields are read without a null check.
                    for (NetworkBean.MomentPhoto photo : moment.uploaded_photos) {
                        MomentPhotos momentPhotos = new MomentPhotos();
                        momentPhotos.setCaption(photo.caption);
                        momentPhotos.setComments(photo.comments);
                        momentPhotos.setLocation(photo.location);
                        momentPhotos.setPhoto(photo.photo);
                        momentPhotos.setTakendate(photo.takendate);
                        momentPhotos.setThumb(photo.thumb);
                        templst.add(momentPhotos);
                        momentPhotos.setName_en(photo.center_tag.name_en);
                        momentPhotos.setName_other(photo.center_tag.name_other);
                        // students collects the ids of the photos in this batch.
                        students.add(photo.id);
                    }
                    moments.setStudents(students);
                    moments.setBatch_id(moment.batch_id);
                    moments.setValidated_by_parent(moment.validated_by_parent);
                    moments.setBatch_number(moment.batch_number);
                    moments.setpList(templst);
                    moments.setComAndObse(moment.comments_and_observations);
                    if (!StringUtils2.isEmpty(moment.owner_nickname))
                        moments.setOwnerName(moment.owner_nickname);
                    else
                        moments.setOwnerName(moment.owner_name);
                    moments.setPublishAt(moment.publish_at);
                    moments.setCommentsCount(moment.comments_count);
                    moments.setTimestamp(moment.timestamp);
                    moments.setPraised(moment.is_praised == 1);
                    moments.setPraisesCount(moment.praise_count);
                    moments.setHumanizeEn(moment.publish_at_humanize_en);
                    moments.setHumanizeZh(moment.publish_at_humanize_zh);
                    moments.setVersion(moment.version);
                    arrayList.add(moments);
                }
                momentList.addAll(arrayList);
                // The last moment's batch id becomes the cursor for the next moments request.
                nextBatchCursor = momentList.get(momentList.size() - 1).getBatchId();
            }
        }
        LogUtil.debug("zkf currentSelectedActivityType:" + activityTypeFilter);
        // In the all filter this is one of three answers. With filter 5 the moments alone complete
        // the round, and other filters do not count it.
        if (activityTypeFilter == -100) {
            pendingResponses++;
            if (pendingResponses == 3) {
                messageHandler.sendEmptyMessage(107);
                messageHandler.sendEmptyMessage(1002);
            }
        } else if (activityTypeFilter == 5) {
            LogUtil.debug("zkf ACTIVITY_TYPE_PIC");
            messageHandler.sendEmptyMessage(107);
            messageHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The upload queue is rechecked on every resume. That restarts the banner animation and
        // hands any still-queued photos to RecordUploadService again.
        checkPhotoUploadQueue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 comes from openComments. moment_id is read as a long and narrowed to int,
        // then compared with each row's batch id. The first match gets the returned comments list
        // and its size, and only that row is redrawn.
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                int batchId = (int) extras.getLong("moment_id");
                ArrayList comments = (ArrayList) extras.getSerializable("comments_list");
                for (int i = 0; i < monentItems.size(); i++) {
                    MonentItem monentItem = monentItems.get(i);
                    if (monentItem.getBanchid() == batchId) {
                        monentItem.setcList(comments);
                        monentItem.setCommentsCount(comments.size());
                        refreshItemAt(i);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Sends the whole row as a Serializable under moment_comment; the result returns to
     * onActivityResult under request code 4.
     */
    public void openComments(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("moment_comment", monentItems.get(position));
        Intent intent = new Intent(activity, MomentCommentsActivity.class);
        intent.putExtra("monent_common_all", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    /**
     * 初始化活动类别筛选
     */
    private void initActivityTypeFilter() {
        // Labels in display order; position 0 (all) is also where onNothingSelected falls back to.
        typeLabelIds.add(R.string.txt_activity_type_all);
        typeLabelIds.add(R.string.txt_infant_menu_camera);
        typeLabelIds.add(R.string.txt_activity_type_food);
        typeLabelIds.add(R.string.txt_activity_type_nap);
        typeLabelIds.add(R.string.txt_activity_type_potty);
        typeLabelIds.add(R.string.txt_activity_type_medication);
        // The daily report entry is added only when GlobalState.lastError is non-empty.
        if (!StringUtils2.isEmpty(GlobalState.lastError)) {
            typeLabelIds.add(R.string.string_daily_report);
        }

        spActivityType.setAdapter(typeAdapter);
        // The spinner height is cached in preferences. When nothing is cached (0), a pre-draw
        // listener posts a measurement. The offset below uses the value read now, so a newly
        // measured height takes effect only the next time this method runs.
        spinnerDropDownHeight = PrefsUtil.getInt("common_span_height");
        if (spinnerDropDownHeight == 0) {
            spActivityType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The flag stops further posts once a measurement has run. The listener stays
                    // registered and returns true, so drawing always proceeds.
                    if (!spinnerHeightMeasured) {
                        spActivityType.post(new Runnable() {
                            @Override
                            public void run() {
                                spinnerDropDownHeight = spActivityType.getHeight();
                                PrefsUtil.putInt("common_span_height", spActivityType.getHeight());
                                spinnerHeightMeasured = true;
                            }
                        });
                    }
                    return true;
                }
            });
        }
        spActivityType.setDropDownVerticalOffset(spinnerDropDownHeight);
        spActivityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch is on the string id, so entries can be reordered without changing
                // behavior. Each case returns early when its filter is already active, so
                // reselecting the same entry does not reload.
                int stringId = typeLabelIds.get(position);
                switch (stringId) {
                    case R.string.string_daily_report:
                        if (activityTypeFilter == 4) {
                            return;
                        }

                        // 重新加载数据
                        activityTypeFilter = 4;
                        refreshLayout.setRefreshing(true);
                        needsRefresh = true;
                        resetPaging();
                        loadActivities(4);
                        break;
                    case R.string.txt_activity_type_all:
                        if (activityTypeFilter == -100) {
                            return;
                        }

                        // 重新加载数据
                        activityTypeFilter = -100;
                        refreshLayout.setRefreshing(true);
                        needsRefresh = true;
                        resetPaging();
                        // The all filter starts all three loaders; the round merges on the third
                        // answer.
                        loadActivities(-100);
                        loadMoments();
                        loadMedicineRecords();
                        break;
                    case R.string.txt_infant_menu_camera:
                        if (activityTypeFilter == 5) {
                            return;
                        }

                        // 重新加载数据
                        activityTypeFilter = 5;
                        refreshLayout.setRefreshing(true);
                        needsRefresh = true;
                        resetPaging();
                        // Only moments are loaded, and handleMomentsResponse merges as soon as
                        // that single answer arrives.
                        loadMoments();
                        messageHandler.sendEmptyMessage(1010);
                        break;
                    case R.string.txt_activity_type_nap:
                        if (activityTypeFilter == 1) {
                            return;
                        }

                        // 重新加载数据
                        activityTypeFilter = 1;
                        refreshLayout.setRefreshing(true);
                        needsRefresh = true;
                        resetPaging();
                        loadActivities(1);
                        break;
                    case R.string.txt_activity_type_potty:
                        if (activityTypeFilter == 2) {
                            return;
                        }

                        // 重新加载数据
                        activityTypeFilter = 2;
                        refreshLayout.setRefreshing(true);
                        needsRefresh = true;
                        resetPaging();
                        loadActivities(2);
                        break;
                    case R.string.txt_activity_type_food:
                        if (activityTypeFilter == 0) {
                            return;
                        }

                        // 重新加载数据
                        activityTypeFilter = 0;
                        refreshLayout.setRefreshing(true);
                        needsRefresh = true;
                        resetPaging();
                        loadActivities(0);
                        break;
                    case R.string.txt_activity_type_medication:
                        if (activityTypeFilter == 3) {
                            return;
                        }

                        // 重新加载数据
                        activityTypeFilter = 3;
                        refreshLayout.setRefreshing(true);
                        needsRefresh = true;
                        resetPaging();
                        // Medication loads type-3 activities and medication records; the second of
                        // those two answers posts 108.
                        loadActivities(3);
                        loadMedicineRecords();
                        messageHandler.sendEmptyMessage(1010);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to position 0, the all filter.
                spActivityType.setSelection(0);
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The receiver is registered on the host activity here and removed in onDetach, so each
        // attach is matched by one unregister. From Android 13 (API 33, TIRAMISU) the overload
        // that takes an export flag is used.
        IntentFilter filter = new IntentFilter();
        filter.addAction("chang_child");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(childChangeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(childChangeReceiver, filter);
        }
    }


    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        super.onChildChangedEvent(event);
        // Reload for the newly selected child. needsRefresh makes the merge replace the list, and
        // 1007 resets paging before requesting.
        needsRefresh = true;
        refreshLayout.setRefreshing(true);
        messageHandler.sendEmptyMessage(1007);
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.diibear.teacher.send_student_id");
        intentFilter.addAction("com.diibear.teacher.refresh");
    }

    @Override
    public void onDestroy() {
        // Stops the rotation loop so no tick touches the image after the fragment is destroyed.
        animationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        getActivity().unregisterReceiver(childChangeReceiver);
    }

    /**
     * Delivered on the main thread. Any event shows the banner. Status 2 updates the progress of
     * the matching queued photo, status 1 marks one upload as finished, and other statuses do
     * nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        String uuid = event.getUuid();
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        switch (event.getStatus()) {
            case 2://更新进度
                int size = uploadingPhotos.size();
                // Searches from the end and stops at the first uuid match; a uuid that is not in
                // the queue changes nothing.
                for (int i = size - 1; i >= 0; i--) {
                    RecordUploadPhoto recordUploadPhoto = uploadingPhotos.get(i);
                    if (recordUploadPhoto.getUuid().equals(uuid)) {
                        recordUploadPhoto.setFailed(false);
                        int progress = event.getProgress();
                        recordUploadPhoto.setProgress(progress);
                        break;
                    }
                }
                break;
            case 1:
                for (int i = uploadingPhotos.size() - 1; i >= 0; i--) {
                    if (uploadingPhotos.get(i).getUuid().equals(uuid)) {
                        uploadingPhotos.remove(i);
                        break;
                    }
                }
                // The done count rises on every completion event, even when its uuid was not
                // found. With three photos queued the banner reads 1 /3, then 2 /3; after the
                // third event the queue is empty, the banner hides and the list reloads.
                uploadPhotoDone++;
                textUploadCurrent.setText(String.valueOf(uploadPhotoDone));
                textUploadAll.setText("/" + String.valueOf(uploadPhotoTotal));
                // The list reloads only when the uploading queue is empty; finished entries are
                // removed from it above.
                if (uploadingPhotos.size() == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    needsRefresh = true;
                    refreshLayout.setRefreshing(true);
                    messageHandler.sendEmptyMessage(1007);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否有需要上传的图片
     */
    private synchronized void checkPhotoUploadQueue() {
        // Removing before sending keeps exactly one rotation loop alive however often this method
        // runs.
        animationHandler.removeMessages(1);
        animationHandler.sendEmptyMessage(1);
        List<RecordUploadPhoto> unignoreRecordUploadPhotos = null;
        try {
            // daoManager is assigned in initViews, which must have run before this call. A query
            // error is printed and then handled like an empty queue.
            unignoreRecordUploadPhotos = daoManager.queryRecordPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With nothing pending, the banner is hidden and no service is started.
        if (unignoreRecordUploadPhotos == null || unignoreRecordUploadPhotos.size() == 0) {
            linear_photo_list_upload.setVisibility(View.GONE);
            return;
        }
        //过滤已经在上传的图片
        for (RecordUploadPhoto photo : unignoreRecordUploadPhotos) {
            // Photos whose local file no longer exists are skipped, and a uuid already in
            // uploadingPhotos is not added twice, so repeated checks never duplicate entries in
            // this list.
            if (!new File(photo.getPhotoUri()).exists()) {
                continue;
            }
            boolean ignore = false;
            for (RecordUploadPhoto uploadingPhoto : uploadingPhotos) {
                if (uploadingPhoto.getUuid().equals(photo.getUuid())) {
                    ignore = true;
                    break;
                }
            }
            if (!ignore) {
                uploadingPhotos.add(photo);
            }
        }
        if (uploadingPhotos.size() > 0) {
            // The full queue, including photos handed over by earlier checks, is sent to
            // RecordUploadService each time.
            Intent intent = new Intent(activity, RecordUploadService.class);
            intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadingPhotos);
            activity.startService(intent);
        }
        // The total is taken after merging new photos into the queue and stays the banner's
        // denominator until the next check.
        uploadPhotoTotal = uploadingPhotos.size();
    }

    /**
     * widget init
     */
    protected void initViews() {
        daoManager = DAOManager.getInstance(activity);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        // Pull-to-refresh resets paging and reloads by filter. Unlike messages 101 and 1007, it
        // also handles filter 3 by loading both activities and medication records.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needsRefresh = true;

                resetPaging();
                if (activityTypeFilter == -100) {
                    loadMoments();
                    loadActivities(activityTypeFilter);
                    loadMedicineRecords();
                } else if (activityTypeFilter == 5) {
                    loadMoments();
                } else if (activityTypeFilter == 3) {
                    loadActivities(activityTypeFilter);
                    loadMedicineRecords();
                } else {
                    loadActivities(activityTypeFilter);
                }
            }
        });
        LogUtil.debug("zkf setLayoutManager");
        // The scroll listener and the header click handler cast this manager to
        // LinearLayoutManager, so any replacement must keep that type.
        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvActivityList.setAdapter(adapter);
        stickyDecoration = new StickyRecyclerHeadersDecoration(adapter);
        rvActivityList.addItemDecoration(stickyDecoration);
        // notifyDataSetChanged reaches onChanged, where cached headers are dropped so the sticky
        // dates match the new rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyDecoration.invalidateHeaders();
            }
        });
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
        rvActivityList.addOnScrollListener(new MomentScrollListener(this, layoutManager));
        // Row clicks: moments (type 5) open comments, medication rows (type 6) open the detail
        // screen with their request id, and other types do nothing.
        adapter.setCallback(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (5 == monentItems.get(position).getType()) {
                    openComments(position);
                } else if (6 == monentItems.get(position).getType()) {
                    Intent intent = new Intent(activity, MedicineDetailActivity.class);
                    intent.putExtra("id", monentItems.get(position).getMedication_request_id());
                    startActivity(intent);
                }
            }
        });
        adapter.setPraiseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the view tag R.id.tag_prise, and togglePraise uses it
                // to index monentItems.
                int position = (int) v.getTag(R.id.tag_prise);
                switch (v.getId()) {
                    case R.id.image_parise:
                        togglePraise(position);
                        break;
                }
            }
        });
        adapter.setPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object pTag = v.getTag(R.id.tag_position);
                Object iTag = v.getTag(R.id.tag_index);
                // Both tags must be Integers, and both indexes must fall inside the row list and
                // its photo list, before anything opens.
                if (pTag != null && iTag != null && (pTag instanceof Integer && iTag instanceof Integer)) {
                    int p = (int) pTag;
                    int i = (int) iTag;
                    if (p > monentItems.size() - 1 || p < 0) {
                        return;
                    }
                    MonentItem item = monentItems.get(p);
                    if (item == null) return;
                    List<MomentPhotos> photoList = item.getMonentPhotos();
                    if (photoList == null) return;
                    if (i > photoList.size() - 1 || i < 0) {
                        return;
                    }
                    // A row counts as video when its first photo URL contains "mp4"; the player
                    // then always gets that first entry, whatever index was tapped.
                    if (photoList.get(0).getPhoto().contains("mp4")) {
                        Intent intent = new Intent(activity, VideoPlayActivity.class);
                        intent.putExtra("videoPath", photoList.get(0).getPhoto());
                        intent.putExtra("thumePath", photoList.get(0).getThumb());
                        intent.putExtra("theme", "");
                        intent.putExtra("desc", photoList.get(0).getComments());
                        activity.startActivity(intent);
                    } else {

                        Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", i);
                        // Rows built by the merge always store an ArrayList of MomentPhotos, which
                        // this cast depends on.
                        bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) photoList);
                        bundle.putBoolean("hide_text", true);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        final StickyRecyclerHeadersTouchListener listener = new StickyRecyclerHeadersTouchListener(rvActivityList, stickyDecoration);
        listener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View view, int position, long headerId) {
                // When position is 0 the first visible row stands in. The day is the first ten
                // characters of that row's date, the yyyy-MM-dd part.
                int p = ((LinearLayoutManager) rvActivityList.getLayoutManager()).findFirstVisibleItemPosition();
                if (position == 0) {
                    position = p;
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.txt_infant_report));
                //动作种类：进餐，睡眠，如厕
                String day = monentItems.get(position).getDate().substring(0, 10);
                StringBuffer sleepTotalTime = new StringBuffer();
                StringBuffer pottyTypeString = new StringBuffer();
                StringBuffer message = new StringBuffer();
                StringBuffer latestNap = new StringBuffer();
                long millisSecond = 0;
                // The summary scans every loaded row whose date contains that day, so rows on
                // pages not yet loaded are left out of the counts.
                boolean hasEat = false, hasSleep = false, isFirstSleep = true, isFirstPotty = true, hasPotty = false;
                String lastNapTime = null;
                int diaperCount = 0, diaperBMCount = 0, pottyCount = 0, accidentCount = 0, diaperWetCount = 0,
                        diaperPeeCount = 0, pottyPeeCount = 0, pottyBMCount = 0, accidentPeeCount = 0, accidentBmCount = 0;
                for (MonentItem item : monentItems) {
                    if (item.getDate().contains(day)) {
                        LogUtil.debug("compare:" + item.getDate() + "。。。" + day);
                        switch (item.getType()) {
                            case 0:
                                hasEat = true;
                                // amountType 0 is a food entry, with foodAmount 0 to 3 mapped to
                                // its four labels; any other amountType is a bottle entry.
                                if (item.getAmountType() == 0) {
                                    // Characters 11 to 16 of the date are the HH:mm part of a
                                    // yyyy-MM-dd HH:mm or yyyy-MM-ddTHH:mm value.
                                    message.append(item.getDate().substring(11, 16));
                                    message.append(getString(R.string.txt_infant_food_single_choice_food) + ":");
                                    switch (item.getFoodAmount()) {
                                        case 0:
                                            message.append(getString(R.string.txt_infant_food_choice_all));
                                            message.append("\n");
                                            break;
                                        case 1:
                                            message.append(getString(R.string.txt_infant_food_choice_most));
                                            message.append("\n");
                                            break;
                                        case 2:
                                            message.append(getString(R.string.txt_infant_food_choice_some));
                                            message.append("\n");
                                            break;
                                        case 3:
                                            message.append(getString(R.string.txt_infant_food_choice_none));
                                            message.append("\n");
                                            break;
                                    }
                                } else {
                                    message.append(item.getDate().substring(11, 16));
                                    message.append(getString(R.string.txt_infant_food_single_choice_bottle) + ":");
                                    // The bottle amount is cut at the first "."; for example
                                    // "120.00" gives "120ml". An amount with no dot is used whole.
                                    String bottleAmount = item.getBottleAmount();
                                    int dotIndex = bottleAmount.indexOf(".");
                                    message.append((dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount) + "ml");
                                    message.append("\n");
                                }
                                break;
                            case 1:
                                hasSleep = true;
                                String beginHhmm = item.getDate();
                                String endHhmm = item.getEndTime();
                                // Only the first nap met whose end time has at least 16 characters
                                // sets lastNapTime. Rows within a page are sorted newest first, so
                                // within a page this is the latest nap.
                                if (isFirstSleep) {
                                    if (endHhmm != null && endHhmm.length() >= 16) {
                                        lastNapTime = endHhmm.substring(11, 16);
                                        isFirstSleep = false;
                                    }
                                }
                                // Durations are summed in milliseconds after turning "T" into a
                                // space and cutting to minutes; a nap from 12:30 to 14:15 adds
                                // 6,300,000.
                                if (beginHhmm != null && endHhmm != null && endHhmm.length() >= 16) {
                                    String realBeginHhmm = beginHhmm.replace("T", " ").substring(0, 16);
                                    String realEndHhmm = endHhmm.replace("T", " ").substring(0, 16);
                                    millisSecond += getTimeDifference(realBeginHhmm, realEndHhmm);
                                }
                                break;
                            case 2:
                                hasPotty = true;
                                // pottyTypeString starts over for every potty row. latestNap,
                                // built only for the first potty row, is appended to it at the
                                // end.
                                pottyTypeString = new StringBuffer();
                                builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
                                // The first potty row met becomes the last-change line, built the
                                // same way for types 0, 1 and 2. It is the last-report label, then
                                // its stub labels joined by commas with the trailing comma cut,
                                // then its HH:mm. Stubs 0 and 1 give the wet label, a comma and
                                // the BM label. With no stub from 0 to 4, the generic diaper label
                                // is used.
                                if (isFirstPotty) {
                                    StringBuffer lastDiaper = new StringBuffer();
                                    switch (item.getPottyType()) {
                                        case 0:
                                            for (Integer pottyType : item.getPottyStubList()) {
                                                if (pottyType == 0) {
                                                    lastDiaper.append(getResources()
                                                            .getString(R.string.txt_infant_toilet_deaper_wet));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 1) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 2) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 3) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 4) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    lastDiaper.append(",");
                                                }
                                            }
                                            if (lastDiaper.toString() == null
                                                    || lastDiaper.toString().equals("")) {
                                                latestNap.append(getResources().getString(R.string.txt_infant_report_last));
                                                latestNap.append("'");
                                                latestNap.append(getResources()
                                                        .getString(R.string.txt_infant_toilet_diaper));
                                                latestNap.append("'");
                                                latestNap.append(item.getDate().substring(11, 16));
                                            } else {
                                                latestNap.append(getResources().getString(R.string.txt_infant_report_last));
                                                latestNap.append("'");
                                                latestNap.append(lastDiaper.toString()
                                                        .substring(0, lastDiaper.lastIndexOf(",")));
                                                latestNap.append("'");
                                                latestNap.append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 1:
                                            for (Integer pottyType : item.getPottyStubList()) {
                                                if (pottyType == 0) {
                                                    lastDiaper.append(getResources()
                                                            .getString(R.string.txt_infant_toilet_deaper_wet));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 1) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 2) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 3) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 4) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    lastDiaper.append(",");
                                                }
                                            }
                                            if (lastDiaper.toString() == null
                                                    || lastDiaper.toString().equals("")) {
                                                latestNap.append(getResources().getString(R.string.txt_infant_report_last));
                                                latestNap.append("'");
                                                latestNap.append(getResources()
                                                        .getString(R.string.txt_infant_toilet_diaper));
                                                latestNap.append("'");
                                                latestNap.append(item.getDate().substring(11, 16));
                                            } else {
                                                latestNap.append(getResources().getString(R.string.txt_infant_report_last));
                                                latestNap.append("'");
                                                latestNap.append(lastDiaper.toString()
                                                        .substring(0, lastDiaper.lastIndexOf(",")));
                                                latestNap.append("'");
                                                latestNap.append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 2:
                                            for (Integer pottyType : item.getPottyStubList()) {
                                                if (pottyType == 0) {
                                                    lastDiaper.append(getResources()
                                                            .getString(R.string.txt_infant_toilet_deaper_wet));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 1) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 2) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 3) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    lastDiaper.append(",");
                                                } else if (pottyType == 4) {
                                                    lastDiaper.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    lastDiaper.append(",");
                                                }
                                            }
                                            if (lastDiaper.toString() == null
                                                    || lastDiaper.toString().equals("")) {
                                                latestNap.append(getResources().getString(R.string.txt_infant_report_last));
                                                latestNap.append("'");
                                                latestNap.append(getResources()
                                                        .getString(R.string.txt_infant_toilet_diaper));
                                                latestNap.append("'");
                                                latestNap.append(item.getDate().substring(11, 16));
                                            } else {
                                                latestNap.append(getResources().getString(R.string.txt_infant_report_last));
                                                latestNap.append("'");
                                                latestNap.append(lastDiaper.toString()
                                                        .substring(0, lastDiaper.lastIndexOf(",")));
                                                latestNap.append("'");
                                                latestNap.append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                    }
                                    isFirstPotty = false;
                                }
                                // Per-kind counters: potty type 0 counts diapers, 1 potty visits,
                                // 2 accidents. Stub 0 adds to wet (diapers only), 1 to BM and 3 to
                                // pee.
                                switch (item.getPottyType()) {
                                    case 0:
                                        diaperCount++;
                                        for (Integer pottyType : item.getPottyStubList()) {
                                            if (pottyType == 0) {
                                                diaperWetCount++;
                                            }
                                            if (1 == pottyType) {
                                                diaperBMCount++;
                                            }
                                            if (3 == pottyType) {
                                                diaperPeeCount++;
                                            }
                                        }

                                        break;
                                    case 1:
                                        pottyCount++;
                                        for (Integer pottyType : item.getPottyStubList()) {
                                            if (3 == pottyType) {
                                                pottyPeeCount++;
                                            }
                                            if (1 == pottyType) {
                                                pottyBMCount++;
                                            }
                                        }
                                        break;
                                    case 2:
                                        accidentCount++;
                                        for (Integer pottyType : item.getPottyStubList()) {
                                            if (3 == pottyType) {
                                                accidentPeeCount++;
                                            }
                                            if (1 == pottyType) {
                                                accidentBmCount++;
                                            }
                                        }
                                        break;
                                }
                                break;

                        }
                    }
                }
                // Splits the sleep total into whole hours and leftover minutes: 6,300,000 ms gives
                // 1 hour and 105 - 60 = 45 minutes.
                long hours = millisSecond / (1000 * 60 * 60);
                long minutes = (millisSecond / (1000 * 60)) - 60 * hours;
                if (hasEat) {
                    builder.setFoodText(message.toString());
                }
                // Sleep text appears only if some nap that day had an end time, since lastNapTime
                // stays null otherwise.
                if (hasSleep && lastNapTime != null) {
                    builder.setSleepText(sleepTotalTime.append(getString(R.string.txt_infant_total))
                            .append(String.valueOf(hours))
                            .append(getResources().getString(R.string.txt_infant_report_hour))
                            .append(String.valueOf(minutes))
                            .append(getResources().getString(R.string.txt_infant_report_min))
                            .append("\n")
                            .append(getResources().getString(R.string.txt_infant_report_lastwakeup))
                            .append(String.valueOf(lastNapTime)).toString());
                }
                if (hasPotty) {
                    // Diaper line: wet and BM counts when either is non-zero. With diapers but
                    // neither, it falls back to the pee count. Each category line ends with a
                    // newline.
                    if (diaperCount > 0 && (diaperBMCount > 0 || diaperWetCount > 0)) {
                        pottyTypeString.append(getResources().getString(R.string.txt_infant_toilet_diaper)
                                + ":");
                        if (diaperWetCount > 0) {
                            pottyTypeString.append(String.valueOf(diaperWetCount));
                            pottyTypeString.append(getResources().getString(R.string.txt_infant_total));
                            pottyTypeString.append(" ");
                            pottyTypeString.append(getResources()
                                    .getString(R.string.txt_infant_toilet_deaper_wet));

                            if (diaperBMCount > 0) {
                                pottyTypeString.append(",");
                            }
                        }
                        if (diaperBMCount > 0) {
                            pottyTypeString.append(String.valueOf(diaperBMCount));
                            pottyTypeString.append(getResources().getString(R.string.txt_infant_total));
                            pottyTypeString.append(" ");
                            pottyTypeString.append(getResources()
                                    .getString(R.string.txt_infant_toilet_potty_bm));
                            pottyTypeString.append("\n");
                        } else {
                            pottyTypeString.append("\n");
                        }
                    } else if (diaperCount > 0 && (diaperBMCount <= 0 && diaperWetCount <= 0)) {
                        pottyTypeString.append(getResources().getString(R.string.txt_infant_toilet_diaper)
                                + ":");
                        if (diaperPeeCount > 0) {
                            pottyTypeString.append(String.valueOf(diaperPeeCount));
                            pottyTypeString.append(getResources().getString(R.string.txt_infant_total));
                            pottyTypeString.append(" ");
                            pottyTypeString.append(getResources()
                                    .getString(R.string.txt_infant_toilet_potty_pee));
                            if (diaperWetCount > 0) {
                                pottyTypeString.append(",");
                            }
                        }
                        if (diaperWetCount > 0) {
                            pottyTypeString.append(String.valueOf(diaperWetCount));
                            pottyTypeString.append(getResources().getString(R.string.txt_infant_total));
                            pottyTypeString.append("   ");
                            pottyTypeString.append(getResources()
                                    .getString(R.string.txt_infant_toilet_deaper_wet));
                            pottyTypeString.append("\n");
                        } else {
                            pottyTypeString.append("\n");
                        }
                    }
                    // Potty and accident lines appear only when they have a pee or BM count;
                    // within a line the counts are separated by a comma.
                    if (pottyCount > 0 && (pottyPeeCount > 0 || pottyBMCount > 0)) {
                        pottyTypeString.append(getResources()
                                .getString(R.string.txt_infant_toilet_potty) + ":");
                        if (pottyPeeCount > 0) {
                            pottyTypeString.append(String.valueOf(pottyPeeCount));
                            pottyTypeString.append(getResources().getString(R.string.txt_infant_total));
                            pottyTypeString.append(" ");
                            pottyTypeString.append(getResources()
                                    .getString(R.string.txt_infant_toilet_potty_pee));
                            if (pottyBMCount > 0) {
                                pottyTypeString.append(",");
                            }
                        }
                        if (pottyBMCount > 0) {
                            pottyTypeString.append(String.valueOf(pottyBMCount));
                            pottyTypeString.append(getResources().getString(R.string.txt_infant_total));
                            pottyTypeString.append(" ");
                            pottyTypeString.append(getResources()
                                    .getString(R.string.txt_infant_toilet_potty_bm));
                            pottyTypeString.append("\n");
                        } else {
                            pottyTypeString.append("\n");
                        }
                    }
                    if (accidentCount > 0 && (accidentPeeCount > 0 || accidentBmCount > 0)) {
                        pottyTypeString.append(getResources()
                                .getString(R.string.txt_infant_toilet_accident) + ":");
                        if (accidentPeeCount > 0) {
                            pottyTypeString.append(String.valueOf(accidentPeeCount));
                            pottyTypeString.append(getResources().getString(R.string.txt_infant_total));
                            pottyTypeString.append(" ");
                            pottyTypeString.append(getResources()
                                    .getString(R.string.txt_infant_toilet_potty_pee));
                            if (accidentBmCount > 0) {
                                pottyTypeString.append(",");
                            }
                        }
                        if (accidentBmCount > 0) {
                            pottyTypeString.append(String.valueOf(accidentBmCount));
                            pottyTypeString.append(getResources().getString(R.string.txt_infant_total));
                            pottyTypeString.append(" ");
                            pottyTypeString.append(getResources()
                                    .getString(R.string.txt_infant_toilet_potty_bm));
                            pottyTypeString.append("\n");
                        } else {
                            pottyTypeString.append("\n");
                        }
                    }
                    // The last-change line from the first potty row follows the counts.
                    builder.setPottyText(pottyTypeString.append(latestNap).toString());
                }

                // 创建自定义样式的Dialog
                builder.setPositiveButton(R.string.close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // The dialog offers only a close button, which dismisses it.
                builder.create().show();

                switch (view.getId()) {
                    case R.id.child_report:
                        Toast.makeText(activity, "click," + position, Toast.LENGTH_SHORT);
                        break;
                    case R.id.textview_report:
                        Toast.makeText(activity, "click1" + position, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
        rvActivityList.addOnItemTouchListener(listener);
    }

    /**
     * Redraws one row, or every row when given a negative index; comment results and praise
     * updates call it.
     */
    private void refreshItemAt(int i) {
        if (i < 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(i);
        }
        if (monentItems != null) {
            momentList.size();
        }

    }

    /**
     * Advances pageNumber and requests the next page for the current filter. Moments continue from
     * nextBatchCursor and activities from lastItemId, both left by the previous round.
     * Package-private so MomentScrollListener can call it.
     */
    final void loadNextPage() {
        pageNumber++;
        if (activityTypeFilter == -100) {
            loadMoments();
            loadActivities(activityTypeFilter);
            loadMedicineRecords();
        } else if (activityTypeFilter == 5) {
            loadMoments();
        } else {
            loadActivities(activityTypeFilter);
        }
    }

    /**
     * Rewinds every cursor to the first page and drops staged moments, but leaves monentItems
     * alone; callers set needsRefresh so the next merge clears the list.
     */
    private void resetPaging() {
        lastItemId = -1;
        lastListSize = 0;
        nextBatchCursor = -1;
        momentList.clear();
        pageNumber = 1;
    }

    /**
     * Sorts only the rows of the current merge, newest first, then notifies the adapter and posts
     * 1011 for the empty-state check. The merge cases call it before appending those rows to
     * monentItems.
     */
    private synchronized void sortAndNotifyInserted(int itemCount, int sourceCount) {
        Collections.sort(pendingItems, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem a, MonentItem b) {
                long first = 0;
                long last = 0;
                String f = "";
                String l = "";
                // Dates are compared as yyyyMMddHHmm numbers: dashes, colons, T, Z and spaces are
                // removed and the first 12 digits parsed. A yyyy-MM-ddTHH:mm:ssZ value thus
                // ignores its seconds. Empty or shorter dates count as 0 and sort last, and ties
                // keep their order because Collections.sort is stable.
                if (!TextUtils.isEmpty(a.getDate())) {
                    f = a.getDate().replace("-", "").replace(":", "").replace("T", "").replace("Z", "").replace(" ", "");
                    if (f != null && f.length() >= 12) {
                        first = Long.parseLong(f.substring(0, 12));
                    }
                }

                if (!TextUtils.isEmpty(b.getDate())) {
                    l = b.getDate().replace("-", "").replace(" ", "").replace(":", "").replace("T", "").replace("Z", "");
                    if (l != null && l.length() >= 12) {
                        last = Long.parseLong(l.substring(0, 12));
                    }

                }

                // The larger value comes first, which gives newest-first order.
                if (first > last) {
                    return -1;
                } else if (first < last) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        adapter.notifyItemRangeInserted(itemCount - 1 - sourceCount, sourceCount);
        adapter.notifyDataSetChanged();
        messageHandler.sendEmptyMessage(1011);
    }

    /**
     * Without network it only shows a toast. Otherwise it shows the loading indicator, which
     * onFinish hides, and calls unpraise or praise for the row's batch id depending on the row's
     * current flag.
     */
    public void togglePraise(final int position) {
        pendingPraisePosition = position;
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }

        showLoading();
        MonentItem item = monentItems.get(position);

        if (item.isPraised()) {
            HttpClient.post(String.format("/api/photobatch/%1$d/unpraise/", item.getBanchid()), this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parseResponse(String responseBody) {
                    return JsonUtils.fromJson(responseBody, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp response) {
                    // On status 1 the flag flips and the count comes from the server response; any
                    // other status leaves the row unchanged.
                    if (response.status == 1) {
                        monentItems.get(pendingPraisePosition).setPraised(false);
                        monentItems.get(pendingPraisePosition).setPraisesCount(response.praise_count);
                        refreshItemAt(position);
                    }
                }
            });
        } else {
            // Runs only before a praise request, never before an unpraise.
            AppUtils.notifyPraise();
            HttpClient.post(String.format("/api/photobatch/%1$d/praise/", item.getBanchid()), this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parseResponse(String responseBody) {
                    return JsonUtils.fromJson(responseBody, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp response) {
                    if (response.status == 1) {
                        monentItems.get(pendingPraisePosition).setPraised(true);
                        monentItems.get(pendingPraisePosition).setPraisesCount(response.praise_count);
                        refreshItemAt(position);
                    }
                }
            });
        }
    }

}
