/*
 * Profile screen that shows the signed-in user's name, child count and avatar from GlobalState,
 * links to edit profile and settings, and offers a sign-out row. initData refreshes the data and
 * fills the views; onResume fills them again, so changes made on other screens appear on return.
 * Sign-out here clears only local session state and the stored user rows, without any server
 * request.
 */
package com.zenvetia.diibear.module.profile;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.CustomerTextView;

public class ProfileActivity extends BaseActivity {
    @BindView(R.id.iv_user_avatar) ImageView mUserAvatarIv;
    @BindView(R.id.tv_user_name) CustomerTextView mUserNameTv;
    @BindView(R.id.tv_children_count) CustomerTextView mChildrenCountTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    /**
     * Requires GlobalState.currentUser to be non-null. The singular is used for counts of 0 and 1,
     * so 0 gives "0 child" and 3 gives "3 children". The default avatar serves as both placeholder
     * and error image.
     */
    private void refreshUserInfo() {
        mUserNameTv.setText(GlobalState.currentUser.getFullName());
        int count = GlobalState.currentUser.getChildren().size();
        mChildrenCountTv.setText(count + " " + (count <= 1 ? "child" : "children"));
        String avatar = GlobalState.currentUser.getAvatar();
        ImageLoader.loadImage(activity, avatar, mUserAvatarIv, R.drawable.default_user_avatar, R.drawable.default_user_avatar);
    }

    /**
     * Confirming blanks the stored token and the session globals, deletes the user rows, opens
     * LoginActivity and finishes this screen.
     */
    private void confirmLogout() {
        new AlertDialog.Builder(activity)
            .setMessage(R.string.if_sure_log_out)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrefsUtil.putString("Properties_token", "");
                    GlobalState.sessionToken = "";
                    GlobalState.currentUser = null;
                    GlobalState.currentChild = null;
                    dbManager.deleteUserAndChildren();

                    ActivityNavigator.openActivity(activity, LoginActivity.class);
                    finish();
                }
            }).show();
    }

    @Override
    protected void initData() {
        // AppUtils.refreshData is called first, then the views are filled from GlobalState as it
        // currently stands.
        AppUtils.refreshData();
        refreshUserInfo();
    }

    @OnClick({
        R.id.rl_edit_profile,
        R.id.rl_settings,
        R.id.rl_profile_bottom
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_edit_profile:
                ActivityNavigator.openActivity(this, EditProfileActivity.class);
                break;
            case R.id.rl_settings:
                ActivityNavigator.openActivity(this, SettingActivity.class);
                break;
            case R.id.rl_profile_bottom:
                confirmLogout();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display initData and onResume both fill the views; after that, only this call
        // refreshes them on return to the screen.
        refreshUserInfo();
    }
}
