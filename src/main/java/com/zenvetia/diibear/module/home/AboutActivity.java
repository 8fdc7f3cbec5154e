/*
 * Shows a school's about page inside a WebView. initData sets up the WebView and the title bar,
 * then calls loadAboutUs. The title depends on the boolean intent extra "isFromWonderlit".
 * loadAboutUs looks up the current child's school id in the local database, asks the server for
 * the page and loads the returned H5 URL into the WebView. While the network is unavailable
 * nothing is requested and a toast is shown instead.
 */
package com.zenvetia.diibear.module.home;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AboutUs;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.sql.SQLException;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.wv_about_us)
    WebView mWebView;
    @BindView(R.id.title_bar_about_us)
    TitleBar titlebarAboutUs;

    private boolean fromWonderlit = false;

    private void loadAboutUs() {
        // If the database lookup throws, the id stays 0 and the request is still sent with 0 in
        // the path.
        long schoolId = 0;
        try {
            schoolId = this.dbManager.querySchoolByChildId(String.valueOf(GlobalState.currentChild.getId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The school id is resolved before this check, so the lookup runs even when the method
        // returns early with the toast.
        if(!DateAppUtils.isNetworkAvailable()){
            showToast(R.string.open_network);
            return;
        }else{
            showLoading();
        }

        // %1$d formats the long school id, so a school id of 42 gives
        // "/api/center/42/aboutusnew/".
        HttpClient.get(String.format("/api/center/%1$d/aboutusnew/", schoolId),
                this, new HttpClient.ResponseCallback<AboutUs>() {
                    @Override
                    public void onFinish() {
                        // Pairs with the showLoading call in the else branch above.
                        hideLoading();
                    }
                    @Override
                    public AboutUs parseResponse(String rsp) {
                        return JsonUtils.fromJson(rsp, AboutUs.class);
                    }

                    @Override
                    public void onSuccess(AboutUs aboutUs) {
                        // A null result leaves the WebView empty and the title bar as already set.
                        if(aboutUs == null) {
                            return;
                        }
                        mWebView.loadUrl(aboutUs.getH5_url());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        AppUtils.trackAboutPage();
        // A missing extra counts as false and selects the plain about-school title below.
        fromWonderlit = getIntent().getBooleanExtra("isFromWonderlit", false);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);

        // LOAD_NO_CACHE makes the WebView fetch the page from the network each time rather than
        // from its cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Insecure subresources are never loaded into a secure page. The setter exists only
            // from API 21, which is why it sits behind the version check.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAllowFileAccess(true);

        if(fromWonderlit) {
            titlebarAboutUs.setTitle(R.string.string_wonder_about_school);
        } else {
            titlebarAboutUs.setTitle(R.string.string_about_school);
        }

        // The back arrow only closes this activity.
        titlebarAboutUs.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        // Turns off child switching and clears the right action, so the page stays tied to the
        // child who was current when the screen opened.
        titlebarAboutUs.setCanSelectChild(false);
        titlebarAboutUs.setRightTextAction(0, null);

        // Loading comes last, after all WebView settings are applied, so the page runs with
        // JavaScript and DOM storage already enabled.
        loadAboutUs();
    }
}
