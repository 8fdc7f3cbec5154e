/*
 * Settings screen with a notification switch, version text, legal pages, feedback, about and
 * change-password entries, and logout. initData sets up the screen from intent extras
 * ("isFromWonderlit", "isFromEreach") and saved preferences. The notification checkbox writes
 * "enableNotification" when it is turned on, but turning it off first asks for confirmation in a
 * dialog. Logout is confirmed by a dialog, then two requests are sent: a server logout, and a push
 * unregistration using the Firebase token. The unregistration path is the one that clears saved
 * credentials, global session state and the database, posts CloseActivityEvent, and opens
 * LoginActivity. MarketDialogClickListener sends the user to a Play Store listing when Play Store
 * is installed.
 */
package com.zenvetia.diibear.module.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.CloseActivityEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.AboutActivity;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.home.newfacdback.FeedBackAddActivity;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.util.AppUtil;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.CustomerButton;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.b_back)
    TextView txtTitle;
    @BindView(R.id.rl_privacy_policy)
    RelativeLayout rlPrivacyPolicy;
    @BindView(R.id.rl_use_agreement)
    RelativeLayout rlUseAgreement;
    @BindView(R.id.rl_suggesstions)
    RelativeLayout rl_suggesstions;
    @BindColor(R.color.green)
    int colorMainGreen;

    @BindView(R.id.check_notification)
    CheckBox checkNotification;

    @BindView(R.id.rl_notification)
    RelativeLayout rl_notification;
    @BindView(R.id.rl_about_us)
    RelativeLayout rl_about_us;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @BindView(R.id.tv_new_message)
    TextView tv_new_message;

    @BindView(R.id.btn_logout)
    CustomerButton btn_logout;

    /**
     * Built on the first logout tap by showLogoutDialog and reused on later taps.
     */
    private androidx.appcompat.app.AlertDialog logoutDialog;

    /**
     * Created lazily in showNotificationDialog and kept, so the same dialog instance is shown on
     * every switch-off attempt.
     */
    private AlertDialog notificationDialog;
    /**
     * Both flags come from the launching intent in initData; fromWonderlit changes the version
     * text and fromEreach hides the legal rows.
     */
    private boolean fromWonderlit = false;
    private boolean fromEreach = false;

    /**
     * Sends an empty JSON body to the logout endpoint and ignores the response; this method clears
     * no local state, because that is done in unregisterPushAndLogout.
     */
    private void logout() {
        HttpClient.post("/api/app/logout/", new JsonObject(), this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public Object parseResponse(String responseString) {

                return null;
            }

            @Override
            public void onSuccess(Object t) {

            }
        });
    }

    private void showLogoutDialog() {
        // Only builds the dialog; the logout case in onClick shows it. Cancel has no listener, so
        // it just dismisses, while OK starts both the server logout and the push unregistration.
        logoutDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(R.string.if_sure_log_out)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                        unregisterPushAndLogout();
                    }
                }).create();
    }

    private void showNotificationDialog() {
        if (notificationDialog == null) {
            // The dialog cannot be dismissed by Back or an outside touch, so the user must choose
            // one of its two buttons.
            notificationDialog = new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(R.string.prompt_to_turn_off_notificaiton)
                    .setPositiveButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-checking the box fires the checked listener from initData
                                    // with isChecked true, which writes enableNotification=true,
                                    // so refusing restores both the UI and the saved value.
                                    checkNotification.setChecked(true);
                                }
                            }).setNegativeButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only this confirm path turns notifications off and stores
                                    // false; unchecking the box alone writes nothing.
                                    AppUtils.turnOffNotifications();
                                    PrefsUtil.putBoolean("enableNotification", false);
                                }
                            }).create();
        }
        // Guards against showing the reused dialog a second time while it is still on screen.
        if (!notificationDialog.isShowing()) {
            notificationDialog.show();
        }
    }

    //取消订阅
    private void unregisterPushAndLogout() {
        // The thread only starts the token request; getToken is asynchronous, and a listener added
        // without an executor runs on the main thread, so the UI calls inside the callback run
        // there.
        new Thread(new Runnable() {
            @Override
            public void run() {


                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // If no token can be fetched, the server unregistration is skipped
                                // but the local session is still torn down, so logout always ends
                                // on the login screen.
                                if (!task.isSuccessful()) {
                                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                                    PrefsUtil.putBoolean("autoLogin", false);
                                    PrefsUtil.putString("Properties_token", "");
                                    GlobalState.sessionToken = "";
                                    GlobalState.currentUser = null;
                                    GlobalState.currentChild = null;
                                    dbManager.deleteUserAndChildren();
                                    // Unlike the profile screen's logout, this path also clears
                                    // the saved password.
                                    PrefsUtil.putString("Properties_password", "");
                                    // CloseActivityEvent is posted before LoginActivity starts,
                                    // giving other open screens that listen for it the chance to
                                    // close.
                                    postEvent(new CloseActivityEvent());
                                    startActivity(new Intent(activity, LoginActivity.class));
                                    finish();
                                    return;


                                }

                                // Get new FCM registration token
                                String token = task.getResult();
                                // The FCM token is sent as device_id, together with the fixed push
                                // service, app name, app type and language values.
                                JsonObject params = new JsonObject();

                                params.addProperty("push_service", "GFCM");
                                params.addProperty("app_name", "diibear");
                                params.addProperty("app_type", 1);
                                params.addProperty("device_id", token);
                                params.addProperty("language", 1);
                                params.addProperty(" version_name", 1);
                                params.addProperty(" version_code", 4.7);

                                LogUtil.debug("abc params  :" + params.toString());
                                HttpClient.post("/api/android/unregister/",params, SettingActivity.this, new HttpClient.ResponseCallback<Object>() {

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();

                                        // The session teardown lives in onFinish, while onSuccess
                                        // is left empty; the steps and their order match the
                                        // token-failure branch above.
                                        PrefsUtil.putBoolean("autoLogin", false);
                                        PrefsUtil.putString("Properties_token", "");
                                        GlobalState.sessionToken = "";
                                        GlobalState.currentUser = null;
                                        GlobalState.currentChild = null;
                                        dbManager.deleteUserAndChildren();
                                        PrefsUtil.putString("Properties_password", "");
                                        postEvent(new CloseActivityEvent());
                                        startActivity(new Intent(activity, LoginActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public Object parseResponse(String responseString) {

                                        return null;
                                    }

                                    @Override
                                    public void onSuccess(Object t) {

                                    }
                                });
                            }
                        });
            }
        }).start();
    }

    /**
     * Package-private because MarketDialogClickListener dismisses it directly.
     */
    AlertDialog marketDialog;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both extras default to false when the launching intent does not supply them.
        fromWonderlit = intent.getBooleanExtra("isFromWonderlit", false);
        fromEreach = intent.getBooleanExtra("isFromEreach", false);
        // The saved state is applied before the listener is attached, so setting the initial value
        // neither writes a preference nor opens the confirmation dialog.
        checkNotification.setChecked(PrefsUtil.getBoolean("enableNotification", true));
        checkNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefsUtil.putBoolean("enableNotification", true);
                } else {
                    showNotificationDialog();
                }
            }
        });
        if (fromWonderlit) {
            mTvVersion.setText(R.string.string_wonder_app_version);
        } else {
            // Fills the about-string format with the app's version name and version code.
            mTvVersion.setText(String.format(getResources().getString(R.string.new_string_about), AppUtil.getVersionName(activity), AppUtil.getVersionCode(activity)));
        }

        // The suggestions row is always hidden. The agreement and policy rows are shown by default
        // and hidden only when the screen was opened with isFromEreach.
        rl_suggesstions.setVisibility(View.GONE);
        rlUseAgreement.setVisibility(View.VISIBLE);
        rlPrivacyPolicy.setVisibility(View.VISIBLE);
        if (fromEreach) {
            rlUseAgreement.setVisibility(View.GONE);
            rlPrivacyPolicy.setVisibility(View.GONE);
        }

        //update
        if (PrefsUtil.getBoolean("gwdiibearupdate", false)) {
            // The new-message badge follows the saved "gwdiibearupdate" flag, which defaults to
            // false, so the badge is hidden when the flag was never stored.
            tv_new_message.setVisibility(View.VISIBLE);

        } else {
            tv_new_message.setVisibility(View.GONE);

        }

    }

    /**
     * True only if the package manager finds the package; any exception means false.
     * MarketDialogClickListener calls this.
     */
    protected final boolean isPackageInstalled(String packagename) {
        try {
            activity.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_about_us:
                Intent i = new Intent(this, AboutActivity.class);
                startActivity(i);
                break;
            case R.id.rl_change_password:
                Intent i2 = new Intent(this, ChangePasswordActivity.class);
                startActivity(i2);
                break;
            case R.id.rl_use_agreement:

                Bundle bundleuser = new Bundle();
                // The legal pages are HTML files bundled in the app's assets, opened in
                // MainWebActivity through its "url" bundle key.
                bundleuser.putString("url",  "file:///android_asset/www/yonghu.html");
                openActivity(MainWebActivity.class, bundleuser);

                break;

            case R.id.rl_privacy_policy:
                Bundle bundle = new Bundle();
                bundle.putString("url",  "file:///android_asset/www/xieyi.html");
                openActivity(MainWebActivity.class, bundle);
                break;
            case R.id.rl_suggesstions:
                Intent i3 = new Intent(this, FeedBackAddActivity.class);
                startActivity(i3);
                break;
            case R.id.btn_logout:
                // The dialog is built once on the first tap; later taps show the same instance
                // again.
                if (logoutDialog == null) {
                    showLogoutDialog();
                }

                logoutDialog.show();
                break;
            // The b_back view acts as the back control and just closes this screen.
            case R.id.b_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and click handlers after the base class has run its onCreate;
        // until this returns, fields such as checkNotification are null.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Static, so it keeps no implicit reference to an activity; it works only through the
     * settingActivity field, which must be set before any click arrives.
     */
    static class MarketDialogClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The market dialog is dismissed on every click. Only the text_ok view goes on to open
            // the store.
            settingActivity.marketDialog.dismiss();
            if (v.getId() == R.id.text_ok) {
                if (settingActivity.isPackageInstalled("com.android.vending")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=com.zenvetia.diibear.agape"));
                        // The intent is addressed to the Play Store package, and any failure to
                        // start it is caught and reported to the user with the same toast as when
                        // the store is missing.
                        intent.setPackage("com.android.vending");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        settingActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        settingActivity.showToast("Please make sure you have Google Play Store installed");
                    }
                } else {
                    settingActivity.showToast("Please make sure you have Google Play Store installed");
                }
            }
        }

        /**
         * Must be assigned by whoever creates the listener, since onClick dereferences it without
         * a check.
         */
        SettingActivity settingActivity;

    }
}
