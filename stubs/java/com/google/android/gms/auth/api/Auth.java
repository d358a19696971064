/*
 * Stand-in for Google Play services' Smart Lock credentials API (play-services-auth, not served by a
 * public registry), a sign-in service: a plain one that keeps no credentials, so a request finds
 * none and a save is declined, and the app goes on without them.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<Object> CREDENTIALS_API = new Api<>();
    public static final CredentialsApi CredentialsApi = new CredentialsApi();

    private Auth() {
    }

    public static final class CredentialsApi {
        /** No credentials are kept: the request finds none. */
        public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
            return new PendingResult<>(new CredentialRequestResult(new Status(Status.CANCELED), null));
        }

        /** No credentials are kept: the save is declined. */
        public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
            return new PendingResult<>(new Status(Status.CANCELED));
        }
    }
}
