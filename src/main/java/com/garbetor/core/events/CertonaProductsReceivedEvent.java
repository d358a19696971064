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

    public CertonaProductsReceivedEvent(int hashcode, List<Product> productsInfo, String pageId) {
        this.hashcode = hashcode;
        this.productsInfo = productsInfo;
        this.pageId = pageId;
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
