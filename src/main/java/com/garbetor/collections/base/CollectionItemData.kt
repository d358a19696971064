/*
 * Lets collection cards carry extra data without having to store a cached answer.
 */
package com.garbetor.collections.base

import com.garbetor.core.events.Event
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * The data that a collection screen's card is bound with. The collection cards keep no answer of
 * a service to show again, so by default the cached answer is an empty event and a new one is
 * dropped; a card that keeps one overrides both.
 */
interface CollectionItemData : CardExtraData {

    /**
     * The default getter makes a new empty Event on every read, so two reads are never the same
     * object, and the setter throws the value away.
     */
    var cacheResponseData: Event
        get() = object : Event {}
        set(value) {}
}
