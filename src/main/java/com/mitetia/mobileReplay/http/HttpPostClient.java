/*
 * Posts a request body to a URL with Apache HttpClient and reports the outcome through a Callback.
 * execute serialises an object to JSON with a shared Gson instance, then hands the text to
 * executeJson. executeJson builds the post through the inherited getHttpClient and prepareBody
 * helpers and runs it synchronously on the calling thread. The overloads without a flag send the
 * body uncompressed.
 */
package com.mitetia.mobileReplay.http;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;

/**
 * Class to make HTTP requests
 */
public class HttpPostClient extends AbstractRestServiceClient {

    /**
     * Static, so every client instance shares one serializer.
     */
    private static Gson gson = new Gson();

    public void execute(String url, Object objectToSerialise, Callback callback, String contentType) {
        execute(url, objectToSerialise, callback, contentType, false);
    }

    public void execute(String url, Object objectToSerialise, Callback callback, String contentType, boolean gzip) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        String json = gson.toJson(objectToSerialise);
        if (json == null) {
            Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE,
                    String.format("HTTPPostClient: Error serialising object: %s",
                            objectToSerialise.toString()));
            callback.onFailure(false);
        }

        executeJson(url, json, callback, contentType, gzip);
    }

    public void executeJson(String url, String body, Callback callback, String contentType) {
        executeJson(url, body, callback, contentType, false);
    }

    public void executeJson(String url, String body, Callback callback, String contentType, boolean gzipped) {
        HttpClient httpClient = getHttpClient();

        Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("Http request to %s", url));

        HttpPost httpPost = new HttpPost(url);
        prepareBody(httpPost, body, contentType, gzipped);

        try {
            HttpResponse response = httpClient.execute(httpPost);

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            // Only 200, 201, 202 and 204 count as success; any other status, including other 2xx
            // codes and redirects, is logged and reported as onFailure(false).
            switch (statusCode) {
                case 200:
                case 201:
                case 202:
                case 204:
                    callback.onSuccess();
                    break;
                default:
                    Logging.log(Logging.LogLevel.WARN, LogTags.CAPTURE,
                            String.format("Request to %s failed with code: %d", url, statusCode));
                    callback.onFailure(false);
                    break;
            }

            Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("Http response: %d", statusCode));
        }
        catch (Exception e) {
            // The exact class must match, so only a HttpHostConnectException itself, and not a
            // subclass, is reported as onFailure(true), without logging. Every other exception,
            // including one thrown by the callback inside the try, is logged and reported as
            // onFailure(false).
            if (e.getClass().equals(HttpHostConnectException.class)) {
                callback.onFailure(true);
            } else {
                Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, e.getMessage(), e);
                callback.onFailure(false);
            }
        }
    }
}
