/*
 * Declares one event type that holds a product id and one selected attribute key and value, all
 * non-null strings.
 */
package com.garbetor.collections.textile.events

import com.garbetor.core.events.Event

data class TextileCollectionSuperSkuClickEvent(val productId: String,
                                               val selectedAttributeKey: String,
                                               val selectedAttributeValue: String) : Event
