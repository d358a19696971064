/*
 * Holds an account both as read from the profile service and as built to send back. Every field
 * has a setter, so a caller can change the profile in place and send the same object on.
 */
package com.garbetor.user.network.request.newmaml;

/** An account of the profile service, with its profile (also sent back, changed, to the instant checkout service). */
public class Account {

    private Profile profile;
    private String customerAccountId;
    /**
     * Kept apart from the profile's own lastModifiedDate, so setting one leaves the other as it
     * was.
     */
    private String lastModifiedDate;

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getCustomerAccountId() {
        return customerAccountId;
    }

    public void setCustomerAccountId(String customerAccountId) {
        this.customerAccountId = customerAccountId;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
