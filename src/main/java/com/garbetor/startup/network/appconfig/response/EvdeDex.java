/*
 * Holds three live chat settings as private fields with getters and setters. Every accessor first
 * reports its name and argument to Meldelio, then reads or writes the field. Until set, the
 * booleans are false and the message is null.
 */
package com.garbetor.startup.network.appconfig.response;

import com.meldelio.Meldelio;

/**
 * Response model for live chat settings, filled from the app configuration response; every
 * accessor reports itself to Meldelio.
 */
public class EvdeDex {
    private boolean feedback;
    private boolean enabled;
    private String chatDisabledMessage;

    public boolean isFeedback() {
        Meldelio.evaluateEvent(this, "isFeedback", null);
        return feedback;
    }

    public void setFeedback(boolean feedback) {
        // The primitive is boxed because Meldelio takes an Object array.
        Meldelio.evaluateEvent(this, "setFeedback", new Object[]{new Boolean(feedback)});
        this.feedback = feedback;
    }

    public boolean isEnabled() {
        Meldelio.evaluateEvent(this, "isEnabled", null);
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Stored as given; nothing else changes when chat is enabled or disabled.
        Meldelio.evaluateEvent(this, "setEnabled", new Object[]{new Boolean(enabled)});
        this.enabled = enabled;
    }

    public String getChatDisabledMessage() {
        Meldelio.evaluateEvent(this, "getChatDisabledMessage", null);
        return chatDisabledMessage;
    }

    public void setChatDisabledMessage(String chatDisabledMessage) {
        // Null is accepted and returned as is by the getter.
        Meldelio.evaluateEvent(this, "setChatDisabledMessage", new Object[]{chatDisabledMessage});
        this.chatDisabledMessage = chatDisabledMessage;
    }
}
