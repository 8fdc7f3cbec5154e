/*
 * Lists one class's past attendance records a page at a time in a pull-to-refresh list, and lets a
 * row start or cancel a make-up application. getInstance stores the requested class in statics,
 * and onResume copies them into the instance, clears the rows and reloads when the class has
 * changed. Refresh and load-more both go through loadRecords, which uses isRefreshing and
 * pageIndex to decide whether to replace or append rows and whether to step the page back after an
 * empty or failed load-more. A row click picks a dialog by apply status, and its confirm button
 * calls sendApplication, which updates that row in place.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.SignedRecord;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.CourseDetailActivity;
import com.zenvetia.diibear.module.course.adapter.SignedRecordAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * First tab of SignHistoryActivity: the past lessons (attendance records of status 0) of one
 * class, signed in or missed, a page at a time. A missed lesson can be applied for a make-up
 * lesson, a pending application cancelled, and an arranged one opens its detail. The sibling of
 * LeftCourseFragment (status 1, the lessons still to come); one shared instance, as there.
 */
public class SignedRecordFragment extends BaseFragment {
    /**
     * Shared by every caller of getInstance; the two statics below hold the most recently
     * requested class until onResume applies them.
     */
    private static SignedRecordFragment sInstance;
    private static int sKlassId;
    private static String sTitle;

    private TextView noDataText;
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    private List<SignedRecord> records = new ArrayList<>();
    private SignedRecordAdapter adapter = new SignedRecordAdapter(records);
    /**
     * The class and title the rows currently belong to; they lag behind the statics until onResume
     * runs, and title fills in the make-up dialog text.
     */
    private int klassId;
    private String title;
    /**
     * Page number sent with the next request; a refresh resets it to 0 and each load-more raises
     * it by one.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * True while a refresh is in flight, which makes onSuccess replace the rows instead of
     * appending them; the error, failure and complete callbacks clear it.
     */
    private boolean isRefreshing;

