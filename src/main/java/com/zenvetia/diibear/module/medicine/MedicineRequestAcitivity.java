/*
 * Builds and sends one medication request for the current child: name, oral or applied type, a
 * dosage with its unit picked on a ruler, one to four dose times, a parent note, a signature image
 * and optional photos. initData fixes the order of setup: views, any earlier request copied in,
 * the dose-time list, the photo grid, then three requests for a photo batch, the notice text and
 * the school's time list. The pickers and onActivityResult fill the form state in fields, which
 * the send handler checks and submitRequest reads. When the server returns a positive id, the
 * screen gives way to MedicineRecordActivity.
 */
package com.zenvetia.diibear.module.medicine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.king.signature.PaintActivity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MedicineModel;
import com.zenvetia.diibear.model.PhotoBatch;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.medicine.adapter.MedicineImageAdapter;
import com.zenvetia.diibear.module.medicine.adapter.MedicineTimeHintAdapter;
import com.zenvetia.diibear.module.record.service.RecordUploadService;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.Dialog.MedicineNoticeDialog;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.rule.RuleView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Request medication for one medicine (the screen before the batch request of
 * NewMedicineRequestActivity). Opened from MedicineDetailActivity's "request again" with the
 * earlier request's medicine_name, medicine_dosage, medicine_medicine_type, medicine_measure_type,
 * medicine_measure_note and medicine_measure_time, and is_try_again true; otherwise the form starts
 * empty. Sending needs a name, a dosage, a signature and the agreement box; the photos go up
 * through RecordUploadService in a photo batch the request names.
 */
