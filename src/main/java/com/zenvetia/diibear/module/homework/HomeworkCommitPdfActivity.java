/*
 * Lets a student attach PDF files and text to a homework and submit them, either as a new
 * submission or as an update of an existing one. Extras from the starting intent, or from a later
 * onNewIntent, fill homework, homeworkDetail and originalPdfList. initPageData copies that list
 * into pdfFileList, which the adapter shows and every later step edits in place. Files come in
 * through the system picker and onActivityResult, or through HomeworkSelectPdfActivity on older
 * devices. Tapping a row opens the file in GuowaiPdfActivity, downloading a remote one first.
 * commitHomework then posts the list and the text.
 */
package com.zenvetia.diibear.module.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.PDFFileInfo;
import com.zenvetia.diibear.model.homework.Homework;
import com.zenvetia.diibear.model.homework.HomeworkDetail;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.homework.adapter.PdfCommitAdapter;
import com.zenvetia.diibear.module.homework.event.EmptyEvent;
import com.zenvetia.diibear.module.message.GuowaiPdfActivity;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileInfoUtils;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HomeworkCommitPdfActivity extends BaseActivity {
    @BindView(R.id.t_left)
    CustomerTextView tLeft;
    @BindView(R.id.t_func)
    CustomerTextView tFunc;
    @BindView(R.id.rl_title_main)
    RelativeLayout rlTitleMain;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_add_pdf)
    TextView tv_add_pdf;

    @BindView(R.id.rl_top_input)
    RelativeLayout rlTopInput;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.linear_all)
    LinearLayout linearAll;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    /**
     * Required by commitHomework; while it is null the submit button does nothing.
     */
    private Homework homework;
    /**
     * Non-null means an existing submission: its content pre-fills the text box and commit goes to
     * the update endpoint with reorder and delete data.
     */
    private HomeworkDetail homeworkDetail;
    private PdfCommitAdapter pdfAdapter;
    /**
     * Folder for downloaded copies; a remote file's local copy is this path plus the last "/"
     * segment of its URL.
     */
    private String cachePath = AppDirs.pdfDir;
    /**
     * Set on each tap of a remote row and read later by the dialog's open button and by handler
     * after a download, so a newer tap changes which file those open.
     */
    private String currentPdfPath;
    private AlertDialog downloadDialog;
    /**
     * Backs the adapter directly, so each change is followed by notifyDataSetChanged; its order
     * sets the numbers sent on commit.
     */
    private ArrayList<PDFFileInfo> pdfFileList = new ArrayList<>();
    // positions of already uploaded files that the user removed
    private ArrayList<String> deletedPositions = new ArrayList<>();
    /**
     * Files passed in by the caller. pdfFileList starts from this list.
     */
    private ArrayList<PDFFileInfo> originalPdfList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_commit_pdf;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            homeworkDetail = bundle.getParcelable("homeworkDetail");
            homework = bundle.getParcelable("homework");
            // If the bundle has no "pdfList", this becomes null, and initPageData fails on addAll.
            originalPdfList = bundle.getParcelableArrayList("pdfList");
        }
        // initPageData must run before initAdapter, because the adapter is built on pdfFileList,
        // which initPageData fills.
        initPageData();
        initAdapter();
    }

    /**
     * Returns the display name the document provider reports for uri, or null when either argument
     * is null or no document is obtained.
     */
    public static String getFileName(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        DocumentFile document = DocumentFile.fromSingleUri(context, uri);
        if (document != null) {
            return document.getName();
        }
        return null;
    }

    // copies a content uri into the cache dir; null when the copy fails
    public File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        File file = null;
        // A file: uri is used as is, with no copy; any scheme other than file or content leaves
        // file null.
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = context.getContentResolver();
            String displayName = getFileName(context, uri);
            // getName keeps only the last path part, so a display name like "a/b.pdf" becomes
            // "b.pdf"; with no name, "file" is used as the base.
            String lastSegment = new File(displayName != null ? displayName : "file").getName();
            // The part after the last dot, if any, is replaced. For example "essay.PDF" with type
            // application/pdf gives "essay.pdf".
            int dot = lastSegment.lastIndexOf(".");
            String filename = (dot >= 0 ? lastSegment.substring(0, dot) : lastSegment) + "."
                    + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            try {
                File cacheDir = context.getCacheDir();
                File outputFile = new File(cacheDir.getAbsolutePath(), filename);
                // Rejects a name whose canonical path falls outside the cache dir, for example one
                // built with "..". It throws into the IOException handler, so null is returned.
                if (!outputFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + filename);
                }
                InputStream inputStream = contentResolver.openInputStream(uri);
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                int read = 0;
                byte[] buffers = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((read = inputStream.read(buffers)) != -1) {
                    outputStream.write(buffers, 0, read);
                }
                // file is set only after the whole loop has run, so a read or write failure part
                // way returns null, not a partial file.
                file = outputFile;
                outputStream.close();
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Resets pdfFileList to the caller's list and puts the saved text back into the box; used at
     * start and again on each new intent.
     */
    private void initPageData() {
        if (homeworkDetail != null) {
            edtContent.setText(homeworkDetail.getContent());
        }
        pdfFileList.clear();
        pdfFileList.addAll(originalPdfList);
    }

    private void initAdapter() {
        pdfAdapter = new PdfCommitAdapter(pdfFileList);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(pdfAdapter);
        pdfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remote rows (isNeedDownload) are looked for in cachePath first; local rows open
                // straight from their path.
                if (pdfFileList.get(position).isNeedDownload()) {
                    String pdfPath = pdfFileList.get(position).getFilePath();
                    // A path that is null or only spaces is ignored.
                    if (pdfPath == null || TextUtils.isEmpty(pdfPath.trim().replace(" ", ""))) {
                        return;
                    }
                    // pdfName keeps the leading slash, so a URL ending "files/x/a.pdf" gives
                    // "/a.pdf", and the cached copy is cachePath + "/a.pdf".
                    String pdfName = pdfPath.substring(pdfPath.lastIndexOf("/"), pdfPath.length());
                    currentPdfPath = cachePath + pdfName;
                    // When a cached copy exists, the user chooses between opening it and
                    // downloading it again; otherwise the download starts at once.
                    if (new File(currentPdfPath).exists()) {
                        downloadDialog = new AlertDialog.Builder(activity)
                                .setTitle(R.string.file_downloaded)
                                .setMessage(R.string.msg_can_re_download)
                                .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(activity, GuowaiPdfActivity.class);
                                        // The viewer is started only when the path contains "pdf"
                                        // somewhere; otherwise the button does nothing.
                                        if (currentPdfPath.contains("pdf")) {
                                            intent.putExtra("pdf_string_path", currentPdfPath);
                                            startActivity(intent);
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.re_download, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadPdf(pdfPath, pdfName);
                                    }
                                })
                                .create();
                        if (!downloadDialog.isShowing()) {
                            downloadDialog.show();
                        }
                    } else {
                        downloadPdf(pdfPath, pdfName);
                    }
                } else {
                    Intent intent = new Intent(activity, GuowaiPdfActivity.class);
                    intent.putExtra("pdf_string_path", pdfFileList.get(position).getFilePath());
                    startActivity(intent);
                }
            }
        });
        pdfAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A remote file's server position is kept in deletedPositions so commit can ask
                // the server to drop it; a local pick is simply removed.
                if (pdfFileList.get(position).isNeedDownload()) {
                    deletedPositions.add(pdfFileList.get(position).getPosition() + "");
                }
                pdfFileList.remove(position);
                // With fewer than 10 files left, the add button shows again.
                if (pdfFileList.size() < 10) {
                    tv_add_pdf.setVisibility(View.VISIBLE);
                } else {
                    tv_add_pdf.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
        pdfAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10086 matches the request code passed with the picker intent in onViewClicked.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            if (data.getData() != null) {
                Uri uri = data.getData();
                // A failed copy gives null here, and then nothing is added.
                File f = getFileFromUri(this, uri);
                PDFFileInfo pdfFileInfo = FileInfoUtils.getFileInfo(f);
                // Only a non-null info is added, so an unreadable pick leaves the list and the
                // adapter unchanged.
                if (pdfFileInfo != null) {
                    pdfFileList.add(pdfFileInfo);
                    pdfAdapter.notifyDataSetChanged();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            this.homeworkDetail = bundle.getParcelable("homeworkDetail");
            this.homework = bundle.getParcelable("homework");
            this.originalPdfList = bundle.getParcelableArrayList("pdfList");
        }
        // Calling initPageData again throws away unsaved changes made on this screen and rebuilds the
        // adapter with the new extras.
        initPageData();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button state depends on the size of the caller's list, not on the current
        // pdfFileList. Because this runs on every return to the screen, it replaces whatever
        // visibility the remove handler set.
        if (originalPdfList != null && originalPdfList.size() >= 10) {
            tv_add_pdf.setVisibility(View.GONE);
        } else {
            tv_add_pdf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the load dialog before posting; onFinish in either callback hides it again.
     */
    private void commitHomework() {
        if (homework == null) {
            return;
        }
        showLoadDialog();
        if (homeworkDetail == null) {// new submission
            String url = "/api/homework/student_homework/";
            ArrayMap params = new ArrayMap<>();
            if (pdfFileList != null && pdfFileList.size() > 0) {
                // Files are keyed "1", "2", … in list order, each mapped to its path, beside the
                // fixed homework, student, status and type fields.
                int i = 1;
                for (PDFFileInfo pdfFileInfo : pdfFileList) {
                    params.put(i + "", pdfFileInfo.getFilePath());
                    i++;
                }
            }
            params.put("homework", homework.getId() + "");
            params.put("student", GlobalState.currentChild.getId() + "");
            params.put("submit_status", "1");
            params.put("upload_type", "1");
            params.put("content", edtContent.getText().toString().trim());
            HttpClient.post(url, params, activity, new HttpClient.ResponseCallback<Object>() {
                @Override
                public Object parseResponse(String response) {
                    return null;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    cancelLoadDialog();
                }

                @Override
                public void onSuccess(Object data) {
                    // On success an EmptyEvent is posted and the screen closes.
                    postEvent(new EmptyEvent());
                    finish();
                }
            });
        } else {// update of an existing submission
            // The URL carries the homework id and the current child's id: homework 7 and child 3
            // give ".../student_homework/7/app_update/?student=3".
            String url = String.format("/api/homework/student_homework/%1$d/app_update/?student=%2$d", homework.getId(), GlobalState.currentChild.getId());
            JsonObject update = new JsonObject();
            ArrayMap addIp = new ArrayMap<>();
            if (pdfFileList != null && pdfFileList.size() > 0) {
                // setNum stores each file's 1-based place in the current list before the maps are
                // built.
                int i = 1;
                for (PDFFileInfo pdfFileInfo : pdfFileList) {
                    pdfFileInfo.setNum(i);
                    i++;
                }
            }
            for (PDFFileInfo fileInfo : pdfFileList) {
                // Remote files are sent only as a move from old server position to new number
                // inside the update JSON. Local files go as number to path, as in a new
                // submission. For example, [remote at position 2, new local] gives update
                // {"2":"1"} plus "2" mapped to the local path.
                if (fileInfo.isNeedDownload()) {
                    update.addProperty(fileInfo.getPosition() + "", fileInfo.getNum() + "");
                } else {
                    addIp.put(fileInfo.getNum() + "", fileInfo.getFilePath());
                }
            }
            addIp.put("update", new Gson().toJson(update));
            addIp.put("upload_type", "1");
            addIp.put("content", edtContent.getText().toString().trim());
            // Sends the removed server positions as a JSON array of strings, for example
            // ["1","3"].
            addIp.put("delete", new Gson().toJson(deletedPositions));
            HttpClient.post(url, addIp, activity, new HttpClient.ResponseCallback<Object>() {
                @Override
                public Object parseResponse(String response) {
                    return null;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    cancelLoadDialog();
                }

                @Override
                public void onSuccess(Object data) {
                    postEvent(new EmptyEvent());
                    finish();
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (currentPdfPath.contains("pdf")) {
                        Toast.makeText(activity, getResources().getString(R.string.pdf_download) + " " + currentPdfPath, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(activity, GuowaiPdfActivity.class);
                        intent.putExtra("pdf_string_path", currentPdfPath);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    showToast("error");
                    break;
            }
        }
    };

    /**
     * Shows a horizontal progress dialog, then runs FileDownloader on a ThreadUtils worker. The
     * callback and both catch blocks only send messages to handler, which does the UI work. The
     * file is saved as cachePath + pdfName, the same path the row click stored in currentPdfPath.
     */
    private void downloadPdf(String url, final String pdfName) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadWithDialog(url, cachePath, pdfName, progressDialog, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            handler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    // Runs after success and failure alike, so the progress dialog never stays
                    // open.
                    progressDialog.dismiss();
                }
            }
        });
    }

    @OnClick({R.id.t_left, R.id.t_func, R.id.tv_clear, R.id.tv_add_pdf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.t_left:
                finish();
                break;
            case R.id.t_func:
                commitHomework();
                break;
            case R.id.tv_clear:
                edtContent.setText("");
                break;
            case R.id.tv_add_pdf:
                // From API 30, the system picker returns one PDF to onActivityResult. Older
                // versions open HomeworkSelectPdfActivity with the current list and the caller's
                // file count under "hascount".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent openFileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    openFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    openFileIntent.setType("application/pdf");
                    startActivityForResult(openFileIntent, 10086);
                } else {
                    Bundle b = new Bundle();
                    if (homeworkDetail != null) {
                        b.putParcelable("homeworkDetail", this.homeworkDetail);
                    }
                    b.putParcelable("homework", this.homework);
                    b.putInt("hascount", originalPdfList.size());
                    b.putParcelableArrayList("list", pdfFileList);
                    openActivity(HomeworkSelectPdfActivity.class, b);
                }
                break;
        }
    }
}
