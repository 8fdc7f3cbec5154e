/*
 * Wraps another request body so that writing it reports byte counts to a ProgressListener. Each
 * chunk OkHttp writes passes through a counting sink that adds to a running total and reports it.
 * After the body is fully written and flushed, one final call reports completion.
 */
package com.zenvetia.diibear.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传进度: wraps a request body and reports to a ProgressListener as its bytes are written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // One-element array so the anonymous sink below can add to the count.
        final long[] written = {0};
        Sink counting = new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written[0] += byteCount;
                // A write that reaches the total is not reported here; the done call after the
                // flush reports it once. For example, total 1000 written as 400 then 600 gives
                // (400,1000,false), then (1000,1000,true).
                if (written[0] != total) {
                    listener.onProgress(written[0], total, false);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        // Pushes bytes still held in the buffer through the counting sink, so written is complete
        // before the final report.
        buffered.flush();
        // An unknown length (-1) is reported as the bytes actually written.
        listener.onProgress(written[0], total < 0 ? written[0] : total, true);
    }
}
