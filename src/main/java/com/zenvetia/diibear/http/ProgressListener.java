package com.zenvetia.diibear.http;

/**
 * Progress of a request body being written (see ProgressRequestBody), on the writing thread.
 */
public interface ProgressListener {

    /**
     * done is true once the whole body has been written.
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
