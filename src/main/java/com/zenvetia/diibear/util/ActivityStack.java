package com.zenvetia.diibear.util;

import android.app.ActivityManager;
import android.content.Context;

import com.zenvetia.diibear.module.base.App;

/**
 * 应用的 Activity 栈：exitApp() 关闭应用所有任务里的 Activity（登录页双击返回退出时用）。
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Finishes every task of the app together with all of its activities.
     */
    public void exitApp() {
        // The application context is used, so this still works after the calling activity has
        // finished.
        ActivityManager manager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // getAppTasks() lists only this app's tasks; finishAndRemoveTask also takes each one out
        // of the recent-apps list.
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}
