/*
 * Holds the recommendation answer as Retrofit's converter reads it. The product list is null when
 * the answer has none, so check it before iterating.
 */
package com.garbetor.home.network.certona.productrecommendation.response;

import java.util.List;

/**
 * The recommendation service's answer: the page id to report back and the scheme's products.
 */
public class ProductRecommendationResponse {

    private String pageId;
    private String title;
    private List<Product> products;

    public String getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public List<Product> getProducts() {
        return products;
    }
}
