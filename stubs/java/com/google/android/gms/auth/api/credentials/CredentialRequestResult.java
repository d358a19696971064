/*
 * Stand-in for Google Play services' Smart Lock credentials API (play-services-auth, not served by a
 * public registry), a sign-in service: a plain one that keeps no credentials, so a request finds
 * none and a save is declined, and the app goes on without them.
 */
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class CredentialRequestResult implements Result {
    private final Status status;
    private final Credential credential;

    public CredentialRequestResult(Status status, Credential credential) {
        this.status = status;
        this.credential = credential;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Credential getCredential() {
        return credential;
    }
}
