package com.obsaria.sdk.response;

import org.json.JSONObject;

/**
 * <p>Class to provide access to the query response result.</p>
 * <p>
 */
public class ResponseData {

    /**
     * queryData and refundData have no accessors in this class.
     */
    private JSONObject queryData = new JSONObject();
    /**
     * Each part starts as an empty JSONObject, so the getters return non-null until a setter
     * stores null.
     */
    private JSONObject responseJson = new JSONObject();
    private JSONObject resultJson = new JSONObject();
    private JSONObject refundData = new JSONObject();
    private JSONObject extraJson = new JSONObject();


    /**
     * <p>Retrieves the extra details that may have been included in the response.</p>
     *
     * @return the extra json of the response object
     */
    public JSONObject getExtraJson() {
        // This returns the stored object itself, so changes made to it are seen by this
        // ResponseData.
        return extraJson;
    }


    /**
     * <p>Retrieves the details contained in the result portion of the response.</p>
     *
     * @return the result json of the response object
     */
    public JSONObject getResultJson() {
        return resultJson;
    }


    /**
     * <p>Retrieves the details contained in the response portion of the response.</p>
     *
     * @return the response json of the response object
     */
    public JSONObject getResponseJson() {
        return responseJson;
    }


    /**
     * <p>Sets the extra details contained in this ResponseData.</p>
     *
     * @param extraJson JSON containing the extra details in the ResponseData
     */
    public void setExtraJson(JSONObject extraJson) {
        // A null argument is stored as given, and getExtraJson will then return null.
        this.extraJson = extraJson;
    }

    /**
     * <p>Sets the details contained in the result portion of the ResponseData.</p>
     *
     * @param resultJson JSON containing the result details in the ResponseData
     */
    public void setResultJson(JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * <p>Sets the details contained in the response portion of the ResponseData.</p>
     *
     * @param responseJson JSON containing the response details in the ResponseData
     */
    public void setResponseJson(JSONObject responseJson) {
        this.responseJson = responseJson;
    }


    /**
     * <p>Fires when connecting to the payment API has succeeded.</p>
     *
     * @param responseData  the JSON data containing the entire response
     */
    public void onSuccess(JSONObject responseData) {
    }

    /**
     * <p>Fires when connecting to the payment API has failed.</p>
     *
     * @param responseData  the JSON data containing the entire response
     */
    public void onFailure(JSONObject responseData) {
    }

}
