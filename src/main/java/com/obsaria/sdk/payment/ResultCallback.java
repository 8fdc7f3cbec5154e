/*
 * Callback carrying either a result string on success or a failure message.
 */
package com.obsaria.sdk.payment;

interface ResultCallback {

  void onSuccess(String result);

  void onFailure(String message);

}
