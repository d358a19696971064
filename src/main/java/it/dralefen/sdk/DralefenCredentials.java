/*
 * Immutable pair of an account id and a space id, both set once at construction.
 */
package it.dralefen.sdk;

/**
 * The account and space that the SDK was opened with.
 */
public final class DralefenCredentials {

    private final String accountId;
    private final String spaceId;

    public DralefenCredentials(String accountId, String spaceId) {
        this.accountId = accountId;
        this.spaceId = spaceId;
    }
}
