/*
 * Keeps the push channel's tags, named user and push setting in memory and preferences, and talks
 * to the inbox service over plain HttpURLConnection. Each inbox request goes to the
 * MessageCenterInbox URL plus a path and the device's push registration id. fetchInbox parses the
 * reply with Gson and refreshes the shared unread count, which getUnReadMessageCount then reports.
 * markRead and deleteMessage throw unless the service answers 200. All network methods block, so
 * callers run them on their own threads.
 */
package com.garbetor.messagecenter.utils;

import com.garbetor.Environment;
import com.garbetor.core.utils.gcm.GcmUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The message center's push settings and its inbox: the messages that the message center service
 * keeps for this device (by its push registration id), with their read state.
 */
public final class UAirshipUtils {

    private static final String TAG = "UAirshipUtils";

    /** A message of the inbox. */
    public static class InboxMessage {
        /**
         * Gson fills these fields from JSON keys of the same names.
         */
        public String id;
        public String title;
        public String body;
        public String sentDate;
        public boolean unread;

        @Override
        public String toString() {
            // List adapters show a message by this text.
            return title;
        }
    }

    /**
     * The reply's "messages" array; Gson builds the object through its constructor, so a reply
     * without the key keeps the empty list.
     */
    private static class Inbox {
        List<InboxMessage> messages = new ArrayList<>();
    }

    /**
     * Written by fetchInbox on background threads and read from any thread; 0 until the first
     * fetch succeeds.
     */
    private static volatile int unreadCount;

    private UAirshipUtils() {
    }

    /** The push channel's tags (by prefix) and named user, which the push service targets messages by. */
    private static final java.util.Map<String, String> tags = new java.util.concurrent.ConcurrentHashMap<>();
    private static volatile String namedUser;

    /** Tags the channel with the signed-in user's customer type (none for a guest). */
    public static void setTagsBasedOnCustomerType() {
        // A guest gets a null value, which removes the tag.
        setTags("customertype:", com.garbetor.user.model.UserSession.getInstance().hasUserSignedIn()
                ? com.garbetor.user.model.UserSession.getInstance().getCustomerType() : null);
    }

    /** Tags the channel with prefix + value, in place of the prefix's earlier tag; none for a null value. */
    public static void setTags(String prefix, String value) {
        // ConcurrentHashMap rejects null values, so a null value removes the prefix's tag instead.
        if (value == null) {
            tags.remove(prefix);
        } else {
            tags.put(prefix, prefix + value);
        }
    }

    /** Tags the channel as a paint shopper's (one who looked at a paint product). */
    public static void setPaintVisitTag() {
        setTags("paintvisit:", "true");
    }

    /** Tags the channel as a signed-in user's. */
    public static void setAuthenticatedUserTag() {
        setTags("authenticated:", "true");
    }

    /** Tags the channel with the user's and the customer account's ids. */
    public static void setSvocIdTags(String userId, String customerAccountId) {
        setTags("svocuser:", userId);
        // A null id removes its tag.
        setTags("svoc:", customerAccountId);
    }

    /** Names the channel's user after the signed-in user (none for a guest). */
    public static void setNamedUser() {
        namedUser = com.garbetor.user.model.UserSession.getInstance().getThirdPartyUserId();
    }

    /** Turns the message center's push notifications on or off. */
    public static void setPushEnabled(boolean enabled) {
        SharedPrefUtils.addPreference("MESSAGE_CENTER_PUSH_ENABLED", enabled);
    }

    /** Reads the inbox again in the background, so the unread count is current the next time it is shown. */
    public static void initFlags() {
        // Fire and forget: a failure is only logged, and the count keeps its previous value.
        new Thread(() -> {
            try {
                fetchInbox();
            } catch (IOException e) {
                l.e(TAG, "inbox: " + e);
            }
        }).start();
    }

    /** Messages of the inbox that are unread, as last read from the service. */
    public static int getUnReadMessageCount() {
        return unreadCount;
    }

    /** The inbox, newest first (blocking: call it off the main thread). */
    public static List<InboxMessage> fetchInbox() throws IOException {
        Inbox inbox;
        // An empty path reads the inbox itself; the stream is closed even if parsing fails.
        try (Reader reader = new InputStreamReader(open("GET", "").getInputStream(), "UTF-8")) {
            inbox = new Gson().fromJson(reader, Inbox.class);
        }
        // Gson returns null for an empty reply, which is read as an empty inbox.
        if (inbox == null) {
            inbox = new Inbox();
        }
        // For example, three messages of which two are unread set the count to 2.
        int unread = 0;
        for (InboxMessage message : inbox.messages) {
            unread += message.unread ? 1 : 0;
        }
        unreadCount = unread;
        return inbox.messages;
    }

    /** Marks a message read (blocking). */
    public static void markRead(String messageId) throws IOException {
        // For id "m1" the request is POST to the inbox URL plus "/m1/read?device=" and the encoded
        // registration id.
        send(open("POST", "/" + messageId + "/read"));
    }

    /** Deletes a message from the inbox (blocking). */
    public static void deleteMessage(String messageId) throws IOException {
        send(open("DELETE", "/" + messageId));
    }

    private static HttpURLConnection open(String method, String path) throws IOException {
        String device = GcmUtils.getPersistedGCMRegId();
        // The registration id is URL-encoded; a device without one is sent as "unregistered".
        String url = Environment.getInstance().getCompleteUrl("MessageCenterInbox", null) + path + "?device="
                + java.net.URLEncoder.encode(device.isEmpty() ? "unregistered" : device, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    private static void send(HttpURLConnection connection) throws IOException {
        // getResponseCode sends the request and waits for the status.
        int status = connection.getResponseCode();
        // Disconnected before the check, so the connection is released on failure too.
        connection.disconnect();
        // Only 200 counts as success; a 204, for example, throws "message center answered 204".
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("message center answered " + status);
        }
    }
}
