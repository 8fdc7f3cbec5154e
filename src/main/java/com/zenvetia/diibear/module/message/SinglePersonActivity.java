/*
 * Offers three entries for one class: a download row opening SingleDPVActivity, a date search
 * opening CommBookPersonalDateSearchActivity, and a text search opening SingleSearchActivity. Each
 * forwards the launching Intent's currentChildId, klass_schedule and isInterest extras, plus
 * classId when isInterest is true. The download row first checks storage permissions, picking the
 * set by Android version, and navigates only once they are held.
 */
package com.zenvetia.diibear.module.message;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.PermissionUtils;
import com.zenvetia.diibear.view.TitleBar;

import io.reactivex.functions.Consumer;

public class SinglePersonActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.down_p_v)
    RelativeLayout downPV;
    /**
     * Read from the klass_schedule extra in initData and forwarded by the date and search entries;
     * the download row reads the extra again instead.
     */
    private CourseStuInfo.StudentsBean.ClassBean classBean;
    /**
     * Checked on API 23 through 32.
     */
    private String[] storagePermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Checked on API 33 and up in place of the storage permissions.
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
        classBean = getIntent().getParcelableExtra("klass_schedule");
        downPV.setOnClickListener(new View.OnClickListener() {//跳转
            @Override
            public void onClick(View view) {
                // On API 33 and up without media permissions, it requests them and shows a tip
                // without navigating on this tap. For example, API 34 with the permissions already
                // held skips to the final else and opens SingleDPVActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, activity)) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, activity)) {
                        PermissionUtils.requestPermissions(mediaPermissions, activity);
                        showToast(R.string.batch_down_load_tips);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(storagePermissions, activity)) {
                    // 请求权限  只有拒绝或者允许 两种状态
                    RxPermissions rp = new RxPermissions(activity);
                    // RxPermissions emits true only if both storage permissions are granted;
                    // navigation happens inside this callback, otherwise the tip is shown.
                    rp.request(storagePermissions).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean isGranted) {
                            if (isGranted) {
                                Intent intent = new Intent(activity, SingleDPVActivity.class);
                                // When the extras are absent, currentChildId defaults to -1 and
                                // isInterest to false.
                                intent.putExtra("currentChildId", getIntent().getLongExtra("currentChildId", -1));
                                intent.putExtra("klass_schedule", (CourseStuInfo.StudentsBean.ClassBean) getIntent().getParcelableExtra("klass_schedule"));
                                intent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
                                // classId, defaulting to -1, is forwarded only for interest
                                // classes.
                                if (getIntent().getBooleanExtra("isInterest", false)) {
                                    intent.putExtra("classId", getIntent().getIntExtra("classId", -1));
                                }
                                startActivity(intent);
                            } else {
                                showToast(R.string.batch_down_load_tips);
                            }
                        }
                    });

                } else {
                    // Reached below API 23, or on API 23 to 32 with storage permissions held, or
                    // on API 33 and up with media permissions held.
                    Intent intent = new Intent(activity, SingleDPVActivity.class);
                    intent.putExtra("currentChildId", getIntent().getLongExtra("currentChildId", -1));
                    intent.putExtra("klass_schedule", (CourseStuInfo.StudentsBean.ClassBean) getIntent().getParcelableExtra("klass_schedule"));
                    intent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
                    if (getIntent().getBooleanExtra("isInterest", false)) {
                        intent.putExtra("classId", getIntent().getIntExtra("classId", -1));
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * The date and search entries need no permission and forward the stored classBean along with
     * the same extras.
     */
    @OnClick({R.id.date_p_v, R.id.search_p_v})
    void click(View view) {
        switch (view.getId()) {
            case R.id.date_p_v://跳转日期选择
                    Intent intent = new Intent(activity, CommBookPersonalDateSearchActivity.class);
                    intent.putExtra("currentChildId", getIntent().getLongExtra("currentChildId", -1));
                    intent.putExtra("klass_schedule", classBean);
                    intent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
                    if (getIntent().getBooleanExtra("isInterest", false)) {
                        intent.putExtra("classId", getIntent().getIntExtra("classId", -1));
                    }
                activity.startActivity(intent);
                break;
            case R.id.search_p_v://搜索
                Intent intent1 = new Intent(activity, SingleSearchActivity.class);
                intent1.putExtra("currentChildId", getIntent().getLongExtra("currentChildId", -1));
                intent1.putExtra("klass_schedule", classBean);
                intent1.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
                if (getIntent().getBooleanExtra("isInterest", false)) {
                    intent1.putExtra("classId", getIntent().getIntExtra("classId", -1));
                }
                activity.startActivity(intent1);
                break;
        }
    }
}
