/*
 * Fetches one medication request by the "id" extra and fills the detail screen from the reply,
 * keeping the teacher's record in step with the dose tab the user picks. initData reads the
 * extras, initView wires every list to its adapter, and only then does loadDetail request the
 * data. When the reply arrives, showDetail stores it in detail, fills the text, rebuilds the dose
 * tabs and shows the first dose; later tab clicks call showRecord, which reads that same stored
 * detail. Parent and teacher photos both open in the shared preview screen at the tapped position.
 */
package com.zenvetia.diibear.module.medicine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MedicationDetail;
import com.zenvetia.diibear.model.MedicineTime;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.NewMedicineRecord;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.medicine.adapter.MedicineImageAdapter;
import com.zenvetia.diibear.module.medicine.adapter.MedicineParentsPicAdapter;
import com.zenvetia.diibear.module.medicine.adapter.MedicineTimeAdapter;
import com.zenvetia.diibear.module.medicine.adapter.MedicineTimeShowAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

/**
 * Shows one medicine of a medication request batch, opened from NewMedicineRecordActivity with the
 * request's "id" and its batch record in "data": the medicine, dosage, dose times, the date it is
 * for, what happens to the medicine left over, the parent's note, photos and signature, one tab per
 * dose and the teacher's record of the selected dose. When every dose was given, the title bar
 * offers to request the whole batch again.
 */
public class NewMedicineDetailActivity extends BaseActivity {

    RecyclerView rv_times;
    TextView tv_parents_note;
    TextView tv_dosage;
    TextView tv_type;
    TextView tv_time;
    AlignTextView tv_medicine_name;
    TextView tv_count;
    TextView tv_name;
    TextView tv_date;
    CircleImageView iv_avatar;
    TitleBar titleBar;
    TextView tv_administered;
    TextView tv_verified;
    TextView tv_record_time;
    TextView tv_teacher_note;
    TextView tv_wait;
    LinearLayout linear_teacher_notes;
    RecyclerView recycler_teacher_pic;
    RecyclerView recycler_parent_pic;
    ImageView ivSignture;
    RecyclerView rv_all_times;
    TextView tv_medicine_deal;
    TextView tv_date_new;
    RelativeLayout rl_1;
    View view1;
    RelativeLayout rl_2;
    View view2;

    /**
     * Read from the "id" extra, where 0 stands in when the extra is absent; it is the only value
     * put into the request URL.
     */
    private int requestId;
    /**
     * Used only to start the request-again screen; when it is null that title bar action is never
     * added.
     */
    private NewMedicineRecord.DataListBean record;
    /**
     * Null until a reply with status 1 arrives, so showRecord has to check it before reading
     * record_list.
     */
    private MedicationDetail.DataDictBean detail;

