/*
 * Read-only wrapper with no setter, and getAccount returns null when the answer carried no
 * account.
 */
package com.garbetor.user.network.request.newmaml;

/** The profile service's answer: the signed-in user's account. */
public class NewAccount {

    private Account account;

    public Account getAccount() {
        return account;
    }
}
