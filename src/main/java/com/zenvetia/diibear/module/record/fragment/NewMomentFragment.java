/*
 * Shows a child's timeline by pulling several kinds of record from the server (photo moments,
 * medication records, learning journeys, infant-tracking activities and homework) and merging them
 * into one RecyclerView list backed by MomentAdapter. Each loader method fills its own staging
 * list. Once a round's requests have reported back, the loader posts a code to messageHandler,
 * whose cases turn the staged records into MonentItem rows, sort them newest first by timestamp,
 * append them to displayedMoments and clear the staging lists. The spinner sets
 * currentActivityType, which picks both the loaders and the merge code; needReload makes the next
 * merge wipe the rows already shown, and resetPaging rewinds the paging cursors before each fresh
 * load. The fragment also resumes pending photo uploads kept in the local database, follows their
 * progress through EventBus events, and builds a daily infant report dialog when a sticky date
 * header is tapped.
 */
package com.zenvetia.diibear.module.record.fragment;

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
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.DailyReportItemModel;
import com.zenvetia.diibear.model.EvaluationResponse;
import com.zenvetia.diibear.model.FoodShowBean;
import com.zenvetia.diibear.model.FurmPendingModel;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.model.NewMedicineAct;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.homework_tg.ActivityHomework;
import com.zenvetia.diibear.model.study_tour.StudyTourBean;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.daily.DailyManagerActivity;
import com.zenvetia.diibear.module.daily.dialog.DailyAddEvent;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.infant.adapter.ActivityTypeAdapter;
import com.zenvetia.diibear.module.medicine.MedicineDetailActivity;
import com.zenvetia.diibear.module.moments.MomentCommentsActivity;
import com.zenvetia.diibear.module.newassessment.adapter.MomentAdapter;
import com.zenvetia.diibear.module.record.PendindAndInterationsActivity;
import com.zenvetia.diibear.module.record.VideoPlayActivity;
import com.zenvetia.diibear.module.record.service.RecordUploadService;
import com.zenvetia.diibear.module.study_tour.StudyTourDetailActivity;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.Dialog.CustomDialog;
import com.zenvetia.diibear.view.Dialog.SentimentDialog;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Setup runs through initData: spinner entries, list wiring, the center setting and the first
 * load. After that, onResume rechecks pending uploads and unread interactions every time the
 * fragment returns, and onPause stops the upload icon rotation.
 */
public class NewMomentFragment extends BaseFragment {
    @BindView(R.id.img_daily)
    ImageView img_daily;
    /**
     * Filled only by a successful loadCenterSetting. While it is null, or while its web data is
     * null, tapping the daily button does nothing.
     */
    private FoodShowBean foodShowBean;


