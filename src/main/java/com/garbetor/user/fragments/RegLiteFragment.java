/*
 * Specializes how the registration form is created and what its register step does. The factories
 * store either an intercepted link or a link built from an email under ARG_REGISTRATION_URL, a key
 * of the superclass. register sends contractor accounts to the host through
 * OnProRegistrationListener when the host provides one.
 */
package com.garbetor.user.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * The registration form as the registration screen shows it ({@link UserRegistrationFragement}),
 * made from an intercepted registration link or an email to fill in; a contractor's account goes
 * on to the Pro Xtra sign-up.
 */
public class RegLiteFragment extends UserRegistrationFragement {

    /** What the registration screen does for a contractor's account, and with the title of each step. */
    public interface OnProRegistrationListener {
        void proRegister(String emailId, String password, String zipCode);

        void updateToolbarTitle(String tag);
    }

    private OnProRegistrationListener proRegistrationListener;

    public static RegLiteFragment newInstance() {
        // The cast picks the Uri overload, because a bare null would be ambiguous with the String
        // overload.
        return newInstance((Uri) null);
    }

    /** The form filled from the registration link's parameters (logonId, firstName, lastName, zipCode). */
    public static RegLiteFragment newInstance(Uri interceptedUrl) {
        RegLiteFragment fragment = new RegLiteFragment();
        Bundle args = new Bundle();
        // A null link is stored as a null string, so the argument key is always present.
        args.putString(ARG_REGISTRATION_URL, interceptedUrl == null ? null : interceptedUrl.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /** The form with the email filled in. */
    public static RegLiteFragment newInstance(String email) {
        // The email becomes the logonId query parameter of a link that has only a path, encoded by
        // Uri.Builder. It therefore travels through the same argument as an intercepted link.
        return newInstance(new Uri.Builder().path("register").appendQueryParameter("logonId", email).build());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is optional. A host without it leaves the field null, and register then
        // takes the ordinary path even for contractors.
        if (activity instanceof OnProRegistrationListener) {
            proRegistrationListener = (OnProRegistrationListener) activity;
        }
    }

    /** A contractor's account goes on to the Pro Xtra sign-up; any other registers at once. */
    @Override
    protected void register() {
        if (isContractorRegistration() && proRegistrationListener != null) {
            proRegistrationListener.proRegister(getEmail(), getPassword(), getZipCode());
        } else {
            super.register();
        }
    }
}
