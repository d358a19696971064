/*
 * Holds one product of the product information answer, with its SKU nested as skus.sku. Reaching
 * the SKU takes getSkus().getSku(), and either step can be null. The share data is not part of the
 * answer: setShareData attaches it afterwards.
 */
package com.garbetor.home.network.certona.response;

import com.garbetor.product.utils.share.ProductShareData;

/**
 * A product of the product information service: its SKU's details.
 */
public class Product {

    private String productId;
    private boolean superSku;
    private Skus skus;
    /** What sharing the product sends, made from it once it is read (ShareAdapter). */
    private transient ProductShareData shareData;

    /** The id of the product that the SKU is a variant of. */
    public String getProductId() {
        return productId;
    }

    /** Whether the product comes in variants (sizes, colours) to choose from. */
    public boolean isSuperSku() {
        return superSku;
    }

    public ProductShareData getShareData() {
        return shareData;
    }

    public void setShareData(ProductShareData shareData) {
        this.shareData = shareData;
    }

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
