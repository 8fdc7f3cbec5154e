/*
 * Shows a paged list of the current child's lessons for one class, and lets a parent apply for or
 * cancel a reschedule of a lesson. getInstance stores the class id and name in static fields.
 * onResume copies them into the instance and reloads from page 1 when the id has changed.
 * Pull-to-refresh and load-more also call loadLessons, whose callback replaces or appends entries
 * in the shared lessons list and notifies the adapter. A row tap uses the lesson's apply status
 * and a stored preference to pick between opening another screen and showing a confirmation
 * dialog, whose button posts the apply or cancel request.
 */
package com.zenvetia.diibear.module.course.newcourse.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zenvetia.diibear.module.course.newcourse.adapter.NewCourseLeftCourseAdapter;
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
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance is handed out by getInstance, so the list, page and class id carry over between
 * uses.
 */
public class NewCourseLeftCourseFragment extends BaseFragment {
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.text_no_data)
    TextView noDataText;
    /**
     * One-based page number sent to the server. It is raised before a load-more, and lowered again
     * when that load-more returns nothing or fails, so the same page is asked for next time.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True while a first-page load is pending. It makes onSuccess replace the list instead of
     * appending to it, and stops onError from stepping the page back.
     */
    private boolean isRefreshing;
    /**
     * Starts at 0, so the first onResume after getInstance with any other id triggers a load.
     */
    private int klassId;
    private String courseName;
    /**
     * Values from the latest getInstance call, waiting for onResume to copy them into the instance
     * fields.
     */
    private static int sKlassId;
    private static String sCourseName;

    private NewCourseLeftCourseAdapter adapter;

    /**
     * The adapter holds this same list, so every change here must be followed by a matching
     * adapter notify call.
     */
    private List<NewCourseSignedRecord.LessonsBean> lessons = new ArrayList<>();


    private static NewCourseLeftCourseFragment sInstance = null;

    /**
     * The adapter is built on the lessons list itself, so later edits to that list show after a
     * notify.
     */
    public NewCourseLeftCourseFragment(){
        adapter = new NewCourseLeftCourseAdapter(lessons);
    }

    /**
     * Runs on the thread that created the fragment, so the view changes in its cases happen on the
     * main thread.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // lessons finished loading
                case 1011:
                    // After each load, an empty list swaps the recycler view for the no-data text.
                    if(lessons.size() == 0){
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(R.string.new_couselab_no_data);

                    }else{
                        noDataText.setVisibility(View.GONE);
                        pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    }
                    break;
                // reschedule may be applied for the lesson at arg1
                case 1012:
                    int position = msg.arg1;
                    // A negative position means no lesson was chosen, so no dialog opens.
                    if(position >  -1){
                        showApplyDialog(0, position);
                    }
                    break;
            }
        }
    };

    /**
     * The arguments are stored on every call, even when the existing instance is returned, so one
     * fragment can switch class. For example, getInstance(5, "Art") followed by getInstance(7,
     * "Music") returns the same object, and its next onResume sees 5 != 7 and reloads.
     * Double-checked locking creates the instance only once.
     */
    public static NewCourseLeftCourseFragment getInstance(int klassId, String courseName){
        sKlassId = klassId;
        sCourseName = courseName;
        if(sInstance == null){
            synchronized (NewCourseLeftCourseFragment.class){
                if(sInstance == null){
                    sInstance = new NewCourseLeftCourseFragment();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_signed_history_other;
    }

    private void initRecyclerView(){
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setAdapter(adapter);
        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.main_green_color);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is moved forward before the request, so loadLessons asks for the
                // next page.
                page ++;
                loadLessons();
            }

            @Override
            public void onRefresh() {
                // Starting again from page 1 with isRefreshing set makes the response replace the
                // rows already shown.
                isRefreshing = true;
                page = 1;
                loadLessons();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on trial lessons do nothing.
                if(lessons.get(position).getIs_try_class() == 1){
                    return;
                }
                // Apply status 0, -1 or 3 leads to the apply path. Status 1 offers to cancel the
                // pending apply, and any other status opens the detail screen.
                if (lessons.get(position).getApply_status() != 0 && lessons.get(position).getApply_status() != -1 && lessons.get(position).getApply_status() != 3) {
                    if(lessons.get(position).getApply_status() == 1){
                        showApplyDialog(1,position);
                    }else{
                        Intent intent = new Intent(context, CourseDetailActivity.class);
                        intent.putExtra("student_klass_id", lessons.get(position).getId());
                        startActivity(intent);
                    }
                } else {
                    // This flag is written by the most recent successful loadLessons from the
                    // server's response. When it is true, the calendar screen opens instead of the
                    // plain apply dialog.
                    if(PrefsUtil.getBoolean("enable_choose_replaceable_lesson", false)){
                        Intent intent = new Intent(context, CourseCalendarActivity.class);
                        intent.putExtra("student_klass_id", lessons.get(position).getId());
                        intent.putExtra("name", courseName);
                        intent.putExtra("date", lessons.get(position).getDate());
                        intent.putExtra("class_time", lessons.get(position).getClass_time());
                        startActivity(intent);
                    }else{
                        showApplyDialog(0, position);
                    }

                }
            }
        });
    }

    /**
     * type 0 asks to confirm an apply, type 1 asks to confirm a cancel, and type 3 shows a success
     * notice. The sure button sends a request only for types 0 and 1, so position matters only for
     * those, and callers pass 0 with type 3.
     */
    private void showApplyDialog(int type, final int position){
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_apply_cancel_sign, null);
        RelativeLayout rl_background = (RelativeLayout) layout.findViewById(R.id.rl_course_background);
        TextView title = (CustomerTextView) layout.findViewById(R.id.tv_dialog_sign_title);
        TextView content = (CustomerCenterTextView) layout.findViewById(R.id.tv_dialog_sign_content);
        Button close = (CustomerButton) layout.findViewById(R.id.btn_sign_close);
        Button sure = (CustomerButton) layout.findViewById(R.id.btn_sign_sure);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The success notice hides the close button and its row, so the only way out is the sure
        // button, which just dismisses the dialog.
        if(type == 3){
            layout.findViewById(R.id.view_course_bt).setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            rl_background.setBackground(getResources().getDrawable(R.drawable.ic_apply_course_success));
            title.setText(getResources().getString(R.string.txt_course_apply_success));
            content.setText(getResources().getString(R.string.txt_course_sure_success));
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }else{

            if(type == 1){
                rl_background.setBackground(getResources().getDrawable(R.drawable.ic_apply_course_failed));
                title.setText(getResources().getString(R.string.txt_course_cancel_apply));
                title.setTextColor(getResources().getColor(R.color.profile_text_red));
                content.setText(getResources().getString(R.string.txt_course_sure_cancel_apply));

            }else{
                // The course name is put into the apply prompt's format string.
                content.setText(String.format(getResources().getString(R.string.txt_course_sure_apply), courseName));
            }

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request only starts here, and the dialog closes straight after. The
                    // outcome is handled later in that request's callback.
                    if(type == 0){
                        submitApplyReschedule(position);

                    }else if(type == 1){
                        cancelApplyReschedule(position);
                    }
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // The dialog takes two thirds of the screen width; on a 1080-pixel-wide screen that is
        // 720.
        lp.width = getResources().getDisplayMetrics().widthPixels * 2 / 3; // 宽度
        // Measuring with 0, 0 means an unspecified size in both directions, so the window height
        // becomes the layout's natural height.
        layout.measure(0, 0);
        lp.height = layout.getMeasuredHeight();
        lp.alpha = 9f;
        window.setAttributes(lp);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
    }

    @Override
    protected void initData() {
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load happens only when the class id has changed. Coming back to the same class keeps
        // the current list and page.
        if(klassId != sKlassId){
            klassId = sKlassId;
            courseName = sCourseName;
            isRefreshing = true;
            // Old rows are removed and the adapter notified before the request starts, so another
            // class's lessons never show while it is pending.
            if(lessons.size() > 0){
                int temp = lessons.size();
                lessons.clear();
                adapter.notifyItemRangeRemoved(0, temp);
            }
            // page is reset here, so loading starts again from the first page.
            page = 1;
            loadLessons();
        }
    }

    /**
     * Sends the current child's id, the class id, a fixed status of "1", and the page and page
     * size. It needs GlobalState.currentChild to be set.
     */
    private void loadLessons() {
        Map<String, String> map = new ArrayMap<>();
        map.put("student_id", "" + GlobalState.currentChild.getId());
        map.put("klass_id", ""+klassId);
        map.put("status", "1");
        map.put("page", ""+ page);
        map.put("page_size", "" + pageSize);

        Map<String, String> headers = new ArrayMap<>();
        // If reading the cookie throws, the error is printed and the request goes out without a
        // Cookie header.
        try {
            headers.put("Cookie", HttpClient.getCookie(context, ApiConfig.baseUrl + "/api/enrichment/guardian/student_lessons/"));
        }catch (Exception e){e.printStackTrace();}

        HttpClient.get("/api/enrichment/guardian/student_lessons/", headers, map, this, new HttpClient.ResponseCallback<NewCourseSignedRecord>() {

            @Override
            public void onFinish() {
                super.onFinish();
                isRefreshing = false;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                messageHandler.sendEmptyMessage(1011);
            }

            @Override
            public void onFailure(IOException e, String url) {
                super.onFailure(e, url);
                isRefreshing = false;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int errorCode, String errorUrl, String msg) {
                super.onError(errorCode, errorUrl, msg);
                // a failed load-more asks for the same page again next time
                if(!isRefreshing && page > 1){
                    page --;
                }
                isRefreshing = false;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The spinner is shown as the request starts and is ended by the onFinish,
                // onFailure or onError callbacks.
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public NewCourseSignedRecord parseResponse(String rawString) {
                NewCourseSignedRecord record = JsonUtils.fromJson(rawString, NewCourseSignedRecord.class);
                return record;
            }

            @Override
            public void onSuccess(NewCourseSignedRecord response) {
                // Only a response that has at least one lesson changes the list or the stored
                // preference.
                if (response != null && response.getLessons() != null && response.getLessons().size() > 0) {
                    if(response.isEnable_choose_replaceable_lesson()){
                        PrefsUtil.putBoolean("enable_choose_replaceable_lesson", true);
                    }else{
                        PrefsUtil.putBoolean("enable_choose_replaceable_lesson", false);
                    }

                    // The old size is where the new rows start. For example, with 10 rows a page-2
                    // response of 10 is inserted at 10 with a count of 10. On a refresh, all old
                    // rows are removed first, so the insertion starts at 0.
                    int position = lessons.size();

                    if(isRefreshing){
                        lessons.clear();
                        adapter.notifyItemRangeRemoved(0, position);
                        position = lessons.size();
                    }

                    lessons.addAll(response.getLessons());
                    adapter.notifyItemRangeInserted(position, lessons.size() - position);

                }else{
                    // An empty first-page response empties the list.
                    if(isRefreshing) {
                        lessons.clear();
                        adapter.notifyItemRangeRemoved(0, lessons.size());
                        adapter.notifyDataSetChanged();
                    }else{
                        // An empty load-more steps the page back. If page 3 is empty it returns to
                        // 2, so the next load-more asks for 3 again.
                        if(page > 0){
                            page --;
                        }
                    }
                }
            }
        });
    }


    /**
     * Posts to the same endpoint as submitApplyReschedule. It counts a success only when the
     * response has status "Submitted" and success 1. On success it marks the lesson as applied and
     * shows the success notice.
     */
    private void applyReschedule(final int position) {
        JsonObject body = new JsonObject();
        body.addProperty("student_klass_id", lessons.get(position).getId());

        HttpClient.post("/api/enrichment/apply_reschedule/", body, this, new HttpClient.ResponseCallback<Boolean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                pullLoadMoreRecyclerView.setRefreshing(false);

            }

            @Override
            public void onFailure(IOException e, String url) {
                super.onFailure(e, url);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onError(int errorCode, String errorUrl, String msg) {
                super.onError(errorCode, errorUrl, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public Boolean parseResponse(String rawString) {
                JsonObject element = new JsonParser().parse(rawString).getAsJsonObject();
                String status = "";
                // A missing field keeps its default, an empty status or a success of -1, so the
                // check below comes out false.
                if(element.has("status")){
                    status = element.get("status").getAsString();
                }
                int success = -1;
                if(element.has("success")){
                    success = element.get("success").getAsInt();
                }
                if(status.equals("Submitted") && success == 1){
                    return true;
                }else{
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    NewCourseSignedRecord.LessonsBean lesson = lessons.get(position);
                    lesson.setApply_status(1);
                    // The object is changed in place, so the notify alone redraws the row with the
                    // new status.
                    lessons.set(position, lesson);
                    adapter.notifyItemChanged(position);
                    showApplyDialog(3, 0);
                }
            }
        });
    }


    /**
     * Posts the apply the parent confirmed and maps the returned success code to follow-up UI.
     */
    private void submitApplyReschedule(final int position) {
        // The request is keyed by the lesson's id, read at the moment the confirm button is
        // pressed.
        JsonObject body = new JsonObject();
        body.addProperty("student_klass_id", lessons.get(position).getId());

        HttpClient.post("/api/enrichment/apply_reschedule/", body, this, new HttpClient.ResponseCallback<Integer>() {

            @Override
            public void onFinish() {
                super.onFinish();
                pullLoadMoreRecyclerView.setRefreshing(false);

            }

            @Override
            public void onFailure(IOException e, String url) {
                super.onFailure(e, url);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onError(int errorCode, String errorUrl, String msg) {
                super.onError(errorCode, errorUrl, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public Integer parseResponse(String rawString) {
                // The result is the response's success field, or -1 when that field is missing;
                // the status field does not change what is returned.
                JsonObject element = new JsonParser().parse(rawString).getAsJsonObject();
                String status = "";
                if(element.has("status")){
                    status = element.get("status").getAsString();
                }
                int success = -1;
                if(element.has("success")){
                    success = element.get("success").getAsInt();
                }
                if(status.equals("Canceled") && success == 1){
                    return success;
                }else{
                    return success;
                }
            }

            @Override
            public void onSuccess(Integer result) {
                // 1 marks the lesson as applied, 2 and 3 show a refusal message; any other code,
                // including -1 for a missing field, shows nothing.
                if (result == 1) {
                    // Status 1 makes the next tap on this row offer to cancel the apply.
                    lessons.get(position).setApply_status(1);
                    adapter.notifyItemChanged(position);
                    showApplyDialog(3, 0);

                }else if(result == 2){
                    showMessageDialog(getResources().getString(R.string.txt_course_can_not_apply));
                }else if(result == 3){
                    showMessageDialog(getResources().getString(R.string.txt_course_out_of_limite));
                }
            }
        });
    }

    /**
     * Counts a success only when the response has status "Canceled" and success 1. In that case
     * the lesson's apply status is reset to 0, so the next tap offers to apply again.
     */
    private void cancelApplyReschedule(final int position) {
        JsonObject body = new JsonObject();
        body.addProperty("student_klass_id", lessons.get(position).getId());

        HttpClient.post("/api/enrichment/cancel_apply_reschedule/", body, this, new HttpClient.ResponseCallback<Boolean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                pullLoadMoreRecyclerView.setRefreshing(false);

            }

            @Override
            public void onFailure(IOException e, String url) {
                super.onFailure(e, url);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onError(int errorCode, String errorUrl, String msg) {
                super.onError(errorCode, errorUrl, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public Boolean parseResponse(String rawString) {
                JsonObject element = new JsonParser().parse(rawString).getAsJsonObject();
                String status = "";
                if(element.has("status")){
                    status = element.get("status").getAsString();
                }
                int success = -1;
                if(element.has("success")){
                    success = element.get("success").getAsInt();
                }
                if(status.equals("Canceled") && success == 1){
                    return true;
                }else{
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    NewCourseSignedRecord.LessonsBean lesson = lessons.get(position);
                    // The reset to 0 puts this row back on the apply path in the click handler.
                    lesson.setApply_status(0);
                    lessons.set(position, lesson);
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Shows a simple message with one button that only closes it. It is used for the refusal codes
     * 2 and 3 from the apply request.
     */
    private void showMessageDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Runs on the main thread because it touches the list view. It asks that view to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessageTab(RefreshCourseEvent event) {
        pullLoadMoreRecyclerView.refresh();
    }
}
