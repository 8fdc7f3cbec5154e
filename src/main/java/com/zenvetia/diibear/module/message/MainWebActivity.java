/*
 * Shows an announcement web page in a WebView, with a horizontal list of its attachments and a
 * read badge below it. initData reads every input from the launching intent's extras, then sets up
 * and loads the WebView. refreshView then binds the attachments and the badge, and unless "isview"
 * is true the announcement is reported as read. Tapping an attachment goes through onItemClick to
 * a download or to a dialog for the cached copy, and a finished file opens in the media viewer or
 * a system app. When a signature is needed, confirmRead runs only after PaintActivity returns a
 * drawing path under request code 100.
 */
package com.zenvetia.diibear.module.message;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.king.signature.PaintActivity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.message.adapter.AnnFileDetailAdapter;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements OnItemClickListener so the attachment adapter reports taps back to onItemClick with
 * the row position.
 */
public class MainWebActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.webView1)
    WebView webView1;
    /**
     * Page address from the "url" extra; shareUrl also uses it as the shared text.
     */
    private String url;
    @BindView(R.id.rv_announcement_attachment)
    RecyclerView mRecyclerView;
    @BindDimen(R.dimen.dp40)
    int announcementItemHeight;
    @BindView(R.id.text_read)
    TextView textRead;
    @BindView(R.id.tv_attachments)
    TextView tv_attachments;
    /**
     * initData replaces this list with the "list" extra, so it can become null if that extra is
     * absent.
     */
    private ArrayList<Common.AnnAttachment> attachments = new ArrayList<>();
    private AnnFileDetailAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Path returned by PaintActivity under "path". It stays empty until a signature is drawn, and
     * confirmRead only sends it when it is non-empty.
     */
    private String signature = "";
    /**
     * Read from the "needSingture" extra, spelled as it is stored there; it decides whether a
     * badge tap opens PaintActivity before confirming.
     */
    private boolean needSignature;
    /**
     * Serializable "data" extra. Its read flag drives the badge, and its id is what confirmRead
     * sends.
     */
    private Common announcement;
    ProgressDialog progressDialog;
    /**
     * Set to true by startDownload. While it is true, downloadAndOpen only shows the progress bar,
     * and onItemClick always takes the download path.
     */
    boolean downloading = false;

    private void downloadAndOpen(String fileName, String url) {
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        // The dialog is built once and reused. Style 1 is the horizontal bar, and the format
        // string shows downloaded and total sizes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(1);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
        }
        if (!progressDialog.isShowing()) progressDialog.show();
        // The dialog is shown before this check, so a second tap during a download re-shows the
        // existing bar instead of starting a parallel request.
        if (downloading) return;
        startDownload(url, AppDirs.fileDir, fileName, new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(File f) {
                progressDialog.dismiss();
                // Posting to the WebView's queue runs the open step on the UI thread, whatever
                // thread delivered the callback.
                webView1.post(new Runnable() {
                    @Override
                    public void run() {
                        // The media test and the viewer both use the remote url, not the
                        // downloaded file. Only non-media files are opened from local storage.
                        if (FileUtils.isMediaFile(url)) { //show media files in the viewer
                            MomentPhotos img = new MomentPhotos();
                            img.setPhoto(url);
                            ArrayList<MomentPhotos> photos = new ArrayList<>();
                            photos.add(img);
                            Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 0);
                            bundle.putParcelableArrayList("photos", photos);
                            bundle.putBoolean("hide_text", true);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        else {
                            openFile(f);
                        }
                    }
                });
            }
        });
    }

    /**
     * Raises the downloading flag before the request is issued. Progress and completion go through
     * a DownloadProgressListener given the callback, directory and file name.
     */
    private void startDownload(String url, String dir, String fileName, FileDownloader.DownloadCallback callback) {
        downloading = true;
        HttpClient.downloadFile(url, this, dir, fileName, new DownloadProgressListener(this, callback, dir, fileName));
    }

    /**
     * These hold the most recently tapped attachment. The dialog's buttons are created once and
     * read these fields, so they always act on the latest tap.
     */
    private AlertDialog downloadDialog;
    private File downloadFile;
    private String fileName;
    private String fileUrl;

    private void refreshView() {
        // An empty list hides the "attachments" label, while a non-empty list fills it with the
        // count through a format string.
        if (attachments != null && attachments.size() >= 0) {
            if (attachments == null || attachments.isEmpty()) {
                tv_attachments.setVisibility(View.GONE);
            } else {
                tv_attachments.setText(String.format(context.getResources().getString(R.string.happening_attenance), attachments.size()));
                tv_attachments.setVisibility(View.VISIBLE);
            }
            int count = Math.min(attachments.size(), 3);
            // A fresh adapter and horizontal layout manager are attached on every call, and this
            // activity is the click listener.
            adapter = new AnnFileDetailAdapter(context, attachments);
            adapter.setItemClickListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            layoutManager = linearLayoutManager;
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(adapter);
        }
        else {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (announcement != null) {
            // read_ornot 1 means read: the badge gets the read drawable and loses its text. Any
            // other value shows the unread drawable and the prompt.
            if (announcement.getRead_ornot() == 1) {
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                textRead.setText("");
            } else {
                textRead.setBackgroundResource(R.drawable.ic_not_read);
                textRead.setText(R.string.read_annoncement);
            }
        }
        // The tap handler is attached only when the announcement is unread at bind time. With a
        // signature requirement the tap goes through openPaint, and the confirm happens later in
        // onActivityResult.
        if (announcement != null && announcement.getRead_ornot() == 0) {
            textRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (needSignature) openPaint();
                    else confirmRead();
                }
            });
        }
    }
    /**
     * Posts JSON with the announcement id and a student id to /api/markasread/, with
     * is_announcement set to 1. The response is only logged, and success or failure does not
     * change the UI.
     */
    private void markAsRead() {
        JsonObject param = new JsonObject();
        param.addProperty("id", getIntent().getExtras().getLong("id"));
        // A "notfromlistjump" extra of 0 or absent means the current child's id is used. Any other
        // value is sent as the student id itself.
        if(getIntent().getExtras().getLong("notfromlistjump",0)==0){
            param.addProperty("student", GlobalState.currentChild.getId());
        }else{
            param.addProperty("student",getIntent().getExtras().getLong("notfromlistjump",0));
        }
        param.addProperty("is_announcement",1);
        HttpClient.sendJson("/api/markasread/", param,this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFailure(int code, String message, String statusText) {
                super.onFailure(code, message, statusText);
            }
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public String handleResponse(String response) {
                LogUtil.print(response);
                return response;
            }
        });
    }

    /**
     * A missing handler app shows a toast instead of crashing; openFileWithIntent lets that
     * exception propagate to here.
     */
    private void openFile(File file) {
        try {
            openFileWithIntent(context, file);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show(R.string.toast_unable_to_open_file);
        }
    }

    /**
     * Sends the confirmation as a form post to serverUrl plus the fixed path. The student id is
     * chosen the same way as in markAsRead.
     */
    private void confirmRead() {
        String url = AppDirs.serverUrl + "/api/announcement/newannouncement/confirm_student_read/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", announcement.getId() + "");
        if(getIntent().getExtras().getLong("notfromlistjump",0)==0){
            params.put("student_id", GlobalState.currentChild.getId() + "");
        }else{
            params.put("student_id", getIntent().getExtras().getLong("notfromlistjump",0)  + "");
        }
        // The signature path goes into the form only after PaintActivity has returned a non-empty
        // one.
        if (!TextUtils.isEmpty(signature)) params.put("signature", signature);
        HttpClient.sendForm(url, params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String handleResponse(String response) {
                return response;
            }

            // On success the badge switches to read and the local announcement is marked 1. An
            // AnnounceChangedEvent is posted for subscribers. On failure nothing changes, so the
            // badge still shows unread.
            @Override
            public void onSuccess(String data) {
                textRead.setText("");
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                announcement.setRead_ornot(1);
                postEvent(new AnnounceChangedEvent());
            }

            @Override
            public void onFailure(int code, String message, String statusText) {
            }
        });
    }

    /**
     * Offers the page address as plain text through the system chooser.
     */
    private void shareUrl() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.string_share)));
    }

    @Override
    protected void initData() {
        super.initData();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        titleBar.setTitle(getResources().getString(R.string.menu_school_happenings_title));
        titleBar.setRightIcon(R.drawable.icon_share_web);
        titleBar.setRightActionIconOrText(R.drawable.icon_share_web, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrl();
            }
        });
        // getExtras() must be non-null here, because every read below dereferences it without a
        // check.
        url = getIntent().getExtras().getString("url");
        String url_image = getIntent().getExtras().getString("url_image");
        String title = getIntent().getExtras().getString("title");
        String content = getIntent().getExtras().getString("content");
        attachments = getIntent().getExtras().getParcelableArrayList("list");
        needSignature = getIntent().getExtras().getBoolean("needSingture", false);
        announcement = (Common) getIntent().getExtras().getSerializable("data");
        // "intent:" links are parsed into an ACTION_VIEW intent and handed to the system. If that
        // throws, for example because no app handles it, false is returned and the WebView handles
        // the link. Any other url is loaded in this same WebView.
        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("intent:")) {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(mIntent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                webView1.loadUrl(url);
                return false;
            }
        });
        // Renders the WebView on a hardware layer, to go with the window-level hardware
        // acceleration flag set above.
        webView1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //chromeclient代码
        webView1.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (title != null && title.contains("404")) {
                }
                super.onReceivedTitle(view, title);
            }
        });

        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every load of the page go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        // 设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        //默认适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放屏幕铺满
        webSettings.setLoadWithOverviewMode(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // From API 21 on, a secure page may not load insecure subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //允许定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView1.loadUrl(url);

        refreshView();

        // "isview" true means the screen is only being viewed, so no mark-as-read request is sent.
        boolean isview = getIntent().getExtras().getBoolean("isview", false);
        if (!isview) {
            markAsRead();
        }
    }

    /**
     * Request code 100 must match the check in onActivityResult. The extras ask PaintActivity for
     * an uncropped PNG.
     */
    public void openPaint() {
        Intent intent = new Intent(this, PaintActivity.class);
        intent.putExtra("crop", false);
        intent.putExtra("format", "PNG");
        startActivityForResult(intent, 100);
    }

    /**
     * 运用系统自带intent来打开文件
     */
    public void openFileWithIntent(Context context, File file) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from any Context passed in, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type = FileUtils.getMimeType(file);//获取文件mime类型
        Uri data = Uri.fromFile(file);
        // From API 23 on, the file is exposed as a FileProvider content uri instead of a file uri.
        // The authority built here must match a provider declared for the app, or getUriForFile
        // throws. The read-grant flag lets the receiving app open the uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            data = FileProvider.getUriForFile(context,
                    String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"),
                    file);
            context.grantUriPermission(context.getPackageName(), data,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(data, type);
        // Throws ActivityNotFoundException when no app handles the MIME type; openFile catches it.
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_web2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with a non-empty path confirms the read. A cancelled drawing
        // leaves the announcement unread and the signature unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            signature = data.getStringExtra("path");
            if (!TextUtils.isEmpty(signature)) {
                confirmRead();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Both the name and the url come from the tapped row, so the position must be within
        // attachments.
        fileName = attachments.get(position).getName();
        fileUrl = attachments.get(position).getUrl();
        // Logs the page address held in url, not the attachment's url.
        LogUtil.printText(url);
        // The path is plain concatenation, with no separator added between the directory and the
        // name.
        downloadFile = new File(AppDirs.fileDir + fileName);
        // For example, an attachment that has never been downloaded, or any tap while a download
        // is running, goes to downloadAndOpen. An existing file with no active download shows the
        // open or re-download dialog.
        if (downloading || !downloadFile.exists()) {
            downloadAndOpen(fileName, fileUrl);
        } else {
            // Built on the first need and reused after that. It is shown only if not already
            // visible, so repeated taps do not stack dialogs.
            if (downloadDialog == null) {
                downloadDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.file_downloaded)
                        .setMessage(R.string.msg_can_re_download)
                        .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // As in downloadAndOpen, media goes to the viewer by remote url,
                                // and other files open from the local copy.
                                if (FileUtils.isMediaFile(fileUrl)) { //show media files in the viewer
                                    MomentPhotos img = new MomentPhotos();
                                    img.setPhoto(fileUrl);
                                    ArrayList<MomentPhotos> photos = new ArrayList<>();
                                    photos.add(img);
                                    Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("position", 0);
                                    bundle.putParcelableArrayList("photos", photos);
                                    bundle.putBoolean("hide_text", true);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                                else {
                                    openFile(downloadFile);
                                }
                            }
                        })
                        .setNegativeButton(R.string.re_download, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts a new download of the same attachment, using the name and
                                // url fields of the latest tap.
                                downloadAndOpen(fileName, fileUrl);
                            }
                        })
                        .create();
            }
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and finishes the activity only when there
        // is none left. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView1.canGoBack()) {
                webView1.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }
    @Override
    protected void onPause() {
        // Every pause reloads the current page before the superclass handles the pause.
        webView1.reload();
        super.onPause();
    }
}
