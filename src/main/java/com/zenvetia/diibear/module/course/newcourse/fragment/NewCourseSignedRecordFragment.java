/*
 * Shows a paged list of the current child's lessons in one class and lets the parent apply for or
 * cancel a reschedule of a lesson. One shared instance is reused: getInstance stores the requested
 * class in static fields, and onResume compares it with the loaded class and, when they differ,
 * clears the list and fetches page 1. loadRecords fills the lessons list that the adapter reads,
 * and page and reloadFromStart decide whether a response replaces rows or appends them. Taps route
 * by the lesson's apply status to a calendar screen, a confirmation dialog or a detail screen.
 * Confirmed dialogs post to the server and update the tapped row in place.
 */
package com.zenvetia.diibear.module.course.newcourse.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.newcourse.NewCourseSignedRecord;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.CourseDetailActivity;
import com.zenvetia.diibear.module.course.newcourse.CourseCalendarActivity;
import com.zenvetia.diibear.module.course.newcourse.event.RefreshCourseEvent;
import com.zenvetia.diibear.module.course.newcourse.adapter.NewCourseSignedRecordAdapter;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerCenterTextView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCourseSignedRecordFragment extends BaseFragment {

    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.text_no_data)
    TextView noDataText;

    /**
     * Backing list held by reference by the adapter, so every change here needs a matching notify
     * call before the rows redraw.
     */
    private List<NewCourseSignedRecord.LessonsBean> lessons = new ArrayList<>();
    /**
     * Current page, counted from 1. Load-more raises it before requesting, and an empty or failed
     * load-more lowers it again so the next pull asks for the same page.
     */
    private int page = 1;
    private int pageSize = 10;
    private NewCourseSignedRecordAdapter adapter = new NewCourseSignedRecordAdapter(lessons);
    /**
     * Class whose lessons are loaded now; onResume compares it with pendingKlassId to decide
     * whether to reload.
     */
    private int klassId;
    private String klassName;
    /**
     * True while the next response should replace the list instead of appending to it. A refresh
     * or a class change sets it, and onFinish or an error clears it.
     */
    private boolean reloadFromStart;
    /**
     * The single instance that getInstance returns, so the list, page and class survive from one
     * use of the fragment to the next.
     */
    private static NewCourseSignedRecordFragment instance;
    /**
     * Class asked for by the latest getInstance call; it takes effect only at the next onResume.
     */
    private static int pendingKlassId;
    private static String pendingKlassName;

    /**
     * Records the requested class before returning the shared instance, so a caller asking for
     * another class gets the same fragment, which switches class when it next resumes. The double
     * check under the class lock creates the instance once.
     */
    public static NewCourseSignedRecordFragment getInstance(int classId, String className) {
        pendingKlassId = classId;
        pendingKlassName = className;
        if (instance == null) {
            synchronized (NewCourseSignedRecordFragment.class) {
                if (instance == null) {
                    instance = new NewCourseSignedRecordFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_signed_history_other;
    }

    @Override
    protected void initData() {
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(loadingDialog != null){
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the requested class differs from the loaded one. klassId starts at 0,
        // so the first resume always loads unless the requested id is also 0.
        if(klassId != pendingKlassId){
            klassId = pendingKlassId;
            klassName = pendingKlassName;
            reloadFromStart = true;
            page = 1;
            pullLoadMoreRecyclerView.setRefreshing(true);
            // Drops the old class's rows at once and reports the removed range, so the list stays
            // empty while page 1 loads.
            if(lessons.size() >0){
                int preSize = lessons.size();
                lessons.clear();
                adapter.notifyItemRangeRemoved(0, preSize);
            }
            loadRecords();
        }

    }

    /**
     * Requests page `page` of the child's lessons for klassId with status 0 and a page size of 10,
     * sending the cookie stored for this endpoint. The callbacks use reloadFromStart to choose
     * between replacing and appending, and every outcome ends the pull indicator.
     */
    private void loadRecords() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student_id", GlobalState.currentChild.getId() + "");
        params.put("klass_id", klassId + "");
        params.put("status", "0");
        params.put("page", page + "");
        params.put("page_size", pageSize + "");

        ArrayMap<String, String> headersMap = new ArrayMap<>();
        // If reading the cookie throws, the request still goes out, with no Cookie header.
        try {
            headersMap.put("Cookie", HttpClient.getCookie(context, ApiConfig.baseUrl+"/api/enrichment/guardian/student_lessons/"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.getWithHeaders("/api/enrichment/guardian/student_lessons/", headersMap, params, this, new HttpClient.ResponseCallback<NewCourseSignedRecord>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the replace flag and posts message 1022 so the handler sets the
                // empty-state text from the list size after this load.
                reloadFromStart = false;
                hideLoading();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                handler.sendEmptyMessage(1022);
            }

            @Override
            public NewCourseSignedRecord parseResponse(String result) {
                return JsonUtils.fromJson(result, NewCourseSignedRecord.class);
            }

            @Override
            public void onSuccess(NewCourseSignedRecord response) {
                // Null body, null lessons or an empty page. A reload empties the list, while a
                // load-more lowers page so the same page is asked for next time. Example: after
                // pages 1 and 2, an empty page 3 leaves page at 2.
                if(response == null || response.getLessons() == null || response.getLessons().size() <= 0){
                    if(reloadFromStart){
                        lessons.clear();
                        adapter.notifyItemRangeRemoved(0, lessons.size());
                        adapter.notifyDataSetChanged();
                    }else{
                        if(page > 0){
                            page--;
                        }
                    }
                }else{//有数据的情况
                    // Stores the server's flag so item taps choose between the calendar screen and
                    // the apply dialog.
                    if (response.isEnable_choose_replaceable_lesson()) {
                        PrefsUtil.putBoolean("enable_choose_replaceable_lesson", true);
                    } else {
                        PrefsUtil.putBoolean("enable_choose_replaceable_lesson", false);
                    }

                    // On a reload the old rows are removed first and preSize drops to 0, so the
                    // insert starts at row 0; otherwise new rows follow the existing ones.
                    // Example: 10 rows plus a page of 10 inserts positions 10 to 19.
                    int preSize = lessons.size();
                    if(reloadFromStart){
                        lessons.clear();
                        adapter.notifyItemRangeRemoved(0, preSize);
                        preSize = lessons.size();
                    }
                    lessons.addAll(response.getLessons());
                    adapter.notifyItemRangeInserted(preSize, lessons.size() - preSize);
                }

            }

            @Override
            public void onResponseError(int code, String tag, String msg) {
                super.onResponseError(code, tag, msg);
                hideLoading();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // A failed load-more goes back one page; page 1 is never lowered, so a failed
                // refresh keeps page at 1.
                if(page > 1){
                    page--;
                }
                reloadFromStart = false;
            }

            @Override
            public void onFailure(IOException exception, String msg) {
                super.onFailure(exception, msg);
                hideLoading();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if(page > 1){
                    page--;
                }
                reloadFromStart = false;
            }
        });
    }

    /**
     * Connects pull-to-refresh and load-more to loadRecords, attaches the shared adapter and sets
     * the tap routing.
     */
    private void setupViews() {
        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.main_green_color);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; loadRecords' empty and failure paths undo
                // this.
                page++;
                loadRecords();

            }

            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and marks the response to replace the list.
                reloadFromStart = true;
                page = 1;
                loadRecords();
            }
        });
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Rows with is_try_class equal to 1 ignore taps.
                if(lessons.get(position).getIs_try_class() == 1){
                    return;
                }
                // Status 0, -1 or 3 leads to applying. With the stored flag on, the calendar
                // screen gets the lesson id, class name, date and time. With it off, a type-0
                // dialog sends the request directly.
                if (lessons.get(position).getApply_status() == 0 || lessons.get(position).getApply_status() == -1
                || lessons.get(position).getApply_status() == 3) {
                    if (PrefsUtil.getBoolean("enable_choose_replaceable_lesson", false)) {
                        Intent intent = new Intent(context, CourseCalendarActivity.class);
                        intent.putExtra("student_klass_id", lessons.get(position).getId());
                        intent.putExtra("name", klassName);
                        intent.putExtra("date", lessons.get(position).getDate());
                        intent.putExtra("class_time", lessons.get(position).getClass_time());
                        startActivity(intent);
                    } else {
                        showApplyDialog(0, position);
                    }
                } else if (lessons.get(position).getApply_status() == 1) {
                    showApplyDialog(1, position);
                } else {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra("student_klass_id", lessons.get(position).getId());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Builds a single dialog for three types. Type 0 asks to apply and calls requestApply on OK,
     * type 1 asks to cancel and calls cancelApply, and type 3 only reports success with one OK
     * button. Any other type shows the apply text, but OK only dismisses. Only types 0 and 1 use
     * position.
     */
    private void showApplyDialog(final int type, final int position) {

        final Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout confirm_dialog = (RelativeLayout) inflater.inflate(R.layout.dialog_apply_cancel_sign, null);
        RelativeLayout rlCourseBackGround = (RelativeLayout) confirm_dialog.findViewById(R.id.rl_course_background);
        TextView titleText = (CustomerTextView) confirm_dialog.findViewById(R.id.tv_dialog_sign_title);
        TextView messageText = (CustomerCenterTextView) confirm_dialog.findViewById(R.id.tv_dialog_sign_content);
        Button cancelButton = (CustomerButton) confirm_dialog.findViewById(R.id.btn_sign_close);
        Button okButton = (CustomerButton) confirm_dialog.findViewById(R.id.btn_sign_sure);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The success dialog hides the cancel button and the view_course_bt view, leaving OK,
        // which only dismisses.
        if (type == 3) {
            confirm_dialog.findViewById(R.id.view_course_bt).setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            rlCourseBackGround.setBackground(getResources().getDrawable(R.drawable.ic_apply_course_success));
            titleText.setText(getResources().getString(R.string.txt_course_apply_makeup_success));
            messageText.setText(getResources().getString(R.string.txt_course_sure_apply_success));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            if (type == 1) {
                rlCourseBackGround.setBackground(getResources().getDrawable(R.drawable.ic_apply_course_failed));
                titleText.setText(getResources().getString(R.string.txt_course_cancel_makeup_apply));
                titleText.setTextColor(getResources().getColor(R.color.profile_text_red));
                messageText.setText(getResources().getString(R.string.txt_course_sure_cancel_apply_makeup));

            } else {
                titleText.setText(getResources().getString(R.string.txt_course_apply_makeup));
                // The class name fills the placeholder in the apply message.
                messageText.setText(String.format(getResources().getString(R.string.txt_course_sure_apply_makeup), klassName));
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is started and the dialog closes straight away; the result
                    // arrives later through that request's callbacks.
                    if (type == 0) {
                        requestApply(position);
                    } else if (type == 1) {
                        cancelApply(position);
                    }
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(confirm_dialog);

        // 获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 设置x坐标
        lp.y = 0;// 设置y坐标
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width is two thirds of the screen, e.g. 720 px gives 480 px. measure(0, 0) passes
        // unspecified specs, so the height is the layout's own natural height.
        lp.width = dm.widthPixels * 2 / 3;
        confirm_dialog.measure(0, 0);
        lp.height = confirm_dialog.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
    }

    /**
     * Sends the reschedule request the parent confirmed. A result of 1 marks the row as applied and
     * shows the success dialog. Results 2 and 3 show specific messages, and any other value shows
     * nothing.
     */
    private void requestApply(int position) {
        final JsonObject jsonObject = new JsonObject();
        // Captures the tapped row so that onSuccess, which runs later, updates that same row.
        final int itemIndex = position;
        jsonObject.addProperty("student_klass_id", lessons.get(position).getId());
        HttpClient.postJson("/api/enrichment/apply_reschedule/", jsonObject, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public Integer parseResponse(String result) {
                // A missing status becomes an empty string and a missing success becomes -1. Both
                // return paths give back the success value unchanged, so onSuccess branches on
                // that number alone.
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                String status = "";
                int success = -1;
                if (jsonObject.has("status")) {
                    status = jsonObject.get("status").getAsString();
                }
                if (jsonObject.has("success")) {
                    success = jsonObject.get("success").getAsInt();
                }
                if (status.equals("Canceled") && success == 1) {
                    return success;
                }

                return success;
            }

            @Override
            public void onSuccess(Integer response) {
                // Changes only the cached row and redraws it, without reloading the page. Type 3
                // ignores the position argument, so 0 is passed.
                if (response == 1) {
                    lessons.get(itemIndex).setApply_status(1);
                    adapter.notifyItemChanged(itemIndex);
                    showApplyDialog(3, 0);

                } else if (response == 2) {
                    showMessageDialog(getResources().getString(R.string.txt_course_can_not_apply));
                } else if (response == 3) {
                    showMessageDialog(getResources().getString(R.string.txt_course_out_of_limite));
                }
            }

            @Override
            public void onResponseError(int code, String tag, String msg) {
                super.onResponseError(code, tag, msg);
                hideLoading();
                // Errors stop the refresh indicator as well as hiding the loading dialog.
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onFailure(IOException exception, String msg) {
                super.onFailure(exception, msg);
                hideLoading();
                pullLoadMoreRecyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * Posts the same apply request as requestApply, but counts only status "Submitted" with
     * success 1 as accepted. It then sets the row to status 1 and shows the success dialog; a
     * false result changes nothing.
     */
    private void submitApply(final int position) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("student_klass_id", lessons.get(position).getId());
        HttpClient.postJson("/api/enrichment/apply_reschedule/", jsonObject, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public Boolean parseResponse(String result) {
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                String status = "";
                int success = -1;
                if (jsonObject.has("status")) {
                    status = jsonObject.get("status").getAsString();
                }
                if (jsonObject.has("success")) {
                    success = jsonObject.get("success").getAsInt();
                }
                // A missing status field parses as an empty string, so it never matches and the
                // result is false.
                if (status.equals("Submitted") && success == 1) {
                    return true;
                }

                return false;
            }

            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    NewCourseSignedRecord.LessonsBean lesson = lessons.get(position);
                    lesson.setApply_status(1);
                    lessons.set(position, lesson);
                    adapter.notifyItemChanged(position);

                    showApplyDialog(3, 0);
                }

            }

            @Override
            public void onResponseError(int code, String tag, String msg) {
                super.onResponseError(code, tag, msg);
                hideLoading();
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onFailure(IOException exception, String msg) {
                super.onFailure(exception, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * Posts the cancel request for the row's lesson id. Only status "Canceled" with success 1
     * counts, and the row then returns to status 0, so a later tap offers the apply path again.
     */
    private void cancelApply(final int position) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("student_klass_id", lessons.get(position).getId());
        HttpClient.postJson("/api/enrichment/cancel_apply_reschedule/", jsonObject, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public void onStart() {
                showLoading();
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public Boolean parseResponse(String result) {
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                String status = "";
                int success = -1;
                if (jsonObject.has("status")) {
                    status = jsonObject.get("status").getAsString();
                }
                if (jsonObject.has("success")) {
                    success = jsonObject.get("success").getAsInt();
                }
                if (status.equals("Canceled") && success == 1) {
                    return true;
                }

                return false;
            }

            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    NewCourseSignedRecord.LessonsBean lesson = lessons.get(position);
                    lesson.setApply_status(0);
                    lessons.set(position, lesson);
                    adapter.notifyItemChanged(position);
                }

            }

            @Override
            public void onResponseError(int code, String tag, String msg) {
                super.onResponseError(code, tag, msg);
                hideLoading();
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onFailure(IOException exception, String msg) {
                super.onFailure(exception, msg);
                hideLoading();
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

        });
    }

    /**
     * Simple alert with one button that only dismisses; requestApply uses it for results 2 and 3.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Message
     * 1022 sets the empty-state text after each list load. Message 1011 opens the apply dialog for
     * the row in arg1 when arg1 is 0 or more.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int itemIndex = 0;
            switch (msg.what) {
                case 1011:
                    itemIndex = msg.arg1;
                    if (itemIndex > -1) {
                        showApplyDialog(0, itemIndex);
                    }
                    break;
                case 1022:
                    if(lessons.size() == 0){
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(R.string.new_lab_no_data);
                    }else{
                        noDataText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called on the main thread for each RefreshCourseEvent delivered to this subscriber, and asks
     * the list view to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessageTab(RefreshCourseEvent event) {
        pullLoadMoreRecyclerView.refresh();
    }
}
