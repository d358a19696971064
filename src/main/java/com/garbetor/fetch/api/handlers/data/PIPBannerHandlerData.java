/*
 * Asks for a product page's banner by product and category id, with no cache owner, so each bind
 * downloads it again.
 */
package com.garbetor.fetch.api.handlers.data;

import java.util.HashMap;
import java.util.Map;

/** The marketing banner of a product page: by product and its category. */
public class PIPBannerHandlerData extends FetchHandlerData {

    private final String productId;
    private final String categoryId;

    public PIPBannerHandlerData(String productId, String categoryId) {
        this.productId = productId;
        this.categoryId = categoryId;
    }

    @Override
    public String getContentType() {
        return "pipbanner";
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> parameters = new HashMap<>();
        // Null ids are left out rather than sent; with both null the request carries only the
        // content type and any store id.
        if (productId != null) {
            parameters.put("productId", productId);
        }
        if (categoryId != null) {
            parameters.put("categoryId", categoryId);
        }
        return parameters;
    }
}