public class MedicineRequestAcitivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and told apart in onActivityResult; they only
     * need to differ from each other.
     */
    private static final int REQUEST_SELECT_PHOTO = 188;
    private static final int REQUEST_PREVIEW_PHOTO = 1012;
    private static final int REQUEST_SIGNATURE = 100;
    /**
     * Upper bound on the dose count. The add button stops at it, and a copied-in count is clamped
     * to it.
     */
    private static final int MAX_TIMES = 4;

    TitleBar titleBar;
    TextView tv_time;
    TextView tv_dosage;
    EditText edt_medicine_name;
    AppCompatRadioButton rb_oral;
    AppCompatRadioButton rb_applied;
    EditText edi_parents_note;
    ScrollView scrollview;
    AppCompatCheckBox check_agree;
    TextView tv_send;
    RecyclerView recyclerMedicineTime;
    ImageView ivShow;
    RecyclerView recyclerView;

    /** The time of each dose ("" until picked); its size is the dose count. */
    private ArrayList<String> doseTimes = new ArrayList<>();
    private MedicineTimeHintAdapter timeAdapter;
    /** Times offered by the school, the self-defined entry last. */
    private ArrayList<String> timeOptions = new ArrayList<>();

    /**
     * Unit index from 0 to 5, in the order listed at showDosageDialog. It changes only on dialog
     * confirm or when an earlier request is copied in.
     */
    private int measureType = 0;
    /**
     * Zero means no dosage has been chosen yet, and the dosage dialog then starts its ruler at 1.
     */
    private float dosage = 0;
    /**
     * Null until a dosage is confirmed or copied in. The send handler checks this text rather than
     * dosage, so its presence is what marks a dosage as given.
     */
    private String dosageText;

    private MedicineImageAdapter imageAdapter;
    /**
     * One list instance shared with the image adapter, the preview screen and the picture
     * selector. Results replace its contents in place.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Stays -1 until the photo batch request returns an id. submitRequest attaches a photobatch
     * only when the id is positive.
     */
    private long batchId = -1;
    /**
     * Null until the batch request succeeds. savePhotoUploads needs its batch number, so photos
     * are queued only once it has arrived.
     */
    private PhotoBatch photoBatch;
    /**
     * Rows handed, in the same order, to the database insert and to RecordUploadService.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Upload paths that have already been turned into rows during this screen's life.
     */
    private final Set<String> queuedPhotoUris = new HashSet<>();

    /**
     * Path returned by the signature screen. It is sent both inside the model and as a top-level
     * parameter.
     */
    private String signaturePath = "";
    /**
     * Set only when the returned signature file decodes to a bitmap; the send handler requires it.
     */
    private boolean signed;
    /**
     * Null until the notice request returns non-empty text. The notice dialog is built with
     * whatever this holds at the time of the tap.
     */
    private String medicineNotice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_request;
    }

    @Override
    protected void initData() {
        super.initData();
        // initView runs first because it checks rb_oral, so readPreviousRequest can then switch to
        // rb_applied without being overridden.
        initView();
        // The dose count from a copied request, or 1 otherwise, sizes the time list.
        initTimes(readPreviousRequest());
        initPhotos();
        // The batch is created before any photo is chosen, so it asks for 0 expected photos.
        createPhotoBatch();
        loadMedicineNotice();
        // Until this returns, timeOptions is empty, and a tap on a dose opens the free time picker
        // directly.
        loadTimeList();
    }

    private void initView() {
        titleBar.setTitle(R.string.home_menu_medicine);
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTextAction(R.string.txt_medicine_record, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, MedicineRecordActivity.class));
            }
        });
        check_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The send button turns green when the agreement is ticked and gray when it is
                // not; sending still checks the box again.
                tv_send.setBackgroundColor(getResources().getColor(isChecked ? R.color.main_green_color : R.color.gray));
            }
        });
        // Oral is the default type, and a copied request may change it right after.
        rb_oral.setChecked(true);
    }

    /**
     * "Request again" fills the form with the earlier request.
     *
     * @return the dose count: the earlier request's, else 1
     */
    private int readPreviousRequest() {
        Intent intent = getIntent();
        if (!intent.getBooleanExtra("is_try_again", false)) {
            return 1;
        }
        edt_medicine_name.setText(intent.getStringExtra("medicine_name"));
        // Read as a double and narrowed to float to match the dosage field.
        dosage = (float) intent.getDoubleExtra("medicine_dosage", 0);
        measureType = intent.getIntExtra("medicine_measure_type", 0);
        // Built the same way as on dialog confirm. For example, 2.5 with type 2 gives "2.5"
        // followed by the tablet string.
        dosageText = trimZero(dosage) + getString(unitText(measureType));
        tv_dosage.setText(dosageText);
        // Any medicine type other than 0 selects applied.
        if (intent.getIntExtra("medicine_medicine_type", 0) == 0) {
            rb_oral.setChecked(true);
        } else {
            rb_applied.setChecked(true);
        }
        edi_parents_note.setText(intent.getStringExtra("medicine_measure_note"));
        // Clamped to the range 1 to MAX_TIMES: a stored 6 becomes 4, and a 0 or missing value
        // becomes 1.
        return Math.max(1, Math.min(MAX_TIMES, intent.getIntExtra("medicine_measure_time", 1)));
    }

    /**
     * Fills doseTimes with one empty entry per dose before the adapter is built, so the list shows
     * that many unpicked rows. A tap on a row opens the time choice for that position.
     */
    private void initTimes(int times) {
        for (int i = 0; i < times; i++) {
            doseTimes.add("");
        }
        tv_time.setText(String.valueOf(times));
        recyclerMedicineTime.setLayoutManager(new LinearLayoutManager(this));
        recyclerMedicineTime.setNestedScrollingEnabled(false);
        timeAdapter = new MedicineTimeHintAdapter(R.layout.item_medicine_time_new, doseTimes, this);
        recyclerMedicineTime.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showTimeOptions(position);
            }
        });
    }

    private void initPhotos() {
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        imageAdapter = new MedicineImageAdapter(this);
        // The image grid is told to cap itself at 40.
        imageAdapter.setMaxCount(40);
        imageAdapter.setMediaList(selectedMedia);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new MedicineImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(activity, PreviewPicActivity.class);
                // The whole selection goes to the preview, which returns its edited list under the
                // same key in onActivityResult.
                intent.putExtra("previewSelectList", (Serializable) selectedMedia);
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
            }
        });
    }

    private void loadMedicineNotice() {
        HttpClient.get("/api/medication/show_medication_notice/", this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String s) {
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    // Only a body with status 1 yields the notice; anything else gives null.
                    return jsonObject.get("notice").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String s) {
                // Null or empty text keeps the earlier value, so the dialog can open with no
                // message.
                if (!TextUtils.isEmpty(s)) {
                    medicineNotice = s;
                }
            }
        });
    }

    private void loadTimeList() {
        HttpClient.get("/api/medication/medication_request/show_timelist/", this, new HttpClient.ResponseCallback<ArrayList<String>>() {
            @Override
            public ArrayList<String> parse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                ArrayList<String> resultList = new ArrayList<>();
                // A body without timelist yields an empty list, which onSuccess replaces with
                // three fixed times.
                if (jsonObject.has("timelist")) {
                    resultList.addAll(Arrays.asList(JsonUtils.fromJson(jsonObject.get("timelist"), String[].class)));
                }
                return resultList;
            }

            @Override
            public void onSuccess(ArrayList<String> strings) {
                timeOptions.clear();
                if (strings != null && strings.size() > 0) {
                    timeOptions.addAll(strings);
                } else {
                    // Fallback times used when the school lists none.
                    timeOptions.add("09:00");
                    timeOptions.add("12:00");
                    timeOptions.add("15:00");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Appended in onFinish rather than onSuccess, after whichever list was set, so the
                // self-defined entry sits at the last index, which showTimeOptions tests.
                timeOptions.add(getResources().getString(R.string.txt_self_define));
            }
        });
    }

    private void createPhotoBatch() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("version", 3);
        // Counts the photos selected at call time: 0 when called from initData, and the new count
        // when called again after a pick.
        jsonObject.addProperty("expected_no_of_photo", selectedMedia.size());
        HttpClient.postJson("/api/photobatch/", jsonObject, this, new HttpClient.ResponseCallback<PhotoBatch>() {
            @Override
            public PhotoBatch parse(String s) {
                return JsonUtils.fromJson(new JsonParser().parse(s).getAsJsonObject(), PhotoBatch.class);
            }

            @Override
            public void onSuccess(PhotoBatch batch) {
                // A null parse result leaves batchId at -1, so the next photo pick tries again.
                if (batch != null) {
                    batchId = batch.getId();
                    photoBatch = batch;
                }
            }
        });
    }

    /**
     * Dispatches taps by view id. Changes to the dose count always act on the last row: reduce
     * drops it but never goes below one, add appends an unpicked row but never goes above
     * MAX_TIMES, and tv_time is kept equal to doseTimes.size().
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reduce:
                if (doseTimes.size() > 1) {
                    doseTimes.remove(doseTimes.size() - 1);
                    tv_time.setText(String.valueOf(doseTimes.size()));
                    timeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_add:
                if (doseTimes.size() < MAX_TIMES) {
                    doseTimes.add("");
                    tv_time.setText(String.valueOf(doseTimes.size()));
                    timeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.relative_dosage:
                showDosageDialog();
                break;
            case R.id.iv_take_photo:
                openPictureSelector();
                break;
            case R.id.iv_notice:
                MedicineNoticeDialog.Builder builder = new MedicineNoticeDialog.Builder(activity);
                // Shows whatever notice has loaded so far, which may be null.
                builder.setMessage(medicineNotice);
                builder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.sign_rl:
                Intent intent = new Intent(this, PaintActivity.class);
                // Extras for PaintActivity ask for no cropping and PNG output; the saved path
                // comes back under "path".
                intent.putExtra("crop", false);
                intent.putExtra("format", "PNG");
                startActivityForResult(intent, REQUEST_SIGNATURE);
                break;
            case R.id.tv_send:
                // The checks run in this order: name, dosage, signature, agreement. The first
                // failure stops the send, and only the agreement case returns without a toast.
                if (StringUtils2.isBlank(edt_medicine_name.getText().toString())) {
                    showToast(R.string.text_medicine_input_name);
                    return;
                }
                if (TextUtils.isEmpty(dosageText)) {
                    showToast(R.string.text_medicine_input_count);
                    return;
                }
                if (!signed) {
                    showToast(getResources().getString(R.string.please_sign));
                    return;
                }
                if (!check_agree.isChecked()) {
                    return;
                }
                // Photos are queued only when some are selected and the batch exists. Without a
                // batch, the request goes out with no photos and no photobatch.
                if (selectedMedia.size() > 0 && photoBatch != null) {
                    savePhotoUploads();
                }
                // submitRequest is called right away and does not wait for the photo rows to be
                // stored or for the service to start.
                submitRequest();
                break;
        }
    }

    /**
     * Lets the user pick a dose's time from the school list, or a free time through the last
     * entry. For example, with 09:00, 12:00, 15:00 and the self-defined entry, option 1 stores
     * 12:00 at position, and option 3 opens the time picker.
     */
    private void showTimeOptions(final int position) {
        // Before loadTimeList has finished, the list is empty, so the free picker opens at once.
        if (timeOptions.isEmpty()) {
            showTimePicker(position);
            return;
        }
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // the last option is the self-defined time entry
                if (options1 == timeOptions.size() - 1) {
                    showTimePicker(position);
                } else {
                    doseTimes.set(position, timeOptions.get(options1));
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });
        builder.setContentTextSize(20);
        // The wheel starts at the first option every time, not at the dose's current time.
        builder.setSelectOptions(0);
        builder.setTitleBgColor(Color.WHITE);
        builder.setCancelColor(Color.BLACK);
        builder.setSubmitColor(getResources().getColor(R.color.main_green_color));
        builder.setTextColorCenter(Color.BLACK);
        builder.isCenterLabel(false);
        OptionsPickerView picker = builder.build();
        picker.setPicker(timeOptions);
        picker.show();
    }

    /**
     * Free time entry. The chosen time is stored as HH:mm, for example 14:05, at the tapped dose's
     * position.
     */
    private void showTimePicker(final int position) {
        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                doseTimes.set(position, new SimpleDateFormat("HH:mm").format(date));
                timeAdapter.notifyDataSetChanged();
            }
        });
        // Only the hour and minute wheels are shown.
        builder.setType(new boolean[]{false, false, false, true, true, false});
        builder.setSubmitColor(getResources().getColor(R.color.main_green_color));
        builder.setCancelColor(getResources().getColor(R.color.color_999999));
        TimePickerView pvTime = builder.build();
        // The picker opens on the current time.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Ruler dialog for the dosage and its unit (0 ml, 1 oz, 2 tablet, 3 sachet, 4 drop, 5 piece).
     * Confirm keeps the value and unit picked.
     */
    private void showDosageDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_select_dosage_new, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Light_Dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();
        final RuleView ruleView = view.findViewById(R.id.ruleview);
        final TextView tv_num = view.findViewById(R.id.tv_num);
        final TextView tv_unit = view.findViewById(R.id.tv_unit);
        final TextView[] unitViews = {
                view.findViewById(R.id.tv_ml), view.findViewById(R.id.tv_oz),
                view.findViewById(R.id.tv_tablet), view.findViewById(R.id.tv_sachet),
                view.findViewById(R.id.tv_drop), view.findViewById(R.id.tv_piece)};
        // One-element arrays, so the anonymous listeners can change them. They hold the choice
        // until confirm copies it to the fields; cancel discards it.
        final int[] pickedType = {measureType};
        // With no dosage yet, the ruler starts at 1; a copied 2.5 starts at 2.5.
        final float[] pickedValue = {dosage > 0 ? dosage : 1};
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                pickedValue[0] = value;
                tv_num.setText(trimZero(value));
                tv_unit.setText(unitText(pickedType[0]));
            }
        });
        ruleView.setValue(0, 200, pickedValue[0], 0.1f, 10, 10);
        highlightUnit(unitViews, pickedType[0]);
        // Each unit view's index is its type number, so the array order must match unitText.
        for (int i = 0; i < unitViews.length; i++) {
            final int type = i;
            unitViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickedType[0] = type;
                    highlightUnit(unitViews, type);
                    // Tablets and sachets start at a half, oz at a tenth, the others at 1.
                    float start = (type == 2 || type == 3) ? 0.5f : (type == 1 ? 0.1f : 1f);
                    ruleView.setCurrentValue(start);
                }
            });
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the pick into measureType and dosage and rebuilds the text. For
                // example, 5 with type 0 gives "5" plus the ml string.
                dialog.dismiss();
                measureType = pickedType[0];
                dosage = pickedValue[0];
                dosageText = trimZero(dosage) + getString(unitText(measureType));
                tv_dosage.setText(dosageText);
            }
        });
    }

    /**
     * Marks the unit at index type in green at size 20 and all others in gray at size 14. A type
     * outside 0 to 5 leaves every unit gray.
     */
    private void highlightUnit(TextView[] unitViews, int type) {
        for (int i = 0; i < unitViews.length; i++) {
            unitViews[i].setTextColor(i == type ? getResources().getColor(R.color.main_green_color) : Color.parseColor("#999999"));
            unitViews[i].setTextSize(i == type ? 20 : 14);
        }
    }

    /**
     * Maps a unit type to its string resource. Type 0 and any unknown value, for example 7, fall
     * back to ml.
     */
    private int unitText(int type) {
        switch (type) {
            case 1:
                return R.string.txt_medicine_oz;
            case 2:
                return R.string.txt_medicine_tablet;
            case 3:
                return R.string.txt_medicine_sachet;
            case 4:
                return R.string.txt_medicine_drop;
            case 5:
                return R.string.txt_medicine_piece;
            default:
                return R.string.txt_medicine_ml;
        }
    }

    /**
     * 2.50 gives "2.5", 3.0 gives "3".
     */
    private static String trimZero(float value) {
        // Trailing zeros are removed first, then a lone trailing point. Zeros before the point
        // stay, so 10.0 gives "10", not "1".
        return String.valueOf(value).replaceAll("0+?$", "").replaceAll("[.]$", "");
    }

    /**
     * Opens the gallery for images only, with several allowed at once, compressed, and without
     * camera or crop. The current selection is passed in so it comes back preselected, and the
     * result arrives under REQUEST_SELECT_PHOTO.
     */
    private void openPictureSelector() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(100)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(false)
                .enableCrop(false)
                .compress(true)
                .selectionMedia(selectedMedia)
                .forResult(REQUEST_SELECT_PHOTO);
    }

    /**
     * Turns each selected image into an upload row in three steps. Rows are built on the main
     * thread in onPreExecute, stored in the database in doInBackground, and handed to
     * RecordUploadService in onPostExecute, so the service starts only after the insert.
     */
    private void savePhotoUploads() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                for (LocalMedia localMedia : selectedMedia) {
                    // The compressed copy is uploaded when one exists; otherwise the original path
                    // is used.
                    String photoUri = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                    // A photo queued by an earlier send keeps its row and uuid; it is not queued
                    // again under a fresh uuid.
                    if (!queuedPhotoUris.add(photoUri)) {
                        continue;
                    }
                    RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                    // Each row carries the batch number and id of the batch made by
                    // createPhotoBatch, along with the current child's id.
                    recordUploadPhoto.setBatch_number(photoBatch.getBatch_number());
                    recordUploadPhoto.setCenter_tag_id(3);
                    recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                    recordUploadPhoto.setStudents(GlobalState.currentChild.getId());
                    recordUploadPhoto.setUpload_type("others");
                    recordUploadPhoto.setBatchId(batchId);
                    recordUploadPhoto.setPhotoUri(photoUri);
                    uploadPhotos.add(recordUploadPhoto);
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                DAOManager.getInstance(activity).insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                Intent intent = new Intent(activity, RecordUploadService.class);
                intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
                activity.startService(intent);
            }
        }.execute();
    }

    /**
     * Builds one MedicineModel from the form and posts it as a one-element JSON array, with the
     * date and the signature also sent alongside. For example, two doses at 09:00 and 15:00 give
     * times 2 and a time_json holding those two strings.
     */
    private void submitRequest() {
        MedicineModel model = new MedicineModel();
        model.setMedicine_name(edt_medicine_name.getText().toString());
        model.setDosage(dosage);
        model.setMeasure_type(measureType);
        // Applied maps to 1 and oral to 0, the same mapping that readPreviousRequest reads.
        model.setMedicine_type(rb_applied.isChecked() ? 1 : 0);
        model.setTimes(doseTimes.size());
        // Times go in dose order, and an unpicked dose stays an empty string.
        model.getTime_json().addAll(doseTimes);
        model.setParent_note(edi_parents_note.getText().toString());
        model.setMedication_batch_date(DateUtils2.getCurrentDate());
        model.setSignature(signaturePath);
        if (batchId > 0) {
            model.setPhotobatch(batchId);
        }
        ArrayList<MedicineModel> models = new ArrayList<>();
        models.add(model);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("post_datas", new Gson().toJson(models));
        params.put("medication_batch_date", DateUtils2.getCurrentDate());
        params.put("signature", signaturePath);
        // The child's id fills the %1$d slot in the path.
        String url = String.format("/api/medication/medication_request/%1$d/parent_add_requests/", GlobalState.currentChild.getId());
        HttpClient.post(url, params, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parse(String s) {
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    // A status other than 1 gives 0, which onSuccess treats as no id.
                    return jsonObject.get("id").getAsInt();
                }
                return 0;
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Integer id) {
                // Only a positive id leaves the form for MedicineRecordActivity; otherwise the
                // screen stays with its inputs intact.
                if (id != null && id > 0) {
                    startActivity(new Intent(activity, MedicineRecordActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as a cancelled pick or signature, change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_PHOTO:
                // The selector returns the full selection, so it replaces the list rather than
                // adding to it.
                selectedMedia.clear();
                selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
                imageAdapter.setMediaList(selectedMedia);
                imageAdapter.notifyDataSetChanged();
                // If the first batch request gave no id, a new batch is requested with the new
                // photo count.
                if (batchId <= 0) {
                    createPhotoBatch();
                }
                break;
            case REQUEST_PREVIEW_PHOTO:
                // The preview hands back the list it ended with, and a missing list clears all
                // photos.
                List<LocalMedia> previewed = (List<LocalMedia>) data.getSerializableExtra("previewSelectList");
                selectedMedia.clear();
                if (previewed != null) {
                    selectedMedia.addAll(previewed);
                }
                imageAdapter.setMediaList(selectedMedia);
                imageAdapter.notifyDataSetChanged();
                break;
            case REQUEST_SIGNATURE:
                // The path is stored even if it does not decode; signed turns true only when a
                // bitmap comes out.
                signaturePath = data.getStringExtra("path");
                Bitmap bitmap = BitmapFactory.decodeFile(signaturePath);
                if (bitmap != null) {
                    ivShow.setImageBitmap(bitmap);
                    signed = true;
                }
                break;
        }
    }
}
