/*
 * A mutable holder of a viewed product's display values, all as unparsed strings. The unit and
 * original prices and both image URLs have setters only; the images are read back through
 * getImageRes or getBestImageUrl, which choose between the two sizes.
 */
package com.garbetor.search.history.utils;

/**
 * A viewed product as the history keeps it (JSON in the history table's data).
 */
public class HistoryPIPData {

    private String productLabel;
    private String brandName;
    private String unitOriginalPrice;
    private String unitSpecialPrice;
    private String originalPrice;
    /**
     * specialPrice has a getter while originalPrice does not, so readers of this class see only
     * the special price.
     */
    private String specialPrice;
    private String averageRating;
    private String totalReviews;
    private String itemID;
    private String image145Url;
    private String image300Url;
    private String uom;

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setUnitOriginalPrice(String unitOriginalPrice) {
        this.unitOriginalPrice = unitOriginalPrice;
    }

    public void setUnitSpecialPrice(String unitSpecialPrice) {
        this.unitSpecialPrice = unitSpecialPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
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

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setImage145Url(String image145Url) {
        this.image145Url = image145Url;
    }

    public void setImage300Url(String image300Url) {
        this.image300Url = image300Url;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    /** The picture of the given size (145 or 300). */
    public String getImageRes(int size) {
        // Any size other than 145 gives the 300 URL: 145 gives image145Url, while 300 or 200 give
        // image300Url. Either may be null.
        return size == 145 ? image145Url : image300Url;
    }

    /** The largest picture kept: the 300 one, else the 145 one. */
    public String getBestImageUrl() {
        // Falls back when the 300 URL is null or empty: 300 as "" and 145 as "a.jpg" gives
        // "a.jpg". The 145 URL is returned unchecked, so the result may still be null or empty.
        return image300Url != null && !image300Url.isEmpty() ? image300Url : image145Url;
    }
}
