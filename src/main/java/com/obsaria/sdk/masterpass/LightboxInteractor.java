/*
 * Loads the lightbox page into a WebView. After a network check, an HTML asset template is filled
 * with tokens and URLs from the payment Bundle, and the markup goes to a LightboxCallback. Each
 * page start is checked against the configured callback URL, and that URL's query is turned into a
 * result Intent. The generic WebInteractor methods cast the callback and delegate to the public
 * handlers.
 */
package com.obsaria.sdk.masterpass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.obsaria.sdk.Logger;
import com.obsaria.sdk.Utils;
import com.obsaria.sdk.callback.WebCallback;
import com.obsaria.sdk.callback.WebInteractor;

import java.io.IOException;
import java.util.Set;

/**
 * WebInteractor is implemented as a raw type, so the overrides take a plain WebCallback; callers
 * must pass a LightboxCallback or the casts throw ClassCastException.
 */
public class LightboxInteractor implements WebInteractor {

    private final Context context;
    /**
     * Source of the token, checkout and URL keys that proceedPairing writes into the template.
     */
    private final Bundle params;


    public LightboxInteractor(Context context, Bundle params) {
        this.context = context;
        this.params = params;
    }


    /**
     * Utils.readAsset joins the asset's lines with no separators, and each replace swaps every
     * occurrence of its placeholder; a missing MasterPassLightBoxRequestBasic key reads as false,
     * giving "false" in the markup.
     */
    private void proceedPairing(LightboxCallback callback) {
        try {
            String MasterPassRequestToken = params.getString("ReqToken");
            String MasterPassPairingRequestToken = params.getString("PairingToken");
            String merchantCheckoutId = params.getString("MasterPassCheckoutId");
            String callbackUrl = params.getString("MasterPassLightBoxCallBackURL");
            String lightboxJSUrl = params.getString("MasterPassLightBoxJSURL");

            boolean requestBasic = params.getBoolean("MasterPassLightBoxRequestBasic");
            Logger.debug(LightboxInteractor.class.getSimpleName(), "proceedPairing:: reqToken: " + MasterPassRequestToken + " pairingToken: " + MasterPassPairingRequestToken);

            String template = Utils.readAsset(context, "lightbox.html");
            template = template.replace("${requestToken}", MasterPassRequestToken);
            template = template.replace("${pairingRequestToken}", MasterPassPairingRequestToken);
            template = template.replace("${merchantCheckoutId}", merchantCheckoutId);
            template = template.replace("${requestBasicCheckout}", Boolean.valueOf(requestBasic).toString());
            template = template.replace("${callbackURL}", callbackUrl);
            template = template.replace("${lightboxJS}", lightboxJSUrl);
            Logger.debug("FINAL", template);

            callback.loadHtml(template);

        } catch (IOException e) {
            // On a read failure only the stack trace is printed, so the callback gets neither
            // markup nor an error.
            e.printStackTrace();
        }

    }


    @Override
    public void load(WebCallback callback) {
        startLoad((LightboxCallback) callback);
    }


    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl,
                                Bundle params, WebCallback callback) {

        handleReceivedError(webView, errorCode, description, failingUrl, params, (LightboxCallback)callback);
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bundle params, WebCallback callback) {
        onBeforePageStarted(webView, url, params, (LightboxCallback) callback);
    }


    @Override
    public void onPageFinished(WebView webView, String url, Bundle params, WebCallback callback) {
        notifyPageFinished(webView, url, params, (LightboxCallback) callback);
    }

    @Override
    public void cleanUp() {
    }


    public void handleCallbackUrl(WebView webView, String url, Bundle params,
                                  LightboxCallback callback) {
        Logger.debug(LightboxInteractor.class.getSimpleName(), "beforePageStarted: " + url);
        String callbackUrlString = params.getString("MasterPassLightBoxCallBackURL");
        // Only URLs that begin with the callback URL are handled; any other page start has no
        // effect.
        if (url.startsWith(callbackUrlString)) {
            Logger.debug(LightboxInteractor.class.getSimpleName(), "onPageStarted: got the lightbox callback");
            Uri uri = Uri.parse(url);
            // Names come as a set, so a repeated key gives one extra holding its first value; for
            // example ?a=1&b=2 gives extras a="1" and b="2".
            Set<String> keys = uri.getQueryParameterNames();
            Intent intent = new Intent();

            for (String key : keys) {
                String value = uri.getQueryParameter(key);
                intent.putExtra(key, value);
                Logger.debug(LightboxInteractor.class.getSimpleName(), "key: " + key + " value: " + value);
            }

            //return the result back
            callback.finishWithResult(555, intent);
        }
    }


    public void notifyPageFinished(WebView webView, String url, Bundle params,
                                   LightboxCallback callback) {

        Logger.debug(LightboxInteractor.class.getSimpleName(), "onPageFinished: " + url);
        callback.onPageFinished();
    }


    public void onBeforePageStarted(WebView webView, String url, Bundle params,
                                    LightboxCallback callback) {
        handleCallbackUrl(webView, url, params, callback);
    }


    public void handleReceivedError(WebView webView, int errorCode, String description, String failingUrl,
                                    Bundle params, LightboxCallback callback) {
        Logger.error(LightboxInteractor.class.getSimpleName(), "onReceivedError: " + errorCode + ":: description: 16842784");
        Intent result = Utils.createResultIntent(-6767, errorCode + ":16842784",
                "");
        // The lightbox finishes with code -6767 only when errorCode equals -11; any other error
        // leaves the page open.
        if (errorCode == -11) {
            callback.finishWithResult(-6767, result);
        }
    }


    public void startLoad(LightboxCallback callback) {
        // The network check comes first, so with no connection the asset is never read.
        if (!Utils.isNetworkAvailable(context)) {
            callback.onNoInternet();
            return;
        }
        proceedPairing(callback);

    }


}
