/*
 * Value object for one recommended product. The eleven constructor values are final, while
 * recommendationType and itemPrice can be set afterwards. The fourteen-argument constructor
 * delegates to the eleven-argument one, stores itemPrice and drops its two unused arguments.
 * Equality and hashing cover the final text fields, hidePrice and recommendationType, but not
 * fulfillmentOptions or itemPrice.
 */
package com.garbetor.graphpip.data;

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.graphpip.data.PIPGraphFulfillment.FulfillmentOptions;
import com.garbetor.product.pip.irg.ItemPrice;

import java.util.Objects;

/**
 * One recommended product of the graph product page (accessories, BOGO gifts): what its card
 * shows. Texts are kept as the services give them (rating and review count unparsed).
 */
public class PIPRecommendedItem {

    private final String itemId;
    private final String brand;
    private final String productLabel;
    private final String rating;
    private final String reviewsCount;
    private final String imageUrl;
    private final boolean hidePrice;
    /**
     * A display text; the accessories callback passes the per-unit price text here, or an empty
     * text when the product has no pricing.
     */
    private final String price;
    private final String priceUom;
    private final String itemType;
    private final FulfillmentOptions fulfillmentOptions;
    /**
     * Mutable yet part of equals and hashCode. Changing it while the item is a key in a hash-based
     * set or map leaves the item filed under its old hash.
     */
    private PIPAnalyticsLayer.RecommendationType recommendationType;
    /**
     * Null unless set. Because it is left out of equals and hashCode, two items that differ only
     * in this price compare equal.
     */
    private ItemPrice itemPrice;

    public PIPRecommendedItem(String itemId, String brand, String productLabel, String rating,
                              String reviewsCount, String imageUrl, boolean hidePrice, String price,
                              String priceUom, String itemType, FulfillmentOptions fulfillmentOptions) {
        this.itemId = itemId;
        this.brand = brand;
        this.productLabel = productLabel;
        this.rating = rating;
        this.reviewsCount = reviewsCount;
        this.imageUrl = imageUrl;
        this.hidePrice = hidePrice;
        this.price = price;
        this.priceUom = priceUom;
        this.itemType = itemType;
        this.fulfillmentOptions = fulfillmentOptions;
    }

    /**
     * The form that the buy-one-get-one gifts' answers make: as above, with the item's prices (its
     * other two values, an empty text and false, are kept by no field: nothing reads them).
     */
    public PIPRecommendedItem(String itemId, String brand, String productLabel, String rating,
                              String reviewsCount, String imageUrl, boolean hidePrice, String price,
                              String priceUom, String unusedText, ItemPrice itemPrice, boolean unusedFlag,
                              String itemType, FulfillmentOptions fulfillmentOptions) {
        // Delegation fills every final field first and the price is stored afterwards. The
        // eleven-argument form therefore leaves itemPrice null.
        this(itemId, brand, productLabel, rating, reviewsCount, imageUrl, hidePrice, price, priceUom, itemType, fulfillmentOptions);
        this.itemPrice = itemPrice;
    }

    public String getItemId() {
        return itemId;
    }

    public String getBrand() {
        return brand;
    }

    public String getProductLabel() {
        return productLabel;
    }

    /**
     * @return the average rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @return the number of reviews
     */
    public String getReviewsCount() {
        return reviewsCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getHidePrice() {
        return hidePrice;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceUom() {
        return priceUom;
    }

    public String getItemType() {
        return itemType;
    }

    public FulfillmentOptions getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    public PIPAnalyticsLayer.RecommendationType getRecommendationType() {
        return recommendationType;
    }

    public void setRecommendationType(PIPAnalyticsLayer.RecommendationType recommendationType) {
        this.recommendationType = recommendationType;
    }

    /**
     * @return the prices at the store, which a product list of these items shows
     */
    public ItemPrice getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test admits subclasses, so a subclass instance can equal a plain instance
        // over these fields.
        if (!(o instanceof PIPRecommendedItem)) return false;
        PIPRecommendedItem that = (PIPRecommendedItem) o;
        // hidePrice compares as a primitive and recommendationType by reference with ==. Every
        // other field goes through Objects.equals, so two nulls match.
        return hidePrice == that.hidePrice && Objects.equals(itemId, that.itemId)
                && Objects.equals(brand, that.brand) && Objects.equals(productLabel, that.productLabel)
                && Objects.equals(rating, that.rating) && Objects.equals(reviewsCount, that.reviewsCount)
                && Objects.equals(imageUrl, that.imageUrl) && Objects.equals(price, that.price)
                && Objects.equals(priceUom, that.priceUom) && Objects.equals(itemType, that.itemType)
                && recommendationType == that.recommendationType;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal items hash alike; hidePrice is
        // boxed for the varargs call.
        return Objects.hash(itemId, brand, productLabel, rating, reviewsCount, imageUrl, hidePrice, price,
                priceUom, itemType, recommendationType);
    }
}
