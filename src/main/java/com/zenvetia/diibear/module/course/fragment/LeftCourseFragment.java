/*
 * Lists a child's attendance records for one status in a pull-to-refresh, load-more list and lets
 * the user apply for or cancel a make-up lesson from a row. getInstance writes the requested
 * status and title into static fields and returns one shared instance. onResume compares the
 * static status with the instance's currentStatus and, when they differ, clears the list and
 * reloads from page zero. loadRecords fetches one page and either replaces or appends rows,
 * depending on isRefreshing and pageIndex, which every network callback reads and updates. Row
 * taps lead to showSignDialog, whose confirm button calls applyReschedule or
 * cancelApplyReschedule; both then change the row's apply status in place.
 */
package com.zenvetia.diibear.module.course.fragment;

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

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.SignedRecord;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.CourseDetailActivity;
import com.zenvetia.diibear.module.course.adapter.LeftCourseAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerCenterTextView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeftCourseFragment extends BaseFragment {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static LeftCourseFragment sInstance;

    /**
     * sTitle and sStatus hold the values from the most recent getInstance call. They reach the
     * instance only when onResume finds sStatus different from currentStatus.
     */
    private static String sTitle;

    private static int sStatus = 0;

    @BindView(R.id.text_no_data)
    TextView noDataText;

    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    /**
     * The adapter is built on this same list, so each change to it is followed by the matching
     * notify call to keep the RecyclerView in step.
     */
    private List<SignedRecord> records = new ArrayList<>();

    /**
     * Status of the records now shown. It starts at 0, like sStatus, so a first display with
     * status 0 loads in initData, and any other status loads in onResume.
     */
    private int currentStatus;

    private String currentTitle;

    /**
     * Zero-based page to request. onLoadMore adds 1, a refresh resets it to 0, and it steps back
     * by 1 when a load-more request errors or returns a null list.
     */
    private int pageIndex = 0;

    private int pageSize = 20;

    private LeftCourseAdapter adapter = new LeftCourseAdapter(records);

    /**
     * When true, the next successful page replaces the whole list instead of being appended. Every
     * complete, failure or error callback sets it back to false.
     */
    private boolean isRefreshing;

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so messages run
     * there. 1011 updates the empty state after a load; 1012 opens the apply dialog for the row in
     * arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    // With no records only the empty text is shown; the list is made visible again
                    // as soon as it holds rows.
                    if (records.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1012:
                    int position = msg.arg1;
                    // A negative position is ignored; checkMakeUpNum always puts the tapped row's
                    // position in arg1.
                    if (position > -1) {
                        showSignDialog(0, position);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Status and title are overwritten on every call, even when the existing instance is returned,
     * so the new values take effect at that instance's next onResume.
     */
    public static LeftCourseFragment getInstance(int status, String title) {
        sStatus = status;
        sTitle = title;

        if (sInstance == null) {
            // Double-checked locking, so two threads making the first call at the same time still
            // create only one instance.
            synchronized (LeftCourseFragment.class) {
                if (sInstance == null) {
                    sInstance = new LeftCourseFragment();
                }
            }
        }

        return sInstance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_signed_history_other;
    }

    @Override
    protected void initData() {
        // setupList has to run first because the load callbacks use the list view and the adapter
        // it sets up.
        setupList();

        // A different status is loaded by onResume instead.
        if (currentStatus == sStatus) {
            // Shows the spinner immediately instead of waiting for the request's onStart.
            pullLoadMoreRecyclerView.setRefreshing(true);
            loadRecords();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A resume without a status change keeps the current rows and page.
        if (currentStatus != sStatus) {
            currentStatus = sStatus;
            currentTitle = sTitle;
            // Marks the reload as a refresh from page 0, so the first response replaces the list
            // rather than appending to it.
            isRefreshing = true;
            pageIndex = 0;

            // Old rows are removed before the request. For example, 30 rows of the previous status
            // go out through notifyItemRangeRemoved(0, 30), so they never mix with the new
            // status's page 0.
            if (records.size() > 0) {
                int size = records.size();
                records.clear();
                adapter.notifyItemRangeRemoved(0, size);
            }
            loadRecords();
        }
    }

    private void loadRecords() {
        // The v2 or old endpoint is picked from GlobalState.isNotificationsEnabled. The page number is
        // zero-based: pageIndex 2 with pageSize 20 asks for the third block of 20.
        final String GET_ACTIVITY_URL = GlobalState.isNotificationsEnabled ?
                String.format("/api/student/%1$d/attendance_record_v2/?klassid=%2$d&status=%3$d&page=%4$d&number=%5$d",
                        GlobalState.currentChild.getId(),
                        currentStatus, 1, pageIndex, pageSize)
                : String.format("/api/student/%1$d/attendance_record/?klassid=%2$d&status=%3$d&page=%4$d&number=%5$d",
                        GlobalState.currentChild.getId(),
                        currentStatus, 1, pageIndex, pageSize);

        // The URL puts currentStatus in the klassid parameter and a fixed 1 in status. Only a
        // successful response changes records; the other callbacks just stop the spinner and
        // adjust the paging state.
        HttpClient.getJson(GET_ACTIVITY_URL, null, this, new HttpClient.ResponseCallback<List<SignedRecord>>() {
            @Override
            public void onStart() {
                super.onStart();
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // onComplete also sends 1011, which switches between the empty text and the list
                // depending on the row count.
                isRefreshing = false;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                handler.sendEmptyMessage(1011);
            }

            @Override
            public void onFailure(IOException e, final String msg) {
                super.onFailure(e, msg);
                isRefreshing = false;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, String response, String msg) {
                super.onError(code, response, msg);
                // Only a failed load-more step is undone. If onLoadMore moved pageIndex from 2 to
                // 3 and the request errors, it goes back to 2, so the next pull up asks for page 3
                // again. A refresh leaves pageIndex at 0.
                if (!isRefreshing && pageIndex > 0) {
                    pageIndex--;
                }
                isRefreshing = false;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public List<SignedRecord> parseResponse(String responseString) {
                JsonParser parser = new JsonParser();
                // The body must be a JSON array of records; getAsJsonArray throws when the
                // top-level value is not an array.
                JsonArray result = parser.parse(responseString).getAsJsonArray();
                return Arrays.asList(JsonUtils.fromJsonArray(result, SignedRecord[].class));
            }

            @Override
            public void onSuccess(List<SignedRecord> signedRecordList) {
                // On a refresh, existing rows are removed first. With 40 rows and a 20-row reply,
                // rows 0 to 39 are removed and the 20 new ones are inserted from row 0.
                if (signedRecordList != null) {
                    int preSize = records.size();
                    if (isRefreshing) {
                        records.clear();
                        adapter.notifyItemRangeRemoved(0, preSize);
                        // After the clear, preSize is 0, so the insert below starts at the top.
                        preSize = records.size();
                    }

                    records.addAll(signedRecordList);
                    // When appending, new rows follow the old ones. With 40 rows and 20 new, the
                    // inserted range is 40 to 59.
                    adapter.notifyItemRangeInserted(preSize, signedRecordList.size());
                } else {
                    // A null list empties the rows on a refresh; on a load more it undoes the page
                    // step, as onError does.
                    if (isRefreshing) {
                        records.clear();
                        adapter.notifyItemRangeRemoved(0, records.size());
                        adapter.notifyDataSetChanged();
                    } else {
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                    }
                }
            }
        });
    }

    private void setupList() {
        // layout
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration2(this.activity, 1));
        pullLoadMoreRecyclerView.setAdapter(this.adapter);
        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.main_green_color);
        // Refresh and load more share loadRecords and differ only in how they set pageIndex and
        // isRefreshing.
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                pageIndex = 0;
                loadRecords();
            }

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadRecords();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows with is_try_class 1 do nothing when tapped.
                if (records.get(position).getIs_try_class() == 1) {
                    return;
                }

                // Apply statuses 0, -1 and 3 lead to the apply path. With
                // GlobalState.isNotificationsEnabled the confirmation opens directly; otherwise
                // the server is asked first through checkMakeUpNum.
                if (records.get(position).getApply_status() == 0
                        || records.get(position).getApply_status() == -1
                        || records.get(position).getApply_status() == 3) {
                    if (GlobalState.isNotificationsEnabled) {
                        showSignDialog(0, position);
                    } else {
                        checkMakeUpNum(position);
                    }
                } else if (records.get(position).getApply_status() == 1) {
                    showSignDialog(1, position);
                } else {
                    // Any other status opens the course detail, passing the record id as
                    // "student_klass_id".
                    Intent intent = new Intent(activity, CourseDetailActivity.class);
                    intent.putExtra("student_klass_id", records.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 服务器检查学生是否可以申请补课(使用老版本接口)
     */
    private void checkMakeUpNum(final int position) {
        final JsonObject jsonObject = new JsonObject();

        // The request carries only the tapped record's id; position is kept for the follow-up
        // dialog.
        jsonObject.addProperty("student_klass_id", records.get(position).getId());

        HttpClient.postJson("/api/enrichment/check_make_up_num/", jsonObject, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onFailure(IOException e, final String msg) {
                super.onFailure(e, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);

            }

            @Override
            public void onError(int code, String response, String msg) {
                super.onError(code, response, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public Integer parseResponse(String responseString) {
                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(responseString).getAsJsonObject();

                // A missing status becomes "" and a missing success becomes -1.
                String status = result.has("status") ? result.get("status").getAsString() : "";
                int success = result.has("success") ? result.get("success").getAsInt() : -1;
                // The value returned is the success field whatever the status says, or -1 when it
                // is absent.
                if (status.equals("Canceled") && success == 1) {
                    return success;
                } else {
                    return success;
                }
            }

            @Override
            public void onSuccess(Integer success) {
                // 1 posts message 1012, which opens showSignDialog(0, position) through the
                // handler. 2 and 3 show the matching explanation. Any other value, such as -1,
                // shows nothing.
                if (success == 1) {
                    Message msg = new Message();
                    msg.arg1 = position;
                    msg.what = 1012;
                    handler.sendMessage(msg);
                } else if (success == 2) {
                    showMessageDialog(getResources().getString(R.string.txt_course_can_not_apply));
                } else if (success == 3) {
                    showMessageDialog(getResources().getString(R.string.txt_course_out_of_limite));
                }
            }
        });
    }

    /**
     * 申请补课
     */
    private void applyReschedule(final int position) {
        final JsonObject jsonObject = new JsonObject();

        // The same record id identifies the lesson whose make-up is being requested.
        jsonObject.addProperty("student_klass_id", records.get(position).getId());

        HttpClient.postJson("/api/enrichment/apply_reschedule/", jsonObject, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public void onStart() {
                super.onStart();
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onFailure(IOException e, final String msg) {
                super.onFailure(e, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);

            }

            @Override
            public void onError(int code, String response, String msg) {
                super.onError(code, response, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public Boolean parseResponse(String responseString) {
                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(responseString).getAsJsonObject();

                String status = result.has("status") ? result.get("status").getAsString() : "";
                int success = result.has("success") ? result.get("success").getAsInt() : -1;
                // True only when status is "Submitted" and success is 1. Anything else, including
                // missing fields, gives false, and onSuccess then does nothing.
                if (status.equals("Submitted") && success == 1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    // The row's apply_status is set to 1 and redrawn, so tapping it next offers
                    // the cancel dialog. The success dialog (type 3) does not use its position, so
                    // 0 is passed.
                    SignedRecord record = records.get(position);
                    record.setApply_status(1);
                    records.set(position, record);
                    adapter.notifyItemChanged(position);

                    showSignDialog(3, 0);
                }
            }
        });
    }

    /**
     * 取消补课申请
     */
    private void cancelApplyReschedule(final int position) {
        final JsonObject jsonObject = new JsonObject();

        // The cancellation is identified by the same record id that was used when applying.
        jsonObject.addProperty("student_klass_id", records.get(position).getId());

        HttpClient.postJson("/api/enrichment/cancel_apply_reschedule/", jsonObject, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public void onStart() {
                super.onStart();
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public void onFailure(IOException e, final String msg) {
                super.onFailure(e, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);

            }

            @Override
            public void onError(int code, String response, String msg) {
                super.onError(code, response, msg);
                pullLoadMoreRecyclerView.setRefreshing(false);
            }

            @Override
            public Boolean parseResponse(String responseString) {
                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(responseString).getAsJsonObject();

                String status = result.has("status") ? result.get("status").getAsString() : "";
                int success = result.has("success") ? result.get("success").getAsInt() : -1;
                // True only when status is "Canceled" and success is 1.
                if (status.equals("Canceled") && success == 1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    // Setting apply_status back to 0 makes the next tap on the row offer the apply
                    // path again.
                    SignedRecord record = records.get(position);
                    record.setApply_status(0);
                    records.set(position, record);
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * type 0 asks to confirm an application and shows currentTitle, type 1 asks to confirm a
     * cancellation, and type 3 reports a successful application. Any other type gets type 0's
     * text, but its confirm button only dismisses.
     */
    private void showSignDialog(final int type, final int position) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Light_Dialog);

        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout dv = (RelativeLayout) inflater.inflate(
                R.layout.dialog_apply_cancel_sign, null);
        RelativeLayout rlBackground = dv.findViewById(R.id.rl_course_background);
        TextView tvTitle = (CustomerTextView) dv.findViewById(R.id.tv_dialog_sign_title);
        TextView tvContent = (CustomerCenterTextView) dv.findViewById(R.id.tv_dialog_sign_content);

        Button btnClose = (CustomerButton) dv.findViewById(R.id.btn_sign_close);
        Button btnSure = (CustomerButton) dv.findViewById(R.id.btn_sign_sure);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The success notice has only the confirm button, and that button just closes the dialog.
        if (type == 3) {
            dv.findViewById(R.id.view_course_bt).setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            rlBackground.setBackground(getResources().getDrawable(R.drawable.ic_apply_course_success));
            tvTitle.setText(getResources().getString(R.string.txt_course_apply_success));
            tvContent.setText(getResources().getString(R.string.txt_course_sure_success));

            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            if (type == 1) {
                rlBackground.setBackground(getResources().getDrawable(R.drawable.ic_apply_course_failed));
                tvTitle.setText(getResources().getString(R.string.txt_course_cancel_apply));
                tvTitle.setTextColor(getResources().getColor(R.color.profile_text_red));
                tvContent.setText(getResources().getString(R.string.txt_course_sure_cancel_apply));
            } else {
                tvContent.setText(String.format(getResources().getString(R.string.txt_course_sure_apply), currentTitle));
            }
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is sent before the dialog closes; its result arrives later
                    // through the matching callback.
                    if (type == 0) {
                        applyReschedule(position);
                    } else if (type == 1) {
                        cancelApplyReschedule(position);
                    }

                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(dv);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The dialog window is two thirds of the screen width: 720 px on a 1080 px wide display.
        lp.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        // measure(0, 0) passes UNSPECIFIED specs, so dv reports its natural height, which then
        // becomes the window height.
        dv.measure(0, 0);
        lp.height = dv.getMeasuredHeight();

        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        dialog.show();
    }

    /**
     * A plain message with one button that dismisses it, used for the make-up check's refusal
     * results.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
