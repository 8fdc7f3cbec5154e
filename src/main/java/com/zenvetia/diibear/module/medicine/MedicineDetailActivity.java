/*
 * Shows one medication request and the teachers' dose records for it. initData reads the record id
 * and an optional dose count from the intent, then fetches the detail from the server. initView
 * sets up the parent-photo grid, the dose tabs and the teacher-photo grid. It runs before the
 * request when the intent carries a dose count; otherwise onSuccess runs it once the server's
 * total is known. Either way the teacher adapter exists before onSuccess fills it. The three lists
 * belong to the activity and are handed to the adapters, so code adds or clears items and then
 * calls notifyDataSetChanged. Tapping a dose tab loads the record at that index from the stored
 * detail.
 */
package com.zenvetia.diibear.module.medicine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MedicationDetail;
import com.zenvetia.diibear.model.MedicineTime;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.medicine.adapter.MedicineImageAdapter;
import com.zenvetia.diibear.module.medicine.adapter.MedicineParentsPicAdapter;
import com.zenvetia.diibear.module.medicine.adapter.MedicineTimeAdapter;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

public class MedicineDetailActivity extends BaseActivity {


    /**
     * Comes from the "id" extra and fills the path of the detail request, so 0 is used when the
     * extra is absent.
     */
    private int medicationRecordId;

    /**
     * Each dose has one tab entry, numbered from 1, and the adapter built on the next lines draws
     * the same list object, so changes here show after a notify.
     */
    private List<MedicineTime> timeList = new ArrayList<>();
    private List<MedicationDetail.DataDictBean.RequestImageListBean> parentPicList = new ArrayList<>();
    private MedicineTimeAdapter timeAdapter = new MedicineTimeAdapter(timeList);
    /**
     * Holds the "times" extra, or the server's total when that extra is 0, and initView caps it at
     * 3 because it is also the column count of the dose grid.
     */
    private int totalTimes;

    /**
     * Built on the shared parentPicList, so photos the user picked locally and photos returned by
     * the server end up in one grid.
     */
    private MedicineParentsPicAdapter parentPicAdapter = new MedicineParentsPicAdapter(parentPicList);

    /**
     * Stays null until initView creates it, which is why onSuccess must not touch it before
     * initView has run.
     */
    private MedicineImageAdapter teacherPicAdapter;
    private List<LocalMedia> teacherPicList = new ArrayList<>();

