package com.garbetor.user.auth;

import android.os.Bundle;

/**
 * A screen that acts on whether the user is signed in: its activity calls one of these when it
 * checks the session, and again when a sign-in or sign-out changes it.
 */
public interface AuthenticationAwareInterface {

    /** No one is signed in; the extras may carry LOGIN_ERROR_KEY (why a sign-in failed) or JUST_LOGGED_OFF. */
    void ifGuestUser(Bundle extras);

    /** A user is signed in. */
    void ifAuthenticatedUser(Bundle extras);
}
