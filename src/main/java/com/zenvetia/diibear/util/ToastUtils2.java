package com.zenvetia.diibear.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.zenvetia.diibear.module.base.App;

/**
 * 不需要 Context 的短提示：用 App.getInstance() 弹出系统 Toast（LENGTH_SHORT）。
 * Calls from a worker thread (download and upload callbacks) are posted to the main thread, where
 * a Toast has to be created.
 */
public class ToastUtils2 {

    /**
     * Bound to the main looper, so posts from any thread run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String message) {
        // On the main thread the toast shows at once; from other threads it shows after the main
        // thread's pending work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(@StringRes int resId) {
        // The string is resolved before posting, so an unknown id throws on the calling thread.
        show(App.getInstance().getString(resId));
    }

    /**
     * Same as show(String).
     */
    public static void showToast(String message) {
        show(message);
    }

    /**
     * Same as show(int).
     */
    public static void showToast(@StringRes int resId) {
        show(resId);
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showResource(@StringRes int resId) {
        show(resId);
    }
}
