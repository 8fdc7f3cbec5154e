/*
 * Wires three buttons to group screens that all receive the same group id, read once in initData
 * from the "mGroupId" extra and kept in groupId. Only the download button is gated by permissions.
 * From Android 13 (TIRAMISU) it checks the media permissions, from Android 6 through 12 the
 * storage permissions, and below Android 6 it opens the download screen directly. openGroupScreen
 * is the one place that builds the intent, so every target gets the id the same way.
 */
package com.zenvetia.diibear.module.message;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.PermissionUtils;
import com.zenvetia.diibear.view.TitleBar;

import io.reactivex.functions.Consumer;

/**
 * Hub for a class group chat, opened from the group chat's setting button with the group id as
 * "mGroupId": batch download of the group's photos and videos (after the storage or media
 * permission checks), messages by date and keyword search. The group screens read the group id
 * from "currentChildId".
 */
public class GroupPersonActivity extends BaseActivity {

    private TitleBar titleBar;
    /**
     * Read from the "mGroupId" extra; it is 0 when the extra is absent, and that 0 is passed on to
     * the group screens unchanged.
     */
    private long groupId;
    /**
     * Used only on Android 6 up to 12; from TIRAMISU on, the download click checks
     * mediaPermissions instead.
     */
    private String[] storagePermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * These replace the storage permissions from Android 13; only the first branch of the download
     * click reads them.
     */
    private String[] mediaPermissions = {
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_person;
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getLongExtra("mGroupId", 0);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.down_p_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing permission asks for it and shows a tip; the user taps again once granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, activity)) {
                    PermissionUtils.requestPermissions(mediaPermissions, activity);
                    showToast(R.string.batch_down_load_tips);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(storagePermissions, activity)) {
                    // Unlike the media branch, this request waits for the answer. RxPermissions
                    // emits one combined Boolean, which is true only when both storage permissions
                    // are granted, so a grant opens the download screen on the same tap.
                    new RxPermissions(activity).request(storagePermissions).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isGranted) {
                            if (isGranted) {
                                openGroupScreen(GroupDPVActivity.class);
                            } else {
                                showToast(R.string.batch_down_load_tips);
                            }
                        }
                    });
                } else {
                    // Reached below Android 6, where permissions are granted at install time, or
                    // when the needed permissions are already held.
                    openGroupScreen(GroupDPVActivity.class);
                }
            }
        });
        findViewById(R.id.date_p_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGroupScreen(CommBookGroupDateSearchActivity.class);
            }
        });
        findViewById(R.id.search_p_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGroupScreen(GroupSearchActivity.class);
            }
        });
    }

    /**
     * This is the single intent builder for all three targets, so each receives the group id under
     * the same extra key.
     */
    private void openGroupScreen(Class<?> screen) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("currentChildId", groupId);
        startActivity(intent);
    }
}
