/*
 * Base of the requests a FetchView makes: subclasses give the content type and URL parameters, and
 * may name a cache owner.
 */
package com.garbetor.fetch.api.handlers.data;

import java.util.Map;

/**
 * What a FetchView asks the Fetch content service for: a kind of content and its parameters.
 */
public abstract class FetchHandlerData {

    /** The kind of content (the service's "content" parameter). */
    public abstract String getContentType();

    /** The parameters that pick the content of that kind. */
    public abstract Map<String, String> getParameters();

    /** The cache entry that the content is kept under, null for none. */
    public Object getCacheOwner() {
        // By default nothing is cached, so each bind asks the service again.
        return null;
    }
}
