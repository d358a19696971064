/*
 * Holds, as plain fields behind getters and setters, what one graph product list row shows and
 * passes on. SkuItemDataHelper fills it from a graph search product, and SkuItemDataGraph's second
 * constructor fills it from a Sku. Both set at most the id, brand, label, image, ratings,
 * price-hiding flag and price strings, and neither sets any other field. SkuCardGraph reads those
 * same fields when it binds a row. The object travels inside the Serializable SkuItemDataGraph.
 */
package com.garbetor.graphplp.cards.sku;

import com.garbetor.collections.textile.data.Swatche;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.product.network.response.plp.PLPProduct;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the graph product list's rows show it: who makes it, what it is, its picture, rating
 * and price; a recommended one's analytics; a special buy's category, limit and swatches; a local
 * ad's offer (its web page, whether it is sold online, its validity, a sneak peek not yet on sale). It is the product
 * that a row's tap hands to a screen that takes a product list's taps ({@code SkuCard.Connector}).
 */
public class PLPProductGraph extends PLPProduct implements Serializable {
    /**
     * Comes from the search's primary identifiers, with the product's own itemId used when that is
     * null (SkuItemDataHelper), or from Sku.itemId.
     */
    private String itemId;
    private String brandName;
    private String productLabel;
    private String imageUrl;
    /**
     * Kept as the service's string. SkuCardGraph parses it with toFloatOrNull, so null or
     * non-numeric text shows as 0 in the rating text.
     */
    private String averageRating;
    /**
     * Also a string. SkuCardGraph parses it with toIntOrNull and hides the rating unless the count
     * is above 0. For example, "12" shows it, while "" or null hides it.
     */
    private String totalRatings;
    /**
     * When true, the card shows the map_pricing_text_sticky_header string instead of finalPrice
     * and hides wasPrice, whatever those hold.
     */
    private boolean isHidePrice;
    private String finalPrice;
    /**
     * The unit that PriceUtils.getUOM gives. The card appends it to finalPrice unless it is
     * exactly "/each": "$9.98" with "/box" shows "$9.98/box", and with "/each" shows "$9.98".
     */
    private String finalPriceUnit;
    /**
     * When null, SkuCardGraph hides its struck-through price. Both builders assign it only when
     * the original price is strictly above the shown one, so equal prices leave it null.
     */
    private String wasPrice;
    private String productType;
    private String modelNumber;
    private String savePricePercentage;
    private String dollarOff;
    private int percentageOff;
    private boolean isFromRecommendations;
    private boolean isCurrentViewingProduct;
    private boolean isIRGCollections;
    private String recommendationAnalytics;
    private PIPAnalyticsLayer.RecommendationType recommendationAnalyticsType;
    private String sbotdCategory;
    private boolean isSbotdSoldOut;
    private String shippingMessage;
    private int promotionalQty;
    /**
     * The setter stores the caller's list and the getter returns that same object without copying,
     * so a change made through either reference shows in both.
     */
    private List<Swatche> swatches;
    private int totalOptions;
    private int savingsImage;
    private boolean isLocalAdSku;
    private String localAdWebUrl;
    private String buyOnlineUrl;
    private boolean isAvailableOnline;
    private String deal;
    private boolean isRangePrice;
    private String validity;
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

    /**
     * Kotlin treats isHidePrice() together with setHidePrice(...) as one property named
     * isHidePrice. That is how SkuItemDataHelper assigns it and SkuCardGraph reads it. Renaming
     * either half breaks that property, and the other is/set pairs here follow the same pattern.
     */
    public boolean isHidePrice() {
        return isHidePrice;
    }

    public void setHidePrice(boolean isHidePrice) {
        this.isHidePrice = isHidePrice;
    }

    /** The price at the store, "$99.00"; null where the store doesn't price it. */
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

    /** The price before, where the price is lower now. */
    public String getWasPrice() {
        return wasPrice;
    }

