/*
 * Stand-in for Firebase Remote Config (not served by a registry reached here): the remote
 * configuration's values are the app configuration's (Environment.getFireBaseConfigMetaData), which
 * the app fetched at start, so a fetch completes at once.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        // Always true here, but Firebase answers false when the fetched values were already
        // active.
        return Task.forResult(true);
    }
}
