/*
 * Screen for logging a toilet event for the children in its list: diaper, potty or accident with
 * ticked sub-options, a time, an optional repeat interval, notes and photos, posted as JSON to the
 * infant tracking activity endpoint. Photos from the camera or a picker are downscaled and rotated
 * on arrival, then kept in two index-aligned lists, one feeding the grid and one feeding the
 * upload. A photo batch id comes from the server through requestBatchId, which runs at start for a
 * new record and again when a photo arrives while none is held. confirmAdd either posts at once or
 * waits for that id through savePhotosOnBatchId, and requestBatchId's callback resumes the save.
 * Photo rows go to the local database and then to NewRecordUploadService, and the screen closes
 * there when photos exist, or after the post when none do.
 */
package com.zenvetia.diibear.module.daily;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.daily.InfantRespanse;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.daily.Photo;
import com.zenvetia.diibear.model.daily.Student;
import com.zenvetia.diibear.model.daily.UploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.daily.adapter.ChildListAdapter;
import com.zenvetia.diibear.module.daily.adapter.PhotoListAdapter;
import com.zenvetia.diibear.module.daily.dialog.CustomDialog;
import com.zenvetia.diibear.module.daily.dialog.DailyAddEvent;
import com.zenvetia.diibear.module.daily.dialog.NewRecordUploadService;
import com.zenvetia.diibear.module.infant.PreviewPhotoActivity;
import com.zenvetia.diibear.module.message.ImagesActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ToiletActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @BindView(R.id.rb_diaper)
    AppCompatRadioButton rbDiaper;
    @BindView(R.id.iv_time_change)
    ImageView mTimeToiletChange;
    @BindView(R.id.rb_potty)
    AppCompatRadioButton rbPotty;
    @BindView(R.id.rb_accident)
    AppCompatRadioButton rbAccident;
    /**
     * Its checked button sets toiletType and decides which of the three option layouts is visible,
     * through bindTypeOptions and switchTypeLayout.
     */
    @BindView(R.id.rg_toilet_type_option)
    RadioGroup rgToiletTypeOption;
    /**
     * Declared as LinearLayout because each option group holds checkboxes, so several sub-options
     * can be ticked at once.
     */
    @BindView(R.id.rg_diaper_type)
    LinearLayout rgDiaper;
    @BindView(R.id.rg_potty_type)
    LinearLayout rgPotty;
    @BindView(R.id.rg_accident_type)
    LinearLayout rgAccident;
    @BindView(R.id.iv_photo)
    ImageView takePhoto;
    @BindView(R.id.grid_photo_viewer)
    GridView mGridView;
    @BindView(R.id.btn_study_add_activity)
    Button btAddStudent;
    @BindView(R.id.iv_child_select)
    ImageView mChildSelect;
    @BindView(R.id.et_toilet_record)
    EditText etToiletRecord;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rv_child_list)
    RecyclerView rvChildList;
    /**
     * Path of the latest photo, set before the camera starts or from the picker result; saved in
     * onSaveInstanceState so the camera result can still find the file after the activity is
     * recreated.
     */
    private String photoFilePath;
    /**
     * Sent as active_time. initCurrentTime sets it as year-month-day hour:minute:second without
     * zero padding; showTimePicker replaces it with the calendar's year followed by the picker's
     * padded "-MM-dd HH:mm:ss".
     */
    private String activeTime;
    @BindView(R.id.select_bm_diaper)
    AppCompatCheckBox selectBmDiaper;
    @BindView(R.id.select_wet_diaper)
    AppCompatCheckBox selectWetDiaper;
    @BindView(R.id.select_dry_diaper)
    AppCompatCheckBox selectDryDiaper;
    @BindView(R.id.select_pee_potty)
    AppCompatCheckBox selectPeePotty;
    @BindView(R.id.select_bm_potty)
    AppCompatCheckBox selectBmPotty;
    @BindView(R.id.select_accident_potty)
    AppCompatCheckBox selectAccidentPotty;
    @BindView(R.id.select_pee_accident)
    AppCompatCheckBox selectPeeAccident;
    @BindView(R.id.select_bm_accident)
    AppCompatCheckBox selectBmAccident;
    @BindView(R.id.tv_time_toilet)
    TextView mTimeToilet;
    @BindView(R.id.rela_end_time)
    RelativeLayout rela_end_time;
    @BindView(R.id.rel_interval)
    RelativeLayout rel_interval;
    @BindView(R.id.tv_hour)
    TextView tv_hour;
    /**
     * 0 diaper, 1 potty, 2 accident; sent as potty_type and used to pick which checkboxes
     * submitToiletRecord reads. Stays 0 until a radio button is checked.
     */
    private int toiletType;
    /**
     * Next time as "HH:mm", null until an interval has been set.
     */
    private String nextTime;
    /**
     * Interval with an "h" suffix, e.g. "1.5h"; showTimePicker strips the suffix to get the number
     * back. Null until the interval popup first opens.
     */
    private String interval;
    /**
     * Text for tv_hour, rebuilt whenever the interval or time changes but shown only when the
     * popup's OK is pressed or a new time is picked.
     */
    private String intervalDisplay;
    /**
     * Request code for the camera intent; onActivityResult matches on it.
     */
    protected final static int CAMERA_REQUEST_CODE = 3;
    /**
     * Same value as the request code passed to openActivity for the picker in showPhotoDialog, so
     * the picker result lands in this branch.
     */
    private final static int SELECT_PHOTO = 4;
    private String photoName;
    private ArrayList<Student> students = new ArrayList<Student>();
    private ChildListAdapter childAdapter = new ChildListAdapter(students);
    /**
     * Inserted into the delete URL built in deleteRecord.
     */
    private int recordId = -1;
    /**
     * Read from the infant_update extra; chooses confirmUpdate over confirmAdd and skips the time,
     * batch and child setup in initData.
     */
    private boolean isUpdate = false;
    /**
     * Created with the activity, so initCurrentTime and the year written by showTimePicker reflect
     * the moment the screen opened, not the picker's date.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * photos feeds the grid and uploadPhotos feeds saving; addPhoto appends to both together and
     * ToiletHandler reads both at the same position.
     */
    private ArrayList<Photo> photos = new ArrayList<Photo>();
    private PhotoListAdapter photoAdapter;
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<UploadPhoto>();
    private Photo currentPhoto;
    private UploadPhoto currentUploadPhoto;
    /**
     * -1 until requestBatchId's response stores an id; the code treats only values above 0 as a
     * usable batch.
     */
    private long batchId = -1;
    /**
     * Set by confirmAdd when photos exist but no batch id has come back; requestBatchId's
     * onSuccess clears it and then saves the photos and posts the record.
     */
    private boolean savePhotosOnBatchId = false;
    ArrayList<UploadPhoto> photosToUpload = new ArrayList<UploadPhoto>();
    /**
     * Rows built in savePhotoRecords, written to the database and passed to
     * NewRecordUploadService.
     */
    private ArrayList<RecordUploadPhoto> recordPhotos = new ArrayList<RecordUploadPhoto>();

    //上传的照片
    private void savePhotoRecords() {
        // Works in three stages. onPreExecute runs on the main thread: it stamps batchId on every
        // UploadPhoto and builds one RecordUploadPhoto per photo. doInBackground inserts those
        // rows into the local database, and onPostExecute starts the upload service, which also
        // closes the screen. The rows are written before the service starts.
        AsyncTask<Void, Void, Void> savePhotoTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                for (UploadPhoto mPhotoRecord : uploadPhotos) {
                    mPhotoRecord.setBatchId(batchId);
                    // A photo with no students of its own is given the activity's students list
                    // itself, not a copy.
                    if (mPhotoRecord.getStudents() == null || mPhotoRecord.getStudents().size() == 0)
                        mPhotoRecord.setStudents(students);
                }

                for (UploadPhoto mPhoto : uploadPhotos) {
                    // Each row carries center tag 3, a fresh UUID, the current child's id and the
                    // photo's batch id and path; GlobalState.currentChild must be non-null at this
                    // point.
                    RecordUploadPhoto mRecordPhoto = new RecordUploadPhoto();
                    mRecordPhoto.setCenter_tag_id(3);
                    mRecordPhoto.setUuid(UUID.randomUUID().toString());
                    mRecordPhoto.setStudents(GlobalState.currentChild.getId());
                    mRecordPhoto.setUpload_type("others");
                    mRecordPhoto.setBatchId(mPhoto.getBatchId());
                    mRecordPhoto.setPhotoUri(mPhoto.getPhotoUri());
                    recordPhotos.add(mRecordPhoto);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Only photos whose upload flag is set go into photosToUpload.
                for (UploadPhoto mPhoto : uploadPhotos) {
                    if (mPhoto.isneedUpload())
                        photosToUpload.add(mPhoto);
                }


                DAOManager.getInstance(ToiletActivity.this).insertRecordPhotoUpload(recordPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }
        };
        savePhotoTask.execute(null, null, null);
    }


    /**
     * Routes every radio change to switchTypeLayout so toiletType and the visible option layout
     * stay in step.
     */
    private void bindTypeOptions() {
        rgToiletTypeOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switchTypeLayout(checkedId);
            }
        });
    }

    /**
     * Each wheel selection recomputes interval, nextTime and intervalDisplay from the time now
     * shown in mTimeToilet; tv_hour changes only when the popup's OK is pressed. E.g. a shown time
     * ending 09:45 with 1.5 selected gives interval "1.5h" and nextTime "11:15".
     */
    private void setupWheelView(final com.contrarywind.view.WheelView wheelView, final List<Double> intervals) {
        wheelView.setAdapter(new ArrayWheelAdapter<Double>(intervals));

        wheelView.setOnItemSelectedListener(new com.contrarywind.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                try{
                    String end_time = mTimeToilet.getText().toString();
                    String time = computeNextTime(end_time, intervals.get(index));

                    interval = intervals.get(index) + "h";
                    // Keeps only the text after the last space of "MM-dd HH:mm", i.e. "HH:mm".
                    nextTime = time.substring(time.lastIndexOf(" ") + 1);
                    intervalDisplay = intervals.get(index) + "h" + "       ("+ getResources().getString(R.string.str_next) + ": " + nextTime + ")";
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a bottom popup holding the interval wheel and dims the activity window to alpha 0.7
     * while it is open; dismissing it by any route restores alpha 1. Cancel leaves tv_hour
     * unchanged, OK copies intervalDisplay into it.
     */
    private void showIntervalPopup(View anchorView) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_upgradepop, null);

        final PopupWindow pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        pop.setTouchable(true);
        // Returning false lets each touch go on to the popup's normal handling.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_list));

        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Fixed height in pixels.
        pop.setHeight(600);
        pop.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_determine = (TextView) contentView.findViewById(R.id.tv_determine);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_hour.setText(intervalDisplay);
                pop.dismiss();
            }
        });

        // Defaults to 0.5 h on the first open, so OK without scrolling still shows a
        // value.
        if (interval == null)
            initDefaultInterval();
        // The wheel is rebuilt on each open from contentView, and its first item is 0.5, matching
        // the default set just above.
        setupIntervalWheel(contentView);
    }

    /**
     * Bottom-anchored, full-width dialog with three actions; every tap, including cancel, which
     * matches no case, ends in dialog.cancel().
     */
    private void showPhotoDialog() {
        final View mPhotoDialogLayout = LayoutInflater.from(this).inflate(R.layout.popup_take_photo, (ViewGroup) null);
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogStyle);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.setContentView(mPhotoDialogLayout);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_take_photo:
                        takePhotoWithCamera();
                        break;

                    case R.id.tv_select_photo:
                        // Request code 4 equals SELECT_PHOTO, so the picker's result arrives in
                        // that branch of onActivityResult.
                        openActivity(ImagesActivity.class, null, true, 4, false);

                        break;
                }
                dialog.cancel();
            }
        };

        TextView camera = (TextView) mPhotoDialogLayout.findViewById(R.id.tv_take_photo);
        TextView photo = (TextView) mPhotoDialogLayout.findViewById(R.id.tv_select_photo);
        TextView cancel = (TextView) mPhotoDialogLayout.findViewById(R.id.tv_cancel);
        camera.setOnClickListener(listener);
        photo.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * On selection, formats the date as "yyyy-MM-dd HH:mm:ss" and shows characters 5 to 15, i.e.
     * "MM-dd HH:mm". If an interval is already set, it recomputes the next time and updates
     * tv_hour at once, without reopening the popup.
     */
    private void showTimePicker() {
        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf1.format(date);
                mTimeToilet.setText(time.substring(5, 16));
                if (interval != null) {
                    try {
                        // interval is stored as e.g. "1.5h"; dropping the "h" gives 1.5 for
                        // computeNextTime.
                        String next = computeNextTime(mTimeToilet.getText().toString(), Double.valueOf(interval.replace("h", "")));
                        nextTime = next.substring(next.lastIndexOf(" ") + 1);
                        intervalDisplay = interval + "       ("+ getResources().getString(R.string.str_next) + ": " + nextTime + ")";
                        tv_hour.setText(intervalDisplay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StringBuffer strBuffer = new StringBuffer();
                // time.substring(4) starts at the dash after the year, so the result is the
                // calendar's year followed by "-MM-dd HH:mm:ss" from the picker.
                activeTime = strBuffer.append(String.valueOf(calendar.get(calendar.YEAR))).append(time.substring(4)).toString();
            }
        });


        Calendar selectedDate = Calendar.getInstance();
        // Flags are in year, month, day, hour, minute, second order, so the year and seconds
        // columns are hidden.
        boolean[] type = new boolean[]{false, true, true, true, true, false};
        pvTime.setType(type);
        pvTime.setSubmitColor(getResources().getColor(R.color.main_green_color));
        pvTime.setCancelColor(getResources().getColor(R.color.main_green_color));
        //时间选择器
        TimePickerView pvTime1 = pvTime.build();
        // The picker opens on the current time each time, not on the value shown in mTimeToilet.
        pvTime1.setDate(selectedDate);
        pvTime1.show();
    }

    // potty_type: 0 diaper, 1 potty, 2 accident
    private void switchTypeLayout(@IdRes int checkedId) {
        // Other layouts are hidden with INVISIBLE, so they keep their space, and their checkboxes
        // keep their state; submitToiletRecord reads only the boxes for the current toiletType.
        // The visibility swap is skipped when the chosen layout is already visible.
        switch (checkedId) {
            case R.id.rb_diaper:
                toiletType = 0;
                if (rgDiaper.getVisibility() != View.VISIBLE) {
                    rgDiaper.setVisibility(View.VISIBLE);
                    rgAccident.setVisibility(View.INVISIBLE);
                    rgPotty.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rb_potty:
                toiletType = 1;
                if (rgPotty.getVisibility() != View.VISIBLE) {
                    rgPotty.setVisibility(View.VISIBLE);
                    rgAccident.setVisibility(View.INVISIBLE);
                    rgDiaper.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rb_accident:
                toiletType = 2;
                if (rgAccident.getVisibility() != View.VISIBLE) {
                    rgAccident.setVisibility(View.VISIBLE);
                    rgDiaper.setVisibility(View.INVISIBLE);
                    rgPotty.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    @OnClick({R.id.btn_study_add_activity, R.id.iv_photo, R.id.end_time, R.id.rel_interval})
    void click(View v) {
        // The add button asks for update or add confirmation depending on isUpdate; R.id.end_time
        // opens the time picker.
        switch (v.getId()) {
            case R.id.btn_study_add_activity:
                if (isUpdate)
                    confirmUpdate();
                else
                    confirmAdd();
                break;
            case R.id.iv_photo:
                showPhotoDialog();
                break;
            case R.id.end_time:
                showTimePicker();
                break;
            case R.id.rel_interval:
                showIntervalPopup(v);
                break;
        }
    }

    /**
     * Parses "MM-dd HH:mm", adds the interval in milliseconds and formats back with the same
     * pattern. 1.5 h is 5,400,000 ms, so 09:45 becomes 11:15, while 23:45 plus 0.5 h moves to the
     * next day at 00:15. With no year in the pattern, SimpleDateFormat uses 1970, so day rollover
     * follows that year's calendar. Throws ParseException when startTime does not match.
     */
    private String computeNextTime(String startTime, Double interval) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        // The cast drops fractions of a millisecond; every wheel value is a multiple of 0.5 h, so
        // nothing is lost for them.
        long addition = (long) (interval * 60 * 60 * 1000);
        final long next = formatter.parse(startTime).getTime() + addition;
        final String nextTime = formatter.format(new Date(next));
        return nextTime;
    }

    /**
     * On OK, only the photo step runs, and only when a batch id and at least one photo exist;
     * savePhotoRecords ends in startUploadService, which closes the screen. Without photos, OK
     * just closes the dialog.
     */
    private void confirmUpdate() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_update);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onSaveFinished();
                if (batchId > 0 && uploadPhotos.size() > 0){
                    savePhotoRecords();
                }
            }
        });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void onSaveFinished() {
    }

    /**
     * Appends an UploadPhoto with a fresh UUID and the upload flag set, plus a Photo that uses the
     * same path as both image and thumbnail, then refreshes the grid. The two lists must grow
     * together because ToiletHandler reads both at one position.
     */
    private void addPhoto(String photoPath, String photoName) {
        UploadPhoto mPhoto = new UploadPhoto();
        mPhoto.setPhotoName(photoName);
        mPhoto.setPhotoUri(photoPath);
        UUID uuid = UUID.randomUUID();
        mPhoto.setUuid(uuid.toString());
        mPhoto.setIsneedUpload(true);
        uploadPhotos.add(mPhoto);
        if (mPhoto.isneedUpload()) {
            Photo photo = new Photo();
            photo.setPhoto(mPhoto.getPhotoUri());
            photo.setThumb(mPhoto.getPhotoUri());
            photos.add(photo);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Hands recordPhotos to NewRecordUploadService as a parcelable list, then closes the activity;
     * saves that include photos leave the screen here.
     */
    private void startUploadService() {
        Intent intent = new Intent(context, NewRecordUploadService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", recordPhotos);
        context.startService(intent);
        finish();
    }

    /**
     * Eight choices from 0.5 to 4.0 hours in steps of 0.5; non-cyclic, so the wheel stops at both
     * ends instead of wrapping.
     */
    private void setupIntervalWheel(View view) {
        final List<Double> ds = new ArrayList<>();
        ds.add(0.5);
        ds.add(1.0);
        ds.add(1.5);
        ds.add(2.0);
        ds.add(2.5);
        ds.add(3.0);
        ds.add(3.5);
        ds.add(4.0);
        com.contrarywind.view.WheelView podometerWheelView = (com.contrarywind.view.WheelView) view.findViewById(R.id.wheelView);
        podometerWheelView.setCyclic(false);
        setupWheelView(podometerWheelView, ds);
    }

    /**
     * OK leads to one of three outcomes. With a batch id, photos are saved and the record is
     * posted. With no id but with photos, both wait for requestBatchId. With neither, the record
     * is posted carrying the current non-positive batchId.
     */
    private void confirmAdd() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_add);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ensureBatchId may fire an async request. If no batch id has come back yet, the
                // photos are saved and the record sent when it arrives.
                ensureBatchId();
                // Reads batchId right after ensureBatchId; if the id has not arrived yet, the next
                // branch defers.
                if (batchId > 0)
                    savePhotoRecords();
                else if (uploadPhotos.size() > 0) {
                    savePhotosOnBatchId = true;
                    return;
                }
                // This runs whether or not there are photos. Its onFinish closes the screen only
                // when no photos were added. Otherwise startUploadService closes it after the
                // photos are stored.
                submitToiletRecord();
            }
        });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Builds the JSON body from the form and posts it. Sub-type codes are shared across types: 1
     * is BM in all three, 3 is pee for potty and accident, 0 wet and 2 dry only for diaper, 4
     * accident only for potty. E.g. potty with pee and BM ticked gives potty_type 1 and
     * potty_type_sub [3, 1].
     */
    private void submitToiletRecord() {
        String toiletRemark = String.valueOf(etToiletRecord.getText());
        if (toiletRemark == null)
            toiletRemark = " ";
        JsonArray students_id = new JsonArray();
        // Only the ids are sent; the list holds whatever updateStudentList last set, which in
        // new-record mode is the current child.
        for (Student student : students) {
            students_id.add(student.getStudentId());
        }
        JsonArray sub_type = new JsonArray();
        switch (toiletType) {
            case 0:
                if (selectWetDiaper.isChecked())
                    sub_type.add(0);
                if (selectBmDiaper.isChecked())
                    sub_type.add(1);
                if (selectDryDiaper.isChecked())
                    sub_type.add(2);//无使用 2
                break;
            case 1:
                if (selectPeePotty.isChecked())
                    sub_type.add(3);
                if (selectBmPotty.isChecked())
                    sub_type.add(1);
                if(selectAccidentPotty.isChecked())
                    sub_type.add(4);//意外
                break;
            case 2:
                if (selectPeeAccident.isChecked())
                    sub_type.add(3);
                if (selectBmAccident.isChecked())
                    sub_type.add(1);
                break;
        }
        JsonObject requestBody = new JsonObject();
        // activity_type is sent as the string "2", while potty_type is sent as a number.
        requestBody.addProperty("activity_type", String.valueOf(2));
        requestBody.add("students", students_id);
        requestBody.addProperty("notes", toiletRemark);
        requestBody.addProperty("active_time", activeTime);
        requestBody.addProperty("potty_type", toiletType);
        requestBody.add("potty_type_sub", sub_type);
        // Sent as it stands, so it is -1 when no batch id has been stored.
        requestBody.addProperty("photobatch", batchId);
        // Gson writes a null String as JSON null, so interval and next_time are null until the
        // interval popup has been opened or an interval set.
        requestBody.addProperty("interval", interval);
        requestBody.addProperty("next_time", nextTime);

        HttpClient.postJson(AppDirs.serverUrl + "/api/infanttracking/activity/", requestBody, this, new HttpClient.ResponseCallback<InfantRespanse.ToiletResp>() {
            @Override
            public InfantRespanse.ToiletResp parseResponse(String body) {
                return JsonUtils.fromJson(body, InfantRespanse.ToiletResp.class);
            }

            @Override
            public void onSuccess(InfantRespanse.ToiletResp response) {
            }

            @Override
            public void onFinish() {
                hideLoading();
                int pendingCount = uploadPhotos.size();
                if(pendingCount == 0){
                    postEvent(new DailyAddEvent());
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg, String errors) {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }
        });
    }
    /**
     * Requests a batch only while none is held. The return value of requestBatchId is not used
     * here; the id reaches batchId through its onSuccess.
     */
    private void ensureBatchId() {
        if (batchId <= 0)
            requestBatchId();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Receives grid messages from PhotoListAdapter, with msg.obj holding the Integer position. The
     * WeakReference keeps a pending message from holding the activity alive.
     */
    static class ToiletHandler extends Handler {
        private WeakReference<ToiletActivity> activityRef;

        ToiletHandler(ToiletActivity activity) {
            activityRef = new WeakReference<ToiletActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToiletActivity activity = activityRef.get();
            // currentPhoto and currentUploadPhoto are set for every message before the switch.
            // Only MSG_PREVIEW acts further, opening PreviewPhotoActivity with all photo paths and
            // the tapped index.
            int position = (Integer) msg.obj;
            activity.currentPhoto = activity.photos.get(position);
            activity.currentUploadPhoto = activity.uploadPhotos.get(position);

            switch (msg.what) {
                case PhotoListAdapter.MSG_PREVIEW:
                    ArrayList<String> photoList = new ArrayList<String>();

                    for (UploadPhoto mUploadPhoto : activity.uploadPhotos) {
                        photoList.add(mUploadPhoto.getPhotoUri());
                    }

                    Intent preview = new Intent(activity, PreviewPhotoActivity.class);
                    preview.putStringArrayListExtra("extraPhotoList", photoList);
                    preview.putExtra("extraSelectPosition", position);
                    activity.startActivity(preview);
                    break;
            }
        }
    }
    /**
     * Results other than RESULT_OK are dropped. Both branches compress the file, add it to the
     * lists, start a batch request if none is held and make the grid visible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//页面传值，显示界面
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // photoFilePath was set before launching the camera and is kept across a
                // recreation.
                File mFile = new File(photoFilePath);

                // When the file is missing, compression is skipped and photoName is not updated.
                if (mFile.exists()) {
                    photoName = mFile.getName();
                    compressPhoto(photoFilePath);
                }
                addPhoto(photoFilePath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
            case SELECT_PHOTO:
                // The picker returns the chosen file path in the imagePath extra.
                photoFilePath = (String) data.getCharSequenceExtra("imagePath");
                photoName = FileUtils.getFileName(photoFilePath);
                compressPhoto(photoFilePath);
                addPhoto(photoFilePath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera's target path is saved here, not the photo lists.
        outState.putString("photoFilePath", photoFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoFilePath = savedInstanceState.getString("photoFilePath");
    }

    /**
     * Does nothing when external storage is not mounted. The file name embeds the current time in
     * milliseconds, e.g. Diibear<millis>.jpg under AppDirs.imagesDir, and the path is stored in
     * photoFilePath before the camera starts so onActivityResult can find it.
     */
    private void takePhotoWithCamera() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            return;
        }

        File mImagesDir = new File(AppDirs.imagesDir);
        if (!mImagesDir.exists())
            mImagesDir.mkdirs();
        photoFilePath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpg";
        Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri mUri = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            mUri = FileProvider.getUriForFile(ToiletActivity.this, "com.zenvetia.diibear.agape.avatar.provider", new File(photoFilePath));
        }else{
            mUri = Uri.fromFile(new File(photoFilePath));
        }

        mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(mCameraIntent, CAMERA_REQUEST_CODE);
    }
    /**
     * Called from DeleteConfirmListener after its dialog closes. Requests the delete URL for
     * recordId, and onComplete, whatever isSuccess is, sets result code 1 with is_need_to_refresh
     * true and finishes. The body is ignored: parseResponse returns null and the other overrides
     * only delegate to super.
     */
    final void deleteRecord() {
        HttpClient.requestWithParams(new StringBuffer().append(AppDirs.serverUrl).append("/api/infanttracking/activity/").append(this.recordId).append("/delete/").toString(), null, new HttpClient.ResponseCallback<Object>() {
            @Override
            public boolean isEnabled() {
                return super.isEnabled();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String message, String fullOutput) {
                super.onFailure(statusCode, message, fullOutput);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete(boolean isSuccess) {
                super.onComplete(isSuccess);
                Intent it = new Intent();
                it.putExtra("is_need_to_refresh", true);
                ToiletActivity.this.setResult(1, it);
                ToiletActivity.this.finish();
            }

            @Override
            public Object parseResponse(String body) {
                return null;
            }

            @Override
            public void onSuccess(Object response) {
            }
        });
    }
    /**
     * Asks the server for a new photo batch. onSuccess stores the id; if confirmAdd deferred, it
     * clears the flag first so the save runs only once, then saves the photos and posts the
     * record. The value returned is batchId as it stands when this method returns, not the
     * response's id.
     */
    private long requestBatchId() {
        final StringBuffer buff = new StringBuffer();
        buff.append(AppDirs.serverUrl).append("/api/photobatch/");
        HttpClient.request(buff.toString(), this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {

            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String body) {
                return JsonUtils.fromJson(body, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp response) {
                batchId = response.id;
                if (savePhotosOnBatchId && batchId > 0) {
                    savePhotosOnBatchId = false;
                    savePhotoRecords();
                    submitToiletRecord();
                }
            }
        });
        return batchId;
    }
    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes downsampled
     * pixels. Returns null when the file cannot be decoded; otherwise the bitmap is rotated to its
     * EXIF orientation and written at quality 70 using the original path.
     */
    public static File compressPhoto(String photoPath){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        // The sample size comes from FoodActivity.calculateSampleSize against a 480 by 800 target.
        options.inSampleSize = FoodActivity.calculateSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        final Bitmap WappedBitmap = BitmapFactory.decodeFile(photoPath, options);
        if (WappedBitmap == null) {
            return null;
        }
        Bitmap rotatedBitmap = ImageLoader.rotateBitmap(WappedBitmap, getImageRotation(photoPath));
        File compressedPhotoFile = ImageLoader.compressToFile(rotatedBitmap, photoPath, 70);
        return compressedPhotoFile;
    }
    /**
     * Maps EXIF orientation to degrees: 90, 180 or 270 for the matching rotate tags. Normal,
     * missing, mirrored or any other orientation gives 0, and so does a file that cannot be read.
     */
    public static int getImageRotation(String imagePath) {
        int rotation = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }
    /**
     * A null list leaves the current one alone. The old size is taken before clear() because it is
     * 0 afterwards, and removal and insertion are reported as ranges so the adapter stays in step
     * with students.
     */
    private void updateStudentList(ArrayList<Student> childList) {
        if (childList == null)
            return;
        int size = students.size();
        students.clear();
        childAdapter.notifyItemRangeRemoved(0, size);
        students.addAll(childList);
        childAdapter.notifyItemRangeInserted(0, students.size());
    }
    @Override
    protected void initData() {
        super.initData();
        rvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChildList.setAdapter(childAdapter);
        bindTypeOptions();
        setupPhotoGrid();

        Intent intent = this.getIntent();
        mTitleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isneedrefresh", false);
                setResult(1, intent);
                finish();
            }
        });
        isUpdate = intent.getBooleanExtra("infant_update", false);
        intent.getBooleanExtra("UPDATE_FROM_ALL", false);

        if (!isUpdate) {
            initCurrentTime();
            if (batchId < 0) {
                // requestBatchId returns batchId as it stands on return; the server's id is
                // written by its onSuccess.
                batchId = requestBatchId();
            }
            ArrayList<Student> nStudents = new ArrayList<>();
            Student student = new Student();
            // With no current child, the student list stays empty.
            if (GlobalState.currentChild != null) {
                student.setAvatar(GlobalState.currentChild.getAvatar());
                student.setStudentName(GlobalState.currentChild.getFullname());
                student.setStudentId(GlobalState.currentChild.getId());
                nStudents.add(student);
            }
            if (nStudents.size() > 0) {
                updateStudentList(nStudents);
            }
        }
    }
    /**
     * The adapter gets a ToiletHandler to send preview messages back to this activity; item clicks
     * are routed to onItemClick.
     */
    protected void setupPhotoGrid() {
        photoAdapter = new PhotoListAdapter(this, photos, new ToiletHandler(this));
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(this);
    }
    /**
     * Shows the creation time as "MM-dd HH:mm" with month, hour and minute zero-padded but the day
     * not: month 3, day 5 at 9:07 shows "03-5 09:07". activeTime gets year-month-day
     * hour:minute:second with no padding. The change icon's touch area is enlarged by 60 on each
     * side.
     */
    private void initCurrentTime(){
        UiUtils.expandTouchArea(mTimeToiletChange, 60, 60, 60, 60);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int month = calendar.get(Calendar.MONTH) + 1;

        StringBuffer strBuffer = new StringBuffer();
        String chour = String.valueOf(hour);
        String cmin = String.valueOf(min);
        String cmonth = String.valueOf(month);
        if(month-10<0){
            cmonth = cmonth.replace(cmonth, "0" + cmonth);
        }
        if(hour-10 <0)
            chour = chour.replace(chour, "0" + chour);
        if(min-10<0)
            cmin = cmin.replace(cmin, "0" + cmin);
        strBuffer.append(cmonth).append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ").append(chour).append(":").append(cmin);

        StringBuffer strBufferA = new StringBuffer();
        activeTime = String.valueOf(calendar.get(calendar.DAY_OF_YEAR)) + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + String.valueOf(calendar.get(Calendar.MINUTE)) + String.valueOf(calendar.get(Calendar.SECOND));
        activeTime = strBufferA.append(calendar.get(calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH) + 1).append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE)).append(":").append(calendar.get(Calendar.SECOND)).toString();

        mTimeToilet.setText(strBuffer.toString());
    }
    /**
     * Gives the same values the wheel gives for its first item, 0.5 h; from a shown 09:45,
     * nextTime is 10:15. If parsing fails, the three fields stay null.
     */
    private void initDefaultInterval(){
        try {
            String end_time = mTimeToilet.getText().toString();
            String time = computeNextTime(end_time, 0.5);
            interval = 0.5 + "h";
            nextTime = time.substring(time.lastIndexOf(" ") + 1);
            intervalDisplay = 0.5 + "h" + "       ("+ getResources().getString(R.string.str_next)  + ": " + nextTime + ")";
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_toilet;
    }
}
