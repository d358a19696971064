// Stand-in for the old Facebook SDK's session object (com.facebook.android.Facebook): the members
// the app calls. The registry serves that SDK (com.facebook.android:facebook-android-sdk 3.x), but its
// Facebook class signs in through a web dialog on Facebook's own site and sends its Graph requests to
// Facebook's fixed address, neither of which can be had here; Facebook's sign-in isn't rebuilt:
// authorize signs in at once with a token made here, as a user who grants what is asked would.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {

    /** Callbacks of the sign-in dialog. */
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** When the token expires, in milliseconds since the epoch; 0 for never. */
    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /** Signs in with the permissions asked for and reports the new token. */
    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        // This reports at once, before returning, and ignores the activity and request code. The
        // SDK reports only after its sign-in dialog or activity ends.
        accessToken = appId + "|" + String.join(",", permissions) + "|" + System.currentTimeMillis();
        accessExpires = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", String.valueOf(60L * 24 * 3600));
        listener.onComplete(values);
    }
}
