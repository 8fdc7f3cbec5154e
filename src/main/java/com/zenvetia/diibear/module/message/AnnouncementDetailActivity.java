/*
 * Shows one announcement passed in through the launching intent: its HTML body in a WebView, its
 * title, author, formatted time and avatar, and an attachment list sized to show at most three
 * rows. It then reports the announcement as viewed and lets the user confirm having read it.
 * initData reads the announcement and flags from the intent extras, populateView fills the views,
 * and markAsRead posts a view report when the announcement is not yet viewed. Tapping the read
 * badge either calls confirmStudentRead directly or first opens a signature pad whose result path
 * is sent along. Tapping an attachment either offers to open an existing local copy or runs
 * downloadFile and startDownload, which share the downloading flag and one progress dialog, and
 * then opens the file as a PDF, an image preview or through the system.
 */
package com.zenvetia.diibear.module.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.king.signature.PaintActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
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
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.message.adapter.AnnouncementDetailAdapter;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class AnnouncementDetailActivity extends BaseActivity
        implements OnItemClickListener {

    @BindView(R.id.tv_content_title)
    CustomerTextView mContentTitleTV;
    @BindView(R.id.iv_avatar)
    ImageView mImageView;
    @BindView(R.id.tv_time)
    CustomerTextView mTimeView;
    @BindView(R.id.tv_username)
    CustomerTextView mUserNameView;
    @BindView(R.id.rv_announcement_attachment)
    RecyclerView mRecyclerView;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;

    @BindView(R.id.wv_announcement_content)
    WebView mContentWV;
    @BindView(R.id.text_read)
    TextView textRead;

    /**
     * Height in pixels of one attachment row; populateView multiplies it by the number of visible
     * rows.
     */
    @BindDimen(R.dimen.dp40)
    int announcementItemHeight;

    /**
     * True while a download is in flight. startDownload sets it, and it is cleared on the main
     * thread when the download finishes or fails, so a second tap only shows the dialog again
     * instead of starting another download.
     */
    boolean downloading = false;
    /**
     * Created lazily in downloadFile and reused for every download; it is reset to max 100 and
     * progress 0 after each one.
     */
    ProgressDialog progressDialog;
    private AnnouncementDetailAdapter attachmentAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private Common announcement;
    private AlertDialog downloadDialog;
    /**
     * onItemClick sets these from the tapped attachment, and the dialog buttons and the image
     * branch after a download read them later, so they refer to the most recently tapped
     * attachment.
     */
    private File downloadedFile;
    private String fileUrl;
    private String fileName;
    /**
     * Read from the intent in initData; when true, the read badge opens the signature pad before
     * confirming.
     */
    private boolean needSignature = false;
    /**
     * Path returned by the signature pad; it is sent as the signature parameter only when
     * non-empty.
     */
    private String signaturePath = "";

    /**
     * Shows the progress dialog, downloads fileUrl into AppDirs.fileDir under fileName, and then
     * opens the file by type. Without a network it shows a toast and returns before touching the
     * dialog.
     */
    private void downloadFile(String fileName, String fileUrl) {

        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            // startDownload sets both progress and max in kilobytes, so the label reads like
            // 512kb/2048kb.
            progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // This check comes after the dialog is shown, so a repeated tap during a download only
        // brings the dialog back.
        if (downloading) {
            return;
        }

        startDownload(fileUrl, AppDirs.fileDir, fileName, new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(final File file) {
                progressDialog.dismiss();
                // Posting to a view runs the opening logic from the main thread's queue.
                mContentTitleTV.post(new Runnable() {
                    @Override
                    public void run() {
                        // A path containing pdf anywhere goes to the in-app PDF viewer. Otherwise
                        // the image check uses the attachment URL rather than the file, and images
                        // are previewed by URL as a single photo at position 0 with its text
                        // hidden.
                        if (file.getAbsolutePath().contains("pdf")){
                            Intent intent = new Intent();
                            intent.setClass(mContext, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getPath());
                            intent.putExtra("pdf", "pdf");
                            startActivity(intent);
                        } else if (FileUtils.isImage(AnnouncementDetailActivity.this.fileUrl)) {
                            MomentPhotos photo = new MomentPhotos();
                            photo.setPhoto(AnnouncementDetailActivity.this.fileUrl);
                            ArrayList<MomentPhotos> pics = new ArrayList<MomentPhotos>();
                            pics.add(photo);
                            Intent intent = new Intent(mContext, PhotoAndVideoPreviewActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("position", 0);
                            b.putParcelableArrayList("photos", pics);
                            b.putBoolean("hide_text", true);
                            intent.putExtras(b);
                            mContext.startActivity(intent);
                        } else {
                            // All other types are handed to the system through openFile.
                            openFile(file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts HttpClient.download and turns its callbacks into progress-dialog updates and a single
     * onDownloaded call with the file at dir/fileName.
     */
    private void startDownload(String fileUrl,
                               final String dir, final String fileName,
                               final FileDownloader.DownloadCallback callback) {


        // Set before the request is made, so downloadFile ignores further taps until completion or
        // failure clears the flag on the main thread.
        downloading = true;
        HttpClient.download(fileUrl, this, dir, fileName, new HttpClient.DownloadCallback2() {
            @Override
            public void onProgress(long current, long total, double speed, boolean done) {
                // Byte counts are divided by 1024 to match the kb label; for example, a total of
                // 2097152 bytes gives a max of 2048.
                progressDialog.setMax((int) total / 1024);
                progressDialog.setProgress((int) current / 1024);
                // Only the final progress report completes the download, and its state changes are
                // posted so they run on the main thread.
                if (done) {
                    mContentTitleTV.post(new Runnable() {
                        @Override
                        public void run() {
                            downloading = false;
                            progressDialog.dismiss();
                            // Resetting max and progress leaves the shared dialog clean for the
                            // next download.
                            progressDialog.setMax(100);
                            progressDialog.setProgress(0);
                            callback.onDownloaded(new File(dir, fileName));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the same reset runs and a toast is shown, but onDownloaded is never
                // called.
                mContentTitleTV.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        progressDialog.dismiss();
                        progressDialog.setMax(100);
                        progressDialog.setProgress(0);
                        ToastUtils2.show(R.string.toast_download_fail);
                    }
                });
            }
        });
    }


    /**
     * Tells the server that the student has read this announcement by sending id, student_id and,
     * when a signature was drawn, its path. On success it switches the badge to the read state,
     * sets read_ornot to 1 and posts AnnounceChangedEvent.
     */
    private void confirmStudentRead() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", announcement.getId() + "");
        // A non-zero notfromlistjump extra is used as the student id. When that extra is 0 or
        // absent, the id comes from GlobalState.currentChild.
        if (getIntent().getLongExtra("notfromlistjump", 0) == 0) {
            params.put("student_id", GlobalState.currentChild.getId() + "");
        } else {
            params.put("student_id", getIntent().getLongExtra("notfromlistjump", 0) + "");
        }
        if (!TextUtils.isEmpty(signaturePath))
            params.put("signature", this.signaturePath);

        // The response body is passed through unparsed. Failures are ignored, so the badge stays
        // unread and the user can tap again.
        HttpClient.requestWithParams("/api/announcement/newannouncement/confirm_student_read/", params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String body) {
                return body;
            }

            @Override
            public void onSuccess(String data) {
                textRead.setText("");
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                announcement.setRead_ornot(1);
                ToastUtils2.show(R.string.mark_read);
                postEvent(new AnnounceChangedEvent());
            }

            @Override
            public void onFailure(int code, String status, String msg) {

            }
        });
    }

    /**
     * Posts a JSON view report for this announcement with is_announcement set to 1, choosing the
     * student the same way as confirmStudentRead; the response body is only logged.
     */
    private void markAsRead() {
        JsonObject param = new JsonObject();
        param.addProperty("id", announcement.getId());
        if (getIntent().getLongExtra("notfromlistjump", 0) == 0) {
            param.addProperty("student", GlobalState.currentChild.getId());
        } else {
            param.addProperty("student", getIntent().getLongExtra("notfromlistjump", 0));
        }


        param.addProperty("is_announcement", 1);
        HttpClient.postJson("/api/markasread/", param, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String body) {
                LogUtil.log(body);
                return body;
            }

            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int code, String status, String msg) {
                // Failures are left to the callback's default handling.
                super.onFailure(code, status, msg);
            }
        });
    }


    /**
     * Shows a toast when no installed app can handle the file.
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
        return R.layout.activity_announcement_detail;
    }

    /**
     * Reads the announcement from the hanppeningvo extra and the flag from needSingture, fills the
     * screen, and sends a view report only when isIsview is false.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            announcement = (Common) bundle.getSerializable("hanppeningvo");
            needSignature = getIntent().getBooleanExtra("needSingture", false);
            bundle.getString("fromPage");
        }

        tService.setText(getResources().getString(R.string.menu_school_happenings_title));
        populateView();
        if (null != announcement && !announcement.isIsview()) {
            markAsRead();
        }
    }

    /**
     * Fills every view from announcement; the share, comment and favourite controls are always
     * hidden on this screen.
     */
    protected void populateView() {
        String content = announcement.getContent();
        mContentWV.getSettings().setDefaultTextEncodingName("UTF-8");
        mContentWV.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        ibComment.setVisibility(View.GONE);
        ibShare.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.GONE);
        if (null != announcement) {
            // A read_ornot of 1 shows the read badge with no text. Any other value shows the
            // unread badge with the read label, which onClick reacts to.
            if (announcement.getRead_ornot() == 1) {
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                textRead.setText("");
            } else {
                textRead.setBackgroundResource(R.drawable.ic_not_read);
                textRead.setText(R.string.read);
            }
            mContentTitleTV.setText(announcement.getTitle());
            String submitBy = announcement.getSubmitBy();
            // A null or blank author falls back to the default publisher label.
            if (submitBy == null || "".equals(submitBy.trim())) {
                mUserNameView.setText(R.string.default_publish_by);
            } else {
                mUserNameView.setText(submitBy);
            }
            String dateTime = announcement.getDateTime();
            String time = "";
            // An empty date string leaves the time view blank instead of being formatted.
            if (!TextUtils.isEmpty(dateTime)) {
                time = DateUtils2.formatDateTime(dateTime);
            }
            mTimeView.setText(time);
            String submitByUrl = announcement.getSubmitByUrl();
            // The default avatar serves as both the placeholder and the error image.
            if (!TextUtils.isEmpty(submitByUrl)) {
                ImageLoader.load(
                        mContext, submitByUrl, mImageView, R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            }
        }

        if (announcement.getAttachments() == null || announcement.getAttachments().size() < 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            // The list height is capped at three rows. For example, with 40dp rows, five
            // attachments give a 120dp list that scrolls, and two give 80dp.
            int count = Math.min(announcement.getAttachments().size(), 3);
            mRecyclerView.getLayoutParams().height = announcementItemHeight * count;

            attachmentAdapter = new AnnouncementDetailAdapter(mContext, announcement.getAttachments());
            attachmentAdapter.setItemClickListener(this);
            layoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(attachmentAdapter);
        }
    }

    /**
     * Asks the signature pad for an uncropped PNG; onActivityResult matches request code 100.
     */
    public void openSignaturePad() {
        Intent intent = new Intent(this, PaintActivity.class);
        intent.putExtra("crop", false);
        intent.putExtra("format", "PNG");
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the signature pad with a non-empty path triggers the
        // confirmation; a cancel leaves the announcement unread.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            this.signaturePath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(this.signaturePath)) {
                confirmStudentRead();
            }

        }
    }

    /**
     * Both back views close the screen. The read badge confirms only a still-unread announcement
     * with an id above 0, going through the signature pad first when needSignature is set. The
     * comment button has no case of its own and does nothing.
     */
    @OnClick({R.id.ib_comment, R.id.text_read, R.id.b_back, R.id.rl_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
            case R.id.rl_back:
                finish();
                break;
            case R.id.text_read:
                if (announcement != null &&
                        announcement.getRead_ornot() != 1 && announcement.getId() > 0) {
                    if (needSignature)
                        openSignaturePad();
                    else
                        confirmStudentRead();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views, the dimension and the onClick handler to this activity.
        ButterKnife.bind(this);
    }

    /**
     * Stores the tapped attachment's URL and takes its last path segment as the file name; for
     * example, a URL ending in /files/report.pdf gives report.pdf.
     */
    @Override
    public void onItemClick(View v, int pos) {
        fileUrl = announcement.getAttachments().get(pos).getUrl();
        if (!TextUtils.isEmpty(fileUrl)) {
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
        }

        // The file name is appended directly to AppDirs.fileDir. If that file exists and no
        // download is running, the user chooses between opening it and downloading it again;
        // otherwise the download starts at once.
        downloadedFile = new File(AppDirs.fileDir + fileName);
        if (!downloading && downloadedFile.exists()) {
            // The dialog is built once and reused. Its buttons read the fields at click time, so
            // they act on the most recently tapped attachment.
            if (downloadDialog == null) {
                downloadDialog = new AlertDialog.Builder(AnnouncementDetailActivity.this)
                        .setTitle(R.string.file_downloaded)
                        .setMessage(R.string.msg_can_re_download)
                        .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the same dispatch as after a download: the PDF viewer, an
                                // image preview by URL, or the system opener.
                                if (downloadedFile.getAbsolutePath().contains("pdf")){
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, WonderlitPdfActivity.class);
                                    intent.putExtra("pdf_string_path", downloadedFile.getAbsolutePath());
                                    startActivity(intent);
                                } else if (FileUtils.isImage(fileUrl)) {
                                    MomentPhotos photo = new MomentPhotos();
                                    photo.setPhoto(fileUrl);
                                    ArrayList<MomentPhotos> pics = new ArrayList<MomentPhotos>();
                                    pics.add(photo);
                                    Intent intent = new Intent(mContext, PhotoAndVideoPreviewActivity.class);
                                    Bundle b = new Bundle();
                                    b.putInt("position", 0);
                                    b.putParcelableArrayList("photos", pics);
                                    b.putBoolean("hide_text", true);
                                    intent.putExtras(b);
                                    mContext.startActivity(intent);
                                } else {
                                    openFile(downloadedFile);
                                }
                            }
                        })
                        .setNegativeButton(R.string.re_download, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadFile(fileName, fileUrl);
                            }
                        })
                        .create();
            }

            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }

        } else {
            downloadFile(fileName, fileUrl);
        }
    }
}
