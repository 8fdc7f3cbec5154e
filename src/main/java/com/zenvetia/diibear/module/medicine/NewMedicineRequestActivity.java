/*
 * Builds and sends a medication request for the current child. Each medicine row has a name, a
 * dosage with its measure type, and a number of times with a time slot for each; the request also
 * carries a parent note, a date, optional photos and a signature. initData sets everything up: it
 * asks the server for a photo batch, reads any try-again data from the intent, fills the medicine
 * rows and loads the notice and time options. The medicine rows live in sendModels, which the
 * adapter, the pickers and the dosage dialog all edit in place by position. On send the input is
 * checked, any photos are queued for the upload service, and the request is posted; a returned id
 * above zero opens the record list and closes this screen.
 */
package com.zenvetia.diibear.module.medicine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerUpView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MedicineModel;
import com.zenvetia.diibear.model.MedicineSendModel;
import com.zenvetia.diibear.model.NewMedicineRecord;
import com.zenvetia.diibear.model.PhotoBatch;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.medicine.adapter.MedicineImageAdapter;
import com.zenvetia.diibear.module.medicine.adapter.MedicineSendAdapter;
import com.zenvetia.diibear.module.record.service.RecordUploadService;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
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
 * Relies on BaseActivity for the layout hook, the initData entry point, the activity context field
 * and the showLoading, hideLoading and showToast helpers used below.
 */
