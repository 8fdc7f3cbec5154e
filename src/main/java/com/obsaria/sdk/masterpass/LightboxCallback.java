package com.obsaria.sdk.masterpass;

import android.content.Intent;

import com.obsaria.sdk.callback.WebCallback;

/**
 * Adds HTML loading and a final result to WebCallback for the lightbox flow.
 */
public interface LightboxCallback extends WebCallback {

    /**
     * This should be called the lightbox html markup is ready
     * <p>
     */
    void loadHtml(String html);

    /**
     * This should be called to return a result and close the lightbox
     *
     * @param resultCode  the result code to return
     * @param intent  the Intent to attach to the result
     */
    void finishWithResult(int resultCode, Intent intent);
}
