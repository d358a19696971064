/*
 * Holds an item id and nullable product detail strings; cacheResponseData reads the inherited
 * value and ignores assignments.
 */
package com.garbetor.collections.textile.views.card.details

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.core.events.Event

class TextileDetailsItemData(var itemId: String? = "", var productDetails: MutableList<String>?=null) : CollectionItemData {


    override var cacheResponseData: Event
        get() = super.cacheResponseData
        set(value) {
        }

}
