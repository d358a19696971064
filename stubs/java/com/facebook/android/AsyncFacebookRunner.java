// Stand-in for the old Facebook SDK's background Graph requests (see Facebook.java): a request goes
// to the stand-in Graph service, found through the setting "facebook.graph.url", on a thread of its
// own; the listener gets the answer's text.
package com.facebook.android;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class AsyncFacebookRunner {

    /** Callbacks of a Graph request. */
    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
        new Thread(() -> {
            try {
                listener.onComplete(send(graphPath, parameters, httpMethod), state);
            } catch (FileNotFoundException e) {
                listener.onFileNotFoundException(e, state);
            } catch (MalformedURLException e) {
                listener.onMalformedURLException(e, state);
            } catch (IOException e) {
                listener.onIOException(e, state);
            }
        }).start();
    }

    /** The request's parameters (and the session's token) form-encoded, less those without a value; byte arrays are sent as their size. */
    private String send(String graphPath, Bundle parameters, String httpMethod) throws IOException {
        // This always sends a token, and sends the text null when there is none. The SDK adds
        // access_token only while the session is valid, and it also adds format=json.
        StringBuilder form = new StringBuilder("access_token=").append(URLEncoder.encode(String.valueOf(facebook.getAccessToken()), "UTF-8"));
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            if (value == null) {
                continue;
            }
            String text = value instanceof byte[] ? "image/" + ((byte[]) value).length + "bytes" : String.valueOf(value);
            form.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
        }
        String base = System.getProperty("facebook.graph.url", "");
        boolean get = httpMethod.equals("GET");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + graphPath + (get ? "?" + form : "")).openConnection();
        connection.setRequestMethod(httpMethod);
        if (!get) {
            connection.setDoOutput(true);
            // The SDK posts multipart form data, while this sends the form URL-encoded.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; in != null && (read = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, read);
        }
        connection.disconnect();
        return body.toString("UTF-8");
    }
}
