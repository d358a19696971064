/*
 * Base for REST clients: it supplies a new Apache HTTP client on each call and fills a POST
 * request with a JSON body, optionally compressed through AndroidHttpClient, plus a Content-Type
 * header.
 */
package com.mitetia.mobileReplay.http;

import android.net.http.AndroidHttpClient;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class AbstractRestServiceClient implements RestServiceClient {
    protected HttpClient getHttpClient() {
        return new DefaultHttpClient();
    }

    /**
     * The header is set only after the entity is built, so if compression throws an IOException
     * the error is logged and the request gets neither a body nor a Content-Type.
     */
    protected void prepareBody(HttpPost request, String json, String contentType, boolean useCompression) {
        try {
            HttpEntity entity;
            if (useCompression) {
                entity = AndroidHttpClient.getCompressedEntity(json.getBytes(), null);
            } else {
                entity = new StringEntity(json, "UTF-8");
            }

            request.setHeader("Content-Type", contentType);
            request.setEntity(entity);
        } catch (IOException e) {
            Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, e.getMessage(), e);
        }
    }
}
