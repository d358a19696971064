/*
 * Shared HTTP layer for clients of a JSON API. createRequest builds every connection: instrumented
 * by Firebase Performance, with 30-second timeouts, a JSON content type, and account, API-key and
 * SDK-version headers read from the ConfigManager. The get, post and delete methods that return an
 * int report only the status code, and read the body just to log it. The NetworkResponse variants
 * read the error body for non-2xx codes or the success body for 2xx codes, deserialize the success
 * body, and wrap it with the status and error body. Each call opens and disconnects its own
 * connection.
 */
package it.dralefen.sdk.internal;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseNetworkClient
{
    private static final String METHOD_TYPE_GET = "GET";
    private static final String METHOD_TYPE_POST = "POST";
    private static final String METHOD_TYPE_DELETE = "DELETE";
    private static final String SDK_VERSION_PLATFORM_SUFFIX = " (Android)";
    private static final boolean assertionsDisabled = true;
    protected static final int INVALID_RESPONSE_CODE = -1;

    protected static final String TAG = "Dralefen.Net";

    protected final ConfigManager configManager;

    public BaseNetworkClient(ConfigManager configManager) {
        if (!assertionsDisabled && configManager == null) {
            throw new AssertionError();
        }

        this.configManager = configManager;
    }

    /**
     * Integer division keeps the hundreds digit: 204 / 100 = 2 counts as success, while 302 / 100
     * = 3 and 404 / 100 = 4 do not. A code of -1 gives 0, so it fails as well.
     */
    protected boolean isSuccess(int responseCode) {
        return (responseCode / 100) == 2;
    }

    /**
     * A null response counts as failure, so no separate null check is needed before asking.
     */
    protected boolean isSuccess(NetworkResponse result) {
        return result != null && result.isSuccess();
    }

    protected int get(URL url) throws IOException {
        HttpURLConnection connection = createRequest(METHOD_TYPE_GET, url);
        int result = connection.getResponseCode();
        logResponse(connection, result);
        connection.disconnect();
        return result;
    }

    protected int post(URL url, JSONObject body) throws IOException {
        HttpURLConnection connection = createRequest(METHOD_TYPE_POST, url);
        // This enables a request body and must precede getOutputStream, which is only called when
        // body is non-null.
        connection.setDoOutput(true);

        if (body != null) {
            OutputStream out = connection.getOutputStream();
            // The JSON text is sent as UTF-8, matching the charset declared in the Content-Type
            // header.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }

        int statusCode = connection.getResponseCode();
        logResponse(connection, statusCode);
        connection.disconnect();
        return statusCode;
    }

    protected int delete(URL url) throws IOException {
        HttpURLConnection connection = createRequest(METHOD_TYPE_DELETE, url);
        int result = connection.getResponseCode();
        logResponse(connection, result);
        connection.disconnect();
        return result;
    }

    protected NetworkResponse get(URL url, BaseResponseDeserializer deserializer) throws IOException {
        return get(url, deserializer, null);
    }


    /**
     * Extra headers are added after the fixed Dralefen headers, so a duplicate key adds a second
     * value instead of replacing one.
     */
    protected NetworkResponse get(URL url, BaseResponseDeserializer deserializer, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = createRequest(METHOD_TYPE_GET, url);

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Both readers run, but for a given code only one of them touches a stream: a 2xx code
        // leaves errorBody null, and any other code leaves responseBody null.
        int statusCode = connection.getResponseCode();
        String errorBody = readErrorBody(connection, statusCode);
        String responseBody = readResponseBody(connection, statusCode);
        connection.disconnect();
        // The deserializer receives null whenever the code is not 2xx, so implementations must
        // accept a null string.
        return new NetworkResponse(deserializer.deserialize(responseBody), statusCode, errorBody);
    }

    protected NetworkResponse post(URL url, BaseResponseDeserializer deserializer, JSONObject body) throws IOException {
        HttpURLConnection connection = createRequest(METHOD_TYPE_POST, url);
        connection.setDoOutput(true);

        if (body != null) {
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }

        int statusCode = connection.getResponseCode();
        String errorBody = readErrorBody(connection, statusCode);
        String responseBody = readResponseBody(connection, statusCode);
        connection.disconnect();
        return new NetworkResponse(deserializer.deserialize(responseBody), statusCode, errorBody);
    }

    private String readErrorBody(HttpURLConnection connection, int statusCode) throws IOException {
        String errorBody = null;
        if (!isSuccess(statusCode)) {
            InputStream errorStream = connection.getErrorStream();
            errorBody = errorStream != null ? readStream(errorStream) : null;
            Logging.getInstance().d(TAG, "get (" + statusCode + "): " + errorBody);
        }

        return errorBody;
    }

    /**
     * Returns the success body; it stays null for non-2xx codes.
     */
    private String readResponseBody(HttpURLConnection connection, int statusCode) throws IOException {
        String responseBody = null;
        if (isSuccess(statusCode)) {
            responseBody = readStream(connection.getInputStream());
            Logging.getInstance().d(TAG, "get (" + statusCode + "): " + responseBody);
        }

        return responseBody;
    }

    /**
     * Reads the input stream for 2xx codes and the error stream otherwise, only to log it. This
     * consumes the body before the caller disconnects.
     */
    private void logResponse(HttpURLConnection connection, int statusCode) throws IOException {
        InputStream stream = isSuccess(statusCode) ? connection.getInputStream() : connection.getErrorStream();
        String errorBody = stream != null ? readStream(stream) : null;
        Logging.getInstance().d(TAG, "get (" + statusCode + "): " + errorBody);
    }

    /**
     * Lines are appended without separators, so line breaks are dropped: a body of "{" newline "}"
     * comes back as "{}". Bytes are decoded with the platform default charset.
     */
    private String readStream(InputStream stream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(stream);
        BufferedReader br = new BufferedReader(inputStreamReader);

        StringBuilder sb = new StringBuilder();
        String output;
        while ((output = br.readLine()) != null) {
            sb.append(output);
        }

        br.close();
        inputStreamReader.close();
        stream.close();

        return sb.toString();
    }

    String getSdkVersion() {
        return "5.13.3" + SDK_VERSION_PLATFORM_SUFFIX;
    }

    HttpURLConnection openInstrumentedConnection(URL url) throws IOException
    {
        return (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
    }

    HttpURLConnection createRequest(String method, URL url) throws IOException {
        HttpURLConnection urlConnection = openInstrumentedConnection(url);
        // 30000 ms gives 30 seconds both for connecting and for each wait between reads.
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        urlConnection.setRequestMethod(method);
        // setRequestProperty replaces any earlier Content-Type, while the three dralefen headers
        // use addRequestProperty and append.
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        urlConnection.addRequestProperty("dralefen-account-id", configManager.getAccountId());
        urlConnection.addRequestProperty("dralefen-api-key", configManager.getApiKey());
        urlConnection.addRequestProperty("dralefen-sdk-version", getSdkVersion());
        return urlConnection;
    }
}
