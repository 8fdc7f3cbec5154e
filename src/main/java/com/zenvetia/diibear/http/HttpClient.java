/*
 * Routes all server traffic through one shared OkHttpClient, whose cookie jar keeps cookies per
 * host and whose interceptor adds the session token. The many public get, post, put, delete and
 * upload names are aliases: they build a Request (URL resolved, headers set, target as tag) and
 * hand it to send. send calls dispatchStart, enqueues the call, reads and parses the body on
 * OkHttp's worker thread, and then picks exactly one of dispatchSuccess, dispatchHttpError,
 * dispatchNetworkError or dispatchCancel, which run the callback's hooks on the main thread.
 * Downloads use fetch instead, which streams to a file and reports through a FileSink.
 */
package com.zenvetia.diibear.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求: every call of the app to its server goes through here (OkHttp).
 * A path without a scheme ("/api/...") is sent to AppDirs.serverUrl; a full URL is sent as given.
 * Once logged in, GlobalState.sessionToken goes in the header "Authorization: JWT &lt;token&gt;".
 * The body is parsed on OkHttp's worker thread (ResponseCallback.parseResponse), and the result,
 * an HTTP error (code, message, body) or a network failure is handed to the callback on the
 * main thread. The target (an Activity, Fragment, Service ...) tags the call, so cancel(target)
 * stops what that screen started.
 */
public class HttpClient {