public class NewMedicineRequestActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.relative_date)
    RelativeLayout relative_date;
    @BindView(R.id.rv_request)
    RecyclerView rvRequest;
    @BindView(R.id.rl_add_medicine)
    RelativeLayout rlAddMedicine;
    @BindView(R.id.ediParentsNote)
    EditText ediParentsNote;
    @BindView(R.id.ediParentsNote_below)
    View ediParentsNoteBelow;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.rl_hint_medicine)
    RelativeLayout rlHintMedicine;
    @BindView(R.id.medicine_say)
    TextView medicineSay;
    @BindView(R.id.check_agree)
    AppCompatCheckBox check_agree;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    private MedicineImageAdapter imageAdapter;
    /**
     * The photos currently picked. The gallery result replaces this reference with a new list,
     * while the preview result clears and refills the existing list. The list is passed back to
     * the gallery as its preselection, so the user edits the same choice rather than starting
     * over.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Stays -1 until createPhotoBatch succeeds. requestBatchIfNeeded treats any value of 0 or less
     * as "no batch yet", and submitRequest attaches the batch only when this is above 0.
     */
    private long batchId = -1;
    /**
     * Set together with batchId. A send queues photo uploads only when this is non-null, so photos
     * picked before a batch arrives are not queued, although the request itself still goes out.
     */
    private PhotoBatch photoBatch;
    /**
     * Rows queued for upload. onPreExecute fills it, the background step writes it to the
     * database, and it is then handed to the upload service.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos;
    /**
     * Holds every photo path already queued during this activity's life. It is the duplicate key
     * that savePhotoUploads checks.
     */
    private final Set<String> queuedPhotoUris = new HashSet<>();
    /**
     * setupRecyclerViews replaces this with the list built by buildSendModels, and that same list
     * is given to the adapter. Positions from adapter callbacks index straight into it.
     */
    private List<MedicineSendModel> sendModels = new ArrayList<>();
    /**
     * Choices for the time-slot picker. loadTimeList fills it, and its last entry is always the
     * self-defined label appended in onFinish.
     */
    private ArrayList<String> timeList = new ArrayList<>();

    protected DAOManager daoManager;
    /**
     * Read from the intent extra "data". It is used only when isTryAgain is set.
     */
    private NewMedicineRecord.DataListBean previousRecord;
    private MedicineSendAdapter medicineAdapter;
    private boolean isTryAgain = false;
    /**
     * Scratch text for a dosage such as "2.5" plus a unit label. Both buildSendModels and the
     * dosage dialog write it, and the dialog's confirm copies it into the row.
     */
    private String dosageText;
    @BindView(R.id.sign_rl)
    RelativeLayout signRl;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    /**
     * Empty until the signature screen returns a path. It is sent as "signature" only when
     * non-empty.
     */
    private String signaturePath="";
    /**
     * Becomes true only once a returned signature file decodes to a bitmap. Nothing in this class
     * sets it back to false, and a send is refused while it is false.
     */
    private boolean signed;
    /**
     * Stays null until the notice request returns non-empty text. The hint dialog shows whatever
     * it holds at the moment it opens.
     */
    private String medicineNotice;

    /**
     * uploadPhotos is created here, once per activity, so rows from an earlier send remain in it
     * for later sends.
     */
    public NewMedicineRequestActivity() {
        uploadPhotos=new ArrayList<>();
    }

    /**
     * An empty anonymous implementation, which compiles only because ImageHost leaves nothing
     * abstract. It is passed to the image adapter in setupRecyclerViews.
     */
    private MedicineImageAdapter.ImageHost imageListener = new MedicineImageAdapter.ImageHost() {

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_medicine_request;
    }

    /**
     * Queues the picked photos for upload. AsyncTask runs onPreExecute on the calling thread
     * inside execute(), so the new rows are already in uploadPhotos when the send handler calls
     * submitRequest right afterwards. doInBackground writes the whole list, earlier rows included,
     * to the database, and the service starts only after that write. The caller must make sure
     * photoBatch is non-null.
     */
    private void savePhotoUploads() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                for (LocalMedia localMedia : selectedMedia) {
                    // The compressed file is preferred when one exists. The chosen path is both
                    // what gets uploaded and the duplicate key checked below.
                    String photoUri = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                    // A photo queued by an earlier send keeps its row and uuid; it is not queued
                    // again under a fresh uuid.
                    if (!queuedPhotoUris.add(photoUri)) {
                        continue;
                    }
                    RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                    // Each row is tied to the server batch twice, by its batch number and by
                    // batchId. The tag id and upload type are the same fixed values for every
                    // photo queued here.
                    recordUploadPhoto.setBatch_number(photoBatch.getBatch_number());
                    recordUploadPhoto.setCenter_tag_id(3);
                    recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                    // The child id is read at queue time, so the row belongs to whichever child is
                    // current when the user sends.
                    recordUploadPhoto.setStudents(GlobalState.currentChild.getId());
                    recordUploadPhoto.setUpload_type("others");
                    recordUploadPhoto.setBatchId(batchId);
                    recordUploadPhoto.setPhotoUri(photoUri);
                    uploadPhotos.add(recordUploadPhoto);
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }
        }.execute(null, null, null);
    }

    /**
     * Hands the whole upload list to RecordUploadService under the key "uploadRecordPhotoList".
     * putParcelableArrayListExtra requires RecordUploadPhoto to be Parcelable.
     */
    private void startUploadService() {
        Intent intent = new Intent(activity, RecordUploadService.class);
        // uploadPhotos is created once per activity and keeps growing, so a second send also
        // carries the photos queued by the earlier one; the service skips uuids it already has.
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        activity.startService(intent);
    }

    /**
     * 顶部标题栏
     */
    private void initView() {
        // The title bar shows the current child and a child selector, a back action that closes
        // this screen, and a right-hand action that opens the record list without closing this
        // one.
        titleBar.setTitle(R.string.home_menu_medicine);
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setCanSelectChild(true);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setChildren(GlobalState.currentUser.getChildren());
        titleBar.setRightTextAction(R.string.txt_medicine_record, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, NewMedicineRecordActivity.class);
                startActivity(intent);
            }
        });

        // Only recolors the send button, green when checked and gray otherwise. The send handler
        // reads isChecked itself.
        check_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tv_send.setBackgroundColor(getResources().getColor(R.color.main_green_color));
                }else {
                    tv_send.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }
        });

        // A retry restores only the parent note here; buildSendModels restores the medicine rows.
        // initData must read isTryAgain and previousRecord before calling this method.
        if (isTryAgain) {
            if (previousRecord != null) {
                ediParentsNote.setText(previousRecord.getParent_note());
            }
        }
    }

    /**
     * Called from initData and after every gallery pick. Until the first create call returns,
     * batchId is still -1, so a pick made in that window sends another create call, and the last
     * success to arrive sets both fields.
     */
    private void requestBatchIfNeeded() {
        if (batchId <= 0) {
            createPhotoBatch();
        }
    }

    private void loadMedicineNotice(){
        // parse returns the "notice" text only when "status" is 1 and null otherwise. onSuccess
        // ignores null or empty text, so an earlier value is kept.
        HttpClient.get("/api/medication/show_medication_notice/",this,new HttpClient.ResponseCallback<String>(){

            @Override
            public String parse(String s) {
                JsonParser parser=new JsonParser();
                JsonObject jsonObject=parser.parse(s).getAsJsonObject();
                if(jsonObject.has("status")&&jsonObject.get("status").getAsInt()==1){
                    return jsonObject.get("notice").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String s) {
                if(!TextUtils.isEmpty(s)){
                    medicineNotice=s;
                }
            }
        });
    }

    /**
     * Sends the fixed version value and the number of photos picked at the moment of the call. The
     * call from initData therefore reports 0. After a batch exists, requestBatchIfNeeded never
     * calls this again, so the count is not updated later. For example, picking 5 photos after the
     * initData batch has already arrived leaves the server's expected count at 0.
     */
    private void createPhotoBatch() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("version", 3);
        jsonObject.addProperty("expected_no_of_photo", selectedMedia.size());
        HttpClient.postJson("/api/photobatch/", jsonObject, this, new HttpClient.ResponseCallback<PhotoBatch>() {
            @Override
            public PhotoBatch parse(String s) {
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(s).getAsJsonObject();
                PhotoBatch photoBatch = JsonUtils.fromJson(json, PhotoBatch.class);
                return photoBatch;
            }

            @Override
            public void onSuccess(PhotoBatch photoBatch) {
                // batchId and photoBatch are only assigned on a parsed, non-null batch, so a
                // failed call leaves batchId at -1 and allows a retry on the next pick.
                if (photoBatch != null) {
                    batchId = photoBatch.getId();
                    NewMedicineRequestActivity.this.photoBatch = photoBatch;
                }
            }
        });
    }

    /**
     * 获取时间列表（）
     */
    private void loadTimeList() {

        // parse returns an empty list when the response has no "timelist" key, and onSuccess then
        // falls back to three default times. For example, a response of ["08:00","20:00"] gives
        // the options 08:00, 20:00 and the self-defined label, and choosing index 2 opens the free
        // time picker.
        HttpClient.get("/api/medication/medication_request/show_timelist/", activity, new HttpClient.ResponseCallback<ArrayList<String>>() {

            @Override
            public ArrayList<String> parse(String response) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                ArrayList<String> resultList = new ArrayList<>();
                if (jsonObject.has("timelist")) {
                    resultList.addAll(Arrays.asList(JsonUtils.fromJson(jsonObject.get("timelist"), String[].class)));
                }
                return resultList;
            }

            @Override
            public void onSuccess(ArrayList<String> strings) {
                // The list is cleared before refilling, so only this response's entries come
                // before the label that onFinish adds.
                timeList.clear();
                if (strings != null && strings.size() > 0) {
                    timeList.addAll(strings);
                } else {
                    timeList.add("09:00");
                    timeList.add("12:00");
                    timeList.add("15:00");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The label is added here rather than in onSuccess so that it comes after whatever
                // onSuccess added. showTimeOptions identifies the self-defined choice only by its
                // being last.
                timeList.add(getResources().getString(R.string.txt_self_define));
            }

        });
    }

    private void setupRecyclerViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end lays the rows out from the bottom of the list.
        linearLayoutManager.setStackFromEnd(true);
        rvRequest.setLayoutManager(linearLayoutManager);
        rvRequest.setNestedScrollingEnabled(false);
        // This must come before the adapter is created, so that the activity and the adapter hold
        // the same list object.
        sendModels = buildSendModels();
        medicineAdapter = new MedicineSendAdapter(R.layout.item_new_medicine_request, sendModels, activity);
        rvRequest.setAdapter(medicineAdapter);
        medicineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_add:
                        // Raises the count by one, up to 4, and appends an empty slot so that
                        // time_json keeps one entry per time. For example, times 2 with
                        // ["09:00","12:00"] becomes times 3 with ["09:00","12:00",""].
                        if (sendModels.get(position).getTimes() != 4) {
                            sendModels.get(position).setTimes(sendModels.get(position).getTimes() + 1);
                            sendModels.get(position).getTime_json().add("");
                            medicineAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.iv_reduce:
                        // Lowers the count down to a minimum of 1 and drops the last slot, so the
                        // list length still matches the count. The list is refreshed even when
                        // nothing changed.
                        if (sendModels.get(position).getTimes() > 1) {
                            sendModels.get(position).setTimes(sendModels.get(position).getTimes() - 1);
                            sendModels.get(position).getTime_json().remove(sendModels.get(position).getTime_json().size() - 1);
                        }
                        medicineAdapter.notifyDataSetChanged();
                        break;
                    case R.id.relative_dosage:
                        // Chooses where the dosage dialog starts. A millilitre row with no dosage
                        // text yet starts at 1.0; every other case starts at the row's stored
                        // dosage.
                        if (sendModels.get(position).getMeasure_type() == 0) {
                            if (TextUtils.isEmpty(sendModels.get(position).getDosage_value())) {
                                showDosageDialog(1.0f, position);
                            } else {
                                showDosageDialog(sendModels.get(position).getDosage(), position);
                            }
                        } else if (sendModels.get(position).getMeasure_type() == 1) {
                            showDosageDialog(sendModels.get(position).getDosage(), position);
                        } else {
                            showDosageDialog(sendModels.get(position).getDosage(), position);
                        }
                        break;
                    case R.id.iv_delete:
                        medicineAdapter.removeItem(position);
                        break;
                }
            }
        });
        // Typed names are written straight into the row. Calls flagged as a removal are ignored
        // here.
        medicineAdapter.setMedicineChangeListener((position, s, isRemove) -> {
            if (!isRemove) {
                sendModels.get(position).setMedicine_name(s);
            }
        });
        // Passes both the row index and the slot index within that row's time_json, so a picked
        // time lands in the right slot.
        medicineAdapter.setTimeClickListener((position, timeListPosition) -> {
            showTimeOptions(position, timeListPosition);
        });

        // The photo grid shows four per row. The adapter is given a maximum of 40.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        imageAdapter = new MedicineImageAdapter(this, imageListener);
        imageAdapter.setMaxCount(40);
        recycler.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new MedicineImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // The preview screen gets the whole current list and the tapped index. It returns
                // under request code 1012 with the edited list, which onActivityResult copies back
                // into selectedMedia.
                Intent intent = new Intent(activity, PreviewPicActivity.class);
                intent.putExtra("previewSelectList", (Serializable) selectedMedia);
                intent.putExtra("position", position);
                startActivityForResult(intent, 1012);
            }
        });
    }

    /**
     * Opens a wheel over timeList, starting at the first entry. Choosing the last entry, the
     * self-defined label, opens the free hour-and-minute picker instead of storing the label as a
     * time.
     */
    private void showTimeOptions(int position,int timeListPosition) {
        OptionsPickerBuilder builder=new OptionsPickerBuilder(NewMedicineRequestActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // the last option is the self-defined time entry
                if(options1==timeList.size()-1){
                    showTimePicker(position,timeListPosition);
                }else{
                    // Overwrites one slot in the row's time_json in place. The slot must already
                    // exist, which the add and reduce handlers and buildSendModels make sure of.
                    sendModels.get(position).getTime_json().set(timeListPosition,timeList.get(options1));
                    medicineAdapter.notifyDataSetChanged();
                }

            }
        });
        builder.setContentTextSize(20);
        builder.setSelectOptions(0);
        builder.setTitleBgColor(Color.WHITE);
        builder.setCancelColor(Color.BLACK);
        builder.setSubmitColor(getResources().getColor(R.color.main_green_color));
        builder.setTextColorCenter(Color.BLACK);
        builder.isCenterLabel(false);
        OptionsPickerView pvTime=builder.build();
        pvTime.setPicker(timeList);
        pvTime.show();
    }

    private void submitRequest() {

        // The current child's id fills the %1$d slot in the path.
        String url = String.format("/api/medication/medication_request/%1$d/parent_add_requests/", GlobalState.currentChild.getId());
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayList<MedicineModel> models = new ArrayList<>();
        // One MedicineModel is built per row. The single parent note is copied into every model.
        // Time slots the user never chose go out as empty strings.
        for (MedicineSendModel model : sendModels) {
            MedicineModel medicineModel = new MedicineModel();
            medicineModel.setMedicine_name(model.getMedicine_name());
            medicineModel.setDosage(model.getDosage());
            medicineModel.setMeasure_type(model.getMeasure_type());
            medicineModel.setMedicine_type(model.getMedicine_type());
            medicineModel.setTimes(model.getTimes());
            medicineModel.setRemaining_medicine_disposal(model.getRemaining_medicine_disposal());
            medicineModel.getTime_json().addAll(model.getTime_json());
            medicineModel.setParent_note(ediParentsNote.getText().toString());
            // The batch is attached only once the server has returned one. Without it, the request
            // is sent with no photo batch.
            if (batchId > 0) {
                medicineModel.setPhotobatch(batchId);
            }
            models.add(medicineModel);
        }


        // The rows go as one JSON array string under "post_datas". The date is whatever tv_date
        // currently shows, either today's date from initData or a date picked as yyyy-MM-dd.
        params.put("post_datas", new Gson().toJson(models));
        params.put("medication_batch_date", tv_date.getText().toString().trim());
        if(!TextUtils.isEmpty(signaturePath)){
            params.put("signature",signaturePath);
        }
        LogUtil.debug("jdoe params:"+params.toString());
        HttpClient.post(url, params, this, new HttpClient.ResponseCallback<Integer>() {

            @Override
            public Integer parse(String s) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(s).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return jsonObject.get("id").getAsInt();
                }
                return 0;
            }

            @Override
            public void onSuccess(Integer integer) {
                if (integer > 0) {
                    Intent intent = new Intent(activity, NewMedicineRecordActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(String detail) {
                super.onError(detail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                // showLoading and hideLoading bracket the call through onStart and onFinish.
                super.onStart();
                showLoading();
            }

            @Override
            public void onFailure(int errorCode, String exception, String detail) {
                super.onFailure(errorCode, exception, detail);
            }
        });
    }

    /**
     * Edits one row's measure type and dosage in a full-width dialog at the bottom of the screen.
     * Type and dosage change on the model as the user acts, and cancel puts them back. The display
     * text dosage_value is written only on confirm.
     */
    private void showDosageDialog( float dosage, int position) {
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
        RuleView ruleView = view.findViewById(R.id.ruleview);
        TextView tv_tablet = view.findViewById(R.id.tv_tablet);
        TextView tv_ml = view.findViewById(R.id.tv_ml);
        TextView tv_oz = view.findViewById(R.id.tv_oz);
        TextView tv_num = view.findViewById(R.id.tv_num);
        TextView tv_sachet = view.findViewById(R.id.tv_sachet);
        TextView tv_drop = view.findViewById(R.id.tv_drop);
        TextView tv_piece = view.findViewById(R.id.tv_piece);
        TextView tv_unit = view.findViewById(R.id.tv_unit);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        // Saved for the cancel listener, which restores exactly these two values.
        final int oldMeasureType = sendModels.get(position).getMeasure_type();
        final float oldDosage = sendModels.get(position).getDosage();
        dosageText = sendModels.get(position).getDosage_value();
        // Defaults that highlight millilitres. For a measure type outside 0 to 5, none of the
        // branches below run, so these defaults stay.
        tv_ml.setTextSize(20);
        tv_oz.setTextSize(14);
        tv_tablet.setTextSize(14);
        tv_sachet.setTextSize(14);
        tv_drop.setTextSize(14);
        tv_piece.setTextSize(14);
        tv_ml.setTextColor(getResources().getColor(R.color.main_green_color));
        if (sendModels.get(position).getMeasure_type() == 0) {
            ruleView.setValue(0, 200, 1, 0.1f, 10, 10);
            tv_ml.setTextColor(getResources().getColor(R.color.main_green_color));
            tv_tablet.setTextColor(Color.parseColor("#999999"));
            tv_sachet.setTextColor(Color.parseColor("#999999"));
            tv_oz.setTextColor(Color.parseColor("#999999"));
            tv_drop.setTextColor(Color.parseColor("#999999"));
            tv_piece.setTextColor(Color.parseColor("#999999"));
            tv_ml.setTextSize(20);
            tv_oz.setTextSize(14);
            tv_tablet.setTextSize(14);
            tv_sachet.setTextSize(14);
            tv_drop.setTextSize(14);
            tv_piece.setTextSize(14);
        } else if (sendModels.get(position).getMeasure_type() == 1){
            ruleView.setValue(0, 200, 1f, 0.1f, 10, 10);
            tv_oz.setTextColor(getResources().getColor(R.color.main_green_color));
            tv_ml.setTextColor(Color.parseColor("#999999"));
            tv_tablet.setTextColor(Color.parseColor("#999999"));
            tv_sachet.setTextColor(Color.parseColor("#999999"));
            tv_drop.setTextColor(Color.parseColor("#999999"));
            tv_piece.setTextColor(Color.parseColor("#999999"));
            tv_oz.setTextSize(20);
            tv_ml.setTextSize(14);
            tv_tablet.setTextSize(14);
            tv_sachet.setTextSize(14);
            tv_drop.setTextSize(14);
            tv_piece.setTextSize(14);
        }else if(sendModels.get(position).getMeasure_type() == 2){
            ruleView.setValue(0, 200, 1f, 0.1f, 10, 10);
            tv_tablet.setTextColor(getResources().getColor(R.color.main_green_color));
            tv_sachet.setTextColor(Color.parseColor("#999999"));
            tv_ml.setTextColor(Color.parseColor("#999999"));
            tv_oz.setTextColor(Color.parseColor("#999999"));
            tv_drop.setTextColor(Color.parseColor("#999999"));
            tv_piece.setTextColor(Color.parseColor("#999999"));
            tv_tablet.setTextSize(20);
            tv_ml.setTextSize(14);
            tv_oz.setTextSize(14);
            tv_sachet.setTextSize(14);
            tv_drop.setTextSize(14);
            tv_piece.setTextSize(14);
        }else if(sendModels.get(position).getMeasure_type() == 3){
            ruleView.setValue(0, 200, 1f, 0.1f, 10, 10);
            tv_sachet.setTextColor(getResources().getColor(R.color.main_green_color));
            tv_tablet.setTextColor(Color.parseColor("#999999"));
            tv_ml.setTextColor(Color.parseColor("#999999"));
            tv_oz.setTextColor(Color.parseColor("#999999"));
            tv_drop.setTextColor(Color.parseColor("#999999"));
            tv_piece.setTextColor(Color.parseColor("#999999"));
            tv_sachet.setTextSize(20);
            tv_ml.setTextSize(14);
            tv_oz.setTextSize(14);
            tv_tablet.setTextSize(14);
            tv_drop.setTextSize(14);
            tv_piece.setTextSize(14);
        }else if(sendModels.get(position).getMeasure_type() == 4){
            ruleView.setValue(0, 200, 1f, 0.1f, 10, 10);
            tv_drop.setTextColor(getResources().getColor(R.color.main_green_color));
            tv_ml.setTextColor(Color.parseColor("#999999"));
            tv_oz.setTextColor(Color.parseColor("#999999"));
            tv_tablet.setTextColor(Color.parseColor("#999999"));
            tv_sachet.setTextColor(Color.parseColor("#999999"));
            tv_piece.setTextColor(Color.parseColor("#999999"));
            tv_drop.setTextSize(20);
            tv_ml.setTextSize(14);
            tv_oz.setTextSize(14);
            tv_tablet.setTextSize(14);
            tv_sachet.setTextSize(14);
            tv_piece.setTextSize(14);
        }else if(sendModels.get(position).getMeasure_type() == 5){
            ruleView.setValue(0, 200, 1f, 0.1f, 10, 10);
            tv_piece.setTextColor(getResources().getColor(R.color.main_green_color));
            tv_ml.setTextColor(Color.parseColor("#999999"));
            tv_oz.setTextColor(Color.parseColor("#999999"));
            tv_tablet.setTextColor(Color.parseColor("#999999"));
            tv_sachet.setTextColor(Color.parseColor("#999999"));
            tv_drop.setTextColor(Color.parseColor("#999999"));
            tv_piece.setTextSize(20);
            tv_ml.setTextSize(14);
            tv_oz.setTextSize(14);
            tv_tablet.setTextSize(14);
            tv_sachet.setTextSize(14);
            tv_drop.setTextSize(14);
        }
        // The rule opens at the value chosen by the caller, for example 1.0 for a new millilitre
        // row.
        ruleView.setCurrentValue(dosage);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onValueChanged(float value) {
                // String.valueOf on a float always has a decimal point, and the two replacements
                // trim it for display. For example, 2.0 gives "2.0", then "2.", then "2"; 1.5
                // stays "1.5"; 100.0 gives "100".
                String values = String.valueOf(value);
                String trimZeroValue = values.replaceAll("0+?$", ""); // 去掉最后尾的.0
                trimZeroValue = trimZeroValue.replaceAll("[.]$", ""); // 如最后仍为.，则去掉.
                tv_num.setText(trimZeroValue);
                // The measure type is read when each change happens, so after a unit tap, later
                // rule moves use the new unit label. For a type outside 0 to 5, only tv_num
                // changes.
                if (sendModels.get(position).getMeasure_type() == 0) {
                    tv_unit.setText(getResources().getString(R.string.txt_medicine_ml));
                    dosageText = trimZeroValue + getResources().getString(R.string.txt_medicine_ml);
                    // The dosage is written to the model on every rule move and is put back if the
                    // dialog is cancelled. Only the display text waits for confirm.
                    sendModels.get(position).setDosage(value);
                } else if (sendModels.get(position).getMeasure_type() == 1) {
                    tv_unit.setText(getResources().getString(R.string.txt_medicine_oz));
                    dosageText = trimZeroValue + getResources().getString(R.string.txt_medicine_oz);
                    sendModels.get(position).setDosage(value);
                } else if (sendModels.get(position).getMeasure_type() == 2) {
                    tv_unit.setText(getResources().getString(R.string.txt_medicine_tablet));
                    dosageText = trimZeroValue + getResources().getString(R.string.txt_medicine_tablet);
                    sendModels.get(position).setDosage(value);
                } else if (sendModels.get(position).getMeasure_type() == 3) {
                    tv_unit.setText(getResources().getString(R.string.txt_medicine_sachet));
                    dosageText = trimZeroValue + getResources().getString(R.string.txt_medicine_sachet);
                    sendModels.get(position).setDosage(value);
                }else if (sendModels.get(position).getMeasure_type() == 4) {
                    tv_unit.setText(getResources().getString(R.string.txt_medicine_drop));
                    dosageText = trimZeroValue + getResources().getString(R.string.txt_medicine_drop);
                    sendModels.get(position).setDosage(value);
                }else if (sendModels.get(position).getMeasure_type() == 5) {
                    tv_unit.setText(getResources().getString(R.string.txt_medicine_piece));
                    dosageText = trimZeroValue + getResources().getString(R.string.txt_medicine_piece);
                    sendModels.get(position).setDosage(value);
                }
            }
        });
        // Each unit tap resets the rule and its current value to that unit's own step: 0.5 for
        // tablet and sachet, 0.1 for oz, and 1 for ml, drop and piece. A unit tap alone does not
        // change dosageText; only a rule change does.
        tv_tablet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleView.setValue(0, 200, 0.5f, 0.1f, 10, 10);
                ruleView.setCurrentValue(0.5f);
                tv_tablet.setTextColor(getResources().getColor(R.color.main_green_color));
                tv_ml.setTextColor(Color.parseColor("#999999"));
                tv_sachet.setTextColor(Color.parseColor("#999999"));
                tv_oz.setTextColor(Color.parseColor("#999999"));
                tv_drop.setTextColor(Color.parseColor("#999999"));
                tv_piece.setTextColor(Color.parseColor("#999999"));
                tv_drop.setTextSize(14);
                tv_piece.setTextSize(14);
                tv_tablet.setTextSize(20);
                tv_ml.setTextSize(14);
                tv_oz.setTextSize(14);
                tv_sachet.setTextSize(14);
                // The measure type changes on the model right away and is put back if the dialog
                // is cancelled.
                sendModels.get(position).setMeasure_type(2);
            }
        });
        tv_sachet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleView.setValue(0, 200, 0.5f, 0.1f, 10, 10);
                ruleView.setCurrentValue(0.5f);
                tv_sachet.setTextColor(getResources().getColor(R.color.main_green_color));
                tv_ml.setTextColor(Color.parseColor("#999999"));
                tv_oz.setTextColor(Color.parseColor("#999999"));
                tv_tablet.setTextColor(Color.parseColor("#999999"));
                tv_drop.setTextColor(Color.parseColor("#999999"));
                tv_piece.setTextColor(Color.parseColor("#999999"));
                tv_drop.setTextSize(14);
                tv_piece.setTextSize(14);
                tv_sachet.setTextSize(20);
                tv_tablet.setTextSize(14);
                tv_ml.setTextSize(14);
                tv_oz.setTextSize(14);
                sendModels.get(position).setMeasure_type(3);
            }
        });
        tv_oz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleView.setValue(0, 200, 0.1f, 0.1f, 10, 10);
                ruleView.setCurrentValue(0.1f);
                tv_oz.setTextColor(getResources().getColor(R.color.main_green_color));
                tv_sachet.setTextColor(Color.parseColor("#999999"));
                tv_ml.setTextColor(Color.parseColor("#999999"));
                tv_tablet.setTextColor(Color.parseColor("#999999"));
                tv_drop.setTextColor(Color.parseColor("#999999"));
                tv_piece.setTextColor(Color.parseColor("#999999"));
                tv_drop.setTextSize(14);
                tv_piece.setTextSize(14);
                tv_oz.setTextSize(20);
                tv_ml.setTextSize(14);
                tv_tablet.setTextSize(14);
                tv_sachet.setTextSize(14);
                sendModels.get(position).setMeasure_type(1);
            }
        });
        tv_ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleView.setValue(0, 200, 1, 0.1f, 10, 10);
                ruleView.setCurrentValue(1);
                tv_ml.setTextColor(getResources().getColor(R.color.main_green_color));
                tv_tablet.setTextColor(Color.parseColor("#999999"));
                tv_oz.setTextColor(Color.parseColor("#999999"));
                tv_sachet.setTextColor(Color.parseColor("#999999"));
                tv_drop.setTextColor(Color.parseColor("#999999"));
                tv_piece.setTextColor(Color.parseColor("#999999"));
                tv_drop.setTextSize(14);
                tv_piece.setTextSize(14);
                tv_ml.setTextSize(20);
                tv_oz.setTextSize(14);
                tv_tablet.setTextSize(14);
                tv_sachet.setTextSize(14);
                sendModels.get(position).setMeasure_type(0);
            }
        });
        tv_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleView.setValue(0, 200, 1, 0.1f, 10, 10);
                ruleView.setCurrentValue(1);
                tv_drop.setTextColor(getResources().getColor(R.color.main_green_color));
                tv_tablet.setTextColor(Color.parseColor("#999999"));
                tv_oz.setTextColor(Color.parseColor("#999999"));
                tv_sachet.setTextColor(Color.parseColor("#999999"));
                tv_ml.setTextColor(Color.parseColor("#999999"));
                tv_piece.setTextColor(Color.parseColor("#999999"));
                tv_ml.setTextSize(14);
                tv_piece.setTextSize(14);
                tv_drop.setTextSize(20);
                tv_oz.setTextSize(14);
                tv_tablet.setTextSize(14);
                tv_sachet.setTextSize(14);
                sendModels.get(position).setMeasure_type(4);
            }
        });
        tv_piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleView.setValue(0, 200, 1, 0.1f, 10, 10);
                ruleView.setCurrentValue(1);
                tv_piece.setTextColor(getResources().getColor(R.color.main_green_color));
                tv_tablet.setTextColor(Color.parseColor("#999999"));
                tv_oz.setTextColor(Color.parseColor("#999999"));
                tv_sachet.setTextColor(Color.parseColor("#999999"));
                tv_ml.setTextColor(Color.parseColor("#999999"));
                tv_drop.setTextColor(Color.parseColor("#999999"));
                tv_ml.setTextSize(14);
                tv_drop.setTextSize(14);
                tv_piece.setTextSize(20);
                tv_oz.setTextSize(14);
                tv_tablet.setTextSize(14);
                tv_sachet.setTextSize(14);
                sendModels.get(position).setMeasure_type(5);
            }
        });
        // Runs for tv_cancel and for any other cancel of the dialog, such as the back key. It does
        // not touch dosageText or dosage_value, so the row's display text stays as it was before
        // the dialog opened.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                sendModels.get(position).setMeasure_type(oldMeasureType);
                sendModels.get(position).setDosage(oldDosage);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // dismiss, unlike cancel, does not trigger the cancel listener, so the type and dosage
        // already written to the model are kept.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // dosageText keeps this medicine's previous text if the rule never fired a change
                // in this dialog. The send check only rejects an empty dosage_value.
                sendModels.get(position).setDosage_value(dosageText);
                medicineAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the gallery for images only, choosing 1 to 100 files, compressed and with no camera or
     * cropping. The current selectedMedia is preselected. The result arrives in onActivityResult
     * under CHOOSE_REQUEST.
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
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Only hours and minutes are shown. The chosen time is stored in the given slot as "HH:mm".
     */
    private void showTimePicker(final int position,final int timeListPosition) {

        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date1 = sdf.format(date);
                // In the pattern "yyyy-MM-dd HH:mm:ss", characters 11 to 15 are the hour and
                // minute. For example, a chosen time of 14:30 stores "14:30".
                String subTime = date1.substring(11, 16);
                sendModels.get(position).getTime_json().set(timeListPosition,subTime);
                medicineAdapter.notifyDataSetChanged();
            }
        });
        builder.setType(new boolean[]{false, false, false, true, true, false});
        builder.setSubmitColor(getResources().getColor(R.color.main_green_color));//确定按钮文字颜色
        builder.setCancelColor(getResources().getColor(R.color.color_999999));//取消按钮文字颜色

        TimePickerView pvTime = builder.build();
        pvTime.setDate(Calendar.getInstance());

        pvTime.show();
    }

    /**
     * The order matters. The intent extras must be read before initView and setupRecyclerViews,
     * because both check isTryAgain and previousRecord. The batch request starts first so that a
     * batch may already exist by the time the user sends.
     */
    @Override
    protected void initData() {
        super.initData();
        daoManager = DAOManager.getInstance(this);
        requestBatchIfNeeded();
        // "data" holds the earlier record as a Parcelable, and "is_try_again" defaults to false,
        // which gives one blank row.
        previousRecord = getIntent().getParcelableExtra("data");
        isTryAgain = getIntent().getBooleanExtra("is_try_again", false);
        // 初始化UI
        initView();
        loadMedicineNotice();
        setupRecyclerViews();
        loadTimeList();
        // The date defaults to today, and tapping the row opens the date picker.
        tv_date.setText(DateUtils2.getCurrentDate());
        relative_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * Hides the keyboard so it does not cover the picker. Only year, month and day are shown,
     * limited to the start and end Calendars that DateUtils2.getDateRange returns. The pick is
     * stored as yyyy-MM-dd.
     */
    private void showDatePicker(){
        hideKeyboard();
        com.bigkoo.pickerview.builder.TimePickerUpBuilder timePickerView = new com.bigkoo.pickerview.builder.TimePickerUpBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String subTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                tv_date.setText(subTime);
            }
        });
        timePickerView.setType(new boolean[]{true, true, true, false, false, false});
        timePickerView.setCancelColor(getResources().getColor(R.color.gray));//取消按钮文字颜色
        timePickerView.setSubmitColor(getResources().getColor(R.color.main_green_color));//确定按钮文字颜色
        timePickerView.setRangeDate((Calendar) DateUtils2.getDateRange().get("start"), (Calendar) DateUtils2.getDateRange().get("end"));
        TimePickerUpView pvTime = timePickerView.build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView can return null before the window has a decor view, and then there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK, so both photo cases run only on a successful
        // result.
        if (resultCode == -1) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    imageAdapter.setMediaList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    scrollview.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT));
                    scrollview.computeScroll();
                    // The first pick can also trigger the batch request, covering the case where
                    // the initData request did not produce a batch.
                    requestBatchIfNeeded();
                    break;
                case 1012:
                    // The preview returns its edited list, for example with photos removed. Its
                    // entries are copied into the existing selectedMedia rather than replacing the
                    // reference.
                    List<LocalMedia> selectedListSrc = (List<LocalMedia>) data.getSerializableExtra("previewSelectList");
                    selectedMedia.clear();
                    selectedMedia.addAll(selectedListSrc);
                    imageAdapter.setMediaList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    scrollview.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT));
                    scrollview.computeScroll();
                    break;
            }
        }
        // The signature screen returns a file path under "path". The path is stored before
        // decoding, but signed becomes true only when the file decodes, and the decoded bitmap is
        // shown as a preview.
        if (requestCode == 100 && resultCode == RESULT_OK) {


            signaturePath = data.getStringExtra("path");
            Bitmap bitmap = BitmapFactory.decodeFile(signaturePath);
            if (bitmap != null) {
                ivShow.setImageBitmap(bitmap);
                signed=true;
            }
        }
    }

    /**
     * Opens the signature screen, asking for PNG output with no cropping. The result comes back
     * under request code 100.
     */
    public void openSignature() {
        Intent intent = new Intent(this, PaintActivity.class);
        intent.putExtra("crop", false);
        intent.putExtra("format", "PNG");
        startActivityForResult(intent, 100);
    }

    /**
     * ButterKnife routes the five bound views to this one handler.
     */
    @OnClick({R.id.iv_take_photo, R.id.rl_add_medicine,
            R.id.rl_hint_medicine,R.id.sign_rl,R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rl_add_medicine:
                // Passes the current row count, the index just past the last row.
                medicineAdapter.addItem(sendModels.size());
                break;
            case R.id.iv_take_photo:
                openPictureSelector();
                break;
            case R.id.sign_rl:
                openSignature();
                break;
            case R.id.rl_hint_medicine:
                // Shows whatever notice text has loaded, which is null if the notice request has
                // not succeeded yet.
                MedicineNoticeDialog.Builder builder=new MedicineNoticeDialog.Builder(activity);
                builder.setMessage(medicineNotice);
                builder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
                break;
            // The checks run in this order, and the first failure stops the send: every name must
            // be non-blank, every row must have dosage text, the form must be signed, and the
            // agreement must be checked. An unchecked agreement returns with no message. For
            // example, two rows with a blank second name show the name toast, and nothing is
            // queued or posted.
            case R.id.tv_send:
                for(MedicineSendModel model:sendModels){
                    if(StringUtils2.isBlank(model.getMedicine_name())){
                        showToast(R.string.text_medicine_input_name);
                        return;
                    }
                }
                for(MedicineSendModel model:sendModels){
                    if(TextUtils.isEmpty(model.getDosage_value())){
                        showToast(R.string.text_medicine_input_count);
                        return;
                    }
                }
                if(!signed){
                    showToast(getResources().getString(R.string.please_sign));
                    return;
                }
                if(!check_agree.isChecked()){
                    return;
                }
                // Photos are queued only when some are picked and a batch exists. The request is
                // posted whether or not that happens.
                if (selectedMedia.size() > 0 && photoBatch != null) {
                    savePhotoUploads();
                }
                submitRequest();
                break;
        }
    }

    /**
     * 若是’在试一次‘，则显示之前的数据
     */
    protected ArrayList<MedicineSendModel> buildSendModels() {

        // Returns a new list. With try-again data, it has one row per earlier request; otherwise
        // it has one blank row with a single empty time slot and today's date. A try-again intent
        // with no record also falls through to the blank row.
        ArrayList<MedicineSendModel> sendModels = new ArrayList<>();
        if (isTryAgain) {
            if (previousRecord != null) {
                List<NewMedicineRecord.DataListBean.RequestsBean> requests = previousRecord.getRequests();
                for (NewMedicineRecord.DataListBean.RequestsBean bean : requests) {
                    MedicineSendModel model = new MedicineSendModel();
                    model.setMedicine_name(bean.getMedicine_name());
                    // The earlier dosage is turned into text without the zero trimming that the
                    // dosage dialog applies, followed by the unit label for the earlier measure
                    // type.
                    if (bean.getMeasure_type() == 0) {
                        dosageText=String.valueOf(bean.getDosage()) + getResources().getString(R.string.txt_medicine_ml);
                    } else if (bean.getMeasure_type() == 1) {
                        dosageText=String.valueOf(bean.getDosage()) + getResources().getString(R.string.txt_medicine_oz);
                    } else if (bean.getMeasure_type() == 2) {
                        dosageText=String.valueOf(bean.getDosage()) + getResources().getString(R.string.txt_medicine_tablet);
                    }else if (bean.getMeasure_type() == 3) {
                        dosageText=String.valueOf(bean.getDosage()) + getResources().getString(R.string.txt_medicine_sachet);
                    }else if (bean.getMeasure_type() == 4) {
                        dosageText=String.valueOf(bean.getDosage()) + getResources().getString(R.string.txt_medicine_drop);
                    }else if (bean.getMeasure_type() == 5) {
                        dosageText=String.valueOf(bean.getDosage()) + getResources().getString(R.string.txt_medicine_piece);
                    }
                    // dosageText is a field shared with the dosage dialog. Each previous request
                    // overwrites it, and if a request has a measure type outside 0 to 5 it keeps
                    // the text from the one before. After this loop the field still holds the last
                    // request's text until a dosage dialog opens.
                    model.setDosage_value(dosageText);
                    model.setDosage(bean.getDosage());
                    model.setMeasure_type(bean.getMeasure_type());
                    model.setMedicine_type(bean.getMedicine_type());
                    // Restores the times count from the earlier total_times, together with the
                    // earlier time_json slots.
                    model.setTimes(bean.getTotal_times());
                    model.setRemaining_medicine_disposal(bean.getRemaining_medicine_disposal());
                    model.setTime_json(bean.getTime_json());
                    sendModels.add(model);
                }
                return sendModels;
            }
        }
        int count = 1;
        for (int i = 0; i < count; i++) {
            MedicineSendModel model = new MedicineSendModel();
            // The empty name means the send check refuses this row until the user types one.
            model.setMedicine_name("");
            ArrayList<String> time = new ArrayList<>();
            // One empty slot matches the single time the new row starts with, so showTimeOptions
            // has a slot 0 to write into.
            time.add("");
            model.setTime_json(time);
            model.setMedication_batch_date(DateUtils2.getCurrentDate());
            sendModels.add(model);
        }
        return sendModels;
    }
}
