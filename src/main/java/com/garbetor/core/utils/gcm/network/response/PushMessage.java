/*
 * Holds a push message's payload as read from JSON. It has no setters, so its fields are only
 * read, and the alert text sits in the nested Aps.
 */
package com.garbetor.core.utils.gcm.network.response;

/**
 * A push message's payload (JSON): the alert it shows ("aps") and the action that opening it
 * leads to ("OLA", "type:id", e.g. "view:cart").
 */
public class PushMessage {

    private String OLA;
    private Aps aps;

    public String getOLA() {
        return OLA;
    }

    public Aps getAps() {
        return aps;
    }

    /** What the message shows. */
    public static class Aps {
        private String alert;

        public String getAlert() {
            return alert;
        }
    }
}
