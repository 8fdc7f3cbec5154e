/*
 * Shows one survey for a student, lets the user answer it and submits the answers. initData reads
 * the survey id, student id, mandatory flag and fillable flag from the intent and lists the
 * attached files. loadSurvey then fetches the questions and builds one widget per question inside
 * llSurveyDetail, recording each widget in a typed list and each attachment question in details.
 * Submitting posts the answers at once, or, when an attachment question has picked media, first
 * starts SurveyUploadService and calls submitSurvey only after one UploadResultEvent has arrived
 * per file. Attachment downloads share the downloading flag and progressDialog with
 * DownloadProgressHandler and its two runnables.
 */
package com.zenvetia.diibear.module.newsurvey;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.king.signature.PaintActivity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.message.WonderlitPdfActivity;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveryGridImageAdapter;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveyAttachmentAdapter;
import com.zenvetia.diibear.module.newsurvey.service.SurveyUploadService;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveyMultiChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveySingleChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.NewWriteTeacherSurveyItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveyItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveyMultiChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveySingleChoiceItem;
import com.zenvetia.diibear.module.study_tour.service.UploadResultEvent;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSurveyTeacherDetailActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rl_survey_detail)
    RelativeLayout rlSurveyDetail;
    @BindView(R.id.text_survey_title)
    CustomerTextView textSurveyTitle;
    @BindView(R.id.text_survey_description)
    CustomerTextView textSurveyDescription;
    @BindView(R.id.rv_survey_attachments)
    RecyclerView mRecyclerView;
    @BindView(R.id.scroll_question)
    ScrollView scrollQuestion;
    @BindView(R.id.ll_survey_detail)
    LinearLayout llSurveyDetail;
    @BindView(R.id.check_anonymity)
    CheckBox checkAnonymity;
    @BindView(R.id.text_survey_submit)
    CustomerTextView textSurveySubmit;
    @BindView(R.id.rl_survey_submit)
    RelativeLayout rlSurveySubmit;
    /**
     * Stays -1 when the intent has no id, and loadSurvey runs only for values above 0.
     */
    private int surveyId = -1;
    /**
     * Comes from the intent; when it is null or empty, the attachment list is hidden and
     * onItemClick cannot fire.
     */
    private ArrayList<TeacherSurvey.AttachmentsBean> attachments;
    private SurveyAttachmentAdapter attachmentAdapter;
    private AlertDialog openFileDialog;
    /**
     * The six widget lists are filled by the add* helpers in question order. submitSurvey reads
     * them one type at a time to build the questions JSON, so the answers are grouped by widget
     * type, not by screen order.
     */
    private ArrayList<WriteTeacherSurveySingleChoiceItem> writeSingleChoiceItems = new ArrayList<>();
    private ArrayList<WriteTeacherSurveyMultiChoiceItem> writeMultiChoiceItems = new ArrayList<>();
    private ArrayList<WriteTeacherSurveyItem> writeItems = new ArrayList<>();
    private ArrayList<NewSurveySingleChoiceItem> singleChoiceItems = new ArrayList<>();
    private ArrayList<NewSurveyMultiChoiceItem> multiChoiceItems = new ArrayList<>();
    private ArrayList<NewWriteTeacherSurveyItem> newWriteItems = new ArrayList<>();

    /**
     * Each add* helper creates a widget, binds it with the display index and the fillable flag,
     * records it in its typed list and appends it to llSurveyDetail. Validation in submitSurvey
     * walks the view order, while the JSON is built from the typed lists, so both steps are
     * needed.
     */
    private void addMultiChoiceItem(int index, SurveyWriteDetail surveyWriteDetail) {
        NewSurveyMultiChoiceItem newSurveyMultiChoiceItem = new NewSurveyMultiChoiceItem(this);
        // fillable is assigned in initData before loadSurvey runs, so every widget is bound with
        // its final value.
        newSurveyMultiChoiceItem.bind(index, fillable, surveyWriteDetail);
        multiChoiceItems.add(newSurveyMultiChoiceItem);
        llSurveyDetail.addView(newSurveyMultiChoiceItem);
    }

    private void addNewWriteItem(int index, SurveyWriteDetail surveyWriteDetail) {
        NewWriteTeacherSurveyItem newWriteTeacherSurveyItem = new NewWriteTeacherSurveyItem(this);
        newWriteTeacherSurveyItem.bindData(index, fillable, surveyWriteDetail);
        newWriteItems.add(newWriteTeacherSurveyItem);
        llSurveyDetail.addView(newWriteTeacherSurveyItem);
    }

    private void addNewSingleChoiceItem(int index, SurveyWriteDetail surveyWriteDetail) {
        NewSurveySingleChoiceItem newSurveySingleChoiceItem = new NewSurveySingleChoiceItem(this);
        newSurveySingleChoiceItem.bind(index, fillable, surveyWriteDetail);
        singleChoiceItems.add(newSurveySingleChoiceItem);
        llSurveyDetail.addView(newSurveySingleChoiceItem);
    }

    private void addWriteMultiChoiceItem(int index, SurveyWriteDetail surveyWriteDetail) {
        WriteTeacherSurveyMultiChoiceItem writeTeacherSurveyMultiChoiceItem = new WriteTeacherSurveyMultiChoiceItem(this);
        writeTeacherSurveyMultiChoiceItem.bindData(index, fillable, surveyWriteDetail);
        writeMultiChoiceItems.add(writeTeacherSurveyMultiChoiceItem);
        llSurveyDetail.addView(writeTeacherSurveyMultiChoiceItem);

    }

    private void addWriteItem(int index, SurveyWriteDetail surveyWriteDetail) {
        WriteTeacherSurveyItem writeTeacherSurveyItem = new WriteTeacherSurveyItem(this);
        writeTeacherSurveyItem.bindData(index, fillable, surveyWriteDetail);
        writeItems.add(writeTeacherSurveyItem);
        llSurveyDetail.addView(writeTeacherSurveyItem);
    }

    private void addWriteSingleChoiceItem(int index, SurveyWriteDetail surveyWriteDetail) {
        WriteTeacherSurveySingleChoiceItem writeTeacherSurveySingleChoiceItem = new WriteTeacherSurveySingleChoiceItem(this);
        writeTeacherSurveySingleChoiceItem.bind(index, fillable, surveyWriteDetail);
        writeSingleChoiceItems.add(writeTeacherSurveySingleChoiceItem);
        llSurveyDetail.addView(writeTeacherSurveySingleChoiceItem);
    }

    /**
     * Created lazily in downloadAndOpen and shared with the download runnables, which dismiss it
     * and reset it to 0 of 100.
     */
    ProgressDialog progressDialog;
    /**
     * Set in startDownload and cleared by the success or failure runnable. While it is true,
     * downloadAndOpen only shows the dialog and starts no second download, and onItemClick always
     * takes the download path.
     */
    boolean downloading = false;
    /**
     * Stays empty until the signature pad returns a path. submitSurvey sends it only when it is
     * non-empty.
     */
    private String signaturePath = "";
    /**
     * Holds only the type 4 (attachment) questions, in the order they were built. These are the
     * entries validated and sent with their files in submitSurvey.
     */
    private ArrayList<SurveyWriteDetail> details = new ArrayList<>();
    /**
     * Holds one entry per selected media file. refreshPhotoDone compares its size with
     * downloadedFiles to know when every upload has reported back.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Collects upload results from events. submitSurvey attaches each result to the question whose
     * id equals the event id.
     */
    private ArrayList<UploadResultEvent> downloadedFiles = new ArrayList<>();
    /**
     * Set when a question's picker opens, and matched against attach_index in onActivityResult to
     * decide which question receives the picked media.
     */
    private int attachIndex;

    /**
     * Assigned only when the signature row is built, which happens when needSign is true.
     */
    ImageView signatureView;

    /**
     * Requires a network connection; without one it shows a toast and does nothing. The dialog is
     * created once, shown if hidden, and a new download starts only when none is running.
     */
    private void downloadAndOpen(String name, String url) {

        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // If a download is already running, the dialog is re-shown but this request is dropped.
        if (!downloading) {
            startDownload(url, AppDirs.fileDir, name,
                    new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(final File file) {
                            // DownloadSuccessRunnable has already dismissed the dialog before
                            // calling this, so this dismiss repeats that step.
                            progressDialog.dismiss();
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Any absolute path containing "pdf", even in a directory
                                    // name, goes to the pdf viewer. Otherwise an image URL opens
                                    // the photo preview with the remote URL, not the local file.
                                    // Anything else goes to the system viewer.
                                    if (file.getAbsolutePath().contains("pdf")) {
                                        Intent intent = new Intent();
                                        intent.setClass(activity, WonderlitPdfActivity.class);
                                        intent.putExtra("pdf_string_path", file.getPath());
                                        intent.putExtra("pdf", "pdf");
                                        startActivity(intent);
                                    } else if (FileUtils.isImage(url)) {
                                        MomentPhotos photo = new MomentPhotos();
                                        photo.setPhoto(url);
                                        ArrayList<MomentPhotos> list = new ArrayList<MomentPhotos>();
                                        list.add(photo);
                                        Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("position", 0);
                                        bundle.putParcelableArrayList("photos", list);
                                        bundle.putBoolean("hide_text", true);
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);
                                    } else {
                                        openFile(file);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    private void startDownload(String url, String saveDir, String fileName, FileDownloader.DownloadCallback callback) {
        // The flag is set before the request is made, so a second tap during the download is
        // ignored by downloadAndOpen.
        downloading = true;
        HttpClient.download(url, this, saveDir, fileName, new DownloadProgressHandler(this, callback, saveDir, fileName));
    }

    /**
     * Shows the bottom submit bar only while the survey content is taller than 80% of the screen
     * height; e.g. on a 2000 px screen the bar appears once the content exceeds 1600 px.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    int height = rlSurveyDetail.getHeight();
                    if (height > screenHeight * 0.8f) {
                        rlSurveySubmit.setVisibility(View.VISIBLE);
                    } else {
                        rlSurveySubmit.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * Builds the thumbnail grid for one attachment question, backed by detail's selectList, and
     * stores the adapter on detail so that later picks and deletes can refresh it.
     */
    private void setupPhotoGrid(final RecyclerView mPhotoGrid, final SurveyWriteDetail detail) {
        SurveryGridImageAdapter surveryGridImageAdapter = new SurveryGridImageAdapter();
        surveryGridImageAdapter.setOnItemClickListener(new SurveryGridImageAdapter.OnGridItemClickListener() {
            @Override
            public void onDeleteClick(int pos) {
                // Removes the item from the question's list itself, so the next upload and submit
                // no longer include it.
                detail.getSelectList().remove(pos);
                detail.getSurveryGridImageAdapter().setMediaList(detail.getSelectList());
                detail.getSurveryGridImageAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPreviewClick(int pos) {
                // Only remote (isHttp) media are previewed; locally picked media are skipped, and
                // nothing opens if the filtered list is empty.
                ArrayList<MomentPhotos> list = new ArrayList<MomentPhotos>();
                for (LocalMedia iPhoto : detail.getSelectList()) {
                    if (iPhoto.isHttp()) {
                        MomentPhotos photo = new MomentPhotos();
                        photo.setPhoto(iPhoto.getPath());
                        list.add(photo);
                    }
                }
                if (!list.isEmpty()) {
                    Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", pos);
                    bundle.putParcelableArrayList("photos", list);
                    bundle.putBoolean("hide_text", true);
                    bundle.putBoolean("family_task_hide_share", true);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
        // When fillable is true, the delete buttons are hidden and the existing files are shown
        // read-only.
        if (fillable) {
            surveryGridImageAdapter.setHideDelete(true);
        }
        // Tile size is half of the screen width left after removing 128 dp; e.g. 1080 px at
        // density 3 gives (1080 - 384) / 2 = 348 px.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int horiPadding = dpToPx(128);
        int imageSize = (width - horiPadding) / 2;
        surveryGridImageAdapter.setImageSize(imageSize);
        mPhotoGrid.setLayoutManager(new FullyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        mPhotoGrid.setNestedScrollingEnabled(false);
        mPhotoGrid.setNestedScrollingEnabled(false);
        surveryGridImageAdapter.setMediaList(detail.getSelectList());
        mPhotoGrid.setAdapter(surveryGridImageAdapter);
        surveryGridImageAdapter.notifyDataSetChanged();
        // The delete handler and onActivityResult reach the adapter through detail, so this must
        // be set before any pick or delete can happen.
        detail.setSurveryGridImageAdapter(surveryGridImageAdapter);
    }

    /**
     * With no attachments, the list is hidden and no adapter is set.
     */
    private void setupAttachmentList() {
        if (attachments != null && attachments.size() > 0) {
            attachmentAdapter = new SurveyAttachmentAdapter(activity, attachments);
            attachmentAdapter.setItemClickListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView.setAdapter(attachmentAdapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * needSign is overwritten for each question while loading, so the last question's need_sign
     * decides whether a signature row is added and whether submit demands one. signed turns true
     * only after a signature bitmap decodes.
     */
    private boolean needSign = false;
    private boolean signed = false;
    /**
     * A positive value from the intent is sent as student_id; otherwise the current child's id is
     * used, both here and in submitSurvey.
     */
    private long studentId = -1;

    private void loadSurvey() {
        // Offline, or on a failed request, a mandatory survey posts message 1012, which puts the
        // back icon on the title bar.
        if (!DateAppUtils.isNetworkAvailable()) {
            if (mandatory) {
                handler.sendEmptyMessage(1012);
            }
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("survey", String.valueOf(surveyId));
        if (studentId > 0) {
            params.put("student_id", String.valueOf(studentId));
        } else {
            params.put("student_id", String.valueOf(GlobalState.currentChild.getId()));
        }
        // Asks the server to include attachment data with the questions.
        params.put("show_attachment", String.valueOf(1));
        HttpClient.get("/api/new_app_survey/view_survey/", params,
                this, new HttpClient.ResponseCallback<ArrayList<SurveyWriteDetail>>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onFailure(int code, String message, String response) {
                        if (mandatory) {
                            handler.sendEmptyMessage(1012);
                        }
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public ArrayList<SurveyWriteDetail> parseResponse(String json) {
                        LogUtil.debug("survey list=" + json);
                        // The JSON is parsed into the question list with Gson's TypeToken, so the
                        // list keeps its element type.
                        return (ArrayList<SurveyWriteDetail>) JsonUtils.fromJson(json,
                                new TypeToken<ArrayList<SurveyWriteDetail>>() {
                                }.getType());
                    }

                    @Override
                    public void onSuccess(final ArrayList<SurveyWriteDetail> unitList) {
                        // A null or empty response builds nothing, and no signature row is added.
                        if (unitList != null && unitList.size() != 0) {
                            // number the questions, skipping type 3 (description-only) entries
                            int myIndex = 0;
                            for (int i = 0; i < unitList.size(); i++) {
                                SurveyWriteDetail detail = unitList.get(i);
                                // E.g. types 3, 0, 3, 1 give my_index unset, 0, unset, 1; the
                                // shown numbers add one to these.
                                if (detail.getType() != 3) {
                                    detail.setMy_index(myIndex);
                                    myIndex++;
                                }
                            }
                            // The second pass builds the views in server order, so the screen
                            // order matches the response.
                            for (int i = 0; i < unitList.size(); i++) {
                                final SurveyWriteDetail detail = unitList.get(i);
                                // Any single question flagged is_realname hides the anonymity
                                // checkbox for the whole survey.
                                if (detail.isIs_realname()) {
                                    checkAnonymity.setVisibility(View.GONE);
                                }
                                needSign = detail.isNeed_sign();
                                // Types 0, 1 and 2 are single choice, multi choice and written
                                // answers, and check_post picks the New* widget variant. Type 3 is
                                // a text-only row, and type 4 is an attachment question. Any other
                                // type adds nothing.
                                switch (detail.getType()) {
                                    case 0:
                                        if (detail.isCheck_post()) {
                                            addNewSingleChoiceItem(detail.getMy_index(), detail);
                                        } else {
                                            addWriteSingleChoiceItem(detail.getMy_index(), detail);
                                        }
                                        break;
                                    case 1:
                                        if (detail.isCheck_post()) {
                                            addMultiChoiceItem(detail.getMy_index(), detail);
                                        } else {
                                            addWriteMultiChoiceItem(detail.getMy_index(), detail);
                                        }
                                        break;
                                    case 2:
                                        if (detail.isCheck_post()) {
                                            addNewWriteItem(detail.getMy_index(), detail);
                                        } else {
                                            addWriteItem(detail.getMy_index(), detail);
                                        }
                                        break;
                                    case 3:
                                        // Reuses the signature layout as a plain text row, hiding
                                        // the signing area and the required marker.
                                        View view = LayoutInflater.from(activity).inflate(R.layout.activity_survey_signature, llSurveyDetail, false);
                                        TextView textView = (TextView) view.findViewById(R.id.iv_remark);
                                        TextView requireIndicator = (TextView) view.findViewById(R.id.text_require_indicator);
                                        RelativeLayout sign_rl = (RelativeLayout) view.findViewById(R.id.sign_rl);
                                        sign_rl.setVisibility(View.GONE);
                                        requireIndicator.setVisibility(View.GONE);
                                        textView.setText(detail.getTitle());
                                        llSurveyDetail.addView(view);
                                        break;
                                    case 4:
                                        View attachmentView = LayoutInflater.from(activity).inflate(R.layout.layout_new_survey_attachment, llSurveyDetail, false);
                                        RecyclerView rv_picture_list = (RecyclerView) attachmentView.findViewById(R.id.rv_picture_list);
                                        ImageView imgSelectPic = (ImageView) attachmentView.findViewById(R.id.img_select_pic);
                                        TextView mandatoryIndicator = (TextView) attachmentView.findViewById(R.id.text_require_indicator);
                                        TextView textIndex = (TextView) attachmentView.findViewById(R.id.text_question_index);
                                        TextView textItemTitle = (TextView) attachmentView.findViewById(R.id.text_item_title);
                                        TextView tvAttachmentDesc = (TextView) attachmentView.findViewById(R.id.tv_attachment_desc);

                                        // INVISIBLE rather than GONE keeps the marker's space, so
                                        // the titles line up whether or not a question is
                                        // required.
                                        if (detail.isRequired()) {
                                            mandatoryIndicator.setVisibility(View.VISIBLE);
                                        } else {
                                            mandatoryIndicator.setVisibility(View.INVISIBLE);
                                        }
                                        textItemTitle.setText(detail.getTitle());
                                        tvAttachmentDesc.setText(detail.getRemark_title());
                                        textIndex.setText((detail.getMy_index()+1) + ".");
                                        // The position in unitList, unique per question, is what
                                        // routes picker results back to this question.
                                        detail.setAttach_index(i);
                                        // When fillable is true, the picker is hidden and the
                                        // server's stored files are loaded into selectList as
                                        // remote media. This must happen before setupPhotoGrid so
                                        // the grid starts with them.
                                        if (fillable) {
                                            imgSelectPic.setVisibility(View.GONE);
                                            if (detail.getFiles() != null && !detail.getFiles().isEmpty()) {
                                                for (SurveyWriteDetail.Option option : detail.getFiles()) {
                                                    LocalMedia media = new LocalMedia();
                                                    media.setImageId(option.getId());
                                                    media.setCompressPath(option.getFile_url());
                                                    media.setPath(option.getFile_url());
                                                    media.setHttp(true);
                                                    detail.getSelectList().add(media);
                                                }
                                            }
                                        }
                                        setupPhotoGrid(rv_picture_list, detail);
                                        imgSelectPic.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                attachIndex = detail.getAttach_index();
                                                // Opens an image-only picker that allows up to 9
                                                // items.
                                                openPictureSelector(PictureMimeType.ofImage(), 9, detail);
                                            }
                                        });
                                        // The view is kept on detail so validation can scroll to
                                        // it and flash its title.
                                        detail.setAttachment(attachmentView);
                                        details.add(detail);
                                        llSurveyDetail.addView(attachmentView);

                                        break;
                                }
                            }
                            // The signature row goes after all the questions.
                            if (needSign) {
                                View view = LayoutInflater.from(activity).inflate(R.layout.activity_survey_signature, llSurveyDetail, false);

                                signatureView = (ImageView) view.findViewById(R.id.iv_show);
                                TextView requireIndicator = (TextView) view.findViewById(R.id.text_require_indicator);
                                if (needSign) {
                                    requireIndicator.setVisibility(View.VISIBLE);
                                }
                                RelativeLayout sign_rl = (RelativeLayout) view.findViewById(R.id.sign_rl);
                                // If the first question carries a stored signature, it is loaded
                                // into the row and the row is disabled, which stops taps from
                                // reaching the click listener set below.
                                if (!unitList.isEmpty()) {
                                    SurveyWriteDetail teacher = unitList.get(0);
                                    if (!TextUtils.isEmpty(teacher.getSignature())) {
                                        Glide.with(activity)
                                                .asBitmap()
                                                .load(teacher.getSignature())
                                                .apply(new RequestOptions().fitCenter().dontAnimate())
                                                .into(signatureView);
                                        sign_rl.setEnabled(false);
                                    }
                                }

                                sign_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openSignaturePad();
                                    }
                                });
                                llSurveyDetail.addView(view);
                            }

                        }
                    }
                });
    }

    /**
     * Handles only message 1012, which restores the back icon. loadSurvey and submitSurvey send it
     * for mandatory surveys when loading or submitting fails.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1012) {
                titleBar.setLeftIcon(R.drawable.ic_action_back);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_survey_detail;
    }

    /**
     * Read from the intent. It decides whether load and submit failures post message 1012.
     */
    private boolean mandatory;

    @Override
    protected void initData() {
        super.initData();

        titleBar.setTitle(R.string.title_survey_detail);
        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing surveyId stays -1, and loadSurvey is then skipped.
        surveyId = getIntent().getIntExtra("surveyId", -1);
        studentId = getIntent().getIntExtra("survey_student_id", -1);
        mandatory = getIntent().getBooleanExtra("survey_is_mandatory", false);
        String surveyTitle = getIntent().getStringExtra("surveyTitle");
        String surveyDescription = getIntent().getStringExtra("surveyDescription");
        textSurveyTitle.setText(surveyTitle);
        textSurveyDescription.setText(surveyDescription);
        // Read before loadSurvey runs, because the widgets and the attachment grids bind with this
        // value.
        fillable = getIntent().getBooleanExtra("surveyFill", false);
        attachments = getIntent().getParcelableArrayListExtra("attachments");
        setupAttachmentList();
        // The layout listener is added only when fillable is false, and onDestroy removes it under
        // the same condition.
        if (fillable) {
            rlSurveySubmit.setVisibility(View.GONE);
        } else {
            rlSurveyDetail.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        if (surveyId > 0) {
            loadSurvey();
        }


    }

    /**
     * Uses the system display density and rounds half up; e.g. 128 dp at density 3 gives (int)(384
     * + 0.5) = 384.
     */
    public int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Request code 100 is matched in onActivityResult, which reads the "path" extra that the pad
     * returns.
     */
    public void openSignaturePad() {
        Intent intent = new Intent(this, PaintActivity.class);
        intent.putExtra("crop", false);
        intent.putExtra("format", "PNG");
        startActivityForResult(intent, 100);
    }

    /**
     * 函数：打开文件
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    public void openFileWithViewer(Context context, File filePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // From API 23 (M), a FileProvider content URI with read permission replaces the plain file
        // URI. The authority string must match a FileProvider declared for the app.
        String type = FileUtils.getMimeType(filePath);
        Uri data = Uri.fromFile(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            data = FileProvider.getUriForFile(context,
                    String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"), filePath);
            context.grantUriPermission(context.getPackageName(), data,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(data, type);
        context.startActivity(intent);
    }

    @OnClick({R.id.text_survey_submit})
    void click(View view) {
        // Any attachment question with picked media makes submit a two-step flow: upload first,
        // then submitSurvey from refreshPhotoDone. Otherwise submitSurvey runs at once.
        switch (view.getId()) {
            case R.id.text_survey_submit:
                boolean hasFile = false;
                for (SurveyWriteDetail detail : details) {
                    if (!detail.getSelectList().isEmpty()) {
                        hasFile = true;
                    }
                }
                // Before uploading, the first required attachment question with no media is
                // scrolled to and flashed, and nothing is uploaded.
                if (hasFile) {
                    for (final SurveyWriteDetail detail : details) {
                        if (detail.isRequired() && detail.getSelectList().isEmpty()) {
                            try {
                                scrollToView(detail.getAttachment());
                                // Posting the animation lets it start on a later main-thread pass,
                                // after the scroll has been requested.
                                detail.getAttachment().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // flash the title and index of the missing attachment
                                        View attachment = detail.getAttachment();
                                        TextView textIndex = (TextView) attachment.findViewById(R.id.text_question_index);
                                        TextView textItemTitle = (TextView) attachment.findViewById(R.id.text_item_title);
                                        // ArgbEvaluator moves the colour channel by channel from
                                        // the first colour to the second; 399 ms with 3 repeats
                                        // gives four runs, about 1.6 s.
                                        final ObjectAnimator titleAnim = ObjectAnimator.ofInt(textItemTitle, "textColor", 0xFFF96F14, 0xFF000000);
                                        titleAnim.setEvaluator(new ArgbEvaluator());
                                        titleAnim.setDuration(399);
                                        titleAnim.setRepeatCount(3);
                                        titleAnim.setRepeatMode(ValueAnimator.RESTART);
                                        titleAnim.start();
                                        final ObjectAnimator indexAnim = ObjectAnimator.ofInt(textIndex, "textColor", 0xFFF96F14, 0xFF000000);
                                        indexAnim.setEvaluator(new ArgbEvaluator());
                                        indexAnim.setDuration(399);
                                        indexAnim.setRepeatCount(3);
                                        indexAnim.setRepeatMode(ValueAnimator.RESTART);
                                        indexAnim.start();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    // The loading view stays up until refreshPhotoDone hides it once every upload
                    // has reported back.
                    showLoading();
                    uploadPhotosInBackground();
                } else {
                    submitSurvey();
                }
                break;
        }
    }

    /**
     * If the question's first selected item has the mime type string "8000", a toast is shown
     * instead of the gallery. Its text depends on whether more than one item may be picked.
     */
    private void openPictureSelector(int chosenMask, int selectionMedia, SurveyWriteDetail detail) {

        if (detail.getSelectList().size() > 0 && "8000".equals(detail.getSelectList().get(0).getMimeType())) {
            if (selectionMedia > 1) {
                showToast(getResources().getString(R.string.not_all_1));
            } else {
                showToast(getResources().getString(R.string.not_all_2));
            }

        } else {
            // The current selection is passed in so the picker opens with it already ticked. The
            // result comes back to onActivityResult under request code 189.
            PictureSelector.create(activity)
                    .openGallery(chosenMask)
                    .imageEngine(ImageLoader.getInstance())
                    .theme(R.style.picturenew_default_style)
                    .maxSelectNum(selectionMedia)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .videoMaxSecond(300)
                    .synOrAsy(true)
                    .isGif(true)
                    .openClickSound(false)
                    .selectionMedia(detail.getSelectList())
                    .minimumCompressSize(100)
                    .forResult(189);
        }
    }

    /**
     * The upload list is built on the main thread in onPreExecute, one entry per selected media,
     * with the question id as batch id and a fresh UUID. doInBackground does nothing, and the
     * service starts in onPostExecute. Earlier entries in uploadPhotos and downloadedFiles are
     * cleared first.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadPhotosInBackground() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                uploadPhotos.clear();
                downloadedFiles.clear();
                for (final SurveyWriteDetail detail : details) {
                    if (!detail.getSelectList().isEmpty()) {
                        for (LocalMedia media : detail.getSelectList()) {
                            RecordUploadPhoto photo = new RecordUploadPhoto();
                            photo.setBatchId(detail.getId());
                            photo.setUuid(UUID.randomUUID().toString());
                            photo.setPhotoUri(media.getCompressPath());
                            uploadPhotos.add(photo);
                        }
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after the empty background step, so startUploadService
                // sees the full uploadPhotos list.
                startUploadService();
            }
        }.execute(null, null, null);
    }

    private void submitSurvey() {
        // Validation walks the views in screen order and stops at the first unanswered widget,
        // scrolling to it and making it blink. Type 3 rows and attachment views match no branch
        // and are skipped.
        int childCount = llSurveyDetail.getChildCount();
        // Stays 0 and is sent as evaluation_object with every answer that has posts.
        Integer evaluationObject = 0;
        for (int i = 0; i < childCount; i++) {
            View view = llSurveyDetail.getChildAt(i);
            if (view instanceof WriteTeacherSurveySingleChoiceItem) {
                WriteTeacherSurveySingleChoiceItem singleChoiceItem = (WriteTeacherSurveySingleChoiceItem) view;
                if (!singleChoiceItem.isAnswered()) {
                    scrollToView(singleChoiceItem);
                    singleChoiceItem.startBlink();
                    return;
                }
            } else if (view instanceof NewSurveySingleChoiceItem) {
                NewSurveySingleChoiceItem singleChoiceItem = (NewSurveySingleChoiceItem) view;
                if (!singleChoiceItem.isValid()) {
                    scrollToView(singleChoiceItem);
                    singleChoiceItem.startBlink();
                    return;
                }
            } else if (view instanceof NewSurveyMultiChoiceItem) {
                NewSurveyMultiChoiceItem multiChoiceItem = (NewSurveyMultiChoiceItem) view;
                if (!multiChoiceItem.isValid()) {
                    scrollToView(multiChoiceItem);
                    multiChoiceItem.startBlink();
                    return;
                }
            } else if (view instanceof WriteTeacherSurveyMultiChoiceItem) {
                WriteTeacherSurveyMultiChoiceItem multiChoiceItem = (WriteTeacherSurveyMultiChoiceItem) view;
                if (!multiChoiceItem.isValid()) {
                    scrollToView(multiChoiceItem);
                    multiChoiceItem.startBlink();
                    return;
                }
            } else if (view instanceof WriteTeacherSurveyItem) {
                WriteTeacherSurveyItem writeItem = (WriteTeacherSurveyItem) view;
                if (!writeItem.isAnswerValid()) {
                    scrollToView(writeItem);
                    writeItem.startBlink();
                    return;
                }
            } else if (view instanceof NewWriteTeacherSurveyItem) {
                NewWriteTeacherSurveyItem writeItem = (NewWriteTeacherSurveyItem) view;
                if (!writeItem.isAllAnswered()) {
                    scrollToView(writeItem);
                    writeItem.startBlink();
                    return;
                }
            }
        }

        // Submit is blocked when the last question asked for a signature and no signature bitmap
        // has been decoded.
        if (needSign && !signed) {
            showToast(getResources().getString(R.string.please_sign));
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("survey", String.valueOf(surveyId));
        if (checkAnonymity.isChecked()) {
            params.put("is_anonymous", "1");
        } else {
            params.put("is_anonymous", "0");
        }

        // The signature path is sent only after the pad has returned one.
        if (!TextUtils.isEmpty(signaturePath)) {
            params.put("signature", signaturePath);
        }

        if (studentId > 0) {
            params.put("student_id", String.valueOf(studentId));
        } else {
            params.put("student_id", String.valueOf(GlobalState.currentChild.getId()));
        }
        JsonArray questions = new JsonArray();
        // For each post, the checked radio's child index i selects options.get(i), so the radio
        // children must line up with the options. E.g. if the third radio of post 7 is checked,
        // the answer is options[2].id with post 7. Widgets whose getIsOneNoChoice is negative are
        // left out.
        for (NewSurveySingleChoiceItem singleChoiceItem : singleChoiceItems) {
            JsonObject object = new JsonObject();
            SurveyWriteDetail surveyWriteDetail = singleChoiceItem.getDetail();
            int index = singleChoiceItem.getIsOneNoChoice();
            if (index < 0) {
                continue;
            }
            JsonArray post_answers = new JsonArray();
            object.addProperty("id", surveyWriteDetail.getId());
            object.addProperty("type", surveyWriteDetail.getType());
            object.addProperty("is_required", surveyWriteDetail.isRequired());
            for (SurveyWriteDetail.Option option : surveyWriteDetail.getPosts()) {
                JsonObject answer = new JsonObject();
                for (int i = 0; i < option.getRadioGroup().getChildCount(); i++) {
                    View view = option.getRadioGroup().getChildAt(i);
                    if (view instanceof RadioButton && ((RadioButton) view).isChecked()) {
                        answer.addProperty("option_id", surveyWriteDetail.getOptions().get(i).getId());
                        answer.addProperty("evaluation_object", evaluationObject);
                        answer.addProperty("post", option.getId());
                        answer.addProperty("option_answer_remark", option.getOption_answer_remark());
                        post_answers.add(answer);
                    }
                }
            }
            object.add("post_answers", post_answers);
            questions.add(object);
        }
        // answer is the checked option id. When several options carry a remark, each later one
        // overwrites the earlier, so the last non-empty remark is sent.
        for (WriteTeacherSurveySingleChoiceItem singleChoiceItem : writeSingleChoiceItems) {
            JsonObject object = new JsonObject();
            SurveyWriteDetail surveyWriteDetail = singleChoiceItem.getDetail();
            int checkedOptionId = singleChoiceItem.getCheckedOptionId();
            if (checkedOptionId < 0) {
                continue;
            }
            object.addProperty("answer", checkedOptionId);
            object.addProperty("id", surveyWriteDetail.getId());
            object.addProperty("type", surveyWriteDetail.getType());
            object.addProperty("is_required", surveyWriteDetail.isRequired());
            for (int i = 0; i < surveyWriteDetail.getOptions().size(); i++) {
                SurveyWriteDetail.Option option = surveyWriteDetail.getOptions().get(i);
                if (!TextUtils.isEmpty(option.getOption_answer_remark())) {
                    object.addProperty("option_answer_remark", option.getOption_answer_remark());
                }
            }
            questions.add(object);
        }
        // Checked boxes in each post are joined with commas; e.g. boxes 0 and 2 give "id0,id2".
        // Posts with nothing checked are omitted from post_answers.
        for (NewSurveyMultiChoiceItem multiChoiceItem : multiChoiceItems) {
            JsonObject object = new JsonObject();
            SurveyWriteDetail surveyWriteDetail = multiChoiceItem.getDetail();
            int index = multiChoiceItem.getIsOneNoChoice();
            if (index < 0) {
                continue;
            }
            JsonArray post_answers = new JsonArray();
            object.addProperty("id", surveyWriteDetail.getId());
            object.addProperty("type", surveyWriteDetail.getType());
            object.addProperty("is_required", surveyWriteDetail.isRequired());

            for (SurveyWriteDetail.Option option : surveyWriteDetail.getPosts()) {
                JsonObject answer = new JsonObject();
                StringBuilder check_answer_id = new StringBuilder();
                for (int i = 0; i < option.getMuiti().getChildCount(); i++) {
                    View view = option.getMuiti().getChildAt(i);
                    if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {
                        if (check_answer_id.length() > 0) {
                            check_answer_id.append(",");
                        }
                        check_answer_id.append(surveyWriteDetail.getOptions().get(i).getId());
                    }
                }
                if (!TextUtils.isEmpty(check_answer_id.toString())) {
                    answer.addProperty("option_id", check_answer_id.toString());
                    answer.addProperty("evaluation_object", evaluationObject);
                    answer.addProperty("post", option.getId());
                    post_answers.add(answer);
                }
            }

            object.add("post_answers", post_answers);
            questions.add(object);
        }
        for (WriteTeacherSurveyMultiChoiceItem multiChoiceItem : writeMultiChoiceItems) {
            JsonObject object = new JsonObject();
            SurveyWriteDetail surveyWriteDetail = multiChoiceItem.getDetail();
            // An empty id list skips the question; otherwise the ids are joined as e.g. "3,5".
            ArrayList<Integer> checkedOptionIdList = multiChoiceItem.getCheckedOptionIdList();
            if (checkedOptionIdList.size() <= 0) {
                continue;
            }
            StringBuilder answer_content = new StringBuilder();
            for (Integer integer : checkedOptionIdList) {
                if (answer_content.length() > 0) {
                    answer_content.append(",");
                }
                answer_content.append(integer);
            }
            object.addProperty("answer", answer_content.toString());
            object.addProperty("id", surveyWriteDetail.getId());
            object.addProperty("type", surveyWriteDetail.getType());
            object.addProperty("is_required", surveyWriteDetail.isRequired());
            questions.add(object);
        }
        for (NewWriteTeacherSurveyItem writeItem : newWriteItems) {
            // An incomplete item here is scrolled to and blinks, but the loop continues and the
            // survey is still sent without it. Items whose getIsOneNoFill is false are skipped as
            // well.
            if (!writeItem.isAllAnswered()) {
                scrollToView(writeItem);
                writeItem.startBlink();
                continue;
            }
            JsonObject object = new JsonObject();
            SurveyWriteDetail surveyWriteDetail = writeItem.getDetail();
            boolean oneNoChoice = writeItem.getIsOneNoFill();
            if (!oneNoChoice) {
                continue;
            }
            JsonArray post_answers = new JsonArray();
            object.addProperty("id", surveyWriteDetail.getId());
            object.addProperty("type", surveyWriteDetail.getType());
            object.addProperty("is_required", surveyWriteDetail.isRequired());

            // Only posts with non-empty content are included.
            for (SurveyWriteDetail.Option option : surveyWriteDetail.getPosts()) {
                JsonObject answer = new JsonObject();
                if (!TextUtils.isEmpty(option.getContent())) {
                    answer.addProperty("content", option.getContent() == null ? "" : option.getContent());
                    answer.addProperty("evaluation_object", evaluationObject);
                    answer.addProperty("post", option.getId());
                    post_answers.add(answer);
                }
            }
            object.add("post_answers", post_answers);
            questions.add(object);
        }
        for (WriteTeacherSurveyItem writeItem : writeItems) {
            // Unlike the loop above, an invalid written answer here stops the submit entirely.
            if (!writeItem.isAnswerValid()) {
                scrollToView(writeItem);
                writeItem.startBlink();
                return;
            }
            JsonObject object = new JsonObject();
            SurveyWriteDetail surveyWriteDetail = writeItem.getDetail();
            // An answer that is blank after trimming is left out, but a non-blank answer is sent
            // untrimmed.
            String content = writeItem.getAnswer().trim();
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            object.addProperty("id", surveyWriteDetail.getId());
            object.addProperty("type", surveyWriteDetail.getType());
            object.addProperty("is_required", surveyWriteDetail.isRequired());
            object.addProperty("answer", writeItem.getAnswer());
            questions.add(object);
        }
        // Attachment questions are checked again here because a submit without uploads reaches
        // this point straight from click.
        for (final SurveyWriteDetail detail : details) {
            if (detail.isRequired() && detail.getSelectList().isEmpty()) {
                try {
                    scrollToView(detail.getAttachment());
                    detail.getAttachment().post(new Runnable() {
                        @Override
                        public void run() {
                            // flash the title and index of the missing attachment
                            View attachment = detail.getAttachment();
                            TextView textIndex = (TextView) attachment.findViewById(R.id.text_question_index);
                            TextView textItemTitle = (TextView) attachment.findViewById(R.id.text_item_title);
                            final ObjectAnimator titleAnim = ObjectAnimator.ofInt(textItemTitle, "textColor", 0xFFF96F14, 0xFF000000);
                            titleAnim.setEvaluator(new ArgbEvaluator());
                            titleAnim.setDuration(399);
                            titleAnim.setRepeatCount(3);
                            titleAnim.setRepeatMode(ValueAnimator.RESTART);
                            titleAnim.start();
                            final ObjectAnimator indexAnim = ObjectAnimator.ofInt(textIndex, "textColor", 0xFFF96F14, 0xFF000000);
                            indexAnim.setEvaluator(new ArgbEvaluator());
                            indexAnim.setDuration(399);
                            indexAnim.setRepeatCount(3);
                            indexAnim.setRepeatMode(ValueAnimator.RESTART);
                            indexAnim.start();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            JsonObject fileObject = new JsonObject();
            fileObject.addProperty("id", detail.getId());
            fileObject.addProperty("type", detail.getType());
            fileObject.addProperty("is_required", detail.isRequired());
            JsonArray files = new JsonArray();
            // Each question gets the upload results whose event id equals its id; a question with
            // no media is still sent, with an empty files array.
            if (detail.getSelectList() != null && !detail.getSelectList().isEmpty()) {
                for (final UploadResultEvent event : downloadedFiles) {
                    if (detail.getId() == event.getId()) {
                        JsonObject image = new JsonObject();
                        image.addProperty("file_name", event.getFileName());
                        image.addProperty("file_url", event.getKey());
                        files.add(image);
                    }
                }
            }
            fileObject.add("files", files);
            questions.add(fileObject);

        }
        // The question array is sent as one JSON string inside the form parameters.
        params.put("questions", questions.toString());
        LogUtil.debug("/api/new_app_survey/submit_survey/" + ">>" + params.toString());
        HttpClient.post("/api/new_app_survey/submit_survey/", params,
                this, new HttpClient.ResponseCallback<String>() {
                    @Override
                    public String parseResponse(String json) {
                        LogUtil.debug("submitSurveyAnswer>>" + json);
                        return json;
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        // onFinish closes the activity only while isSuccess() holds. onSuccess
                        // calls setSuccess(false) for every status except 1 and when status is
                        // missing.
                        if (isSuccess()) {
                            finish();
                        } else if (mandatory) {
                            handler.sendEmptyMessage(1012);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, String response) {
                        if (mandatory) {
                            handler.sendEmptyMessage(1012);
                        }
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        JsonParser parser = new JsonParser();
                        // A body that is not a JSON object makes getAsJsonObject throw.
                        JsonObject data = parser.parse(result).getAsJsonObject();
                        if (data.has("status")) {
                            int status = data.get("status").getAsInt();
                            if (status == 1) {
                                setResult(Activity.RESULT_OK);
                            } else if (status == 2) {
                                setSuccess(false);
                                setResult(Activity.RESULT_OK);
                                showToast(R.string.survey_has_filled);
                            } else {
                                setSuccess(false);
                                showToast(R.string.survey_save_failed);
                            }
                        } else {
                            setSuccess(false);
                            showToast(R.string.survey_save_failed);
                        }
                    }
                });
    }

    /**
     * The service receives the whole upload list, and its results come back as UploadResultEvent
     * in refreshPhotoDone.
     */
    private void startUploadService() {
        Intent intent = new Intent(activity, SurveyUploadService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        activity.startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // signed turns true only when the returned file decodes to a bitmap, so an undecodable
            // path is stored in signaturePath but does not satisfy the signature check.
            signaturePath = data.getStringExtra("path");
            Bitmap bitmap = BitmapFactory.decodeFile(signaturePath);
            if (bitmap != null) {
                signatureView.setImageBitmap(bitmap);
                signed = true;
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 189:
                    // If the first picked item is a video, only that item is kept; otherwise every
                    // item is kept. Each kept item's cut path is set to a new random UUID.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<LocalMedia> pickedMedia = new ArrayList<>();
                    ArrayList<LocalMedia> selectListTemp = new ArrayList<>();
                    pickedMedia.addAll(selectList);
                    if (PictureMimeType.isHasVideo(pickedMedia.get(0).getMimeType())) {
                        LocalMedia media = pickedMedia.get(0);
                        media.setCutPath(UUID.randomUUID().toString());
                        selectListTemp.add(media);
                    } else {
                        for (LocalMedia media : pickedMedia) {
                            media.setCutPath(UUID.randomUUID().toString());
                            selectListTemp.add(media);
                        }
                    }

                    // The picked list replaces the selection of the question whose attach_index
                    // matches the one recorded when its picker opened, and that question's grid is
                    // refreshed.
                    for (SurveyWriteDetail detail : details) {
                        if (attachIndex == detail.getAttach_index()) {
                            detail.setSelectList(selectListTemp);
                            detail.getSurveryGridImageAdapter().setMediaList(detail.getSelectList());
                            detail.getSurveryGridImageAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // This mirrors the condition in initData, so the listener is removed only where it was
        // added.
        if (!fillable) {
            rlSurveyDetail.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, final int position) {

        // The attachment name is reduced to its last path segment before it is used as the local
        // file name.
        final String name = attachmentFileName(attachments.get(position).getName());
        final String url = attachments.get(position).getUrl();
        LogUtil.info(url);
        final File file = new File(AppDirs.fileDir + name);
        // A running download or a missing local file sends the tap to downloadAndOpen. Otherwise a
        // dialog offers to open the file or download it again.
        if (downloading || !file.exists()) {
            downloadAndOpen(name, url);
        } else {
            // rebuilt per click so the dialog acts on the attachment that was tapped
            if (openFileDialog == null || !openFileDialog.isShowing()) {
                openFileDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.file_downloaded)
                        .setMessage(R.string.msg_can_re_download)
                        .setPositiveButton(R.string.open_file,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Unlike the post-download path, only pdf_string_path is
                                        // passed here, as the absolute path.
                                        if (file.getAbsolutePath().contains("pdf")) {
                                            Intent intent = new Intent();
                                            intent.setClass(activity, WonderlitPdfActivity.class);
                                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                            startActivity(intent);
                                        } else if (FileUtils.isImage(url)) {
                                            MomentPhotos photo = new MomentPhotos();
                                            photo.setPhoto(url);
                                            ArrayList<MomentPhotos> list = new ArrayList<MomentPhotos>();
                                            list.add(photo);
                                            Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("position", 0);
                                            bundle.putParcelableArrayList("photos", list);
                                            bundle.putBoolean("hide_text", true);
                                            intent.putExtras(bundle);
                                            activity.startActivity(intent);
                                        } else {
                                            openFile(file);
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.re_download,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadAndOpen(name, url);
                                    }
                                }).create();
            }
            // A dialog that is already showing is left as it is.
            if (!openFileDialog.isShowing()) {
                openFileDialog.show();
            }
        }
    }

    /**
     * Called on the main thread. Every event is added, and the third of three uploads, for
     * example, makes the counts equal and triggers submitSurvey. A count that never matches leaves
     * the loading view shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(final UploadResultEvent event) {
        downloadedFiles.add(event);
        if (downloadedFiles.size() == uploadPhotos.size()) {
            hideLoading();
            submitSurvey();
        }
    }

    /**
     * Null gives null. Otherwise the last path segment is kept, e.g. "docs/a.pdf" becomes "a.pdf",
     * and the bare names "." and ".." become "_" and "__".
     */
    private static String attachmentFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) {
            return fileName.replace('.', '_');
        }
        return fileName;
    }

    /**
     * When no app can handle the file, a toast is shown instead of crashing.
     */
    private void openFile(File file) {
        try {
            openFileWithViewer(activity, file);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show(R.string.toast_unable_to_open_file);
        }
    }

    /**
     * Set from the intent in initData. When true, the submit bar, the picture picker and the
     * delete buttons are hidden and the stored files are shown.
     */
    private boolean fillable;

    /**
     * The target's window y is added to the current scroll, minus 1.1 title-bar heights; e.g.
     * scrollY 500, topY 900 and a title bar of 100 scroll to 1290.
     */
    private void scrollToView(View targetView) {
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        float topY = location[1];
        float scrollY = scrollQuestion.getScrollY();
        scrollQuestion.smoothScrollTo(0, (int) (scrollY + topY - titleBar.getHeight() * 1.1f));
    }

}
