/*
 * Wraps the answer's products as products.product, so reaching the list takes
 * getProducts().getProduct(), and each step can be null.
 */
package com.garbetor.home.network.certona.response;

import java.util.List;

/**
 * The product information service's answer: the products asked for, each with its SKU.
 */
public class ProductsInfo {

    private Products products;

    public Products getProducts() {
        return products;
    }

    public static class Products {
        private List<Product> product;

        public List<Product> getProduct() {
            return product;
        }
    }
}
