/*
 * Holds the six values a product share is built from, fixed at construction, in a Serializable
 * object. Its package-private getters give only the title, description and web page.
 */
package com.garbetor.product.utils.share;

import java.io.Serializable;

/** What sharing a product sends: its brand, name and description, its item id, web page and picture. */
public class ProductShareData implements Serializable {

    private final String brandName;
    private final String productLabel;
    private final String description;
    private final String itemId;
    private final String webUrl;
    private final String imageUrl;

    public ProductShareData(String brandName, String productLabel, String description, String itemId, String webUrl, String imageUrl) {
        this.brandName = brandName;
        this.productLabel = productLabel;
        this.description = description;
        this.itemId = itemId;
        this.webUrl = webUrl;
        this.imageUrl = imageUrl;
    }

    /** The product's title: brand and name, either may be missing. */
    String getTitle() {
        // Missing parts become empty and trim drops the leftover space: a brand alone gives just
        // the brand, and both missing give an empty title.
        return ((brandName == null ? "" : brandName) + " " + (productLabel == null ? "" : productLabel)).trim();
    }

    String getDescription() {
        return description;
    }

    String getWebUrl() {
        return webUrl;
    }
}
