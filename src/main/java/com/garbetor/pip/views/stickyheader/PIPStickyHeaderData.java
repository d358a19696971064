/*
 * Collects what the sticky header needs from loosely typed service values. The title is built from
 * brand, label and discontinued flag by PIPHelperUtils. The average rating and the review count
 * arrive as strings and are parsed leniently, so bad input becomes 0 instead of an exception. The
 * remaining fields are stored as given.
 */
package com.garbetor.pip.views.stickyheader;

import com.garbetor.pip.utils.PIPHelperUtils;

/**
 * What the product page's sticky header shows: the product's image and title, its rating out of
 * the maximum with the number of reviews, the store it would be picked up at, and whether only
 * business customers may buy it.
 */
public class PIPStickyHeaderData {

    private CharSequence formattedTextContent;
    private String imageUrl;
    private float averageRating;
    private int maxRating;
    private int ratingStarsCount;
    private boolean b2BOnlySku;
    /**
     * Stored as given; it may be null.
     */
    private String storeId;

    public CharSequence getFormattedTextContent() {
        return formattedTextContent;
    }

    /** The title as the product page writes it (brand, name, and a badge when discontinued). */
    public void setFormattedTextContent(String brandName, String productLabel, boolean isDiscontinued) {
        // The text is built once, when this setter runs; later changes to the brand or label need
        // another call.
        this.formattedTextContent = PIPHelperUtils.getFormattedProductTitle(brandName, productLabel, isDiscontinued, null);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public int getMaxRating() {
        return maxRating;
    }

    /** The rating as the product information service gives it (a number; none or another text is 0). */
    public void setRating(String averageRating, int maxRating) {
        // The float cast drops precision beyond float: " 4.5 " trims and parses to 4.5f, while
        // null, "" or "n/a" gives 0.
        this.averageRating = (float) parse(averageRating);
        this.maxRating = maxRating;
    }

    /** The number of reviews the rating stands on. */
    public int getRatingStarsCount() {
        return ratingStarsCount;
    }

    public void setRatingStarsCount(String ratingStarsCount) {
        // The cast truncates toward zero, so "12.9" gives 12. Java's narrowing caps values beyond
        // the int range at Integer.MAX_VALUE.
        this.ratingStarsCount = (int) parse(ratingStarsCount);
    }

    /**
     * Shared by both string setters: null, text that is not a number, and the
     * NumberFormatException all end as 0.
     */
    private static double parse(String number) {
        try {
            // Trimming first lets padded values such as " 37 " parse; Double.parseDouble also
            // accepts forms like "1e3", which becomes 1000.
            return number == null ? 0 : Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isB2BOnlySku() {
        return b2BOnlySku;
    }

    public void setB2BOnlySku(boolean b2BOnlySku) {
        this.b2BOnlySku = b2BOnlySku;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
