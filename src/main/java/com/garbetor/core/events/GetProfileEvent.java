/*
 * Carries the profile to event bus subscribers in one field that is fixed at construction and read
 * through getNewAccount, so subscribers check it for null first.
 */
package com.garbetor.core.events;

import com.garbetor.user.network.request.newmaml.NewAccount;

/** The signed-in user's profile from the profile service; null when it could not be had. */
public class GetProfileEvent implements Event {

    private final NewAccount newAccount;

    public GetProfileEvent(NewAccount newAccount) {
        this.newAccount = newAccount;
    }

    public NewAccount getNewAccount() {
        return newAccount;
    }
}
