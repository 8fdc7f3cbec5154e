/*
 * Holds app-wide state as public static fields that any code can read and write directly: login
 * and session values, the current user and children, typefaces and font scale, online, sync and
 * upload flags, and per-key counters and flags. Nothing here sets or clears a value, so callers
 * decide when each field is filled or reset.
 */
package com.zenvetia.diibear;

import android.graphics.Typeface;

import androidx.collection.ArrayMap;

import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.http.NetworkBean;

import java.util.ArrayList;
import java.util.List;

public final class GlobalState {
    public static boolean isLoggedIn;
    public static String userName;
    public static String userEmail;
    public static String sessionToken;
    public static boolean isFirstLaunch;
    public static float fontScale;
    public static Typeface regularTypeface;
    public static Typeface boldTypeface;
    public static Typeface italicTypeface;
    public static boolean isOffline;
    public static ChildBean currentChild;
    public static int selectedIndex;
    /**
     * Starts as an empty list rather than null, so callers can add paths or read its size before
     * anything is stored.
     */
    public static ArrayList<String> pendingPhotoPaths = new ArrayList<>();
    public static boolean isUploading = false;
    public static boolean isRefreshing = false;
    public static UserBean currentUser;
    public static NetworkBean.Child[] currentChildren;
    public static long lastSyncTime;
    public static boolean isSyncing;
    public static String lastError = "";

    /**
     * These three maps and the list below also start empty rather than null; each map is keyed by
     * a Long.
     */
    public static ArrayMap<Long, Integer> unreadCountByChild = new ArrayMap<>();
    public static ArrayMap<Long, Boolean> readStatusByChild = new ArrayMap<>();
    public static ArrayMap<Long, Boolean> seenStatusByChild = new ArrayMap<>();
    public static List<String> recentSearches = new ArrayList<>();
    public static boolean isNotificationsEnabled;
}
