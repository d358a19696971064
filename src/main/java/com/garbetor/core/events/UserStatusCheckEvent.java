/*
 * Carries the three parts of the answer as fields fixed at construction; nothing ties them
 * together, so the poster decides which combinations occur.
 */
package com.garbetor.core.events;

/**
 * The answer to whether an email has an account: its status code (null when there is none),
 * whether the account still lacks a password, and whether the request's signature was refused.
 */
public class UserStatusCheckEvent implements Event {

    private final String code;
    private final boolean passwordSet;
    /**
     * Kept apart from code so a refused signature can be told from an email without an account,
     * where code is also null.
     */
    private final boolean hmacFailure;

    public UserStatusCheckEvent(String code, boolean passwordSet, boolean hmacFailure) {
        this.code = code;
        this.passwordSet = passwordSet;
        this.hmacFailure = hmacFailure;
    }

    public String getCode() {
        return code;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public boolean isHmacFailure() {
        return hmacFailure;
    }
}
