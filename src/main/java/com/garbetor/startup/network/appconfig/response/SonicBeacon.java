/*
 * Holds beacon message limits from the app configuration as plain fields. Every getter and setter
 * first reports its name and, for setters, the boxed argument to Meldelio, then reads or writes
 * its field. Values are stored without checks, so zero, negative or overflow-free large ints pass
 * through unchanged, and readers must apply any limits themselves.
 */
package com.garbetor.startup.network.appconfig.response;

import com.meldelio.Meldelio;

/**
 * Response model for beacon message limits from the app configuration; every accessor reports
 * itself to Meldelio.
 */
public class SonicBeacon {
    /**
     * Defaults to 0 until set.
     */
    private  int  allowedMessagesCount;
    private  boolean enabled;
    /**
     * Read through getMinutesAfterNegativeResponse; 0 until set.
     */
    private  int minutesAfterNegativeResponse;
    /**
     * Pairs with allowedMessagesCount as the window for that count, for example 3 messages in 60.
     */
    private  int minutesAlottedForNumberOfMessages;
    /**
     * Defaults to 0 until set.
     */
    private  int minutesBetweenSameNotification;

    public int getAllowedMessagesCount() {
        Meldelio.evaluateEvent(this, "getAllowedMessagesCount", null);
        return allowedMessagesCount;
    }

    public void setAllowedMessagesCount(int allowedMessagesCount) {
        // The int is boxed with new Integer so it can go in the Object array.
        Meldelio.evaluateEvent(this, "setAllowedMessagesCount", new Object[]{new Integer(allowedMessagesCount)});
        this.allowedMessagesCount = allowedMessagesCount;
    }

    public boolean isEnabled() {
        Meldelio.evaluateEvent(this, "isEnabled", null);
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Only stores the flag; the other limits keep their values when it changes.
        Meldelio.evaluateEvent(this, "setEnabled", new Object[]{new Boolean(enabled)});
        this.enabled = enabled;
    }

    public int getMinutesAfterNegativeResponse() {
        Meldelio.evaluateEvent(this, "getMinutesAfterNegativeResponse", null);
        return minutesAfterNegativeResponse;
    }

    public void setMinutesAfterNegativeResponse(int minutesAfterNegativeResponse) {
        // Any int is accepted, including negatives.
        Meldelio.evaluateEvent(this, "setMinutesAfterNegativeResponse", new Object[]{new Integer(minutesAfterNegativeResponse)});
        this.minutesAfterNegativeResponse = minutesAfterNegativeResponse;
    }

    public int getMinutesAlottedForNumberOfMessages() {
        Meldelio.evaluateEvent(this, "getMinutesAlottedForNumberOfMessages", null);
        return minutesAlottedForNumberOfMessages;
    }

    public void setMinutesAlottedForNumberOfMessages(int minutesAlottedForNumberOfMessages) {
        // Any int is accepted, including 0.
        Meldelio.evaluateEvent(this, "setMinutesAlottedForNumberOfMessages", new Object[]{new Integer(minutesAlottedForNumberOfMessages)});
        this.minutesAlottedForNumberOfMessages = minutesAlottedForNumberOfMessages;
    }

    public int getMinutesBetweenSameNotification() {
        Meldelio.evaluateEvent(this, "getMinutesBetweenSameNotification", null);
        return minutesBetweenSameNotification;
    }

    public void setMinutesBetweenSameNotification(int minutesBetweenSameNotification) {
        // Any int is accepted, including negatives.
        Meldelio.evaluateEvent(this, "setMinutesBetweenSameNotification", new Object[]{new Integer(minutesBetweenSameNotification)});
        this.minutesBetweenSameNotification = minutesBetweenSameNotification;
    }
}
