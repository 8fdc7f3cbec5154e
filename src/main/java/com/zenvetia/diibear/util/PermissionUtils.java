package com.zenvetia.diibear.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：检查是否都已授予，没有的向系统申请（系统弹出授权对话框）。
 * A request needs an Activity; from any other Context it is skipped and logged. The result
 * arrives in the activity's onRequestPermissionsResult with the request code used.
 */
public class PermissionUtils {

    public static final int REQUEST_CODE_PERMISSIONS = 1000;

    /**
     * True when every permission in the list is granted (an empty list counts as granted).
     */
    public static boolean hasPermissions(String[] permissions, Context context) {
        // A null array is treated like an empty one: there is nothing to ask for, so it counts as
        // granted.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission that is not granted, so the rest are not checked.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(String[] permissions, Context context, int requestCode) {
        // Only an Activity can show the system dialog and receive onRequestPermissionsResult.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        } else {
            LogUtil.e("PermissionUtils", "permissions can only be requested from an Activity");
        }
    }

    /**
     * The result arrives with REQUEST_CODE_PERMISSIONS, so the activity must match on that code.
     */
    public static void requestPermissions(String[] permissions, Context context) {
        requestPermissions(permissions, context, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * Same as requestPermissions with an explicit code.
     */
    public static void requestPermissionsForResult(String[] permissions, Context context, int requestCode) {
        requestPermissions(permissions, context, requestCode);
    }

    /**
     * The system's permission dialog asks the user.
     */
    public static void requestPermissionsWithDialog(String[] permissions, Context context) {
        requestPermissions(permissions, context, REQUEST_CODE_PERMISSIONS);
    }
}
