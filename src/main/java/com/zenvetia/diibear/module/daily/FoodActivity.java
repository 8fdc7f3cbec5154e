/*
 * Records a feeding entry for one or more children and posts it as JSON to the infant-tracking
 * API, either creating a new activity or updating the one whose id forms the update URL. Radio
 * groups, the meal spinner, the food picker screen, the date picker and the interval wheel each
 * write a field; submitAdd and submitUpdate read those fields when the user confirms. Photos from
 * the camera or the gallery are scaled down, rotated upright and appended to two parallel lists,
 * one for the grid and one for upload. Photos need a server batch id. A new record asks for it at
 * startup, and a save made before it arrives is deferred through saveWhenBatchReady until
 * requestBatchId's success callback runs the upload and the submit. Photo upload records are
 * stored through DAOManager and handed to NewRecordUploadService, which is started just before the
 * screen closes.
 */
package com.zenvetia.diibear.module.daily;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.daily.FoodMealItem;
import com.zenvetia.diibear.model.daily.InfantRespanse;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.daily.Photo;
import com.zenvetia.diibear.model.daily.Student;
import com.zenvetia.diibear.model.daily.UploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.daily.adapter.ChildListAdapter;
import com.zenvetia.diibear.module.daily.adapter.DropDownAdapter;
import com.zenvetia.diibear.module.daily.adapter.PhotoListAdapter;
import com.zenvetia.diibear.module.daily.dialog.CustomDialog;
import com.zenvetia.diibear.module.daily.dialog.DailyAddEvent;
import com.zenvetia.diibear.module.daily.dialog.NewRecordUploadService;
import com.zenvetia.diibear.module.infant.PreviewPhotoActivity;
import com.zenvetia.diibear.module.message.ImagesActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.StringUtils2;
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

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also registered as the grid's item click listener in initPhotoGrid, but its onItemClick does
 * nothing; photo taps reach PhotoHandler through PhotoListAdapter instead.
 */
