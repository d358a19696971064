/*
 * Holds a ratings card's bound values: the average and the review count as text, which the card
 * parses with toFloatOrNull and compares with "0"; the product to open on tap; and the last
 * reviews answer, kept through the PIPItemData cache accessors so that a card bound again shows it
 * without another request.
 */
package com.garbetor.pip.views.cards.rating;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.product.model.PDPDataParcelable;

/**
 * The ratings card: the product's average rating and number of reviews.
 */
public class PIPRatingItemData implements PIPItemData {
    private String averageRating;
    private String totalReviews;
    private PDPDataParcelable pdpDataParcelable;
    /**
     * Any Event can be stored here, but the card reuses it only when it is a
     * UserReviewsReceivedEvent.
     */
    private Event cacheResponseData;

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

    public PDPDataParcelable getPdpDataParcelable() {
        return pdpDataParcelable;
    }

    public void setPdpDataParcelable(PDPDataParcelable pdpDataParcelable) {
        this.pdpDataParcelable = pdpDataParcelable;
    }

    @Override
    public Event getCacheResponseData() {
        return cacheResponseData;
    }

    @Override
    public void setCacheResponseData(Event cacheResponseData) {
        this.cacheResponseData = cacheResponseData;
    }
}
