/*
 * Wraps the product two levels deep, as products then product. Neither level has a setter, so a
 * reader must check getProducts() for null before getProduct().
 */
package com.garbetor.product.network.response.pip;

import com.garbetor.home.network.certona.response.Product;

/** The product information service's answer for the product page: the product asked for, with its SKU at the stores asked about. */
public class PIPResponse {
    private Products products;

    public Products getProducts() {
        return products;
    }

    /** The product of the answer. */
    public static class Products {
        /**
         * This Product is the home module's network response type, not the product page's own data
         * class.
         */
        private Product product;

        public Product getProduct() {
            return product;
        }
    }
}
