/*
 * Shows one homework for the current child: `initData` reads a `Homework` parcel from the intent
 * extras, sets up four file and image lists, and for review status 1 or 2 fetches the submission
 * from the server, which `bindHomeworkDetail` spreads over those lists according to the upload
 * type. Taps on a teacher-modified file, a submitted PDF or a converted PDF either offer an
 * already downloaded copy or download it into `AppDirs.pdfDir`; a finished download posts to
 * `handler`, which opens `GuowaiPdfActivity` on the path last stored in `localFilePath`. The
 * bottom button opens a picker dialog when the status is 0, and otherwise opens the image or PDF
 * edit screen for the loaded detail. On Android R and above a picked PDF is copied into the cache
 * directory and handed to `HomeworkCommitPdfActivity`. An `EmptyEvent` delivered on the main
 * thread closes the screen.
 */
package com.zenvetia.diibear.module.homework;

import android.app.Dialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.PDFFileInfo;
import com.zenvetia.diibear.model.homework.Homework;
import com.zenvetia.diibear.model.homework.HomeworkDetail;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.homework.adapter.HomeworkImageAdapter;
import com.zenvetia.diibear.module.homework.adapter.HomeworkPdfAdapter;
import com.zenvetia.diibear.module.homework.adapter.PdfShowAdapter;
import com.zenvetia.diibear.module.homework.adapter.TeacherPdfAdapter;
import com.zenvetia.diibear.module.homework.event.EmptyEvent;
import com.zenvetia.diibear.module.message.GuowaiPdfActivity;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.FileInfoUtils;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkDetailActivity extends BaseActivity {
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_func)
    CustomerTextView tFunc;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.t_setting)
    ImageView tSetting;
    @BindView(R.id.tv_homework_title)
    TextView tvHomeworkTitle;
    @BindView(R.id.tv_homework_time)
    TextView tvHomeworkTime;
    @BindView(R.id.tv_homework_description)
    TextView tvHomeworkDescription;
    @BindView(R.id.tv_detail_button)
    TextView tvDetailButton;

    @BindView(R.id.rv_commit_image)
    RecyclerView rvCommitImage;
    /**
     * Adapter for the three-column grid of submitted images; it is given `imageList`, which
     * `bindHomeworkDetail` refills before calling `notifyDataSetChanged`.
     */
    private HomeworkImageAdapter imageAdapter;
    @BindView(R.id.rv_commit_image_pdf)
    RecyclerView rvCommitImagePdf;
    @BindView(R.id.rv_commit_image_parent)
    RecyclerView rvCommitImageParent;
    @BindView(R.id.rv_commit_image_pdf_image)
    RecyclerView rvCommitImagePdfImage;
    @BindView(R.id.iv_commit_avatar)
    CircleImageView ivCommitAvatar;
    @BindView(R.id.tv_commit_name)
    TextView tvCommitName;
    @BindView(R.id.tv_commit_time)
    TextView tvCommitTime;
    @BindView(R.id.tv_commit_content)
    TextView tvCommitContent;

    @BindView(R.id.iv_commit_avatar_parent)
    CircleImageView ivCommitAvatarParent;
    @BindView(R.id.tv_commit_name_parent)
    TextView tvCommitNameParent;
    @BindView(R.id.tv_commit_time_parent)
    TextView tvCommitTimeParent;
    @BindView(R.id.tv_commit_content_parent)
    TextView tvCommitContentParent;

    @BindView(R.id.ll_commit_content)
    LinearLayout llCommitContent;
    @BindView(R.id.ll_commit_content_pdf)
    LinearLayout llCommitContentPdf;
    @BindView(R.id.ll_commit_content_pdf_image)
    LinearLayout llCommitContentPdfImage;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_commit_content_parent)
    LinearLayout llCommitContentParent;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    /**
     * Bottom-anchored chooser built lazily on the first call to `showSelectFileDialog`, then
     * reused for later taps.
     */
    private Dialog selectDialog;
    /**
     * Stays null until `loadHomeworkDetail` succeeds, so the edit button and the image preview
     * depend on the request having finished.
     */
    private HomeworkDetail homeworkDetail;
    private HomeworkPdfAdapter pdfImageAdapter;
    private PdfShowAdapter pdfFileAdapter;
    /**
     * The next five lists are handed to adapters in `initView`; `bindHomeworkDetail` and
     * `onActivityResult` mutate them in place and then notify the adapters.
     */
    private ArrayList<HomeworkDetail.ImagesBean> imageList = new ArrayList<>();
    private ArrayList<PDFFileInfo> pdfFileList = new ArrayList<>();
    /**
     * Submitted PDFs rebuilt from the detail images when the upload type is 1; it is also passed
     * on as `pdfList` to the PDF edit screen.
     */
    private ArrayList<PDFFileInfo> selectedPdfs = new ArrayList<>();
    private ArrayList<HomeworkDetail.ImagesPdfBean> pdfImageList = new ArrayList<>();
    private ArrayList<HomeworkDetail.ImagesBean> pdfImageBeans = new ArrayList<>();
    private TeacherPdfAdapter pdfImageBeanAdapter;
    private Homework homework;
    /**
     * Target of the most recent download tap, written by each list click listener and read later
     * by `handler` and the open-file dialog buttons; a newer tap overwrites it before an older
     * download finishes.
     */
    private String localFilePath;
    private String downloadDir = AppDirs.pdfDir;
    /**
     * One confirm dialog at a time: it is rebuilt on each tap unless one is already on screen, so
     * its buttons act on the file from the tap that built it.
     */
    private AlertDialog alertDialog;
    /**
     * Created on the thread that builds the activity, so messages sent from the download worker
     * are handled there; 1 means the download finished and 2 means it threw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The viewer opens only when the stored path contains the text "pdf" anywhere;
                    // otherwise the message is ignored.
                    if (localFilePath.contains("pdf")) {
                        Toast.makeText(context, getResources().getString(R.string.pdf_download) + " " + localFilePath, Toast.LENGTH_LONG).show();
                        //启动PDF浏览器
                        Intent intent = new Intent(context, GuowaiPdfActivity.class);
                        intent.putExtra("pdf_string_path", localFilePath);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    showToast("error");
                    break;
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_detail;
    }

    /**
     * Takes the `homework` parcel from the extras when any are present; without it `homework`
     * stays null and `initView` skips all homework-specific setup.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle data = getIntent().getExtras();
        if (null != data) {
            homework = data.getParcelable("homework");
        }
        tService.setText(R.string.string_homework_detail_title);
        initView();
    }

    /**
     * Sets the header texts and wires the four lists with their click handling; the detail request
     * is only started here for statuses 1 and 2.
     */
    private void initView() {
        if (homework != null) {
            // Status 0 hides every submission section and shows the empty view, while 1 and 2 hide
            // the empty view and fetch the detail; any other value leaves visibility as laid out.
            switch (homework.getHomework_review_status()) {
                case 0:
                    llCommitContent.setVisibility(View.GONE);
                    llCommitContentPdf.setVisibility(View.GONE);
                    llCommitContentPdfImage.setVisibility(View.GONE);
                    llCommitContentParent.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    tvDetailButton.setText(R.string.string_homework_commit_new);
                    break;
                case 1:
                case 2:
                    llEmpty.setVisibility(View.GONE);
                    tvDetailButton.setText(R.string.string_homework_edit);
                    loadHomeworkDetail();
                    break;
            }

            tvHomeworkTitle.setText(homework.getName());
            tvHomeworkTime.setText(String.format(getResources().getString(R.string.string_homework_time_list), homework.getEnd_date()));
            tvHomeworkDescription.setText(homework.getRequire());
            /**
             * 图片+文字提交作业下面的附件图片展示
             */
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            // Nested scrolling is off so the grid sizes to its content inside the outer scrolling
            // page.
            rvCommitImage.setLayoutManager(gridLayoutManager);
            rvCommitImage.setNestedScrollingEnabled(false);
            imageAdapter = new HomeworkImageAdapter(R.layout.item_image_homework, imageList, context);
            rvCommitImage.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Builds the preview list from the full `homeworkDetail.getImages()` rather
                    // than the adapter data, so `position` must match the order of that list.
                    ArrayList<HomeworkDetail.ImagesBean> orders = new ArrayList<>();
                    ArrayList<MomentPhotos> photoList = new ArrayList<>();
                    // Each image maps its original URL to `photo` and its modified URL to
                    // `name_en` for `PhotoPreviewActivity`.
                    orders.addAll(homeworkDetail.getImages());
                    for (HomeworkDetail.ImagesBean photosBean : orders) {
                        MomentPhotos photos = new MomentPhotos();
                        photos.setPhoto(photosBean.getImage());
                        photos.setName_en(photosBean.getModified_image());
                        photoList.add(photos);
                    }
                    Intent intent = new Intent(context, PhotoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putParcelableArrayList("photos", photoList);
                    bundle.putBoolean("hide_text", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            /**
             * 批改后的PDF文件展示
             */
            pdfImageBeanAdapter = new TeacherPdfAdapter(pdfImageBeans);
            // Teacher-modified files: only images that carry a `modified_image` URL are placed in
            // `pdfImageBeans` by `bindHomeworkDetail`.
            rvCommitImagePdf.setLayoutManager(new LinearLayoutManager(this));
            rvCommitImagePdf.setAdapter(pdfImageBeanAdapter);
            pdfImageBeanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String filePath = pdfImageBeans.get(position).getModified_image();
                    // Blank or whitespace-only URLs are ignored, so no download is attempted for
                    // them.
                    if (filePath == null || TextUtils.isEmpty(filePath.trim().replace(" ", ""))) return;
                    // Keeps the leading slash, e.g. a URL ending in `x/y/a.pdf` gives `/a.pdf`,
                    // and `localFilePath` becomes `downloadDir + "/a.pdf"`.
                    String downloadFileName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
                    localFilePath = downloadDir + downloadFileName;
                    File file = new File(localFilePath);
                    // An existing local copy leads to a choice between opening it and downloading
                    // it again; otherwise the download starts at once.
                    if (file.exists()) {
                        if (alertDialog == null || !alertDialog.isShowing()) {
                            alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(R.string.file_downloaded)
                                    .setMessage(R.string.msg_can_re_download)
                                    .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(context, GuowaiPdfActivity.class);
                                            if (localFilePath.contains("pdf")) {
                                                intent.putExtra("pdf_string_path", localFilePath);
                                                startActivity(intent);
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.re_download, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downloadFile(filePath, downloadFileName);
                                        }
                                    }).create();
                        }
                        // Guards against showing a second time when the dialog from an earlier tap
                        // is still visible.
                        if (!alertDialog.isShowing()) {
                            alertDialog.show();
                        }
                    } else {
                        downloadFile(filePath, downloadFileName);
                    }
                }
            });

            /**
             * PDF文件展示
             */
            pdfFileAdapter = new PdfShowAdapter(selectedPdfs);
            // Submitted PDFs and image-converted PDFs each get their own vertical list and
            // adapter.
            pdfImageAdapter = new HomeworkPdfAdapter(pdfImageList);
            rvCommitImageParent.setLayoutManager(new LinearLayoutManager(this));
            rvCommitImageParent.setAdapter(pdfFileAdapter);
            rvCommitImagePdfImage.setLayoutManager(new LinearLayoutManager(this));
            rvCommitImagePdfImage.setAdapter(pdfImageAdapter);

            pdfFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Entries built by `bindHomeworkDetail` are all flagged as needing download,
                    // so they follow the same download-or-reopen flow; an entry without the flag
                    // is opened straight from its stored path.
                    if (selectedPdfs.get(position).isNeedDownload()) {
                        final String filePath = selectedPdfs.get(position).getFilePath();
                        if (filePath == null || TextUtils.isEmpty(filePath.trim().replace(" ", ""))) return;
                        // Same slash-inclusive file name rule as the teacher list, e.g.
                        // `x/y/b.pdf` becomes `/b.pdf`.
                        final String downloadFileName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
                        localFilePath = downloadDir + downloadFileName;
                        File file = new File(localFilePath);
                        if (file.exists()) {
                            if (alertDialog == null || !alertDialog.isShowing()) {
                                alertDialog = new AlertDialog.Builder(context)
                                        .setTitle(R.string.file_downloaded)
                                        .setMessage(R.string.msg_can_re_download)
                                        .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(context, GuowaiPdfActivity.class);
                                                if (localFilePath.contains("pdf")) {
                                                    intent.putExtra("pdf_string_path", localFilePath);
                                                    startActivity(intent);
                                                }
                                            }
                                        })
                                        .setNegativeButton(R.string.re_download, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                downloadFile(filePath, downloadFileName);
                                            }
                                        }).create();
                            }
                            if (!alertDialog.isShowing()) {
                                alertDialog.show();
                            }
                        } else {
                            downloadFile(filePath, downloadFileName);
                        }
                    } else {
                        // Local entries pass their file path unchanged to the viewer, without
                        // checking that the path exists.
                        Intent intent = new Intent(context, GuowaiPdfActivity.class);
                        intent.putExtra("pdf_string_path", selectedPdfs.get(position).getFilePath());
                        startActivity(intent);
                    }
                }
            });
            /**
             * 图片转换成的PDF展示
             */
            pdfImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Converted PDFs use `modified_file`; `bindHomeworkDetail` adds only entries
                    // where it is non-empty, but blank strings are still rejected here.
                    String filePath = pdfImageList.get(position).getModified_file();
                    if (filePath == null || TextUtils.isEmpty(filePath.trim().replace(" ", ""))) return;
                    String downloadFileName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
                    localFilePath = downloadDir + downloadFileName;
                    File file = new File(localFilePath);
                    if (file.exists()) {
                        if (alertDialog == null || !alertDialog.isShowing()) {
                            alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(R.string.file_downloaded)
                                    .setMessage(R.string.msg_can_re_download)
                                    .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(context, GuowaiPdfActivity.class);
                                            if (localFilePath.contains("pdf")) {
                                                intent.putExtra("pdf_string_path", localFilePath);
                                                startActivity(intent);
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.re_download, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downloadFile(filePath, downloadFileName);
                                        }
                                    }).create();
                        }
                        if (!alertDialog.isShowing()) {
                            alertDialog.show();
                        }
                    } else {
                        downloadFile(filePath, downloadFileName);
                    }


                }
            });
        }
        // These run even when no homework extra was given, so the bound views are configured in
        // every case.
        rvCommitImage.setNestedScrollingEnabled(false);
        rvCommitImagePdf.setNestedScrollingEnabled(false);
        rvCommitImageParent.setNestedScrollingEnabled(false);
        rvCommitImagePdfImage.setNestedScrollingEnabled(false);

    }

    private void loadHomeworkDetail() {
        // `%1$d` takes the homework id as an integer, e.g. id 42 gives
        // `/api/homework/student_homework/42/`.
        String urlDetail = String.format("/api/homework/student_homework/%1$d/", homework.getId());
        ArrayMap<String, String> params = new ArrayMap<>();
        // The student filter is the id of `GlobalState.currentChild` sent as a string, so a
        // current child must be set before this screen loads.
        params.put("student", "" + GlobalState.currentChild.getId());
        // Shown before the request and dismissed in `onFinish`.
        showLoadDialog();
        HttpClient.request(
                urlDetail, params, context,
                new HttpClient.ResponseCallback<HomeworkDetail>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadDialog();
                    }

                    @Override
                    public HomeworkDetail parse(String response) {
                        // The raw response must be a JSON object; `JsonUtils` then maps it onto
                        // `HomeworkDetail`.
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        return JsonUtils.fromJson(jsonObject, HomeworkDetail.class);
                    }

                    @Override
                    public void onSuccess(HomeworkDetail data) {
                        // Stored before binding so the click handlers and the edit button see the
                        // same detail that is on screen.
                        homeworkDetail = data;
                        bindHomeworkDetail(data);
                    }
                }
        );
    }

    /**
     * Returns the display name that `DocumentFile` reports for a single document URI, or null when
     * the context or URI is null or no `DocumentFile` can be made.
     */
    public static String getFileNameFromUri(Context context, Uri uri) {
        if (context != null && uri != null) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
            if (documentFile == null) {
                return null;
            } else {
                String fileName = documentFile.getName();
                return fileName;
            }
        } else {
            return null;
        }
    }

    /**
     * Chooses which sections appear from the review status and the upload type, fills the matching
     * lists and hides any section whose list ends up empty.
     */
    private void bindHomeworkDetail(HomeworkDetail data) {
        // For status 1 or 2, upload type 1 shows the PDF sections and any other type shows the
        // image and converted-PDF sections.
        switch (homework.getHomework_review_status()) {
            case 0:
                llCommitContent.setVisibility(View.GONE);
                llCommitContentPdf.setVisibility(View.GONE);
                llCommitContentPdfImage.setVisibility(View.GONE);
                llCommitContentParent.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                tvDetailButton.setText(R.string.string_homework_commit_new);
                break;
            case 1:
            case 2:
                // Upload type 1 opens the teacher-file and submitted-PDF sections; their lists may
                // hide them again further down.
                if (data.getUpload_type() == 1) {
                    llCommitContentPdf.setVisibility(View.VISIBLE);
                    llCommitContentParent.setVisibility(View.VISIBLE);
                } else {
                    llCommitContent.setVisibility(View.VISIBLE);
                    llCommitContentPdfImage.setVisibility(View.VISIBLE);
                }
                llEmpty.setVisibility(View.GONE);
                tvDetailButton.setText(R.string.string_homework_edit);
                break;
        }
        // The avatar falls back to the default child icon both while loading and on error.
        if (data != null) {
            Glide.with(getApplicationContext()).load(data.getStudent_avatar()).apply(
                    new RequestOptions().error(R.drawable.icon_default_child_avatar).placeholder(R.drawable.icon_default_child_avatar)
            ).into(ivCommitAvatar);
        }
        // These three lines dereference `data` directly, so they rely on the request returning a
        // body.
        tvCommitContent.setText(data.getContent());
        tvCommitName.setText(data.getStudent_name());
        tvCommitTime.setText(data.getLast_update());
        PDFFileInfo pdfFileInfo;
        // An empty or null image list leaves all image-based lists untouched.
        if (data.getImages() != null && data.getImages().size() > 0) {

            // For upload type 1 each image becomes a submitted PDF entry, and any image that
            // carries a modified URL also becomes a teacher file.
            if (data.getUpload_type() == 1) {
                // The section header is written with the same avatar, text and time on each pass;
                // only the list additions differ from one image to the next.
                for (HomeworkDetail.ImagesBean imagesBean : data.getImages()) {
                    pdfFileInfo = new PDFFileInfo();
                    pdfFileInfo.setFileName(imagesBean.getName());
                    pdfFileInfo.setFilePath(imagesBean.getImage());
                    pdfFileInfo.setTime(imagesBean.getCreated_time());
                    // Marks the entry as remote, so a click on it goes through the download flow
                    // instead of opening a local path.
                    pdfFileInfo.setNeedDownload(true);
                    pdfFileInfo.setNum(imagesBean.getOrder_num());
                    pdfFileInfo.setPosition(imagesBean.getId());
                    // The header repeats the student avatar with the same default icon as the main
                    // avatar.
                    Glide.with(getApplicationContext()).load(data.getStudent_avatar()).apply(
                            new RequestOptions().error(R.drawable.icon_default_child_avatar).placeholder(R.drawable.icon_default_child_avatar)
                    ).into(ivCommitAvatarParent);
                    if (StringUtils2.isEmpty(data.getContent())) {
                        tvCommitContentParent.setVisibility(View.GONE);
                    } else {
                        tvCommitContentParent.setText(data.getContent());
                        tvCommitContentParent.setVisibility(View.VISIBLE);
                    }
                    tvCommitNameParent.setText(data.getStudent_name());
                    tvCommitTimeParent.setText(data.getLast_update());
                    selectedPdfs.add(pdfFileInfo);
                    // The created time is copied into `time` before the image is added to the
                    // teacher list.
                    if (!StringUtils2.isEmpty(imagesBean.getModified_image())) {
                        imagesBean.setTime(imagesBean.getCreated_time());
                        pdfImageBeans.add(imagesBean);
                    }
                }
                // Both adapters are notified once after the loop, and empty lists then hide their
                // sections.
                pdfImageBeanAdapter.notifyDataSetChanged();
                pdfFileAdapter.notifyDataSetChanged();
                // Neither `selectedPdfs` nor `pdfImageBeans` is cleared first, so each call
                // appends to what is already there.
                if (selectedPdfs.size() == 0) {
                    llCommitContentParent.setVisibility(View.GONE);
                }
                if (pdfImageBeans.size() == 0) {
                    llCommitContentPdf.setVisibility(View.GONE);
                }
            } else {
                // The image grid is replaced on each bind, e.g. three images in the response give
                // exactly three grid cells.
                imageList.clear();
                imageList.addAll(data.getImages());
                imageAdapter.notifyDataSetChanged();
            }
        }

        // Converted PDFs count only for upload type 0; in every other case their section is
        // hidden.
        if (data.getUpload_type() == 0 && data.getConvert_pdfs() != null && data.getConvert_pdfs().size() > 0) {
            for (HomeworkDetail.ImagesPdfBean imagesPdfBean : data.getConvert_pdfs()) {
                // Entries with an empty `modified_file` are skipped, so two converted PDFs with
                // one missing file show a single row.
                if (!StringUtils2.isEmpty(imagesPdfBean.getModified_file())) {
                    pdfImageList.add((imagesPdfBean));
                }
            }
            // The section is shown only when at least one converted PDF remains after filtering.
            if (pdfImageList.size() == 0) {
                llCommitContentPdfImage.setVisibility(View.GONE);
            } else {
                llCommitContentPdfImage.setVisibility(View.VISIBLE);
                pdfImageAdapter.notifyDataSetChanged();
            }
        } else {
            llCommitContentPdfImage.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the back button and the bottom action button bound by ButterKnife.
     */
    @OnClick({
            R.id.b_back, R.id.tv_detail_button
    })
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.tv_detail_button:
                // Status 0 opens the picker; any other status goes to an edit screen based on the
                // loaded detail.
                if (homework.getHomework_review_status() == 0) {
                    showSelectFileDialog();
                } else {
                    // The tap does nothing until the detail request has succeeded.
                    if (homeworkDetail == null) break;
                    for (HomeworkDetail.ImagesBean imagesBean : homeworkDetail.getImages()) {
                    }
                    // Upload type 1 edits PDFs and receives the current `selectedPdfs` with
                    // `hascount` 0; other types edit images.
                    if (homeworkDetail.getUpload_type() == 1) {
                        Bundle bundle = new Bundle();
                        if (null != homeworkDetail) {
                            bundle.putParcelable("homeworkDetail", homeworkDetail);
                        }
                        bundle.putParcelable("homework", homework);
                        bundle.putInt("hascount", 0);
                        bundle.putParcelableArrayList("pdfList", selectedPdfs);
                        openActivity(HomeworkCommitPdfActivity.class, bundle);
                    } else {
                        // The image edit screen gets the detail and the homework, with no file
                        // list.
                        Bundle bundle = new Bundle();
                        if (null != homeworkDetail) {
                            bundle.putParcelable("homeworkDetail", homeworkDetail);
                        }
                        bundle.putParcelable("homework", homework);
                        openActivity(HomeworkCommitActivity.class, bundle);
                    }
                }
                break;
        }
    }

    /**
     * Builds the chooser once, full width at the bottom of the screen, and shows it only if it is
     * not already visible.
     */
    private void showSelectFileDialog() {
        if (selectDialog == null) {
            // The layout must contain `tv_image`, `tv_pdf` and `tv_cancel`, since all three are
            // looked up and wired below.
            View view = LayoutInflater.from(context).inflate(R.layout.popup_select_file, null);
            selectDialog = new Dialog(context, R.style.Theme_Light_Dialog);
            Window window = selectDialog.getWindow();
            window.setGravity(Gravity.BOTTOM); //设置对话框置底部显示
            window.setWindowAnimations(R.style.dialogStyle);
            // Zero decor padding together with `MATCH_PARENT` width lets the sheet span the whole
            // screen width.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            selectDialog.setContentView(view);

            // One listener serves all three options; each path ends by cancelling the dialog, and
            // `tv_cancel` does nothing else.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // The image option opens the image submission screen, passing the detail
                        // only when it has been loaded.
                        case R.id.tv_image: {
                            Bundle bundle = new Bundle();
                            if (null != homeworkDetail) {
                                bundle.putParcelable("homeworkDetail", homeworkDetail);
                            }
                            bundle.putParcelable("homework", homework);
                            openActivity(HomeworkCommitActivity.class, bundle);
                            break;
                        }
                        case R.id.tv_pdf:
                            // From Android R the system document picker is used; older versions
                            // use `HomeworkSelectPdfActivity` instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                pdfFileList.clear();
                                // `pdfFileList` is cleared first so the result handler sends only
                                // the file picked this time.
                                Intent intentGuoWai = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intentGuoWai.addCategory(Intent.CATEGORY_OPENABLE); //CATEGORY_OPENABLE:按类别筛选，表示仅仅列出可以被打开的文件
                                intentGuoWai.setType("application/pdf"); //设置MIME过滤类型
                                // The request code must match the one checked in
                                // `onActivityResult`.
                                startActivityForResult(intentGuoWai, 10086);
                            } else {
                                // The older path passes `pdfFileList` as it currently stands, with
                                // `hascount` 0.
                                Bundle bundle = new Bundle();
                                if (null != homeworkDetail) {
                                    bundle.putParcelable("homeworkDetail", homeworkDetail);
                                }
                                bundle.putParcelable("homework", homework);
                                bundle.putInt("hascount", 0);
                                bundle.putParcelableArrayList("list", pdfFileList);
                                openActivity(HomeworkSelectPdfActivity.class, bundle);
                            }
                            break;
                    }
                    // Runs after whichever option was tapped, so the sheet always closes.
                    selectDialog.cancel();
                }
            };

            TextView tv_image = view.findViewById(R.id.tv_image);
            TextView tv_pdf = view.findViewById(R.id.tv_pdf);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_image.setOnClickListener(clickListener);
            tv_pdf.setOnClickListener(clickListener);
            tv_cancel.setOnClickListener(clickListener);
        }

        if (!selectDialog.isShowing()) {
            selectDialog.show();
        }
    }

    /**
     * Shows a horizontal progress dialog, downloads on a `ThreadUtils` worker into `downloadDir`,
     * and reports back through `handler`; the caller must set `localFilePath` beforehand because
     * the handler opens that path.
     */
    private void downloadFile(final String url, final String fileName) {
        // The dialog cannot be dismissed by an outside touch, so it stays until the `finally`
        // block below.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The network and file work runs off the UI thread; only handler messages return to it.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // `fileName` starts with a slash, as derived by the click listeners, and is
                    // joined to `downloadDir` by `FileDownloader`.
                    FileDownloader.downloadWithDialog(url, downloadDir, fileName, progressDialog, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            // Success is reported only through this callback; if it is never
                            // invoked, no open message is sent.
                            handler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    // Both catch blocks send message 2, so any exception ends with the "error"
                    // toast.
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    // Runs on the worker after success or failure, so the progress dialog closes
                    // in both cases.
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Turns a picked URI into a `File`: `file:` URIs map straight to their path, and `content:`
     * URIs are copied into the cache directory; other schemes and copy failures return null.
     */
    public File getFileFromUri(Context context, Uri uri) {
        File file = null;
        // A null URI returns null before the scheme is read.
        if (null == uri) return file;
        // The checks below call `equals` on the scheme, so a URI without a scheme throws here.
        String scheme = uri.getScheme();
        //根据scheme 的类型进行分类
        if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            // `file:` URIs are used in place, with no copy.
            file = new File(uri.getPath());
        } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            //从外部应用分享过来的文件，这个scheme是必须要解析的
            ContentResolver contentResolver = context.getContentResolver();
            // When no display name is available, the current time in milliseconds is used as the
            // base name.
            String displayName = getFileNameFromUri(context, uri);
            if (displayName == null) displayName = String.valueOf(System.currentTimeMillis());
            // Strips the last extension so the one derived from the MIME type replaces it.
            int dotIndex = displayName.lastIndexOf(".");
            // For example `notes.v2.pdf` with type `application/pdf` gives `notes.v2.pdf`, and
            // `report` gives `report.pdf`; an unmapped type yields the text `null` as the
            // extension.
            String fileType = (dotIndex >= 0 ? displayName.substring(0, dotIndex) : displayName) + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            // Streams are closed only after a full copy, and an exception leaves `file` null.
            try {
                InputStream is = contentResolver.openInputStream(uri);
                // `getName()` drops any directory parts from the name, so the copy always lands
                // directly in the cache directory and a later pick with the same name overwrites
                // it.
                File cache = new File(context.getCacheDir().getAbsolutePath(), new File(fileType).getName());
                FileOutputStream fos = new FileOutputStream(cache);
                // Copies in 1024-byte chunks until `read` returns -1.
                byte[] b = new byte[1024];
                int len;
                while ((len = is.read(b)) != -1) {
                    fos.write(b, 0, len);
                }
                // Assigned only after the copy loop has finished, so a failure part-way leaves
                // `file` null.
                file = cache;
                fos.close();
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Handles only the document-picker result; every result is still forwarded to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code skips the block.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            {
                // A result without a data URI, or a failed copy, opens nothing.
                File file = data.getData() != null ? getFileFromUri(this, data.getData()) : null;
                if (file != null) {
                    // The copied cache file is wrapped by `FileInfoUtils` and appended to
                    // `pdfFileList`, which was cleared when the picker opened.
                    PDFFileInfo info = FileInfoUtils.fromFile(file);
                    pdfFileList.add(info);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("homeworkDetail", homeworkDetail);
                    bundle.putParcelable("homework", homework);
                    bundle.putParcelableArrayList("pdfList", pdfFileList);
                    // Opens the PDF submission screen with the single picked file;
                    // `homeworkDetail` may still be null at this point.
                    openActivity(HomeworkCommitPdfActivity.class, bundle);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread; any `EmptyEvent` received closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EmptyEvent event) {
        finish();
    }
}
