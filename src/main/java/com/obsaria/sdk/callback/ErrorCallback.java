package com.obsaria.sdk.callback;

/**
 * The type parameter T is not used by any method here.
 */
public interface ErrorCallback<T> {

    /**
     * This should be called when there is an exception thrown in a web service call
     * <p>
     *
     * @param e  the exception that was thrown
     */
    void onError(Exception e);
}
