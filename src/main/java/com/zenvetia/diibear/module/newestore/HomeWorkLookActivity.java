/*
 * Shows a submitted homework read-only: lesson name, requirement, answer text and attached files
 * in a two-column grid. initData reads the intent, which starts the fetch by content_id, then sets
 * up the grid over photoPaths. When the response arrives, fillHomework appends the server's file
 * paths to that same list and refreshes the adapter. Tapping a cell plays the first file as a
 * video if its path contains "mp4"; otherwise it opens a preview of all files.
 */
package com.zenvetia.diibear.module.newestore;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.HomeworkModel;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.newestore.adapter.GridImageAdapter;
import com.zenvetia.diibear.module.record.VideoPlayActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;

public class HomeWorkLookActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_lesson_require)
    TextView tvLessonRequire;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    /**
     * Typed as TextView because this screen only displays the answer through setText.
     */
    @BindView(R.id.et_homework)
    TextView etHomework;
    @BindView(R.id.rv_add_picture)
    RecyclerView rvAddPicture;
    /**
     * Server file paths shared with the grid adapter; fillHomework appends to it and item clicks
     * read it.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    private GridImageAdapter photoAdapter;
    private String homeworkName;
    /**
     * -1 when the intent has no "id", in which case nothing is fetched.
     */
    private int contentId;
    private HomeworkModel homework;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_look;
    }

    /**
     * Uses the same show endpoint as the editing screen. A body without "data" parses to null,
     * which onSuccess ignores, so the grid stays empty and the intent's name stays shown.
     */
    private void loadHomework() {
        JsonObject object = new JsonObject();
        object.addProperty("content_id", contentId);
        HttpClient.post("/api/courseact/app/show_homework/", object, context, new HttpClient.ResponseCallback<HomeworkModel>() {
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
            public HomeworkModel parseResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("data")) {
                    return JsonUtils.fromJson(jsonObject.get("data").getAsJsonObject(), HomeworkModel.class);
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(HomeworkModel data) {
                if (data != null) {
                    homework = data;
                    fillHomework();
                }
            }
        });
    }

    /**
     * Sets the title and the intent's name at once; the server's content name may replace the name
     * later.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        titleBar.setTitle(getResources().getString(R.string.string_homework));
        homeworkName = intent.getStringExtra("name");
        tvLessonName.setText(homeworkName);
        contentId = intent.getIntExtra("id", -1);
        if (contentId == -1) {
            return;
        }
        loadHomework();
    }

    /**
     * Two-column grid whose cells are half of the screen width minus 128dp; for example, a 720px
     * screen at density 2 gives (720 - 256) / 2 = 232px.
     */
    private void setupPhotoGrid() {
        photoAdapter = new GridImageAdapter(this);
        // 获得屏幕宽度
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // 每张照片大小
        DateAppUtils.dpToPx(128f);
        int imageWidth = (screenWidth - DateAppUtils.dpToPx(128f)) / 2;
        photoAdapter.setItemWidth(imageWidth);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvAddPicture.setLayoutManager(layoutManager);
        rvAddPicture.setNestedScrollingEnabled(false);
        rvAddPicture.setNestedScrollingEnabled(false);
        photoAdapter.setImageList(photoPaths);
        rvAddPicture.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener((position, v) -> {
            // Only the first path decides. For example, ".../a.MP4" lowercases to contain "mp4"
            // and plays in VideoPlayActivity with empty thumbnail, theme and description extras.
            if (photoPaths.get(0).toLowerCase().contains("mp4")) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("videoPath", photoPaths.get(0));
                intent.putExtra("thumePath", "");
                intent.putExtra("theme", "");
                intent.putExtra("desc", "");
                // Shared-element transition from the tapped cell, matched by the name
                // "sharedView".
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context, v, "sharedView");
                context.startActivity(intent, options.toBundle());
            } else {
                Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                // Wraps each path in MomentPhotos for the parcelable list the preview receives,
                // along with the tapped position and the hide_text flag.
                ArrayList<MomentPhotos> mediaList = new ArrayList<>();
                for (String path : photoPaths) {
                    MomentPhotos photo = new MomentPhotos();
                    photo.setPhoto(path);
                    mediaList.add(photo);
                }
                bundle.putInt("position", position);
                bundle.putParcelableArrayList("photos", mediaList);
                bundle.putBoolean("hide_text", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the text views from the server copy, appends its file list to photoPaths and refreshes
     * the grid.
     */
    private void fillHomework() {
        tvLessonName.setText(homework.getContent_name());
        tvRequire.setText(homework.getHomework());
        etHomework.setText(homework.getAnswer());
        photoPaths.addAll(homework.getHomework_file());
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * readIntentData runs first so the fetch starts before the grid is built.
     */
    @Override
    protected void initData() {
        super.initData();
        readIntentData();
        setupPhotoGrid();
    }
}
