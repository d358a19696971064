/*
 * Declares one event type that carries an optional map from string keys to products, a success
 * flag and an integer hashcode.
 */
package com.garbetor.collections.textile.events

import com.garbetor.collections.textile.data.Product
import com.garbetor.core.events.Event

/**
 * The map itself may be null, but its values may not.
 */
data class TextileCollectionSuperSkuEvent(val skuMap: Map<String, Product>?,
                                          val isSuccess: Boolean,
                                          val hashcode: Int) : Event
