package com.zenvetia.diibear.module.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.DBManager;
import com.zenvetia.diibear.event.ChildChangeEvent;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.util.ToastUtils;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens.
 * <p>
 * onCreate: the context fields and dbManager are set, the layout of getLayoutId() is shown, the
 * views are bound (ButterKnife, the screen's _ViewBinding), the loading dialog is made, the screen
 * is registered on the EventBus, then initData() and afterInit() run. onDestroy unregisters it.
 * <p>
 * When the current child changes (ChildChangedEvent) onChildChangedEvent runs, which by default
 * calls onChildChanged().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This screen, under the names the screens use.
     */
    public Activity context;
    public Activity activity;
    public Activity mContext;
    public Activity mActivity;

    public DBManager dbManager;

    public Dialog loadingDialog;

    /**
     * The view R.id.title_bar of the layout when it is a CommonTitleBar, else null. Screens with a
     * TitleBar bind their own titleBar field.
     */
    public CommonTitleBar titleBar;

    /**
     * Id of the current child when the screen was created, 0 when there is none.
     */
    protected long currentChildId;

    /**
     * True while the screen is stopped (not visible).
     */
    protected boolean inBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        mContext = this;
        mActivity = this;
        dbManager = DAOManager.getInstance(this);
        // Taken only here. A later child change does not update it, so it can be compared with
        // GlobalState.currentChild to tell that the screen's data is stale.
        if (GlobalState.currentChild != null) {
            currentChildId = GlobalState.currentChild.getId();
        }
        // Must come before ButterKnife.bind and findViewById, which look their views up in this
        // layout.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        View bar = findViewById(R.id.title_bar);
        if (bar instanceof CommonTitleBar) {
            titleBar = (CommonTitleBar) bar;
        }
        // Made before initData, so initData can already call showLoading.
        loadingDialog = createLoadingDialog(this);
        // EventBus.register fails for a class with no @Subscribe method, and the two declared here
        // give every screen at least one. Registering before initData lets events posted during
        // setup reach this screen.
        EventBus.getDefault().register(this);
        initData();
        afterInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }

    @Override
    protected void onStop() {
        inBackground = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event handler runs on a screen that is being torn down.
        EventBus.getDefault().unregister(this);
        // A dialog still showing when its screen is destroyed leaks that screen's window.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The layout of the screen.
     */
    protected abstract int getLayoutId();

    /**
     * Sets up the screen; runs in onCreate once the layout is shown and bound.
     */
    protected void initData() {
    }

    /**
     * Runs right after initData().
     */
    protected void afterInit() {
    }

    /**
     * Another child was made current (GlobalState.currentChild).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildChangedEvent(ChildChangedEvent event) {
        onChildChanged();
    }

    /**
     * Reloads the screen for the new current child; called by onChildChangedEvent.
     */
    protected void onChildChanged() {
    }

    /**
     * A child was added or edited on the time tree child screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildAddOrEditEvent(ChildChangeEvent event) {
    }

    /**
     * Shows the current child's name in the title bar.
     */
    protected void refreshTitleBar(TitleBar titleBar) {
        // Needs a current child, since GlobalState.currentChild is read without a null check.
        titleBar.setChildName(GlobalState.currentChild.getFullname());
    }

    /** The loading dialog of a screen, also used by BaseFragment. */
    static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(new ProgressBar(context));
        // Touching outside does not close it. Back still can, because setCancelable is left at its
        // default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void showLoading() {
        // A dialog shown on a finishing screen can fail for lack of a valid window. The isShowing
        // check makes repeated calls harmless.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadDialog() {
        showLoading();
    }

    public void dismissLoadDialog() {
        hideLoading();
    }

    public void cancelLoadDialog() {
        // Unlike dismiss, cancel also runs an OnCancelListener if one is set.
        loadingDialog.cancel();
    }

    public void showToast(int resId) {
        ToastUtils.showToastById(this, resId, false, 0, 0);
    }

    public void showToast(String message) {
        ToastUtils.showToast(this, message, false, 0, 0);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void openActivity(Class<? extends Activity> target) {
        openActivity(target, null);
    }

    public void openActivity(Class<? extends Activity> target, Bundle bundle) {
        openActivity(target, bundle, false, 0, false);
    }

    /**
     * Starts target with bundle as its extras; forResult starts it with requestCode, finish closes
     * this screen.
     */
    public void openActivity(Class<? extends Activity> target, Bundle bundle, boolean forResult, int requestCode, boolean finish) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (forResult) {
            // requestCode comes back in onActivityResult. If finish is also set, this screen is
            // closed by then and receives no result.
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        // Finished only after target has been started.
        if (finish) {
            finish();
        }
    }
}