    /**
     * Holds one entry per dose tab; it is cleared and refilled in place, then the adapter built on
     * this list is notified.
     */
    private List<MedicineTime> timeList = new ArrayList<>();
    private MedicineTimeAdapter timeAdapter = new MedicineTimeAdapter(timeList);
    private List<String> doseTimes = new ArrayList<>();
    private MedicineTimeShowAdapter doseTimeAdapter;
    private List<MedicationDetail.DataDictBean.RequestImageListBean> parentPicList = new ArrayList<>();
    private MedicineParentsPicAdapter parentPicAdapter = new MedicineParentsPicAdapter(parentPicList);
    /**
     * Holds the selected dose's image URLs wrapped as LocalMedia paths, rebuilt each time
     * showRecord runs.
     */
    private List<LocalMedia> teacherPicList = new ArrayList<>();
    private MedicineImageAdapter teacherPicAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_medicine_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        requestId = getIntent().getIntExtra("id", 0);
        record = getIntent().getParcelableExtra("data");
        // initView must run before loadDetail, because showDetail calls doseTimeAdapter and
        // teacherPicAdapter, which are null until initView creates them.
        initView();
        loadDetail();
    }

    private void initView() {
        titleBar.setTitle(R.string.txt_medicine_details);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads the avatar only when a URL is set; otherwise iv_avatar keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(GlobalState.currentChild.getAvatar())) {
            ImageLoader.getInstance().loadImage(context, GlobalState.currentChild.getAvatar(), iv_avatar);
        }

        // Starts at three columns; showDetail swaps this manager once the total number of doses is
        // known.
        rv_times.setLayoutManager(new GridLayoutManager(context, 3));
        rv_times.setAdapter(timeAdapter);
        timeAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Single selection: every tab is unchecked first, so exactly one stays checked
                // after the click, and then its record is shown.
                for (MedicineTime time : timeList) {
                    time.setChecked(false);
                }
                timeList.get(position).setChecked(true);
                timeAdapter.notifyDataSetChanged();
                showRecord(position);
            }
        });

        doseTimeAdapter = new MedicineTimeShowAdapter(R.layout.item_medicine_time_new, doseTimes, context);
        rv_all_times.setLayoutManager(new LinearLayoutManager(context));
        rv_all_times.setNestedScrollingEnabled(false);
        rv_all_times.setAdapter(doseTimeAdapter);

        recycler_parent_pic.setLayoutManager(new GridLayoutManager(context, 4));
        recycler_parent_pic.setAdapter(parentPicAdapter);
        parentPicAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The preview list is built from the whole parent image list in the same order, so
                // the tapped position points at the same picture in the preview.
                ArrayList<MomentPhotos> pictures = new ArrayList<>();
                for (MedicationDetail.DataDictBean.RequestImageListBean data : parentPicList) {
                    MomentPhotos photos = new MomentPhotos();
                    photos.setPhoto(data.getImage_url());
                    pictures.add(photos);
                }
                openPreview(pictures, position);
            }
        });

        recycler_teacher_pic.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        teacherPicAdapter = new MedicineImageAdapter(this);
        teacherPicAdapter.setMaxCount(40);
        teacherPicAdapter.setMediaList(teacherPicList);
        recycler_teacher_pic.setAdapter(teacherPicAdapter);
        teacherPicAdapter.setOnItemClickListener(new MedicineImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Same as the parent photos, but the URL comes from the LocalMedia path that
                // showRecord stored.
                ArrayList<MomentPhotos> pictures = new ArrayList<>();
                for (LocalMedia media : teacherPicList) {
                    MomentPhotos photos = new MomentPhotos();
                    photos.setPhoto(media.getPath());
                    pictures.add(photos);
                }
                openPreview(pictures, position);
            }
        });
    }

    /**
     * The preview screen receives the start index under "position" and the pictures under "photos"
     * in one extras bundle.
     */
    private void openPreview(ArrayList<MomentPhotos> pictures, int position) {
        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("photos", pictures);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void loadDetail() {
        // For a requestId of 42 the path becomes
        // "/api/medication/medication_record/42/show_records/".
        String url = String.format("/api/medication/medication_record/%1$d/show_records/", requestId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<MedicationDetail.DataDictBean>() {
            @Override
            public MedicationDetail.DataDictBean parse(String body) {
                // Only a body whose status equals 1 is mapped from data_dict; any other status
                // returns null, and onSuccess ignores a null, so the screen stays unfilled.
                JsonObject root = new JsonParser().parse(body).getAsJsonObject();
                if (root.has("status") && root.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJson(root.get("data_dict").getAsJsonObject(), MedicationDetail.DataDictBean.class);
                }
                return null;
            }

            @Override
            public void onStart() {
                // The loading indicator covers the request from start to finish, whether or not it
                // succeeds.
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(MedicationDetail.DataDictBean result) {
                if (result != null) {
                    showDetail(result);
                }
            }
        });
    }

    private void showDetail(MedicationDetail.DataDictBean result) {
        detail = result;
        tv_name.setText(result.getChild_name());
        if (result.getRequest_time() != null) {
            // Turns a server time laid out as yyyy-MM-ddTHH:mm:ssZ into yyyy-MM-dd HH:mm:ss before
            // formatting; substring(5, 16) of that layout keeps "MM-dd HH:mm", so the formatted
            // text needs at least 16 characters.
            String requestTime = LanguageUtil.formatTime(result.getRequest_time().replace("T", " ").replace("Z", ""));
            tv_date.setText(requestTime.substring(5, 16));
        }
        // Shows given over total doses, for example "2/3".
        tv_count.setText(result.getComplete_times() + "/" + result.getTotal_times());
        // Equal counts count as finished, which also covers 0/0; only then does the count turn
        // green and the request-again action appear.
        if (result.getComplete_times() == result.getTotal_times()) {
            tv_count.setTextColor(getResources().getColor(R.color.main_green_color));
            if (record != null) {
                // Request again passes the same batch record with is_try_again set, then closes
                // this screen so it is not left behind the new request.
                titleBar.setRightTextAction(R.string.txt_medicine_request_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewMedicineRequestActivity.class);
                        intent.putExtra("data", record);
                        intent.putExtra("is_try_again", true);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } else {
            tv_count.setTextColor(getResources().getColor(R.color.profile_text_red));
        }

        tv_medicine_name.setText(result.getMedicine_name());
        // Removes trailing zeros and then a trailing dot from the printed value, so "2.0" becomes
        // "2" and "1.50" becomes "1.5".
        String dosage = String.valueOf(result.getDosage()).replaceAll("0+?$", "").replaceAll("[.]$", "");
        tv_dosage.setText(dosage + getString(measureUnit(result.getMeasure_type())));
        tv_time.setText(String.valueOf(result.getTotal_times()));
        // Type 0 shows as oral; every other value shows as applied.
        tv_type.setText(result.getMedicine_type() == 0 ? R.string.txt_medicine_oral : R.string.txt_medicine_applied);
        tv_parents_note.setText(result.getParent_note());

        // The date the medicine is for, when the request carries one.
        if (!TextUtils.isEmpty(result.getMedication_batch_date())) {
            rl_1.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            tv_date_new.setText(result.getMedication_batch_date());
        } else {
            rl_1.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }
        // What is done with the medicine left over: 1 back to the parent, 2 disposed of.
        if (result.getRemaining_medicine_disposal() == 1 || result.getRemaining_medicine_disposal() == 2) {
            rl_2.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            tv_medicine_deal.setText(result.getRemaining_medicine_disposal() == 1
                    ? R.string.txt_medicine_remaining_back : R.string.txt_medicine_remaining_out);
        } else {
            rl_2.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }

        // Cleared and refilled in place because the adapter was built on this list; a null
        // time_json leaves the list empty.
        doseTimes.clear();
        if (result.getTime_json() != null) {
            doseTimes.addAll(result.getTime_json());
        }
        doseTimeAdapter.notifyDataSetChanged();

        // One tab per dose, at most 3 in a row.
        rv_times.setLayoutManager(new GridLayoutManager(context, Math.max(1, Math.min(3, result.getTotal_times()))));
        timeList.clear();
        // Tabs are numbered from 1 and the first is checked, which matches the showRecord(0) call
        // that follows.
        for (int i = 0; i < result.getTotal_times(); i++) {
            timeList.add(new MedicineTime(i + 1, i == 0));
        }
        timeAdapter.notifyDataSetChanged();
        showRecord(0);

        parentPicList.clear();
        // Refilled in place for the same reason as doseTimes; a null image list leaves no parent
        // photos.
        if (result.getRequest_image_list() != null) {
            parentPicList.addAll(result.getRequest_image_list());
        }
        parentPicAdapter.notifyDataSetChanged();

        // The signature view is only ever made visible here and is never hidden again, so with no
        // signature it keeps its layout visibility.
        if (!TextUtils.isEmpty(result.getSignature())) {
            ivSignture.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .asBitmap()
                    .load(result.getSignature())
                    .apply(new RequestOptions().fitCenter().dontAnimate())
                    .into(ivSignture);
        }
    }

    /**
     * Shows the teacher's record of dose position (record_list is in dose order), or the waiting
     * text when that dose has no record yet.
     */
    private void showRecord(int position) {
        // A missing record at this position means the dose has not been given yet; with 3 doses
        // and 1 record, tabs 2 and 3 show the waiting text.
        if (detail == null || detail.getRecord_list() == null || position >= detail.getRecord_list().size()) {
            tv_wait.setVisibility(View.VISIBLE);
            linear_teacher_notes.setVisibility(View.GONE);
            return;
        }
        tv_wait.setVisibility(View.GONE);
        linear_teacher_notes.setVisibility(View.VISIBLE);
        MedicationDetail.DataDictBean.RecordListBean data = detail.getRecord_list().get(position);
        tv_administered.setText(data.getAdministered_teacher());
        tv_verified.setText(data.getVerified_medication_record());
        if (data.getRecord_time() != null) {
            String recordTime = LanguageUtil.formatTime(data.getRecord_time().replace("T", " ").replace("Z", ""));
            // Uses the same conversion and cut as the request time, keeping "MM-dd HH:mm".
            tv_record_time.setText(recordTime.substring(5, 16));
        } else {
            // Cleared so a record with no time does not keep the time shown for the previously
            // selected tab.
            tv_record_time.setText("");
        }
        tv_teacher_note.setText(data.getTeacher_note());
        // Rebuilt for each tab so only the selected dose's images show; each URL is stored as a
        // LocalMedia path so the click handler can pass it to the preview.
        teacherPicList.clear();
        if (data.getRecord_image_list() != null) {
            for (MedicationDetail.DataDictBean.RecordListBean.RecordImageListBean imageBean : data.getRecord_image_list()) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(imageBean.getImage_url());
                teacherPicList.add(localMedia);
            }
        }
        teacherPicAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the measure type to a unit string: 0 ml, 1 oz, 2 tablet, 4 drop, 5 piece; 3 and any
     * other value fall to sachet.
     */
    private int measureUnit(int measureType) {
        switch (measureType) {
            case 0:
                return R.string.txt_medicine_ml;
            case 1:
                return R.string.txt_medicine_oz;
            case 2:
                return R.string.txt_medicine_tablet;
            case 4:
                return R.string.txt_medicine_drop;
            case 5:
                return R.string.txt_medicine_piece;
            default:
                return R.string.txt_medicine_sachet;
        }
    }
}
