/*
 * Pairs a search request with a random UUID generated when the pair is made. The constructor is
 * private, so create is the only way to obtain one, and each call yields a fresh id.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchRequest;

import java.util.UUID;

final class DralefenSearchRequestDecorator {
    private final DralefenSearchRequest request;
    private UUID requestId;

    private DralefenSearchRequestDecorator(DralefenSearchRequest request, UUID requestId) {
        this.request = request;
        this.requestId = requestId;
    }

    public UUID getRequestId() {
        return this.requestId;
    }

    public DralefenSearchRequest getRequest() {
        return this.request;
    }

    static DralefenSearchRequestDecorator create(DralefenSearchRequest request) {
        return new DralefenSearchRequestDecorator(request, UUID.randomUUID());
    }
}
