/*
 * Contract for posting to a URL either an object serialised to JSON or a ready JSON string,
 * reporting through a Callback, with an optional gzip flag.
 */
package com.mitetia.mobileReplay.http;

public interface RestServiceClient {

    void execute(String url, Object objectToSerialise, Callback callback, String contentType);
    void execute(String url, Object objectToSerialise, Callback callback, String contentType, boolean gzip);
    void executeJson(String url, String body, Callback callback, String contentType);
    void executeJson(String url, String body, Callback callback, String contentType, boolean gzipped);
}
