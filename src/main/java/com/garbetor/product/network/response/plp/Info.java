/*
 * Three product strings from a search answer. None has a setter, so each keeps the value the
 * object was built or read with, and is null by default.
 */
package com.garbetor.product.network.response.plp;

import java.io.Serializable;

/** A product's name, brand and picture. */
public class Info implements Serializable {

    private String productLabel;
    private String brandName;
    private String imageUrl;

    public String getProductLabel() {
        return productLabel;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
