/*
 * Built from a store id and written by Simple XML as account, profile, localStoreId; all fields
 * are final and set only by the constructors.
 */
package com.garbetor.store.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The signed-in user's account update that sets the profile's local store (XML body of
 * {@link SetLocalizedStoreWebInterface}).
 */
@Root(name = "account")
public class Account {

    /**
     * Always set by the constructor, so the profile element is written on every request.
     */
    @Element(name = "profile")
    private final Profile profile;

    public Account(String localStoreId) {
        profile = new Profile(localStoreId);
    }

    @Root(name = "profile")
    static class Profile {
        @Element(name = "localStoreId")
        private final String localStoreId;

        Profile(String localStoreId) {
            this.localStoreId = localStoreId;
        }
    }
}
