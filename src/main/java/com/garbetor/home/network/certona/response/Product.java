package com.garbetor.home.network.certona.response;

/**
 * A product of the product information service: its SKU's details.
 */
public class Product {

    private Skus skus;

    public Skus getSkus() {
        return skus;
    }

    /** The product's SKU. */
    public static class Skus {
        private Sku sku;

        public Sku getSku() {
            return sku;
        }
    }
}