    /**
     * Media type toBody gives to any non-Map body, which is sent as its toString text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Used by onMain and by download's completion to run callbacks on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cookies the server set, by host; sent again with later calls and read by getCookie.
     */
    private static final Map<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * One client for the whole app, so its dispatcher sees every call and cancel can find them by
     * tag; uploads get a longer write timeout than the connect and read timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // OkHttp calls the jar from worker threads while getCookie reads it from the
                    // caller's thread, so both sides lock cookieStore.
                    synchronized (cookieStore) {
                        // An old cookie survives only if no new cookie has the same name; for
                        // example, stored {a=1, b=2} plus new {b=3} leaves {a=1, b=3}. Names alone
                        // are compared, not domain or path.
                        List<Cookie> kept = new ArrayList<>();
                        List<Cookie> old = cookieStore.get(url.host());
                        if (old != null) {
                            for (Cookie c : old) {
                                boolean replaced = false;
                                for (Cookie n : cookies) {
                                    if (n.name().equals(c.name())) {
                                        replaced = true;
                                    }
                                }
                                if (!replaced) {
                                    kept.add(c);
                                }
                            }
                        }
                        kept.addAll(cookies);
                        cookieStore.put(url.host(), kept);
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> result = new ArrayList<>();
                    synchronized (cookieStore) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        if (cookies != null) {
                            for (Cookie c : cookies) {
                                // Expired cookies stay in the store but are filtered out here;
                                // matches also checks domain, path and the secure flag against the
                                // URL.
                                if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) {
                                    result.add(c);
                                }
                            }
                        }
                    }
                    return result;
                }
            })
            .addInterceptor(new RequestInterceptor())
            .build();

    // ---------------------------------------------------------------- GET

    public static <T> void get(String url, Object target, ResponseCallback<T> callback) {
        // With no params, buildGet leaves the URL as it is.
        send(buildGet(url, null, null, target), callback);
    }

    public static <T> void get(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        send(buildGet(url, null, params, target), callback);
    }

    public static <T> void get(String url, Map<?, ?> headers, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        send(buildGet(url, headers, params, target), callback);
    }

    /**
     * From here to the POST section every name routes to one of the three get overloads and
     * differs from it only in name.
     */
    public static <T> void getWithParams(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        get(url, params, target, callback);
    }

    public static <T> void getWithHeaders(String url, Map<?, ?> headers, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        get(url, headers, params, target, callback);
    }

    public static <T> void getJson(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        get(url, params, target, callback);
    }

    public static <T> void getList(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        get(url, params, target, callback);
    }

    public static <T> void getRaw(String url, Object target, ResponseCallback<T> callback) {
        get(url, target, callback);
    }

    public static <T> void getRequest(String url, Object target, ResponseCallback<T> callback) {
        get(url, target, callback);
    }

    public static <T> void getRequestFullUrl(String url, Object target, ResponseCallback<T> callback) {
        get(url, target, callback);
    }

    public static <T> void getRequestWithParams(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        get(url, params, target, callback);
    }

    public static <T> void query(String url, Object target, ResponseCallback<T> callback) {
        get(url, target, callback);
    }

    public static <T> void sendRequest(String url, Object target, ResponseCallback<T> callback) {
        get(url, target, callback);
    }

    public static <T> void sendRequest(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        get(url, params, target, callback);
    }

    public static <T> void request(String url, Object target, ResponseCallback<T> callback) {
        get(url, target, callback);
    }

    public static <T> void request(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        get(url, params, target, callback);
    }

    public static <T> void request(String url, Map<?, ?> headers, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        get(url, headers, params, target, callback);
    }

    public static <T> void requestWithHeaders(String url, Map<?, ?> headers, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        get(url, headers, params, target, callback);
    }

    public static <T> void requestWithContext(String url, Object target, ResponseCallback<T> callback) {
        get(url, target, callback);
    }

    // ---------------------------------------------------------------- POST

    /**
     * POST with an empty body.
     */
    public static <T> void post(String url, Object target, ResponseCallback<T> callback) {
        // A null body becomes an empty byte body in toBody, because OkHttp refuses a POST without
        // one.
        send(build("POST", url, null, null, target), callback);
    }

    /**
     * body: a JsonObject is sent as JSON, a Map as a form (as multipart, as in upload, when a value
     * names an existing file), null as an empty body.
     */
    public static <T> void post(String url, Object body, Object target, ResponseCallback<T> callback) {
        // toBody decides the encoding by the runtime type of body, so the same call can send JSON,
        // a form or multipart.
        send(build("POST", url, null, body, target), callback);
    }

    public static <T> void post(String url, Map<?, ?> headers, JsonElement json, Object target, ResponseCallback<T> callback) {
        send(build("POST", url, headers, json, target), callback);
    }

    /**
     * This request overload, unlike the other request overloads, sends a POST because it takes a
     * JSON body.
     */
    public static <T> void request(String url, JsonElement json, Object target, ResponseCallback<T> callback) {
        post(url, json, target, callback);
    }

    public static <T> void postJson(String url, JsonElement json, Object target, ResponseCallback<T> callback) {
        post(url, json, target, callback);
    }

    public static <T> void postJson(String url, Map<?, ?> headers, JsonElement json, Object target, ResponseCallback<T> callback) {
        post(url, headers, json, target, callback);
    }

    public static <T> void sendJson(String url, JsonElement json, Object target, ResponseCallback<T> callback) {
        post(url, json, target, callback);
    }

    public static <T> void postRequest(String url, Object target, ResponseCallback<T> callback) {
        post(url, target, callback);
    }

    public static <T> void postRequest(String url, JsonElement json, Object target, ResponseCallback<T> callback) {
        post(url, json, target, callback);
    }

    /**
     * postForm, sendForm, postEmpty with params and requestWithParams all pass through toBody, so
     * a Map holding a path to an existing file is still sent as multipart.
     */
    public static <T> void postForm(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        post(url, params, target, callback);
    }

    public static <T> void sendForm(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        post(url, params, target, callback);
    }

    public static <T> void postWithHeaders(String url, Map<?, ?> headers, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        send(build("POST", url, headers, params, target), callback);
    }

    public static <T> void requestWithParams(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        post(url, params, target, callback);
    }

    /**
     * With a null target the call is untagged and cancel(target) can never reach it.
     */
    public static <T> void requestWithParams(String url, Map<?, ?> params, ResponseCallback<T> callback) {
        post(url, params, null, callback);
    }

    public static <T> void postEmpty(String url, Object target, ResponseCallback<T> callback) {
        post(url, target, callback);
    }

    public static <T> void postEmpty(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        post(url, params, target, callback);
    }

    public static <T> void postWithCallback(String url, Object target, ResponseCallback<T> callback) {
        post(url, target, callback);
    }

    public static <T> void postWithoutBody(String url, Object target, ResponseCallback<T> callback) {
        post(url, target, callback);
    }

    public static <T> void createBatch(String url, Object target, ResponseCallback<T> callback) {
        post(url, target, callback);
    }

    // ---------------------------------------------------------------- multipart upload

    /**
     * A value naming an existing file is sent as that file; any other value as a text field.
     */
    public static <T> void upload(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        // Always multipart, even when no value names a file, unlike post with a Map, which sends a
        // plain form in that case.
        send(newBuilder(url, null, target).post(multipart(params)).build(), callback);
    }

    private static RequestBody multipart(Map<?, ?> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<?, ?> e : params.entrySet()) {
                // Null values are left out of the body entirely rather than sent as empty fields.
                if (e.getValue() == null) {
                    continue;
                }
                String name = String.valueOf(e.getKey());
                String value = String.valueOf(e.getValue());
                // Each value is tried as a file path; any value whose text is the path of an
                // existing regular file is sent as that file's bytes.
                File file = new File(value);
                if (file.isFile()) {
                    // The type is guessed from the file name (for example "a.jpg" gives
                    // image/jpeg); an unknown extension falls back to application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    body.addFormDataPart(name, file.getName(),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
                } else {
                    body.addFormDataPart(name, value);
                }
            }
        }
        return body.build();
    }

    public static <T> void postMultipart(String url, Map<?, ?> params, Object target, ResponseCallback<T> callback) {
        upload(url, params, target, callback);
    }

    public static <T> void uploadFile(String url, Map<?, ?> files, Object target, ResponseCallback<T> callback) {
        upload(url, files, target, callback);
    }

    public static <T> void uploadFiles(String url, Map<?, ?> files, Object target, ResponseCallback<T> callback) {
        upload(url, files, target, callback);
    }

    // ---------------------------------------------------------------- PUT / DELETE

    public static <T> void put(String url, Object target, ResponseCallback<T> callback) {
        // A null body becomes an empty body, since OkHttp needs one for PUT.
        send(build("PUT", url, null, null, target), callback);
    }

    public static <T> void put(String url, Object body, Object target, ResponseCallback<T> callback) {
        send(build("PUT", url, null, body, target), callback);
    }

    public static <T> void delete(String url, Object target, ResponseCallback<T> callback) {
        // Sends a DELETE with no body; deleteJson is the way to send one with a body.
        send(newBuilder(url, null, target).delete().build(), callback);
    }

    public static <T> void deleteJson(String url, JsonElement json, Object target, ResponseCallback<T> callback) {
        send(build("DELETE", url, null, json, target), callback);
    }

    public static <T> void deleteWithBody(String url, JsonElement json, Object target, ResponseCallback<T> callback) {
        deleteJson(url, json, target, callback);
    }

    // ---------------------------------------------------------------- download

    /**
     * Saves the file as dir + fileName. Progress is reported on the download thread.
     */
    public static void download(String url, Object target, String dir, String fileName, final DownloadCallback2 callback) {
        fetch(url, target, dir, fileName, new FileSink() {
            @Override
            public void progress(long read, long total, boolean done) {
                // Percent is read * 100 / total, so 512 of 2048 bytes gives 25.0; when the server
                // sends no length, total is -1 and percent stays 0 until the final call.
                callback.onProgress(read, total, total > 0 ? read * 100.0 / total : 0, done);
            }

            @Override
            public void failed(Exception e) {
                callback.onError(e);
            }
        });
    }

    public static void downloadFile(String url, Object target, String dir, String fileName, DownloadCallback2 callback) {
        download(url, target, dir, fileName, callback);
    }

    /**
     * onComplete is called once, on the main thread.
     */
    public static void download(String url, String dir, final String fileName, final DownloadCallback callback) {
        // Built here so that onComplete receives the same path fetch writes to, whether or not the
        // download worked.
        final File file = new File(dir, fileName);
        fetch(url, null, dir, fileName, new FileSink() {
            @Override
            public void progress(long read, long total, boolean done) {
                // Only the final progress call, which fetch makes after the file is closed,
                // completes; per-chunk calls are ignored.
                if (done) {
                    complete(true);
                }
            }

            @Override
            public void failed(Exception e) {
                complete(false);
            }

            private void complete(final boolean success) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(success, file);
                    }
                });
            }
        });
    }

    private interface FileSink {
        void progress(long read, long total, boolean done);

        void failed(Exception e);
    }

    /**
     * Shared by both download methods: writes the response body to dir/fileName and reports
     * through sink on OkHttp's worker thread.
     */
    private static void fetch(String url, Object target, final String dir, final String fileName, final FileSink sink) {
        Request request;
        try {
            request = newBuilder(url, null, target).get().build();
        } catch (IllegalArgumentException e) {
            sink.failed(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sink.failed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    // A non-2xx code or a missing body goes to the catch below and reaches
                    // sink.failed.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    File folder = new File(dir);
                    if (!folder.exists()) {
                        // If the folder cannot be made, opening the output stream throws, and the
                        // catch reports that through sink.failed.
                        folder.mkdirs();
                    }
                    // -1 when the server sends no Content-Length.
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            read += n;
                            // Reported once per chunk read, each of up to 8192 bytes.
                            sink.progress(read, total, false);
                        }
                    }
                    // When the length was unknown, the bytes read stand in as the total so the
                    // final percent is 100; for example 5000 bytes with total -1 reports (5000,
                    // 5000, done).
                    sink.progress(read, total < 0 ? read : total, true);
                } catch (Exception e) {
                    sink.failed(e);
                } finally {
                    // Closes the response on every path, failures included.
                    response.close();
                }
            }
        });
    }

    // ---------------------------------------------------------------- cancel / cookies

    /**
     * Cancels every call started with this target; their callbacks get onCancel.
     */
    public static void cancel(Object target) {
        // Calls started with a null target carry no tag, so they are never cancelled here.
        if (target == null) {
            return;
        }
        // Tags are compared by identity, so the same target object must be passed in; both queued
        // and running calls are checked.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == target) {
                // A cancelled call lands in send's onFailure with isCanceled true and is reported
                // through dispatchCancel.
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == target) {
                call.cancel();
            }
        }
    }

    public static void cancelRequests(Object target) {
        cancel(target);
    }

    public static void cancelAll(Object target) {
        cancel(target);
    }

    /**
     * The "Cookie" header value the server's cookies give for this URL ("" when there are none).
     */
    public static String getCookie(Context context, String url) {
        // Relative paths are resolved first, so "/api/x" looks up the cookies of the server host.
        HttpUrl httpUrl = HttpUrl.parse(resolve(url));
        if (httpUrl == null) {
            return "";
        }
        StringBuilder header = new StringBuilder();
        // Goes through the jar so that its expiry and match rules apply; for example, two cookies
        // give "a=1; b=2".
        for (Cookie cookie : client.cookieJar().loadForRequest(httpUrl)) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.name()).append('=').append(cookie.value());
        }
        return header.toString();
    }

    public static String buildCookie(Context context, String url) {
        return getCookie(context, url);
    }

    // ---------------------------------------------------------------- internals

    /**
     * A path without a scheme is taken as relative to the server.
     */
    static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A slash is added only when missing, so "api/x" and "/api/x" both become serverUrl +
        // "/api/x".
        return AppDirs.serverUrl + (url.startsWith("/") ? "" : "/") + url;
    }

    private static Request.Builder newBuilder(String url, Map<?, ?> headers, Object target) {
        // The target becomes the request tag that cancel matches; a header with a null value is
        // skipped, and a repeated name replaces the earlier value.
        Request.Builder builder = new Request.Builder().url(resolve(url)).tag(target);
        if (headers != null) {
            for (Map.Entry<?, ?> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    builder.header(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        return builder;
    }

    private static Request buildGet(String url, Map<?, ?> headers, Map<?, ?> params, Object target) {
        Request.Builder builder = newBuilder(url, headers, target);
        if (params != null && !params.isEmpty()) {
            // Query parameters are appended after any query already in the URL, so "/a?x=1" with
            // {y: 2} becomes "/a?x=1&y=2"; an unparseable URL throws to the caller before send
            // runs.
            HttpUrl.Builder urlBuilder = HttpUrl.get(resolve(url)).newBuilder();
            for (Map.Entry<?, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    urlBuilder.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            builder.url(urlBuilder.build());
        }
        return builder.get().build();
    }

    private static Request build(String method, String url, Map<?, ?> headers, Object body, Object target) {
        // toBody never returns null, so method() always has the body that POST, PUT and DELETE
        // need here.
        return newBuilder(url, headers, target).method(method, toBody(body)).build();
    }

    private static RequestBody toBody(Object body) {
        // If any value is the path of an existing file the whole Map goes multipart; otherwise it
        // is sent form-encoded, with null values dropped.
        if (body instanceof Map) {
            for (Object value : ((Map<?, ?>) body).values()) {
                if (value != null && new File(String.valueOf(value)).isFile()) {
                    return multipart((Map<?, ?>) body);
                }
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) body).entrySet()) {
                if (e.getValue() != null) {
                    form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            return form.build();
        }
        if (body != null) {
            // Any other object is sent as its toString text, which for a JsonElement is its JSON
            // form.
            return RequestBody.create(JSON, body.toString());
        }
        // An empty body rather than null, because method() rejects a null body for POST and PUT.
        return RequestBody.create(null, new byte[0]);
    }

    private static <T> void send(Request request, final ResponseCallback<T> callback) {
        // When called on the main thread, onStart runs before the call is enqueued; from another
        // thread it is posted to the main thread.
        callback.dispatchStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // cancel() makes OkHttp fail the call, so isCanceled tells a cancellation apart
                // from a real network failure.
                if (call.isCanceled()) {
                    callback.dispatchCancel();
                } else {
                    callback.dispatchNetworkError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    // Reads the whole body into memory on the worker thread; the finally block
                    // closes the response whether or not the read works.
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    // A failure while reading the body is treated like a failed call, so it ends
                    // as a network error or a cancellation.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // For a non-2xx code, the raw body goes to the error hooks and is never parsed.
                if (!response.isSuccessful()) {
                    callback.dispatchHttpError(code, response.message(), body);
                    return;
                }
                T result;
                try {
                    // Parsing runs on the worker thread; if it throws, the call is reported as an
                    // HTTP error that keeps the success code (for example 200) and carries the
                    // exception's toString as its message.
                    result = callback.parseResponse(body);
                } catch (Exception e) {
                    callback.dispatchHttpError(code, e.toString(), body);
                    return;
                }
                callback.dispatchSuccess(body, result);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        // Runs at once on the main thread; from any other thread it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Adds the logged-in user's token to calls for the app's server that carry no Authorization
     * header of their own.
     */
    public static class RequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = GlobalState.sessionToken;
            // The token is added only when it is non-empty, the request has no Authorization
            // header of its own, and the host and port are those of the server, so full URLs to
            // other hosts never get it.
            if (!TextUtils.isEmpty(token) && request.header("Authorization") == null && isServer(request.url())) {
                request = request.newBuilder().header("Authorization", "JWT " + token).build();
            }
            return chain.proceed(request);
        }

        private static boolean isServer(HttpUrl url) {
            HttpUrl server = HttpUrl.parse(AppDirs.serverUrl);
            return server != null && server.host().equals(url.host()) && server.port() == url.port();
        }
    }

    /**
     * Progress of a download, reported on the download thread.
     */
    public interface DownloadCallback2 {
        /**
         * progress: percent of total (0 when the size is not known).
         */
        void onProgress(long current, long total, double progress, boolean done);

        /**
         * Forwards to onFailure by default, so a caller can override either name.
         */
        default void onError(Exception e) {
            onFailure(e);
        }

        default void onFailure(Exception e) {
        }
    }

    /**
     * End of a download, on the main thread.
     */
    public interface DownloadCallback {
        void onComplete(boolean success, File file);
    }

    /**
     * What a call reports back. The callers name the same steps in several ways (parse or
     * parseResponse, onFinish or onComplete, onError or onFailure ...): each name is called at its
     * step, so whichever one a caller overrides runs. Everything but the parse step runs on the
     * main thread.
     */
    public static abstract class ResponseCallback<T> {

        /**
         * Reset by dispatchStart and set by the dispatch methods before any hook runs, so the
         * hooks can read the call's outcome.
         */
        private boolean success;
        private boolean cancelled;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        // the same success flag under the other names the callers use

        public boolean isSuccessful() {
            return success;
        }

        public boolean isHandled() {
            return success;
        }

        public boolean isSilent() {
            return success;
        }

        public boolean hasNoSession() {
            return success;
        }

        public void handleFailure(boolean success) {
            this.success = success;
        }

        public void complete(boolean success) {
            this.success = success;
        }

        public boolean isRequestCancelled() {
            return cancelled;
        }

        /**
         * False drops the results of this call (nothing after onStart is called).
         */
        public boolean isValid() {
            // Checked on the main thread just before success, error and network-failure hooks run,
            // so a screen can switch isEnabled off after the call started; onStart and the cancel
            // hooks do not check it.
            return isEnabled();
        }

        public boolean isEnabled() {
            return true;
        }

        // ---- before the call

        public void onStart() {
        }

        // ---- parse step, on the worker thread: each name hands the body on to the next

        protected T parseResponse(String body) {
            // Each link calls the next, down to handleResponse; overriding any one link means the
            // links after it are never called.
            return parse(body);
        }

        public T parse(String body) {
            return parseJson(body);
        }

        public T parseJson(String body) {
            return parseData(body);
        }

        public T parseData(String body) {
            return parseResult(body);
        }

        public T parseResult(String body) {
            return parseBody(body);
        }

        public T parseBody(String body) {
            return handleResponse(body);
        }

        /**
         * Last of the parse step: with nothing overridden the body itself is the result.
         */
        @SuppressWarnings("unchecked")
        public T handleResponse(String body) {
            // Generics are erased, so when T is not String and no link is overridden, this cast
            // does not fail here; the ClassCastException comes later, where the caller uses the
            // result.
            return (T) body;
        }

        // ---- results

        /**
         * Any answer of the server (success or error), with its body.
         */
        public void onResponse(String body) {
        }

        public void onSuccess(T result) {
        }

        public void onResult(T result) {
        }

        /**
         * An HTTP error code (code, status message, body), or code 0 with the message of a
         * network failure and no body.
         */
        public void onError(int code, String message, String body) {
        }

        public void onFailure(int code, String message, String body) {
        }

        public void onFailed(int code, String message, String body) {
        }

        /**
         * HTTP error codes only.
         */
        public void onResponseError(int code, String message, String body) {
        }

        public void onServerError(int code, String message, String body) {
        }

        /**
         * The body of an HTTP error.
         */
        public void onFailMsg(String body) {
        }

        /**
         * Network failures only (no answer from the server).
         */
        public void onFailure(IOException e, String message) {
        }

        public void onError(IOException e, String message) {
        }

        public void onNetworkError(IOException e, String message) {
        }

        public void onNetworkFailure(IOException e, String message) {
        }

        /**
         * Any failure: message is the error body, else the failure's message.
         */
        public void onError(String message) {
        }

        public void onMessage(String message) {
        }

        public void onFailure() {
        }

        public void onCancel() {
        }

        public void onCancelled() {
        }

        // ---- after the result or failure

        public void onFinish() {
        }

        public void onComplete() {
        }

        public void onCompleted() {
        }

        public void onEnd() {
        }

        public void onComplete(boolean success) {
        }

        public void onResult(boolean success) {
        }

        // ---- called by HttpClient

        final void dispatchStart() {
            // Clearing both flags lets one callback object be reused for a later call.
            success = false;
            cancelled = false;
            onMain(new Runnable() {
                @Override
                public void run() {
                    onStart();
                }
            });
        }

        final void dispatchSuccess(final String body, final T result) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (!isValid()) {
                        return;
                    }
                    // Set before any hook runs, so isSuccess reads true inside them and
                    // deliverFinish passes true on.
                    success = true;
                    onResponse(body);
                    onSuccess(result);
                    onResult(result);
                    deliverFinish();
                }
            });
        }

        final void dispatchHttpError(final int code, final String message, final String body) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (!isValid()) {
                        return;
                    }
                    success = false;
                    // onResponse receives error bodies too, not only successful ones.
                    onResponse(body);
                    onError(code, message, body);
                    onFailure(code, message, body);
                    onFailed(code, message, body);
                    onResponseError(code, message, body);
                    onServerError(code, message, body);
                    onFailMsg(body);
                    // An empty body falls back to the status message; for example, an empty 404
                    // reports "Not Found".
                    deliverFailure(TextUtils.isEmpty(body) ? message : body);
                    deliverFinish();
                }
            });
        }

        final void dispatchNetworkError(final IOException e) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (!isValid()) {
                        return;
                    }
                    success = false;
                    // String.valueOf turns a null exception message into the text "null".
                    String message = String.valueOf(e.getMessage());
                    // Network failures use code 0 and a null body, which sets them apart from HTTP
                    // errors in the shared hooks.
                    onError(0, message, null);
                    onFailure(0, message, null);
                    onFailed(0, message, null);
                    onFailure(e, message);
                    onError(e, message);
                    onNetworkError(e, message);
                    onNetworkFailure(e, message);
                    deliverFailure(message);
                    deliverFinish();
                }
            });
        }

        final void dispatchCancel() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // A cancelled call runs only the cancel hooks: no finish hooks and no isValid
                    // check.
                    success = false;
                    cancelled = true;
                    onCancel();
                    onCancelled();
                }
            });
        }

        /**
         * The shared failure hooks, called for both HTTP and network errors after the more
         * specific ones.
         */
        private void deliverFailure(String message) {
            onError(message);
            onMessage(message);
            onFailure();
        }

        /**
         * Runs last, after the result or failure hooks, with the success flag already set for this
         * call.
         */
        private void deliverFinish() {
            onFinish();
            onComplete();
            onCompleted();
            onEnd();
            onComplete(success);
            onResult(success);
        }
    }
}
