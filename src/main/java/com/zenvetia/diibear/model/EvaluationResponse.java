package com.zenvetia.diibear.model;

/**
 * Reply of the weekly evaluation endpoints: is_show 1 asks the app to show the weekly sentiment
 * dialog. Filled by field name from the server JSON.
 */
public class EvaluationResponse {

    /**
     * Stays 0 when the key is missing, which does not ask for the dialog.
     */
    private int is_show;

    public int getIs_show() {
        return is_show;
    }
}
