/*
 * Screen where a student submits a homework answer: text plus up to 30 gallery photos, shown in a
 * 4-column grid that can be reordered by long-press drag and trimmed by delete. Submitting posts
 * the text to the student homework endpoint. When the response carries an id, each photo in
 * mediaList becomes a RecordUploadPhoto with a fresh UUID, is saved through DAOManager on a
 * background thread and is handed to RecordUploadService. Progress comes back as
 * PhotoUploadProgressEvent on the main thread. Finished uploads are counted and removed from
 * uploadPhotos and the database, and once none remain the screen posts EmptyEvent and closes.
 * mediaList is shared by the grid adapter, the drag helper, both delete paths and the upload step.
 */
package com.zenvetia.diibear.module.homework;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.homework.Homework;
import com.zenvetia.diibear.model.homework.HomeworkDetail;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.homework.adapter.NewGridImageAdapter;
import com.zenvetia.diibear.module.homework.event.EmptyEvent;
import com.zenvetia.diibear.module.homework.service.RecordUploadService;
import com.zenvetia.diibear.module.newestore.RecordPhotoActivity;
import com.zenvetia.diibear.module.newestore.event.IntHolder;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.FullyGridLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkCommitActivity extends BaseActivity {
    @BindView(R.id.t_left)
    CustomerTextView tLeft;
    @BindView(R.id.t_func)
    CustomerTextView tFunc;
    @BindView(R.id.rl_title_main)
    RelativeLayout rlTitleMain;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.rl_top_input)
    RelativeLayout rlTopInput;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.linear_all)
    LinearLayout linearAll;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    private HomeworkDetail homeworkDetail;
    private Homework homework;
    private NewGridImageAdapter gridAdapter;
    /**
     * Passed to the picker as its preselected set and replaced wholesale by each pick result.
     * Photos deleted from the grid stay in it until the next pick.
     */
    private ArrayList<LocalMedia> selectedMedia=new ArrayList<>();
    /**
     * Grid contents in display and upload order. It is given to the adapter in initPhotoGrid; drag
     * moves and deletions edit it first and then notify the adapter.
     */
    private ArrayList<LocalMedia> mediaList =new ArrayList<>();
    /**
     * Scratch list, cleared and refilled on every tap to build the viewer's path list.
     */
    private ArrayList<String> photoPaths=new ArrayList<>();
    /**
     * Receives getPosition() of each deleted item whose isCut() is true, as a string.
     */
    private ArrayList<String> deletedPhotoIds=new ArrayList<>();
    private NewGridImageAdapter.OnAddPicClickListener addPicListener=new NewGridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            openPictureSelector();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_commit;
    }
    /**
     * Pending uploads for the current submission. It is filled in uploadRecordPhotos, sent to the
     * service and shrunk as finish events arrive, so an empty list means the upload is complete.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();

    /**
     * Assigned in initData before any other use.
     */
    protected DAOManager daoManager;
    /**
     * Drag-only reordering for the grid. Swipe flags are 0 and onSwiped is empty, drag starts on
     * long press, and view type 1 can neither move nor be moved.
     */
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder.getItemViewType() == 1) {
                // 如果是添加图片按钮则不处理拖动事件
                return 0;
            }
            // Grid managers allow all four drag directions and linear ones only vertical. Any
            // other manager leaves 0, which disables dragging.
            int dragFlags = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (source.getItemViewType() == 1) {
                // 如果是添加图片按钮则不处理拖动事件
                return false;
            }
            // With fewer than two photos there is nothing to reorder, so the move is refused.
            if (null != mediaList && mediaList.size() < 2) {
                return false;
            }

            int fromPosition = source.getAdapterPosition();

            int toPosition = target.getAdapterPosition();
            // A drop at or beyond mediaList.size() (the add tile's slot) leaves the list unchanged
            // but still returns true.
            if (toPosition < mediaList.size()) {
                // Adjacent swaps walk the item one step at a time and keep the others in order.
                // For example, moving 0 to 2 in [A,B,C] swaps (0,1) to give [B,A,C], then (1,2) to
                // give [B,C,A].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mediaList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mediaList, i, i - 1);
                    }
                }
                // Only the single move is animated here; the full rebind waits for clearView when
                // the finger lifts.
                gridAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        // 手指松开的时候还原颜色
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Undoes the red highlight from onSelectedChanged, then rebinds the whole grid to
            // mediaList's final order.
            viewHolder.itemView.setBackgroundColor(0);
            gridAdapter.notifyDataSetChanged();
        }

        //当被选中时改变颜色
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            //改变背景颜色
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // Runs for every non-idle state, so each drag pickup turns red and vibrates for 70
                // ms.
                viewHolder.itemView.setBackgroundColor(Color.RED);
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });
    private void initPhotoGrid() {
        gridAdapter=new NewGridImageAdapter(activity,addPicListener);
        // Cell width is a quarter of the screen width minus 20 dp. If dpToPx(20) returns 60 on a
        // 1080 px screen, each cell is (1080 - 60) / 4 = 255 px.
        int widthPixels = getWindowManager().getDefaultDisplay().getWidth() - DateAppUtils.dpToPx(20.0F);
        int itemWidth = widthPixels / 4;
        gridAdapter.setImageSize(itemWidth);
        FullyGridLayoutManager manager=new FullyGridLayoutManager(this,4,FullyGridLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(manager);
        // Same limit of 30 as maxSelectNum in openPictureSelector.
        gridAdapter.setMaxSelectNum(30);
        gridAdapter.setMediaList(mediaList);
        recycler.setAdapter(gridAdapter);
        recycler.addItemDecoration(new DividerItemDecoration2(
                activity, 1, 10, R.color.white));
        itemTouchHelper.attachToRecyclerView(recycler);
        // The delete icon removes by adapter position straight from mediaList. Cut items also
        // record their position id in deletedPhotoIds.
        gridAdapter.setOnItemChildClickListener(new NewGridImageAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(int position,  View v) {
                if (mediaList.get(position).isCut()){
                    deletedPhotoIds.add(mediaList.get(position).getPosition()+"");
                }
                mediaList.remove(position);
                gridAdapter.notifyDataSetChanged();
            }
        });
        gridAdapter.setOnItemClickListener(new NewGridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,  View v) {
                // Opens the full-screen viewer at the tapped index. It passes every photo's path,
                // preferring the compressed file, and a parallel photosCan array holding the
                // negation of each item's isChecked.
                Intent intent=new Intent(activity,RecordPhotoActivity.class);
                intent.putExtra("index",position);
                photoPaths.clear();
                boolean[] photosCan=new boolean[mediaList.size()];
                int index=0;
                for (LocalMedia media1 : mediaList) {
                    if (media1.isCompressed()){
                        photoPaths.add(media1.getCompressPath());
                    }else {
                       photoPaths.add(media1.getPath());
                    }
                    photosCan[index]=!media1.isChecked();
                    index++;
                }
                intent.putStringArrayListExtra("photos",photoPaths);
                intent.putExtra("photosCan",photosCan);
                startActivity(intent);
            }
        });
    }
    /**
     * Multi-select gallery for images only, with no camera or crop, compression on and
     * selectedMedia preselected. The result returns to onActivityResult under CHOOSE_REQUEST.
     */
    private void openPictureSelector(){
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(30)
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

    private void submitHomework(){
        // Needs homework from the launch intent; without it the tap does nothing.
        if (homework==null){
            return;
        }
        showLoading();
        ArrayMap<String,String> params=new ArrayMap<>();
        // Requires GlobalState.currentChild to be set. submit_status is sent as 0 and the text is
        // trimmed.
        params.put("homework",homework.getId()+"");
        params.put("student", GlobalState.currentChild.getId()+"");
        params.put("submit_status","0");
        params.put("content",edtContent.getText().toString().trim());
        HttpClient.post("/api/homework/student_homework/", params, activity, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loader on every outcome; uploadRecordPhotos shows it again when photos
                // follow.
                hideLoading();
            }

            @Override
            public Integer parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                // -1 marks a response without an id, and onSuccess then skips the photo upload.
                if (jsonObject.has("id")) {
                    return jsonObject.get("id").getAsInt();
                } else
                    return -1;
            }

            @Override
            public void onSuccess(Integer homeworkId) {
                if (!homeworkId.equals(-1)) {
                    uploadRecordPhotos(homeworkId);
                }
            }
        });
    }
    /**
     * Builds the list in onPreExecute on the main thread, so mediaList is read there.
     * doInBackground only writes the rows, and onPostExecute starts the service after the insert
     * has finished.
     */
    private void uploadRecordPhotos(final int homeworkId) {
        showLoading();
        uploadPhotos.clear();
        AsyncTask<Void, Void, Void> insertPhotosForUpload = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                for (LocalMedia photo : mediaList) {
                    RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                    // The server id of the new submission links every photo row to it.
                    recordUploadPhoto.setCenter_tag_id(homeworkId);
                    recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                    recordUploadPhoto.setStudents(GlobalState.currentChild.getId());
                    recordUploadPhoto.setUpload_type("homework");
                    // Prefers the compressed file, matching the path shown in the viewer.
                    if (photo.isCompressed()) {
                        recordUploadPhoto.setPhotoUri(photo.getCompressPath());
                    } else{
                        recordUploadPhoto.setPhotoUri(photo.getPath());
                    }
                    uploadPhotos.add(recordUploadPhoto);
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }
        };
        insertPhotosForUpload.execute(null, null, null);
    }
    /**
     * uploadTotal stays -1 until startUploadService sets it. uploadDone counts finish events for
     * the activity's whole life.
     */
    private int uploadTotal = -1;
    private int uploadDone = 0;
    /**
     * Self-rescheduling loop: each message turns the upload icon a further 45 degrees and posts
     * the next one 300 ms later. The first turn lands at 90, then 135 and so on, until onDestroy
     * removes pending messages.
     */
    private Handler animHandler = new Handler() {
        private int rotation = 45;

        @Override
        public void handleMessage(Message msg) {
            rotation += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotation);
            // A 1 ms animation makes each step a near-instant jump rather than a smooth spin.
            rotateAnim.setDuration(1);
            rotateAnim.start();
            sendEmptyMessageDelayed(1, 300);
        }

        ;
    };

    private void startUploadService() {
        // The total is fixed before the service starts. With an empty list the progress row is
        // hidden, but the spinner and the service still start.
        uploadTotal = uploadPhotos.size();
        animHandler.sendEmptyMessage(1);
        if (uploadPhotos.size() == 0) {
            linear_photo_list_upload.setVisibility(View.GONE);
        }
        Intent serviceIntent = new Intent(activity, RecordUploadService.class);
        serviceIntent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        activity.startService(serviceIntent);
    }
    private void initPageData(){
        if (homeworkDetail!=null){
            edtContent.setText(homeworkDetail.getContent());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Deletes any upload rows left in the database before this screen queues new ones.
        daoManager = DAOManager.getInstance(this);
        daoManager.deleteAllRecordUploadPhotos();
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // homeworkDetail only pre-fills the text; homework is what submitHomework needs.
            homeworkDetail=bundle.getParcelable("homeworkDetail");
            homework=bundle.getParcelable("homework");
        }
        initPageData();
        initPhotoGrid();
    }

    @Override
    public void onDestroy() {
        // Stops the rotation loop so it does not keep posting messages after the activity is gone.
        animHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // The new pick replaces selectedMedia; only photos not already in the grid are
                    // appended to mediaList.
                    ArrayList<LocalMedia> pickedMedia = new ArrayList<>();
                    pickedMedia.addAll(result);
                    selectedMedia.clear();
                    selectedMedia.addAll(pickedMedia);
                    for (LocalMedia picked : selectedMedia) {
                        boolean shown = false;
                        for (LocalMedia media : mediaList) {
                            // Matches on the original path, not the compressed one, so re-picking
                            // a file already in the grid does not add it twice. Photos dropped in
                            // the picker stay in the grid.
                            if (picked.getPath().equals(media.getPath())) {
                                shown = true;
                                break;
                            }
                        }
                        if (!shown) {
                            mediaList.add(picked);
                        }
                    }
                    gridAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Delete request from the viewer, with the index in getCount(); it mirrors the grid's delete
     * handler. The index must still be valid in mediaList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(IntHolder event) {
        if (mediaList.get(event.getCount()).isCut()){
            deletedPhotoIds.add(mediaList.get(event.getCount()).getPosition()+"");
        }
        mediaList.remove(event.getCount());
        gridAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        String uuid = event.getUuid();
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        switch (event.getStatus()) {
            case 1:// finished
                uploadDone++;
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                // Iterates backwards so removing index i does not skip the next element. With
                // three uploads, the counter shows 1/3, 2/3, 3/3, and the third event empties the
                // list.
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto photo = uploadPhotos.get(i);
                    if (photo.getUuid().equals(uuid)) {
                        photo.setFailed(false);
                        uploadPhotos.remove(i);
                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Once the last photo is removed, any remaining upload rows are wiped too.
                        if (uploadPhotos.size() <= 0) {
                            daoManager.deleteAllRecordUploadPhotos();
                        }
                    }
                }
                // Completion: hide the loader and progress row, tell subscribers through
                // EmptyEvent, and close.
                if(uploadPhotos.size() == 0) {
                    hideLoading();
                    linear_photo_list_upload.setVisibility(View.GONE);
                    postEvent(new EmptyEvent());
                    finish();
                }
                break;
            case 2:
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
            case 3:
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto photo = uploadPhotos.get(i);
                    if (photo.getUuid().equals(uuid)) {
                        photo.setFailed(true);
                        try {
                            daoManager.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.t_left, R.id.t_func, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.t_left:
                finish();
                break;
            case R.id.t_func:
                // Submitting needs at least one photo; text alone is never sent.
                if (mediaList.size()>0){
                    submitHomework();
                }
                break;
            case R.id.tv_clear:
                // Clears only the text; the chosen photos stay.
                edtContent.setText("");
                break;
            default:
                break;
        }
    }
}
