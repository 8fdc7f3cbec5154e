package com.obsaria.sdk.callback;

import com.obsaria.sdk.response.ResponseData;

/**
 * Json support for web service responses
 * <p>
 */
public interface JsonCallback extends ErrorCallback<ResponseData> {

    /**
     * Receives the json response of a called web service
     * <p>
     *
     * @param responseData  the parsed response of the web service
     */
    void onResponse(ResponseData responseData);
}
