/*
 * Callback interface for a finished call that delivers an ExtendedResponse, with errors arriving
 * through onError.
 */
package com.obsaria.sdk.callback;

import com.obsaria.sdk.response.ExtendedResponse;

public interface StringCallback extends ErrorCallback<ExtendedResponse> {
    void onStringResponse(ExtendedResponse response);
}