public class FoodActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.img_infant_food_choice_modify) ImageView iv_modify_time;
    @BindView(R.id.flow_food_choice_item) FlowLayout flowFoodChoiceItem;
    @BindView(R.id.spinner_infant_food_type) AppCompatSpinner spinnerInfantFoodType;
    @BindView(R.id.recyclerView) RecyclerView rvChildList;
    @BindView(R.id.gv_infant_photo) GridView mGridView;
    @BindView(R.id.text_infant_add) TextView textAdd;
    @BindView(R.id.tv_infant_food_date) TextView textInfantFoodDate;
    @BindView(R.id.text_infant_food_record) EditText textInfantFoodRecord;
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.rb_bottle) AppCompatRadioButton rb_bottle;
    @BindView(R.id.rb_food) AppCompatRadioButton rb_food;
    /**
     * Resource ids of the spinner labels, filled in initData; index 0 is a placeholder label, and
     * the listener in bindSpinnerListener maps positions to meal codes.
     */
    private List<Integer> mealTypeLabels = new ArrayList<>();
    private DropDownAdapter spinnerAdapter = new DropDownAdapter(mealTypeLabels);
    private ChildListAdapter childAdapter ;
    private ArrayList<Student> students = new ArrayList<>();
    /**
     * Food items chosen on AddFoodOptionActivity; their ids become the meal_items array, and the
     * list is sent back to that screen so it can show the current choice.
     */
    private ArrayList<FoodMealItem.ResultsBean> selectedFoods = new ArrayList<>();
    /**
     * Meal code sent as meal_type, set from the spinner position by bindSpinnerListener; stays 0
     * until the spinner reports a selection.
     */
    private int mealType = 0;
    /**
     * 0 when the food radio button is checked and 1 for bottle; it decides whether food_amount or
     * bottle_amount is sent.
     */
    private int amountType;
    /**
     * Portion code 0 to 3 from the rb_food_all, rb_food_most, rb_food_some and rb_food_none
     * buttons; sent only when amountType is 0.
     */
    private int foodAmount = 0;
    @BindView(R.id.rg_infant_food_option_type_container) RadioGroup rgInfantFoodOptionTypeContainer;
    @BindView(R.id.rg_infant_food_option_container) RadioGroup rgInfantFoodOptionContainer;
    /**
     * Used as the path segment of the update URL in submitUpdate; nothing in this class changes it
     * from -1.
     */
    private int activityId = -1;
    private boolean isUpdate = false;
    /**
     * Guards the pre-draw listener in initData so the spinner height is written to prefs only on
     * the first frame, not on every redraw.
     */
    private boolean preDrawDone = false;
    /**
     * Captured once when the activity is created; setCurrentTime and showDatePicker read the year
     * and the current time from it, so it is not refreshed on later calls.
     */
    Calendar calendar = Calendar.getInstance();
    @BindView(R.id.rb_food_all) AppCompatRadioButton rb_food_all;
    @BindView(R.id.rb_food_most) AppCompatRadioButton rb_food_most;
    @BindView(R.id.rb_food_some) AppCompatRadioButton rb_food_some;
    @BindView(R.id.rb_food_none) AppCompatRadioButton rb_food_none;
    @BindView(R.id.ll_bottle_input_area) LinearLayout llBottleInputArea;
    @BindView(R.id.edt_ounces) EditText edtOunces;
    @BindView(R.id.rel_interval) RelativeLayout rel_interval;
    @BindView(R.id.food_change_time) RelativeLayout chang_time;//切换时间按钮
    @BindView(R.id.tv_hour) TextView tv_hour;//选择定时时间tv
    private int infantStatus;
    /**
     * Interval in hours as text, e.g. "1.5", and the next feeding time as "HH:mm"; both stay null
     * until the interval popup is opened and are then sent as interval and next_time.
     */
    private String interval;
    private String nextTime;
    /**
     * Timestamp sent as active_time, built by setCurrentTime or by showDatePicker in
     * year-month-day hour:minute:second order.
     */
    private String activeTime;
    /**
     * Label shown in tv_hour when the interval popup's confirm button is tapped, e.g. "1.5h
     * (<next label>: 11:45)".
     */
    private String hourText;
    /**
     * Grid items and upload items are kept index-aligned: addPhoto appends to both lists together,
     * and PhotoHandler uses one index to read both.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * -1 means no batch id yet; requestBatchId's success callback sets the server value, and the
     * code treats only values above 0 as usable.
     */
    private long batchId=-1;
    /**
     * Set by showAddConfirm when photos exist but no batch id has arrived; requestBatchId's
     * success callback clears it and then uploads and submits.
     */
    private boolean saveWhenBatchReady = false;
    private Photo currentPhoto;
    private UploadPhoto currentUploadPhoto;
    private String photoName;
    /**
     * Target file for the camera intent; saved in onSaveInstanceState so the path survives the
     * activity being recreated while the camera app is in front.
     */
    private String currentImagePath;
    private PhotoListAdapter photoAdapter;
    private static final int REQUEST_CODE_CHOICE_FOOD = 2;
    private static final int REQUEST_CODE_TAKE_PHOTO = 3;
    private static final int REQUEST_CODE_SELECT_PHOTO = 4;
    ArrayList<UploadPhoto> photosToUpload = new ArrayList<UploadPhoto>();
    /**
     * One record per photo, built in uploadPhotos, stored through DAOManager and passed to
     * NewRecordUploadService as a parcelable list.
     */
    private ArrayList<RecordUploadPhoto> recordUploadPhotos = new ArrayList<RecordUploadPhoto>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentImagePath", currentImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentImagePath = savedInstanceState.getString("currentImagePath");
    }

    /**
     * Does nothing when external storage is not mounted, so no camera intent is sent and no result
     * comes back.
     */
    private void takePhoto() {
        if (StorageUtils2.isExternalStorageMounted()) {//判断SD卡可用
            File cameraFolder = new File(AppDirs.imagesDir);//路径
            if (!cameraFolder.exists()) {
                cameraFolder.mkdirs();
            }
            // The millisecond timestamp makes each capture a new file; the path is stored in the
            // field so onActivityResult can find the image after the camera returns.
            currentImagePath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpg";//名称
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.zenvetia.diibear.agape.avatar.provider",
                        new File(currentImagePath));
            }else {
                uri = Uri.fromFile(new File(currentImagePath));
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PHOTO);//打开相机
        }
    }

    /**
     * Starts an asynchronous GET for a photo batch id and returns whatever batchId holds when
     * HttpClient.get returns; the new id is stored only inside onSuccess.
     */
    private long requestBatchId() {
        String url = AppDirs.serverUrl + "/api/photobatch/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String json) {
                return JsonUtils.fromJson(json, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp result) {
                batchId = result.id;
                // Resumes a save that showAddConfirm put off: the flag is cleared first so a later
                // batch id response does not upload and submit a second time.
                if (saveWhenBatchReady && batchId > 0) {
                    saveWhenBatchReady = false;
                    uploadPhotos();
                    submitAdd();
                }
            }
        });
        return batchId;
    }

    /**
     * Loads the image at roughly 480x800 or larger, rotates it to match its EXIF orientation and
     * passes it, with the original path and quality 70, to ImageLoader.saveBitmap; returns null if
     * the file cannot be decoded.
     */
    public static File compressPhoto(String filePath) {
        // Read only the image bounds first
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight without
        // allocating pixels, so the sample size can be chosen before the real decode.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bmOptions);
        final int maxVideoWidth = 480;
        final int maxVideoHeight = 800;
        bmOptions.inSampleSize = calculateSampleSize(bmOptions, maxVideoWidth, maxVideoHeight);
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, bmOptions);
        if (bitmap == null) return null;
        // EXIF is read from the original file, because the decoded Bitmap carries no orientation.
        int rotation = readRotation(filePath);
        Bitmap newBitmap = ImageLoader.rotateBitmap(bitmap, rotation);
        return ImageLoader.saveBitmap(newBitmap, filePath, 70);
    }

    /**
     * Rebuilds the chips in the flow layout, one inflated layout_food_item per food; a null or
     * empty list returns before removeAllViews, so the old chips stay on screen.
     */
    private void showSelectedFoods(ArrayList<FoodMealItem.ResultsBean> selectedFoods) {
        if (selectedFoods == null || selectedFoods.size() <= 0) return;
        flowFoodChoiceItem.removeAllViews();
        for (FoodMealItem.ResultsBean foodItem : selectedFoods) {
            FrameLayout flItem = (FrameLayout) LayoutInflater.from(FoodActivity.this).inflate(R.layout.layout_food_item, null);
            // The layout's first child is cast to TextView and given the food name; an item with
            // no children is skipped and not added.
            if (flItem.getChildCount() > 0) {
            ((TextView)flItem.getChildAt(0)).setText(foodItem.getName());
            flowFoodChoiceItem.addView(flItem);}
        }
    }

    /**
     * Clears and refills the same list object that was handed to ChildListAdapter in initData, and
     * sends a removal notice for the old range and then an insertion notice for the new one; null
     * input leaves the list untouched.
     */
    private void setStudents(ArrayList<Student> students) {
        if (students != null) {
            int itemCount = this.students.size();
            this.students.clear();
            this.childAdapter.notifyItemRangeRemoved(0, itemCount);
            this.students.addAll(students);
            this.childAdapter.notifyItemRangeInserted(0, this.students.size());
        }
    }

    /**
     * Shows the current time as month-day hour:minute and builds activeTime from the same
     * calendar. Month, hour and minute are zero padded but the day is not, so 9:07 shows as
     * "09:07". In activeTime no part is padded, so the same moment is written with "9:7" and the
     * seconds.
     */
    private void setCurrentTime() {
        int hour = calendar.get(calendar.HOUR_OF_DAY);//时
        int moth = calendar.get(calendar.MONTH) + 1;//月
        int minute = calendar.get(calendar.MINUTE);//分
        StringBuffer time = new StringBuffer();
        String strhour = String.valueOf(hour);
        String strminute = String.valueOf(minute);
        String strmoth = String.valueOf(moth);
        // The checks like moth - 10 < 0 are the same as value < 10 and prefix a zero to
        // single-digit values; replace on the whole string just yields "0" plus the original.
        if ((moth - 10) < 0) {
            strmoth = strmoth.replace(strmoth, "0" + strmoth);
        }
        if ((hour - 10) < 0) {
            strhour = strhour.replace(strhour, "0" + strhour);
        }
        if ((minute - 10) < 0) {
            strminute = strminute.replace(strminute, "0" + strminute);
        }
        time.append(strmoth).append("-").append(calendar.get(calendar.DATE)).append(" ").append(strhour).append(":").append(strminute);
        textInfantFoodDate.setText(time.toString());// 设置时间显示
        StringBuffer activeStringBuffer = new StringBuffer();
        activeTime = activeStringBuffer.append(String.valueOf(calendar.get(calendar.YEAR))).append("-").
                append(String.valueOf(calendar.get(calendar.MONTH) + 1)).append("-").append(String.valueOf(calendar.get(calendar.DATE))).append(" ")
                .append(String.valueOf(calendar.get(calendar.HOUR_OF_DAY))).append(":").append(String.valueOf(calendar.get(calendar.MINUTE)))
                .append(":").append(String.valueOf(calendar.get(calendar.SECOND))).toString();//时间戳
    }
    /**
     * Maps the EXIF orientation to a clockwise angle of 0, 90, 180 or 270. Any other orientation
     * value, including the mirrored ones, gives 0, and so does an IOException while reading the
     * file.
     */
    public static int readRotation(String filename){
        int degree = 0;
        try {

            ExifInterface exifInterface = new ExifInterface(filename);
            // Read the EXIF orientation of the picture
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            // Returns the angle of rotation
        } catch (IOException e) {
            e.printStackTrace();

        }

        return degree;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food;
    }

    @Override
    protected void initData() {
        super.initData();
        childAdapter = new ChildListAdapter(students);
        rvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChildList.setAdapter(childAdapter);
        // The order of these labels is what bindSpinnerListener relies on: position 0 is the
        // placeholder and positions 1 to 5 run from breakfast to dinner.
        mealTypeLabels.add(R.string.str_meal);
        mealTypeLabels.add(R.string.txt_infant_food_type_breakfast);
        mealTypeLabels.add(R.string.txt_infant_food_type_am_snack);
        mealTypeLabels.add(R.string.txt_infant_food_type_lunch);
        mealTypeLabels.add(R.string.txt_infant_food_type_pm_snack);
        mealTypeLabels.add(R.string.txt_infant_food_type_dinner);
        spinnerInfantFoodType.setAdapter(spinnerAdapter);
        // The listener is added only while the stored height is 0, so after the first successful
        // save on this device the measurement is skipped.
        if (PrefsUtil.getInt("common_span_food_height") == 0) {
            // Store the spinner height once it has been laid out
            spinnerInfantFoodType.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (!preDrawDone) {
                                PrefsUtil.putInt("common_span_food_height", spinnerInfantFoodType.getHeight());
                                preDrawDone = true;
                            }
                            // Returning true lets the frame draw; false would cancel this draw
                            // pass.
                            return true;
                        }
                    });
        }
        // Going back through the title bar returns result code 1 with isneedrefresh false, so the
        // caller does not reload its list.
        mTitleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("isneedrefresh", false);
                FoodActivity.this.setResult(1, result);
                finish();
            }
        });
        spinnerInfantFoodType.setDropDownVerticalOffset(PrefsUtil.getInt("common_span_height"));
        bindRadioListeners();
        bindSpinnerListener();
        initPhotoGrid();
        UiUtils.expandTouchArea(iv_modify_time,60,60,60,60);
        Intent parentIntent = getIntent();
        isUpdate = parentIntent.getBooleanExtra("infant_update", false);
        parentIntent.getBooleanExtra("UPDATE_FROM_ALL", false);
        if (!isUpdate) {
            setCurrentTime();
            // Asked for at startup so the id has usually arrived by the time the user saves with
            // photos; batchId is still -1 here when the screen first opens.
            if (batchId < 0) {
                batchId = requestBatchId();
            }
            ArrayList<Student> studentList = new ArrayList<>();
            Student student = new Student();
            ChildBean bean = GlobalState.currentChild;
            // Without a current child the student list stays empty, and setStudents is not called.
            if (null != bean) {
                student.setAvatar(bean.getAvatar());
                student.setStudentName(GlobalState.currentChild.getFullname());
                student.setStudentId(GlobalState.currentChild.getId());
                studentList.add(student);
            }
            if (studentList.size() > 0) {
                setStudents(studentList);
            }
        }

    }

    @OnClick({R.id.text_infant_add, R.id.img_infant_food_choice_modify,
            R.id.img_infant_food_take_photo, R.id.img_infant_date_modify, R.id.rel_interval,
            R.id.food_change_time})
    void click(View view) {
        // The add button runs the update flow when the screen was opened with infant_update, and
        // the add flow otherwise; the date icon and the time row both open the same picker.
        switch (view.getId()) {
            case R.id.text_infant_add:
                if(isUpdate){
                    showUpdateConfirm();
                }else {
                    showAddConfirm();
                }
                break;
            case R.id.img_infant_food_choice_modify:
                Intent intent = new Intent(context, AddFoodOptionActivity.class);
                Bundle bundleTemp = new Bundle();
                // The current selection goes to the picker screen so it can start from it; the
                // reply comes back under REQUEST_CODE_CHOICE_FOOD.
                bundleTemp.putSerializable("extraSelectFoodList", selectedFoods);
                intent.putExtras(bundleTemp);
                startActivityForResult(intent, REQUEST_CODE_CHOICE_FOOD);
                break;
            case R.id.img_infant_food_take_photo:
                showPhotoDialog();
                break;
            case R.id.img_infant_date_modify:
                showDatePicker();
                break;
            case R.id.food_change_time:
                showDatePicker();
                break;
            case R.id.rel_interval:
                showIntervalPopup(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled camera or gallery leaves the
        // photo lists unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOICE_FOOD://饮食
                List<FoodMealItem.ResultsBean> choicesFood = (List<FoodMealItem.ResultsBean>) data.getSerializableExtra("extraAddFoodResult");
                // An empty or missing reply keeps the previous selection instead of clearing it.
                if (choicesFood != null && choicesFood.size() > 0) {
                    selectedFoods.clear();
                    selectedFoods.addAll(choicesFood);
                    showSelectedFoods(selectedFoods);
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO://恢复相机
                // currentImagePath may have been restored by onRestoreInstanceState if the
                // activity was recreated while the camera was open.
                File imageFile = new File(currentImagePath);
                if (imageFile.exists()) {
                    photoName = imageFile.getName();//名称
                    compressPhoto(currentImagePath);
                }
                // addPhoto runs even when the file is absent; in that case photoName still holds
                // whatever the previous photo set.
                addPhoto(currentImagePath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
            case REQUEST_CODE_SELECT_PHOTO://从图库选择
                // The gallery screen returns the chosen file path as a CharSequence extra, and its
                // name is taken from that path.
                currentImagePath = (String) data.getCharSequenceExtra("imagePath");
                photoName = FileUtils.getFileName(currentImagePath);
                compressPhoto(currentImagePath);
                addPhoto(currentImagePath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Appends one upload entry with a fresh UUID, marked for upload, and because that flag is
     * always true here, a matching grid Photo that uses the local path as both image and
     * thumbnail, so both lists grow together.
     */
    private void addPhoto(String localPath, String name) {
        UploadPhoto uploadPhoto = new UploadPhoto();
        uploadPhoto.setPhotoName(name);
        uploadPhoto.setPhotoUri(localPath);
        uploadPhoto.setUuid(UUID.randomUUID().toString());
        uploadPhoto.setIsneedUpload(true);
        uploadPhotos.add(uploadPhoto);
        if (uploadPhoto.isneedUpload()) {
            Photo photo = new Photo();
            photo.setPhoto(uploadPhoto.getPhotoUri());
            photo.setThumb(uploadPhoto.getPhotoUri());
            photos.add(photo);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the upload records to NewRecordUploadService and closes the screen; it is reached only
     * from uploadPhotos' onPostExecute, after the records have been stored.
     */
    private void startUploadService() {
        Intent serviceIntent = new Intent(context, NewRecordUploadService.class);
        serviceIntent.putParcelableArrayListExtra("uploadRecordPhotoList",recordUploadPhotos);
        context.startService(serviceIntent);
        finish();
    }

    /**
     * Offers intervals from 0.5 to 4.0 hours in half-hour steps; cyclic scrolling is off, so the
     * wheel stops at both ends.
     */
    private void initWheelView(View view) {
        final List<Double> choiceList = new ArrayList<Double>();//可选的间隔小时数
        choiceList.add(0.5);
        choiceList.add(1.0);
        choiceList.add(1.5);
        choiceList.add(2.0);
        choiceList.add(2.5);
        choiceList.add(3.0);
        choiceList.add(3.5);
        choiceList.add(4.0);
        WheelView choice = (WheelView) view.findViewById(R.id.wheelView);
        choice.setCyclic(false);

        bindWheelView(choice, choiceList);
    }

    /**
     * The weak reference stops messages still waiting in the queue from keeping a finished
     * activity in memory.
     */
    static class PhotoHandler extends Handler {
        private WeakReference<FoodActivity> activityRef;

        PhotoHandler(FoodActivity activity) {
            this.activityRef = new WeakReference<FoodActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FoodActivity activity = activityRef.get();
            // msg.obj carries the grid position, and the same index is used on both photos and
            // uploadPhotos because addPhoto keeps them aligned.
            int i = (Integer) msg.obj;
            activity.currentPhoto = activity.photos.get(i);
            activity.currentUploadPhoto = activity.uploadPhotos.get(i);
            switch (msg.what) {
                case PhotoListAdapter.MSG_PREVIEW://详情界面
                    // The preview gets the paths of every photo plus the tapped position, so it
                    // can open on that photo and page through the rest.
                    ArrayList<String> listTemp = new ArrayList<>();
                    for (UploadPhoto uploadPhoto : activity.uploadPhotos) {
                        listTemp.add(uploadPhoto.getPhotoUri());
                    }
                    Intent it = new Intent(activity, PreviewPhotoActivity.class);
                    it.putStringArrayListExtra("extraPhotoList", listTemp);
                    it.putExtra("extraSelectPosition", i);
                    activity.startActivity(it);
                    break;
            }
        }
    }

    protected void initPhotoGrid() {
        // The adapter reports taps through PhotoHandler messages rather than through the grid's
        // item click listener.
        photoAdapter = new PhotoListAdapter(this, photos, new PhotoHandler(this));
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /*
    上传照片
     */
    private void uploadPhotos() {
        // onPreExecute runs on the main thread before doInBackground, so every photo has its batch
        // id and students set, and recordUploadPhotos is filled, before the database insert reads
        // that list.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                for (UploadPhoto photo : uploadPhotos) {
                    if (photo.isneedUpload())
                        photosToUpload.add(photo);
                }
                DAOManager.getInstance(context).insertRecordPhotoUpload(recordUploadPhotos);
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Each photo gets the batch id as it stands now, and photos without students get
                // this screen's student list.
                for (UploadPhoto p : uploadPhotos) {
                    p.setBatchId(batchId);
                    if(p.getStudents()==null||p.getStudents().size()==0){
                        p.setStudents(students);
                    }
                }
                // Each record gets a new UUID and the current child's id as its student; calling
                // this again appends another full set of records to recordUploadPhotos.
                for (UploadPhoto photo : uploadPhotos) {
                    RecordUploadPhoto p = new RecordUploadPhoto();
                    p.setCenter_tag_id(3);
                    p.setUuid(UUID.randomUUID().toString());
                    p.setStudents(GlobalState.currentChild.getId());
                    p.setUpload_type("others");
                    p.setBatchId(photo.getBatchId());
                    p.setPhotoUri(photo.getPhotoUri());
                    recordUploadPhotos.add(p);
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs back on the main thread once the insert is done, so the service starts only
                // after the records are saved.
                startUploadService();
            }

        }.execute(null, null, null);
    }

    private void bindRadioListeners() {
        // Both groups share one handler because their button ids differ: the type group switches
        // between food and bottle, and the amount group sets the portion.
        rgInfantFoodOptionTypeContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                onRadioChecked(checkedId);
            }
        });
        rgInfantFoodOptionContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                onRadioChecked(checkedId);
            }
        });
    }
//饮食选择框
    private void bindSpinnerListener() {
        spinnerInfantFoodType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 (the placeholder label) becomes 5, and positions 1 to 5 become 0 to
                // 4; for example breakfast at position 1 gives mealType 0.
                mealType = position;
                if (position == 0)mealType = 5;
                else mealType = position - 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
//定时器
    private void bindWheelView(WheelView wheelView, final List<Double> list) {

        // Each selection works out the next feeding time from the date text shown at that moment,
        // so a later change to the date does not update interval or nextTime until the wheel moves
        // again.
        wheelView.setAdapter(new ArrayWheelAdapter<Double>(list));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                try {
                    String dateTemp = textInfantFoodDate.getText().toString();
                    String next = addHoursToTime(dateTemp,  list.get(index));

                    interval =  ""  + list.get(index);
                    // Only the part after the last space is kept: "HH:mm".
                    nextTime = next.substring(next.lastIndexOf(" ") + 1);
                    hourText =  list.get(index) + "h       (" + FoodActivity.this.getResources().getString(R.string.str_next) + ":" +" " + nextTime + ")";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Opens a bottom popup with the interval wheel. The window behind it is dimmed while it is
     * open and restored on dismiss, and confirming copies hourText into tv_hour.
     */
    private void showIntervalPopup(View view) {
        // 弹窗显示
        View pop = LayoutInflater.from(this).inflate(R.layout.activity_upgradepop, null);
        // 新建PopupWindow
        final PopupWindow popupWindowRef = new PopupWindow(pop, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置可触碰
        popupWindowRef.setTouchable(true);
        // 设置不拦截触摸事件
        popupWindowRef.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置弹窗背景
        popupWindowRef.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_list));
        // 设置属性
        popupWindowRef.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // A fixed height of 600 pixels, not dp, so the popup's share of the screen depends on the
        // device density.
        popupWindowRef.setHeight(600);
        popupWindowRef.setFocusable(true);
        //popupWindow背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dimming the activity window stands in for a shaded backdrop; the dismiss listener sets
        // alpha back to 1.0, or the screen would stay dim.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindowRef.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //动画效果
        popupWindowRef.setAnimationStyle(R.style.mypopwindow_anim_style);
        //在指定位置显示
        popupWindowRef.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //取消和确定按钮
        TextView tv_cancel = (TextView) pop.findViewById(R.id.tv_cancel);
        TextView tv_determine = (TextView) pop.findViewById(R.id.tv_determine);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowRef.dismiss();
            }
        });
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_hour.setText(hourText);
                popupWindowRef.dismiss();
            }
        });
        // The default is set before the wheel is built, so confirming without scrolling uses 0.5
        // hours; the wheel's first item is also 0.5.
        setDefaultInterval();
        initWheelView(pop);
    }

    /**
     * Shows a full-width bottom dialog with camera, gallery and cancel options; every option
     * closes the dialog after its action.
     */
    private void showPhotoDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_take_photo, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(dialogView);
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_take_photo:
                        takePhoto();
                        break;
                    case R.id.tv_select_photo:
                        // The gallery result comes back under REQUEST_CODE_SELECT_PHOTO, and its
                        // path is read from the imagePath extra.
                        openActivity(ImagesActivity.class, null, true, REQUEST_CODE_SELECT_PHOTO, false);
                        break;
                }
                dialog.cancel();
            }
        };
        TextView tv_take_photo = (TextView) dialogView.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) dialogView.findViewById(R.id.tv_select_photo);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tv_take_photo.setOnClickListener(onClickListener);
        tv_select_photo.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    /**
     * Lets the user choose the month, day, hour and minute; the year is hidden in the picker and
     * taken from the calendar field instead.
     */
    private void showDatePicker() {
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String t = timeFormat.format(date);
                // The characters from index 5 to 16 of "yyyy-MM-dd HH:mm:ss" are "MM-dd HH:mm",
                // the same format setCurrentTime shows and addHoursToTime parses.
                textInfantFoodDate.setText(t.substring(5, 16));// 设置时间显示
                StringBuffer activeStringBuffer = new StringBuffer();
                // The picked date's own year is dropped: substring(4) starts at the dash after the
                // year, and calendar's year goes in front of it.
                activeTime = activeStringBuffer.append(String.valueOf(calendar.get(calendar.YEAR))).
                        append(t.substring(4)).toString();//时间戳
            }
        });
        // The flags are year, month, day, hour, minute and second, in that order, so only the four
        // middle fields can be edited.
        builder.setType(new boolean[]{
                false,true,true,true,true,false
        });
        builder.setSubmitColor(getResources().getColor(R.color.main_green_color));
        builder.setCancelColor(getResources().getColor(R.color.main_green_color));
        TimePickerView pickerView = builder.build();
        // The picker opens at the current time each time, not at the time already shown.
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();
    }

    /**
     * Both radio groups send their checked ids here. Switching type toggles which input area is
     * visible and sets amountType; the amount buttons set foodAmount.
     */
    private void onRadioChecked(int checkedId) {
        switch (checkedId) {
            case R.id.rb_food:
                rgInfantFoodOptionContainer.setVisibility(View.VISIBLE);
                llBottleInputArea.setVisibility(View.GONE);
                amountType = 0;
                break;
            case R.id.rb_bottle:
                rgInfantFoodOptionContainer.setVisibility(View.GONE);
                llBottleInputArea.setVisibility(View.VISIBLE);
                amountType = 1;
                break;
            case R.id.rb_food_all:
                foodAmount = 0;
                break;
            case R.id.rb_food_most:
                foodAmount = 1;
                break;
            case R.id.rb_food_some:
                foodAmount = 2;
                break;
            case R.id.rb_food_none:
                foodAmount = 3;
                break;
        }
    }

    /**
     * Parses "MM-dd HH:mm" (no year, so SimpleDateFormat uses 1970), adds the hours as
     * milliseconds and formats back in the same pattern. For example 10:15 plus 1.5 becomes 11:45,
     * and 23:30 plus 1.0 rolls into the next day at 00:30.
     */
    private String addHoursToTime(String date, Double hours) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        Date d = sdf.parse(date);
        long t = d.getTime();
        long newTime = (long) (t + (hours * 3600000));
        return sdf.format(new Date(newTime));
    }


    private void showUpdateConfirm() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_update);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // The update is posted before the photo upload starts, and photos are uploaded
                // only when a batch id already exists; this path never sets saveWhenBatchReady.
                submitUpdate();
                if (batchId > 0 && uploadPhotos.size() > 0) {
                    uploadPhotos();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the same fields as submitAdd to the activity's update URL. Here photobatch is added
     * only when a batch id exists, and bottle_amount is the raw text, which may be empty.
     */
    private void submitUpdate() {
        JsonArray studentsArray = new JsonArray();
        for (Student s : students) {
            studentsArray.add(s.getStudentId());
        }
        JsonArray foodsArray = new JsonArray();
        for (FoodMealItem.ResultsBean foodItem : selectedFoods) {
            foodsArray.add(foodItem.getId());
        }
        JsonObject body = new JsonObject();
        body.addProperty("activity_type", "0");
        body.add("students", studentsArray);
        body.add("meal_items", foodsArray);
        body.addProperty("meal_type", String.valueOf(mealType));
        body.addProperty("amount_type", String.valueOf(amountType));
        if (amountType == 0) {
            body.addProperty("food_amount", String.valueOf(foodAmount));
        } else {
            body.addProperty("bottle_amount", String.valueOf( edtOunces.getText().toString()));
        }
        if (batchId > 0) {
            body.addProperty("photobatch", batchId);
        }
        body.addProperty("active_time", activeTime);//时间戳
        body.addProperty("notes", String.valueOf(textInfantFoodRecord.getText()));
        body.addProperty("interval", interval);
        body.addProperty("next_time", nextTime);

        String url = AppDirs.serverUrl + "/api/infanttracking/activity/" + activityId + "/update/";
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<InfantRespanse.FoodResp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(int code, String error, String msg) {
                hideLoading();
            }

            @Override
            public InfantRespanse.FoodResp parseResponse(String json) {
                InfantRespanse.FoodResp res = JsonUtils.fromJson(json, InfantRespanse.FoodResp.class);
                return res;
            }

            @Override
            public void onSuccess(InfantRespanse.FoodResp result) {
                // Only a status of 1 counts as success. The caller then gets result code 1 with
                // is_need_to_refresh true, and the screen closes.
                if (1 == result.getStatus()) {
                    if (isUpdate) {
                        Intent data = new Intent();
                        data.putExtra("is_need_to_refresh", true);
                        FoodActivity.this.setResult(1, data);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Confirms the save, then takes one of three paths: with photos and a batch id it uploads and
     * submits, with photos but no id it defers through saveWhenBatchReady, and with no photos it
     * submits at once.
     */
    private void showAddConfirm() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_add);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // Starts a batch id request only when none is held; it does not wait for the
                // reply.
                ensureBatchId();
                // ensureBatchId only starts a request, so on a first tap batchId may still be -1
                // here. With photos, upload and submit then wait for the id to arrive.
                if (batchId > 0 && uploadPhotos.size() > 0) {
                    uploadPhotos();
                } else if (uploadPhotos.size() > 0) {
                    saveWhenBatchReady = true;
                    return;
                }
                submitAdd();
            }
        });
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds the new activity's JSON from the current fields and posts it. photobatch is always
     * sent, so it is -1 when no id has arrived, and an empty bottle amount is sent as "0".
     */
    private void submitAdd() {
        JsonArray studentsArray = new JsonArray();
        for (Student s : students) {
            studentsArray.add(s.getStudentId());
        }
        JsonArray foodsArray = new JsonArray();
        for (FoodMealItem.ResultsBean foodItem : selectedFoods) {
            foodsArray.add(foodItem.getId());
        }
        JsonObject body = new JsonObject();
        body.addProperty("activity_type", "0");
        body.add("students", studentsArray);
        body.add("meal_items", foodsArray);
        body.addProperty("meal_type", String.valueOf(mealType));
        body.addProperty("amount_type", String.valueOf(amountType));
        body.addProperty("photobatch", batchId);
        if (amountType == 0) {
            body.addProperty("food_amount", String.valueOf(foodAmount));
        } else {
            if(StringUtils2.isEmpty(edtOunces.getText().toString().trim())){
                body.addProperty("bottle_amount", String.valueOf(0));
            }else {
                body.addProperty("bottle_amount", String.valueOf(edtOunces.getText().toString()));
            }
        }
        body.addProperty("active_time", activeTime);//时间戳
        body.addProperty("notes", String.valueOf(textInfantFoodRecord.getText()));//笔记内容
        body.addProperty("interval", interval);
        body.addProperty("next_time", nextTime);
        String url = AppDirs.serverUrl + "/api/infanttracking/activity/";
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<InfantRespanse.FoodResp>() {
            @Override
            public void onFinish() {
                hideLoading();
                // Without photos the screen closes here, once the request has finished; with
                // photos, closing is left to the upload path and to onPhotoUploadProgressChanged.
                if(uploadPhotos.size()==0){
                    postEvent(new DailyAddEvent());
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String error, String msg) {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public InfantRespanse.FoodResp parseResponse(String json) {
                // Reads the status field into infantStatus when present; null is returned either
                // way.
                JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                if (object.has("status")) {
                    infantStatus = object.get("status").getAsInt();
                    return null;
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(InfantRespanse.FoodResp result) {
            }
        });
    }

    /**
     * Finds the largest power of two that keeps both halves of the image above the requested size.
     * For a 3000x4000 image against 480x800 the halves are 1500x2000: size 2 gives 750x1000, still
     * above, so 4; 375x500 falls below, so it stops at 4, decoding about 750x1000.
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within 480x800 in both directions keeps inSampleSize 1, so it is
        // decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * A value above 0 is taken as a batch id that has already arrived, so no second request is
     * sent.
     */
    private void ensureBatchId() {
        if (batchId <= 0) {
            requestBatchId();
        }
    }

    /**
     * Sets the popup's starting values to a 0.5-hour interval from the displayed time, e.g. 10:15
     * gives next time 10:45; a parse failure is only logged.
     */
    private void setDefaultInterval() {
        try {
            String dateTemp = textInfantFoodDate.getText().toString();
            String next = addHoursToTime(dateTemp, 0.5);

            interval = "0.5";
            nextTime = next.substring(next.lastIndexOf(" ") + 1);
            hourText = 0.5 + "h       (" + this.getResources().getString(R.string.str_next) + ":"+" " + nextTime + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Delivered on the main thread; only events of type 1 close the screen. Before closing it
     * hides the loading indicator and posts a new DailyAddEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(DailyAddEvent event) {
        if (event.getType()==1) {
            hideLoading();
            postEvent(new DailyAddEvent());
            finish();
        }
    }

}
