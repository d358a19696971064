/*
 * Holds the data one ratings card needs: two product detail payloads, review count and average
 * rating as text, a barcode flag and a cached response event. It is a plain holder whose values
 * are stored and returned as given, with no parsing or checks.
 */
package com.garbetor.graphpip.cards.ratings;

import com.garbetor.core.events.Event;
import com.garbetor.graphpip.data.PDPDataParcelable;
import com.garbetor.pip.base.PIPItemData;

/**
 * Model class to save PIP response data
 *
 */
public class RatingItemData implements PIPItemData {

    /**
     * Two payload types sit side by side: this field uses the product.model class, while
     * newPdpDataParcelable uses the imported graphpip.data class, each with its own getter and
     * setter.
     */
    private com.garbetor.product.model.PDPDataParcelable pdpDataParcelable;
    private PDPDataParcelable newPdpDataParcelable;
    /**
     * Count and average stay as the strings that were set, so callers format or parse them
     * themselves.
     */
    private String totalReviews;
    private String averageRating;
    private Event cacheResponseData;
    /**
     * Boxed Boolean, so it is null until setBarcodeExperience runs; unboxing that null into a
     * boolean throws a NullPointerException.
     */
    private Boolean isBarcodeExperience;

    /**
     * @return new pdpDataParcelable
     */
    public PDPDataParcelable getNewPdpDataParcelable() {
        return newPdpDataParcelable;
    }

    /**
     * sets new pdpDataParcelable
     *
     * @param newPdpDataParcelable
     */
    public void setNewPdpDataParcelable(PDPDataParcelable newPdpDataParcelable) {
        this.newPdpDataParcelable = newPdpDataParcelable;
    }

    /**
     * @return pdpDataParcelable
     */
    public com.garbetor.product.model.PDPDataParcelable getPdpDataParcelable() {
        return pdpDataParcelable;
    }

    /**
     * sets pdpDataParcelable
     *
     * @param pdpDataParcelable
     */
    public void setPdpDataParcelable(com.garbetor.product.model.PDPDataParcelable pdpDataParcelable) {
        this.pdpDataParcelable = pdpDataParcelable;
    }

    /**
     * @return totalReviews
     */
    public String getTotalReviews() {
        return totalReviews;
    }

    /**
     * sets totalReviews
     *
     * @param totalReviews
     */
    public void setTotalReviews(String totalReviews) {
        this.totalReviews = totalReviews;
    }

    /**
     * @return averageRating
     */
    public String getAverageRating() {
        return averageRating;
    }

    /**
     * sets averageRating
     *
     * @param averageRating
     */
    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    /**
     * Part of the PIPItemData contract; the event kept here is what getCacheResponseData hands
     * back.
     */
    @Override public void setCacheResponseData(Event object) {
        this.cacheResponseData = object;
    }

    @Override public Event getCacheResponseData() {
        return cacheResponseData;
    }

    public void setBarcodeExperience(Boolean barcodeExperience) {
        isBarcodeExperience = barcodeExperience;
    }

    public Boolean getBarcodeExperience() {
        return isBarcodeExperience;
    }
}
