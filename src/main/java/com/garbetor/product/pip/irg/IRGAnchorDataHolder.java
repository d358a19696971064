/*
 * A process-wide single holder for one Product, created eagerly when the class loads, so whatever
 * was set last is what every reader gets. Its Product is the pip.data type, not the home module's
 * response Product used by PIPResponse.
 */
package com.garbetor.product.pip.irg;

import com.garbetor.pip.data.Product;

/**
 * Holds the product whose IRG collection is opened (the anchor), which the product page's
 * collection card hands to the collection screen beside its id.
 */
public final class IRGAnchorDataHolder {

    private static final IRGAnchorDataHolder INSTANCE = new IRGAnchorDataHolder();

    /**
     * Keeps its value until it is replaced or set to null, so opening a second anchor overwrites
     * the first.
     */
    private Product productData;

    private IRGAnchorDataHolder() {
    }

    public static IRGAnchorDataHolder getInstance() {
        return INSTANCE;
    }

    public Product getProductData() {
        return productData;
    }

    public void setProductData(Product productData) {
        this.productData = productData;
    }
}
