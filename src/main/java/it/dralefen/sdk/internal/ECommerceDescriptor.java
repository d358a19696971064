/*
 * Defines analytics event descriptors in the E-commerce category, each factory pairing an action
 * name with the keys that event records. Instances come only from the static factories, and every
 * call returns a new descriptor.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class ECommerceDescriptor extends BaseEventDescriptor {
    @Override
    public String getCategory() {
        return "E-commerce";
    }

    /**
     * Keys pass straight to BaseEventDescriptor in the order each factory lists them.
     */
    private ECommerceDescriptor(String action, String... keys) {
        super(action, keys);
    }

    static ECommerceDescriptor addToCartDescriptor() {
        return new ECommerceDescriptor("Add to Cart - tap", "item_id", "item_url", "item_quantity", "item_revenue");
    }

    static ECommerceDescriptor itemQuantityDescriptor() {
        return new ECommerceDescriptor("Item Quantity - tap", "item_id", "item_quantity", "item_url");
    }

    static ECommerceDescriptor viewProductInformationDescriptor() {
        return new ECommerceDescriptor("View Product Information - tap", "item_id", "item_url");
    }

    static ECommerceDescriptor viewProductReviewsDescriptor() {
        return new ECommerceDescriptor("View Product Reviews - tap", "item_id", "item_url");
    }

    static ECommerceDescriptor addToListDescriptor() {
        return new ECommerceDescriptor("Add to List - tap", "item_id", "item_url");
    }

    static ECommerceDescriptor checkoutDescriptor() {
        return new ECommerceDescriptor("Checkout - tap", "item_id", "item_quantity", "item_revenue", "item_url");
    }

    /**
     * Unlike the item-level events, order success carries no item_id or item_url and adds
     * transaction fields.
     */
    static ECommerceDescriptor orderSuccessDescriptor() {
        return new ECommerceDescriptor("Order - success", "item_quantity", "item_revenue", "transaction_currency",
                "transaction_id", "transaction_tax", "transaction_revenue", "transaction_shipping");
    }
}
