/*
 * Shows one lesson's details and lets the user sign up for it. initData reads the lesson from the
 * intent and stops if it is missing. Otherwise it runs setupViews, which wires the header, the
 * back button and a RecyclerView of description items. It then runs initPageData, which fetches
 * the full detail from the server. When that request succeeds, initView sets the sign-up button's
 * state and rebuilds the list: one text item followed by one item per image. Tapping the button
 * posts a sign-up request. Its parse step stores the server status in a field, and onSuccess reads
 * that field to update the button or show a toast.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.DetailDescriptionModel;
import com.zenvetia.diibear.model.model.LessonDetailModel;
import com.zenvetia.diibear.model.model.LessonModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.adapter.DetailDescriptionAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class LessonDetailActivity extends BaseActivity {
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_person_count)
    TextView tvPersonCount;
    @BindView(R.id.ll_description)
    LinearLayout llDescription;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * The adapter and the activity share the same descriptionItems list, so changing the list and
     * then calling notifyDataSetChanged is the only refresh step.
     */
    private DetailDescriptionAdapter adapter;
    private List<DetailDescriptionModel> descriptionItems = new ArrayList<>();

    /**
     * Null until the detail request succeeds; the button click and the image-tap handler both
     * check it before use.
     */
    private LessonDetailModel lessonDetail;
    private LessonModel lesson;
    /**
     * Written in the sign-up parse callback and read in the following onSuccess, which passes a
     * value between the two callbacks of one request.
     */
    private int signUpStatus;

    /**
     * Needs lesson to be non-null; initData returns early otherwise.
     */
    private void setupViews() {
        tService.setText(R.string.string_lesson_detail_name);

        tvTitle.setText(lesson.getCourse_name());
        tvPersonCount.setVisibility(View.VISIBLE);

        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDetail.setLayoutManager(layoutManager);
        adapter = new DetailDescriptionAdapter(descriptionItems, this);
        rvDetail.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int po) {
                // item type 2 is an image; the first item is the text description
                if (descriptionItems.get(po).getItemType() == 2) {
                    if (lessonDetail != null && lessonDetail.getDesc_images().size() > 0) {
                        Intent intent = new Intent(context, GoodDetailImageActivity.class);
                        // The image index is the list position minus one, because position 0 holds
                        // the text item. For example, tapping position 3 opens image index 2, the
                        // third image in getDesc_images.
                        intent.putExtra("position", po - 1);
                        intent.putStringArrayListExtra("images", lessonDetail.getDesc_images());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initPageData() {
        // The lesson id is put into the path, so an id of 42 gives /api/courseact/app/course/42/.
        String url = String.format("/api/courseact/app/course/%1$d/", lesson.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<LessonDetailModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Hiding the loading view in onFinish also covers failed requests; onSuccess hides
                // it as well.
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public LessonDetailModel parse(String responseBody) {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(responseBody).getAsJsonObject();
                if (obj.has("data")) {
                    // Only the "data" member is turned into a model; without it, parse gives null,
                    // which initView treats as nothing to show.
                    return JsonUtils.fromJson(obj.get("data"), LessonDetailModel.class);
                }
                return null;
            }

            @Override
            public void onSuccess(LessonDetailModel data) {
                hideLoading();
                lessonDetail = data;
                initView();
            }
        });
    }

    private void initView() {
        if (lessonDetail != null) {
            // A lesson already applied for disables the button. Status 1 shows the waiting text on
            // the F7C204 color, status 2 shows success and status 3 shows failed. Any other status
            // leaves the text unchanged but still disabled.
            if (lessonDetail.getApply_info().getHas_applied() == 1) {
                tvButton.setEnabled(false);
                if (lessonDetail.getApply_info().getStatus() == 1) {
                    tvButton.setBackgroundColor(getResources().getColor(R.color.color_F7C204));
                    tvButton.setText(getResources().getString(R.string.string_lesson_wait));
                } else if (lessonDetail.getApply_info().getStatus() == 2) {
                    tvButton.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
                    tvButton.setText(getResources().getString(R.string.string_lesson_success));
                } else if (lessonDetail.getApply_info().getStatus() == 3) {
                    tvButton.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
                    tvButton.setText(getResources().getString(R.string.string_lesson_failed));
                }
            }else {
                tvButton.setEnabled(true);
            }
            // The address, time range and learner count are filled from format strings, so each
            // string resource must carry matching placeholders: one for the address, two for the
            // times and one for the count.
            tvAddress.setText(String.format(getResources().getString(R.string.string_lesson_address),  lessonDetail.getAddr()));
            tvTime.setText(String.format(getResources().getString(R.string.string_lesson_detail_time), lessonDetail.getStart_time(),lessonDetail.getEnd_time()));
            tvPersonCount.setText(String.format(getResources().getString(R.string.string_lesson_person),lessonDetail.getLearning_num()));
            Glide.with(this).load(lessonDetail.getImg()).into(ivCover);

            // Type 1 is the text item and always goes first; this is the one-item offset the click
            // handler subtracts.
            DetailDescriptionModel descriptionDetail = new DetailDescriptionModel(1);
            descriptionDetail.setContent(lessonDetail.getDesc());

            // Clearing first means a second successful load replaces the items instead of
            // appending duplicates.
            descriptionItems.clear();
            descriptionItems.add(descriptionDetail);

            if (lessonDetail.getDesc_images() != null && lessonDetail.getDesc_images().size() > 0) {
                for (String img : lessonDetail.getDesc_images()) {
                    DetailDescriptionModel imageDetail = new DetailDescriptionModel(2);
                    imageDetail.setImg(img);
                    descriptionItems.add(imageDetail);
                }
            }

            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        lesson = getIntent().getParcelableExtra("lesson");

        if (lesson == null) {
            return;
        }
        // setupViews must run before initPageData, because initView calls notifyDataSetChanged on
        // the adapter that setupViews creates.
        setupViews();
        initPageData();
    }

    @OnClick(R.id.tv_button)
    public void onViewClicked() {
        // The button does nothing until the detail has loaded, since the request needs the
        // detail's id.
        if (lessonDetail == null) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("course_id", lessonDetail.getId());
        jsonObject.addProperty("sign_type", 1);
        HttpClient.post("/api/courseact/app/sign_up/", jsonObject, context, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String responseBody) {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(responseBody).getAsJsonObject();
                if (obj.has("data")) {
                    // The top-level "status" is read only when "data" is present, so a response
                    // without data leaves signUpStatus at its previous value.
                    signUpStatus = obj.get("status").getAsInt();
                    return obj.get("data").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String data) {
                // Status 1 switches the button to the waiting look, and statuses 2 to 5 each show
                // their own toast; other values change nothing.
                if (signUpStatus == 1) {
                    tvButton.setBackgroundColor(getResources().getColor(R.color.color_F7C204));
                    tvButton.setText(getResources().getString(R.string.string_lesson_wait));
                }if (signUpStatus == 2) {
                    showToast(R.string.lesson_1);
                }if (signUpStatus == 3) {
                    showToast(R.string.lesson_2);
                }if (signUpStatus == 4) {
                    showToast(R.string.lesson_3);
                }if (signUpStatus == 5) {
                    showToast(R.string.lesson_4);
                }
            }
        });
    }
}
