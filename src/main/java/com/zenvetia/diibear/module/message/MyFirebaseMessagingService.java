/*
 * Turns incoming push messages into a system notification, or for some kinds straight into an
 * opened screen. onMessageReceived hands the notification body, title and data map to
 * showPushNotification. That method converts the map into a PushModel and reloads the signed-in
 * user's children into childList through loadChildren. It then moves the child named by the
 * payload to the front, saving the new order to the database and preferences and setting
 * GlobalState.currentChild. The payload's "fr" value picks the activity for a PendingIntent posted
 * on the chat channel. Happening, announcement and resource kinds instead fetch details over HTTP
 * and start the detail screen from the callback without posting any notification.
 */
package com.zenvetia.diibear.module.message;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.ForeignCollection;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.model.HappeningAndAnnouncement;
import com.zenvetia.diibear.model.MessageChangeEvent;
import com.zenvetia.diibear.model.MessageGroupChangeEvent;
import com.zenvetia.diibear.model.PushModel;
import com.zenvetia.diibear.model.ResourceBean;
import com.zenvetia.diibear.module.assessment.AssessmentActivity;
import com.zenvetia.diibear.module.family_task.FamilyTaskListActivity;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.module.home.AttendanceActivity;
import com.zenvetia.diibear.module.home.NewHomeActivity;
import com.zenvetia.diibear.module.home.ResourcePdfDetailActivity;
import com.zenvetia.diibear.module.homework_tg.HomeWorkDetailActivity;
import com.zenvetia.diibear.module.leave.LeaveHistoryActivity;
import com.zenvetia.diibear.module.medicine.MedicineRecordActivity;
import com.zenvetia.diibear.module.mycalendar.EventPointmentActivity;
import com.zenvetia.diibear.module.newassessment.AssessmentListActivity;
import com.zenvetia.diibear.module.newsurvey.NewSurveyListActivity;
import com.zenvetia.diibear.module.portfolio.Portfolio3Activity;
import com.zenvetia.diibear.module.record.InterationDetailActivity;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Used both to register the channel and to build notifications on Android 8 and later, so both
     * uses must name the same id for the notification to appear.
     */
    private static final String CHANNEL_CHAT = "chat";
    /**
     * Assigned only inside showPushNotification, just before the channel is created, so
     * createNotificationChannel depends on that assignment having run first.
     */
    private NotificationManager notificationManager;
    /**
     * Holds only the children with at least one school, sorted by local index; index 0 is the
     * child treated as current. It lives on this service instance between messages.
     */
    private ArrayList<ChildBean> childList = new ArrayList<>();

    /**
     * Called on every push; registering an existing channel id again raises no error, so repeated
     * calls leave one channel.
     */
    private void createChatChannel() {
        createNotificationChannel(CHANNEL_CHAT, "message", NotificationManager.IMPORTANCE_MAX);
    }

    /**
     * Sorts ascending by local index and makes the first child current; an empty list returns
     * early and leaves GlobalState.currentChild as it was.
     */
    private void sortChildrenAndSelectFirst() {
        if (childList.size() <= 0) {
            return;
        }
        // Collections.sort is stable, so children with equal indices keep their load order. For
        // example, indices 3, 0 and 1073741823 sort to 0, 3, 1073741823, and the child with index
        // 0 becomes current.
        Collections.sort(childList, new Comparator<ChildBean>() {
            @Override
            public int compare(ChildBean left, ChildBean right) {
                if (left.getLocalIndex() > right.getLocalIndex()) {
                    return 1;
                } else if (left.getLocalIndex() < right.getLocalIndex()) {
                    return -1;
                }
                return 0;
            }
        });
        GlobalState.currentChild = childList.get(0);
    }

    /**
     * TargetApi only silences the lint check; the caller guards with an SDK_INT check for Android
     * 8 before calling.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName,
                                           int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(
                channelId, channelName, importance);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Asks the server for one shared item of the given content type for a student, and opens its
     * detail screen from the success callback.
     */
    private void fetchShareDetailAndOpen(String contentType, String objId, String studentId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("content_type", contentType);
        params.put("obj_id", objId);
        params.put("student_id", studentId);
        HttpClient.request("/api/commbookv2/app/parent/share_type/detail/", params, this, new HttpClient.ResponseCallback<HappeningAndAnnouncement.ResultsBean>() {
            @Override
            public HappeningAndAnnouncement.ResultsBean parse(String responseStr) {
                final JsonParser parser = new JsonParser();
                final JsonObject json = parser.parse(responseStr).getAsJsonObject();
                // Only a body whose "status" equals 1 yields a bean; any other status, or a
                // missing one, returns null, which onSuccess ignores.
                if (json.has("status") && json.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJson(json.get("data").getAsJsonObject(), HappeningAndAnnouncement.ResultsBean.class);
                }
                return null;
            }

            // Failures are silent: no screen opens and no notification is posted for this push.
            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(HappeningAndAnnouncement.ResultsBean data) {
                if (data == null) {
                    return;
                }
                // The student id is passed on as the list id, which openDetailScreen parses as a
                // long.
                MyFirebaseMessagingService.this.openAnnouncementDetail(data, studentId);
            }
        });
    }

    /**
     * Loads one resource by numeric id and opens the PDF detail screen for it.
     */
    private void fetchResourceAndOpen(String resourceId) {
        // A non-numeric id throws NumberFormatException here, before any request is made.
        Integer id = Integer.parseInt(resourceId);
        // For an id of "42", the %1$d placeholder gives "/api/resources/app/resource/42/".
        final String url = String.format("/api/resources/app/resource/%1$d/", id);
        ArrayMap<String, String> params = new ArrayMap<>();
        HttpClient.request(url, params, this, new HttpClient.ResponseCallback<ResourceBean.ResultsBean>() {
            @Override
            public ResourceBean.ResultsBean parse(String responseStr) {
                final JsonParser parser = new JsonParser();
                final JsonObject json = parser.parse(responseStr).getAsJsonObject();
                // Unlike the share-detail parser, no status is checked; any body with a "data"
                // object is accepted.
                if (json.has("data")) {
                    return JsonUtils.fromJson(json.get("data").getAsJsonObject(), ResourceBean.ResultsBean.class);
                }
                return null;
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ResourceBean.ResultsBean data) {
                // A resource without an image list opens nothing.
                if (data == null || data.getImages() == null) {
                    return;
                }
                Intent i = new Intent(MyFirebaseMessagingService.this, ResourcePdfDetailActivity.class);
                i.putStringArrayListExtra("images", (ArrayList<String>) data.getImages());
                i.putExtra("title", data.getTitle());
                i.putExtra("read_ornot", data.isRead_ornot());
                i.putExtra("id", data.getId());
                i.putExtra("file_url", data.getFile_url());
                i.putExtra("can_download", data.isCan_download());
                // NEW_TASK is needed because the activity is started from a service context, which
                // has no task of its own.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
    }

    /**
     * Copies the fetched bean into a Common object, then hands it to openDetailScreen together
     * with the student id.
     */
    private void openAnnouncementDetail(HappeningAndAnnouncement.ResultsBean resultsBean,String listId) {
        Common common = new Common();
        common.setPdf(resultsBean.getPdf());
        common.setDateTime(resultsBean.getSend_date());
        // The image list must be non-null here. An empty list leaves firstUrl unset and yields an
        // empty imageUrls array.
        if (resultsBean.getImages().size() > 0) {
            common.setFirstUrl(resultsBean.getImages().get(0));
        }
        common.setId(resultsBean.getId());
        common.setImageUrls(resultsBean.getImages().toArray(new String[resultsBean.getImages().size()]));
        common.setNeed_signature(resultsBean.isNeed_signature());
        common.setSignature(resultsBean.getSignature());
        // The publisher's nickname wins whenever it is non-empty; otherwise the full name is
        // shown.
        if (!StringUtils2.isEmpty(resultsBean.getPublished_by_nickname())) {
            common.setSubmitBy(resultsBean.getPublished_by_nickname());
        } else {
            common.setSubmitBy(resultsBean.getPublished_by_name());
        }
        common.setSubmitByUrl(resultsBean.getPublished_by_url());
        common.setTimestamp(resultsBean.getTimestamp());
        common.setTitle(resultsBean.getTitle());
        common.setContent(resultsBean.getContent());
        common.setH5_url(resultsBean.h5_url);
        common.setText(resultsBean.text);
        common.setCenter_logo(resultsBean.center_logo);
        common.setKind(resultsBean.getKind());
        common.setRead_ornot(resultsBean.getRead_ornot());
        // A server type of 0 means a happening, and every other value is treated as an
        // announcement. This string picks the branch in openDetailScreen.
        if (0 == resultsBean.getType()) {
            common.setType("happenings");
        } else {
            common.setType("announcement");
        }
        common.setIsview(resultsBean.isIsview());
        // Only name and url are copied per attachment. A null or empty list leaves the attachments
        // of Common unset.
        if (resultsBean.getAttachments() != null && resultsBean.getAttachments().size() > 0) {
            ArrayList<Common.AnnAttachment> attachments = new ArrayList<>();
            for (int i = 0; i < resultsBean.getAttachments().size(); i++) {
                Common.AnnAttachment annAttachment = new Common.AnnAttachment();
                annAttachment.setName(resultsBean.getAttachments().get(i).getName());
                annAttachment.setUrl(resultsBean.getAttachments().get(i).getUrl());

                attachments.add(annAttachment);
            }

            common.setAttachments(attachments);
        }
        common.setRead(resultsBean.isIsread());

        openDetailScreen(common,listId);
    }

    /**
     * Chooses among three screens: the happening detail, the native announcement detail, or a web
     * page when the announcement carries an h5 url.
     */
    private void openDetailScreen(Common common,String listId) {
        try {
            Bundle bundle = new Bundle();
            if ("happenings".equals(common.getType())) {
                Happening happeningvo = new Happening();
                // The happening screen gets a Happening object built from the Common fields rather
                // than the Common itself.
                happeningvo.setFirstImageUrl(common.getFirstUrl());
                happeningvo.setId(common.getId());
                happeningvo.setImages(common.getImageUrls());
                happeningvo.setPublished_by_url(common.getSubmitByUrl());
                happeningvo.setPublished_by(common.getSubmitBy());
                happeningvo.setSend_date(common.getDateTime());
                happeningvo.setTitle(common.getTitle());
                happeningvo.setRead(common.isRead());
                happeningvo.setPdf(common.getPdf());
                happeningvo.setIsview(common.isIsview());
                bundle.putSerializable("hanppeningvo", happeningvo);

                Intent intent = new Intent(this, HappeningDetailActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("needSingture", common.isNeed_signature());
                // listId must be a decimal number; otherwise parseLong throws and the catch below
                // swallows it, so no screen opens.
                intent.putExtra("notfromlistjump",Long.parseLong(listId));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("announcement".equals(common.getType())) {
                // An announcement with no h5 url opens natively with the whole Common object. One
                // with a url goes to the web activity in the else branch.
                if (StringUtils2.isEmpty(common.getH5_url())) {
                    bundle.putSerializable("hanppeningvo", common);

                    Intent intent = new Intent(this, AnnouncementDetailActivity.class);
                    intent.putExtra("needSingture", common.isNeed_signature());
                    intent.putExtra("notfromlistjump",Long.parseLong(listId));
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // The web screen takes individual fields plus the Common object and the
                    // attachment list, all in one bundle.
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("url", common.getH5_url());
                    bundle2.putString("url_image", common.getCenter_logo());
                    bundle2.putString("title", common.getTitle());
                    bundle2.putString("content", common.getText());
                    bundle2.putParcelableArrayList("list", common.getAttachments());
                    bundle2.putSerializable("data", common);

                    bundle2.putBoolean("needSingture", common.isNeed_signature());
                    bundle2.putBoolean("isview", common.isIsview());
                    bundle2.putLong("id", common.getId());
                    bundle2.putLong("notfromlistjump",Long.parseLong(listId));
                    Intent intent = new Intent();
                    intent.setClass(this, MainWebActivity.class);
                    intent.putExtras(bundle2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one push: selects the child it concerns, chooses a destination, and either starts a
     * fetch or posts a notification.
     */
    private void showPushNotification(String body, String subject, Map<String, String> data) {
        Gson gson = new Gson();
        // Serialising the data map to JSON and parsing it back fills PushModel fields whose names
        // match the payload keys; all values stay strings.
        String s = gson.toJson(data);
        PushModel model = new Gson().fromJson(s, PushModel.class);

        ChildBean curChild = null;
        //获取孩子信息
        if(GlobalState.currentUser.getChildren()!=null){
            // Children are reloaded from the current user on every push, which also resets
            // GlobalState.currentChild to the lowest saved index before the payload's child is
            // applied.
            loadChildren(GlobalState.currentUser.getChildren());
        }
        // The loop removes and reinserts at index 0 while still iterating by index, so after a
        // match the elements before i shift by one; a child can be visited twice, and both ids
        // matching the same child move it to the front only once.
        for(int i = 0;i<childList.size();i++){
            ChildBean bean = childList.get(i);
            // The literal "null" is checked because payload values arrive as strings. For example,
            // with [A(5), B(9), C(3)] and student "3", C moves to the front, giving [C, A, B].
            if(model.getStudent()!=null&&!"null".equals(model.getStudent())&&bean.getId()==Long.parseLong(model.getStudent())){
                curChild = childList.remove(i);
                childList.add(0, curChild);

                DAOManager dao = DAOManager.getInstance(this);
                JsonObject obj = new JsonObject();
                // Every child is renumbered 0..n-1 and saved, so the new order persists; the
                // example above stores C=0, A=1, B=2.
                for (int j = 0; j < childList.size(); j++) {
                    ChildBean child = childList.get(j);
                    child.setLocalIndex(j);
                    dao.updateChild(child);
                    obj.addProperty(String.valueOf(child.getId()), String.valueOf(j));
                }
                // Stored as an id-to-index JSON object of strings, e.g. {"3":"0","5":"1","9":"2"},
                // which loadChildren reads back on the next load.
                PrefsUtil.putString("childLocalIndex", obj.toString());
                GlobalState.currentChild = curChild;
                // Listeners are told through EventBus and AppUtils only after currentChild has
                // been set.
                EventBus.getDefault().post(new ChildChangedEvent());
                AppUtils.onChildChanged();
            }

            // Applies the same move and persistence for the "student_id" key that the block above
            // applies for "student".
            if(curChild!=bean&&model.getStudent_id()!=null&&!"null".equals(model.getStudent_id())&&bean.getId()==Long.parseLong(model.getStudent_id())){
                curChild = childList.remove(i);
                childList.add(0, curChild);

                DAOManager dao = DAOManager.getInstance(this);
                JsonObject obj = new JsonObject();
                for (int j = 0; j < childList.size(); j++) {
                    ChildBean child = childList.get(j);
                    child.setLocalIndex(j);
                    dao.updateChild(child);
                    obj.addProperty(String.valueOf(child.getId()), String.valueOf(j));
                }
                PrefsUtil.putString("childLocalIndex", obj.toString());
                GlobalState.currentChild = curChild;
                EventBus.getDefault().post(new ChildChangedEvent());
                AppUtils.onChildChanged();
            }
        }

        // Maps the payload's "fr" source name to a number that the next switch uses to choose the
        // destination.
        String pushType = model.getFr() == null ? "" : model.getFr();
        int pushNotificationType = -1;
        // A payload without "fr" is treated as an unknown value; an unknown value leaves the type
        // at -1 and falls to the default home screen.
        switch (pushType) {
            case "commbookv2":
                pushNotificationType = 0;
                break;
            case "medication":
                pushNotificationType = 1;
                break;
            case "finance":
                pushNotificationType = 2;
                break;
            case "portfolio":
                pushNotificationType = 3;
                break;
            case "survey":
                pushNotificationType = 4;
                break;
            case "studentleave":
                pushNotificationType = 5;
                break;
            case "familytask":
                pushNotificationType = 6;
                break;
            case "assessments":
                pushNotificationType = 7;
                break;
            case "weeklyupdate":
                pushNotificationType = 8;
                break;
            case "happenings":
                pushNotificationType = 9;
                break;
            case "remind_resource_guardians":
                pushNotificationType = 10;
                break;
            case "gallery":
                pushNotificationType = 11;
                break;
            case "comments":
                pushNotificationType = 12;
                break;
            case "announcement":
                pushNotificationType = 13;
                break;
            case "attendance":
                pushNotificationType = 14;
                break;
            case "groupchat":
                pushNotificationType = 15;
                break;

            case "assignment":
                pushNotificationType = 16;
                break;
            case "booking_event":
                pushNotificationType = 17;
                break;
        }

        Intent intent = null;
        // Most cases only build an intent for the notification. Cases 9, 13 and 10 return early
        // and post nothing.
        switch (pushNotificationType) {
            case 0:
                Log.e("mcl", "commbookv2");
                // curChild is set only when a payload id matched a loaded child; with no match the
                // notification opens the home screen instead.
                if (curChild != null) {

                    CourseStuInfo.StudentsBean.ClassBean klass_schedule =null;
                    // The class schedule id is optional; when present it must parse as an int.
                    if(!StringUtils2.isEmpty(model.getKlass_schedule())){
                        klass_schedule = new CourseStuInfo.StudentsBean.ClassBean();
                        klass_schedule.setId(Integer.parseInt(model.getKlass_schedule()));

                    }

                    intent = new Intent(this, CommBookPersonalActivity.class);
                    intent.putExtra("currentChildId", curChild.getId());
                    intent.putExtra("currentChildName", curChild.getFullname());
                    if (klass_schedule != null) {
                        intent.putExtra("klass_schedule", klass_schedule);
                    }
                }else {
                    intent = new Intent(this, NewHomeActivity.class);
                }
                if (curChild != null) {
                    MessageChangeEvent event = new MessageChangeEvent();
                    event.setCurrentChildId(curChild.getId());
                    EventBus.getDefault().post(event);
                }
                // setPackage limits this broadcast to receivers inside this app.
                sendBroadcast(new Intent("com.zenvetia.diibear.getNewMessage").setPackage(getPackageName()));
                break;
            case 15:
                Log.e("mcl", "groupchat");
                intent = new Intent(this, CommBookGroupActivity.class);

                // group_info must be a decimal id; it is sent as currentChildId both to the group
                // screen and in the group change event.
                intent.putExtra("currentChildId", Long.parseLong(model.getGroup_info()));
                intent.putExtra("currentChildName", model.getGroup_title());

                MessageGroupChangeEvent groupEvent = new MessageGroupChangeEvent();
                groupEvent.setCurrentChildId(Long.parseLong(model.getGroup_info()));
                EventBus.getDefault().post(groupEvent);
                sendBroadcast(new Intent("com.zenvetia.diibear.getNewMessage").setPackage(getPackageName()));
                break;
            case 1:
                Log.e("mcl", "medication");
                intent = new Intent(this, MedicineRecordActivity.class);
                break;
            case 2:
                Log.e("mcl", "finance");
                intent = new Intent(this, NewFinanceActivity.class);
                break;
            case 3:
                Log.e("mcl", "portfolio");
                intent = new Intent(this, Portfolio3Activity.class);
                break;
            case 4:
                Log.e("mcl", "survey");
                intent = new Intent(this, NewSurveyListActivity.class);
                break;
            case 5:
                intent = new Intent(this, LeaveHistoryActivity.class);
                break;
            case 6:
                intent = new Intent(this, FamilyTaskListActivity.class);
                break;
            case 7:
                // A stored uploadType of 2 selects the list screen; any other value, including an
                // absent one, opens the older assessment screen.
                if(PrefsUtil.getInt("uploadType")==2){
                    intent=new Intent(this, AssessmentListActivity.class);
                }else{
                    intent=new Intent(this, AssessmentActivity.class);
                }
                break;

            case 16:
                Log.e("mcl", "assignment");
                intent = new Intent(this, HomeWorkDetailActivity.class);
                // The assignment id must parse as a long. The student id is passed on as a string,
                // with ispush marking the launch as coming from a push.
                intent.putExtra("id", Long.parseLong(model.getAssignment()));
                intent.putExtra("student", model.getStudent());
                intent.putExtra("ispush", true);
                break;
            case 17:
                intent = new Intent(this, EventPointmentActivity.class);
                break;
            // Both ids are required; without them the happening push is dropped without any
            // notification.
            case 9: {
                if (!TextUtils.isEmpty(model.getIdentify_id()) && !TextUtils.isEmpty(model.getStudent())) {
                    fetchShareDetailAndOpen("happening", model.getIdentify_id(), model.getStudent());
                }
                return;
            }
            case 13: {
                if (!TextUtils.isEmpty(model.getIdentify_id()) && !TextUtils.isEmpty(model.getStudent())) {
                    // fr is "announcement" here, so that string is sent as the content type. The
                    // happening case above sends the fixed string "happening" instead.
                    fetchShareDetailAndOpen(model.getFr(), model.getIdentify_id(), model.getStudent());
                }
                return;
            }
            // Resource reminders need a resource_id; without one nothing is shown.
            case 10: {
                if (!TextUtils.isEmpty(model.getResource_id())) {
                    fetchResourceAndOpen(model.getResource_id());
                }
                return;
            }
            case 14:
                Log.e("mcl", "attendance");
                intent = new Intent(this, AttendanceActivity.class);
                break;
            case 12:
                intent = new Intent(this, InterationDetailActivity.class);
                // Gallery and comment pushes both open the interaction detail for a batch, whose
                // id must parse as an int.
                intent.putExtra("batch_id", Integer.parseInt(model.getBatch_id()));


                break;
            case 11:
                intent = new Intent(this, InterationDetailActivity.class);
                intent.putExtra("batch_id", Integer.parseInt(model.getBatch_id()));
                break;
            case 8:
                Log.e("mcl", "weeklyupdate");
                intent = new Intent(this, WeeklyUpdateActivity.class);
                break;
            // Unknown or missing "fr" values open the home screen.
            default:
                intent = new Intent(this, NewHomeActivity.class);
        }


        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8, so older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChatChannel();
        }

        PendingIntent pIntent;
        // From Android 12 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is required
        // there; both branches keep FLAG_UPDATE_CURRENT so extras of a reused intent are
        // replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 0 for every push means all types share one PendingIntent slot with the
            // same component-less matching rules, so later intents for the same activity reuse the
            // record with their own extras.
            pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Before Android 12 no mutability flag is required, so only FLAG_UPDATE_CURRENT is
            // passed.
            pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(this, CHANNEL_CHAT);
        } else {
            // Before Android 8 notifications have no channel, so the builder takes no channel id.
            mBuilder = new NotificationCompat.Builder(this);
        }
        // Auto-cancel removes the notification once it is tapped. The launcher icon serves as both
        // the small and the large icon.
        mBuilder.setContentTitle(subject)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setContentIntent(pIntent)
                .setAutoCancel(true);
        Notification notification = mBuilder.build();

        // A fixed id means each new push replaces the previous notification rather than adding
        // another one.
        int id = 1;

        notificationManager.notify(id, notification);
    }

    /**
     * Rebuilds childList from the given children and applies the saved order, then selects the
     * first child as current.
     */
    public void loadChildren(ForeignCollection<ChildBean> children) {
        // On null or empty input childList keeps its previous contents, and stays empty if it was
        // never filled.
        if (children == null || children.size() <= 0) {
            return;
        }
        // Guards against a null field before clearing, so the list below can be refilled in place.
        if (childList == null) {
            childList = new ArrayList<>();
        }
        childList.clear();
        //获取孩子特殊的排序
        String childLocalIndex = PrefsUtil.getString("childLocalIndex", "");
        JsonObject json = null;
        if (!TextUtils.isEmpty(childLocalIndex)) {
            json = new JsonParser().parse(childLocalIndex).getAsJsonObject();
        }
        for (ChildBean childBean : children) {
            // Children with no school are left out and can never be selected by a push.
            if (childBean.getSchoolCount() > 0) {
                //孩子list排序
                long childId = childBean.getId();
                if (json != null && json.has(String.valueOf(childId))) {
                    // Gson reads the stored string value as an int, so "1" gives index 1.
                    childBean.setLocalIndex(json.get(String.valueOf(childId)).getAsInt());
                } else {
                    // Children missing from the saved order get 1073741823, so they sort after
                    // every saved child while keeping their load order among themselves.
                    childBean.setLocalIndex(Integer.MAX_VALUE / 2);
                }
                childList.add(childBean);
            }
        }
        sortChildrenAndSelectFirst();
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages carrying a notification payload are handled; data-only messages produce
        // nothing.
        if (remoteMessage.getNotification() != null) {

            showPushNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), remoteMessage.getData());

            int size = remoteMessage.getData().size();


        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }
}