    /**
     * Records the class to show; onResume switches the shared fragment over to it.
     */
    public static SignedRecordFragment getInstance(int klassId, String title) {
        // The statics are updated even when the instance already exists, so a second call with
        // another class takes effect at the next onResume.
        sKlassId = klassId;
        sTitle = title;
        // Created lazily on the first call; every later call returns the same object.
        if (sInstance == null) {
            synchronized (SignedRecordFragment.class) {
                if (sInstance == null) {
                    sInstance = new SignedRecordFragment();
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
        noDataText = rootView.findViewById(R.id.text_no_data);
        pullLoadMoreRecyclerView = rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a change of class triggers a reload; resuming on the same class keeps the rows and
        // page already loaded. Example: while class 7 is shown, a call to getInstance(9, ...)
        // leads here to clear the rows and fetch page 0 of class 9.
        if (klassId != sKlassId) {
            klassId = sKlassId;
            title = sTitle;
            isRefreshing = true;
            pageIndex = 0;
            // Rows of the previous class are removed at once so they don't show while the new
            // class loads; the removal is notified with the size taken before the clear.
            if (records.size() > 0) {
                int size = records.size();
                records.clear();
                adapter.notifyItemRangeRemoved(0, size);
            }
            // Shows the spinner for this reload started in code, since no pull gesture is there to
            // show it.
            pullLoadMoreRecyclerView.setRefreshing(true);
            loadRecords();
        }
    }

    private void setupList() {
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration2(activity, 1));
        pullLoadMoreRecyclerView.setAdapter(adapter);
        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.main_green_color);
        // Pull-to-refresh restarts from page 0 and marks the load as a refresh, while load-more
        // asks for the next page and appends it.
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                pageIndex = 0;
                loadRecords();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent; loadRecords steps it back if the page comes
                // back empty or the server returns an error.
                pageIndex += 1;
                loadRecords();
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows for trial classes take no action. Otherwise apply status 0, -1 or 3 offers
                // an application, 1 offers to cancel the pending one, and any other status opens
                // CourseDetailActivity with the record id as student_klass_id.
                SignedRecord record = records.get(position);
                if (record.getIs_try_class() == 1) {
                    return;
                }
                int status = record.getApply_status();
                if (status == 0 || status == -1 || status == 3) {
                    showSignDialog(0, position);
                } else if (status == 1) {
                    showSignDialog(1, position);
                } else {
                    Intent intent = new Intent(activity, CourseDetailActivity.class);
                    intent.putExtra("student_klass_id", record.getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void loadRecords() {
        // GlobalState.isNotificationsEnabled chooses the versioned endpoint, and status is always
        // 0 here. Example: child 31, class 7 and pageIndex 2 give
        // /api/student/31/...?klassid=7&status=0&page=2&number=20.
        String url = String.format(GlobalState.isNotificationsEnabled
                        ? "/api/student/%1$d/attendance_record_v2/?klassid=%2$d&status=%3$d&page=%4$d&number=%5$d"
                        : "/api/student/%1$d/attendance_record/?klassid=%2$d&status=%3$d&page=%4$d&number=%5$d",
                GlobalState.currentChild.getId(), klassId, 0, pageIndex, pageSize);
        HttpClient.getJson(url, null, this, new HttpClient.ResponseCallback<List<SignedRecord>>() {
            @Override
            public List<SignedRecord> parseResponse(String responseString) {
                // The body must be a JSON array of records; Gson throws while parsing anything
                // else.
                JsonArray result = new JsonParser().parse(responseString).getAsJsonArray();
                return Arrays.asList(JsonUtils.fromJsonArray(result, SignedRecord[].class));
            }

            @Override
            public void onSuccess(List<SignedRecord> list) {
                // A refresh always replaces the rows, even with an empty page, which empties the
                // list; a load-more appends only pages that have rows. Example: with 20 rows
                // shown, 5 returned by load-more are inserted at positions 20 to 24.
                if (list != null && (isRefreshing || list.size() > 0)) {
                    int preSize = records.size();
                    if (isRefreshing) {
                        records.clear();
                        adapter.notifyItemRangeRemoved(0, preSize);
                        preSize = 0;
                    }
                    records.addAll(list);
                    adapter.notifyItemRangeInserted(preSize, list.size());
                } else if (!isRefreshing && pageIndex > 0) {
                    // the next load-more asks for the same page again
                    pageIndex--;
                }
            }

            @Override
            public void onError(int code, String message, String body) {
                if (!isRefreshing && pageIndex > 0) {
                    // a failed load-more asks for the same page again
                    pageIndex--;
                }
                // Clearing the flag here, in onFailure and in onComplete means the next load
                // counts as a load-more unless a pull or a class change sets it again.
                isRefreshing = false;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(IOException e, String message) {
                isRefreshing = false;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onComplete() {
                isRefreshing = false;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // The empty-state text follows the row count after every load, so an empty refresh
                // shows it and any rows hide it.
                noDataText.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Posts student_klass_id to url; on status okStatus with success 1 the row takes newStatus
     * (1 applied, 0 cancelled) and, for an application, the success notice shows.
     */
    private void sendApplication(String url, final String okStatus, final int position, final int newStatus) {
        JsonObject body = new JsonObject();
        // The body carries the id of the record at position, read when the request is built.
        body.addProperty("student_klass_id", records.get(position).getId());
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public void onStart() {
                // The list spinner serves as the busy indicator for the post; it starts on start
                // and stops on complete.
                pullLoadMoreRecyclerView.setRefreshing(true);
            }

            @Override
            public Boolean parseResponse(String responseString) {
                JsonObject result = new JsonParser().parse(responseString).getAsJsonObject();
                // A missing status becomes an empty string and a missing success becomes -1, so
                // either one makes the result false. Example: status Submitted with success 1
                // passes only when okStatus is Submitted.
                String status = result.has("status") ? result.get("status").getAsString() : "";
                int success = result.has("success") ? result.get("success").getAsInt() : -1;
                return status.equals(okStatus) && success == 1;
            }

            @Override
            public void onSuccess(Boolean ok) {
                // The bound check skips the update if a refresh has shrunk the list in the
                // meantime; otherwise the row then at that index is the one changed.
                if (ok && position < records.size()) {
                    records.get(position).setApply_status(newStatus);
                    adapter.notifyItemChanged(position);
                    if (newStatus == 1) {
                        // The success notice has no button that acts on a row, so the position
                        // passed to it is not used.
                        showSignDialog(3, 0);
                    }
                }
            }

            @Override
            public void onComplete() {
                pullLoadMoreRecyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * 0 asks to apply for a make-up lesson, 1 to cancel the application, 3 tells it was sent.
     */
    private void showSignDialog(final int type, final int position) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Light_Dialog);
        RelativeLayout dv = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_apply_cancel_sign, null);
        RelativeLayout rlBackground = dv.findViewById(R.id.rl_course_background);
        TextView tvTitle = dv.findViewById(R.id.tv_dialog_sign_title);
        TextView tvContent = dv.findViewById(R.id.tv_dialog_sign_content);
        Button btnClose = dv.findViewById(R.id.btn_sign_close);
        Button btnSure = dv.findViewById(R.id.btn_sign_sure);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Type 3 hides the close button and the view_course_bt view, leaving only the sure button,
        // which just dismisses for this type.
        if (type == 3) {
            dv.findViewById(R.id.view_course_bt).setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            rlBackground.setBackground(getResources().getDrawable(R.drawable.ic_apply_course_success));
            tvTitle.setText(getString(R.string.txt_course_apply_makeup_success));
            tvContent.setText(getString(R.string.txt_course_sure_apply_success));
        } else if (type == 1) {
            rlBackground.setBackground(getResources().getDrawable(R.drawable.ic_apply_course_failed));
            tvTitle.setText(getString(R.string.txt_course_cancel_makeup_apply));
            tvTitle.setTextColor(getResources().getColor(R.color.profile_text_red));
            tvContent.setText(getString(R.string.txt_course_sure_cancel_apply_makeup));
        } else {
            tvTitle.setText(getString(R.string.txt_course_apply_makeup));
            // The class title fills the apply message's format placeholder; it stays null until
            // onResume has set a class.
            tvContent.setText(String.format(getString(R.string.txt_course_sure_apply_makeup), title));
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply posts expecting Submitted and marks the row 1; cancel expects Canceled and
                // marks it 0. The dialog closes at once, before the server answers.
                if (type == 0) {
                    sendApplication("/api/enrichment/apply_reschedule/", "Submitted", position, 1);
                } else if (type == 1) {
                    sendApplication("/api/enrichment/cancel_apply_reschedule/", "Canceled", position, 0);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(dv);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is two thirds of the screen, for example 720 px on a display 1080 px wide;
        // measure(0, 0) passes unspecified specs, so the height is the content's own height.
        lp.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        dv.measure(0, 0);
        lp.height = dv.getMeasuredHeight();
        window.setAttributes(lp);
        dialog.show();
    }
}
