package com.obsaria.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obsaria.android.sdk.R;
import com.obsaria.sdk.request.RequestKeys;
import com.zenvetia.diibear.util.PrefsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import org.json.JSONObject;

/**
 * Utility class containing miscellaneous methods
 * <p>
 *
 */
public class Utils {

    /**
     * Prepares an Intent with the extras TxnStatus, TxnMessage and RawResponse for returning of the result of payment.
     * <p>
     *
     * @param statusCode   the status code of this payment result
     * @param statusMsg    the description of the status code when the payment was made
     * @param rawResponse  the raw response string from the payment result
     * @return an Intent object with the corresponding data filled in it
     */
    public static Intent createResultIntent(int statusCode, String statusMsg, String rawResponse) {
        // The extra keys TxnStatus, TxnMessage and RawResponse are read back by name on the
        // receiving side, so renaming any of them breaks every caller that reads the result.
        Intent intent = new Intent();
        intent.putExtra("TxnStatus", statusCode);
        intent.putExtra("TxnMessage", statusMsg);
        intent.putExtra("RawResponse", rawResponse);
        return intent;
    }

    /**
     * Builds the URL to load into the webview activity.
     * <p>
     *
     * @param context   the calling Activity
     * @param params    a bundle object containing all Payment fields for this payment
     * @param baseUrl    the base url for the WebView to load; usually specified by the SDK
     * @return URL string to load in a webView
     */
    public static String buildPaymentUrl(Context context, Bundle params, String baseUrl) {
        // A null bundle yields a null URL, not an empty one, so callers must check for null before
        // loading.
        if (params == null) {
            return null;
        }
        // The copy lets secure fields be removed for the query string while the original bundle
        // still reaches getSecureValue below.
        Bundle urlParams = new Bundle(params);
        Uri parse = Uri.parse(baseUrl);

        //Remove secure fields from URI
        for (String removeParam : RequestKeys.secureParams) {
            urlParams.remove(removeParam);
        }

        Uri.Builder uriBuilder = parse.buildUpon();

        //Add normal parameters
        for (String s : urlParams.keySet()) {
            // String.valueOf turns a null value into the text "null", which is not empty and so is
            // still appended.
            String value = String.valueOf(urlParams.get(s));
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            uriBuilder.appendQueryParameter(s, value);
        }

        //If app does not send in any precomputed hash, compute hash for them
        if (urlParams.getString("HashValue").isEmpty()) {
            // The secure value comes first, then the hash fields in hashParams order; changing
            // that order changes the hash.
            String secureValue = RequestHasher.getInstance().getSecureValue(context, params);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(secureValue);
            for (String s : RequestKeys.hashParams) {
                // A missing hash field appends the text "null" instead of nothing.
                stringBuilder.append(urlParams.getString(s));
            }
            String hash = sha256(stringBuilder.toString());
            uriBuilder.appendQueryParameter("HashValue", hash.trim());
        }

        // The version string is appended last and is not part of the hash input.
        uriBuilder.appendQueryParameter("sdk", context.getString(R.string.version_code));
        String url = uriBuilder.toString();

        Logger.debug(Utils.class.getSimpleName(), "buildPaymentURL: " + url);
        return url;
    }

