/*
 * Pairs the answers response with the hash code of the card that asked, both fixed at
 * construction, so listeners can tell which card the answers belong to.
 */
package com.garbetor.core.events;

import com.garbetor.product.review.network.response.v2.DataApiResponse;

/** A product's questions with their answers and counts, for the card that asked (its hash code). */
public class BVAnswersReceivedEvent implements Event {

    private final int hashCode;
    private final DataApiResponse response;

    public BVAnswersReceivedEvent(int hashCode, DataApiResponse response) {
        this.hashCode = hashCode;
        this.response = response;
    }

    /**
     * getHashCode returns the stored value. It does not override Object.hashCode().
     */
    public int getHashCode() {
        return hashCode;
    }

    public DataApiResponse getResponse() {
        return response;
    }
}
