package com.zenvetia.diibear.http;

import com.zenvetia.diibear.AppDirs;

/**
 * 服务器地址: the server base URL under the names the callers use (AppDirs.serverUrl).
 */
public final class ApiConfig {

    /**
     * Copied once when ApiConfig is loaded, so a later change to AppDirs.serverUrl is not seen
     * through these three names.
     */
    public static final String baseUrl = AppDirs.serverUrl;

    public static final String BASE_URL = AppDirs.serverUrl;

    public static final String API = AppDirs.serverUrl;

    private ApiConfig() {
    }
}
