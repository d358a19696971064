/*
 * A mutable row model assembled field by field through setters. It has no constructor with
 * arguments, so a new instance starts with every String null and every flag false. Prices and
 * ratings are held as Strings. Ids come in two independent forms. The recommendation, collection,
 * local ad and sneak peek flags sit beside the data with no rule tying them together, so whoever
 * fills a row decides which combinations appear.
 */
package com.garbetor.product.network.response.plp;

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;

import java.io.Serializable;

/**
 * A product as a product list's row shows it: its ids, maker, name, picture, rating and prices; a
 * recommended one's analytics; a local ad's offer (its web page, whether it is sold online, a sneak
 * peek not yet on sale).
 */
public class PLPProduct implements Serializable {

    /**
     * itemId and storeSkuId are independent values; setting one never fills the other.
     */
    private String itemId;
    private String brandName;
    private String productLabel;
    private String imageUrl;
    private String storeSkuId;
    private String modelNumber;
    /**
     * averageRating and totalRatings are Strings, so a value such as "4.5" or "128" stays unparsed
     * here, and null means unset.
     */
    private String averageRating;
    private String totalRatings;
    private String productType;
    /**
     * The price fields are not derived from one another. With finalPrice "8.00" and wasPrice
     * "10.00", savePrice holds only what setSavePrice gave it, not "2.00".
     */
    private String finalPrice;
    /**
     * This unit belongs to finalPrice only; wasPrice and savePrice carry no unit of their own.
     */
    private String finalPriceUnit;
    private String wasPrice;
    private String savePrice;
    /**
     * The boolean fields keep the is prefix, while the accessors follow the bean pattern isX and
     * setX. A field-based mapper therefore sees isFromRecommendations, and a property-based one
     * sees fromRecommendations.
     */
    private boolean isFromRecommendations;
    private boolean isCurrentViewingProduct;
    private boolean isIRGCollections;
    /**
     * A free-form analytics string for recommended products. Neither it nor its type is checked
     * against isFromRecommendations.
     */
    private String recommendationAnalytics;
    /**
     * This field is not transient, so Java serialization of the row needs RecommendationType to be
     * serializable too.
     */
    private PIPAnalyticsLayer.RecommendationType recommendationAnalyticsType;
    /**
     * buyOnlineUrl and isAvailableOnline are set separately, so a URL may be present while the
     * flag is false, or the reverse.
     */
    private String buyOnlineUrl;
    private boolean isAvailableOnline;
    /**
     * Nothing links the flag to its web address; isLocalAdSku true with a null localAdWebUrl is
     * accepted.
     */
    private boolean isLocalAdSku;
    private String localAdWebUrl;
    private boolean isSneakPeek;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The product's number at the store (the special buy card's SKU #). */
    public String getStoreSkuId() {
        return storeSkuId;
    }

    public void setStoreSkuId(String storeSkuId) {
        this.storeSkuId = storeSkuId;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    /**
     * This setter sits apart from getImageUrl but writes the same field.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getTotalRatings() {
        return totalRatings;
    }

    public void setTotalRatings(String totalRatings) {
        this.totalRatings = totalRatings;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getFinalPriceUnit() {
        return finalPriceUnit;
    }

    public void setFinalPriceUnit(String finalPriceUnit) {
        this.finalPriceUnit = finalPriceUnit;
    }

    public String getWasPrice() {
        return wasPrice;
    }

    public void setWasPrice(String wasPrice) {
        this.wasPrice = wasPrice;
    }

    public String getSavePrice() {
        return savePrice;
    }

    public void setSavePrice(String savePrice) {
        this.savePrice = savePrice;
    }

    public boolean isFromRecommendations() {
        return isFromRecommendations;
    }

    /**
     * Boolean setter parameters drop the is prefix, so they assign the field without needing
     * "this".
     */
    public void setFromRecommendations(boolean fromRecommendations) {
        isFromRecommendations = fromRecommendations;
    }

    public boolean isCurrentViewingProduct() {
        return isCurrentViewingProduct;
    }

    public void setCurrentViewingProduct(boolean currentViewingProduct) {
        isCurrentViewingProduct = currentViewingProduct;
    }

    public boolean isIRGCollections() {
        return isIRGCollections;
    }

    public void setIRGCollections(boolean irgCollections) {
        isIRGCollections = irgCollections;
    }

    public String getRecommendationAnalytics() {
        return recommendationAnalytics;
    }

    public void setRecommendationAnalytics(String recommendationAnalytics) {
        this.recommendationAnalytics = recommendationAnalytics;
    }

    public PIPAnalyticsLayer.RecommendationType getRecommendationAnalyticsType() {
        return recommendationAnalyticsType;
    }

    public void setRecommendationAnalyticsType(PIPAnalyticsLayer.RecommendationType recommendationAnalyticsType) {
        this.recommendationAnalyticsType = recommendationAnalyticsType;
    }

    public String getBuyOnlineUrl() {
        return buyOnlineUrl;
    }

    public void setBuyOnlineUrl(String buyOnlineUrl) {
        this.buyOnlineUrl = buyOnlineUrl;
    }

    public boolean isAvailableOnline() {
        return isAvailableOnline;
    }

    public void setAvailableOnline(boolean availableOnline) {
        isAvailableOnline = availableOnline;
    }

    public boolean isLocalAdSku() {
        return isLocalAdSku;
    }

    public void setLocalAdSku(boolean localAdSku) {
        isLocalAdSku = localAdSku;
    }

    public String getLocalAdWebUrl() {
        return localAdWebUrl;
    }

    public void setLocalAdWebUrl(String localAdWebUrl) {
        this.localAdWebUrl = localAdWebUrl;
    }

    public boolean isSneakPeek() {
        return isSneakPeek;
    }

    public void setSneakPeek(boolean sneakPeek) {
        isSneakPeek = sneakPeek;
    }
}
