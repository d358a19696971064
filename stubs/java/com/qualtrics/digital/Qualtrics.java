// Stand-in for the Qualtrics Digital SDK (com.qualtrics.digital, served by no registry): an
// intercept is set up by its id, and evaluating it sends the stored properties to the intercept
// server, which answers whether to offer the survey and where it is. The server is the system
// property qualtrics.server.
package com.qualtrics.digital;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each call runs on a new thread and hands its result to the callback on the main thread.
 * Initialization succeeds on status 200. Evaluation succeeds only on status 200 with "passed":true
 * in the answer, and its detail is then the surveyUrl value or an empty string. Otherwise the
 * detail is the answer's body, or the exception's text if the call throws.
 */
public final class Qualtrics {
    private static final Qualtrics instance = new Qualtrics();
    private final Properties properties = new Properties();

    /** Told whether a call succeeded, with a message or the survey's address. */
    public interface Callback {
        void onResult(boolean success, String detail);
    }

    /** Values that targeting reads; sent along with each evaluation. */
    public static final class Properties {
        private final Map<String, String> values = new LinkedHashMap<>();

        public synchronized String getString(String key) {
            return values.get(key);
        }

        public synchronized void setString(String key, String value) {
            values.put(key, value);
        }

        /** Stores the current time, in milliseconds. */
        public synchronized void setDateTime(String key) {
            values.put(key, String.valueOf(System.currentTimeMillis()));
        }

        synchronized String toJson() {
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<String, String> e : values.entrySet()) {
                json.append(json.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":\"")
                        .append(e.getValue()).append('"');
            }
            return json.append('}').toString();
        }
    }

    private Qualtrics() {
    }

    public static Qualtrics instance() {
        return instance;
    }

    public Properties getProperties() {
        return properties;
    }

    public void initialize(final String interceptId, Context context, final Callback callback) {
        call("/qualtrics/intercepts/" + interceptId, null, callback);
    }

    public void evaluate(final String interceptId, final Callback callback) {
        call("/qualtrics/intercepts/" + interceptId + "/evaluate", properties.toJson(), callback);
    }

    private static void call(final String path, final String body, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String detail;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            System.getProperty("qualtrics.server", "") + path).openConnection();
                    if (body != null) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
                    Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    detail = scanner.hasNext() ? scanner.next() : "";
                    in.close();
                    if (status == 200 && body != null) {
                        Matcher url = Pattern.compile("\"surveyUrl\":\"([^\"]*)\"").matcher(detail);
                        success = detail.contains("\"passed\":true");
                        detail = url.find() ? url.group(1) : "";
                    } else {
                        success = status == 200;
                    }
                } catch (Exception e) {
                    detail = e.toString();
                }
                final boolean result = success;
                final String message = detail;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, message);
                    }
                });
            }
        }).start();
    }
}
