/*
 * Exposes its result as public final fields rather than getters; both are set once in the
 * constructor and cannot change.
 */
package com.garbetor.core.events;

import com.garbetor.store.network.response.Account;

/**
 * Event bus message: the signed-in user's store profile update answered (posted by the store
 * part's SetLocalizedStoreWebcallback); the account is null when it failed.
 */
public class SetLocalizedStoreResponseEvent {

    public final boolean isSuccess;
    /**
     * A null account goes with a failure, so check isSuccess first.
     */
    public final Account account;

    public SetLocalizedStoreResponseEvent(boolean isSuccess, Account account) {
        this.isSuccess = isSuccess;
        this.account = account;
    }
}
