/*
 * Shows one study-tour record, chosen by the "id" extra: its comment, photos, date, viewer,
 * address, teacher notes, the parent's reply and the answer list. onResume calls loadDetail each
 * time the screen comes back into view. Its callback hands the parsed bean to bindDetail, which
 * rebuilds every adapter and sets the views, so a return from AddStudyTourActivity shows fresh
 * data. The fields are bound by ButterKnife in onCreate and are used by bindDetail when the
 * response arrives. initData sets the title and wires the button that opens AddStudyTourActivity
 * for the same record id.
 */
package com.zenvetia.diibear.module.study_tour;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.study_tour.StudyTourDetailBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.study_tour.adapter.StudyTourDetailOneAdapter;
import com.zenvetia.diibear.module.study_tour.adapter.StudyTourParentRecordPhotoAdapter;
import com.zenvetia.diibear.module.study_tour.adapter.StudyTourPhotoAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class StudyTourDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar_main)
    TitleBar titleBar;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rv_moment)
    RecyclerView rvMoment;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_suport)
    TextView tvSuport;
    @BindView(R.id.tv_p_suport)
    TextView tvPSuport;
    @BindView(R.id.tv_child_talk)
    TextView tvChildTalk;
    @BindView(R.id.tv_parent_talk)
    TextView tvParentTalk;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rl_hint_medicine)
    RelativeLayout rlHintMedicine;
    @BindView(R.id.rv_parent_pic)
    RecyclerView rvParentPic;
    @BindView(R.id.sv_scroll)
    ScrollView svScroll;
    @BindView(R.id.tv_send_pic)
    TextView tvSendPic;
    @BindView(R.id.tv_p_back)
    TextView tvPBack;
    @BindView(R.id.ll_p_back)
    LinearLayout llPBack;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_tour_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields by looking the views up in the activity's window, so the
        // layout must already be in place when super.onCreate returns.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume, not just on create, means changes made in
        // AddStudyTourActivity show up when the user comes back.
        loadDetail();
    }

    /**
     * Requests the record detail and binds it on success. The record id comes from the "id" extra,
     * or -1 when the extra is absent. The student id is added only when GlobalState has a current
     * child.
     */
    private void loadDetail() {
        ArrayMap<String, String> params = new ArrayMap<>();
        ChildBean currentChild = GlobalState.currentChild;
        if (currentChild != null) {
            params.put("student", String.valueOf(currentChild.getId()));
        }
        params.put("record", String.valueOf(getIntent().getIntExtra("id", -1)));
        ArrayMap<String, String> header = new ArrayMap<>();
        // The cookie stored for the full endpoint URL is sent by hand. If reading it throws, the
        // stack trace is printed and the request still goes out with no Cookie header.
        try {
            header.put("Cookie", com.zenvetia.diibear.http.HttpClient.getCookie(context, ApiConfig.baseUrl + "/api/learning_journey/parent/record_detail/"));
        } catch (Exception e) {
            e.printStackTrace();

        }
        com.zenvetia.diibear.http.HttpClient.requestWithHeaders("/api/learning_journey/parent/record_detail/", header, params, context, new com.zenvetia.diibear.http.HttpClient.ResponseCallback<StudyTourDetailBean>() {
            // onStart shows the loading indicator, and both onFinish and onError hide it, so it is
            // cleared whichever way the request ends.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String msg, String errorDetail) {
                super.onError(errorCode, msg, errorDetail);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public StudyTourDetailBean parseResponse(String res) {
                JsonObject jsonObject = (new JsonParser()).parse(res).getAsJsonObject();
                if (jsonObject.has("status")) {
                    int status = jsonObject.get("status").getAsInt();
                    if (status == 1) {
                        StudyTourDetailBean homeBean = JsonUtils.fromJson(res, StudyTourDetailBean.class);
                        return homeBean;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(StudyTourDetailBean result) {
                if (result != null) {
                    bindDetail(result);
                }
            }
        });
    }

    /**
     * Fills every view from the response and runs on each successful load, so each call replaces
     * the adapters set by the call before it. When data is null, nothing on screen changes.
     */
    private void bindDetail(StudyTourDetailBean result) {
        if (result.getData() != null) {
            tvComment.setText(result.getData().getComment());
            // Copies the photos into a fresh list so the adapter and the click handler always get
            // a non-null list. When photos is null, the strip is simply empty.
            List<StudyTourDetailBean.DataBean.PhotosBean> photosBeanList = new ArrayList<>();
            if (result.getData().getPhotos() != null) {
                photosBeanList.addAll(result.getData().getPhotos());
            }
            StudyTourPhotoAdapter momentPhotoAdapter = new StudyTourPhotoAdapter(R.layout.study_tour_list_pic_item, photosBeanList, context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rvPic.setLayoutManager(linearLayoutManager);
            rvPic.setNestedScrollingEnabled(false);
            rvPic.setAdapter(momentPhotoAdapter);
            momentPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    ArrayList<MomentPhotos> operateRequests = new ArrayList<>();
                    for (StudyTourDetailBean.DataBean.PhotosBean logItemBean : photosBeanList) {
                        MomentPhotos momentPhotos = new MomentPhotos();
                        momentPhotos.setPhoto(logItemBean.getUrl());
                        momentPhotos.setId(logItemBean.getId());
                        momentPhotos.setTakendate("");
                        momentPhotos.setComments("");
                        operateRequests.add(momentPhotos);
                    }
                    Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", i);
                    bundle.putParcelableArrayList("photos", operateRequests);
                    bundle.putBoolean("hide_text", true);
                    bundle.putBoolean("family_task_hide_share", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            tvDate.setText(result.getData().getRecord_date());
            tvName.setText(result.getData().getViewer());
            // An empty type_str leaves tvSend untouched. Otherwise the label is parent_send when
            // the string contains the marker text 成人, and child_send for any other value.
            if (!TextUtils.isEmpty(result.getData().getType_str())) {
                if (result.getData().getType_str().contains("成人")) {
                    tvSend.setText(getResources().getString(R.string.parent_send));
                } else {
                    tvSend.setText(getResources().getString(R.string.child_send));
                }
            }
            tvLocation.setText(result.getData().getAddress());
            tvSuport.setText(result.getData().getSupports_of_teacher());
            tvPSuport.setText(result.getData().getAdvice_for_parent());
            //家长
            if (result.getData().getParent_record() != null) {
                List<StudyTourDetailBean.DataBean.ParentRecordBean.ImagesBean> imagesBeanList = new ArrayList<>();
                if (result.getData().getParent_record().getImages() != null) {
                    imagesBeanList.addAll(result.getData().getParent_record().getImages());
                }
                StudyTourParentRecordPhotoAdapter parentRecordPhotoAdapter = new StudyTourParentRecordPhotoAdapter(R.layout.study_tour_list_pic_item, imagesBeanList, context);
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                rvParentPic.setLayoutManager(linearLayoutManager1);
                rvParentPic.setNestedScrollingEnabled(false);
                rvParentPic.setAdapter(parentRecordPhotoAdapter);
                parentRecordPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        // Same preview launch as for the record photos, except that no id is set
                        // on these entries.
                        ArrayList<MomentPhotos> operateRequests = new ArrayList<>();
                        for (StudyTourDetailBean.DataBean.ParentRecordBean.ImagesBean logItemBean : imagesBeanList) {
                            MomentPhotos momentPhotos = new MomentPhotos();
                            momentPhotos.setPhoto(logItemBean.getUrl());
                            momentPhotos.setTakendate("");
                            momentPhotos.setComments("");
                            operateRequests.add(momentPhotos);
                        }
                        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", i);
                        bundle.putParcelableArrayList("photos", operateRequests);
                        bundle.putBoolean("hide_text", true);
                        bundle.putBoolean("family_task_hide_share", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // Texts are set only when non-empty, so an empty value keeps the earlier or layout
                // text instead of clearing it.
                if (!TextUtils.isEmpty(result.getData().getParent_record().getChild_words())){
                    tvChildTalk.setText(result.getData().getParent_record().getChild_words());
                }
                if (!TextUtils.isEmpty(result.getData().getParent_record().getParent_words())){
                    tvParentTalk.setText(result.getData().getParent_record().getParent_words());
                }
                // Which section shows depends only on parent_words. Without it, the parent
                // feedback views and image strip are hidden and tvSendPic is offered instead; with
                // it, the feedback is shown and the button is hidden. Images alone do not count.
                if (TextUtils.isEmpty(result.getData().getParent_record().getParent_words())){
                    tvPBack.setVisibility(View.GONE);
                    llPBack.setVisibility(View.GONE);
                    rlHintMedicine.setVisibility(View.GONE);
                    rvParentPic.setVisibility(View.GONE);
                    tvSendPic.setVisibility(View.VISIBLE);
                }
                else {
                    tvPBack.setVisibility(View.VISIBLE);
                    llPBack.setVisibility(View.VISIBLE);
                    rlHintMedicine.setVisibility(View.VISIBLE);
                    rvParentPic.setVisibility(View.VISIBLE);
                    tvSendPic.setVisibility(View.GONE);
                }
            }
            // Uses the same null-to-empty copy as the photos. moments keeps the full answer list
            // so the "more" tap can restore it.
            List<StudyTourDetailBean.DataBean.AnswersBean> moments = new ArrayList<>();
            if (result.getData().getAnswers() != null) {
                moments.addAll(result.getData().getAnswers());
            }
            // The adapter starts with the full list, which is cut down below when there are more
            // than three answers.
            StudyTourDetailOneAdapter studyTourDetailOneAdapter = new StudyTourDetailOneAdapter(moments);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvMoment.setLayoutManager(linearLayoutManager1);
            rvMoment.setNestedScrollingEnabled(false);
            rvMoment.setAdapter(studyTourDetailOneAdapter);
            // Only the first three answers are shown until "more" is tapped
            if (moments.size() <= 3) {
                tvMore.setVisibility(View.GONE);
            } else {
                // Example: with 5 answers, the adapter is switched to answers 0 to 2 and tvMore is
                // shown; tapping it hides tvMore and restores all 5. With 3 or fewer answers, the
                // full list stays and tvMore is hidden.
                List<StudyTourDetailBean.DataBean.AnswersBean> momentBeans = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    momentBeans.add(moments.get(i));
                }
                studyTourDetailOneAdapter.setNewData(momentBeans);
                studyTourDetailOneAdapter.notifyDataSetChanged();
                tvMore.setVisibility(View.VISIBLE);
            }
            // The listener is set in both cases; while tvMore is GONE it cannot be tapped.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvMore.setVisibility(View.GONE);
                    studyTourDetailOneAdapter.setNewData(moments);
                    studyTourDetailOneAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(getResources().getString(R.string.txt_record));
        // tvSendPic opens AddStudyTourActivity for the same record id this screen was opened with,
        // or -1 when the extra is missing.
        tvSendPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudyTourDetailActivity.this, AddStudyTourActivity.class);
                intent.putExtra("id", getIntent().getIntExtra("id", -1));
                startActivity(intent);
            }
        });
    }
}
