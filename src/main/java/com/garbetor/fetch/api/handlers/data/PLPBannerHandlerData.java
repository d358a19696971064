/*
 * Asks for a list page banner by category and slot, and names its container as cache owner, so
 * FetchView stores and reuses the response under that container.
 */
package com.garbetor.fetch.api.handlers.data;

import com.garbetor.fetch.model.storage.FetchDataStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The banner of a product list's category, in the named slot; kept in FetchDataStore for its
 * container until the container drops it.
 */
public class PLPBannerHandlerData extends FetchHandlerData {

    private final FetchDataStore.FetchViewContainer container;
    private final String categoryId;
    private final String viewId;

    public PLPBannerHandlerData(FetchDataStore.FetchViewContainer container, String categoryId, String viewId) {
        this.container = container;
        this.categoryId = categoryId;
        this.viewId = viewId;
    }

    @Override
    public String getContentType() {
        return "plpbanner";
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> parameters = new HashMap<>();
        // Both values are put even when null, unlike the product page banner's parameters.
        parameters.put("categoryId", categoryId);
        parameters.put("slot", viewId);
        return parameters;
    }

    @Override
    public Object getCacheOwner() {
        // FetchView looks up and stores responses under this container, keyed by the full request
        // URL.
        return container;
    }
}
