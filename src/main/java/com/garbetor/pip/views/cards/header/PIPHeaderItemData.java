/*
 * A mutable bean carrying every value the product page header needs. Setters fill it field by
 * field, and the header card reads it back. It does nothing beyond storage: unset references stay
 * null, booleans false and ints 0, and the lists are returned as the stored objects themselves, so
 * a reader's changes show up here. The rating has a combined setter that keeps the average and its
 * scale together, and position is the one field that holds view state rather than product data.
 */
package com.garbetor.pip.views.cards.header;

import com.garbetor.core.events.Event;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.product.utils.share.ProductShareData;
import java.util.ArrayList;
import java.util.List;

/**
 * The product page header card: the names, pictures (with its 360 spins), rating, paint colour, fulfillment, share data and AR link.
 */
public class PIPHeaderItemData implements PIPItemData {
    private String itemId;
    private String productId;
    private String storeSkuNumber;
    private String brandName;
    private String productLabel;
    private String category;
    private String subCategory;
    private String paintBrand;
    private String colorNumber;
    /**
     * The boolean flags default to false, so a header that never sets them treats the product as
     * not colour-eligible, not discontinued, not business-only and without a super SKU.
     */
    private boolean dotComColorEligible;
    /**
     * A boxed Integer, unlike the int fields, so it can stay null when no paint value is set.
     */
    private Integer paintValue;
    private FulfillmentOptions fulfillmentOptions;
    /**
     * The picture list is null until set, and is returned as the same object, not a copy.
     */
    private List<MediaEntry> mediaEntryList;
    /**
     * Declared as ArrayList rather than List, so callers must supply that concrete type.
     */
    private ArrayList<String> attribute360List;
    private boolean discontinued;
    /**
     * The rating values are kept as strings exactly as received; nothing here parses or
     * range-checks them.
     */
    private String averageRating;
    private String totalReviews;
    private String ratingStarsCount;
    /**
     * Stays 0 until setRating or setMaxRating runs; an average of 4.5 with a max of 5 gives the
     * header both halves of 4.5 out of 5.
     */
    private int maxRating;
    /**
     * The share data is stored as given; nothing here builds or checks it.
     */
    private ProductShareData productShareData;
    private String ARLink;
    private boolean b2BOnlySku;
    private boolean superSkuAvailable;
    /**
     * Required by PIPItemData; it stores the cached response event with no processing.
     */
    private Event cacheResponseData;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStoreSkuNumber() {
        return storeSkuNumber;
    }

    public void setStoreSkuNumber(String storeSkuNumber) {
        this.storeSkuNumber = storeSkuNumber;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getPaintBrand() {
        return paintBrand;
    }

    public void setPaintBrand(String paintBrand) {
        this.paintBrand = paintBrand;
    }

    public String getColorNumber() {
        return colorNumber;
    }

    public void setColorNumber(String colorNumber) {
        this.colorNumber = colorNumber;
    }

    public boolean isDotComColorEligible() {
        return dotComColorEligible;
    }

    public void setDotComColorEligible(boolean dotComColorEligible) {
        this.dotComColorEligible = dotComColorEligible;
    }

    public Integer getPaintValue() {
        return paintValue;
    }

    public void setPaintValue(Integer paintValue) {
        this.paintValue = paintValue;
    }

    public FulfillmentOptions getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    public void setFulfillmentOptions(FulfillmentOptions fulfillmentOptions) {
        this.fulfillmentOptions = fulfillmentOptions;
    }

    public List<MediaEntry> getMediaEntryList() {
        return mediaEntryList;
    }

    public void setMediaEntryList(List<MediaEntry> mediaEntryList) {
        this.mediaEntryList = mediaEntryList;
    }

    public ArrayList<String> getAttribute360List() {
        return attribute360List;
    }

    public void setAttribute360List(ArrayList<String> attribute360List) {
        this.attribute360List = attribute360List;
    }

    public boolean isDiscontinued() {
        return discontinued;
    }

    public void setDiscontinued(boolean discontinued) {
        this.discontinued = discontinued;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(String totalReviews) {
        this.totalReviews = totalReviews;
    }

    public String getRatingStarsCount() {
        return ratingStarsCount;
    }

    public void setRatingStarsCount(String ratingStarsCount) {
        this.ratingStarsCount = ratingStarsCount;
    }

    public int getMaxRating() {
        return maxRating;
    }

    public void setMaxRating(int maxRating) {
        this.maxRating = maxRating;
    }

    public ProductShareData getProductShareData() {
        return productShareData;
    }

    public void setProductShareData(ProductShareData productShareData) {
        this.productShareData = productShareData;
    }

    public String getARLink() {
        return ARLink;
    }

    public void setARLink(String ARLink) {
        this.ARLink = ARLink;
    }

    public boolean isB2BOnlySku() {
        return b2BOnlySku;
    }

    public void setB2BOnlySku(boolean b2BOnlySku) {
        this.b2BOnlySku = b2BOnlySku;
    }

    public boolean isSuperSkuAvailable() {
        return superSkuAvailable;
    }

    public void setSuperSkuAvailable(boolean superSkuAvailable) {
        this.superSkuAvailable = superSkuAvailable;
    }

    @Override
    public Event getCacheResponseData() {
        return cacheResponseData;
    }

    @Override
    public void setCacheResponseData(Event cacheResponseData) {
        this.cacheResponseData = cacheResponseData;
    }

    /** The average rating of the product out of maxRating stars. */
    public void setRating(String averageRating, int maxRating) {
        // Sets both values in one call so the average and its scale change together; it overwrites
        // whatever the separate setters stored.
        this.averageRating = averageRating;
        this.maxRating = maxRating;
    }

    /** The gallery's picture shown, kept while the card is recycled. */
    private int position;

    /**
     * Starts at 0, the first picture, on a new instance.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Nothing here bounds the value by the picture list's size, so the caller must keep it a valid
     * index.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
