/*
 * Holds a search's errors, request, response, id and session id exactly as passed to the
 * constructor. The fields are final, but the list and objects are kept by reference with no copy
 * made. Each getter returns its stored value unchanged, so nulls passed in come back as null.
 * Given null errors and a null response, DralefenSearchTaskImpl.stateOf reports the record as
 * queued.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.helpers.DralefenSearchRequestInterface;

import java.util.List;

/**
 * Fixed snapshot of a search's errors, request, response and ids, holding no session or listeners;
 * it can be passed to DralefenSearchTaskImpl.stateOf.
 */
class DralefenSearchTaskRecordImpl implements DralefenSearch {
    private final List<DralefenError> errors;
    private final DralefenSearchRequestInterface request;
    private final DralefenSearchResponseInternal response;
    private final String id;
    private final String sessionId;

    /**
     * No argument is checked, so any of them may be null.
     */
    DralefenSearchTaskRecordImpl(List<DralefenError> errors, DralefenSearchRequestInterface request, DralefenSearchResponseInternal response, String id, String sessionId) {
        this.errors = errors;
        this.request = request;
        this.response = response;
        this.id = id;
        this.sessionId = sessionId;
    }

    @Override
    public List<DralefenError> getErrors() {
        return errors;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public DralefenSearchRequestInterface getRequest() {
        return request;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public DralefenSearchResponseInternal getResponse() {
        return response;
    }

    static class Builder {
    }
}
