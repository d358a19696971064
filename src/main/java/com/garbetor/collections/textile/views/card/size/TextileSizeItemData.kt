package com.garbetor.collections.textile.views.card.size

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.core.events.Event

/**
 * Card data for the sizes card. Both fields default to empty strings, not null.
 */
class TextileSizeItemData: CollectionItemData {

    var itemId: String? = ""
    var title: String? = ""

    constructor(itemId: String? = "", title: String? = "") {
        this.itemId = itemId
        this.title = title
    }

    /**
     * The no-argument constructor keeps the empty-string defaults.
     */
    constructor()

    // The getter gives the interface's default and the setter drops the value; nothing is cached
    // here.
    override var cacheResponseData: Event
        get() = super.cacheResponseData
        set(value) {}
}
