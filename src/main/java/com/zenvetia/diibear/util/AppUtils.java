package com.zenvetia.diibear.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.zenvetia.diibear.module.base.App;

import java.io.File;

/**
 * 应用层的小动作和页面事件记录。
 * Screens report what happens (a page opened, a feed reset, a praise sent, the child switched)
 * through the on.../track.../prepare... calls. Each report is written to the log.
 * A few calls also do something on the device: vibrate, clear the shown notifications, create the
 * folder that saved pictures go to.
 */
public class AppUtils {

    private static final String TAG = "AppEvent";
    /**
     * 50 ms gives a short tick rather than a buzz.
     */
    private static final long VIBRATE_MILLIS = 50;

    /**
     * Every event goes under the one tag "AppEvent", so the whole screen trail can be filtered
     * from the log by that tag.
     */
    private static void record(String event) {
        LogUtil.log(TAG, event);
    }

    // ---- device actions ----

    /**
     * A short vibration as feedback when a praise is sent (needs the VIBRATE permission).
     */
    public static void vibrate() {
        record("vibrate");
        Vibrator vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Without a vibrator service or hardware this does nothing, and no error is reported.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect exists only from API 26; older systems only have vibrate(long).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    public static void triggerFeedback() {
        vibrate();
    }

    /**
     * Removes the app's notifications from the status bar when the user turns notifications
     * off; the setting itself is stored by the caller.
     */
    public static void turnOffNotifications() {
        record("notifications off");
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // cancelAll removes only this app's notifications, not other apps'.
            manager.cancelAll();
        }
    }

    public static void disableNotifications() {
        turnOffNotifications();
    }

    /**
     * Creates the folder the chat screens download pictures and files into
     * (external files dir + "/diibear").
     */
    public static void prepareImageSave() {
        // This folder sits under the app's own external files directory, which needs no storage
        // permission and is deleted with the app.
        File dir = new File(App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diibear");
        // mkdirs() also returns false when the folder already exists, so exists() is checked
        // first. A failure is only logged, so callers must still cope with a missing folder.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e(TAG, "cannot create " + dir);
        }
        // Logged even when the folder could not be created.
        record("save dir ready");
    }

    public static void prepareStorage() {
        prepareImageSave();
    }

    public static void prepareSaveDir() {
        prepareImageSave();
    }

    public static void prepareExternalStorage() {
        prepareImageSave();
    }

    // ---- screen events ----

    public static void init() {
        // init, initialize and initScreen all log the same "screen init" text, so the log cannot
        // tell which of them was called.
        record("screen init");
    }

    public static void initialize() {
        record("screen init");
    }

    public static void initAppState() {
        record("app state init");
    }

    public static void initScreen() {
        record("screen init");
    }

    public static void initTracking() {
        record("feed tracking init");
    }

    public static void prepare() {
        record("screen prepare");
    }

    public static void prepareHome() {
        record("home prepare");
    }

    public static void prepareLogin() {
        record("login prepare");
    }

    public static void resetLoginState() {
        record("login state reset");
    }

    public static void prepareRefresh() {
        record("home refresh");
    }

    public static void prepareReload() {
        record("home reload");
    }

    public static void prepareDatePicker() {
        record("date picker");
    }

    public static void refresh() {
        record("refresh");
    }

    public static void refreshData() {
        record("refresh data");
    }

    public static void syncData() {
        record("sync data");
    }

    public static void checkUnreadCount() {
        record("unread count check");
    }

    public static void onChildChanged() {
        record("child changed");
    }

    public static void onChildSwitched() {
        record("child switched");
    }

    public static void onFeedInit() {
        record("feed init");
    }

    public static void onFeedReset() {
        record("feed reset");
    }

    public static void onFeedLoadNew() {
        // onFeedLoadNew and onLoadNewer log the same text.
        record("feed load newer");
    }

    public static void onHomeInit() {
        record("home init");
    }

    public static void onFullRefresh() {
        record("feed full refresh");
    }

    public static void onLoadNewer() {
        record("feed load newer");
    }

    public static void resetPaging() {
        record("paging reset");
    }

    public static void startPaging() {
        record("paging next");
    }

    /**
     * A praise is being sent: the phone gives the same short vibration as {@link #vibrate()}.
     */
    public static void onPraise() {
        // A praise appears in the log only as "vibrate", which is written by vibrate().
        vibrate();
    }

    public static void notifyPraise() {
        vibrate();
    }

    public static void onMomentsOpened() {
        record("moments opened");
    }

    public static void onPortfolioListOpened() {
        record("portfolio list opened");
    }

    public static void onPortfolioDetailOpened() {
        record("portfolio detail opened");
    }

    public static void onSingleSearchOpen() {
        record("single search opened");
    }

    public static void onWeeklyUpdateOpen() {
        record("weekly update opened");
    }

    public static void trackAboutPage() {
        record("about page");
    }

    public static void trackAttendancePage() {
        record("attendance page");
    }

    public static void trackDatePicker() {
        record("attendance date picker");
    }
}