    /**
     * Converts the query parameters to a json string.
     * <p>
     *
     * @param uri  the Uri for this payment; used to get query parameters
     * @return a json string-format of the Uri object passed in
     */
    public static String queryToJson(Uri uri) {
        try {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            JSONObject jsonObject = new JSONObject();
            for (String queryKey : queryParameterNames) {
                // A parameter with no value is stored as an empty string, so every query key
                // appears in the JSON.
                String str = uri.getQueryParameter(queryKey) != null
                        ? uri.getQueryParameter(queryKey)
                        : "";

                // indexOf must be above zero, so a carriage return at index 0 is left in unless
                // another one follows it.
                if (str.indexOf("\r") > 0) {
                    str = str.replace("\r", "");
                }
                // The same rule applies to line feeds: one at index 0 is kept unless another
                // follows.
                if (str.indexOf("\n") > 0) {
                    str = str.replace("\n", "");
                }
                jsonObject.put(queryKey, str);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.exception(Utils.class.getSimpleName(), "Error converting to json", e);
        }
        // Any failure gives an empty string, not null.
        return "";
    }

    /**
     * Generates the sha256 hash value for any string
     * <p>
     *
     * @param str the string to generate hash value for
     * @return the hash value in hex
     */
    public static String sha256(String str) {
        MessageDigest md = null;
        try {
            // If SHA-256 is unavailable, md stays null and the reset below throws a
            // NullPointerException.
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Logger.debug("hash sha256", e.toString());
        }
        md.reset();
        // getBytes uses the platform default charset, so non-ASCII input hashes according to that
        // charset.
        byte[] buffer = str.getBytes();
        md.update(buffer);
        byte[] digest = md.digest();
        // The result is 64 lowercase hex characters, two per byte of the 32-byte digest.
        return toHex(digest, 0, digest.length);
    }

    /**
     * Strips all query parameters from a URL.
     * <p>
     *
     * @param url  the URL String to remove query parameters from.
     * @return a stripped String without the query parameters
     */
    public static String stripQuery(String url) {
        int indexOf = url.indexOf('?');
        // A '?' at index 0 is not stripped, so "?a=1" is returned unchanged.
        if (indexOf > 0) {
            return url.substring(0, indexOf);
        }
        return url;
    }

    /**
     * The loop stops at length, not offset + length, so it is only correct when offset is 0.
     */
    private static String toHex(byte[] buf, int offset, int length) {
        String result = "";
        for (int index = offset; index < length; index++) {
            int value = buf[index];
            // Adding 255 and then 1 maps a negative byte to its unsigned value, for example -1
            // becomes 255, which gives "ff".
            if (value < 0) {
                value += 255;
                value++;

            }
            result += Integer.toHexString(value >> 4);
            result += Integer.toHexString(value & 0x0F);
        }
        return result;
    }

    /**
     * Verifies the Internet connection is available.
     * <p>
     *
     * @param context  any Context to get connection manager
     * @return true if connection is available; false otherwise
     */
    public static boolean isNetworkAvailable(Context context) {
        // This returns false only when there is no active network or it is not connected; it does
        // not test reachability.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads an asset file and returns its content
     * <p>
     *
     * @param context  the Context to get asset manager
     * @param assetName  the name of the file in assets to read; assumes file extension is already included
     * @return a String containing the content of the asset
     * @throws IOException if errors occur when reading the file
     */
    public static String readAsset(Context context, String assetName) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(assetName)));
        StringBuilder stringBuilder = new StringBuilder();

        // readLine drops line breaks, so the content comes back joined on one line.
        String line = bufferedReader.readLine();
        while (line != null) {
            stringBuilder.append(line);
            line = bufferedReader.readLine();
        }
        bufferedReader.close();
        return stringBuilder.toString();
    }

    /**
     * Replaces the illegal character semi-colon with the '&' character required by the gateway
     * <p>
     *
     * @param url  String URL to replace ';' with '&'
     * @return a String with the '&' characters
     */
    public static String replaceSemicolons(String url) {
        // Every semicolon is replaced, including any inside parameter values; null and empty input
        // are returned as they are.
        if (!TextUtils.isEmpty(url) && url.contains(";")) {
            url = url.replace(";", "&");
        }
        return url;
    }

    /**
     * The URL a gateway request goes to. The payment gateways are billing services that no test
     * reaches: when the setting "debugGatewayUrlKey" holds a base URL (the server stand-in's, as
     * "debugUrlKey" does for the school's server), the request goes to the same path and query on
     * that host; otherwise, and for an empty URL, the URL stays as given.
     */
    public static String gatewayUrl(String url) {
        String base = PrefsUtil.getString("debugGatewayUrlKey", "");
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return base.replaceAll("/+$", "") + uri.getEncodedPath() + (query == null ? "" : "?" + query);
    }
}
