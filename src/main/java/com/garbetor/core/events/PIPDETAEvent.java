/*
 * Pairs the estimate with the requester's hash code, both fixed at construction, so subscribers
 * can ignore estimates for other screens.
 */
package com.garbetor.core.events;

/**
 * The delivery estimate (DETA) of a product for a postal code, for the screen whose hash it carries.
 */
public class PIPDETAEvent implements Event {

    /**
     * The date is text as received and is not parsed here.
     */
    private final String detaDate;
    private final int hashcode;

    public PIPDETAEvent(String detaDate, int hashcode) {
        this.detaDate = detaDate;
        this.hashcode = hashcode;
    }

    public String getDetaDate() {
        return detaDate;
    }

    public int getHashcode() {
        return hashcode;
    }
}
