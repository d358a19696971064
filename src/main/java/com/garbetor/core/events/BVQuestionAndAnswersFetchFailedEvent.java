/*
 * Carries only the asking card's hash code, fixed at construction, so listeners can match the
 * failure to that card.
 */
package com.garbetor.core.events;

/** A product's questions could not be had, for the card that asked (its hash code). */
public class BVQuestionAndAnswersFetchFailedEvent implements Event {

    private final int hashCode;

    public BVQuestionAndAnswersFetchFailedEvent(int hashCode) {
        this.hashCode = hashCode;
    }

    /**
     * This returns the stored value and does not override Object.hashCode().
     */
    public int getHashCode() {
        return hashCode;
    }
}
