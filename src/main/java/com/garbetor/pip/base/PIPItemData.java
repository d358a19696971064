/*
 * Extends the card's extra data with one slot for a cached answer, read through
 * getCacheResponseData and replaced through setCacheResponseData.
 */
package com.garbetor.pip.base;

import com.garbetor.core.events.Event;
import com.garbetor.core.views.cards.base.CardExtraData;

/**
 * The data of a product page card: what the card is bound with, and the answer that it cached
 * (an event of the service that the card asked), kept so that a rebound card need not ask again.
 */
public interface PIPItemData extends CardExtraData {

    Event getCacheResponseData();

    void setCacheResponseData(Event cacheResponseData);
}
