/*
 * Carries the recommended products, the hash code of the screen that asked and the page id, all
 * fixed at construction. The product list is kept as the list passed in.
 */
package com.garbetor.core.events;

import com.garbetor.home.network.certona.productrecommendation.response.Product;

import java.util.List;

/**
 * The recommendation service's products for the screen of the given hash code.
 */
public class CertonaProductsReceivedEvent {

    private final int hashcode;
    private final List<Product> productsInfo;
    private final String pageId;
    private final String title;

    /**
     * This form leaves the title null, so getTitle returns null unless the four-argument
     * constructor supplied a title.
     */
    public CertonaProductsReceivedEvent(int hashcode, List<Product> productsInfo, String pageId) {
        this.hashcode = hashcode;
        this.productsInfo = productsInfo;
        this.pageId = pageId;
        this.title = null;
    }

    /**
     * This is the same as the constructor above plus the title, and a null title passed here stays
     * null.
     */
    public CertonaProductsReceivedEvent(int hashcode, List<Product> productsInfo, String pageId, String title) {
        this.hashcode = hashcode;
        this.productsInfo = productsInfo;
        this.pageId = pageId;
        this.title = title;
    }

    /** The title the service gives the products (the top sellers'). */
    public String getTitle() {
        return title;
    }

    public int getHashcode() {
        return hashcode;
    }

    public List<Product> getProductsInfo() {
        return productsInfo;
    }

    public String getPageId() {
        return pageId;
    }
}
