/*
 * Builds an Intent from a Builder's target class, action, type and extras, then starts it from the
 * Fragment, Activity or Context the Builder was made with. start tries the fragment first, then
 * the activity, then the plain context with FLAG_ACTIVITY_NEW_TASK. The static helpers run
 * builder, build and start in one call.
 */
package com.zenvetia.diibear.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

/**
 * 页面跳转：用 Builder 组装 Intent（目标页面、action、type、extras、请求码），再从 Activity、
 * Fragment 或 Context 启动。
 * With a request code (0 or more) the screen is started for a result, which comes back to the
 * Activity or Fragment that started it. From a plain Context (not an Activity) the screen is
 * started in a new task and a request code cannot be used.
 */
public class ActivityNavigator {

    /**
     * A Builder made from a Fragment sets both fragment and activity; start checks fragment first,
     * so results go to the fragment.
     */
    private final Activity activity;
    private final Fragment fragment;
    private final Context context;
    private final Intent intent;
    private final int requestCode;

    private ActivityNavigator(Builder builder) {
        this.activity = builder.activity;
        this.fragment = builder.fragment;
        this.context = builder.context;
        this.requestCode = builder.requestCode;
        // The builder's extras are copied in here, so later changes to the Builder do not reach
        // this navigator.
        this.intent = new Intent();
        if (builder.target != null) {
            // With no target the Intent stays implicit and is resolved by its action and type.
            intent.setClass(context, builder.target);
        }
        if (builder.action != null) {
            intent.setAction(builder.action);
        }
        if (builder.type != null) {
            intent.setType(builder.type);
        }
        // An empty bundle is skipped, so the Intent then carries no extras.
        if (!builder.extras.isEmpty()) {
            intent.putExtras(builder.extras);
        }
    }

    public void start() {
        if (fragment != null) {
            // Example: setRequestCode(0) starts for a result with code 0; the default -1 starts
            // normally.
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (activity != null) {
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else {
            // Starting from a non-Activity context needs a new task, and any request code is
            // ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // ---- one-line starts ----

    public static void start(Context context, Class<?> target) {
        // If the context is an Activity, the Builder takes the activity path, so no new task is
        // added.
        new Builder(context).setTarget(target).build().start();
    }

    public static void start(Fragment fragment, Class<?> target) {
        new Builder(fragment).setTarget(target).build().start();
    }

    public static void open(Context context, Class<?> target) {
        start(context, target);
    }

    public static void openActivity(Context context, Class<?> target) {
        start(context, target);
    }

    /**
     * A negative requestCode here still starts the screen, just without a result.
     */
    public static void startForResult(Activity activity, Class<?> target, int requestCode) {
        new Builder(activity).setTarget(target).setRequestCode(requestCode).build().start();
    }

    /**
     * Several names set the same thing, as the screens call them: the target screen (target,
     * to, setTarget, setTargetActivity, setTargetClass, setActivity), the extras bundle
     * (extras, withExtras, setExtras, setBundle, which add to the extras already put) and the
     * request code (requestCode, setRequestCode).
     */
    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final Context context;
        private Class<?> target;
        private String action;
        private String type;
        private final Bundle extras = new Bundle();
        /**
         * -1 means no result is expected; any negative value acts the same in start.
         */
        private int requestCode = -1;

        public Builder(Context context) {
            this.context = context;
            // An Application context leaves activity null, which sends start to the new-task path.
            this.activity = context instanceof Activity ? (Activity) context : null;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.fragment = fragment;
            // getActivity can be null for a detached fragment, while requireContext throws if the
            // fragment has no context.
            this.activity = fragment.getActivity();
            this.context = fragment.requireContext();
        }

        public Builder setTarget(Class<?> target) {
            this.target = target;
            return this;
        }

        public Builder target(Class<?> target) {
            return setTarget(target);
        }

        public Builder to(Class<?> target) {
            return setTarget(target);
        }

        public Builder setTargetActivity(Class<?> target) {
            return setTarget(target);
        }

        public Builder setTargetClass(Class<?> target) {
            return setTarget(target);
        }

        public Builder setActivity(Class<?> target) {
            return setTarget(target);
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Only values of 0 or more make start ask for a result.
         */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder requestCode(int requestCode) {
            return setRequestCode(requestCode);
        }

        /**
         * Entries are merged, not replaced: extras holding "id"=1 followed by setExtras with
         * "id"=2 end with "id"=2. A null bundle changes nothing.
         */
        public Builder setExtras(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        public Builder extras(Bundle bundle) {
            return setExtras(bundle);
        }

        public Builder withExtras(Bundle bundle) {
            return setExtras(bundle);
        }

        public Builder setBundle(Bundle bundle) {
            return setExtras(bundle);
        }

        /**
         * All putExtra overloads write to the same bundle, so a later put under the same key
         * replaces the earlier value, whatever its type.
         */
        public Builder putExtra(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Builder putExtra(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Builder putExtra(String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        public Builder putExtra(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Builder putExtra(String key, Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        /**
         * Each putX picks the putExtra overload for its value type.
         */
        public Builder putString(String key, String value) {
            return putExtra(key, value);
        }

        public Builder putInt(String key, int value) {
            return putExtra(key, value);
        }

        public Builder putLong(String key, long value) {
            return putExtra(key, value);
        }

        public Builder putBoolean(String key, boolean value) {
            return putExtra(key, value);
        }

        /**
         * Can be called again; each call makes a separate navigator with its own Intent built from
         * the current settings.
         */
        public ActivityNavigator build() {
            return new ActivityNavigator(this);
        }
    }
}
