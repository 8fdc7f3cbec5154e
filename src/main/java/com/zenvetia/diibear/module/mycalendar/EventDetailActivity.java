/*
 * Shows one calendar event from values passed in the launching intent, styles the action button by
 * the event's status, and lists the event's attachments. Tapping an attachment either downloads it
 * or, if the file is already on disk, offers to open or re-download it. A download goes through
 * requestDownload, DownloadCallback and the success or failure task, which share this activity's
 * downloading flag and progress dialog. Once a download finishes, PDFs open in a PDF screen,
 * images in a preview screen and other files in an outside app. Read state is sent to the server
 * either as JSON or as a form that can carry a signature.
 */
package com.zenvetia.diibear.module.mycalendar;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.model.CalendarAppointmentBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.message.WonderlitPdfActivity;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.module.mycalendar.adapter.BookingFilelAdapter;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class EventDetailActivity extends BaseActivity  implements OnItemClickListener {

    @BindView(R.id.btn_reset_password)
    TextView btn_reset_password;

    @BindView(R.id.tv_content_title)
    CustomerTextView mContentTitleTV;

    @BindView(R.id.tv_time)
    CustomerTextView mTimeView;

    @BindView(R.id.tv_content)
    CustomerTextView tv_content;
    @BindView(R.id.rv_announcement_attachment)
    RecyclerView mRecyclerView;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    /**
     * True from requestDownload until DownloadSuccessTask or DownloadFailureTask clears it on the
     * UI thread. While it is set, further taps only bring the progress dialog back.
     */
    boolean downloading = false;
    @BindDimen(R.dimen.dp40)
    int announcementItemHeight;
    @BindView(R.id.text_find_password_username_email)
    TextView text_find_password_username_email;
    /**
     * initData checks this for null before calling markAsRead; confirmRead and markAsRead use it
     * without a check.
     */
    private Common common;
    private BookingFilelAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * fileName, fileUrl and downloadFile hold the last tapped attachment. The reused dialog reads
     * them when a button is pressed, so they describe the latest tap.
     */
    private String fileName;
    private String fileUrl;
    private File downloadFile;
    /**
     * Built the first time an already-downloaded file is tapped and reused for every later one.
     */
    private AlertDialog dialog;
    /**
     * Filled from the result of request 100 and added to the form only when non-empty.
     */
    private String signature = "";

    /**
     * Created lazily by download and shared with DownloadCallback and its tasks, which resize,
     * reset and dismiss it.
     */
    ProgressDialog progressDialog ;
    @Override
    protected void initData() {

        // Statuses 1 to 4 choose the button's look and the hint line. Any other value, including
        // the default 0 when the extra is missing, leaves both as laid out.
        if (getIntent().getIntExtra("status", 0) == 1) {
            btn_reset_password.setBackgroundResource(R.drawable.bg_add_account_log);
            btn_reset_password.setTextColor(getResources().getColor(R.color.main_green_color));
            btn_reset_password.setText(getResources().getString(R.string.booking_tips06));
            text_find_password_username_email.setVisibility(View.VISIBLE);
            text_find_password_username_email.setTextColor(Color.parseColor("#007AFF"));
            text_find_password_username_email.setText(String.format(getResources().getString(R.string.booking_tips02), getIntent().getStringExtra("appointment")));
            // setCompoundDrawables needs explicit bounds, so the icon is first sized to its own
            // minimum width and height.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.book_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text_find_password_username_email.setCompoundDrawables(drawable, null, null, null);
        } else if (getIntent().getIntExtra("status", 0) == 2) {
            btn_reset_password.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_click);
            btn_reset_password.setTextColor(getResources().getColor(R.color.white));
            btn_reset_password.setText(getResources().getString(R.string.booking_tips05));
            text_find_password_username_email.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("status", 0) == 3) {
            // Statuses 3 and 4 get the unclickable style, and onClick also skips navigation for
            // these two.
            btn_reset_password.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_unclick);
            btn_reset_password.setTextColor(getResources().getColor(R.color.color_reset_password_edit_hint));
            btn_reset_password.setText(getResources().getString(R.string.event_had_time));
            text_find_password_username_email.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("status", 0) == 4) {
            btn_reset_password.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_unclick);
            btn_reset_password.setTextColor(getResources().getColor(R.color.color_reset_password_edit_hint));
            btn_reset_password.setText(getResources().getString(R.string.booking_tips04));
            text_find_password_username_email.setVisibility(View.VISIBLE);
            text_find_password_username_email.setText(String.format(getResources().getString(R.string.booking_tips03), getIntent().getStringExtra("open_date_range")));
        }
        mContentTitleTV.setText(getIntent().getStringExtra("title"));
        mTimeView.setText(getIntent().getStringExtra("date_range"));
        tv_content.setText(getIntent().getStringExtra("description"));
        initAttachments();

        // Marking as read is skipped when there is no event object or the event is already viewed.
        if (common == null || common.isIsview()) {
            return;
        }
        markAsRead();

    }

    protected void initAttachments() {
        ibComment.setVisibility(View.GONE);
        ibShare.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.GONE);

        // The attachment holder comes from the extra spelled attchments; onClick and onItemClick
        // read the same extra again rather than caching it.
        CalendarAppointmentBean.ResultsBean common = (CalendarAppointmentBean.ResultsBean) getIntent().getSerializableExtra("attchments");
        // A null list hides the list; an empty one still gets an adapter with no rows.
        if (common.getAttachments() == null || common.getAttachments().size() < 0) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        adapter = new BookingFilelAdapter(mContext, common.getAttachments());
        // Row taps come back to onItemClick with the row position.
        adapter.setItemClickListener(this);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns a signature path in the path extra, and only a non-empty one
        // triggers confirmRead.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            signature = data.getStringExtra("path");
            if (!TextUtils.isEmpty(signature)) {
                confirmRead();
            }
        }
    }

    private void confirmRead() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", common.getId() + "");
        // A nonzero notfromlistjump extra is used as the student id. When the extra is absent it
        // defaults to 0, and the currently selected child is used instead.
        if (getIntent().getLongExtra("notfromlistjump", 0) == 0) {
            params.put("student_id", GlobalState.currentChild.getId() + "");
        } else {
            params.put("student_id", getIntent().getLongExtra("notfromlistjump", 0) + "");
        }
        if (!TextUtils.isEmpty(signature)) {

            params.put("signature", signature

            );
        }
        // Sent as a form. On success the local event is marked read, a toast is shown and an
        // AnnounceChangedEvent is posted for any subscribers.
        HttpClient.postForm("/api/announcement/newannouncement/confirm_student_read/", params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseBody(String body) {
                return body;
            }

            @Override
            public void onFailure(int code, String message, String body) {
            }

            @Override
            public void onSuccess(String result) {
                common.setRead_ornot(1);
                ToastUtils2.show(R.string.mark_read);
                postEvent(new AnnounceChangedEvent());
            }
        });
    }


    @OnClick({R.id.btn_reset_password, R.id.b_back})
    void onClick(View v) {

        // The back button only finishes. The main button opens EventCalendarActivity for this
        // event unless its status is 3 or 4, which initData styled as unclickable.
        switch (v.getId()) {
            case R.id.b_back:
                EventDetailActivity.this.finish();
                break;
            case R.id.btn_reset_password:
                CalendarAppointmentBean.ResultsBean common = (CalendarAppointmentBean.ResultsBean) getIntent().getSerializableExtra("attchments");
                if (common.getStatus() != 3 && common.getStatus() != 4) {
                    // Passes the name as title, plus status, id, the user's own appointment and
                    // the date range.
                    Intent intent = new Intent(mContext, EventCalendarActivity.class);
                    intent.putExtra("title", common.getName());
                    intent.putExtra("status", common.getStatus());
                    intent.putExtra("id", common.getId());
                    intent.putExtra("appointment", common.getMy_appointment());
                    intent.putExtra("date_range", common.getDate_range());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    private void markAsRead() {
        // Chooses the student the same way as confirmRead, but sends a JSON body with
        // is_announcement set to 1; the response body is only logged.
        JsonObject params = new JsonObject();
        params.addProperty("id", common.getId());
        if (getIntent().getLongExtra("notfromlistjump", 0) == 0) {
            params.addProperty("student", GlobalState.currentChild.getId());
        } else {
            params.addProperty("student", getIntent().getLongExtra("notfromlistjump", 0));
        }
        params.addProperty("is_announcement", 1);

        HttpClient.postJson("/api/markasread/", params, this, new HttpClient.ResponseCallback<String>() {


            @Override
            public String parseBody(String body) {
                LogUtil.log(body);
                return body;
            }

            @Override
            public void onFailure(int code, String message, String body) {
                super.onFailure(code, message, body);
            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }
    /**
     * Opens the file in another app; when no app can handle it, the ActivityNotFoundException is
     * turned into a toast.
     */
    private void openFile(File file) {
        try {
            FileUtils.openFile(mContext, file);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show(R.string.toast_unable_to_open_file);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activit_event_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the bound view fields and the dimension field through
        // EventDetailActivity_ViewBinding, which searches the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        CalendarAppointmentBean.ResultsBean common = (CalendarAppointmentBean.ResultsBean) getIntent().getSerializableExtra("attchments");
        // URLs not starting with http are ignored, so only remote attachments are fetched.
        fileUrl = common.getAttachments().get(position).getUrl();

        if(!fileUrl.startsWith("http")){
            return;
        }

        if (!TextUtils.isEmpty(fileUrl)) {
            // Takes the text after the last slash; for example, a URL ending in /docs/plan.pdf
            // gives plan.pdf.
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
        }
        // This path is built by string concatenation, while the download is saved as new File(dir,
        // name). The two name the same file when fileDir ends with a separator.
        downloadFile = new File(AppDirs.fileDir + fileName);
        // While a download runs, or when the file is absent, the tap goes to download; otherwise
        // the user chooses between opening the local copy and fetching it again.
        if (downloading || !downloadFile.exists()) {

            download(fileName, fileUrl);
        } else {
            if (this.dialog == null) {
                this.dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.file_downloaded)
                        .setMessage(R.string.msg_can_re_download)
                        .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Any path containing pdf, even in a folder name, goes to the PDF
                                // screen. Images are detected from the URL and previewed from the
                                // URL rather than from the local file.
                                if(downloadFile.getAbsolutePath().contains("pdf")){
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, WonderlitPdfActivity.class);
                                    intent.putExtra("pdf_string_path", downloadFile.getAbsolutePath());
                                    startActivity(intent);
                                }else if(FileUtils.isImage(fileUrl)){
                                    // The preview screen gets a one-item photo list starting at
                                    // position 0, with its caption hidden.
                                    MomentPhotos photo = new MomentPhotos();
                                    photo.setPhoto(fileUrl);
                                    ArrayList<MomentPhotos> photos = new ArrayList<>();
                                    photos.add(photo);
                                    Intent intent = new Intent(mContext, PhotoAndVideoPreviewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("position", 0);
                                    bundle.putParcelableArrayList("photos", photos);
                                    bundle.putBoolean("hide_text",true);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }else{
                                    openFile(downloadFile);
                                }
                            }
                        })
                        .setNegativeButton(R.string.re_download, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(fileName, fileUrl);
                            }
                        }).
                        create();
            }
            // Because the dialog is reused, it is shown only when it is not already on screen.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }



    private void download(String name, String url) {
        // Without a network, only a toast is shown and no state changes.
        if (!DateAppUtils.isNetworkAvailable()){
            ToastUtils2.show(R.string.open_network);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            // The format shows the kilobyte values that DownloadCallback sets as progress and max,
            // for example 512kb/5120kb.
            progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // A tap during a running download only brings the progress dialog back; no second request
        // starts.
        if (downloading) {
            return;
        }
        // This callback runs inside DownloadSuccessTask, which has already dismissed the dialog
        // and cleared downloading. It then posts the open step through the title view.
        requestDownload(url, AppDirs.fileDir, name, new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                progressDialog.dismiss();
                mContentTitleTV.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same routing as the already-downloaded dialog, except the PDF screen
                        // also gets a pdf marker extra and the path comes from getPath.
                        if(file.getAbsolutePath().contains("pdf")){
                            Intent intent = new Intent();
                            intent.setClass(mContext, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getPath());
                            intent.putExtra("pdf", "pdf");
                            startActivity(intent);
                        }else if(FileUtils.isImage(fileUrl)){
                            MomentPhotos photo = new MomentPhotos();
                            photo.setPhoto(fileUrl);
                            ArrayList<MomentPhotos> photos = new ArrayList<>();
                            photos.add(photo);
                            Intent intent = new Intent(mContext, PhotoAndVideoPreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 0);
                            bundle.putParcelableArrayList("photos", photos);
                            bundle.putBoolean("hide_text",true);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }else{
                            openFile(file);
                        }
                    }
                });

            }
        });
    }


    private void requestDownload(String url, String directory, String name, FileDownloader.DownloadCallback callback) {
        // Set before the request starts so taps made meanwhile do not start another one; the tasks
        // posted by DownloadCallback reset it.
        downloading = true;
        HttpClient.download(url, this, directory, name, new DownloadCallback(this,callback,directory,name));
    }

}
