package com.zenvetia.diibear.module.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.DBManager;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments.
 * <p>
 * onAttach sets the context fields and dbManager; onCreate makes the loading dialog and registers
 * the fragment on the EventBus (onDestroy unregisters it); onCreateView inflates getLayoutId() into
 * rootView and binds the views (ButterKnife); onViewCreated runs initData().
 * <p>
 * When the current child changes (ChildChangedEvent) onChildChangedEvent runs, which by default
 * calls onChildChanged().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity and its context, under the names the fragments use.
     */
    public FragmentActivity context;
    public FragmentActivity mContext;
    public FragmentActivity activity;
    public FragmentActivity mActivity;

    public DBManager dbManager;

    public Dialog loadingDialog;

    /**
     * The fragment's view, as inflated in onCreateView.
     */
    protected View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // All four fields name the same host activity; it is attached by now, so requireActivity()
        // does not throw.
        activity = requireActivity();
        mActivity = activity;
        this.context = activity;
        mContext = activity;
        dbManager = DAOManager.getInstance(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses context, which onAttach has set; onAttach always runs before onCreate.
        loadingDialog = BaseActivity.createLoadingDialog(context);
        // Registration lasts from onCreate to onDestroy, not from view to view, so onChildChanged
        // can run while the fragment has no view.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife has bound the views in onCreateView.
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A dialog still showing when its screen goes away leaks its window, so it is closed
        // first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The layout of the fragment.
     */
    protected abstract int getLayoutId();

    /**
     * Sets up the fragment; runs once its view is created and bound.
     */
    protected void initData() {
    }

    /**
     * Another child was made current (GlobalState.currentChild).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildChangedEvent(ChildChangedEvent event) {
        onChildChanged();
    }

    /**
     * Reloads the fragment for the new current child; called by onChildChangedEvent.
     */
    protected void onChildChanged() {
    }

    public void showLoading() {
        // Does nothing over a finishing activity, and a second call while the dialog is showing
        // does not show it again.
        if (activity != null && !activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same as showLoading.
     */
    public void showLoadDialog() {
        showLoading();
    }

    public void dismissLoadDialog() {
        hideLoading();
    }

    public void showToast(int resId) {
        ToastUtils.showToastById(context, resId, false, 0, 0);
    }

    public void showToast(String message) {
        ToastUtils.showToast(context, message, false, 0, 0);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A null bundle starts the activity without extras.
     */
    public void openActivity(Class<? extends Activity> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