    public void setWasPrice(String wasPrice) {
        this.wasPrice = wasPrice;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getSavePricePercentage() {
        return savePricePercentage;
    }

    public void setSavePricePercentage(String savePricePercentage) {
        this.savePricePercentage = savePricePercentage;
    }

    public String getDollarOff() {
        return dollarOff;
    }

    public void setDollarOff(String dollarOff) {
        this.dollarOff = dollarOff;
    }

    public int getPercentageOff() {
        return percentageOff;
    }

    public void setPercentageOff(int percentageOff) {
        this.percentageOff = percentageOff;
    }

    /**
     * SkuItemDataGraph has its own isFromRecommendations flag. That flag is a separate value and
     * does not read or write this one.
     */
    public boolean isFromRecommendations() {
        return isFromRecommendations;
    }

    public void setFromRecommendations(boolean isFromRecommendations) {
        this.isFromRecommendations = isFromRecommendations;
    }

    public boolean isCurrentViewingProduct() {
        return isCurrentViewingProduct;
    }

    public void setCurrentViewingProduct(boolean isCurrentViewingProduct) {
        this.isCurrentViewingProduct = isCurrentViewingProduct;
    }

    public boolean isIRGCollections() {
        return isIRGCollections;
    }

    public void setIRGCollections(boolean isIRGCollections) {
        this.isIRGCollections = isIRGCollections;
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

    public String getSbotdCategory() {
        return sbotdCategory;
    }

    public void setSbotdCategory(String sbotdCategory) {
        this.sbotdCategory = sbotdCategory;
    }

    public boolean isSbotdSoldOut() {
        return isSbotdSoldOut;
    }

    public void setSbotdSoldOut(boolean isSbotdSoldOut) {
        this.isSbotdSoldOut = isSbotdSoldOut;
    }

    public String getShippingMessage() {
        return shippingMessage;
    }

    public void setShippingMessage(String shippingMessage) {
        this.shippingMessage = shippingMessage;
    }

    public int getPromotionalQty() {
        return promotionalQty;
    }

    public void setPromotionalQty(int promotionalQty) {
        this.promotionalQty = promotionalQty;
    }

    public List<Swatche> getSwatches() {
        return swatches;
    }

    public void setSwatches(List<Swatche> swatches) {
        this.swatches = swatches;
    }

    public int getTotalOptions() {
        return totalOptions;
    }

    public void setTotalOptions(int totalOptions) {
        this.totalOptions = totalOptions;
    }

    public int getSavingsImage() {
        return savingsImage;
    }

    public void setSavingsImage(int savingsImage) {
        this.savingsImage = savingsImage;
    }

    public boolean isLocalAdSku() {
        return isLocalAdSku;
    }

    public void setLocalAdSku(boolean isLocalAdSku) {
        this.isLocalAdSku = isLocalAdSku;
    }

    public String getLocalAdWebUrl() {
        return localAdWebUrl;
    }

    public void setLocalAdWebUrl(String localAdWebUrl) {
        this.localAdWebUrl = localAdWebUrl;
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

    public void setAvailableOnline(boolean isAvailableOnline) {
        this.isAvailableOnline = isAvailableOnline;
    }

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public boolean isRangePrice() {
        return isRangePrice;
    }

    public void setRangePrice(boolean isRangePrice) {
        this.isRangePrice = isRangePrice;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public boolean isSneakPeek() {
        return isSneakPeek;
    }

    public void setSneakPeek(boolean isSneakPeek) {
        this.isSneakPeek = isSneakPeek;
    }

    /*
     * The case price, the advertised-price flag, a discontinued item and the store whose stock the
     * row shows, which home's buy it again card reads: the graph search's rows carry none of them
     * (no case price, no MAP price, sold, the user's store).
     */
    private String casePrice;
    private String casePriceUnit;
    private boolean isMapPriceAvailable;
    private boolean isDiscontinuedItem;
    private String inventorystore;

    /**
     * These five fields have only getters, so Kotlin sees them as read-only properties. Nothing in
     * this class assigns them, so a fresh object returns null for the strings and false for the
     * flags.
     */
    public String getCasePrice() {
        return casePrice;
    }

    public String getCasePriceUnit() {
        return casePriceUnit;
    }

    public boolean isMapPriceAvailable() {
        return isMapPriceAvailable;
    }

    public boolean isDiscontinuedItem() {
        return isDiscontinuedItem;
    }

    public String getInventorystore() {
        return inventorystore;
    }
}