    /**
     * The last successful response, which the "request again" action and the dose-tab clicks read
     * later.
     */
    private MedicationDetail.DataDictBean detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_detail;
    }

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.rv_times)
    RecyclerView rv_times;

    @BindView(R.id.recycler_parent_pic)
    RecyclerView recycler_parent_pic;

    @BindView(R.id.recycler_teacher_pic)
    RecyclerView recycler_teacher_pic;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_parents_note)
    TextView tv_parents_note;
    @BindView(R.id.tv_teacher_note)
    TextView tv_teacher_note;

    @BindView(R.id.linear_teacher_notes)
    LinearLayout linear_teacher_notes;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_administered)
    TextView tv_administered;
    @BindView(R.id.tv_verified)
    TextView tv_verified;
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;
    @BindView(R.id.tv_wait)
    TextView tv_wait;
    @BindView(R.id.tv_medicine_name)
    AlignTextView tv_medicine_name;
    @BindView(R.id.tv_dosage)
    TextView tv_dosage;
    @BindView(R.id.iv_avatar)
    CircleImageView iv_avatar;
    @BindView(R.id.e_signature)
    ImageView ivSignture;


    @Override
    protected void initData() {
        super.initData();

        // Both extras fall back to 0 when missing, and a times value of 0 makes initView wait for
        // the server response.
        medicationRecordId = getIntent().getIntExtra("id", 0);
        totalTimes = getIntent().getIntExtra("times", 0);

        // With a known dose count the grids can be built at once, so picked photos and the avatar
        // show before the network reply.
        if (totalTimes > 0) {
            initView();
        }

        loadDetail();
    }

    private void loadDetail() {
        String URL = String.format("/api/medication/medication_record/%1$d/show_records/", medicationRecordId);


        HttpClient.get(URL, MedicineDetailActivity.this, new HttpClient.ResponseCallback<MedicationDetail.DataDictBean>() {
            @Override
            public MedicationDetail.DataDictBean parse(String str) {

                // The body is parsed as a JSON object, and only its data_dict member is mapped
                // onto the detail bean.
                JsonElement root = new JsonParser().parse(str);
                JsonObject rootObj = root.getAsJsonObject();

                MedicationDetail.DataDictBean result = null;

                // A missing status, or any status other than 1, leaves the result null, and
                // onSuccess then does nothing.
                if (rootObj.has("status") && rootObj.get("status").getAsInt() == 1) {

                    JsonObject object = rootObj.get("data_dict").getAsJsonObject();

                    result = JsonUtils.fromJson(object, MedicationDetail.DataDictBean.class);

                }

                return result;


            }

            @Override
            public void onSuccess(MedicationDetail.DataDictBean result) {
                if (result != null) {

                    // A zero here means initView never ran, so it is run now with the server's
                    // total. When initView did run earlier, totalTimes is already at least 1 and
                    // this step is skipped.
                    if (totalTimes == 0) {
                        totalTimes = result.getTotal_times();
                        initView();
                    }

                    detail = result;
                    tv_name.setText(result.getChild_name());
                    // Replaces the T separator of an ISO-8601 UTC stamp with a space and drops the
                    // trailing Z before the stamp goes to formatTime.
                    String requestTime = result.getRequest_time().replace("T", " ").replace("Z", "");
                    String currentTime = LanguageUtil.formatTime(requestTime);
                    // Keeps characters 5 through 15 of the formatted time, which needs formatTime
                    // to return at least 16 characters.
                    tv_date.setText(currentTime.substring(5, 16));
                    // When every dose has been given, the count turns green and the title bar
                    // offers to repeat the request; otherwise the count is red.
                    if (result.getComplete_times() == result.getTotal_times()) {
                        tv_count.setTextColor(getResources().getColor(R.color.main_green_color));
                        titleBar.setRightTextAction(R.string.txt_medicine_request_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pre-fills a new request with this one's medicine, dosage, types,
                                // note and dose count, then finishes this screen so the back
                                // button skips it.
                                Intent intent = new Intent(context, MedicineRequestAcitivity.class);
                                intent.putExtra("medicine_name", detail.getMedicine_name());
                                intent.putExtra("medicine_dosage", detail.getDosage());
                                intent.putExtra("medicine_medicine_type", detail.getMedicine_type());
                                intent.putExtra("medicine_measure_type", detail.getMeasure_type());
                                intent.putExtra("is_try_again", true);
                                intent.putExtra("medicine_measure_note", detail.getParent_note());
                                intent.putExtra("medicine_measure_time", detail.getTotal_times());
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        tv_count.setTextColor(getResources().getColor(R.color.profile_text_red));
                    }
                    // Shows the count as completed over total, for example "2/3".
                    tv_count.setText(result.getComplete_times() + "/" + result.getTotal_times());

                    LogUtil.debug("dev result.getMedicine_name() :" + result.getMedicine_name());

                    tv_medicine_name.setText(result.getMedicine_name());
                    // Strips trailing zeros and then a dangling point from the printed dosage. A
                    // printed 2.0 becomes "2", 10.0 becomes "10" and 1.5 stays "1.5".
                    String dosage = String.valueOf(result.getDosage()).replaceAll("0+?$", "").replaceAll("[.]$", "");
                    // Measure type 0 adds the ml unit, 1 adds oz and 2 adds tablet; any other
                    // value adds sachet.
                    if (result.getMeasure_type() == 0) {
                        tv_dosage.setText(dosage + MedicineDetailActivity.this.getResources().getString(R.string.txt_medicine_ml));
                    } else if (result.getMeasure_type() == 1) {
                        tv_dosage.setText(dosage + MedicineDetailActivity.this.getResources().getString(R.string.txt_medicine_oz));
                    } else if (result.getMeasure_type() == 2) {
                        tv_dosage.setText(dosage + MedicineDetailActivity.this.getResources().getString(R.string.txt_medicine_tablet));
                    } else {
                        tv_dosage.setText(dosage + MedicineDetailActivity.this.getResources().getString(R.string.txt_medicine_sachet));
                    }

                    tv_time.setText(String.valueOf(result.getTotal_times()));
                    // Medicine type 0 is shown as oral, and every other value as applied.
                    if (result.getMedicine_type() == 0) {
                        tv_type.setText(getResources().getString(R.string.txt_medicine_oral));
                    } else {
                        tv_type.setText(getResources().getString(R.string.txt_medicine_applied));
                    }
                    tv_parents_note.setText(result.getParent_note());

                    // Adds one tab per dose from the server's total, not the clamped totalTimes,
                    // and checks only the first. A total of 5 therefore gives 5 tabs on a 3-column
                    // grid, in rows of 3 and 2.
                    for (int i = 0; i < result.getTotal_times(); i++) {
                        if (i == 0) {
                            timeList.add(new MedicineTime(i + 1, true));
                        } else {
                            timeList.add(new MedicineTime(i + 1, false));
                        }
                    }
                    timeAdapter.notifyDataSetChanged();

                    // The first record matches the first tab, which starts checked. Its fields are
                    // set only when they are non-null, so a null field keeps the text already in
                    // the view.
                    if (result.getRecord_list()!=null&&result.getRecord_list().size() > 0) {
                        tv_wait.setVisibility(View.GONE);
                        linear_teacher_notes.setVisibility(View.VISIBLE);
                        if (result.getRecord_list().get(0).getAdministered_teacher() != null) {
                            tv_administered.setText(result.getRecord_list().get(0).getAdministered_teacher());
                        }
                        if (result.getRecord_list().get(0).getVerified_medication_record() != null) {
                            tv_verified.setText(result.getRecord_list().get(0).getVerified_medication_record());
                        }

                        if (result.getRecord_list().get(0).getRecord_time() != null) {
                            String recordTime = result.getRecord_list().get(0).getRecord_time().replace("T", " ").replace("Z", "");
                            String addUrlTime = LanguageUtil.formatTime(recordTime);
                            tv_record_time.setText(addUrlTime.substring(5, 16));
                        }

                        if (result.getRecord_list().get(0).getTeacher_note() != null) {
                            tv_teacher_note.setText(result.getRecord_list().get(0).getTeacher_note());
                        }

                        // The teacher's photos become LocalMedia items whose path is the server
                        // image URL, so the image adapter can show them.
                        if (result.getRecord_list().get(0).getRecord_image_list() != null && result.getRecord_list().get(0).getRecord_image_list().size() > 0) {
                            for (MedicationDetail.DataDictBean.RecordListBean.RecordImageListBean data : result.getRecord_list().get(0).getRecord_image_list()) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(data.getImage_url());
                                teacherPicList.add(localMedia);
                            }
                            teacherPicAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no records yet, the waiting message replaces the teacher notes
                        // section.
                        tv_wait.setVisibility(View.VISIBLE);
                        linear_teacher_notes.setVisibility(View.GONE);
                    }


                    // The server photos are appended after any photos initView added from the
                    // "upload" extra, so locally picked photos come first.
                    parentPicList.addAll(result.getRequest_image_list());
                    parentPicAdapter.notifyDataSetChanged();

                    // The signature view is made visible only when a signature URL exists. It is
                    // loaded as a bitmap, fitted to the view and not animated.
                    if (!TextUtils.isEmpty(result.getSignature())) {
                        ivSignture.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(result.getSignature())
                                .apply(new RequestOptions()
                                        .fitCenter()
                                        .dontAnimate()
                                )
                                .into(ivSignture);
                    }


                }
            }
        });
    }


    /**
     * Builds the three lists' grids and their click handlers. It uses totalTimes as the dose
     * grid's column count, so totalTimes must be set before the call.
     */
    private void initView() {

        // Parent photos are shown four per row.
        GridLayoutManager layoutManager1 = new GridLayoutManager(context, 4);
        recycler_parent_pic.setLayoutManager(layoutManager1);

        recycler_parent_pic.setAdapter(parentPicAdapter);
        parentPicAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the preview at the tapped position, passing every parent photo converted
                // to MomentPhotos so the user can swipe through all of them.
                Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                Bundle bundle = new Bundle();

                bundle.putInt("position", position);
                ArrayList<MomentPhotos> pictures = new ArrayList<>();
                for (MedicationDetail.DataDictBean.RequestImageListBean data : parentPicList) {
                    MomentPhotos photos = new MomentPhotos();
                    photos.setPhoto(data.getImage_url());
                    pictures.add(photos);
                }
                bundle.putParcelableArrayList("photos", pictures);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        Intent intent = getIntent();
        // When the previous screen has just uploaded photos, they are shown from the "pics" extra
        // at once instead of waiting for the server.
        if (intent.getBooleanExtra("upload", false)) {

            List<LocalMedia> localMedias = getIntent().getParcelableArrayListExtra("pics");

            for (LocalMedia localMedia : localMedias) {

                MedicationDetail.DataDictBean.RequestImageListBean data = new MedicationDetail.DataDictBean.RequestImageListBean();

                // A compressed file's path is used when there is one, and it fills both the image
                // and the web URL fields.
                if (localMedia.isCompressed()) {
                    data.setImage_url(localMedia.getCompressPath());
                    data.setWeb_image_url(localMedia.getCompressPath());
                } else {
                    data.setImage_url(localMedia.getPath());
                    data.setWeb_image_url(localMedia.getPath());
                }
                parentPicList.add(data);
            }
            parentPicAdapter.notifyDataSetChanged();
        }

        // The avatar comes from the globally selected child, not from the response, and is loaded
        // only when its URL is non-empty.
        if (!TextUtils.isEmpty(GlobalState.currentChild.getAvatar())) {
            ImageLoader.getInstance().loadImage(context, GlobalState.currentChild.getAvatar(), iv_avatar);
        }

        // Caps the grid at 3 columns, so more doses wrap onto further rows.
        if (totalTimes > 3) {
            totalTimes = 3;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, totalTimes);
        rv_times.setLayoutManager(layoutManager);

        rv_times.setAdapter(timeAdapter);

        // Selecting a tab shows the teacher record at the same index in detail.getRecord_list().
        timeAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Unchecking every entry first means the tapped entry always ends up the only
                // checked one, because the toggle below always finds it unchecked.
                for (MedicineTime time : timeList) {
                    time.setChecked(false);
                }

                timeAdapter.notifyDataSetChanged();
                if (timeList.get(position).isChecked()) {
                    timeList.get(position).setChecked(false);
                } else {
                    timeList.get(position).setChecked(true);
                }
                timeAdapter.notifyDataSetChanged();


                // Index bounds are checked, so a dose that has no record yet shows the waiting
                // message. For example, with 3 doses and 1 record, tapping the second tab
                // (position 1) takes the else branch.
                if (detail.getRecord_list()!=null&&detail.getRecord_list().size() > 0&&position<detail.getRecord_list().size()) {

                    tv_wait.setVisibility(View.GONE);
                    linear_teacher_notes.setVisibility(View.VISIBLE);

                    MedicationDetail.DataDictBean.RecordListBean data = detail.getRecord_list().get(position);

                    if (data.getAdministered_teacher() != null) {
                        tv_administered.setText(data.getAdministered_teacher());
                    }
                    if (data.getVerified_medication_record() != null) {
                        tv_verified.setText(data.getVerified_medication_record());
                    }

                    if (data.getRecord_time() != null) {
                        String requestTime = data.getRecord_time().replace("T", " ").replace("Z", "");
                        String currentTime = LanguageUtil.formatTime(requestTime);
                        tv_record_time.setText(currentTime.substring(5, 16));
                    }

                    if (data.getTeacher_note() != null) {
                        tv_teacher_note.setText(data.getTeacher_note());
                    }

                    // Clearing and notifying here stops photos of a previously selected record
                    // from showing when this record has none.
                    teacherPicList.clear();
                    teacherPicAdapter.notifyDataSetChanged();
                    if (data.getRecord_image_list() != null && data.getRecord_image_list().size() > 0) {

                        // Old photos are always removed, and the selected record's own photos
                        // are shown in their place.
                        if (teacherPicList.size() > 0) {
                            teacherPicList.clear();
                        }

                        for (MedicationDetail.DataDictBean.RecordListBean.RecordImageListBean imageBean : data.getRecord_image_list()) {

                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(imageBean.getImage_url());
                            LogUtil.debug("dev data.getImage_url():" + imageBean.getImage_url());
                            teacherPicList.add(localMedia);
                        }

                        teacherPicAdapter.notifyDataSetChanged();

                    }
                } else {
                    tv_wait.setVisibility(View.VISIBLE);
                    linear_teacher_notes.setVisibility(View.GONE);
                }


            }
        });

        titleBar.setTitle(R.string.txt_medicine_details);


        // Teacher photos use a four-column FullyGridLayoutManager in vertical orientation.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        recycler_teacher_pic.setLayoutManager(gridLayoutManager);

        teacherPicAdapter = new MedicineImageAdapter(this);
        // Allows the adapter up to 40 images.
        teacherPicAdapter.setMaxCount(40);
        teacherPicAdapter.setMediaList(teacherPicList);
        recycler_teacher_pic.setAdapter(teacherPicAdapter);
        teacherPicAdapter.setOnItemClickListener(new MedicineImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // Builds the preview list from teacherPicList in its current order, so the tapped
                // position indexes the same photo.
                Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                ArrayList<MomentPhotos> pictures = new ArrayList<>();
                for (LocalMedia requestImageListBean : teacherPicList) {
                    MomentPhotos photos = new MomentPhotos();
                    LogUtil.debug("dev requestImageListBean.getPath():" + requestImageListBean.getPath());
                    // Uses the compressed path when an item was compressed; the server-built items
                    // only have a path set.
                    if (requestImageListBean.isCompressed()) {
                        photos.setPhoto(requestImageListBean.getCompressPath());
                    } else {
                        photos.setPhoto(requestImageListBean.getPath());
                    }

                    pictures.add(photos);
                }
                bundle.putParcelableArrayList("photos", pictures);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        });
    }
}