    @BindView(R.id.rvActivityList)
    RecyclerView rvActivityList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.textUploadCurrent)
    TextView textUploadCurrent;
    @BindView(R.id.textUploadAll)
    TextView textUploadAll;
    @BindView(R.id.noDataText)
    TextView noDataText;
    @BindView(R.id.imgPhotoListUploadAnim)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.spActivityType)
    AppCompatSpinner spActivityType;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.tv_tips_count)
    TextView tv_tips_count;

    /**
     * Created fresh on each showSentimentDialog call and dismissed by submitEvaluation once the
     * save request succeeds.
     */
    private SentimentDialog sentimentDialog;
    /**
     * Id of the last activity item received, sent as current_id so the server returns the page
     * after it. The value -1 means no page has been read since the last resetPaging.
     */
    private long lastActivityId = -1;
    /**
     * One-based page counter for the activity, medication and learning-journey endpoints.
     * loadNextPage increments it and resetPaging sets it back to 1.
     */
    private int pageNumber = 1;
    /**
     * Counts the loader callbacks that have reported in the current round. In the "all" mode
     * (-100) a merge with code 107 is posted when it reaches 5. With the medication filter (3) a
     * 108 merge is posted when it reaches 2, because that filter runs loadActivities and
     * loadMedicationRecords side by side. Every merge case sets the counter back to 0.
     */
    private int pendingRequestCount = 0;
    /**
     * The list the adapter renders. Merges append to it, and only a merge that sees needReload
     * clears it first, so scrolling through pages keeps adding rows below the earlier ones.
     */
    private ArrayList<MonentItem> displayedMoments = new ArrayList<>();
    /**
     * Scratch list for one merge: rows are built here, sorted, copied into displayedMoments and
     * then cleared.
     */
    private ArrayList<MonentItem> newMoments = new ArrayList<>();
    /**
     * Staged infant-tracking records, filled by loadActivities or by the "infant_tracking" entries
     * of the combined endpoint, and consumed and cleared by the 107 and 108 merges.
     */
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();
    /**
     * The adapter holds the same displayedMoments list object, so adding to or clearing that list,
     * followed by a notify call, is what changes the screen.
     */
    private MomentAdapter momentAdapter = new MomentAdapter(displayedMoments, mContext);
    /**
     * Selected filter. -100 is the "all" entry; the spinner sets 5 for the camera entry, 3 for
     * medication, 0 for food, 1 for nap, 2 for potty, 4 for the daily report, 9 for the study tour
     * and 12 for homework. Every reload path branches on it, and loadActivities leaves
     * activity_type out of its request when it is -100.
     */
    private int currentActivityType = -100;

    /**
     * String resource ids of the spinner entries, in display order. onItemSelected maps a position
     * to its id and the id to a filter type, so the entry order and the switch on ids must stay in
     * step.
     */
    private ArrayList<Integer> activityTypeList = new ArrayList<>();
    private int totalCount;
    private ArrayList<NewMedicineAct.DataBean>    medicineRecords      = new ArrayList<>();
    private ArrayList<ActivityHomework>           homeworkList         = new ArrayList<>();
    /**
     * Shares activityTypeList, so rebuilding that list and notifying this adapter is how the
     * spinner entries change.
     */
    private ActivityTypeAdapter                   activityTypeAdapter  = new ActivityTypeAdapter(activityTypeList);
    /**
     * Assigned in initViews. checkPendingUploads and the upload progress handler use it, so they
     * rely on initViews having run first.
     */
    protected DAOManager                          daoManager           ;
    /**
     * Page counter for the homework endpoint. It is kept apart from pageNumber but moved in step
     * with it by loadNextPage and resetPaging.
     */
    private int homeworkPage=1;
    private StickyRecyclerHeadersDecoration stickyDecoration;
    /**
     * Spinner height in pixels, cached under the "common_span_height" preference and used as the
     * drop-down's vertical offset so the list opens below the spinner. A value of 0 means no
     * measurement has been stored yet.
     */
    private int                                   spinnerDropDownHeight;
    /**
     * Set once the posted measurement has run, so later pre-draw passes stop posting new
     * measurements.
     */
    private boolean                               isSpinnerHeightMeasured;

    /**
     * Row index of the praise toggle in flight. The praise callbacks update the row at this index.
     */
    private int    praiseItemPosition;
    /**
     * True between onResume and onPause. onChildChangedEvent schedules the weekly evaluation check
     * only while it is set.
     */
    private boolean isResumed = false;
    /**
     * Cursor for the combined activities endpoint. An empty string asks for the first page; the
     * value the server returns is stored after each page, and loadNextPage treats "-1" as the end
     * of the list.
     */
    private String lastObjectId = "";
    private int     offsetCount;
    /**
     * Set by every user-driven or event-driven reload. The next merge clears displayedMoments
     * before appending and then resets the flag. loadHomework, loadMedicationRecords and
     * loadLearningJourneys also read it to drop stale staged data first.
     */
    private boolean needReload;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment. All list merges, refresh indicator changes and reload dispatches
     * go through this one handler, which handles them in the order they were posted.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Calling run directly rather than start executes showLoading right here on
                    // the handler's thread; no new thread is started.
                    new LoadingThread().run();
                    break;
                // Merge for the activity-type filters: activity records and medication only.
                case 107:
                    hideLoading();
                    // Medication records become type 6 rows. This merge copies record_time
                    // unchanged as the row date, while the 108 merge reformats it first.
                    for (NewMedicineAct.DataBean dataBean : medicineRecords) {
                        MonentItem item = new MonentItem();
                        item.setType(6);
                        item.setDate(dataBean.getRecord_time());
                        item.setAdministered_teacher_avatar(dataBean.getAdministered_teacher_avatar());
                        item.setRecord_time(dataBean.getRecord_time());
                        item.setTeacher_note(dataBean.getTeacher_note());
                        item.setVerified_medication_record(dataBean.getVerified_medication_record());

                        // The teacher nickname is used when it is non-empty; otherwise the plain
                        // teacher name is shown.
                        if (!StringUtils2.isEmpty(dataBean.getAdministered_teacher_nickname())) {
                            item.setAdministered_teacher(dataBean.getAdministered_teacher_nickname());
                        } else {
                            item.setAdministered_teacher(dataBean.getAdministered_teacher());
                        }
                        // The medication request id stays on the row; the item click callback
                        // opens MedicineDetailActivity with it.
                        item.setMedication_request_id(dataBean.getMedication_request_id());
                        List<MomentPhotos> monentPhotos1 = new ArrayList<>();
                        // For each record image, web_image_url becomes the thumbnail and image_url
                        // the full photo. A null or empty image list leaves the row with an empty
                        // photo list rather than null.
                        if (dataBean.getRecord_image_list() != null && dataBean.getRecord_image_list().size() > 0) {
                            for (NewMedicineAct.DataBean.RecordImageListBean image : dataBean.getRecord_image_list()) {
                                MomentPhotos monentPhotos = new MomentPhotos();
                                monentPhotos.setThumb(image.getWeb_image_url());
                                monentPhotos.setPhoto(image.getImage_url());
                                LogUtil.d("zkf sssss22221113 :" + image.getImage_url());
                                monentPhotos1.add(monentPhotos);
                            }
                        }
                        // banchid carries the photo batch id. Praise requests and the returned
                        // comment list both find their row through it.
                        item.setBanchid(dataBean.getPhotobatch());
                        item.setMonentPhotos(monentPhotos1);
                        newMoments.add(item);
                    }

                    // Each activity becomes a row whose type is the activity type itself: 0 food,
                    // 1 nap, 2 potty and 4 daily report. The header report dialog switches on
                    // these same values.
                    for (ActivityItem items : activityItems) {
                        MonentItem item = new MonentItem();
                        item.setType(items.getActivityType());
                        // can_update must be a decimal integer string. Integer.parseInt throws
                        // NumberFormatException for anything else, and this call sits outside the
                        // try block below.
                        item.setCan_update(Integer.parseInt(items.getCan_update()));
                        item.setActivityid(items.getId());

                        //父母端头像与老师端头像处理
                        item.setAvator(items.getCreated_by());
                        if (!StringUtils2.isEmpty(items.getCreate_by_nickname())) {
                            item.setTeachername(items.getCreate_by_nickname());
                        } else {
                            item.setTeachername(items.getCreate_by_name());
                        }

                        //收拾进食数据
                        if (items.getActivityType() == 0) {
                            item.setAmountType(items.getActivity().getAmountType());
                            item.setMealType(items.getActivity().getMealType());
                            item.setBottleAmount(items.getActivity().getBottleAmount());
                            item.setMealTypeDisplay(items.getActivity().getMealTypeDisplay());
                            item.setAmountTypeDisplay(items.getActivity().getAmountTypeDisplay());
                            item.setFoodAmount(items.getActivity().getFoodAmount());
                            item.setMealItemList(items.getActivity().getMealItemList());
                        }
                        //收拾午睡数据
                        if (1 == items.getActivityType() && items.getActivity().getEnd_time() != null) {
                            item.setEndTime(items.getActivity().getEnd_time());
                        }
                        //收拾排便数据
                        if (2 == items.getActivityType()) {
                            item.setPottyType(items.getActivity().getPottyType());
                            item.setPottyDisplay(items.getActivity().getPottyDisplay());
                            item.setPottyStubList(items.getActivity().getPottyStubList());
                            item.setPottyTypeDisplay(items.getActivity().getPottyTypeDisplay());
                        }
                        //收拾午睡数据
                        if (1 == items.getActivityType()) {
                            if (items.getActivity().getEnd_time() != null) {
                                item.setEndTime(items.getActivity().getEnd_time());
                            }
                            item.setTag(items.getActivity().getTag());
                        }

                        // The row date is the activity's active time. The header report reads the
                        // day from its first ten characters and the "HH:mm" time from characters
                        // 11 to 16.
                        item.setDate(items.getActiveTime());
                        item.setNots(items.getNote());
                        List<MomentPhotos> monentPhotos1 = new ArrayList<>();
                        List<MonentItem.StudentInfo> studentInfos = new ArrayList<>();
                        // A null photo batch makes the uploaded-photos check below throw. The
                        // catch keeps the row, with any students already collected and no photos,
                        // instead of dropping it or ending the merge.
                        try {
                            if (items.getStudentList() != null && items.getStudentList().size() > 0) {
                                for (ActivityItem.Student image : items.getStudentList()) {
                                    MonentItem.StudentInfo info = new MonentItem.StudentInfo();
                                    info.setAvatar_url(image.getAvatar_url());
                                    info.setId(image.getId());
                                    studentInfos.add(info);
                                }
                            }
                            if (items.getPhotoBatch() != null) {
                                item.setBanchid(items.getPhotoBatch().getIdX());
                            }
                            if (items.getPhotoBatch().getUploadedPhotos() != null && items.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                for (ActivityItem.UploadedPhoto image : items.getPhotoBatch().getUploadedPhotos()) {
                                    MomentPhotos monentPhotos = new MomentPhotos();
                                    monentPhotos.setThumb(image.getThumb());
                                    monentPhotos.setPhoto(image.getPhotoUrl());
                                    monentPhotos1.add(monentPhotos);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Students and photos are always set, empty when nothing was collected, so
                        // the row never holds null lists.
                        item.setStudentInfo(studentInfos);
                        item.setMonentPhotos(monentPhotos1);
                        newMoments.add(item);
                    }
                    // needReload is consumed here, so only the first merge after a reload request
                    // clears the rows already on screen; later pages append.
                    if (needReload) {
                        displayedMoments.clear();
                        needReload = false;
                    }
                    // Sorts the new rows by timestamp before they are appended, so each merged
                    // page reads newest first. Rows from earlier pages are not sorted again.
                    sortAndNotifyInserted(newMoments.size(), momentsList.size() + activityItems.size());
                    // Resetting here lets the next page's loaders count from zero again.
                    pendingRequestCount = 0;
                    displayedMoments.addAll(newMoments);
                    offsetCount = activityItems.size() + momentsList.size();
                    // Staging lists are cleared after each merge so the next round does not
                    // convert the same records twice.
                    activityItems.clear();
                    newMoments.clear();
                    medicineRecords.clear();
                    learningJourneyList.clear();
                    refreshLayout.setRefreshing(false);
                    LogUtil.d("zkf monmentListsize:" + newMoments.size());
                    break;
                // Full merge: moments, medication, learning journeys, activities and homework (the
                // "all" view, the photo filter, the medication filter and the study-tour filter).
                case 108:
                    //数据合并
                    hideLoading();
                    LogUtil.d("zkf UPDATE_UI_LIST");

                    // Moments whose validated_by_parent is 0 are left out of the timeline.
                    for (Moments moment : momentsList) {
                        if (moment.getValidated_by_parent() == 0){
                            continue;
                        }
                        MonentItem item = new MonentItem();
                        // Moments are type 5 rows; the item click callback opens the comment
                        // screen for that type.
                        item.setType(5);
                        item.setDate(moment.getPublishAt());

                        item.setAvator(moment.getAvatar());
                        item.setTeachername(moment.getOwnerName());
                        // Comment list and counts are carried over as received; onActivityResult
                        // replaces them when the comment screen returns changes.
                        item.setcList(moment.getcList());
                        item.setCommentsCount(moment.getCommentsCount());
                        item.setPraisesCount(moment.getPraisesCount());
                        // The praised flag decides whether togglePraise sends a praise or an
                        // unpraise request for this row.
                        item.setPraised(moment.isPraised());
                        item.setHumanizeEn(moment.getHumanizeEn());
                        item.setHumanizeZh(moment.getHumanizeZh());
                        item.setVersion(moment.getVersion());
                        item.setStudent_description(moment.getStudent_description());

                        List<MomentPhotos> monentPhotos1 = new ArrayList<>();
                        // Photos are copied with their caption and comments. The row's name_en and
                        // name_other are overwritten for each photo, so they end up holding the
                        // last photo's values.
                        if (moment.getpList() != null && moment.getpList().size() > 0) {
                            for (MomentPhotos image : moment.getpList()) {
                                MomentPhotos monentPhotos = new MomentPhotos();
                                monentPhotos.setThumb(image.getThumb());
                                monentPhotos.setPhoto(image.getPhoto());
                                monentPhotos.setComments(image.getComments());
                                monentPhotos.setCaption(image.getCaption());
                                monentPhotos1.add(monentPhotos);
                                item.setName_en(image.getName_en());
                                item.setName_other(image.getName_other());

                            }
                        }
                        item.setBanchid(moment.getBatchId());
                        item.setMonentPhotos(monentPhotos1);
                        // The timestamp is the only sort key used by sortAndNotifyInserted, so
                        // each source sets it for rows of different kinds to interleave by time.
                        item.setTimestamp(moment.getTimestamp());
                        newMoments.add(item);
                    }
                    for (NewMedicineAct.DataBean dataBean : medicineRecords) {
                        MonentItem item = new MonentItem();
                        item.setType(6);
                        // record_time must be non-null. Its "T" and "Z" are stripped, turning a
                        // value shaped like "yyyy-MM-ddTHH:mm:ssZ" into "yyyy-MM-dd HH:mm:ss",
                        // before LanguageUtil.formatDate is applied.
                        item.setDate(LanguageUtil.formatDate(dataBean.getRecord_time().replace("T", " ").replace("Z", "")));
                        item.setAdministered_teacher_avatar(dataBean.getAdministered_teacher_avatar());
                        item.setRecord_time(dataBean.getRecord_time());
                        item.setTeacher_note(dataBean.getTeacher_note());
                        item.setVerified_medication_record(dataBean.getVerified_medication_record());

                        if (!StringUtils2.isEmpty(dataBean.getAdministered_teacher_nickname())) {
                            item.setAdministered_teacher(dataBean.getAdministered_teacher_nickname());
                        } else {
                            item.setAdministered_teacher(dataBean.getAdministered_teacher());
                        }
                        item.setMedication_request_id(dataBean.getMedication_request_id());
                        List<MomentPhotos> monentPhotos1 = new ArrayList<>();
                        if (dataBean.getRecord_image_list() != null && dataBean.getRecord_image_list().size() > 0) {
                            for (NewMedicineAct.DataBean.RecordImageListBean image : dataBean.getRecord_image_list()) {
                                MomentPhotos monentPhotos = new MomentPhotos();
                                monentPhotos.setThumb(image.getWeb_image_url());
                                monentPhotos.setPhoto(image.getImage_url());
                                LogUtil.d("zkf sssss222 :" + image.getImage_url());
                                monentPhotos1.add(monentPhotos);
                            }
                        }
                        item.setBanchid(dataBean.getPhotobatch());
                        item.setMonentPhotos(monentPhotos1);
                        item.setTimestamp(dataBean.getTimestamp());
                        newMoments.add(item);
                    }
                    // Learning journeys reuse the type 6 row with observationType 1012, which the
                    // item click callback checks to open StudyTourDetailActivity instead of the
                    // medication detail. The medication setters carry journey fields: the journey
                    // id goes into medication_request_id and the feedback into
                    // verified_medication_record.
                    for (StudyTourBean.DataBean.ResultsBean dataBean : learningJourneyList) {
                        MonentItem item = new MonentItem();
                        item.setType(6);
                        item.setObservationType(1012);

                        item.setMedication_request_id(dataBean.getId());
                        item.setOwner_name(dataBean.getViewer());
                        item.setComments(dataBean.getComment());
                        item.setVerified_medication_record(dataBean.getFeedback());
                        // Whether the viewer made the record is kept in my_create.
                        item.setMy_create(dataBean.isRecord_or_not());
                        item.setDemonstrations(dataBean.getModules());
                        // record_date holds only a day, so midnight is appended. This gives the
                        // full "yyyy-MM-dd HH:mm:ss" shape that the header report's day and time
                        // substrings read.
                        item.setDate(dataBean.getRecord_date() + " 00:00:00");
                        item.setRecord_time(item.getDate());
                        List<MomentPhotos> monentPhotos1 = new ArrayList<>();
                        if (dataBean.getPhotos() != null && dataBean.getPhotos().size() > 0) {
                            for (StudyTourBean.DataBean.ResultsBean.PhotosBean image : dataBean.getPhotos()) {
                                MomentPhotos monentPhotos = new MomentPhotos();
                                // Each journey photo has a single URL, used for both the thumbnail
                                // and the full image.
                                monentPhotos.setThumb(image.getUrl());
                                monentPhotos.setPhoto(image.getUrl());
                                monentPhotos1.add(monentPhotos);
                            }
                        }
                        item.setBanchid(dataBean.getPhoto_batch());
                        item.setMonentPhotos(monentPhotos1);
                        item.setTimestamp(dataBean.getTimestamp());
                        newMoments.add(item);
                    }

                    for (ActivityItem items : activityItems) {
                        MonentItem item = new MonentItem();
                        item.setType(items.getActivityType());
                        item.setCan_update(Integer.parseInt(items.getCan_update()));
                        item.setActivityid(items.getId());

                        //父母端头像与老师端头像处理
                        item.setAvator(items.getCreated_by());
                        if (!StringUtils2.isEmpty(items.getCreate_by_nickname())) {
                            item.setTeachername(items.getCreate_by_nickname());
                        } else {
                            item.setTeachername(items.getCreate_by_name());
                        }

                        //收拾进食数据
                        if (items.getActivityType() == 0) {
                            item.setAmountType(items.getActivity().getAmountType());
                            item.setMealType(items.getActivity().getMealType());
                            item.setBottleAmount(items.getActivity().getBottleAmount());
                            item.setMealTypeDisplay(items.getActivity().getMealTypeDisplay());
                            item.setAmountTypeDisplay(items.getActivity().getAmountTypeDisplay());
                            item.setFoodAmount(items.getActivity().getFoodAmount());
                            item.setMealItemList(items.getActivity().getMealItemList());
                        }
                        //收拾午睡数据
                        if (1 == items.getActivityType() && items.getActivity().getEnd_time() != null) {
                            item.setEndTime(items.getActivity().getEnd_time());
                        }
                        //收拾排便数据
                        if (2 == items.getActivityType()) {
                            item.setPottyType(items.getActivity().getPottyType());
                            item.setPottyDisplay(items.getActivity().getPottyDisplay());
                            item.setPottyStubList(items.getActivity().getPottyStubList());
                            item.setPottyTypeDisplay(items.getActivity().getPottyTypeDisplay());
                        }
                        //收拾午睡数据
                        if (1 == items.getActivityType()) {
                            if (items.getActivity().getEnd_time() != null) {
                                item.setEndTime(items.getActivity().getEnd_time());
                            }
                            item.setTag(items.getActivity().getTag());
                        }
                        //收拾日志数据
                        if (items.getActivityType() == 4) {
                            ArrayList<DailyReportItemModel.ResultBean.DailyReportModel> dailyReportModels = new ArrayList<>();
                            if (items.getActivity().getJsonDatas() != null) {
                                dailyReportModels.addAll(items.getActivity().getJsonDatas());
                            }
                            item.setJsonDatas(dailyReportModels);
                        }
                        item.setDate(items.getActiveTime());
                        item.setNots(items.getNote());
                        List<MomentPhotos> monentPhotos1 = new ArrayList<>();
                        List<MonentItem.StudentInfo> studentInfos = new ArrayList<>();
                        try {
                            if (items.getStudentList() != null && items.getStudentList().size() > 0) {
                                for (ActivityItem.Student image : items.getStudentList()) {
                                    MonentItem.StudentInfo info = new MonentItem.StudentInfo();
                                    info.setAvatar_url(image.getAvatar_url());
                                    info.setId(image.getId());
                                    studentInfos.add(info);
                                }
                            }
                            if (items.getPhotoBatch() != null) {
                                item.setBanchid(items.getPhotoBatch().getIdX());
                            }
                            if (items.getPhotoBatch().getUploadedPhotos() != null && items.getPhotoBatch().getUploadedPhotos().size() > 0) {
                                for (ActivityItem.UploadedPhoto image : items.getPhotoBatch().getUploadedPhotos()) {
                                    MomentPhotos monentPhotos = new MomentPhotos();
                                    monentPhotos.setThumb(image.getThumb());
                                    monentPhotos.setPhoto(image.getPhotoUrl());
                                    monentPhotos1.add(monentPhotos);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        item.setStudentInfo(studentInfos);
                        item.setMonentPhotos(monentPhotos1);
                        item.setTimestamp(items.getTimestamp());
                        newMoments.add(item);
                    }
                    // Homework rows are type 12. The homework status travels in the meal-type
                    // field, the topic in verified_medication_record and the requirement in
                    // teacher_note.
                    for (ActivityHomework dataBean : homeworkList) {
                        MonentItem item = new MonentItem();
                        item.setType(12);
                        item.setDate(LanguageUtil.formatDate(dataBean.getCreated_time().replace("T", " ").replace("Z", "")));
                        // date_section holds the homework's own date, kept apart from the
                        // formatted creation time used as the row date.
                        item.setDate_section(dataBean.getDate());

                        item.setAdministered_teacher(dataBean.getTeacher_name());
                        item.setAdministered_teacher_avatar(dataBean.getTeacher_avatar());
                        item.setTeacher_note(dataBean.getRequire());
                        item.setVerified_medication_record(dataBean.getTopic());
                        item.setMealType(dataBean.getStatus());
                        // The timestamp lets homework rows sort among the other kinds in this
                        // merge.
                        item.setTimestamp(dataBean.getTimestamp());
                        newMoments.add(item);
                    }
                    if (needReload) {
                        displayedMoments.clear();
                        needReload = false;
                    }
                    // The count passed here also includes the homework records of the round.
                    sortAndNotifyInserted(newMoments.size(), momentsList.size() + activityItems.size() + homeworkList.size());
                    pendingRequestCount = 0;
                    displayedMoments.addAll(newMoments);
                    offsetCount = activityItems.size() + momentsList.size();
                    activityItems.clear();
                    newMoments.clear();
                    momentsList.clear();
                    medicineRecords.clear();
                    learningJourneyList.clear();
                    homeworkList.clear();
                    refreshLayout.setRefreshing(false);
                    break;
                // Homework-only merge for the homework filter. Unlike the 108 merge it keeps
                // created_time unformatted as the row date and sets no timestamp.
                case 120:
                    hideLoading();
                    for (ActivityHomework dataBean : homeworkList) {
                        MonentItem item = new MonentItem();
                        item.setType(12);
                        item.setDate(dataBean.getCreated_time());
                        item.setDate_section(dataBean.getDate());
                        item.setAdministered_teacher(dataBean.getTeacher_name());
                        item.setAdministered_teacher_avatar(dataBean.getTeacher_avatar());
                        item.setTeacher_note(dataBean.getRequire());
                        item.setVerified_medication_record(dataBean.getTopic());
                        item.setMealType(dataBean.getStatus());
                        newMoments.add(item);
                    }
                    if (needReload) {
                        displayedMoments.clear();
                        needReload = false;
                    }
                    sortAndNotifyInserted(newMoments.size(), momentsList.size() + activityItems.size()+homeworkList.size());
                    pendingRequestCount = 0;
                    displayedMoments.addAll(newMoments);
                    offsetCount = activityItems.size() + momentsList.size();
                    activityItems.clear();
                    newMoments.clear();
                    momentsList.clear();
                    medicineRecords.clear();
                    homeworkList.clear();
                    refreshLayout.setRefreshing(false);
                    break;
                // Hides the loading indicator. Loaders post this straight after each merge code.
                case 1002:
                    hideLoading();
                    break;
                case 1006:
                    showLoading();
                    break;
                // Reload after a child change, posted by onChildChangedEvent, which has already
                // set needReload. Here the medication (3) and study tour (9) filters get their own
                // loaders, while the 1117 and 101 cases send every filter other than -100, 5 and
                // 12 through loadActivities.
                case 1007:
                    resetPaging();
                    if (currentActivityType == -100) {
                        // The combined endpoint pages by lastObjectId, which resetPaging does not
                        // touch, so the "all" branch clears the cursor and every staging list
                        // itself before asking again.
                        lastObjectId = "";
                        momentsList.clear();
                        medicineRecords.clear();
                        homeworkList.clear();
                        learningJourneyList.clear();
                        activityItems.clear();
                        loadStudentActivities();
                    } else if (currentActivityType == 5) {
                        // The camera filter reloads only its moments page.
                        loadMomentVideos();
                    } else if (currentActivityType == 12) {
                        loadHomework();
                    } else if (currentActivityType == 3) {
                        loadActivities(currentActivityType);
                        loadMedicationRecords();
                    } else if (currentActivityType == 9) {
                        loadLearningJourneys();
                    } else {
                        loadActivities(currentActivityType);
                    }
                    break;
                // Posted by sortAndNotifyInserted. Shows the empty-state text when no rows are
                // displayed; otherwise it hides that text and makes the list visible.
                case 1011:
                    if (displayedMoments.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
                // Posted once after every pending upload has finished. It waits one second on the
                // handler's thread, then marks a reload and reloads the current filter from the
                // first page.
                case 1117:
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    needReload = true;
                    resetPaging();
                    if (currentActivityType == -100) {
                        lastObjectId = "";
                        momentsList.clear();
                        medicineRecords.clear();
                        homeworkList.clear();
                        learningJourneyList.clear();
                        activityItems.clear();
                        loadStudentActivities();
                    } else if (currentActivityType == 5) {
                        loadMomentVideos();
                    } else if (currentActivityType == 12) {
                        loadHomework();
                    } else {
                        loadActivities(currentActivityType);
                    }
                    break;
                // Posted on every upload progress event. It only marks that the next merge must
                // replace the shown rows and shows the refresh indicator; it starts no load.
                case 1118:
                    needReload = true;
                    refreshLayout.setRefreshing(true);
                    break;
                // Same reload as the 1117 case, without the wait and without setting needReload,
                // so the next merge appends to the rows already shown.
                case 101:
                    resetPaging();
                    if (currentActivityType == -100) {
                        lastObjectId = "";
                        momentsList.clear();
                        medicineRecords.clear();
                        homeworkList.clear();
                        learningJourneyList.clear();
                        activityItems.clear();
                        loadStudentActivities();
                    } else if (currentActivityType == 5) {
                        loadMomentVideos();
                    } else if (currentActivityType == 12) {
                        loadHomework();
                    } else {
                        loadActivities(currentActivityType);
                    }
                    break;
            }
        }
    };

    private ArrayList<Moments> momentsList = new ArrayList<>();

    private int                loadedMomentCount = 0;

    private long videoBatchId = -1;
    private int  videoOrder   = -1;
    private ArrayList<RecordUploadPhoto> uploadPhotoList = new ArrayList<>();
    private int                          totalUploadCount = -1;
    private int                          uploadedCount    = 0;
    private boolean                      uploadCompleteNotified;

    /**
     * Spins the upload icon. Each message adds 45 degrees to the rotation, applies it with a 1 ms
     * animation and reposts itself after 300 ms, so the icon steps about three times a second
     * until onPause removes the pending message. The angle starts at 45, so the first tick shows
     * 90.
     */
    private Handler rotationHandler = new Handler() {
        private int rotationAngle = 45;

        @Override
        public void handleMessage(Message msg) {
            rotationAngle += 45;
            // The pivot is set at half the view's width on both axes, which is the center of a
            // square icon.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator oa = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotationAngle);
            oa.setDuration(1);
            oa.start();
            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * Staged learning-journey records from loadLearningJourneys or from "learning_journey" entries
     * of the combined endpoint, consumed by the 108 merge.
     */
    private ArrayList<StudyTourBean.DataBean.ResultsBean> learningJourneyList = new ArrayList<>();

    /**
     * 时间差
     */
    private long getDurationMillis(String from, String to) {
        // Parses both values as "yyyy-MM-dd HH:mm" and returns the end minus the start in
        // milliseconds. The result is negative when the end is earlier, and 0 when either value
        // fails to parse. For example, 12:30 to 14:15 on the same day gives 105 minutes, or
        // 6,300,000 ms.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date fromDate;
        try {
            fromDate = sdf.parse(from);
            Date toDate = sdf.parse(to);
            return toDate.getTime() - fromDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Loads one page of infant-tracking activities for the current child into activityItems,
     * filtered by type unless it is -100. Completion is then reported through pendingRequestCount
     * or a direct merge message, depending on the filter.
     */
    private void loadActivities(final int type) {
        // Infant tracking hidden for this child: count the request as finished without loading
        if (PrefsUtil.getBoolean("canhidefood", false)) {
            if (!PrefsUtil.getBoolean("isInfant", false)) {
                pendingRequestCount++;
                if (pendingRequestCount == 5) {
                    messageHandler.sendEmptyMessage(107);
                    messageHandler.sendEmptyMessage(1002);
                }
                return;
            }
        }
        StringBuffer url = new StringBuffer();
        // Paging is sent both in the query string and in the JSON body; the page size is fixed at
        // 10.
        url.append("/api/infanttracking/activity/listactivity/").append("?").append("page=").append(pageNumber).append("&page_size=").append(10);
        ArrayMap params = new ArrayMap();
        JsonObject jsonObject = new JsonObject();
        // After the first page the cursor goes out as current_id. addProperty on the same key
        // replaces the value, so the later check adds the cursor on page 1 only when one is
        // already known.
        if (1 != pageNumber) {
            jsonObject.addProperty("current_id", String.valueOf(lastActivityId));
        }
        JsonArray array = new JsonArray();
        // GlobalState.currentChild must be set before this loader runs, because its id is read
        // here.
        array.add(GlobalState.currentChild.getId());
        jsonObject.add("studentid", array);
        if (type != -100) {
            jsonObject.addProperty("activity_type", String.valueOf(type));
        }
        jsonObject.addProperty("page", String.valueOf(pageNumber));
        jsonObject.addProperty("page_size", String.valueOf(10));
        if (lastActivityId > 0) {
            jsonObject.addProperty("current_id", String.valueOf(lastActivityId));
        }
        HttpClient.post(url.toString(), jsonObject, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
            @Override
            public ArrayList<ActivityItem> parseResponse(String body) {
                JsonObject o = new JsonParser().parse(body).getAsJsonObject();
                // count and results are read independently. A body without results yields null,
                // which onSuccess handles like an empty page.
                if (o.has("count")) {
                    totalCount = o.get("count").getAsInt();
                }
                try {
                    if (o.has("results")) {
                        JsonArray result = o.get("results").getAsJsonArray();
                        // The parsed array is copied into an ArrayList because Arrays.asList
                        // returns a fixed-size view.
                        List<ActivityItem> list = Arrays.asList(JsonUtils.fromJson(result, ActivityItem[].class));
                        return new ArrayList<>(list);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> data) {

                // The last item's id becomes the cursor for the next page.
                if (data != null && data.size() != 0) {
                    noDataText.setVisibility(View.GONE);
                    activityItems.addAll(data);
                    if (data.size() > 0) {
                        lastActivityId = data.get(data.size() - 1).getId();
                    }
                    // In "all" mode this is one of five counted completions. With the medication
                    // filter it is one of two, the other being loadMedicationRecords. Any other
                    // filter except the camera (5) merges right away with code 107. The empty
                    // branch below applies the same rules.
                    if (currentActivityType == -100) {
                        pendingRequestCount++;
                        if (pendingRequestCount == 5) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (currentActivityType == 3) {
                        pendingRequestCount++;
                        if (pendingRequestCount == 2) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (currentActivityType != 3 && currentActivityType != 5 && currentActivityType != -100) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }

                } else {
                    if (currentActivityType == -100) {
                        pendingRequestCount++;
                        if (pendingRequestCount == 5) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (currentActivityType == 3) {
                        pendingRequestCount++;
                        if (pendingRequestCount == 2) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (currentActivityType != 3 && currentActivityType != 5 && currentActivityType != -100) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator whatever the outcome; the refresh indicator is left
                // to the merge.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                // On failure, only the "all" and medication modes count the request, so their
                // merges can still fire. Other filters post no merge message here.
                if (currentActivityType == -100) {
                    pendingRequestCount++;
                    if (pendingRequestCount == 5) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (currentActivityType == 3) {
                    pendingRequestCount++;
                    if (pendingRequestCount == 2) {
                        messageHandler.sendEmptyMessage(108);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * Loads one page of the combined timeline, which mixes moments, medication requests, homework,
     * learning journeys and infant-tracking records, each tagged by a data_type field. Every entry
     * is routed into its own staging list.
     */
    private void loadStudentActivities() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page_size", "10");
        // An empty cursor requests the first page.
        if (!StringUtils2.isEmpty(lastObjectId)) {
            params.put("last_object_id", lastObjectId);
        }
        HttpClient.get(String.format("/api/student/%1$d/activities/", GlobalState.currentChild.getId()), params, this, new HttpClient.ResponseCallback<String>() {
            public String extractBody(String resBody) {
                return resBody;
            }

            @Override
            public String parseResponse(String resBody) {
                return extractBody(resBody);
            }

            @Override
            public void onSuccess(String resBody) {
                // An empty body posts nothing, so no merge runs for that round.
                if (!TextUtils.isEmpty(resBody)) {
                    JsonObject jo = new JsonParser().parse(resBody).getAsJsonObject();
                    if (jo.has("last_object_id")) {
                        // The stored cursor drives the next page; loadNextPage stops requesting
                        // when the server sends "-1".
                        lastObjectId = jo.get("last_object_id").getAsString();
                    }
                    if (jo.has("datas")) {
                        JsonArray results = jo.get("datas").getAsJsonArray();
                        for (int i = 0; i < results.size(); i++) {
                            JsonObject obj = results.get(i).getAsJsonObject();
                            // Every entry must carry data_type. Entries whose type matches none of
                            // the five values are skipped.
                            if ("moments".equals(obj.get("data_type").getAsString())) {
                                // Moments go through addMoment, which converts them into Moments
                                // objects before they reach momentsList.
                                NetworkBean.Moment moment = JsonUtils.fromJson(obj, NetworkBean.Moment.class);
                                addMoment(moment);
                            } else if ("medication_request".equals(obj.get("data_type").getAsString())) {
                                NewMedicineAct.DataBean dataBean = JsonUtils.fromJson(obj, NewMedicineAct.DataBean.class);
                                if (dataBean != null) {
                                    medicineRecords.add(dataBean);
                                }
                            } else if ("homework".equals(obj.get("data_type").getAsString())) {
                                ActivityHomework dataBean = JsonUtils.fromJson(obj, ActivityHomework.class);
                                if (dataBean != null) {
                                    homeworkList.add(dataBean);
                                }
                            } else if ("learning_journey".equals(obj.get("data_type").getAsString())) {
                                StudyTourBean.DataBean.ResultsBean dataBean = JsonUtils.fromJson(obj, StudyTourBean.DataBean.ResultsBean.class);
                                if (dataBean != null) {
                                    learningJourneyList.add(dataBean);
                                }
                            } else if ("infant_tracking".equals(obj.get("data_type").getAsString())) {
                                ActivityItem dataBean = JsonUtils.fromJson(obj, ActivityItem.class);
                                if (dataBean != null) {
                                    activityItems.add(dataBean);
                                }
                            }
                        }
                        // This endpoint merges directly with code 108 instead of counting toward
                        // pendingRequestCount, and only while the filter is still "all". A
                        // response that arrives after the user switched filters stages its data
                        // without merging it.
                        if (currentActivityType == -100) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                // A failure still posts the 108 merge, which clears the loading and refresh
                // indicators and converts whatever the staging lists already hold.
                if (currentActivityType == -100) {
                    messageHandler.sendEmptyMessage(108);
                    messageHandler.sendEmptyMessage(1002);
                }
            }
        });
    }

    /**
     * Loads one page of photo moments for the camera filter and hands the response to
     * handleMomentsResponse. Without a network it only shows a toast, so no merge follows.
     */
    private void loadMomentVideos() {
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.showToast(R.string.open_network);
            return;
        }
        ArrayMap param = new ArrayMap();
        // After the first page, videoBatchId holds the batch id of the last moment received and
        // asks the server for the page after it.
        if (videoBatchId != -1) {
            param.put("currentid", videoBatchId + "");
        }
        // Page size for this endpoint is 10 moments.
        param.put("number", "10");
        // videoOrder is never reassigned in this class, so the order parameter is always "-1".
        param.put("order", videoOrder + "");
        HttpClient.get(String.format("/api/student/%1$d/moments_video/", GlobalState.currentChild.getId()), param, this, new HttpClient.ResponseCallback<NetworkBean.GetMomentRsp>() {
            @Override
            public NetworkBean.GetMomentRsp parseResponse(String data) {
                NetworkBean.GetMomentRsp response = JsonUtils.fromJsonString(data, NetworkBean.GetMomentRsp.class);
                if (response != null && response.status == 1) {
                    // Server permissions are stored in preferences and mirrored into GlobalState:
                    // canReply into isLoggedIn, canShare into isOffline and allowDownload into
                    // isSyncing. Each is true only when the response flag equals 1.
                    PrefsUtil.putBoolean("Properties_Canreply", response.canReply == 1);
                    PrefsUtil.putBoolean("Properties_Canshare", response.canShare == 1);
                    GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply");
                    GlobalState.isOffline = PrefsUtil.getBoolean("Properties_Canshare");
                    PrefsUtil.putBoolean("Properties_allowDownload", response.allowDownload == 1);
                    GlobalState.isSyncing = PrefsUtil.getBoolean("Properties_allowDownload");
                }
                return response;
            }

            @Override
            public void onSuccess(NetworkBean.GetMomentRsp data) {
                handleMomentsResponse(data);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                // A failure counts toward the five completions of "all" mode, whatever filter is
                // active.
                pendingRequestCount++;
                if (pendingRequestCount == 5) {
                    messageHandler.sendEmptyMessage(107);
                    messageHandler.sendEmptyMessage(1002);
                }
            }
        });
    }


    /**
     * Loads one page of homework assignments for the current child into homeworkList, paging by
     * homeworkPage rather than pageNumber.
     */
    private void loadHomework() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student", "" + GlobalState.currentChild.getId());
        params.put("page", "" + homeworkPage);
        params.put("page_size", "10");
        HttpClient.get("/api/homework/assignment/guardian_assignment_list/", params, mContext, new HttpClient.ResponseCallback<List<ActivityHomework>>() {
            @Override
            public List<ActivityHomework> parseResponse(String resBody) {
                return Arrays.asList(JsonUtils.fromJsonString(resBody, ActivityHomework[].class));
            }

            @Override
            public void onSuccess(List<ActivityHomework> datas) {
                // A pending reload drops staged homework so only the fresh first page remains.
                if (needReload) {
                    homeworkList.clear();
                }
                if (datas != null && datas.size() > 0) {
                    homeworkList.addAll(datas);
                }
            }

            @Override
            public void onFinish() {
                // Completion is reported from onFinish rather than onSuccess. In "all" mode it
                // counts toward five; under any other filter it posts the homework-only merge 120.
                super.onFinish();
                if (currentActivityType == -100) {
                    pendingRequestCount++;
                    if (pendingRequestCount == 5) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else {
                    messageHandler.sendEmptyMessage(120);
                    messageHandler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                pendingRequestCount++;
                if (pendingRequestCount == 5) {
                    messageHandler.sendEmptyMessage(107);
                    messageHandler.sendEmptyMessage(1002);
                }
            }
        });
    }

    /**
     * Fetches the number of unread interactions. The tips bar shows the count followed by its
     * label when the status is 1 and the count is above zero, for example "3 " plus the label. Any
     * other successful response hides the bar, and a failure leaves it as it was.
     */
    private void loadUnreadInteractions() {
        HttpClient.get("/api/gallery/unread_interactions_number/", new ArrayMap<>(), this, new HttpClient.ResponseCallback<FurmPendingModel>() {
            @Override
            public FurmPendingModel parseResponse(String body) {
                return JsonUtils.fromJsonString(body, FurmPendingModel.class);
            }

            @Override
            public void onSuccess(FurmPendingModel model) {
                if (model != null && model.getStatus() == 1) {
                    if (model.getData()>0){
                        ll_tips.setVisibility(View.VISIBLE);
                        tv_tips_count.setText(String.valueOf(model.getData()) + " " + getResources().getString(R.string.moment_new_interations_count));
                    }else {
                        ll_tips.setVisibility(View.GONE);
                    }
                }else {
                    ll_tips.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });

    }


    /**
     * Loads one page of medication records for the current child into medicineRecords. The
     * medication filter runs it alongside loadActivities(3) and merges once both have reported.
     */
    private void loadMedicationRecords() {
        HttpClient.query("/api/medication/medication_request/" + GlobalState.currentChild.getId() + "/show_record_for_activity/?\"page\"=" + pageNumber + "&\"limit\"=10", this, new HttpClient.ResponseCallback<List<NewMedicineAct.DataBean>>() {
            @Override
            public List<NewMedicineAct.DataBean> parseResponse(String body) {
                JsonObject o = new JsonParser().parse(body).getAsJsonObject();
                // Only a status of 1 yields records. Any other body returns null, which onSuccess
                // handles as an empty page.
                if (o.has("status") && o.get("status").getAsInt() == 1) {
                    JsonArray results = o.get("data").getAsJsonArray();
                    List<NewMedicineAct.DataBean> list = Arrays.asList(JsonUtils.fromJson(results, NewMedicineAct.DataBean[].class));
                    return list;
                }
                return null;
            }

            @Override
            public void onSuccess(List<NewMedicineAct.DataBean> data) {
                // A pending reload clears the merge scratch list newMoments before the records are
                // staged.
                if (needReload) {
                    newMoments.clear();
                }
                if (data != null && data.size() != 0) {
                    if (data != null) {
                        medicineRecords.addAll(data);
                        // Same completion rules as loadActivities: one of five in "all" mode, one
                        // of two with the medication filter, and an immediate 107 merge for any
                        // other filter except the camera.
                        if (currentActivityType == -100) {
                            pendingRequestCount++;
                            if (pendingRequestCount == 5) {
                                messageHandler.sendEmptyMessage(107);
                                messageHandler.sendEmptyMessage(1002);
                            }
                        } else if (currentActivityType == 3) {
                            pendingRequestCount++;
                            if (pendingRequestCount == 2) {
                                messageHandler.sendEmptyMessage(108);
                                messageHandler.sendEmptyMessage(1002);
                            }
                        } else if (currentActivityType != 3 && currentActivityType != 5 && currentActivityType != -100) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }

                    }
                } else {
                    if (currentActivityType == -100) {
                        pendingRequestCount++;
                        if (pendingRequestCount == 5) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (currentActivityType == 3) {
                        pendingRequestCount++;
                        if (pendingRequestCount == 2) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (currentActivityType != 3 && currentActivityType != 5 && currentActivityType != -100) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                if (currentActivityType == -100) {
                    pendingRequestCount++;
                    if (pendingRequestCount == 5) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (currentActivityType == 3) {
                    pendingRequestCount++;
                    if (pendingRequestCount == 2) {
                        messageHandler.sendEmptyMessage(108);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

        });
    }

    /**
     * Loads one page of learning-journey records into learningJourneyList for the study tour
     * filter (9). The student parameter is left out when no child is selected.
     */
    private void loadLearningJourneys() {
        ArrayMap params = new ArrayMap<>();
        params.put("page", "" + pageNumber);
        params.put("page_size", "10");
        ChildBean childBean = GlobalState.currentChild;
        if (childBean != null) {
            params.put("student", String.valueOf(childBean.getId()));
        }
        HttpClient.get("/api/learning_journey/parent/record_list/", params, this, new HttpClient.ResponseCallback<StudyTourBean>() {
            @Override
            public StudyTourBean parseResponse(String body) {
                JsonObject o = new JsonParser().parse(body).getAsJsonObject();
                // Only a status of 1 is parsed into a StudyTourBean. Other bodies give null and
                // take the empty branch of onSuccess.
                if (o.has("status") && o.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJsonString(body, StudyTourBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(StudyTourBean data) {
                if (needReload) {
                    newMoments.clear();
                }
                if (data != null && data.getData()!=null && data.getData().getResults()!=null && data.getData().getResults().size() != 0) {
                    if (data != null) {
                        learningJourneyList.addAll(data.getData().getResults());
                        if (currentActivityType == -100) {
                            pendingRequestCount++;
                            if (pendingRequestCount == 5) {
                                messageHandler.sendEmptyMessage(107);
                                messageHandler.sendEmptyMessage(1002);
                            }
                        } else if (currentActivityType == 3) {
                            pendingRequestCount++;
                            if (pendingRequestCount == 2) {
                                messageHandler.sendEmptyMessage(108);
                                messageHandler.sendEmptyMessage(1002);
                            }
                        } else if (currentActivityType != 3 && currentActivityType != 5 && currentActivityType != -100) {
                            // For the study tour filter this is the branch reached, and the
                            // ternary picks 108, the only merge that turns learning journeys into
                            // rows.
                            messageHandler.sendEmptyMessage(currentActivityType == 9 ? 108 : 107);
                            messageHandler.sendEmptyMessage(1002);
                        } else if (currentActivityType == 9) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    }
                } else {
                    if (currentActivityType == -100) {
                        pendingRequestCount++;
                        if (pendingRequestCount == 5) {
                            messageHandler.sendEmptyMessage(107);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (currentActivityType == 3) {
                        pendingRequestCount++;
                        if (pendingRequestCount == 2) {
                            messageHandler.sendEmptyMessage(108);
                            messageHandler.sendEmptyMessage(1002);
                        }
                    } else if (currentActivityType != 3 && currentActivityType != 5 && currentActivityType != -100) {
                        // With no results, the study tour filter ends up posting 107. That merge
                        // converts no journeys but still clears the staging lists and the refresh
                        // indicator.
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    } else if (currentActivityType == 9) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                if (currentActivityType == -100) {
                    pendingRequestCount++;
                    if (pendingRequestCount == 5) {
                        messageHandler.sendEmptyMessage(107);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (currentActivityType == 3) {
                    pendingRequestCount++;
                    if (pendingRequestCount == 2) {
                        messageHandler.sendEmptyMessage(108);
                        messageHandler.sendEmptyMessage(1002);
                    }
                } else if (currentActivityType == 9) {
                    messageHandler.sendEmptyMessage(107);
                    messageHandler.sendEmptyMessage(1002);
                }
            }
        });
    }

    /**
     * Asks whether the weekly evaluation prompt is due for the current child and shows the
     * sentiment dialog when is_show is 1.
     */
    private void checkWeeklyEvaluation() {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("student_id", String.valueOf(GlobalState.currentChild.getId()));
        HttpClient.get("/api/weekly_evaluation/is_show_weekly_evaluation/", param, this, new HttpClient.ResponseCallback<EvaluationResponse>() {
            @Override
            public EvaluationResponse parseResponse(String body) {
                JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();
                return JsonUtils.fromJson(jsonObject, EvaluationResponse.class);
            }

            @Override
            public void onSuccess(EvaluationResponse data) {
                // Any is_show other than 1 leaves the screen unchanged.
                if (data.getIs_show() == 1) {
                    showSentimentDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
                super.onFailure(statusCode, message, body);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Converts one moment from the combined endpoint into a Moments object and appends it to
     * momentsList. A null moment is ignored, and uploaded_photos must not be null. Unlike
     * handleMomentsResponse, it does not copy the photos' center tag names.
     */
    private void addMoment(NetworkBean.Moment mo) {
        if (mo == null) return;
        Moments m = new Moments();
        m.setApproved_date(mo.approved_date);
        m.setAvatar(mo.avatar);
        m.setBack_date(mo.back_date);
        m.setBatchId(mo.batch_id);
        ArrayList<MomentPhotos> monentPhotos = new ArrayList<>();
        ArrayList<Integer> students = new ArrayList<>();
        for (NetworkBean.MomentPhoto photo : mo.uploaded_photos) {
            MomentPhotos monentPhotos1 = new MomentPhotos();
            monentPhotos1.setCaption(photo.caption);
            monentPhotos1.setComments(photo.comments);
            monentPhotos1.setLocation(photo.location);
            monentPhotos1.setPhoto(photo.photo);
            monentPhotos1.setTakendate(photo.takendate);
            monentPhotos1.setThumb(photo.thumb);
            monentPhotos.add(monentPhotos1);
            // The id of each photo is collected into the students list.
            students.add(photo.id);
        }
        m.setStudents(students);
        m.setBatch_id(mo.batch_id);
        m.setValidated_by_parent(mo.validated_by_parent);
        m.setBatch_number(mo.batch_number);
        m.setpList(monentPhotos);
        m.setComAndObse(mo.comments_and_observations);
        m.setStudent_description(mo.student_description);

        // The owner's nickname is used when non-empty, otherwise the owner name.
        if (!StringUtils2.isEmpty(mo.owner_nickname)) {
            m.setOwnerName(mo.owner_nickname);
        } else {
            m.setOwnerName(mo.owner_name);
        }

        m.setPublishAt(mo.publish_at);
        m.setCommentsCount(mo.comments_count);
        m.setTimestamp(mo.timestamp);

        // is_praised is an integer flag; only 1 counts as praised.
        m.setPraised(mo.is_praised == 1);
        m.setPraisesCount(mo.praise_count);
        m.setHumanizeEn(mo.publish_at_humanize_en);
        m.setHumanizeZh(mo.publish_at_humanize_zh);
        m.setVersion(mo.version);
        momentsList.add(m);
    }

    /**
     * Replaces momentsList with the moments of one camera-filter page, advances videoBatchId and
     * reports completion: it counts toward five in "all" mode and posts an immediate 108 merge
     * under the camera filter. A null response returns before anything is reported.
     */
    private void handleMomentsResponse(NetworkBean.GetMomentRsp response) {
        if (response == null) {
            return;
        }

        // Each page replaces the previous one in momentsList; displayedMoments already holds the
        // earlier rows.
        if (momentsList.size() > 0) {
            momentsList.clear();
        }

        if (response.status == 1) {
            if (response.photos != null && response.photos.length != 0) {
                ArrayList m = new ArrayList();
                for (NetworkBean.Moment moment : response.photos) {
                    Moments moments = new Moments();
                    moments.setApproved_date(moment.approved_date);
                    moments.setAvatar(moment.avatar);
                    moments.setBack_date(moment.back_date);
                    moments.setBatchId(moment.batch_id);
                    ArrayList<MomentPhotos> monentPhotos = new ArrayList<>();
                    ArrayList<Integer> students = new ArrayList<>();
                    // Every photo must carry a center_tag, whose names are copied onto the photo.
                    for (NetworkBean.MomentPhoto photo : moment.uploaded_photos) {
                        MomentPhotos monentPhotos1 = new MomentPhotos();
                        monentPhotos1.setCaption(photo.caption);
                        monentPhotos1.setComments(photo.comments);
                        monentPhotos1.setLocation(photo.location);
                        monentPhotos1.setPhoto(photo.photo);
                        monentPhotos1.setTakendate(photo.takendate);
                        monentPhotos1.setThumb(photo.thumb);
                        monentPhotos.add(monentPhotos1);
                        monentPhotos1.setName_en(photo.center_tag.name_en);
                        monentPhotos1.setName_other(photo.center_tag.name_other);
                        students.add(photo.id);
                    }
                    moments.setStudents(students);
                    moments.setBatch_id(moment.batch_id);
                    moments.setValidated_by_parent(moment.validated_by_parent);
                    moments.setBatch_number(moment.batch_number);
                    moments.setpList(monentPhotos);
                    moments.setComAndObse(moment.comments_and_observations);
                    moments.setStudent_description(moment.student_description);


                    if (!StringUtils2.isEmpty(moment.owner_nickname)) {
                        moments.setOwnerName(moment.owner_nickname);
                    } else {
                        moments.setOwnerName(moment.owner_name);
                    }
                    moments.setPublishAt(moment.publish_at);
                    moments.setCommentsCount(moment.comments_count);
                    moments.setTimestamp(moment.timestamp);
                    moments.setPraised(moment.is_praised == 1);
                    moments.setPraisesCount(moment.praise_count);
                    moments.setHumanizeEn(moment.publish_at_humanize_en);
                    moments.setHumanizeZh(moment.publish_at_humanize_zh);
                    moments.setVersion(moment.version);
                    m.add(moments);

                }
                momentsList.addAll(m);
                // The last moment's batch id becomes the cursor for the next page.
                videoBatchId = momentsList.get(momentsList.size() - 1).getBatchId();
            }
        }
        LogUtil.d("zkf currentSelectedActivityType:" + currentActivityType);

        if (currentActivityType == -100) {
            pendingRequestCount++;
            if (pendingRequestCount == 5) {
                messageHandler.sendEmptyMessage(107);
                messageHandler.sendEmptyMessage(1002);
            }
        } else if (currentActivityType == 5) {
            LogUtil.d("zkf ACTIVITY_TYPE_PIC");
            messageHandler.sendEmptyMessage(108);
            messageHandler.sendEmptyMessage(1002);
        }
    }

    /**
     * Builds the filter spinner entries for the current child, caches the spinner height used as
     * the drop-down offset, and maps each selection to a filter type and its first load.
     */
    private void setupActivityTypeSpinner() {
        try {
            // The infant flag for the current child is copied into preferences. A missing map
            // entry unboxes null and throws; the catch then leaves the value stored earlier in
            // place.
            if (GlobalState.readStatusByChild != null) {
                PrefsUtil.putBoolean("isInfant", GlobalState.readStatusByChild.get(GlobalState.currentChild.getId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "All" and the camera entry always come first, so position 0 is always "all".
        activityTypeList.add(R.string.txt_activity_type_all);
        activityTypeList.add(R.string.txt_infant_menu_camera);

        // Food, nap, potty and medication are listed unless canhidefood is set and the child is
        // not an infant. This is the same rule loadActivities uses to skip its request.
        if (PrefsUtil.getBoolean("canhidefood", false)) {
            if (PrefsUtil.getBoolean("isInfant", false)) {
                activityTypeList.add(R.string.txt_activity_type_food);
                activityTypeList.add(R.string.txt_activity_type_nap);
                activityTypeList.add(R.string.txt_activity_type_potty);
                activityTypeList.add(R.string.txt_activity_type_medication);
            }
        } else {
            activityTypeList.add(R.string.txt_activity_type_food);
            activityTypeList.add(R.string.txt_activity_type_nap);
            activityTypeList.add(R.string.txt_activity_type_potty);
            activityTypeList.add(R.string.txt_activity_type_medication);
        }
        // The daily report entry depends on GlobalState.lastError being non-empty, and the study
        // tour entry on the showdiibearhideobser preference.
        if (!StringUtils2.isEmpty(GlobalState.lastError)) {
            activityTypeList.add(R.string.string_daily_report);
        }
        if (PrefsUtil.getBoolean("showdiibearhideobser",false)){
            activityTypeList.add(R.string.home_menu_center_study_tour);
        }
        spActivityType.setAdapter(activityTypeAdapter);
        spinnerDropDownHeight = PrefsUtil.getInt("common_span_height");
        // With no stored height, a pre-draw listener posts a measurement that runs after layout
        // and stores the result, so later setups read the cached value. The offset applied below
        // is whatever value is known at this moment.
        if (spinnerDropDownHeight == 0) {
            spActivityType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!isSpinnerHeightMeasured) {
                        spActivityType.post(new Runnable() {
                            @Override
                            public void run() {
                                spinnerDropDownHeight = spActivityType.getHeight();
                                PrefsUtil.putInt("common_span_height", spActivityType.getHeight());
                                isSpinnerHeightMeasured = true;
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
                // Positions map to resource ids through activityTypeList, and ids map to filter
                // types in the switch below. Selecting the active filter again returns at once.
                // The same happens to the spinner's initial callback for "all", since the type
                // already starts at -100.
                int activityResId = activityTypeList.get(position);
                int savedType = currentActivityType;
                switch (activityResId) {
                    case R.string.txt_activity_type_all:
                        if (currentActivityType == -100) {
                            return;
                        }
                        // Every branch follows the same order: set the type, show the refresh
                        // indicator, mark needReload so the merge replaces the list, reset paging,
                        // then start the loaders for that filter.
                        currentActivityType = -100;
                        refreshLayout.setRefreshing(true);
                        needReload = true;
                        resetPaging();

                        lastObjectId = "";
                        momentsList.clear();
                        medicineRecords.clear();
                        homeworkList.clear();
                        learningJourneyList.clear();
                        activityItems.clear();
                        loadStudentActivities();


                        break;
                    case R.string.txt_activity_type_medication:
                        if (currentActivityType == 3) {
                            return;
                        }
                        currentActivityType = 3;
                        refreshLayout.setRefreshing(true);
                        needReload = true;
                        resetPaging();
                        // The medication filter runs two loaders, whose callbacks count to two
                        // before the 108 merge.
                        loadActivities(3);
                        loadMedicationRecords();
                        messageHandler.sendEmptyMessage(1010);
                        break;
                    case R.string.txt_infant_menu_camera:
                        if (currentActivityType == 5) {
                            return;
                        }
                        currentActivityType = 5;
                        refreshLayout.setRefreshing(true);
                        needReload = true;
                        resetPaging();
                        loadMomentVideos();
                        messageHandler.sendEmptyMessage(1010);
                        break;
                    case R.string.txt_activity_type_food:
                        if (currentActivityType == 0) {
                            return;
                        }
                        currentActivityType = 0;
                        refreshLayout.setRefreshing(true);
                        needReload = true;
                        resetPaging();
                        loadActivities(0);

                        break;
                    case R.string.txt_activity_type_nap:
                        if (currentActivityType == 1) {
                            return;
                        }
                        currentActivityType = 1;
                        refreshLayout.setRefreshing(true);
                        needReload = true;
                        resetPaging();
                        loadActivities(1);
                        break;
                    case R.string.txt_activity_type_potty:
                        if (currentActivityType == 2) {
                            return;
                        }
                        currentActivityType = 2;
                        refreshLayout.setRefreshing(true);
                        needReload = true;
                        resetPaging();
                        loadActivities(2);
                        break;
                    case R.string.string_daily_report:
                        if (currentActivityType == 4) {
                            return;
                        }
                        currentActivityType = 4;
                        refreshLayout.setRefreshing(true);
                        needReload = true;
                        resetPaging();
                        loadActivities(4);
                        break;
                    case R.string.text_homeworktg_title:
                        if (currentActivityType == 12) {
                            return;
                        }
                        currentActivityType = 12;
                        refreshLayout.setRefreshing(true);
                        needReload = true;
                        resetPaging();
                        loadHomework();
                        break;
                    case R.string.home_menu_center_study_tour:
                        if (currentActivityType == 9) {
                            return;
                        }
                        currentActivityType = 9;
                        refreshLayout.setRefreshing(true);
                        needReload = true;
                        resetPaging();
                        loadLearningJourneys();
                        messageHandler.sendEmptyMessage(1010);
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spActivityType.setSelection(0);
            }
        });
    }


    /**
     * Called by the scroll listener when the end of the list comes into view. Both page counters
     * advance before the loaders for the current filter run. In "all" mode the combined endpoint
     * pages by lastObjectId instead, and a "-1" cursor only hides the loading indicator and shows
     * the end-of-list toast, without a request.
     */
    final void loadNextPage() {
        pageNumber++;
        homeworkPage += 1;
        if (currentActivityType == -100) {
            if (!"-1".equals(lastObjectId)) {
                loadStudentActivities();
            } else {
                messageHandler.sendEmptyMessage(1002);
                showToast(R.string.load_end);
            }
        } else if (currentActivityType == 5) {
            loadMomentVideos();
        } else if (currentActivityType == 12) {
            loadHomework();
        } else if (currentActivityType == 3) {
            loadActivities(currentActivityType);
            loadMedicationRecords();
        } else if (currentActivityType == 9) {
            loadLearningJourneys();
        } else {
            loadActivities(currentActivityType);
        }
    }

    /**
     * A negative index rebinds every row; any other index rebinds only that row.
     */
    private void refreshItem(int index) {
        if (index < 0) {
            momentAdapter.notifyDataSetChanged();
        } else {
            momentAdapter.notifyItemChanged(index);
        }

        if (displayedMoments != null && momentsList.size() > 0) {
        }
    }

    /**
     * Resumes photo uploads kept in the local database. It starts the icon rotation, keeps records
     * whose local file still exists, adds those whose uuid is not yet in uploadPhotoList, and
     * hands the list to RecordUploadService. A query failure is treated like an empty table and
     * hides the upload bar.
     */
    private synchronized void checkPendingUploads() {
        rotationHandler.sendEmptyMessage(1);
        List<RecordUploadPhoto> uploadPhotos = null;
        try {
            uploadPhotos = daoManager.queryRecordPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (uploadPhotos == null || uploadPhotos.size() == 0) {
            linear_photo_list_upload.setVisibility(View.GONE);
            return;
        }

        for (RecordUploadPhoto item : uploadPhotos) {
            File photo = new File(item.getPhotoUri());
            // A record whose local file is gone is skipped in memory; its database row is left as
            // it is.
            if (!photo.exists()) {
                // 本地文件已不存在
                continue;
            }
            boolean exists = false;
            // The uuid check keeps a photo from being queued twice when the method runs again on a
            // later resume.
            for (RecordUploadPhoto record : uploadPhotoList) {
                if (record.getUuid().equals(item.getUuid())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                uploadPhotoList.add(item);
            }
        }

        // The service is started only when at least one photo is queued.
        if (uploadPhotoList.size() > 0) {
            Intent intent = new Intent(mContext, RecordUploadService.class);
            // The full accumulated list is sent each time, not only the records added by this
            // call.
            intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotoList);
            mContext.startService(intent);
        }

        // This total is the denominator of the "uploaded/total" progress text.
        totalUploadCount = uploadPhotoList.size();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monents_new;
    }
    /**
     * Rewinds every page cursor and counter except lastObjectId, which callers in "all" mode clear
     * themselves, and drops staged moments. loadedMomentCount returns to 0, so the scroll listener
     * arms again as soon as the list holds any rows.
     */
    private void resetPaging() {
        lastActivityId = -1;
        loadedMomentCount = 0;
        videoBatchId = -1;
        momentsList.clear();
        pageNumber = 1;
        homeworkPage=1;
    }

    /**
     * 弹出每周评价弹框
     *
     */
    private void showSentimentDialog() {
        // The school name from preferences fills the message's placeholder, and the option the
        // user picks goes straight to submitEvaluation.
        sentimentDialog = new SentimentDialog(mContext);
        sentimentDialog.setMessage(String.format(getResources().getString(R.string.sentiment_msg), PrefsUtil.getString("schoolName")));
        sentimentDialog.setTitleText(getResources().getString(R.string.sentiment_title));
        sentimentDialog.setListener(new SentimentDialog.SentimentListener() {
            @Override
            public void onOptionSelected(int result) {
                submitEvaluation(result);
            }
        });
        sentimentDialog.show();
    }

    private StickyRecyclerHeadersTouchListener stickyHeaderTouchListener;

    /**
     * Sorts the rows built by the current merge newest first by timestamp, notifies the adapter
     * and posts 1011 to update the empty-state text. For timestamps 100, 300 and 200 the order
     * becomes 300, 200, 100. Collections.sort is stable, so rows with equal timestamps keep the
     * order in which the merge added them.
     */
    private synchronized void sortAndNotifyInserted(int totalSize, int insertedCount) {
        Collections.sort(newMoments, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem lhs, MonentItem rhs) {
                long lhsT = lhs.getTimestamp() == 0 ? 0 : lhs.getTimestamp();
                long rhsT = rhs.getTimestamp() == 0 ? 0 : rhs.getTimestamp();
                if (lhsT > rhsT) {
                    return -1;
                } else if (lhsT < rhsT) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // The full notifyDataSetChanged makes every row rebind and triggers the observer that
        // invalidates the sticky headers. The caller appends to displayedMoments right after this,
        // before the next layout pass reads the list.
        momentAdapter.notifyItemRangeInserted(totalSize - 1 - insertedCount, insertedCount);
        momentAdapter.notifyDataSetChanged();
        messageHandler.sendEmptyMessage(1011);
    }


    /**
     * Saves the chosen weekly evaluation result for the current child; a successful save dismisses
     * the dialog.
     */
    private void submitEvaluation(int result) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("student_id", GlobalState.currentChild.getId());
        jsonObject.addProperty("result", result);
        HttpClient.post("/api/weekly_evaluation/save_evaluation/", jsonObject, this, new HttpClient.ResponseCallback<EvaluationResponse>() {
            @Override
            public EvaluationResponse parseResponse(String body) {
                return JsonUtils.fromJsonString(body, EvaluationResponse.class);
            }

            @Override
            public void onSuccess(EvaluationResponse data) {
                sentimentDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String message, String body) {
            }

            @Override
            public void onFinish() {
                hideLoading();
                // After every request, whether it succeeded or not, the loading indicator is
                // hidden, and the failed_to_login toast is shown whenever hasNoSession returns
                // false.
                if (!hasNoSession()) {
                    showToast(R.string.failed_to_login);
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }
        });
    }


    /**
     * Opens the comment screen for the row at index, passing the row as a serializable extra.
     * Request code 4 is what onActivityResult matches to apply the returned comments.
     */
    public void openComments(int index) {
        Bundle b = new Bundle();
        b.putSerializable("moment_comment", displayedMoments.get(index));
        Intent intent = new Intent(mContext, MomentCommentsActivity.class);
        intent.putExtra("monent_common_all", true);
        intent.putExtras(b);
        startActivityForResult(intent, 4);
    }

    /**
     * Wires the list: pull-to-refresh reload, layout manager, sticky date headers, load-more on
     * scroll, and the row, praise, photo and header click handlers.
     */
    protected void initViews() {
        // daoManager is obtained here, before any upload check can use it.
        daoManager = DAOManager.getInstance(mContext);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh marks a reload, rewinds paging and restarts the loaders of the
            // current filter from the first page.
            @Override
            public void onRefresh() {
                needReload = true;
                resetPaging();
                if (currentActivityType == -100) {
                    lastObjectId = "";
                    momentsList.clear();
                    medicineRecords.clear();
                    homeworkList.clear();
                    learningJourneyList.clear();
                    activityItems.clear();
                    loadStudentActivities();
                } else if (currentActivityType == 5) {
                    loadMomentVideos();
                } else if (currentActivityType == 12) {
                    loadHomework();
                } else if (currentActivityType == 3) {
                    loadActivities(currentActivityType);
                    loadMedicationRecords();
                } else if (currentActivityType == 9) {
                    loadLearningJourneys();
                } else {
                    loadActivities(currentActivityType);
                }

            }
        });
        LogUtil.d("zkf setLayoutManager");
        // The list scrolls vertically and is not reversed, so the newest rows of each page sit at
        // the top.
        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
        rvActivityList.setAdapter(momentAdapter);

        stickyDecoration = new StickyRecyclerHeadersDecoration(momentAdapter);
        rvActivityList.addItemDecoration(stickyDecoration);
        // onChanged fires only for full data-set changes. Each merge makes one, so the sticky
        // header cache is rebuilt after every merge.
        momentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyDecoration.invalidateHeaders();
            }
        });

        // The cast requires WrapContentLinearLayoutManager to be a LinearLayoutManager. The
        // load-more listener needs it for the first visible position.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
        rvActivityList.addOnScrollListener(new LoadMoreListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                loadNextPage();
            }
        });
        momentAdapter.setCallback(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Type 5 rows are moments and open the comment screen. Type 6 rows open the study
                // tour detail when observationType is 1012, otherwise the medication detail. Other
                // row types ignore the click.
                if (5 == displayedMoments.get(index).getType()) {//评论
                    openComments(index);
                } else if (6 == displayedMoments.get(index).getType()) {//投药详情
                    if (1012 == displayedMoments.get(index).getObservationType()) {
                        MonentItem dataBean = displayedMoments.get(index);
                        Intent intent = new Intent(mContext, StudyTourDetailActivity.class);
                        intent.putExtra("id", dataBean.getMedication_request_id());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, MedicineDetailActivity.class);
                        intent.putExtra("id", displayedMoments.get(index).getMedication_request_id());
                        startActivity(intent);
                    }

                }
            }
        });
        momentAdapter.setPraiseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores the row index under tag_prise; only taps on the image_parise
                // view toggle the praise.
                int index = (int) v.getTag(R.id.tag_prise);
                if (v.getId() == R.id.image_parise) {
                    togglePraise(index);
                }
            }
        });

        momentAdapter.setPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores the row index under tag_position and the photo index under
                // tag_index. Missing or non-integer tags, and indexes out of range, end the
                // handler without opening anything.
                Object index1 = v.getTag(R.id.tag_position);
                Object index2 = v.getTag(R.id.tag_index);
                if (index1 == null || index2 == null) {
                    return;
                }
                if (!(index1 instanceof Integer) || !(index2 instanceof Integer)) {
                    return;
                }
                int index = (int) index1;
                int photoIndex = (int) index2;
                if (index > displayedMoments.size() - 1 || index <= -1) {
                    return;
                }
                MonentItem monentItem = displayedMoments.get(index);
                if (monentItem == null) {
                    return;
                }
                List<MomentPhotos> monentPhotos = monentItem.getMonentPhotos();
                if (monentPhotos == null) {
                    return;
                }
                if (photoIndex > monentPhotos.size() - 1 || photoIndex <= -1) {
                    return;
                }
                // When the first photo's URL contains "mp4", the row plays as a video from that
                // first entry, whichever photo was tapped. Otherwise the preview opens at the
                // tapped photo.
                if (monentPhotos.get(0).getPhoto().contains("mp4")) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("videoPath", monentPhotos.get(0).getPhoto());
                    intent.putExtra("thumePath", monentPhotos.get(0).getThumb());
                    intent.putExtra("theme", "");
                    intent.putExtra("desc", monentPhotos.get(0).getComments());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PhotoAndVideoPreviewActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("position", photoIndex);
                    // The cast holds for rows built in this class, since each of them gets an
                    // ArrayList of photos.
                    b.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) monentPhotos);
                    b.putBoolean("hide_text", true);
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            }
        });
        stickyHeaderTouchListener = new StickyRecyclerHeadersTouchListener(rvActivityList, stickyDecoration);
        stickyHeaderTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            // Builds the infant daily report for the day of the tapped header. Every shown row
            // whose date contains that day contributes food, potty and nap lines, which are set on
            // a CustomDialog and shown.
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
                // A header at position 0 stands for the first visible row, and that row's date is
                // used.
                if (position == 0) {
                    position = layoutManager.findFirstVisibleItemPosition();
                }
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
                customBuilder.setTitle(getResources().getString(R.string.txt_infant_report));
                // Row dates are expected in "yyyy-MM-dd HH:mm" form. The first ten characters give
                // the day matched against every row, and characters 11 to 16 give the "HH:mm" time
                // printed in each line.
                String date = displayedMoments.get(position).getDate().substring(0, 10);
                StringBuffer sleepText = new StringBuffer();
                StringBuffer pottyText = new StringBuffer();
                StringBuffer foodText = new StringBuffer();
                StringBuffer pottyTextLast = new StringBuffer();
                boolean food = false;
                boolean sleep = false;
                String sleepEnd = null;
                long timeSpace = 0;
                boolean isFirstSleep = true;
                boolean isFirstPotty = true;
                boolean potty = false;
                int diaperTimes = 0;
                int diaperWet = 0;
                int diaperPee = 0;
                int diaperBm = 0;

                int pottyTimes = 0;
                int pottyPee = 0;
                int pottyBm = 0;

                int accidentTimes = 0;
                int accidentPee = 0;
                int accidentBm = 0;
                // All displayed rows are scanned, including rows from earlier pages, so the report
                // covers every loaded row of that day.
                for (MonentItem item : displayedMoments) {
                    if (item.getDate().contains(date)) {
                        LogUtil.d("compare:" + item.getDate() + "。。。" + date);

                        switch (item.getType()) {
                            case 0:
                                food = true;
                                // amountType 0 is a meal graded by foodAmount 0 to 3, labelled
                                // with the txt_infant_food_choice strings; other foodAmount values
                                // add only the time and label. Any other amountType is a bottle
                                // feed.
                                if (item.getAmountType() == 0) {
                                    foodText.append(item.getDate().substring(11, 16));
                                    foodText.append(getString(R.string.txt_infant_food_single_choice_food) + ":");
                                    switch (item.getFoodAmount()) {
                                        case 0:
                                            foodText.append(getString(R.string.txt_infant_food_choice_all));
                                            foodText.append("\n");
                                            break;
                                        case 1:
                                            foodText.append(getString(R.string.txt_infant_food_choice_most));
                                            foodText.append("\n");
                                            break;
                                        case 2:
                                            foodText.append(getString(R.string.txt_infant_food_choice_some));
                                            foodText.append("\n");
                                            break;
                                        case 3:
                                            foodText.append(getString(R.string.txt_infant_food_choice_none));
                                            foodText.append("\n");
                                            break;
                                    }
                                } else {
                                    foodText.append(item.getDate().substring(11, 16));
                                    foodText.append(getString(R.string.txt_infant_food_single_choice_bottle) + ":");
                                    // Keeps the part before the decimal point. For example,
                                    // "120.00" becomes "120ml". An amount with no point is used
                                    // whole.
                                    String bottleAmount = item.getBottleAmount();
                                    int dotIndex = bottleAmount.indexOf(".");
                                    foodText.append((dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount) + "ml");
                                    foodText.append("\n");
                                }
                                break;
                            case 2:
                                potty = true;
                                // pottyText is restarted for each potty row. It is only filled
                                // after the loop, from the counters.
                                pottyText = new StringBuffer();
                                customBuilder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
                                // Only the first potty row in list order produces the "last" line:
                                // its sub-type labels joined by commas, with the trailing comma
                                // cut, or the plain diaper label when no sub-code matches. The
                                // three potty types build this line identically. A potty type
                                // outside 0 to 2 adds no line but still uses up this first-row
                                // slot.
                                if (isFirstPotty) {
                                    StringBuffer sb = new StringBuffer();
                                    switch (item.getPottyType()) {
                                        case 0:
                                            for (Integer pottyStubListSub : item.getPottyStubList()) {
                                                if (pottyStubListSub == 0) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 1) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 2) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 3) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 4) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    sb.append(",");
                                                }
                                            }
                                            if (sb.toString() == null || sb.toString().equals("")) {
                                                pottyTextLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(item.getDate().substring(11, 16));
                                            } else {
                                                pottyTextLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                pottyTextLast.append("'");
                                                // Cutting at the last comma removes the trailing
                                                // separator, so "wet,bm," becomes "wet,bm".
                                                pottyTextLast.append(sb.toString().substring(0, sb.lastIndexOf(",")));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 1:
                                            for (Integer pottyStubListSub : item.getPottyStubList()) {
                                                if (pottyStubListSub == 0) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 1) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 2) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 3) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 4) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    sb.append(",");
                                                }
                                            }
                                            if (sb.toString() == null || sb.toString().equals("")) {
                                                pottyTextLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(item.getDate().substring(11, 16));
                                            } else {
                                                pottyTextLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(sb.toString().substring(0, sb.lastIndexOf(",")));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 2:
                                            for (Integer pottyStubListSub : item.getPottyStubList()) {
                                                if (pottyStubListSub == 0) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 1) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 2) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 3) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    sb.append(",");
                                                } else if (pottyStubListSub == 4) {
                                                    sb.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    sb.append(",");
                                                }
                                            }
                                            if (sb.toString() == null || sb.toString().equals("")) {
                                                pottyTextLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(item.getDate().substring(11, 16));
                                            } else {
                                                pottyTextLast.append(getResources().getString(R.string.txt_infant_report_last));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(sb.toString().substring(0, sb.lastIndexOf(",")));
                                                pottyTextLast.append("'");
                                                pottyTextLast.append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                    }
                                    isFirstPotty = false;
                                }
                                // Counters by potty type: 0 diaper, 1 potty, 2 accident. Within a
                                // row, sub-code 0 counts as wet (diapers only), 1 as bm and 3 as
                                // pee. A row adds one to its type's total however many sub-codes
                                // it holds.
                                switch (item.getPottyType()) {
                                    case 0:
                                        diaperTimes++;
                                        for (Integer pottyStubListSub : item.getPottyStubList()) {
                                            if (pottyStubListSub == 0) {
                                                diaperWet++;
                                            }
                                            if (1 == pottyStubListSub) {
                                                diaperBm++;
                                            }
                                            if (3 == pottyStubListSub) {
                                                diaperPee++;
                                            }

                                        }
                                        break;
                                    case 1:
                                        pottyTimes++;
                                        for (Integer pottyStubListSub : item.getPottyStubList()) {
                                            if (3 == pottyStubListSub) {
                                                pottyPee++;
                                            }
                                            if (1 == pottyStubListSub) {
                                                pottyBm++;
                                            }
                                        }
                                        break;
                                    case 2:
                                        accidentTimes++;
                                        for (Integer pottyStubListSub : item.getPottyStubList()) {
                                            if (3 == pottyStubListSub) {
                                                accidentPee++;
                                            }
                                            if (1 == pottyStubListSub) {
                                                accidentBm++;
                                            }
                                        }
                                        break;
                                }
                                break;
                            case 1:
                                sleep = true;
                                String timeSta = item.getDate();
                                String timeEnd = item.getEndTime();
                                // The first nap row in list order with a full-length end time
                                // supplies the "last wake-up" time.
                                if (isFirstSleep) {
                                    if (timeEnd != null && timeEnd.length() >= 16) {
                                        sleepEnd = timeEnd.substring(11, 16);
                                        isFirstSleep = false;
                                    }
                                }
                                // A nap's duration is added only when both times are present and
                                // the end time has at least the "yyyy-MM-dd HH:mm" length. Both
                                // values get any "T" replaced by a space and are cut to that
                                // length before getDurationMillis.
                                if (timeSta != null && timeEnd != null && timeEnd.length() >= 16) {
                                    timeSta = timeSta.replace("T", " ").substring(0, 16);
                                    timeEnd = timeEnd.replace("T", " ").substring(0, 16);
                                    long cha = getDurationMillis(timeSta, timeEnd);
                                    timeSpace = timeSpace + cha;
                                }
                                break;

                        }
                    }
                }
                // Total nap time is split into hours and remaining minutes: 6,300,000 ms gives 1
                // hour and 45 minutes.
                long hour = timeSpace / (60 * 60 * 1000);
                long min = timeSpace / (60 * 1000) - 60 * hour;
                if (food) {
                    customBuilder.setFoodText(foodText.toString());
                }
                // The sleep section needs a wake-up time, so naps that all lack a usable end time
                // produce no section even though sleep is set.
                if (sleep && sleepEnd != null) {
                    sleepText.append(getString(R.string.txt_infant_total));
                    sleepText.append(String.valueOf(hour));
                    sleepText.append(getResources().getString(R.string.txt_infant_report_hour));
                    sleepText.append(String.valueOf(min));
                    sleepText.append(getResources().getString(R.string.txt_infant_report_min));
                    sleepText.append("\n");
                    sleepText.append(getResources().getString(R.string.txt_infant_report_lastwakeup));
                    sleepText.append(String.valueOf(sleepEnd));
                    customBuilder.setSleepText(sleepText.toString());
                }
                if (potty) {
                    // The diaper line shows the wet and bm counts when either is above zero; with
                    // neither, it shows only the pee count, if any. The potty and accident lines
                    // each appear only when they have a pee or bm count.
                    if (diaperTimes > 0 && (diaperBm > 0 || diaperWet > 0)) {
                        pottyText.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (diaperWet > 0) {
                            pottyText.append(String.valueOf(diaperWet));
                            pottyText.append(getResources().getString(R.string.txt_infant_total));
                            pottyText.append(" ");
                            pottyText.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            if (diaperBm > 0) {
                                pottyText.append(",");
                            }
                        }
                        if (diaperBm > 0) {
                            pottyText.append(String.valueOf(diaperBm));
                            pottyText.append(getResources().getString(R.string.txt_infant_total));
                            pottyText.append(" ");
                            pottyText.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            pottyText.append("\n");
                        } else {
                            pottyText.append("\n");
                        }
                    } else if (diaperTimes > 0 && (diaperBm <= 0 && diaperWet <= 0)) {
                        pottyText.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (diaperPee > 0) {
                            pottyText.append(String.valueOf(diaperPee));
                            pottyText.append(getResources().getString(R.string.txt_infant_total));
                            pottyText.append(" ");
                            pottyText.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (diaperWet > 0) {
                                pottyText.append(",");
                            }
                        }
                        if (diaperWet > 0) {
                            pottyText.append(String.valueOf(diaperWet));
                            pottyText.append(getResources().getString(R.string.txt_infant_total));
                            pottyText.append("   ");
                            pottyText.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            pottyText.append("\n");
                        } else {
                            pottyText.append("\n");
                        }
                    }
                    if (pottyTimes > 0 && (pottyPee > 0 || pottyBm > 0)) {
                        pottyText.append(getResources().getString(R.string.txt_infant_toilet_potty) + ":");
                        if (pottyPee > 0) {
                            pottyText.append(String.valueOf(pottyPee));
                            pottyText.append(getResources().getString(R.string.txt_infant_total));
                            pottyText.append(" ");
                            pottyText.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (pottyBm > 0) {
                                pottyText.append(",");
                            }
                        }
                        if (pottyBm > 0) {
                            pottyText.append(String.valueOf(pottyBm));
                            pottyText.append(getResources().getString(R.string.txt_infant_total));
                            pottyText.append(" ");
                            pottyText.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            pottyText.append("\n");
                        } else {
                            pottyText.append("\n");
                        }
                    }
                    if (accidentTimes > 0 && (accidentPee > 0 || accidentBm > 0)) {
                        pottyText.append(getResources().getString(R.string.txt_infant_toilet_accident) + ":");
                        if (accidentPee > 0) {
                            pottyText.append(String.valueOf(accidentPee));
                            pottyText.append(getResources().getString(R.string.txt_infant_total));
                            pottyText.append(" ");
                            pottyText.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (accidentBm > 0) {
                                pottyText.append(",");
                            }
                        }
                        if (accidentBm > 0) {
                            pottyText.append(String.valueOf(accidentBm));
                            pottyText.append(getResources().getString(R.string.txt_infant_total));
                            pottyText.append(" ");
                            pottyText.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            pottyText.append("\n");
                        } else {
                            pottyText.append("\n");
                        }
                    }
                    // The "last" line built from the first potty row closes the potty section.
                    pottyText.append(pottyTextLast);
                    customBuilder.setPottyText(pottyText.toString());
                }

                // The only button closes the report dialog.
                customBuilder.setPositiveButton(R.string.close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                customBuilder.create().show();

                switch (header.getId()) {
                    case R.id.child_report://儿童日志
                        Toast.makeText(mContext, "click," + position, Toast.LENGTH_SHORT);
                        break;
                    case R.id.textview_report:
                        Toast.makeText(mContext, "click1" + position, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
        rvActivityList.addOnItemTouchListener(stickyHeaderTouchListener);
    }

    /**
     * Fills the spinner entries before initViews wires the list, loads the center setting for the
     * daily button, shows loading through message 1001, and starts the first load. On first setup
     * currentActivityType is still -100, so the combined endpoint is requested.
     */
    @Override
    protected void initData() {
        setupActivityTypeSpinner();
        initViews();

        loadCenterSetting();

        messageHandler.sendEmptyMessage(1001);
        if (currentActivityType == -100) {
            loadStudentActivities();
        } else if (currentActivityType == 5) {
            loadMomentVideos();
        } else if (currentActivityType == 12) {
            loadHomework();
        } else {
            loadActivities(currentActivityType);
        }
    }


    /**
     * Toggles the praise of a moment row on the server: an unpraise PUT when the row is praised, a
     * praise PUT otherwise, both keyed by the row's photo batch id. On a status of 1 the row takes
     * the new praised flag and the server's praise count and is rebound.
     */
    public void togglePraise(int index) {
        praiseItemPosition = index;
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.showToast(R.string.open_network);
            return;
        }
        showLoading();
        final MonentItem item = displayedMoments.get(index);
        if (item.isPraised()) {
            HttpClient.put(String.format("/api/photobatch/%1$d/unpraise/", item.getBanchid()), this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public NetworkBean.PostToPraiseRsp parseResponse(String body) {
                    return JsonUtils.fromJsonString(body, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp data) {
                    if (data.status == 1) {
                        displayedMoments.get(praiseItemPosition).setPraised(false);
                        displayedMoments.get(praiseItemPosition).setPraisesCount(data.praise_count);
                        refreshItem(index);
                    }
                }

                @Override
                public void onFinish() {
                    hideLoading();

                }
            });
        } else {
            // AppUtils.onPraise runs only before a praise, not before an unpraise.
            AppUtils.onPraise();
            HttpClient.put(String.format("/api/photobatch/%1$d/praise/", item.getBanchid()), this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public NetworkBean.PostToPraiseRsp parseResponse(String body) {
                    return JsonUtils.fromJsonString(body, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp data) {
                    if (data.status == 1) {
                        displayedMoments.get(praiseItemPosition).setPraised(true);
                        displayedMoments.get(praiseItemPosition).setPraisesCount(data.praise_count);
                        refreshItem(index);
                    }
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }


            });
        }
    }

    /**
     * Applies the comments returned by the comment screen (request code 4) to the first row whose
     * photo batch id equals the returned moment_id; the long id is narrowed to int before the
     * comparison.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            Bundle b = data.getExtras();
            if (b != null) {
                int batchId = (int) b.getLong("moment_id");
                ArrayList commentList = (ArrayList) b.getSerializable("comments_list");
                for (int i = 0; i < displayedMoments.size(); i++) {
                    MonentItem item = displayedMoments.get(i);
                    if (item.getBanchid() == batchId) {
                        item.setcList(commentList);
                        // The comment count is taken from the size of the returned list.
                        item.setCommentsCount(commentList.size());
                        refreshItem(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only calls showLoading and swallows any exception. messageHandler invokes run directly, so
     * no separate thread is involved.
     */
    private class LoadingThread extends Thread {

        @Override
        public void run() {
            try {
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Triggers onLoadMore once each time the list has grown and its end is in view.
     * awaitingNewItems starts true: the listener arms when the item count exceeds
     * loadedMomentCount, and after a load it waits for the count to grow again. Example: 20 items,
     * 6 child views, first visible 14; 20 − 6 = 14 ≤ 14, so one load fires. A page that adds no
     * rows leaves it waiting until resetPaging sets loadedMomentCount back to 0.
     */
    public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {
        private int firstVisiblePosition, visibleCount, itemCount;
        private boolean awaitingNewItems = true;
        private LinearLayoutManager layoutManager;

        public LoadMoreListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // getChildCount counts the attached row views, including partly visible ones.
            visibleCount = recyclerView.getChildCount();
            itemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // loadedMomentCount is shared with resetPaging, which is how a reload arms this
            // listener again.
            if (awaitingNewItems && itemCount > loadedMomentCount) {
                awaitingNewItems = false;
                loadedMomentCount = itemCount;
            }
            if (!awaitingNewItems && (itemCount - visibleCount) <= firstVisiblePosition) {
                // The page argument is the value before loadNextPage increments it; the
                // implementation ignores it.
                onLoadMore(pageNumber);
                awaitingNewItems = true;
            }
        }

        public abstract void onLoadMore(int page);
    }

    private BroadcastReceiver childChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean sendStudentChanged = "chang_child".equals(action);

        }
    };

    /**
     * Registers the child-change receiver on the host activity for the "chang_child" action. From
     * API 33 a receiver registered at run time must be given an export flag. onDetach unregisters
     * the receiver.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("chang_child");
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(childChangeReceiver, filter,Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(childChangeReceiver, filter);
        }
    }

    /**
     * On a child switch, re-reads the infant flag, rebuilds the spinner entries with the same
     * rules as setupActivityTypeSpinner, then reloads the current filter through message 1007. The
     * weekly evaluation check is scheduled 500 ms later, but only while the fragment is resumed.
     */
    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        super.onChildChangedEvent(event);
        //重新读取权限缓存
        try {
            if (GlobalState.readStatusByChild != null) {
                PrefsUtil.putBoolean("isInfant", GlobalState.readStatusByChild.get(GlobalState.currentChild.getId()));
            }
            activityTypeList.clear();
            activityTypeList.add(R.string.txt_activity_type_all);
            activityTypeList.add(R.string.txt_infant_menu_camera);
            if (PrefsUtil.getBoolean("canhidefood", false)) {
                if (PrefsUtil.getBoolean("isInfant", false)) {
                    activityTypeList.add(R.string.txt_activity_type_food);
                    activityTypeList.add(R.string.txt_activity_type_nap);
                    activityTypeList.add(R.string.txt_activity_type_potty);
                    activityTypeList.add(R.string.txt_activity_type_medication);
                }
            } else {
                activityTypeList.add(R.string.txt_activity_type_food);
                activityTypeList.add(R.string.txt_activity_type_nap);
                activityTypeList.add(R.string.txt_activity_type_potty);
                activityTypeList.add(R.string.txt_activity_type_medication);
            }

            if (!StringUtils2.isEmpty(GlobalState.lastError)) {
                activityTypeList.add(R.string.string_daily_report);
            }
            if (PrefsUtil.getBoolean("showdiibearhideobser",false)){
                activityTypeList.add(R.string.home_menu_center_study_tour);
            }
            // The entries change in place, so the spinner adapter is notified; the selected filter
            // type itself is kept.
            activityTypeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        needReload = true;
        refreshLayout.setRefreshing(true);
        messageHandler.sendEmptyMessage(1007);
        if (isResumed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkWeeklyEvaluation();
                }
            }, 500);
        }
    }

    /**
     * The daily button opens DailyManagerActivity with the activity types the center allows, and
     * the tips bar opens the pending interactions screen.
     */
    @OnClick({R.id.img_daily,R.id.ll_tips})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_daily:
                // 跳转到日志页面
                if (foodShowBean != null) {
                    // With the center's web data present, uploadCompleteNotified is cleared first,
                    // so the next time every pending upload finishes the 1117 reload is posted
                    // again.
                    if (foodShowBean.getWeb_data() != null) {
                        //初始化状态
                        uploadCompleteNotified = false;
                        Intent intent = new Intent(mContext, DailyManagerActivity.class);
                        intent.putStringArrayListExtra("isShow", foodShowBean.getWeb_data().getAllow_activity_types());
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.ll_tips:
                startActivity(new Intent(mContext, PendindAndInterationsActivity.class));
                break;
            case R.id.img_upload_photo:
                // The upload chooser: photos only (NewMomentUploadPhotosClickListener) or photos
                // and videos (NewMomentUploadPhotosVideosClickListener).
                android.app.Dialog chooser = new android.app.Dialog(mContext);
                chooser.setContentView(R.layout.dialog_moment_upload_choice);
                NewMomentUploadPhotosClickListener photosOnly = new NewMomentUploadPhotosClickListener();
                photosOnly.fragment = this;
                photosOnly.dialog = chooser;
                chooser.findViewById(R.id.text_upload_photos).setOnClickListener(photosOnly);
                NewMomentUploadPhotosVideosClickListener photosAndVideos = new NewMomentUploadPhotosVideosClickListener();
                photosAndVideos.fragment = this;
                photosAndVideos.dialog = chooser;
                chooser.findViewById(R.id.text_upload_photos_videos).setOnClickListener(photosAndVideos);
                chooser.show();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.diibear.teacher.send_student_id");
        filter.addAction("com.diibear.teacher.refresh");
    }
    /**
     * 监听上传进度
     *
     * @param event 上传进度event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        // Applies upload progress events to uploadPhotoList and the database. Every event hides
        // the upload bar and posts 1118, so the next merge replaces the list. Type 2 updates a
        // photo's progress, type 1 records a success and type 3 marks a failure; each finds its
        // photo by uuid, scanning from the end of the list.
        String uuid = event.getUuid();
        linear_photo_list_upload.setVisibility(View.GONE);
        messageHandler.sendEmptyMessage(1118);
        switch (event.getType()) {//进度类型
            case 2:
                for (int i = uploadPhotoList.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto photo = uploadPhotoList.get(i);
                    if (photo.getUuid().equals(uuid)) {
                        photo.setFailed(false);
                        photo.setProgress(event.getProgress());//进度
                        break;
                    }
                }
                break;
            case 1:
                // The progress text shows the successes so far over the total set by
                // checkPendingUploads, for example "3" and "/10".
                uploadedCount++;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(totalUploadCount));
                for (int i = uploadPhotoList.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto p = uploadPhotoList.get(i);
                    if (p.getUuid().equals(uuid)) {
                        p.setFailed(false);
                        // Removing while scanning backwards keeps the remaining indexes valid. The
                        // loop has no break, so every entry with that uuid is removed and its
                        // database row deleted.
                        uploadPhotoList.remove(i);
                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);//删除上传成功的记录
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Once the in-memory list is empty, every upload row left in the database
                        // is deleted too.
                        if (uploadPhotoList.size() <= 0) {
                            daoManager.deleteAllRecordUploadPhotos();//清除数据库中所有上传记录
                        }
                    }
                }
                //全部上传成功
                if (uploadPhotoList.size() == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    if (!uploadCompleteNotified) {//已经通知过.不用再通知
                        uploadCompleteNotified = true;
                        messageHandler.sendEmptyMessage(1117);
                    }
                }
                break;
            case 3:
                for (int i = uploadPhotoList.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto photo = uploadPhotoList.get(i);
                    if (photo.getUuid().equals(uuid)) {
                        // A failure is recorded both on the photo and in the database, so the flag
                        // is still there when the record is read again.
                        photo.setFailed(true);
                        try {
                            daoManager.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
        }
    }
    /**
     * A new daily entry reloads the current filter from the first page, with the same branches as
     * pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyRefresh(DailyAddEvent event) {
        needReload = true;
        resetPaging();
        if (currentActivityType == -100) {
            lastObjectId = "";
            momentsList.clear();
            medicineRecords.clear();
            homeworkList.clear();
            learningJourneyList.clear();
            activityItems.clear();
            loadStudentActivities();
        } else if (currentActivityType == 5) {
            loadMomentVideos();
        } else if (currentActivityType == 12) {
            loadHomework();
        } else if (currentActivityType == 3) {
            loadActivities(currentActivityType);
            loadMedicationRecords();
        }else if (currentActivityType == 9) {
            loadLearningJourneys();
        }else {
            loadActivities(currentActivityType);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(childChangeReceiver);
    }

    /**
     * Stops the rotation by removing its pending self-posted message; checkPendingUploads starts
     * it again on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        rotationHandler.removeMessages(1);
    }


    /**
     * Every return to the fragment rechecks pending uploads and refreshes the unread interaction
     * count.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        checkPendingUploads();
        loadUnreadInteractions();
    }

    /**
     * Loads the center's infant-tracking setting. The daily button is shown when isData is true
     * and hidden otherwise; a null result leaves both the button and foodShowBean unchanged.
     */
    private void loadCenterSetting() {
        HttpClient.query( "/api/infanttracking/center/setting/",mContext, new HttpClient.ResponseCallback<FoodShowBean>() {
            @Override
            public FoodShowBean parseResponse(String resBody) {
                return JsonUtils.fromJsonString(resBody, FoodShowBean.class);
            }

            @Override
            public void onSuccess(FoodShowBean data) {
                if (data != null) {
                    foodShowBean = data;
                    if (foodShowBean.isData()) {
                        img_daily.setVisibility(View.VISIBLE);
                    } else {
                        img_daily.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
