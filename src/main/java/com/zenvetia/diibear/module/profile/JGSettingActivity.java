/*
 * Settings screen that shows version information, toggles push notifications, opens the legal
 * pages, password change and about screens, and signs the user out. initData fills labels and
 * visibility from intent extras and preferences, then wires the notification checkbox. The
 * generated view binding, attached in onCreate, routes clicks to onClick. Sign-out runs as a
 * chain: the confirm dialog calls logout to notify the server, then unregisterPushAndLogout
 * fetches the push token and asks the server to unregister it. It then clears the stored session,
 * the database user rows and the global state, opens LoginActivity and finishes; if the token
 * can't be fetched, this cleanup runs at once.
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
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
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

public class JGSettingActivity extends BaseActivity {
    @BindColor(R.color.main_green_color) int colorMainGreen;
    @BindView(R.id.cb_notification) CheckBox checkNotification;
    @BindView(R.id.t_service) TextView txtTitle;
    @BindView(R.id.rl_suggesstions) RelativeLayout rl_suggesstions;
    @BindView(R.id.rl_about_us) RelativeLayout rl_about_us;
    @BindView(R.id.btn_logout) CustomerButton btn_logout;
    /**
     * RateDialogClickListener dismisses this dialog on every click, so it must be assigned before
     * such a listener can fire.
     */
    AlertDialog rateDialog;
    @BindView(R.id.tv_version) TextView mTvVersion;
    @BindView(R.id.tv_code) TextView mTvCode;
    @BindView(R.id.tv_new_message) TextView tv_new_message;
    /**
     * Set from the isFromWonderlit intent extra in initData; when true the version label shows a
     * fixed string instead of the formatted version name.
     */
    private boolean fromWonderlit = false;
    @BindView(R.id.rl_use_agreement) RelativeLayout rlUseAgreement;
    @BindView(R.id.rl_privacy_policy) RelativeLayout rlPrivacyPolicy;
    @BindView(R.id.rl_notification) RelativeLayout rl_notification;
    /**
     * Set from the isFromEreach intent extra in initData; when true the use-agreement and
     * privacy-policy rows are hidden.
     */
    private boolean fromEreach = false;

    /**
     * Built on first need and then reused, so unchecking the box repeatedly never stacks dialogs.
     */
    private AlertDialog notificationDialog;
    /**
     * Built lazily by showLogoutDialog on the first logout tap; onClick shows it on each tap.
     */
    private androidx.appcompat.app.AlertDialog logoutDialog;

    /**
     * Tells the server the session ends, sending an empty JSON body. The reply is ignored:
     * parseResponse yields null and onSuccess does nothing. Nothing waits on this request, because
     * the confirm handler calls unregisterPushAndLogout right after it, so the two requests run
     * independently.
     */
    private void logout() {
        JsonObject params = new JsonObject();
        HttpClient.post("/api/app/logout/", params, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String responseString) {
                return null;
            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Only builds the dialog; the caller shows it. Confirming sends the server logout and then
     * starts the push unregister and local sign-out; cancel just dismisses.
     */
    private void showLogoutDialog() {
        logoutDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(R.string.if_sure_log_out)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();

                        unregisterPushAndLogout();
                    }
                })
                .create();
    }

    /**
     * Asks the user to confirm turning notifications off after the checkbox was cleared. The
     * dialog can't be dismissed by back or an outside touch, so one of its two buttons always
     * settles the checkbox state.
     */
    private void showNotificationDialog() {
        if (notificationDialog == null) {
            notificationDialog = new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(R.string.prompt_to_turn_off_notificaiton)
                    .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This button, labelled cancel, undoes the uncheck. setChecked(true)
                            // fires the checkbox listener again, which writes enableNotification
                            // as true.
                            checkNotification.setChecked(true);
                        }
                    }).setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This button, labelled ok, turns notifications off and stores false,
                            // so initData shows the box unchecked on the next visit.
                            AppUtils.disableNotifications();
                            PrefsUtil.putBoolean("enableNotification",false);
                        }
                    })
                    .create();
        }

        // Prevents calling show() on a dialog that is already visible.
        if (!notificationDialog.isShowing()) {
            notificationDialog.show();
        }

    }

    /**
     * Clears the local session after trying to unregister this device's push token. getToken is
     * started from a new thread, but the completion listener is added without an executor, so
     * under the Tasks API it runs on the main thread. The startActivity and finish calls inside it
     * therefore run there. Both branches end the same way: they reset auto-login, the stored token
     * and password, the global session fields and the database user rows, post CloseActivityEvent,
     * then open LoginActivity and finish.
     */
    private void unregisterPushAndLogout() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {
                            // Get FCM registration token
                            String token = task.getResult();
                            // The unregister body uses the FCM token as device_id, alongside fixed
                            // service, app, type and language values.
                            final JsonObject params = new JsonObject();
                            params.addProperty("push_service", "GFCM");
                            params.addProperty("app_name", "diibear");
                            params.addProperty("app_type", 1);
                            params.addProperty("device_id", token);
                            params.addProperty("language", 1);
                            params.addProperty(" version_name", 1);
                            params.addProperty(" version_code", 4.7);
                            LogUtil.debug("zkf params  :" + params.toString());
                            HttpClient.post("/api/android/unregister/", params, this, new HttpClient.ResponseCallback<Object>() {

                                @Override
                                public Object parseResponse(String responseString) {
                                    return null;
                                }

                                @Override
                                public void onSuccess(Object object) {
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // The cleanup sits in onFinish rather than in the empty
                                    // onSuccess, so it runs once the unregister request has
                                    // returned.
                                    PrefsUtil.putBoolean("autoLogin", false);
                                    PrefsUtil.putString("Properties_token", "");
                                    GlobalState.sessionToken = "";
                                    GlobalState.currentUser = null;
                                    GlobalState.currentChild = null;
                                    // The stored user and children rows are removed only after the
                                    // global user and child references are cleared.
                                    dbManager.deleteUserAndChildren();
                                    PrefsUtil.putString("Properties_password", "");

                                    // The event is posted before LoginActivity starts and before
                                    // this screen finishes.
                                    postEvent(new CloseActivityEvent());

                                    startActivity(new Intent(activity, LoginActivity.class));
                                    finish();
                                }
                            });
                        } else {
                            // Without a token no unregister request is sent, and the same local
                            // cleanup runs at once so sign-out still completes.
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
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
                            return;
                        }

                    }
                });
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jg_setting;
    }

    @Override
    protected void initData() {
        // Both flags are read first because the version label and the row visibility below depend
        // on them.
        fromWonderlit = getIntent().getBooleanExtra("isFromWonderlit", false);
        fromEreach = getIntent().getBooleanExtra("isFromEreach", false);
        txtTitle.setText(R.string.settings);
        // The stored state is applied before the listener is attached, so restoring it here never
        // opens the confirm dialog. A missing preference defaults to enabled.
        checkNotification.setChecked(PrefsUtil.getBoolean("enableNotification", true));
        checkNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box saves at once. Unchecking only opens the dialog, and false is
                // stored only if the user confirms there.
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
            // The version name from AppUtil is inserted into the string_about format; the line
            // below inserts the version code into string_version the same way.
            mTvVersion.setText(String.format(getResources().getString(R.string.string_about), AppUtil.getVersionName(activity)));
        }
        mTvCode.setText(String.format(getResources().getString(R.string.string_version), AppUtil.getVersionCode(activity)));
        // The feedback row is hidden in every case. The two legal rows default to visible and are
        // hidden below only when fromEreach is set.
        rl_suggesstions.setVisibility(View.GONE);
        rlUseAgreement.setVisibility(View.VISIBLE);
        rlPrivacyPolicy.setVisibility(View.VISIBLE);
        if (fromEreach) {
            rlUseAgreement.setVisibility(View.GONE);
            rlPrivacyPolicy.setVisibility(View.GONE);
        }
        // The new-message badge follows the gwdiibearupdate flag and stays hidden when the flag is
        // missing.
        if (PrefsUtil.getBoolean("gwdiibearupdate",false)){
            tv_new_message.setVisibility(View.VISIBLE);
        }else{
            tv_new_message.setVisibility(View.GONE);
        }

    }

    /**
     * One handler serves every row bound by the generated binding; the view id picks the action,
     * and ids without a case end in default.
     */
    @OnClick({R.id.b_back, R.id.rl_change_password, R.id.btn_logout, R.id.rl_suggesstions, R.id.rl_use_agreement, R.id.rl_privacy_policy, R.id.rl_about_us, R.id.rl_notification, R.id.rl_version})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.rl_suggesstions:
                startActivity(new Intent(this, FeedBackAddActivity.class));
                break;
            case R.id.rl_use_agreement:
                Bundle bundle = new Bundle();
                // MainWebActivity gets the page through the url key; both legal pages are bundled
                // assets, so they open without a network connection.
                bundle.putString("url", "file:///android_asset/www/yonghu.html");
                openActivity(MainWebActivity.class, bundle);
                break;
            case R.id.rl_privacy_policy:
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", "file:///android_asset/www/xieyi.html");
                openActivity(MainWebActivity.class, bundle2);
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.btn_logout:
                // The dialog is created on the first tap and reused on later taps.
                if (logoutDialog == null) {
                    showLogoutDialog();
                }
                logoutDialog.show();
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Checks for a package by asking PackageManager for its info. A package that isn't installed
     * makes getPackageInfo throw; that exception, like any other thrown here, is caught and
     * reported as false.
     */
    protected final boolean isPackageInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ButterKnife.bind runs the generated JGSettingActivity_ViewBinding, which looks views up
        // in the window's decor view, so the layout must already be in the window when it runs.
        ButterKnife.bind(this);
    }

    /**
     * Click handler for the rate dialog's buttons. It reads activity.rateDialog and calls activity
     * methods, so both the activity field and that dialog must be set before a click arrives.
     */
    static class RateDialogClickListener implements View.OnClickListener {
        JGSettingActivity activity;

        @Override
        public void onClick(View v) {
            // Any button closes the dialog; only text_ok goes on to open the store.
            activity.rateDialog.dismiss();
            if (v.getId() == R.id.text_ok) {
                if (activity.isPackageInstalled("com.android.vending")) {
                    try {
                        // Setting the package limits the market URI to the Play Store app.
                        // FLAG_ACTIVITY_NEW_TASK launches it in its own task.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenvetia.diibear.agape"));
                        intent.setPackage("com.android.vending");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // If the launch throws, the user sees the same toast as when the store
                        // isn't installed.
                        e.printStackTrace();
                        activity.showToast("Please make sure you have Google Play Store installed");
                    }
                } else {
                    activity.showToast("Please make sure you have Google Play Store installed");
                }
            }
        }
    }
}
