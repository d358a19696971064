package com.garbetor.user.network.request.newmaml;

/** An account of the profile service, with its profile. */
public class Account {

    private Profile profile;

    public Profile getProfile() {
        return profile;
    }
}
