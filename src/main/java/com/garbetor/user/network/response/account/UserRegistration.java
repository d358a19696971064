/*
 * Holds four strings from a registration: two encoded tokens, a user id and a logon id, all null
 * until set. Each getter calls Meldelio.evaluateEvent with this object, its name and null before
 * returning the field, so reads are passed along as well as writes.
 */
package com.garbetor.user.network.response.account;

import com.meldelio.Meldelio;

public class UserRegistration {

    private String encodedActivityToken;
    /**
     * Kept apart from encodedActivityToken: setting one never changes the other, so callers must
     * set each token they need.
     */
    private String nonTlsEncodedActivityToken;
    private String userId;
    private String logonId;

    public String getEncodedActivityToken() {
        Meldelio.evaluateEvent(this, "getEncodedActivityToken", null);
        return encodedActivityToken;
    }

    /**
     * Every setter reports the new value to Meldelio before storing it.
     */
    public void setEncodedActivityToken(String encodedActivityToken) {
        Meldelio.evaluateEvent(this, "setEncodedActivityToken", new Object[]{encodedActivityToken});
        this.encodedActivityToken = encodedActivityToken;
    }

    public String getNonTlsEncodedActivityToken() {
        Meldelio.evaluateEvent(this, "getNonTlsEncodedActivityToken", null);
        return nonTlsEncodedActivityToken;
    }

    public void setNonTlsEncodedActivityToken(String nonTlsEncodedActivityToken) {
        Meldelio.evaluateEvent(this, "setNonTlsEncodedActivityToken", new Object[]{nonTlsEncodedActivityToken});
        // Because the Meldelio call comes first, the field keeps its old value if that call
        // throws.
        this.nonTlsEncodedActivityToken = nonTlsEncodedActivityToken;
    }

    public String getUserId() {
        Meldelio.evaluateEvent(this, "getUserId", null);
        return userId;
    }

    public void setUserId(String userId) {
        Meldelio.evaluateEvent(this, "setUserId", new Object[]{userId});
        this.userId = userId;
    }

    public String getLogonId() {
        Meldelio.evaluateEvent(this, "getLogonId", null);
        return logonId;
    }

    public void setLogonId(String logonId) {
        Meldelio.evaluateEvent(this, "setLogonId", new Object[]{logonId});
        this.logonId = logonId;
    }
}
