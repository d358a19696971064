/*
 * Stand-in for Google Cloud Messaging's client (not served by a public registry). register()
 * asks the push registration service at the address in the system property gcm.server.url
 * (the stand-in server in stubs/java/stubserver) for this app and device's registration id.
 * getMessageType() reads the kind of a received message from its intent ("message_type" extra;
 * none means a regular message).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    /** The action of a received message's intent. */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // Gives a new instance on each call here; Play services hands back one shared instance.
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        String server = System.getProperty("gcm.server.url");
        if (server == null || server.isEmpty()) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String body = "app=" + enc(context.getPackageName()) + "&device=" + enc(device)
                + "&sender=" + enc(String.join(",", senderIds));
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/gcm/register").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A refused request throws with the HTTP code here, not one of Play services'
                // error names such as SERVICE_NOT_AVAILABLE.
                throw new IOException("Registration refused: HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8").trim();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The kind of a received message, null for an intent that is no received message. */
    public String getMessageType(android.content.Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }

    private static String enc(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
