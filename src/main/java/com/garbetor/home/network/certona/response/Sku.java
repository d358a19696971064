package com.garbetor.home.network.certona.response;

/**
 * One SKU of a product.
 */
public class Sku {

    private Info info;

    public Info getInfo() {
        return info;
    }
}
