/*
 * Stand-in for Google Play services' Smart Lock credentials API (play-services-auth, not served by a
 * public registry), a sign-in service: a plain one that keeps no credentials, so a request finds
 * none and a save is declined, and the app goes on without them.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Records nothing here, so the built client knows no APIs.
         */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    /** Connects at once: the stand-in's services are local. */
    public void connect() {
    }
}
